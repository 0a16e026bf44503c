/*
 * Tests the review and screenshot jobs, where each host activity shows tabs backed by fragments
 * with lists. The helpers review and pick drive a task from the first tab through to its
 * submission. After a good submission the ViewPager must be on the history tab with UPDATE cleared
 * and one pending row. After a bad one, a message appears and the pager stays at tab 0. viewPager
 * and UPDATE are static, so they are read through the activity classes, not the instances.
 */
package com.normelor.gawsacsegap.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.TestSupport;
import com.normelor.gawsacsegap.activity.ReviewListActivity;
import com.normelor.gawsacsegap.activity.UploadScreenListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import backend.BackendServer;

/** Jobs 16 and 17: a review and a screenshot sent from their tabs, then listed pending. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
    /**
     * Decoded once; the upload test expects these bytes to be accepted as an image, unlike the
     * plain text bytes in fileThatIsNoImageIsRefused.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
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

    /** The list of the tab's fragment, once it holds the given number of rows. */
    private static RecyclerView rows(AppCompatActivity activity, Class<? extends Fragment> tab, int count) {
        // A one-element array lets the lambda store the found list, since locals captured by a
        // lambda must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        TestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The fragments are searched again on every poll, since the tab may not be
                // attached on the first one; the last matching fragment wins.
                if (tab.isInstance(f)) list[0] = f.getView().findViewById(R.id.fragment_list_recycleView);
            }
            // A null adapter counts as not ready, rather than as zero rows.
            return list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count;
        });
        return list[0];
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) TestSupport.row(list, position).findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, int position) {
        TestSupport.row(list, position).performClick();
    }

    /** Waits for a dialog other than the given one and returns its message. */
    private static String nextMessage(Object before) {
        // Compares by identity, so the wait ends as soon as any other dialog has become the
        // latest.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return TestSupport.shownMessage();
    }

    private static void review(ReviewListActivity activity, String review) {
        // Row 0 of the task tab opens its app's Play Store link and a dialog with an edit box as
        // the first child of R.id.custom.
        tap(rows(activity, ReviewScreenFragment.class, 2), 0);
        Intent link = TestSupport.startedBy(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.reviewone", link.getDataString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(review);
        // The positive button submits whatever text was set, including the empty text used by
        // emptyReviewIsRefused.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pick(UploadScreenListActivity activity, byte[] bytes) {
        tap(rows(activity, UploadScreenFragment.class, 2), 1);
        // Tapping row 1 starts a GET_CONTENT request for images for a result, which the test
        // answers itself.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver shadow serves the given bytes for this uri; receiveResult then
        // delivers RESULT_OK with it, standing in for a picker.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void reviewIsSavedAndListedPending() {
        ReviewListActivity activity = Robolectric.buildActivity(ReviewListActivity.class).setup().get();
        review(activity, "Works well");
        RecyclerView history = rows(activity, ReviewHistoryFragment.class, 1);
        // After sending, the pager is on tab 1, the history, and UPDATE has been reset to false.
        assertEquals(1, ReviewListActivity.viewPager.getCurrentItem());
        assertFalse(ReviewListActivity.UPDATE);
        // The name view holds several lines; only the first, the app name, is compared.
        assertEquals("Review Me One", text(history, 0, R.id.txtName).split("\n")[0]);
        assertEquals("pending", text(history, 0, R.id.txtAmount));
    }

    @Test
    public void emptyReviewIsRefused() {
        ReviewListActivity activity = Robolectric.buildActivity(ReviewListActivity.class).setup().get();
        review(activity, "");
        assertEquals("Please enter your review", nextMessage(ShadowDialog.getLatestDialog()));
        // A refused review leaves the pager on tab 0.
        assertEquals(0, ReviewListActivity.viewPager.getCurrentItem());
    }

    @Test
    public void screenshotIsUploadedAndListedPending() {
        UploadScreenListActivity activity = Robolectric.buildActivity(UploadScreenListActivity.class).setup().get();
        pick(activity, PNG);
        RecyclerView history = rows(activity, UploadHistoryFragment.class, 1);
        assertEquals(1, UploadScreenListActivity.viewPager.getCurrentItem());
        assertFalse(UploadScreenListActivity.UPDATE);
        assertEquals("Shot App Two", text(history, 0, R.id.txtName).split("\n")[0]);
        assertEquals("pending", text(history, 0, R.id.txtAmount));
    }

    @Test
    public void fileThatIsNoImageIsRefused() {
        UploadScreenListActivity activity = Robolectric.buildActivity(UploadScreenListActivity.class).setup().get();
        // Taken before pick so that any dialog the upload opens counts as new.
        Object before = ShadowDialog.getLatestDialog();
        pick(activity, "not an image".getBytes());
        assertEquals("Please upload a PNG or JPEG image", nextMessage(before));
        // A refused file leaves the pager on tab 0.
        assertEquals(0, UploadScreenListActivity.viewPager.getCurrentItem());
    }
}
