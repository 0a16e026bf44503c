/*
 * Shows a user's transfer history, one row per TransferPointHistoryItem.Content, and lets the user
 * send a row's details to a messaging app. Each bind builds HTML-styled text for the wallet label,
 * status, header, charges, amounts, transaction ID and date, and decides from the status whether
 * the final amount line is visible. Tapping the message area calls openWhatsApp, which first asks
 * whatsAppInstalledOrNot whether the package is present and then either starts a send intent or
 * shows an alert. The list is held by reference, so callers change it and call notifyData; a
 * single view type makes every holder a ClientHolder.
 */
package com.normelor.gawsacsegap.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.model.TransferPointHistoryItem;
import com.normelor.gawsacsegap.utils.Preferences;

import java.util.List;

public class TrasferHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder; the adapter keeps the caller's reference
     * rather than a copy.
     */
    List<TransferPointHistoryItem.Content> order;
    /**
     * The context this adapter was built with; its rows and dialogs use it.
     */
    Context mContext;
    private int selectedIndex = -1;


    private Preferences preferences;

    public TrasferHistoryAdapter(Context mContext, List<TransferPointHistoryItem.Content> order) {
        this.mContext = mContext;
        this.order = order;
        // Read on every bind for the income type word that follows the point count in the header.
        preferences = new Preferences(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new ClientHolder(inflater.inflate(R.layout.list_item_transfer_point_history, parent, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ClientHolder itemHolder = (ClientHolder) holder;
        // position comes from RecyclerView and indexes order directly, so it must be below the
        // current list size.
        itemHolder.bindData(order.get(position), position);
    }

    @Override
    public int getItemCount() {
        return order.size();
    }

    class ClientHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder; binds reuse them, which is why each bind resets
         * txtFinalAmount visibility before choosing it.
         */
        private TextView txtNumberMessage, txtHeader, txtChargeAmount, txtAmount, txtStatus, txtCharge, txtDate, txtFinalAmount, txtTransactionID;
        private LinearLayout layoutWhatsApp;
        private ImageView imageViewWhatsApp;

        public ClientHolder(View view) {
            super(view);
            layoutWhatsApp = view.findViewById(R.id.layoutWhatsApp);
            txtNumberMessage = view.findViewById(R.id.txtNumberMessage);
            txtHeader = view.findViewById(R.id.txtHeader);
            txtChargeAmount = view.findViewById(R.id.txtChargeAmount);
            txtAmount = view.findViewById(R.id.txtAmount);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtCharge = view.findViewById(R.id.txtCharge);
            txtDate = view.findViewById(R.id.txtDate);
            txtFinalAmount = view.findViewById(R.id.txtFinalAmount);
            txtTransactionID = view.findViewById(R.id.txtTransactionID);
            imageViewWhatsApp = view.findViewById(R.id.imageViewWhatsApp);
        }

        void bindData(final TransferPointHistoryItem.Content clientModel, final int position) {
            try {
                // The default label wraps the raw name in black; the branches below swap in fixed
                // single- or two-colour labels when the lowercase name holds a known keyword,
                // tried in order so the first hit wins. A null name throws and skips the whole
                // bind.
                String withdrawal_name = "<font color='" + "#000000" + "'>" + clientModel.name + "</font>";
                if (clientModel.name.toLowerCase().contains("paytm")) {
                    withdrawal_name = "<font color='" + "#052C72" + "'>Pay</font><font color='" + "#01BAF2" + "'>tm</font>";
                } else if (clientModel.name.toLowerCase().contains("bitcoin")) {
                    withdrawal_name = "<font color='" + "#F8A84E" + "'>\u0e3f</font><font color='" + "#374345" + "'>bitcoin</font>";
                } else if (clientModel.name.toLowerCase().contains("netteller")) {
                    withdrawal_name = "<font color='" + "#83BA3B" + "'>Neteller</font>";
                } else if (clientModel.name.toLowerCase().contains("paypal")) {
                    withdrawal_name = "<font color='" + "#003087" + "'>Pay</font><font color='" + "#32B5ED" + "'>Pal</font>";
                } else if (clientModel.name.toLowerCase().contains("skrill")) {
                    withdrawal_name = "<font color='" + "#862165" + "'>Skrill</font>";
                } else if (clientModel.name.toLowerCase().contains("perfectmoney")) {
                    withdrawal_name = "<font color='" + "#D13040" + "'>Perfect </font><font color='" + "#D13040" + "'>Money</font>";
                }


                // If the status matches none of the keywords, both stay empty and txtFinalAmount
                // is hidden.
                String status = "";
                String header = "";
                // Hidden first so a recycled holder does not keep a visible final amount from an
                // earlier row; only the success and approved branches show it again.
                txtFinalAmount.setVisibility(View.GONE);
                // A status that starts with "success" shows Successful, so "unsuccessful" does not.
                // The other checks are substring matches tried in this order, so earlier keys take
                // precedence. For example, "rejected" matches "reject".
                if (clientModel.status.toLowerCase().startsWith("success")) {
                    status = "Your Transaction is <font color='" + ContextCompat.getColor(mContext, R.color.colorGreen) + "'>Successful</font>";
                    // Every branch builds the same header: point count, income type (default
                    // "str"), a line break, the wallet label and mobile_no as the account number.
                    // For point 500 and income type "Coins" it begins "Your Request for transfer
                    // 500 Coins to".
                    header = "Your Request for transfer <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.point + "</font> " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " to<br>" + withdrawal_name + " with account number <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.mobile_no + "</font>";
                    txtFinalAmount.setVisibility(View.VISIBLE);
                } else if (clientModel.status.toLowerCase().contains("pending")) {
                    status = "Your Transaction is <font color='" + ContextCompat.getColor(mContext, R.color.colorYellow) + "'>Pending</font>";
                    header = "Your Request for transfer <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.point + "</font> " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " to<br>" + withdrawal_name + " with account number <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.mobile_no + "</font>";
                    txtFinalAmount.setVisibility(View.GONE);
                } else if (clientModel.status.toLowerCase().contains("approved")) {
                    status = "Your Transaction is <font color='" + ContextCompat.getColor(mContext, R.color.colorGreen) + "'>Approved</font>";
                    header = "Your Request for transfer <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.point + "</font> " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " to<br>" + withdrawal_name + " with account number <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.mobile_no + "</font>";
                    txtFinalAmount.setVisibility(View.VISIBLE);
                } else if (clientModel.status.toLowerCase().contains("inprogress")) {
                    status = "Your Transaction is <font color='" + ContextCompat.getColor(mContext, R.color.colorYellow) + "'>inProgress</font>";
                    header = "Your Request for transfer <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.point + "</font> " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " to<br>" + withdrawal_name + " with account number <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.mobile_no + "</font>";
                    txtFinalAmount.setVisibility(View.GONE);
                } else if (clientModel.status.toLowerCase().contains("reject")) {
                    // Only the rejected status appends the reason on a second line; a null reason
                    // prints as the text "null".
                    status = "Your Transaction is <font color='" + ContextCompat.getColor(mContext, R.color.colorRed) + "'>Rejected</font><br> Reject Reason: " + clientModel.reason + "";
                    header = "Your Request for transfer <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.point + "</font> " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " to<br>" + withdrawal_name + " with account number <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.mobile_no + "</font>";
                    txtFinalAmount.setVisibility(View.GONE);
                } else if (clientModel.status.toLowerCase().contains("fail")) {
                    status = "Your Transaction is <font color='" + ContextCompat.getColor(mContext, R.color.colorRed) + "'>Failed</font>";
                    header = "Your Request for transfer <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.point + "</font> " + preferences.getVelue_fromSharedPreferences("income_type", "str") + " to<br>" + withdrawal_name + " with account number <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + clientModel.mobile_no + "</font>";
                    txtFinalAmount.setVisibility(View.GONE);
                }


                // When no branch matched, both texts are empty, so the status and header views are
                // cleared rather than left with an earlier row's text.
                txtStatus.setText(Html.fromHtml(status));

                txtHeader.setText(Html.fromHtml(header));

                // Exact, case-sensitive match: only "percentage" gives a percent suffix, so charge
                // 5 shows "5%"; any other type, including "Percentage", shows "5 Rupees". A null
                // charge_type throws and skips the rest of the bind.
                if (clientModel.charge_type.equals("percentage")) {
                    String charges = "Transaction Charges are <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'>" + clientModel.charge + "%</font>";
                    txtCharge.setText(Html.fromHtml(charges));
                } else {
                    String charges = "Transaction Charges are <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'>" + clientModel.charge + "</font> Rupees";
                    txtCharge.setText(Html.fromHtml(charges));
                }

                String amount = "Amount <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'>" + clientModel.amount + "</font>";
                txtAmount.setText(Html.fromHtml(amount));

                txtChargeAmount.setText(Html.fromHtml("Charge Amount <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'>" + clientModel.charge_amount + "</font>"));

                txtTransactionID.setText(Html.fromHtml("Transaction ID <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'>" + clientModel.transaction_id + "</font>"));

                txtDate.setText(Html.fromHtml("Transaction Date <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'>" + clientModel.request_date + "</font>"));


                // A null or empty active_percentage shows as 0. With final_amount 95 and no active
                // percentage, the text reads "Final Amount is 95 (Active Member 0%)".
                String Final = "Final Amount is <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'>" + clientModel.final_amount + "</font> (Active Member <font color='" + ContextCompat.getColor(mContext, R.color.colorBlack) + "'> " + ((clientModel.active_percentage != null && !clientModel.active_percentage.equalsIgnoreCase("")) ? clientModel.active_percentage : "0") + "%</font>)";
                // Logged under tag HISTORY_FINAL on every bind, even when the line stays hidden.
                Log.d("HISTORY_FINAL", Final);

                // Set whatever the status; the visibility chosen above decides whether it shows.
                txtFinalAmount.setText(Html.fromHtml(Final));

                txtNumberMessage.setText("Send Message to WhatsApp-->>");

                // The listener captures this bind's clientModel, so the message sent matches the
                // row currently shown.
                layoutWhatsApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWhatsApp(clientModel);
                    }
                });

            } catch (Exception e) {
                // Exceptions are only printed; views set before the failure keep their values and
                // the message listener may not be attached.
                e.printStackTrace();
            }

        }


    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void notifyData() {
        // Full redraw; call it after changing the list given to the constructor.
        notifyDataSetChanged();
    }


    /**
     * Builds a plain-text summary of one transfer and hands it to the app with package
     * com.whatsapp through a send intent. If the package is absent the user sees a "Not Found"
     * alert; if starting the activity throws, an "Error" alert is shown instead.
     */
    private void openWhatsApp(TransferPointHistoryItem.Content clientModel) {
        if (whatsAppInstalledOrNot("com.whatsapp")) {
            try {
                // One field per line: app name from resources, transaction ID, amount, mobile
                // number and the raw wallet name, not the styled label used in the row.
                String message = "Application: " + mContext.getResources().getString(R.string.app_name)
                        + "\nTransactionId: " + clientModel.transaction_id + "\nAmount: " + clientModel.amount + "\nMobileNo: " + clientModel.mobile_no + "\nWallet: " + clientModel.name;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_MAIN);
                sendIntent.setAction(Intent.ACTION_SEND);
                // A text/plain type with EXTRA_TEXT is the standard payload for an ACTION_SEND
                // intent.
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setPackage("com.whatsapp");// so that only Whatsapp should invoke
                mContext.startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // The button's listener does nothing; tapping OK only dismisses the dialog, which
                // AlertDialog does by default.
                new AlertDialog.Builder(mContext)
                        .setTitle("Error")
                        .setMessage("You might not save the number. Please save the PayTm number")
                        .setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }

        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle("Not Found")
                    .setMessage("WhatsApp Not Found In your Phone")
                    .setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Returns true only when getPackageInfo finds the package; NameNotFoundException means it is
     * not installed. GET_ACTIVITIES only adds detail to the returned info, which is discarded
     * here.
     */
    private boolean whatsAppInstalledOrNot(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
