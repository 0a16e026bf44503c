/*
 * Shows a list of app-install tasks fetched from the server and opens the link of the task the
 * user picks. onCreate builds the list, the top bar and a banner ad, then requests the tasks, and
 * the adapter built from the reply reports clicks back through onAppInstalledClick. Clicking an
 * app that is not yet installed opens its link, schedules a delayed job and registers a package
 * receiver on API 26 and above, and stores the task's amount, id and package name in public static
 * fields. onStart starts MyJobService with a Messenger wrapping this activity's handler, whose
 * handleMessage does nothing with the messages.
 */
package com.normelor.gawsacsegap.activity;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.AppInstallationAdapter;
import com.normelor.gawsacsegap.model.AppInstallContent;
import com.normelor.gawsacsegap.model.AppInstallItem;
import com.normelor.gawsacsegap.utils.ApplicationInstallBroadcastReceiver;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.MyJobService;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralInstallTaskActivity extends MainActivity implements View.OnClickListener,
        AppInstallationAdapter.SetOnAppInstallClickListener {
    private static final String TAG = "AppInstall";

    RecyclerView rvAppInstallation;
    Preferences preferences;
    /**
     * Used and then incremented by scheduledJob, so the jobs one instance schedules get ids 1, 2,
     * 3 and so on; a new instance of the activity starts again at 1.
     */
    private int mJobID = 1;
    ComponentName mServiceComponent;
    /**
     * Static, so these values are shared by all instances and outlive the activity;
     * onAppInstalledClick writes them each time a link opens.
     */
    public static String earnMoreAmount,earnMoreId,clickedPackageName,downloadPackageName;
    /**
     * Set to true whenever a task link opens; nothing in this class sets it back to false.
     */
    public static boolean NewAppInstall = false;
    private IncomingMessageHandler mHandler;
    private ApplicationInstallBroadcastReceiver apiBrdRcvr;

    private TextView mTxtPoint;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_install_task);
        mContext = this;
        preferences = new Preferences(mContext);
        Constant.ShowFullScreenAds(this);
        Constant.setFullCounter();
        rvAppInstallation = findViewById(R.id.rv_app_installation);
        rvAppInstallation.setLayoutManager(new LinearLayoutManager(this));
        // Names MyJobService as the component that runs the jobs built in scheduledJob.
        mServiceComponent = new ComponentName(this, MyJobService.class);
        // Built here because onStart, which runs after onCreate, wraps it in a Messenger.
        mHandler = new IncomingMessageHandler(this);

        init();
        initAds();
        getAppInstall();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only once a task link has opened on API 26 or above, so it
        // may still be null here.
        if (apiBrdRcvr != null) {
            unregisterReceiver(apiBrdRcvr);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start service and provide it a way to communicate with this class.
        Intent startServiceIntent = new Intent(this, MyJobService.class);
        // The Messenger lets the service send messages into IncomingMessageHandler, which was
        // created on the main thread in onCreate.
        Messenger messengerIncoming = new Messenger(mHandler);
        startServiceIntent.putExtra("com.normelor.gawsacsegap.MESSENGER_INTENT_KEY", messengerIncoming);
        // Runs on every onStart, so each return to this screen sends the service a new start
        // intent carrying the Messenger.
        startService(startServiceIntent);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public  void  scheduledJob()
    {
        // The post-increment uses the current id first, so the first job gets 1 and the field
        // moves on to 2.
        JobInfo.Builder builder = new JobInfo.Builder(mJobID++, mServiceComponent);
        // The delay is 300000 ms (five minutes), and the deadline adds 1200000 ms (twenty
        // minutes), so the job runs between 5 and 25 minutes after it is scheduled.
        long DELAY_TIME = 300000;
        builder.setMinimumLatency(DELAY_TIME);
        builder.setOverrideDeadline(DELAY_TIME + 1200000); // Maximum delay before it should run (unless constraints are met)

        PersistableBundle extras = new PersistableBundle();
        // The same five-minute delay travels with the job in its extras under the work-duration
        // key.
        extras.putLong("com.normelor.gawsacsegap.WORK_DURATION_KEY", DELAY_TIME);
        builder.setExtras(extras);

        JobScheduler tm = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        tm.schedule(builder.build());
        // The first call registers the install receiver; it stays registered until onDestroy.
        startApplicationBroadCastIntent();
    }

    public void startApplicationBroadCastIntent()
    {
        IntentFilter intFilt = new IntentFilter();
        intFilt.addAction(Intent.ACTION_INSTALL_PACKAGE);
        intFilt.addAction(Intent.ACTION_PACKAGE_ADDED);
        intFilt.setPriority(999);
        // Package broadcasts carry a "package:" data URI, so the filter matches them only with
        // this scheme added.
        intFilt.addDataScheme("package");
        // The null check stops later clicks from registering a second receiver; the filter built
        // above is then discarded.
        if (apiBrdRcvr == null) {
            apiBrdRcvr = new ApplicationInstallBroadcastReceiver();
            this.registerReceiver(apiBrdRcvr, intFilt);
        }
    }

    /**
     * Sends the stored user id. The list is filled only when the body's status equals "success" in
     * any letter case; any other reply just closes the dialog, and a failure shows the exception's
     * message.
     */
    public void getAppInstall(){
        if (checkNetwork(this)) {
            showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).doApplication((String) preferences.getVelue_fromSharedPreferences("id", "str"))
                    .enqueue(new Callback<AppInstallItem>() {
                        @Override
                        public void onResponse(Call<AppInstallItem> call, Response<AppInstallItem> response) {
                            dismissDialog();
                            if (response != null && response.body() != null) {
                                if (response.body().getStatus().equalsIgnoreCase("success")) {
                                    AppInstallItem appInstallItem = response.body();
                                    AppInstallationAdapter appInstallationAdapter = new AppInstallationAdapter(appInstallItem, GeneralInstallTaskActivity.this);
                                    rvAppInstallation.setAdapter(appInstallationAdapter);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AppInstallItem> call, Throwable e) {
                            dismissDialog();
                            showMessage(e.getMessage(), getString(R.string.ok));
                        }
                    });
        } else {
            InternetError();
        }
    }

    private void init() {
        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        // The balance is read as a string from preferences, and onResume reads it again so the
        // value is refreshed when the user comes back to this screen.
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance","str"));
        if (getIntent() != null)
            ((TextView) findViewById(R.id.tv_general_install_title)).setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTxtPoint != null)
            mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance","str"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;
        }
    }

    private void initAds() {
        // The banner is shown only when the banner list exists, block_status is not "block" and
        // wifi_status is not "1"; any one of these conditions failing means no ad view is added.
        if (Application.adsItemBanner != null && !((String) preferences.getVelue_fromSharedPreferences("block_status","str")).equalsIgnoreCase("block") && !((String) preferences.getVelue_fromSharedPreferences("wifi_status","str")).equalsIgnoreCase("1")) {
            AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.BANNER);
            View ll_adView = findViewById(R.id.ll_install_app_adview);

            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            // The unit id is the entry of the banner list at Constant.lastAdShowID, turned into a
            // string by the "" prefix.
            adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            Constant.setCounter();

            ((LinearLayout) ll_adView).addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onAppInstalledClick(AppInstallContent content) {

        // The package name is everything after the first "=" in the link, up to the first "&", so
        // "...?id=com.example.app&hl=en" gives "com.example.app", as clickedPackageName below. With
        // no "=", indexOf returns -1 and the whole link is checked.
        if (isApplicationInstall(content.getLink().substring(content.getLink().indexOf("=") + 1,content.getLink().length()).split("&")[0], this)){
            Toast.makeText(this, "You have already installed this app", Toast.LENGTH_SHORT).show();
        } else {
            try{
                // If no app can handle the link, startActivityForResult throws before the job, the
                // receiver and the static fields are touched, and the catch below shows a toast
                // instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getLink()));
                startActivityForResult(intent,100);
                // The job and receiver are set up only on API 26 and above, although scheduledJob
                // itself requires only Lollipop, and only once the link has opened.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    scheduledJob();
                }
                NewAppInstall = true;
                earnMoreAmount = content.getAmount();
                earnMoreId = content.getId();
                String str = content.getLink().substring(content.getLink().indexOf("=") + 1,content.getLink().length());
                if (str.contains("&")) {
                    // The text from the first "&" onward is cut. "com.example.app&hl=en" gives
                    // "com.example.app", and "a&b&c" gives "a".
                    clickedPackageName = str.substring(0, str.indexOf("&"));
                } else {
                    clickedPackageName = str;
                }
                Log.e(TAG, "onClick:clickedPackageName "+clickedPackageName );
                // Cleared each time a link opens.
                downloadPackageName = "";
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(this, "No app can open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when PackageManager has an entry for the name and false when it throws
     * NameNotFoundException.
     */
    private boolean isApplicationInstall(String packagename,Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Holds the activity only weakly, so a message still waiting in the queue does not keep a
     * destroyed activity alive; handleMessage only looks the activity up and then returns.
     */
    public static class IncomingMessageHandler extends Handler {

        // Prevent possible leaks with a weak reference.
        WeakReference<GeneralInstallTaskActivity> mActivityWeakReference;

        public IncomingMessageHandler(GeneralInstallTaskActivity context) {
            mActivityWeakReference = new WeakReference<GeneralInstallTaskActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GeneralInstallTaskActivity mainActivity = mActivityWeakReference.get();
            if (mainActivity == null) {
                // Activity is not around, don't bother doing anything.
                return;
            }
        }
    }




}
