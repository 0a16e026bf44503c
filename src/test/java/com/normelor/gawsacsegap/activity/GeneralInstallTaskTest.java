/*
 * Exercises the install-task flow against the backend: a row tap opens the app's store link and
 * schedules a job, a package-added broadcast records the install, and running MyJobService by hand
 * credits it. The helpers open the screen, read or tap list rows, fake an install in the package
 * manager and start the job the way the screen left it to be started.
 */
package com.normelor.gawsacsegap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.TestSupport;
import com.normelor.gawsacsegap.utils.ApplicationInstallBroadcastReceiver;
import com.normelor.gawsacsegap.utils.MyJobService;
import com.normelor.gawsacsegap.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GeneralInstallTaskTest {
    private static final String PKG = "com.example.appone";
    /**
     * The link carries PKG in its id parameter; after a tap the screen is expected to report PKG
     * as clickedPackageName.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=" + PKG + "&hl=en&gl=US";
    private BackendServer server;
    private Preferences prefs;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        prefs = TestSupport.signIn();
        // Given to the first seeded app before any list is loaded, so that app's row opens this
        // link.
        server.seed().getAsJsonArray("apps").get(0).getAsJsonObject().addProperty("link", LINK);
        // Drops the launches and services left over from signing in, so startedBy and runJob see
        // only this test's.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<GeneralInstallTaskActivity> open() {
        ActivityController<GeneralInstallTaskActivity> screen = Robolectric.buildActivity(GeneralInstallTaskActivity.class,
                new Intent(app, GeneralInstallTaskActivity.class).putExtra("title", "Install Task")).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_app_installation);
        // Rows exist only once an adapter is set, so the wait ends when the list can be read.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    private long installReceivers() {
        // Counts registered ApplicationInstallBroadcastReceiver instances; the test expects one
        // while its screen lives and none after destroy.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver() instanceof ApplicationInstallBroadcastReceiver).count();
    }

    private String rowName(GeneralInstallTaskActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.rv_app_installation);
        return ((TextView) TestSupport.row(list, row).findViewById(R.id.txtName)).getText().toString();
    }

    private void tap(GeneralInstallTaskActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.rv_app_installation);
        TestSupport.row(list, row).performClick();
    }

    private void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // The package is added to the package manager before the broadcast, so a receiver that
        // looks it up finds it installed; idling then delivers the broadcast.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the job as JobScheduler would, on a service started as the install screen starts it. */
    private void runJob() throws Exception {
        // The intent the screen used to start MyJobService; get throws if the screen never started
        // it.
        Intent start = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(MyJobService.class.getName())).findFirst().get();
        MyJobService job = Robolectric.buildService(MyJobService.class, start).create().startCommand(0, 1).get();
        // Builds JobParameters through its first public constructor, filling int arguments with 1,
        // booleans with false and everything else with null.
        Constructor<?> c = JobParameters.class.getConstructors()[0];
        Object[] args = new Object[c.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = c.getParameterTypes()[i];
            args[i] = t == int.class ? (Object) 1 : t == boolean.class ? (Object) false : null;
        }
        // True from onStartJob means the work goes on in the background, so the test then waits
        // for jobFinished.
        assertTrue(job.onStartJob((JobParameters) c.newInstance(args)));
        TestSupport.waitFor(() -> shadowOf(job).getIsJobFinished());
    }

    @Test
    public void installingListedAppCreditsItOnce() throws Exception {
        ActivityController<GeneralInstallTaskActivity> controller = open();
        GeneralInstallTaskActivity screen = controller.get();
        assertEquals("App One", rowName(screen, 0));
        tap(screen, 0);
        assertEquals(LINK, TestSupport.startedBy(screen).getDataString());
        assertEquals(PKG, GeneralInstallTaskActivity.clickedPackageName);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Tapping a row schedules exactly one job.
        assertEquals(1, scheduler.getAllPendingJobs().size());

        install();
        // The broadcast recorded the package that was installed.
        assertEquals(PKG, GeneralInstallTaskActivity.downloadPackageName);
        runJob();
        // The credit takes the balance from 100 to 110.
        assertEquals("110", prefs.getVelue_fromSharedPreferences("balance", "str"));
        assertFalse(GeneralInstallTaskActivity.NewAppInstall);
        // A freshly opened list no longer starts with App One.
        assertEquals("App Two", rowName(open().get(), 0));

        // Uninstalled and tapped again on the old list: the backend refuses a second credit.
        shadowOf(app.getPackageManager()).removePackage(PKG);
        tap(screen, 0);
        install();
        runJob();
        assertEquals("110", prefs.getVelue_fromSharedPreferences("balance", "str"));
        // Checking the server's record as well shows no credit was made there, not just none shown
        // locally.
        assertEquals("110", server.user("demo@example.com").get("balance").getAsString());
        assertEquals(1, installReceivers());
        controller.destroy();
        // Destroying the screen unregisters its receiver.
        assertEquals(0, installReceivers());
    }

    @Test
    public void installedAppIsRefused() {
        install();
        GeneralInstallTaskActivity screen = open().get();
        tap(screen, 0);
        // An app that is already present makes the tap show a toast and open nothing.
        assertEquals("You have already installed this app", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.startedBy(screen));
    }
}
