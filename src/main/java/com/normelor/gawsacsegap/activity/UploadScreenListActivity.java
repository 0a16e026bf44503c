/*
 * Hosts two tabs backed by a ViewPager, one for uploading a screenshot and one for the upload
 * history, each a fragment created by the inner PagerAdapter. init sets the title from the "title"
 * intent extra and the balance from Preferences, then publishes the pager in the static field.
 * setupViewPager then adds the tabs and links tabs and pager in both directions. Ads follow the
 * same Wi-Fi and block checks used elsewhere.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.fragment.UploadHistoryFragment;
import com.normelor.gawsacsegap.fragment.UploadScreenFragment;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class UploadScreenListActivity extends AppCompatActivity {
    private static final String TAG = "UploadScreenList";
    private Context mContext;
    MainActivity mMainActivity;
    private Preferences preferences;
    TextView txtName;
    /**
     * Public static flag shared by all instances, set to false each time onCreate runs.
     */
    public static boolean UPDATE;
    TextView txtBalance;
    /**
     * Static, so it can be reached as UploadScreenListActivity.viewPager. It always refers to the
     * pager of the most recently created instance, and is cleared when that instance is destroyed.
     */
    public static ViewPager viewPager;
    TabLayout tabLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploadscreen_activity);
        mContext = this;
        mMainActivity = new MainActivity();
        preferences = new Preferences(mContext);
        UPDATE = false;
        init();
        if (Constant.checkWifiStatus(this) && Constant.checkUserBlockStatus(this)) {
            Constant.ShowFullScreenAds(this);
            Constant.setFullCounter();
            initAds();
        }
        Constant.showBlockDialog(this);
    }

    /**
     * Builds the same banner as the list screens, so uploadscreen_activity must contain a
     * LinearLayout with id act_task_linear_bottom and Application.adsItemBanner must be non-null.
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

    private void init() {
        tabLayout = findViewById(R.id.tabs);
        ImageView imgBack = findViewById(R.id.act_topbar_img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtName = findViewById(R.id.act_topbar_txt_title);
        // The title comes from the launching intent's "title" extra.
        if (getIntent() != null) {
            txtName.setText(getIntent().getStringExtra("title"));
        }
        txtBalance =  findViewById(R.id.act_topbar_txt_point);
        txtBalance.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
        // The static field is assigned before setupViewPager, and removeAllViews empties the pager
        // of child views before the adapter is attached.
        viewPager= findViewById(R.id.viewpager);
        viewPager.removeAllViews();
        setupViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Concatenating with "" turns the stored value into a String without the cast used in
        // init.
        txtBalance.setText(preferences.getVelue_fromSharedPreferences("balance", "str") + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check clears the field only while it still holds this instance's pager, so
        // a pager published by a later instance stays in place.
        if (viewPager == findViewById(R.id.viewpager)) {
            viewPager = null;
        }
    }

    /**
     * Exactly two tabs are added before the adapter is created, so its count is 2 and getItem is
     * asked only for positions 0 and 1. Swiping selects the matching tab through
     * TabLayoutOnPageChangeListener, and tapping a tab moves the pager through the listener below.
     */
    private void setupViewPager(ViewPager viewPager) {

        tabLayout.addTab(tabLayout.newTab().setText("ScreenShort"));
        tabLayout.addTab(tabLayout.newTab().setText("ScreenShort History"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        Log.e(TAG, "setupViewPager:  ");
        viewPager.setAdapter(new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        Log.e(TAG, "setupViewPager: 11");

        // Unselected tabs use colorPrimary text and the selected tab uses white, the same color as
        // the indicator.
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(android.R.color.white));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.white));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This refers to the method parameter, which shadows the static field, so clearing
                // the field in onDestroy does not affect this check.
                if (viewPager != null) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Returns a new fragment whenever the pager asks for a page. FragmentStatePagerAdapter may
     * destroy off-screen fragments and keep only their saved state, so getItem can be called again
     * for the same position.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        // Count number of tabs
        int mNumOfTabs;

        public PagerAdapter(FragmentManager supportFragmentManager, int mNumofTabs) {
            super(supportFragmentManager);
            mNumOfTabs = mNumofTabs;

        }

        @Override
        public Fragment getItem(int position) {
            Log.e(TAG, "getItem: ");
            switch (position) {

                case 0:
                    Log.e(TAG, "getItem 0: ");
                    return new UploadScreenFragment();
                case 1:
                    Log.e(TAG, "getItem 1: ");
                    return new UploadHistoryFragment();
            }

            // Reached only for positions other than 0 and 1, which a tab count of 2 does not
            // produce.
            return null;
            }

        @Override
        public int getCount() {
            // Fixed at construction from the tab count, so tabs added later are not paged.
            return mNumOfTabs;
        }

    }
}
