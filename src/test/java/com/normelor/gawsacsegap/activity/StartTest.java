/*
 * Covers how the app starts: splash routing, registration, login with its field checks and error
 * replies, and the promoted-apps grid shown after login. setUp starts a fresh backend and grants
 * the storage, phone, contacts and SMS permissions, so permission checks in these screens pass.
 * Unlike the other tests, nobody is signed in by default. Each test decides whether to call
 * signIn, use TestSupport.logIn or fill the login form itself. tearDown stops the server after
 * each test.
 */
package com.normelor.gawsacsegap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.TestSupport;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Launch, registration, login and the promoted apps after login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void freshInstallOpensLoginChoiceAndStoredLoginLogsInByItself() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With nobody signed in, the splash goes to SplashScreen1Activity.
        assertEquals(SplashScreen1Activity.class.getName(), TestSupport.startedBy(splash).getComponent().getClassName());

        Preferences preferences = TestSupport.signIn();
        // Clearing the stored balance first proves the splash logs in by itself, because 100 can
        // only come back in the backend's reply.
        preferences.storeValue_inSharedPrefereces("balance", "");
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes once its automatic login is answered, so waiting for isFinishing
        // orders the checks after the reply.
        TestSupport.waitFor(again::isFinishing);
        assertEquals("100", preferences.getVelue_fromSharedPreferences("balance", "str"));
        assertEquals(FullScreenActivity.class.getName(), TestSupport.startedBy(again).getComponent().getClassName());
    }

    @Test
    public void registrationCreatesTheUserAndLogsIn() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        EditText email = registration.findViewById(R.id.act_registration_edt_email);
        EditText refer = registration.findViewById(R.id.act_registration_edt_refer);
        // The test waits until the refer field is shown before typing into the form.
        TestSupport.waitFor(() -> refer.isShown());
        email.setText("new@example.com");
        // Refer code 1 is the demo user's id, as the login test shows; the new user then gets id 2
        // and a balance of 50.
        refer.setText("1");
        registration.findViewById(R.id.act_registration_btn_register).performClick();
        TestSupport.waitFor(registration::isFinishing);
        Preferences preferences = new Preferences(registration);
        assertEquals("2", preferences.getVelue_fromSharedPreferences("id", "str"));
        assertEquals("50", server.user("new@example.com").get("balance").getAsString());
        assertEquals("50", preferences.getVelue_fromSharedPreferences("balance", "str"));
    }

    @Test
    public void loginStoresTheUserAndShowsPromotedAppsUntilSkipped() {
        LoginActivity login = TestSupport.logIn();
        // Both flags must be set on the intent login starts, so the new screen replaces the task;
        // masking with clearTask ignores any other flags.
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, TestSupport.startedBy(login).getFlags() & clearTask);
        Preferences preferences = new Preferences(login);
        assertEquals("1", preferences.getVelue_fromSharedPreferences("id", "str"));
        assertEquals("100", preferences.getVelue_fromSharedPreferences("balance", "str"));

        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class).setup().get();
        GridView grid = full.findViewById(R.id.gridView);
        // Two promoted apps are seeded; getView at position 0 builds the first cell directly,
        // without any layout pass.
        assertEquals(2, grid.getAdapter().getCount());
        TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.txtAppName);
        assertEquals("Promo One", name.getText().toString());
        // Skipping the ads moves on to the dashboard.
        full.findViewById(R.id.txtSkipAds).performClick();
        assertEquals(DashboardActivity.class.getName(), TestSupport.startedBy(full).getComponent().getClassName());
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAMalformedEmail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.act_login_edt_email);
        // The form is used only after the email hint is set.
        TestSupport.waitFor(() -> email.getHint() != null);
        // An empty email gives reg_msg1 and a value not shaped like an address gives reg_msg3;
        // neither starts a screen.
        login.findViewById(R.id.act_login_btn_login).performClick();
        assertEquals(login.getString(R.string.reg_msg1), TestSupport.shownMessage());
        email.setText("not-an-email");
        login.findViewById(R.id.act_login_btn_login).performClick();
        assertEquals(login.getString(R.string.reg_msg3), TestSupport.shownMessage());
        assertNull(TestSupport.startedBy(login));
    }

    @Test
    public void loginListensForPushOnlyWhileShown() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // The receiver and LocalBroadcastManager's private mReceivers map are read by reflection;
        // pause must remove the receiver's entry, and resume must add back two registrations.
        BroadcastReceiver receiver = ReflectionHelpers.getField(controller.get(), "mRegistrationBroadcastReceiver");
        Map<BroadcastReceiver, List<?>> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(controller.get()), "mReceivers");
        controller.pause();
        assertNull(receivers.get(receiver));
        controller.resume();
        assertEquals(2, receivers.get(receiver).size());
    }

    @Test
    public void unsuccessfulLoginReplyIsShownOnLoginAndSplash() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.act_login_edt_email);
        TestSupport.waitFor(() -> email.getHint() != null);
        // Pointing BASE_URL at a path the server does not serve makes the later requests fail, and
        // login shows the Not Found reply as its message.
        Constant.BASE_URL = server.url() + "missing/";
        email.setText("demo@example.com");
        login.findViewById(R.id.act_login_btn_login).performClick();
        TestSupport.waitFor(() -> "Not Found".equals(TestSupport.shownMessage()));

        // With islogin set to true, the splash tries its automatic login against the same failing
        // URL.
        new Preferences(login).storeValue_inSharedPrefereces("islogin", true);
        // The dialog count taken beforehand lets the wait spot the splash's new dialog, and no
        // screen is started.
        int shown = ShadowDialog.getShownDialogs().size();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
        assertEquals("Not Found", TestSupport.shownMessage());
        assertNull(TestSupport.startedBy(splash));
    }

    @Test
    public void unknownUserIsToldSo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.act_login_edt_email);
        TestSupport.waitFor(() -> email.getHint() != null);
        email.setText("nobody@example.com");
        login.findViewById(R.id.act_login_btn_login).performClick();
        // The server's reply text for an unknown email is shown as is.
        TestSupport.waitFor(() -> "User not registered".equals(TestSupport.shownMessage()));
        assertNull(TestSupport.startedBy(login));
    }
}
