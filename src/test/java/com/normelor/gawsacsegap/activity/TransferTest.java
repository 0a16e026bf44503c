package com.normelor.gawsacsegap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private static View row(RecyclerView rcy, int count, int i) {
        TestSupport.waitFor(() -> rcy.getAdapter().getItemCount() == count);
        rcy.measure(0, 0);
        rcy.layout(0, 0, 1000, 5000);
        return rcy.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the exchange row on the exchange list and opens the transfer screen it starts. */
    private TransferListActivity open(int exchange, String name) {
        TransferPointDetailActivity list = Robolectric.buildActivity(TransferPointDetailActivity.class).setup().get();
        View item = row(list.findViewById(R.id.act_task_recycleView), 2, exchange);
        assertEquals(name, text(item, R.id.txtName));
        item.performClick();
        Intent intent = TestSupport.startedBy(list);
        assertEquals(TransferListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TransferListActivity.class, intent).setup().get();
    }

    private void send(TransferListActivity a, String points) {
        ((EditText) a.findViewById(R.id.act_transfer_list_edt_account)).setText("9876543210");
        ((EditText) a.findViewById(R.id.act_transfer_list_edt_point)).setText(points);
        a.findViewById(R.id.act_transfer_list_btn_transfer).performClick();
    }

    private static String message() {
        TextView t = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return t == null ? "" : t.getText().toString();
    }

    @Test
    public void transfersLowerBalanceAndHistoryShowsComputedAmounts() {
        TransferListActivity a = open(0, "Paytm");
        assertEquals("Paytm", text(a.findViewById(R.id.act_transfer_list_linear_form), R.id.act_transfer_list_txt_name));
        send(a, "50");
        TestSupport.waitFor(() -> "150".equals(prefs.getVelue_fromSharedPreferences("balance", "str")));
        a = open(1, "Bank Transfer");
        send(a, "100");
        TestSupport.waitFor(() -> "50".equals(prefs.getVelue_fromSharedPreferences("balance", "str")));
        assertEquals("50", server.user("demo@example.com").get("balance").getAsString());
        RecyclerView rcy = a.findViewById(R.id.act_transfer_list_recycleView);
        View flat = row(rcy, 2, 0), percent = row(rcy, 2, 1);
        assertTrue(text(flat, R.id.txtStatus).endsWith("Pending"));
        assertEquals("Amount 10.00", text(flat, R.id.txtAmount));
        assertEquals("Transaction Charges are 5 Rupees", text(flat, R.id.txtCharge));
        assertEquals("Charge Amount 5.00", text(flat, R.id.txtChargeAmount));
        assertTrue(text(flat, R.id.txtFinalAmount).startsWith("Final Amount is 5.00"));
        assertEquals("Amount 5.00", text(percent, R.id.txtAmount));
        assertEquals("Transaction Charges are 2%", text(percent, R.id.txtCharge));
        assertEquals("Charge Amount 0.10", text(percent, R.id.txtChargeAmount));
        assertTrue(text(percent, R.id.txtFinalAmount).startsWith("Final Amount is 4.90"));
    }

    @Test
    public void outOfLimitPointsAreRefusedByTheForm() {
        TransferListActivity a = open(0, "Paytm");
        send(a, "5");
        assertEquals("Please enter points between 10 and 1000", ShadowToast.getTextOfLatestToast());
        send(a, "1001");
        assertEquals("Please enter points between 10 and 1000", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.user("demo@example.com").getAsJsonArray("transfers").size());
    }

    @Test
    public void morePointsThanTheBalanceAreRefusedByTheBackend() {
        TransferListActivity a = open(0, "Paytm");
        send(a, "500");
        TestSupport.waitFor(() -> message().equals("Not enough points"));
        assertEquals("200", prefs.getVelue_fromSharedPreferences("balance", "str"));
    }

    @Test
    public void whatsAppSharesARowOrSaysNotFound() {
        TransferListActivity a = open(0, "Paytm");
        send(a, "50");
        View share = row(a.findViewById(R.id.act_transfer_list_recycleView), 1, 0).findViewById(R.id.layoutWhatsApp);
        share.performClick();
        assertEquals("WhatsApp Not Found In your Phone", message());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(whatsApp);
        share.performClick();
        Intent sent = TestSupport.startedBy(a);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("TransactionId: TX"));
    }
}
