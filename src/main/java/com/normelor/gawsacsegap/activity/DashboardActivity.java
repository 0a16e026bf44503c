/*
 * Home screen: shows the stored balance and sends each of its four buttons to its own screen,
 * while the back icon calls onBackPressed. It holds no state besides the balance view and its
 * Preferences.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.utils.Preferences;

/**
 * Home screen after login: the balance and the ways to the tasks, videos, transfers and support.
 */
public class DashboardActivity extends MainActivity implements View.OnClickListener {

    private TextView mTxtPoint;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dashboard);
        // Preferences must exist before onResume reads the balance; onCreate always runs before
        // onResume.
        preferences = new Preferences(this);
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
        findViewById(R.id.act_dashboard_btn_task).setOnClickListener(this);
        findViewById(R.id.act_dashboard_btn_video).setOnClickListener(this);
        findViewById(R.id.act_dashboard_btn_transfer).setOnClickListener(this);
        findViewById(R.id.act_dashboard_btn_support).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is set in onResume, not only once, so returning from a task, video or
        // transfer screen shows the value those screens stored.
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
    }

    @Override
    public void onClick(View view) {
        // Each case opens a new screen on top of this one without finishing it, so back returns
        // here and onResume refreshes the balance.
        switch (view.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;
            case R.id.act_dashboard_btn_task:
                startActivity(new Intent(this, TaskActivity.class));
                break;
            case R.id.act_dashboard_btn_video:
                startActivity(new Intent(this, VideoActivity.class));
                break;
            case R.id.act_dashboard_btn_transfer:
                startActivity(new Intent(this, TransferPointDetailActivity.class));
                break;
            case R.id.act_dashboard_btn_support:
                startActivity(new Intent(this, SupportActivity.class));
                break;
        }
    }
}
