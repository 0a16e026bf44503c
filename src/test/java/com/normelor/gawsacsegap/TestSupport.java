package com.normelor.gawsacsegap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.normelor.gawsacsegap.utils.Constant;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared test steps: the backend stand-in on a free port, named networks, waiting for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a fresh backend, points the app at it and names the networks as a device does. */
    public static BackendServer startBackend() {
        BackendServer server = BackendServer.start(0);
        Constant.BASE_URL = server.url();
        ConnectivityManager manager = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        return server;
    }

    /** Runs the main looper until the condition holds (a reply has landed), or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The activity the given one started last, or null. */
    public static Intent startedBy(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
