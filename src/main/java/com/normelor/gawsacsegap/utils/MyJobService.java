/*
 * Credits an install only when GeneralInstallTaskActivity's static NewAppInstall flag is set and
 * its clickedPackageName is found on the device. The flag is cleared before the request, so a
 * later run cannot credit the same install twice. The job stays open until a callback calls
 * jobFinished.
 */
package com.normelor.gawsacsegap.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.normelor.gawsacsegap.activity.GeneralInstallTaskActivity;
import com.normelor.gawsacsegap.webservice.ApiHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The job GeneralInstallTaskActivity schedules after an install task is clicked. When the clicked
 * package is installed by then, the install is credited through adsInstall and the new balance
 * stored.
 */
public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";
    private Messenger mActivityMessenger;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, the system does not restart the service after its process dies
        // just to redeliver this command.
        mActivityMessenger = intent.getParcelableExtra("com.normelor.gawsacsegap.MESSENGER_INTENT_KEY");
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        if (GeneralInstallTaskActivity.NewAppInstall && isApplicationInstall(GeneralInstallTaskActivity.clickedPackageName)) {
            final Preferences preferences = new Preferences(this);
            Map<String, String> map = new HashMap<>();
            // A missing id is sent as "", the Preferences default.
            map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
            map.put("app_id", GeneralInstallTaskActivity.earnMoreId);
            map.put("package_name", GeneralInstallTaskActivity.clickedPackageName);
            map.put("amount", GeneralInstallTaskActivity.earnMoreAmount);
            GeneralInstallTaskActivity.NewAppInstall = false;
            ApiHandler.getApiService(Constant.BASE_URL).adsInstall(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A null body from an error response throws here and is caught, leaving
                        // the stored balance unchanged; the job is still finished below.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getString("status").equals("success")) {
                            preferences.storeValue_inSharedPrefereces("balance", jsonObject.optString("balance"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With needsReschedule false, neither a rejected nor a failed credit is
                    // retried by the scheduler.
                    jobFinished(params, false);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "onFailure: " + t.getMessage());
                    jobFinished(params, false);
                }
            });
            // Returning true keeps the job alive while the request runs; false below ends it at
            // once when there is nothing to credit.
            return true;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // A job stopped early is not rescheduled.
        return false;
    }

    private boolean isApplicationInstall(String packagename) {
        try {
            // GET_ACTIVITIES only widens what is fetched: success alone proves the package is
            // installed, and NameNotFoundException means it is not.
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
