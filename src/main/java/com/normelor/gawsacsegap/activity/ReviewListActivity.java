/*
 * Shows a two-tab screen whose pages are a review fragment and a review history fragment, under a
 * top bar with a back button, a title from the launching intent's "title" extra and the stored
 * "balance" preference. onCreate inflates the layout and runs init, which wires the top bar and
 * calls setupViewPager; ads load after that. The tabs and the pager are linked both ways: swiping
 * moves the tab indicator through TabLayoutOnPageChangeListener, and tapping a tab moves the
 * pager. The pager is also kept in a static field, so other code can reach this screen's pager
 * while it exists.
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
import com.normelor.gawsacsegap.fragment.ReviewHistoryFragment;
import com.normelor.gawsacsegap.fragment.ReviewScreenFragment;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ReviewListActivity extends AppCompatActivity {

    private static final String TAG = "ReviewListActivity";
    private Context mContext;
    MainActivity mMainActivity;
    private Preferences preferences;

    TextView txtName, txtBalance;

    public static boolean UPDATE = false;

    public static ViewPager viewPager;

    TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploadscreen_activity);
        mContext = this;
        mMainActivity = new MainActivity();
        preferences = new Preferences(mContext);

        // init must run before the ad code and before onResume, because onResume writes into
        // txtBalance, which init looks up.
        init();
        //Ad code start
        if (Constant.checkWifiStatus(this)) {
            // Ads run only when this check and the enclosing wifi check both pass; the block
            // dialog call below runs in every case.
            if (Constant.checkUserBlockStatus(this)) {
                Constant.ShowFullScreenAds(this);
                Constant.setFullCounter();
                initAds();
            }
        }
        Constant.showBlockDialog(this);
    }


    //Method To initialize Google AdMob
    private void initAds() {
        // With no banner list loaded, no banner view is created and the bottom layout stays empty.
        if (Application.adsItemBanner != null) {
            //Create AdView programmatically.
            AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.BANNER);
            //Find bottom LinearLayout
            View linearBottom = findViewById(R.id.act_task_linear_bottom);
            //Set AdUnitId to AdView
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            // The unit id is read at Constant.lastAdShowID before Constant.setCounter is called,
            // so the lookup uses that index as it stood on entry.
            adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            Constant.setCounter();
            //Add AdView to LinearLayout.
            ((LinearLayout) linearBottom).addView(adView);
            //Create an AdRequest object and load the ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private void init() {

        tabLayout = findViewById(R.id.tabs);

        ImageView imgBack = findViewById(R.id.act_topbar_img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


        txtName = findViewById(R.id.act_topbar_txt_title);
        txtName.setText(getIntent().getStringExtra("title"));

        txtBalance = findViewById(R.id.act_topbar_txt_point);
        txtBalance.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));

        viewPager = findViewById(R.id.viewpager);
        viewPager.removeAllViews();
        setupViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the balance each time the screen comes back to the foreground, so a value
        // stored by another screen in the meantime is shown.
        txtBalance.setText("" + preferences.getVelue_fromSharedPreferences("balance", "str"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only while it still points to this activity's own pager; if
        // another instance has since stored its pager there, that reference is left in place.
        if (viewPager == findViewById(R.id.viewpager)) {
            viewPager = null;
        }
    }


    private void setupViewPager(final ViewPager viewPager) {

        // The number of tabs added here becomes the adapter's page count, so each tab needs a
        // matching case in PagerAdapter.getItem.
        tabLayout.addTab(tabLayout.newTab().setText("Review"));
        tabLayout.addTab(tabLayout.newTab().setText("Review History"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        Log.e(TAG, "setupViewPager:  ");
        final PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        Log.e(TAG, "setupViewPager: 11");
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(android.R.color.white));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.white));

        // Tapping a tab moves the pager to the same position; the viewPager used inside this
        // listener is the final method parameter, not the static field.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
     * Creates one fragment per tab position on demand; FragmentStatePagerAdapter may drop and
     * rebuild pages as the user moves between them, so each call returns a new instance.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            Log.e(TAG, "getItem: ");
            switch (position) {
                case 0:
                    Log.e(TAG, "getItem 0: ");
                    return new ReviewScreenFragment();
                case 1:
                    Log.e(TAG, "getItem 1: ");
                    return new ReviewHistoryFragment();
                // Positions past 1 give null, which stays unreachable only while the tab count
                // passed to the constructor is 2.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }
}
