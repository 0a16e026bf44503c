/*
 * Lists transfer methods with their rate and point cost, and opens TransferListActivity with the
 * chosen method's details on tap. Each bind maps the method's name to a display label, builds a
 * two-line rate text using the income type stored in Preferences, and sets a click listener that
 * copies the entry's fields into intent extras. A single view type means every holder is a
 * ClientHolder. The list is held by reference; callers update it and then call notifyData.
 */
package com.normelor.gawsacsegap.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.activity.TransferListActivity;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.paymenttype.Content;

import java.util.List;

public class TransferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, read directly by getItemCount and onBindViewHolder.
     */
    List<com.normelor.gawsacsegap.webservice.paymenttype.Content> order;
    Context mContext;
    private int selectedIndex = -1;
    Preferences preferences;

    public TransferAdapter(Context mContext, List<com.normelor.gawsacsegap.webservice.paymenttype.Content> order) {
        this.mContext = mContext;
        this.order = order;
        // Created once per adapter and read on every bind for the income type word.
        preferences = new Preferences(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new ClientHolder(inflater.inflate(R.layout.list_item_transfer_point, parent, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ClientHolder itemHolder = (ClientHolder) holder;
        itemHolder.bindData(order.get(position), position);

    }

    @Override
    public int getItemCount() {
        return order.size();
    }

    class ClientHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtRate;
        private LinearLayout linearLayout;

        public ClientHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.linearLayout);
            txtName = view.findViewById(R.id.txtName);
            txtRate = view.findViewById(R.id.txtRate);
        }

        void bindData(final com.normelor.gawsacsegap.webservice.paymenttype.Content clientModel, final int position) {
            try {
                String withdrawal_name = clientModel.getName() + "";
                // Names are matched by lowercase substring in this order and the first hit picks a
                // fixed label; a name matching none keeps its own text. A name holding two
                // keywords gets the earlier keyword's label. A null name throws here and the row
                // stays unbound.
                if (clientModel.getName().toLowerCase().contains("paytm")) {
                    withdrawal_name = "Paytm";
                } else if (clientModel.getName().toLowerCase().contains("bitcoin")) {
                    withdrawal_name = "Bitcoin";
                } else if (clientModel.getName().toLowerCase().contains("netteller")) {
                    withdrawal_name = "Neteller";
                } else if (clientModel.getName().toLowerCase().contains("paypal")) {
                    withdrawal_name = "PayPal";
                } else if (clientModel.getName().toLowerCase().contains("skrill")) {
                    withdrawal_name = "Skrill";
                } else if (clientModel.getName().toLowerCase().contains("perfectmoney")) {
                    withdrawal_name = "Perfect Money";
                }
                txtName.setText(Html.fromHtml(withdrawal_name));
                // With rate 10, currency EUR, point 1000 and a stored income type "Coins", this
                // reads "10 EUR", then "1000 Coins" on the next line. When no income_type is
                // stored, the default "str" is shown instead.
                txtRate.setText(clientModel.getRate() + " " + clientModel.getCurrency() + " \n " + clientModel.getPoint() + " " + preferences.getVelue_fromSharedPreferences("income_type", "str") + "");


                // The listener captures this bind's clientModel, so a recycled row opens the
                // method it currently shows.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TransferListActivity.class);

                        // isTransferRequest is a boolean and isInternational the string "0"; the
                        // receiving screen must read them with matching types.
                        intent.putExtra("isTransferRequest", true);
                        intent.putExtra("isInternational", "0");

                        // Each value becomes a string through + "", so a null field arrives as the
                        // text "null" rather than as a missing extra.
                        intent.putExtra("name", clientModel.getName() + "");
                        intent.putExtra("rate", clientModel.getRate() + "");
                        intent.putExtra("point", clientModel.getPoint() + "");
                        intent.putExtra("charge", clientModel.getCharge() + "");
                        intent.putExtra("charge_type", clientModel.getChargeType() + "");
                        intent.putExtra("currency", clientModel.getCurrency() + "");
                        intent.putExtra("min_point", clientModel.getMinPoint() + "");
                        intent.putExtra("max_point", clientModel.getMaxPoint() + "");
                        intent.putExtra("app_icon", clientModel.getAppIcon() + "");
                        intent.putExtra("app_link", clientModel.getAppLink() + "");

                        mContext.startActivity(intent);
                    }
                });


            } catch (Exception e) {
                // Exceptions are only printed; later steps of this bind, such as attaching the
                // click listener, are skipped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void notifyData() {
        notifyDataSetChanged();
    }
}
