/*
 * Tests the support flow: a title is picked from a dialog list, and a question is sent that
 * becomes a ticket on the backend. The tickets are then read in the history and answer screens.
 * The helpers open and ask hold the shared steps. The tests check results both on screen and in
 * the user's tickets array on the server.
 */
package com.normelor.gawsacsegap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds SupportActivity and waits until the latest dialog shown during setup has closed, so
     * later taps meet a loaded screen.
     */
    private SupportActivity open() {
        SupportActivity a = Robolectric.buildActivity(SupportActivity.class).setup().get();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static String text(SupportAnswerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a title, asks the question; returns the reply dialog. */
    private AlertDialog ask(SupportActivity a, int row, String question) {
        // Tapping the title opens a dialog listing three titles; row 1 is Transfer problem, as the
        // first test shows.
        a.findViewById(R.id.act_support_txt_title).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        // getView builds the row view directly, and clicking it picks that title.
        list.getAdapter().getView(row, null, list).performClick();
        ((EditText) a.findViewById(R.id.act_support_edt_box)).setText(question);
        a.findViewById(R.id.act_support_btn_request).performClick();
        // The reply comes later, so the helper waits until the latest dialog is an AlertDialog and
        // returns it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void requestCreatesTicketAndOkOpensHistory() {
        SupportActivity a = open();
        AlertDialog reply = ask(a, 1, "Where are my points?");
        assertTrue(((TextView) reply.findViewById(android.R.id.message)).getText().toString().contains("ticket"));
        // The positive button leads to the history; idling the main looper lets the click's work
        // finish before startedBy is read.
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SupportHistoryActivity.class.getName(), TestSupport.startedBy(a).getComponent().getClassName());
        JsonObject ticket = server.user("demo@example.com").getAsJsonArray("tickets").get(0).getAsJsonObject();
        // Title and question are joined with | so one comparison checks both stored fields.
        assertEquals("Transfer problem|Where are my points?", ticket.get("title").getAsString() + "|" + ticket.get("question").getAsString());
    }

    @Test
    public void missingTitleOrDescriptionIsRefused() {
        // A description without a title, then a title without a description: each gives its own
        // toast.
        SupportActivity a = open();
        ((EditText) a.findViewById(R.id.act_support_edt_box)).setText("Help");
        a.findViewById(R.id.act_support_btn_request).performClick();
        assertEquals("Please select the Title", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.act_support_txt_title)).setText("Other");
        ((EditText) a.findViewById(R.id.act_support_edt_box)).setText("");
        a.findViewById(R.id.act_support_btn_request).performClick();
        assertEquals("Please Enter the Description", ShadowToast.getTextOfLatestToast());
        // has returns false because no request reached the backend, so no tickets array was
        // created.
        assertFalse(server.user("demo@example.com").has("tickets"));
    }

    @Test
    public void historyListsTicketsNewestFirstAndOpensEach() {
        SupportActivity a = open();
        // Two tickets are made; the first is then edited on the server to solved with an answer.
        ask(a, 0, "First question").dismiss();
        ask(a, 2, "Second question").dismiss();
        JsonObject first = server.user("demo@example.com").getAsJsonArray("tickets").get(0).getAsJsonObject();
        first.addProperty("status", "solved");
        first.addProperty("answer", "Credited now");

        SupportHistoryActivity h = Robolectric.buildActivity(SupportHistoryActivity.class).setup().get();
        RecyclerView rcy = h.findViewById(R.id.act_task_recycleView);
        TestSupport.waitFor(() -> rcy.getAdapter().getItemCount() == 2);
        // History lists newest first, so position 0 is the second question; the unsolved ticket
        // carries the answer We are working hard.
        String[] expected = {"Second question", "First question"};
        String[] answers = {"We are working hard", "Credited now"};
        for (int i = 0; i < 2; i++) {
            TestSupport.row(rcy, i).performClick();
            Intent intent = TestSupport.startedBy(h);
            assertEquals(expected[i], intent.getStringExtra("question"));
            SupportAnswerActivity answer = Robolectric.buildActivity(SupportAnswerActivity.class, intent).setup().get();
            assertEquals(expected[i], text(answer, R.id.txtQuestion));
            // The answer screen's top bar shows the ticket number passed in the intent.
            assertEquals(intent.getStringExtra("ticket_no"), text(answer, R.id.act_topbar_txt_title));
            assertTrue(text(answer, R.id.txtAnswer).startsWith(answers[i]));
        }
    }
}
