/*
 * Exercises the social visit lists and the video screens against a fresh backend with a signed-in
 * user. Facebook and YouTube share visitFirstItem, which runs the whole visit cycle. That cycle
 * covers list load, tap, opened link, credit after 20 seconds on the main looper, and the refusal
 * of a second tap. The video tests follow a tap from the list into VideoShowActivity. They also
 * check that the Handler messages posted by these screens are gone once the screen is destroyed.
 */
package com.normelor.gawsacsegap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.TestSupport;
import com.normelor.gawsacsegap.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendServer;

/** Jobs 13, 14 and 18: Facebook and YouTube visits, and the videos. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private BackendServer server;
    private Preferences prefs;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        prefs = TestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fbVisitCreditsPointsOnceThenIsRefused() {
        // A credit of 5 points on the starting balance of 100 must give 105.
        visitFirstItem(FbActivity.class, "https://www.facebook.com/examplepage", "5", "105");
    }

    @Test
    public void youtubeVisitCreditsPointsOnceThenIsRefused() {
        // A credit of 4 points on 100 must give 104.
        visitFirstItem(YoutubeActivity.class, "https://www.youtube.com/watch?v=intro001", "4", "104");
    }

    @Test
    public void videoTapLoadsItsCodeInThePlayer() {
        VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
        RecyclerView rcy = list.findViewById(R.id.act_task_recycleView);
        // The list fills from the backend after setup, so the count is polled until both seeded
        // videos are present.
        TestSupport.waitFor(() -> rcy.getAdapter().getItemCount() == 2);
        assertEquals("How to transfer points", rowText(rcy, 1, R.id.txtName));
        TestSupport.row(rcy, 1).performClick();
        Intent started = TestSupport.startedBy(list);
        assertEquals(VideoShowActivity.class.getName(), started.getComponent().getClassName());
        // The intent the list started is replayed into a new VideoShowActivity, so the extras it
        // carries reach the player.
        ActivityController<VideoShowActivity> controller = Robolectric.buildActivity(VideoShowActivity.class, started).setup();
        assertEquals("M7lc1UVf-VE", ((YouTubePlayerView) controller.get().findViewById(R.id.youtube_view)).getVideoId());
        // handler is a private field read by reflection; a pending message with what 0 means the
        // ad loop is scheduled, and after destroy none may remain.
        Handler adLoop = ReflectionHelpers.getField(controller.get(), "handler");
        assertTrue(adLoop.hasMessages(0));
        controller.destroy();
        assertFalse("the ad loop ends with the screen", adLoop.hasMessages(0));
    }

    @Test
    public void fbUpdatePendingWhenTheScreenIsDestroyedIsDropped() {
        ActivityController<FbActivity> controller = Robolectric.buildActivity(FbActivity.class, new Intent().putExtra("title", "Tasks")).setup();
        FbActivity fb = controller.get();
        RecyclerView rcy = fb.findViewById(R.id.act_task_recycleView);
        TestSupport.waitFor(() -> rcy.getAdapter().getItemCount() == 2);
        TestSupport.row(rcy, 0).performClick();
        // Waits until the tap has scheduled the delayed update on fb.handler; destroying the
        // screen while it is still pending must remove it, so the update never runs.
        TestSupport.waitFor(() -> fb.handler.hasMessages(0));
        controller.destroy();
        assertFalse(fb.handler.hasMessages(0));
    }

    @Test
    public void noVideosShowsTheEmptyMessage() {
        // Index 1 is removed before index 0 so the second call still hits an existing element;
        // afterwards the seeded videos array is empty.
        server.seed().getAsJsonArray("videos").remove(1);
        server.seed().getAsJsonArray("videos").remove(0);
        VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
        TextView msg = list.findViewById(R.id.act_task_msg);
        // The progress dialog opened during loading is taken right after setup; its closing marks
        // that the empty reply has been handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals(list.getString(R.string.no_record), msg.getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.act_task_recycleView).getVisibility());
    }

    /** Taps the first item, checks the opened link and the credit 20 s later, then taps it again. */
    private void visitFirstItem(Class<? extends Activity> screen, String link, String points, String balance) {
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("title", "Tasks")).setup().get();
        RecyclerView rcy = activity.findViewById(R.id.act_task_recycleView);
        TestSupport.waitFor(() -> rcy.getAdapter().getItemCount() == 2);
        // Before the visit the row shows the points offered, formatted through visit_points.
        assertEquals(activity.getString(R.string.visit_points, points), rowText(rcy, 0, R.id.txtAmount));
        TestSupport.row(rcy, 0).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(link, TestSupport.startedBy(activity).getDataString());
        // Idling 20 seconds fires the delayed credit; both the stored balance and the row text,
        // now visit_done_today, must change before the top bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TestSupport.waitFor(() -> balance.equals(prefs.getVelue_fromSharedPreferences("balance", "str"))
                && rowText(rcy, 0, R.id.txtAmount).equals(activity.getString(R.string.visit_done_today, points)));
        assertEquals(balance, ((TextView) activity.findViewById(R.id.act_topbar_txt_point)).getText().toString());
        // A second tap the same day shows the fixed message and starts nothing.
        TestSupport.row(rcy, 0).performClick();
        assertEquals("You Alredy Complete Today Task", TestSupport.shownMessage());
        assertNull(TestSupport.startedBy(activity));
    }

    /**
     * Reads the text of one view inside the row at the given position.
     */
    private static String rowText(RecyclerView rcy, int position, int id) {
        return ((TextView) TestSupport.row(rcy, position).findViewById(id)).getText().toString();
    }
}
