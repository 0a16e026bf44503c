/*
 * Lets activity tests run real screens against a live backend. startBackend must come first,
 * because it sets the base URL and network names that every later request depends on; logIn and
 * signIn then go through the real login screen. waitFor pumps the main looper until an
 * asynchronous reply lands, and shownMessage, row and startedBy read back what a screen displayed
 * or launched.
 */
package com.normelor.gawsacsegap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelor.gawsacsegap.activity.LoginActivity;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared test steps: the backend stand-in on a free port, named networks, waiting for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a fresh backend, points the app at it and names the networks as a device does. */
    public static BackendServer startBackend() {
        // Port 0 asks the operating system for any free port; url() then gives the address that
        // was actually bound.
        BackendServer server = BackendServer.start(0);
        // BASE_URL is static, so every request the app builds after this goes to the new server;
        // it must be set before any screen is created.
        Constant.BASE_URL = server.url();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each NetworkInfo Robolectric reports gets its type name set by reflection: the Wi-Fi one
        // becomes WIFI and every other type MOBILE.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        return server;
    }

    /** Runs the main looper until the condition holds (a reply has landed), or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round, so one already true costs nothing; at most
        // 500 rounds of 20 ms sleep make up the 10 s budget.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Idling runs callbacks posted to the main thread, such as a reply handler, while the
            // sleep gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it; the loop keeps going.
                Thread.currentThread().interrupt();
            }
        }
        // A last check, so a condition that became true in the final round still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Logs the seed's user in through the login screen, as a user does; returns its preferences. */
    public static Preferences signIn() {
        LoginActivity login = logIn();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and stops once no launch is left.
        while (startedBy(login) != null) {
            // the screens the login opened are not the test's
        }
        return new Preferences(login);
    }

    /** The login screen once the seed's user has logged in through it; what it started is left to ask. */
    public static LoginActivity logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.act_login_edt_email);
        // Waits until the email field's hint reads the email string, taken as the sign that the
        // screen has finished setting up.
        waitFor(() -> email.getHint() != null && email.getHint().toString().equals(login.getString(R.string.email)));
        Preferences preferences = new Preferences(login);
        // islogin is cleared first so the wait below can only be met by this login, not by a flag
        // left from an earlier one.
        preferences.storeValue_inSharedPrefereces("islogin", false);
        email.setText("demo@example.com");
        login.findViewById(R.id.act_login_btn_login).performClick();
        waitFor(() -> (Boolean) preferences.getVelue_fromSharedPreferences("islogin", "bool"));
        return login;
    }

    /** The message of the last dialog shown other than a progress dialog (showMessage's), or null. */
    public static String shownMessage() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof ProgressDialog)) shown = dialog;
        }
        // android.R.id.message is the text view an AlertDialog puts its message in; with no
        // dialog, or no such view, the result is null.
        TextView message = shown == null ? null : (TextView) shown.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The row view at the given position of a list, once the list is laid out. */
    public static View row(RecyclerView list, int position) {
        // Measuring exactly 480 by 5000 pixels lays out enough rows to reach the position; a
        // position that is not laid out has no holder, and reading itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity started last (and not asked for yet), or null. */
    public static Intent startedBy(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
