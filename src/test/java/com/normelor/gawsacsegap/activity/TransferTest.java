/*
 * Tests point transfers for a demo user who starts with 200 points. The balance is set on the
 * server before signIn, so the signed-in app state starts from 200. Each test picks an exchange
 * from TransferPointDetailActivity through open and fills the transfer form with send. It then
 * checks the stored balance through balance, or the reply shown on screen. History rows are read
 * as one joined string through texts.
 */
package com.normelor.gawsacsegap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private BackendServer server;
    private Preferences prefs;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        server.user("demo@example.com").addProperty("balance", "200");
        prefs = TestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for exactly count rows before taking row i, because the lists fill after the screen is
     * built.
     */
    private static View row(RecyclerView rcy, int count, int i) {
        TestSupport.waitFor(() -> rcy.getAdapter().getItemCount() == count);
        return TestSupport.row(rcy, i);
    }

    private static String texts(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        // Joins the text of each view with | in the order given, so one row gives one string for a
        // single startsWith check.
        for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(((TextView) v.findViewById(id)).getText());
        return b.toString();
    }

    private TransferListActivity open(int exchange, String name) {
        TransferPointDetailActivity list = Robolectric.buildActivity(TransferPointDetailActivity.class).setup().get();
        // Of the two exchanges, position 0 is Paytm and position 1 is Bank Transfer.
        View item = row(list.findViewById(R.id.act_task_recycleView), 2, exchange);
        assertEquals(name, texts(item, R.id.txtName));
        item.performClick();
        Intent intent = TestSupport.startedBy(list);
        assertEquals(TransferListActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a new TransferListActivity so its extras reach the
        // form.
        return Robolectric.buildActivity(TransferListActivity.class, intent).setup().get();
    }

    private void send(TransferListActivity a, String points) {
        ((EditText) a.findViewById(R.id.act_transfer_list_edt_account)).setText("9876543210");
        ((EditText) a.findViewById(R.id.act_transfer_list_edt_point)).setText(points);
        a.findViewById(R.id.act_transfer_list_btn_transfer).performClick();
    }

    private void balance(String expected) {
        TestSupport.waitFor(() -> expected.equals(prefs.getVelue_fromSharedPreferences("balance", "str")));
    }

    @Test
    public void transfersLowerBalanceAndHistoryShowsComputedAmounts() {
        // Trace: 200 minus 50 leaves 150, then minus 100 leaves 50.
        TransferListActivity a = open(0, "Paytm");
        send(a, "50");
        balance("150");
        a = open(1, "Bank Transfer");
        send(a, "100");
        balance("50");
        RecyclerView rcy = a.findViewById(R.id.act_transfer_list_recycleView);
        int[] ids = {R.id.txtStatus, R.id.txtAmount, R.id.txtCharge, R.id.txtChargeAmount, R.id.txtFinalAmount};
        // Row 0 is the 100-point transfer: Amount 10.00, flat 5 charge, final 10.00 − 5 = 5.00.
        // Row 1 is the 50-point one: 5.00 with 2%, so charge 5.00 × 0.02 = 0.10 and final 4.90.
        // Ten points make one unit of amount.
        assertTrue(texts(row(rcy, 2, 0), ids).startsWith("Your Transaction is Pending|Amount 10.00|Transaction Charges "
                + "are 5 Rupees|Charge Amount 5.00|Final Amount is 5.00"));
        assertTrue(texts(row(rcy, 2, 1), ids).startsWith("Your Transaction is Pending|Amount 5.00|Transaction Charges "
                + "are 2%|Charge Amount 0.10|Final Amount is 4.90"));
    }

    @Test
    public void outOfLimitPointsAreRefusedByTheForm() {
        TransferListActivity a = open(0, "Paytm");
        // 5 is below the lower limit of 10, so the form refuses it and the server balance stays
        // 200.
        send(a, "5");
        assertEquals("Please enter points between 10 and 1000", ShadowToast.getTextOfLatestToast());
        assertEquals("200", server.user("demo@example.com").get("balance").getAsString());
    }

    @Test
    public void morePointsThanTheBalanceAreRefusedByTheBackend() {
        TransferListActivity a = open(0, "Paytm");
        // 500 is inside the form's 10 to 1000 range but above the 200 balance, so only the backend
        // refuses it.
        send(a, "500");
        TestSupport.waitFor(() -> "Not enough points".equals(TestSupport.shownMessage()));
        balance("200");
    }

    @Test
    public void whatsAppSharesARowOrSaysNotFound() {
        TransferListActivity a = open(0, "Paytm");
        send(a, "50");
        // The share view is taken from a row while a is current; open then builds another screen,
        // so the later click checks which context shows the dialog.
        View share = row(a.findViewById(R.id.act_transfer_list_recycleView), 1, 0).findViewById(R.id.layoutWhatsApp);
        open(1, "Bank Transfer");
        share.performClick();
        assertEquals("WhatsApp Not Found In your Phone", TestSupport.shownMessage());
        Context shownOn = ShadowDialog.getLatestDialog().getContext();
        // A dialog's context may be wrapped, so ContextWrapper layers are peeled off until the
        // Activity underneath.
        while (!(shownOn instanceof Activity)) {
            shownOn = ((ContextWrapper) shownOn).getBaseContext();
        }
        assertSame("the row's own screen shows the dialog", a, shownOn);
        // Installing a package named com.whatsapp through the PackageManager shadow makes the
        // second click send an intent instead of refusing.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(info);
        share.performClick();
        Intent sent = TestSupport.startedBy(a);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("TransactionId: TX"));
    }
}
