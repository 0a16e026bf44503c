// The start command's host: runs the backend stand-in on 127.0.0.1:8080 and launches the manifest's
// launcher activity under Robolectric (standing in for a device), granting its permissions as a user
// taps Allow, and prints each screen it reaches.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * Starts the backend on port 8080, then runs launch as a JUnit test under Robolectric. The test
 * grants the app its requested permissions, gives each network a type name and starts the launcher
 * activity. It prints each activity it reaches with that activity's visible, non-empty texts, then
 * follows whichever activity that one starts next until none appears.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(8080);
        int failures = JUnitCore.runClasses(StartApp.class).getFailureCount();
        server.stop();
        // The exit status is the number of failed tests, so it is 0 when launch passes and 1 when
        // it throws.
        System.exit(failures);
    }

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // The permissions are granted before any activity is built, so runtime permission checks
        // in the app's first screen already see them as allowed.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        for (NetworkInfo network : manager.getAllNetworkInfo()) {
            // Robolectric's private field is set by reflection: Wi-Fi networks get WIFI and every
            // other type gets MOBILE.
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        while (activity != null) {
            print(activity);
            Intent next = null;
            // The loop polls up to 250 times with a 20 ms sleep each time, about 5 seconds in all.
            // Each pass runs pending main-looper tasks so that posted callbacks can start the next
            // activity. If nothing starts in that time, next stays null and the outer loop ends.
            for (int i = 0; i < 250 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            activity = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
