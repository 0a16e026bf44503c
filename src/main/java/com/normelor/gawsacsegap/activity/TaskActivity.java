/*
 * Lists the task categories taken from the global Application.mMENULIST and routes a tapped entry
 * to its task activity. onCreate runs init, which binds the RecyclerView to a MenuAdapter over
 * mMenuList, and then setMenu fills that same list in resource order. The order matters because
 * setMenu notifies an adapter that init must already have created. Taps reach the TaskListner
 * callback, which refuses every entry while the stored block_status is "block". Otherwise it picks
 * a target activity by the entry's menu key and passes the entry's display name as the "title"
 * extra.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.MenuAdapter;
import com.normelor.gawsacsegap.model.Menu;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.utils.TaskListner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TaskActivity extends MainActivity implements View.OnClickListener {
    RecyclerView rcy;
    private MenuAdapter mMenuAdapter;
    ArrayList<Menu> mMenuList;
    Preferences preferences;

    private Context mContext;
    private TextView mTxtPoint, mTxtTitle, mTxtMsg;
    private Intent intent;
    private static final String TAG = "TaskActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task1);
        mContext = this;
        preferences=new Preferences(mContext);
        init();
        setMenu();


        if (Constant.checkWifiStatus(TaskActivity.this)&& Constant.checkUserBlockStatus(TaskActivity.this)) {
            Constant.ShowFullScreenAds(TaskActivity.this);
            Constant.setFullCounter();
            initAds();
        }
        Constant.showBlockDialog(TaskActivity.this);

    }



    private void initAds() {
        if (Application.adsItemBanner != null) {
            AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.BANNER);
            View v = findViewById(R.id.act_task_linear_bottom);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            Constant.setCounter();
            ((LinearLayout) v).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }



    /**
     * Re-reads the stored balance whenever the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mTxtPoint != null) {
            mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance","str"));
        }
    }

    private void init() {
        ImageView mImgBack = findViewById(R.id.act_topbar_img_back);
        mImgBack.setOnClickListener(this);
        mTxtMsg = findViewById(R.id.act_task_msg);
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance","str"));
        rcy = findViewById(R.id.act_task_recycleView);
        rcy.setHasFixedSize(true);
        rcy.setLayoutManager(new LinearLayoutManager(mContext));
        mMenuList = new ArrayList<>();
        // The adapter holds the same mMenuList instance that setMenu later fills, so notifying it
        // is enough to show the new rows.
        mMenuAdapter = new MenuAdapter(mContext, mMenuList, new TaskListner() {
            @Override
            public void callApi(Menu menu) {
// block_status is the server's current_status, which SwipeTaskActivity's callTask stores in
// Preferences; the comparison ignores case.
if (((String ) preferences.getVelue_fromSharedPreferences("block_status","str")).equalsIgnoreCase("block"))
                {
                    showMessage(getResources().getString(R.string.u_r_block_contact_support), getResources().getString(R.string.ok));

                }
else {

    // "earn_more" and any key not listed below do nothing. task_googleapp_install and
    // general_app_install both open GeneralInstallTaskActivity.
    if (menu.getMenu().equalsIgnoreCase("earn_more")) {
        // no action for this entry
    } else if (menu.getMenu().equalsIgnoreCase("task_combo")) {
        intent = new Intent(mContext, SwipeTaskActivity.class);
        intent.putExtra("title", menu.getName());

        startActivity(intent);
    } else if(menu.getMenu().equalsIgnoreCase("task_review")) {
        intent = new Intent(mContext, ReviewListActivity.class);
        intent.putExtra("title", menu.getName());


        startActivity(intent);
    }else if (menu.getMenu().equalsIgnoreCase("task_googleapp_install")) {
        intent = new Intent(mContext, GeneralInstallTaskActivity.class);
        intent.putExtra("title", menu.getName());


        startActivity(intent);
    }
    else if (menu.getMenu().equalsIgnoreCase("general_app_4_screenshot")) {
        Intent mIntent = new Intent(mContext, UploadScreenListActivity.class);
        mIntent.putExtra("title", menu.getName());
        startActivity(mIntent);

    } else if (menu.getMenu().equalsIgnoreCase("youtube")) {
        intent = new Intent(mContext, YoutubeActivity.class);
        intent.putExtra("title", menu.getName());

        startActivity(intent);
    }else if (menu.getMenu().equalsIgnoreCase("fblike")) {
        intent = new Intent(mContext, FbActivity.class);
        intent.putExtra("title", menu.getName());

        startActivity(intent);
    } else if (menu.getMenu().equalsIgnoreCase("general_app_install")) {
        Intent mIntent = new Intent(mContext, GeneralInstallTaskActivity.class);
        mIntent.putExtra("title", menu.getName());
        startActivity(mIntent);

    }



}


            }
        });
        rcy.setAdapter(mMenuAdapter);
    }

    /**
     * Orders entries by the R.array.menu resource, and for each name takes the first entry in
     * Application.mMENULIST with that menu key (case ignored). Global entries whose key is not in
     * the array are dropped. For example, array [task_combo, youtube] with global list [youtube,
     * fblike, task_combo] gives [task_combo, youtube].
     */
    private void setMenu() {
        // Clearing first keeps a repeated call from adding the entries twice.
        if (mMenuList.size() > 0)
            mMenuList.clear();

        if (Application.mMENULIST.size() > 0) {
            String[] menuArray = getResources().getStringArray(R.array.menu);

            for (int i = 0; i < menuArray.length; i++) {
                for (int j = 0; j < Application.mMENULIST.size(); j++) {
                    if (Application.mMENULIST.get(j).getMenu().equalsIgnoreCase(menuArray[i])) {
                        mMenuList.add(Application.mMENULIST.get(j));
                        break;
                    }
                }
            }
        }

        // An empty result hides the list and shows the message view in its place.
        if (mMenuList.size() > 0) {
            mMenuAdapter.notifyDataSetChanged();
            rcy.setVisibility(View.VISIBLE);
            mTxtMsg.setVisibility(View.GONE);
        } else {
            rcy.setVisibility(View.GONE);
            mTxtMsg.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;
        }
    }
}
