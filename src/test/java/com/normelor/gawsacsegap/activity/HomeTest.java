/*
 * Drives the home screens under Robolectric against a backend started fresh for each test, with a
 * user already signed in. setUp keeps the Preferences that signIn returns, so tests can read the
 * values the app writes there. Each test builds its own activity or service and acts through views
 * or direct calls. It then checks the next started activity, the shown message, the stored
 * preferences or the backend's user record. tearDown stops the server after every test, pairing
 * with the start in setUp.
 */
package com.normelor.gawsacsegap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.RemoteMessage;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.TestSupport;
import com.normelor.gawsacsegap.firebase.FirebaseMessagingService;
import com.normelor.gawsacsegap.utils.UpdateWallet;
import com.normelor.gawsacsegap.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** Dashboard, wallet polling, the task menu, push messages, ads and the block dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Backend for the current test; tests edit its user record directly to change what the app
     * will fetch next.
     */
    private BackendServer server;
    /**
     * The store the app writes balance, block_status, wifi_status and gcm_id into, read back here
     * through getVelue_fromSharedPreferences.
     */
    private Preferences preferences;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        preferences = TestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dashboardShowsTheBalanceAndOpensEachScreen() {
        // setup() runs create, start and resume, so the top bar is already filled; 100 is the
        // signed-in demo user's starting balance, the same value StartTest's login expects.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals("100", ((TextView) dashboard.findViewById(R.id.act_topbar_txt_point)).getText().toString());
        // buttons and screens are parallel arrays: index i of one must match index i of the other,
        // or the loop pairs a button with the wrong screen.
        int[] buttons = {R.id.act_dashboard_btn_task, R.id.act_dashboard_btn_video, R.id.act_dashboard_btn_transfer, R.id.act_dashboard_btn_support};
        Class<?>[] screens = {TaskActivity.class, VideoActivity.class, TransferPointDetailActivity.class, SupportActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each click is checked right away with startedBy, so every button has to start its
            // screen within the click itself.
            dashboard.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), TestSupport.startedBy(dashboard).getComponent().getClassName());
        }
    }

    @Test
    public void walletPollKeepsTheBalanceFresh() {
        // The server balance becomes 150 and the service is run once by hand, which covers a
        // single fetch.
        server.user("demo@example.com").addProperty("balance", "150");
        Robolectric.buildIntentService(UpdateWallet.class, new Intent()).create().handleIntent();
        TestSupport.waitFor(() -> "150".equals(preferences.getVelue_fromSharedPreferences("balance", "str")));
        server.user("demo@example.com").addProperty("balance", "160");
        // Advancing the main looper clock by 30 seconds runs the delayed messages due by then; the
        // second change to 160 arrives only that way, so the service must keep polling on a timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestSupport.waitFor(() -> "160".equals(preferences.getVelue_fromSharedPreferences("balance", "str")));
    }

    @Test
    public void menuFollowsTheArrayOrderAndOpensTheInstallList() {
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        RecyclerView list = task.findViewById(R.id.act_task_recycleView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) TestSupport.row(list, i).findViewById(R.id.txtName)).getText().toString());
        }
        // The names must match this exact order; position 2 is Install Task, which is why the
        // click below expects GeneralInstallTaskActivity.
        assertEquals(List.of("Daily Task", "Review Task", "Install Task", "Screenshot Task", "YouTube Task", "Facebook Task"), names);
        TestSupport.row(list, 2).performClick();
        assertEquals(GeneralInstallTaskActivity.class.getName(), TestSupport.startedBy(task).getComponent().getClassName());
    }

    @Test
    public void blockedUserIsRefusedAndGetsNoAds() {
        // The block flag is stored before the activity is built, so the check runs during setup:
        // the message shows at once and no ad is added to the bottom container.
        preferences.storeValue_inSharedPrefereces("block_status", "block");
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals(task.getString(R.string.u_r_block_contact_support), TestSupport.shownMessage());
        assertEquals(0, ((LinearLayout) task.findViewById(R.id.act_task_linear_bottom)).getChildCount());
        // Tapping a row while blocked repeats the same message, and startedBy returns null because
        // no screen was started.
        TestSupport.row(task.findViewById(R.id.act_task_recycleView), 0).performClick();
        assertEquals(task.getString(R.string.u_r_block_contact_support), TestSupport.shownMessage());
        assertNull(TestSupport.startedBy(task));
    }

    @Test
    public void bannersStepThroughTheLoginsIdsAndStayAwayOnWifi() {
        // Three separate builds each read the first child of the bottom container; the result
        // banner-1, banner-2, banner-1 shows the ad unit alternates on each new screen and wraps
        // after the second id.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
            ids.add(((AdView) ((LinearLayout) task.findViewById(R.id.act_task_linear_bottom)).getChildAt(0)).getAdUnitId());
        }
        assertEquals(List.of("banner-1", "banner-2", "banner-1"), ids);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // With Wi-Fi marked connected through its shadow, the next screen adds no banner and
        // records wifi_status as 1.
        shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
        TaskActivity onWifi = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) onWifi.findViewById(R.id.act_task_linear_bottom)).getChildCount());
        assertEquals("1", preferences.getVelue_fromSharedPreferences("wifi_status", "str"));
    }

    @Test
    public void pushTokenAndMessagesGoThroughTheService() {
        List<Intent> received = new ArrayList<>();
        // One receiver collects both actions in arrival order, so received[0] and received[1] rely
        // on the token being handled before the message.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("pushNotification"));

        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        service.onNewToken("token-1");
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Hello")));
        // Idling the main looper delivers the queued local broadcasts before the list and
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        assertEquals("registrationComplete", received.get(0).getAction());
        assertEquals("Hello", received.get(1).getStringExtra("message"));

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One message leaves exactly one posted notification; clearNotifications removes it again.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        FirebaseMessagingService.clearNotifications(context);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Signing in again after the token arrived sends the stored gcm_id to the backend, which
        // must then hold token-1 for the user.
        TestSupport.signIn();
        assertEquals("token-1", server.user("demo@example.com").get("gcm_id").getAsString());
    }
}
