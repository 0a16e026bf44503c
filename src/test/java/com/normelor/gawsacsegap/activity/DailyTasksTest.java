/*
 * Drives the daily-task screens against the backend: each test starts a fresh server, signs the
 * seed's user in, then edits that user's JSON to set counters or a block before opening a screen.
 * option works out the right answer from what the screen shows and the seed, so tests can answer
 * rightly or wrongly and then check the balance in the top bar, in preferences and on the server,
 * starting from 100 points.
 */
package com.normelor.gawsacsegap.activity;

import static com.normelor.gawsacsegap.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.TestSupport;
import com.normelor.gawsacsegap.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DailyTasksTest {
    private BackendServer server;
    private Preferences prefs;
    /**
     * The server's own record of the signed-in user: tests write counters into it and read it back
     * to see what the backend stored.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        prefs = TestSupport.signIn();
        user = server.user("demo@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hubUnlocksTilesAndRefusesAUsedUpOne() {
        // Five spins already used today: the spin tile should refuse while the quiz tile unlocks.
        user.addProperty("today_spin", "5");
        SwipeTaskActivity hub = open(SwipeTaskActivity.class, "title", "Daily Task");
        // The quiz lock image going away shows that the hub's status reply has been applied.
        waitFor(() -> hub.findViewById(R.id.swipetask_img_lock_quiz).getVisibility() == View.GONE);
        hub.findViewById(R.id.swipetask_img_rel_lock_quiz).performClick();
        assertEquals(ColorQuizActivity.class.getName(), TestSupport.startedBy(hub).getComponent().getClassName());
        hub.findViewById(R.id.swipetask_rel_lock_spin).performClick();
        assertEquals(hub.getString(R.string.today_task_done), TestSupport.shownMessage());
    }

    @Test
    public void spinCreditsTheSliceItStopsOnAndClosesAtTheLimit() {
        SpinActivity back = open(SpinActivity.class, "subtitle", "Spin Task");
        back.findViewById(R.id.act_topbar_img_back).performClick();
        assertTrue(back.isFinishing());

        // Set on both sides: the server counts on from 4, and the same 4 is stored locally for the
        // screen, so one spin reaches 5.
        user.addProperty("today_spin", "4");
        prefs.storeValue_inSharedPrefereces("today_spin", "4");
        SpinActivity spin = open(SpinActivity.class, "subtitle", "Spin Task");
        spin.findViewById(R.id.spin_activity_btn_go).performClick();
        // Advancing the main looper clock by six seconds lets the wheel stop before its rotation
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        float turned = spin.findViewById(R.id.luckyWheel).getRotation() % 360;
        // Picks the slice from the resting angle: with 8 slices of 45 degrees, a rotation of 100
        // gives (360 - 100) % 360 = 260, and 260 / 45 = 5.78, so slice 5; a rotation of 0 gives
        // slice 0. That slice's text is the points won.
        String won = spin.data.get((int) (((360 - turned) % 360) / (360f / spin.data.size()))).text;
        assertEquals("+" + won, text(spin, R.id.spin_activity_txt_win));
        waitFor(spin::isFinishing);
        // The credited balance is the starting 100 plus the slice value, checked both in
        // preferences and in the top bar.
        String balance = String.valueOf(100 + Integer.parseInt(won));
        assertEquals(balance, prefs.getVelue_fromSharedPreferences("balance", "str"));
        assertEquals(balance, text(spin, R.id.act_topbar_txt_point));
        assertEquals("5", user.get("today_spin").getAsString());
    }

    @Test
    public void rightColourIsCreditedAndAWrongOneIsNot() {
        ColorQuizActivity quiz = open(ColorQuizActivity.class, "subtitle", "Color Match");
        assertEquals("Color Match", text(quiz, R.id.act_topbar_txt_title));
        option(quiz, false).performClick();
        assertEquals(quiz.getString(R.string.wrong_answer), TestSupport.shownMessage());
        assertEquals("100", user.get("balance").getAsString());
        option(quiz, true).performClick();
        // One right colour credits 2 points, so the top bar goes from 100 to 102.
        waitFor(() -> "102".equals(text(quiz, R.id.act_topbar_txt_point)));
        assertEquals("1", prefs.getVelue_fromSharedPreferences("today_color_quiz", "str"));
        assertEquals("You won 2 points", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoAndEmojiAskAndReportTheirOwnType() {
        // LogoActivity and EmozisQuizActivity fit ColorQuizActivity variables, so both extend it
        // and option works on them unchanged.
        ColorQuizActivity logo = open(LogoActivity.class, "subtitle", "Quiz");
        option(logo, true).performClick();
        waitFor(() -> "1".equals(user.get("today_impression").getAsString()));
        assertEquals(View.GONE, logo.findViewById(R.id.act_quiz_view_color).getVisibility());
        ColorQuizActivity emoji = open(EmozisQuizActivity.class, "subtitle", "Find Emoji");
        option(emoji, true).performClick();
        waitFor(() -> "1".equals(user.get("today_emoji_quiz").getAsString()));
        // Two right answers of 2 points each take the server balance from 100 to 104.
        assertEquals("104", user.get("balance").getAsString());
    }

    @Test
    public void backendRefusesTheDailyLimitAndABlockedUser() {
        user.addProperty("today_emoji_quiz", "5");
        ColorQuizActivity quiz = open(EmozisQuizActivity.class, "subtitle", "Find Emoji");
        option(quiz, true).performClick();
        waitFor(() -> "Today's limit is over".equals(TestSupport.shownMessage()));
        // Only the server's record is blocked, so the app learns of it through the next reply and
        // stores it in preferences.
        user.addProperty("block_status", "block");
        option(quiz, true).performClick();
        waitFor(() -> "You are blocked".equals(TestSupport.shownMessage()));
        assertEquals("block", prefs.getVelue_fromSharedPreferences("block_status", "str"));
        assertEquals("100", user.get("balance").getAsString());
    }

    private static <T extends Activity> T open(Class<T> screen, String key, String value) {
        // setup runs the activity through to resumed, with the single extra it is opened with.
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, value)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Once a question has loaded, the option a user picks to answer it rightly or wrongly. */
    private Button option(ColorQuizActivity quiz, boolean right) {
        // Waits until no progress dialog is showing and the first option has text, that is, until
        // the question reply has been drawn.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing())
                && text(quiz, R.id.act_quiz_btn_option1).length() > 0);
        String question = text(quiz, R.id.act_quiz_txt_question), answer = null;
        View swatch = quiz.findViewById(R.id.act_quiz_view_color);
        // A visible swatch means a colour question: its background colour is matched against each
        // seeded hex value to find that colour's name.
        if (swatch.getVisibility() == View.VISIBLE) {
            for (JsonElement e : server.seed().getAsJsonArray("colors")) {
                if (((ColorDrawable) swatch.getBackground()).getColor() == Color.parseColor(e.getAsJsonObject().get("hex").getAsString())) {
                    answer = e.getAsJsonObject().get("name").getAsString();
                }
            }
        } else if (question.startsWith("Find")) {
            for (JsonElement e : server.seed().getAsJsonArray("emojis")) {
                if (question.endsWith(" " + e.getAsJsonObject().get("word").getAsString())) {
                    answer = e.getAsJsonObject().get("emoji").getAsString();
                }
            }
        } else {
            String[] sum = question.split(" ");
            answer = String.valueOf(Integer.parseInt(sum[0]) + Integer.parseInt(sum[2]));
        }
        for (int id : new int[]{R.id.act_quiz_btn_option1, R.id.act_quiz_btn_option2, R.id.act_quiz_btn_option3, R.id.act_quiz_btn_option4}) {
            Button button = quiz.findViewById(id);
            // Returns the first button whose match with the answer equals right: the correct one
            // for true, the first other one for false. If no answer was found, true fails below
            // and false returns option 1.
            if (button.getText().toString().equals(answer) == right) {
                return button;
            }
        }
        throw new AssertionError("no such option");
    }
}
