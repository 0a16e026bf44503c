/*
 * Lists the user's transfer history and, when the intent carries isTransferRequest, shows a
 * request form built from the intent's name, rate, currency, charge and point limits. One
 * ArrayList is shared with the adapter: getTransferHistory clears and refills it in place, then
 * notifies the adapter. The transfer button checks the account, the points and the min/max limits
 * before doTransfer posts the request. A successful transfer stores the new balance and reloads
 * the history.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.TrasferHistoryAdapter;
import com.normelor.gawsacsegap.model.TransferPointHistoryItem;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Transfer screen. Opened for an exchange ("isTransferRequest"), it shows a form that sends a
 * transfer request; in every case it lists the user's transfer history.
 */
public class TransferListActivity extends MainActivity implements View.OnClickListener {
    private static final String TAG = "TransferListActivity";
    private Context mContext;
    private TextView mTxtPoint, mTxtTitle;
    /**
     * These are found only when the form is shown and stay null otherwise; only the form's button
     * handler reads them.
     */
    private EditText mEdtAccount, mEdtPoint;
    Preferences preferences;

    RecyclerView rcy;
    private TrasferHistoryAdapter mTrasferHistoryAdapter;
    /**
     * Handed to the adapter once and changed only in place, so the adapter always sees the current
     * rows.
     */
    private ArrayList<TransferPointHistoryItem.Content> mContentArrayList;
    /**
     * These come from the intent extras in request mode only. minPoint and maxPoint must be
     * decimal integers, because onClick parses them with Long.parseLong.
     */
    private String name, minPoint, maxPoint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transfer_list);
        mContext = this;
        preferences = new Preferences(mContext);
        init();
        getTransferHistory();
    }

    private void init() {
        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
        mTxtTitle = findViewById(R.id.act_topbar_txt_title);
        mTxtTitle.setText(getResources().getString(R.string.transfer));

        Intent intent = getIntent();
        // Without the flag the form is never made visible and the transfer button gets no
        // listener, so the screen only shows the history.
        if (intent.getBooleanExtra("isTransferRequest", false)) {
            name = intent.getStringExtra("name");
            minPoint = intent.getStringExtra("min_point");
            maxPoint = intent.getStringExtra("max_point");
            findViewById(R.id.act_transfer_list_linear_form).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.act_transfer_list_txt_name)).setText(name);
            ((TextView) findViewById(R.id.act_transfer_list_txt_detail)).setText(getString(R.string.transfer_detail,
                    intent.getStringExtra("rate"), intent.getStringExtra("currency"), intent.getStringExtra("point"),
                    intent.getStringExtra("charge"), intent.getStringExtra("charge_type"), minPoint, maxPoint));
            mEdtAccount = findViewById(R.id.act_transfer_list_edt_account);
            mEdtPoint = findViewById(R.id.act_transfer_list_edt_point);
            findViewById(R.id.act_transfer_list_btn_transfer).setOnClickListener(this);
        }

        rcy = findViewById(R.id.act_transfer_list_recycleView);
        rcy.setLayoutManager(new LinearLayoutManager(mContext));
        mContentArrayList = new ArrayList<>();
        // The adapter gets the same list object that getTransferHistory refills later.
        mTrasferHistoryAdapter = new TrasferHistoryAdapter(mContext, mContentArrayList);
        rcy.setAdapter(mTrasferHistoryAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume so the balance stored by other screens shows here too.
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;

            case R.id.act_transfer_list_btn_transfer:
                String point = mEdtPoint.getText().toString().trim();
                if (mEdtAccount.getText().toString().trim().equals("")) {
                    Toast.makeText(mContext, getString(R.string.transfer_msg_account), Toast.LENGTH_SHORT).show();
                } else if (point.equals("")) {
                    Toast.makeText(mContext, getString(R.string.transfer_msg_point), Toast.LENGTH_SHORT).show();
                } else if (Long.parseLong(point) < Long.parseLong(minPoint) || Long.parseLong(point) > Long.parseLong(maxPoint)) {
                    Toast.makeText(mContext, getString(R.string.transfer_msg_limit, minPoint, maxPoint), Toast.LENGTH_SHORT).show();
                } else {
                    doTransfer(point);
                }
                break;
        }
    }

    /**
     * The account text is sent under mobile_no, and name is the exchange name taken from the
     * intent.
     */
    private Map<String, String> passParameter(String point) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("name", name);
        map.put("mobile_no", mEdtAccount.getText().toString().trim());
        map.put("point", point);
        map.put("wifi_status", getWiFiStatus(mContext));
        map.put("gcm_id", (String) preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        return map;
    }

    private void doTransfer(String point) {
        if (!checkNetwork(this)) {
            InternetError();
            return;
        }
        showDialog(this);
        ApiHandler.getApiService(Constant.BASE_URL).domesticTransfer(passParameter(point)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissDialog();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.optString("status").equals("success")) {
                            // On success the returned balance replaces the stored one, and the
                            // history is reloaded to show the new entry.
                            preferences.storeValue_inSharedPrefereces("balance", jsonObject.optString("balance"));
                            mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
                            getTransferHistory();
                        }
                        // The server message is shown for success and failure alike.
                        showMessage(jsonObject.optString("message"), getString(R.string.ok));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showMessage("Internet Connection Error", getString(R.string.ok));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissDialog();
                showMessage(t.getMessage(), getString(R.string.ok));
            }
        });
    }

    /**
     * Runs when the screen opens and again after each successful transfer, each time with its own
     * progress dialog.
     */
    private void getTransferHistory() {
        if (!checkNetwork(this)) {
            InternetError();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        showDialog(this);
        ApiHandler.getApiService(Constant.BASE_URL).domesticTransferHistory(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissDialog();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The whole body is mapped by Gson into TransferPointHistoryItem, and its
                        // content list replaces the old rows.
                        TransferPointHistoryItem item = new Gson().fromJson(response.body().string(), TransferPointHistoryItem.class);
                        // A status other than success, or a missing content list, leaves the rows
                        // already shown.
                        if (item.getStatus().equals("success") && item.getContent() != null) {
                            mContentArrayList.clear();
                            mContentArrayList.addAll(item.getContent());
                            mTrasferHistoryAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, so the user sees no message and the list
                        // stays as it was.
                        Log.e(TAG, "history: " + e.getMessage());
                    }
                } else {
                    showMessage("Internet Connection Error", getString(R.string.ok));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissDialog();
                showMessage(t.getMessage(), getString(R.string.ok));
            }
        });
    }
}
