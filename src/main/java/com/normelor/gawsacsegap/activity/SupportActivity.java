/*
 * Lets the user raise a support request. On creation it fetches the list of request titles from
 * the server into mContentArrayList. Tapping the title field opens a dialog listing those titles,
 * and picking one copies its name into the field. The request button checks that a title and a
 * description are present, then posts them with the user's id, Wi-Fi status and gcm_id. On success
 * it offers a jump to the history screen. The balance in the top bar is read from Preferences on
 * create and again on every resume.
 */
package com.normelor.gawsacsegap.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.support.Content;
import com.normelor.gawsacsegap.webservice.support.GetSupport;
import com.normelor.gawsacsegap.webservice.supporthistory.AddSupport;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener itself, so one onClick switch handles the back arrow, the
 * history and request buttons, and the title field.
 */
public class SupportActivity extends MainActivity implements View.OnClickListener {
    private static final String TAG = "WalletActivity";
    /**
     * Set to this in onCreate and used for dialogs, toasts, intents and the ad view.
     */
    private Context mContext;
    /**
     * The text of mTxtSelTitle holds the chosen title; while it is empty, the request button
     * refuses to send.
     */
    private TextView mTxtTitle, mTxtPoint, mTxtSelTitle;
    private EditText mEdtDescription;
    Preferences preferences;
    private Intent intent;

    /**
     * Filled by getSuppory, and the same list object is handed to each SupportTitleAdapter. It
     * must exist before a response arrives or a dialog opens, which is why init creates it.
     */
    private ArrayList<Content> mContentArrayList;
    /**
     * Kept as a field so the adapter's item click can dismiss the dialog that listed it; a new
     * dialog replaces it on each tap of the title field.
     */
    private Dialog titleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_support);
        mContext = this;
        preferences = new Preferences(mContext);
        // init must run before getSuppory: the response callback writes into the list that init
        // creates, and the view lookups must be done before the listener below is attached.
        init();
        getSuppory();
        // Ads are set up only when both Constant checks pass; the full-screen ad is shown,
        // Constant's full counter advanced and then the banner added.
        if(Constant.checkWifiStatus(this) && Constant.checkUserBlockStatus(this)) {
            Constant.ShowFullScreenAds(this);
            Constant.setFullCounter();
            initAds();
        }

        // Registered after init has looked up mTxtSelTitle; tapping the field opens the title
        // picker.
        mTxtSelTitle.setOnClickListener(this);
    }

    /**
     * Adds a banner AdView to the bottom container and uses as ad unit the value at index
     * Constant.lastAdShowID of Application.adsItemBanner. It then calls Constant.setCounter and
     * loads a default AdRequest. Nothing happens when the banner list is null.
     */
    private void initAds(){

        if (Application.adsItemBanner != null) {
            AdView mAdView = new AdView(mContext);
            mAdView.setAdSize(AdSize.BANNER);
            // The view with this id is cast to LinearLayout below, so the layout must declare it
            // as one or the cast throws ClassCastException.
            View view = findViewById(R.id.act_task_linear_bottom);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            // Concatenating with an empty string turns the stored value into the String that
            // setAdUnitId expects.
            mAdView.setAdUnitId(Application.adsItemBanner.get(Constant.lastAdShowID).value + "");
            Constant.setCounter();
            ((LinearLayout) view).addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

    }
    /**
     * Wires the three click targets, looks up the views, sets the top-bar title and shows the
     * saved balance.
     */
    private void init() {

        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
        findViewById(R.id.act_support_btn_history).setOnClickListener(this);
        findViewById(R.id.act_support_btn_request).setOnClickListener(this);

        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        mTxtSelTitle = findViewById(R.id.act_support_txt_title);

        mTxtTitle = findViewById(R.id.act_topbar_txt_title);
        mTxtTitle.setText(getResources().getString(R.string.support));

        mEdtDescription = findViewById(R.id.act_support_edt_box);

        // Shows the balance saved under "balance"; onResume repeats this, so a balance changed on
        // another screen appears on return.
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));

        // Starts empty, so a title dialog opened before getSuppory's response arrives shows no
        // rows.
        mContentArrayList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTxtPoint != null) {
            mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;

            case R.id.act_support_btn_history:
                Intent intent = new Intent(mContext, SupportHistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.act_support_btn_request:
                // Title is checked first, then description, and addSupport runs only when both are
                // non-empty. Both tests reject only a zero-length string, so a description made of
                // spaces passes.
                if(TextUtils.isEmpty(mTxtSelTitle.getText().toString())) {
                    Toast.makeText(mContext, "Please select the Title", Toast.LENGTH_SHORT).show();
                }
                else if(mEdtDescription.getText().toString().equals("")) {
                    Toast.makeText(mContext, "Please Enter the Description", Toast.LENGTH_SHORT).show();
                }else {
                    addSupport();
                }
                break;

            case R.id.act_support_txt_title:
                // Builds a fresh dialog on each tap from whatever titles have loaded so far.
                showSupportTitle(mContext , "Select the Title");
                break;
        }
    }

    /**
     * Fields for the title request: user id and gcm_id from Preferences, the Wi-Fi status from the
     * inherited getWiFiStatus, and the appname string resource.
     */
    private Map<String, String> passParameter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", (String)preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("wifi_status", getWiFiStatus(mContext));
        map.put("gcm_id", (String)preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        map.put("app_name", getResources().getString(R.string.appname));
        return map;
    }

    /**
     * Without a network it calls InternetError and returns before any request. Otherwise it shows
     * the progress dialog and enqueues the call, and Retrofit delivers the callbacks on Android's
     * main thread. A "success" status with a non-empty content list replaces the titles; an empty
     * or missing list leaves any earlier titles in place.
     */
    private void getSuppory() {
        if (!checkNetwork(this)) {
            InternetError();
            return;
        }
        showDialog(this);
        Call<GetSupport> data = ApiHandler.getApiService(Constant.BASE_URL).getSupportTitle(passParameter());
        data.enqueue(new Callback<GetSupport>() {
            @Override
            public void onResponse(Call < GetSupport > call, Response < GetSupport > response) {
                Log.e("Response :", "" + response.message());

                // Dismissed before any branch, so the progress dialog closes for every response,
                // including non-2xx ones, which show nothing further.
                dismissDialog();
                if (response.isSuccessful()) {
                    Log.e(TAG, "onResponse: " + response.body());
                    if (response.body() != null) {
                        // An exception while reading the body, such as a null status hitting
                        // equals, is printed and swallowed, and the list stays as it was.
                        try {

                            if (response.body().getStatus().equals("success")) {
                                if(response.body().getContent() != null && response.body().getContent().size() > 0) {
                                    // Clearing and refilling in place keeps the list object that
                                    // adapters already hold.
                                    if (mContentArrayList.size() > 0)
                                        mContentArrayList.clear();
                                    mContentArrayList.addAll(response.body().getContent());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else
                        showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                }
            }

            @Override
            public void onFailure(Call < GetSupport > call, Throwable t) {
                dismissDialog();
                showMessage(t.getMessage(), getString(R.string.ok));
            }
        });
    }

    /**
     * Shows a Dialog without a title bar, using the dialog_operator layout, and binds its ListView
     * to a new SupportTitleAdapter over mContentArrayList.
     */
    private void showSupportTitle(Context mActivity, String title) {

        titleDialog = new Dialog(mActivity);
        titleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        titleDialog.setContentView(R.layout.dialog_operator);
        ListView listView = titleDialog.findViewById(R.id.listView);

        if(mContentArrayList != null && mContentArrayList.size() >= 0) {
            listView.setVisibility(View.VISIBLE);
            SupportTitleAdapter supportTitleAdapter = new SupportTitleAdapter( mContentArrayList);
            listView.setAdapter(supportTitleAdapter);
        } else {
            listView.setVisibility(View.INVISIBLE);
        }
        titleDialog.show();
    }

    /**
     * Inner, not static, so item clicks can reach mTxtSelTitle and titleDialog of the enclosing
     * activity.
     */
    public class SupportTitleAdapter extends BaseAdapter {

        private ArrayList<Content> dataArrayList;

        SupportTitleAdapter(ArrayList<Content> dataArrayList) {

            this.dataArrayList = dataArrayList;

        }

        @Override
        public int getCount() {
            return dataArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataArrayList.get(position);
        }

        /**
         * The row position doubles as the id, because Content items are given no id here.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the ListView offers one. A row is inflated only when none is
         * offered, and its TextView is cached in a ViewHolder tag, so reused rows skip
         * findViewById. A new click listener bound to this position is set on every call, so a
         * recycled row never keeps the position it had before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            SupportTitleAdapter.ViewHolder vh;
            if (convertView == null) {
                LayoutInflater vi = getLayoutInflater();
                convertView = vi.inflate(R.layout.list_item_support, parent, false);
                vh = new SupportTitleAdapter.ViewHolder();
                vh.txtName = convertView.findViewById(R.id.txtName);
                convertView.setTag(vh);
            } else {
                vh = (SupportTitleAdapter.ViewHolder) convertView.getTag();
            }
            vh.txtName.setText(dataArrayList.get(position).getName());

            convertView.setOnClickListener(new OnItemClickListener(position));
            return convertView;
        }

        private class ViewHolder {
            private TextView txtName;
        }

        /**
         * Captures the position at bind time. On click it copies that item's name into the
         * selected-title field and closes the dialog.
         */
        private class OnItemClickListener implements View.OnClickListener {
            private int mPosition;

            OnItemClickListener(int position) {
                mPosition = position;
            }

            @Override
            public void onClick(View arg0) {
                mTxtSelTitle.setText(dataArrayList.get(mPosition).getName());
                titleDialog.dismiss();
            }
        }
    }

    /**
     * Same identity fields as passParameter without app_name, plus the chosen title and the
     * description sent as "question".
     */
    private Map<String, String> passAddSupport() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", (String)preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("wifi_status", getWiFiStatus(mContext));
        map.put("gcm_id", (String)preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        map.put("title", mTxtSelTitle.getText().toString());
        map.put("question", mEdtDescription.getText().toString());
        return map;
    }

    /**
     * Uses the same network check, progress dialog and callback shape as getSuppory. On "success"
     * it shows an AlertDialog with the server's message whose OK button opens
     * SupportHistoryActivity. This screen is not finished and its fields are not cleared, so Back
     * from the history returns to the filled form.
     */
    private void addSupport() {
        if (!checkNetwork(this)) {
            InternetError();
            return;
        }
        showDialog(this);
        Call<AddSupport> data = ApiHandler.getApiService(Constant.BASE_URL).addSupport(passAddSupport());
        data.enqueue(new Callback<AddSupport>() {
            @Override
            public void onResponse(Call < AddSupport > call, Response < AddSupport > response) {
                Log.e("Response :", "" + response.message());

                dismissDialog();
                if (response.isSuccessful()) {
                    Log.e(TAG, "onResponse: " + response.body());
                    if (response.body() != null) {
                        try {

                            // Any other status closes the progress dialog without telling the user
                            // anything.
                            if (response.body().getStatus().equals("success")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setMessage(response.body().getMessage())
                                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent intent = new Intent(mContext, SupportHistoryActivity.class);
                                                startActivity(intent);
                                            }
                                        }).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else
                        showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                }
            }

            @Override
            public void onFailure(Call < AddSupport > call, Throwable t) {
                dismissDialog();
                showMessage(t.getMessage(), getString(R.string.ok));
            }
        });
    }
}
