/*
 * Shows a list of payment types for domestic transfers fetched from the server, with the user's
 * balance in the top bar and optional banner and full-screen ads. onCreate binds the views in init
 * and then calls getTransfer. getTransfer posts the user fields built by passParameter and refills
 * mContentArrayList, the list the TransferAdapter was given. setData then chooses between showing
 * the list and showing the message view. The request has to run after init because its callbacks
 * use the list, adapter and views that init creates, and onResume re-reads the balance from
 * Preferences each time the screen returns.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.TransferAdapter;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.paymenttype.Content;
import com.normelor.gawsacsegap.webservice.paymenttype.GetPaymentType;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The network check, progress dialog, message dialog and Wi-Fi status helpers used below are
 * inherited rather than defined here.
 */
public class TransferPointDetailActivity extends MainActivity {
    private static final String TAG = "TransferPointDetailActivity";
    RecyclerView rcy;

    /**
     * Cleared and refilled in place, never reassigned, so it stays the same instance that was
     * passed to the TransferAdapter constructor in init.
     */
    ArrayList <Content> mContentArrayList;
    TransferAdapter mTransferPointAdapter;
    TextView mTxtPoint,mTxtTitle,mTxtMsg;
    Preferences preferences;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task);
        mContext = this;
        preferences = new Preferences(mContext);
        init();
        getTransfer();
        // Ads run only when both Constant checks pass, while the block dialog below is shown
        // regardless of them.
        if (Constant.checkWifiStatus(this) && Constant.checkUserBlockStatus(this)) {
            Constant.ShowFullScreenAds(this);
            Constant.setFullCounter();
            initAds();
        }
        Constant.showBlockDialog(this);
    }

    /**
     * Adds a banner using the ad unit id at index Constant.lastAdShowID of
     * Application.adsItemBanner, and does nothing while that list is null. The id is read before
     * Constant.setCounter is called, and the view with id act_task_linear_bottom must be a
     * LinearLayout for the cast to succeed.
     */
    private void initAds() {
        if (Application.adsItemBanner != null) {
            AdView mAdView = new AdView(mContext);
            mAdView.setAdSize(AdSize.BANNER);
            View mLinearLayout = findViewById(R.id.act_task_linear_bottom);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);

            mAdView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            Constant.setCounter();
            ((LinearLayout) mLinearLayout).addView(mAdView);
            // Request for Ads
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }
    /**
     * Binds the top bar and list views, creates the empty list and its adapter, and sets the
     * placeholder message, the balance and the fixed title. The placeholder text is overwritten
     * with the no-record string whenever setData finds the list empty.
     */
    private void init() {
        mTxtPoint=findViewById(R.id.act_topbar_txt_point);
        mTxtTitle=findViewById(R.id.act_topbar_txt_title);
        mTxtMsg=findViewById(R.id.act_task_msg);
        ImageView mImgBack=findViewById(R.id.act_topbar_img_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rcy=findViewById(R.id.act_task_recycleView);
        // The RecyclerView's own size does not depend on its items, so item changes do not force a
        // relayout of the view itself.
        rcy.setHasFixedSize(true);
        rcy.setLayoutManager(new LinearLayoutManager(mContext));
        mContentArrayList=new ArrayList <>();
        mTransferPointAdapter=new TransferAdapter(mContext, mContentArrayList);
        rcy.setAdapter(mTransferPointAdapter);
        mTxtMsg.setText("Something went wrong. Cant Reached to the server\n" + "Pull down to Refresh!!!");
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
        mTxtTitle.setText("Domestic Transfer");

    }

    @Override
    protected void onResume() {
        super.onResume();
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Transfer", "onDestroy: ");
    }

    /**
     * Builds the four form fields sent with the request: the stored user id and gcm id, the Wi-Fi
     * status from the inherited getWiFiStatus, and the app name resource. A new map is built on
     * each call, so the values reflect Preferences at the time of the request.
     */
    private Map<String, String> passParameter() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        hashMap.put("wifi_status", getWiFiStatus(mContext));
        hashMap.put("gcm_id", (String) preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        hashMap.put("app_name", getResources().getString(R.string.appname));
        return hashMap;

    }
    /**
     * Decides visibility from the list size alone. For example, 3 loaded items hide the message
     * and show the list, while 0 items show the message with the no-record text and hide the list.
     */
    private void setData() {
        if (mContentArrayList.size() > 0) {
            mTxtMsg.setVisibility(View.GONE);
            rcy.setVisibility(View.VISIBLE);
        } else {
            mTxtMsg.setVisibility(View.VISIBLE);
            mTxtMsg.setText(getResources().getString(R.string.no_record));
            rcy.setVisibility(View.GONE);
        }
    }
    /**
     * Without a network, it shows the inherited internet error and calls setData at once, which on
     * a first load shows the no-record message. Otherwise it shows a progress dialog and enqueues
     * the request, and both callbacks dismiss that dialog before touching the views.
     */
    private void getTransfer() {
        if (checkNetwork(this)) {
            showDialog(TransferPointDetailActivity.this);
            ApiHandler.getApiService(Constant.BASE_URL).getPaymentType(passParameter()).enqueue(new retrofit2.Callback <GetPaymentType>() {
                @Override
                public void onResponse(Call<GetPaymentType> call, Response<GetPaymentType> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {

                        if (response.body() != null) {
                            try {
                                // A status other than "success", or content that is null or empty,
                                // leaves the list unchanged. Any exception here, such as a null
                                // status, is printed and setData still runs afterwards.
                                if (response.body().getStatus().equals("success")) {
                                    if (response.body().getContent() != null && response.body().getContent().size() > 0) {
                                        // The response replaces the old contents rather than
                                        // appending to them: 4 earlier items followed by a
                                        // response of 2 leave exactly 2.
                                        if (mContentArrayList.size() > 0) {
                                            mContentArrayList.clear();
                                        }
                                        mContentArrayList.addAll(response.body().getContent());
                                        mTransferPointAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            setData();
                        } else {
                            // A successful HTTP status with no body is reported as a connection
                            // error, and the views then follow whatever the list still holds.
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            setData();
                        }
                    }

                }

                @Override
                public void onFailure(Call<GetPaymentType> call, Throwable t) {
                    dismissDialog();
                    // Shows the Throwable's message in a dialog, and the list keeps any earlier
                    // contents.
                    showMessage(t.getMessage(), getString(R.string.ok));
                    setData();
                }
            });
        } else {
            InternetError();
            setData();
        }
    }
}
