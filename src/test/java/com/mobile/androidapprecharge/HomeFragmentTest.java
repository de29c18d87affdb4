/*
 * Tests the home screen, MainActivity, against the local AepsServer: wallets, refresh and sync,
 * service tiles, the report grid, shortcuts and the drawer. home seeds the signed-in preferences,
 * builds the activity and waits for its first server refresh, so every check starts after the
 * server has answered. The user name, password and type passed in choose the server's answer: a
 * good session, a refused refresh, an OTP login, a user without KYC, or a different report grid.
 * started consumes the next started intent, so each click is checked once, in order.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

public class HomeFragmentTest extends ServerTestBase {
    /** The main screen of a signed-in user, once its refresh has answered. */
    private MainActivity home(String username, String password, String usertype) throws Exception {
        signedIn(username, password, usertype);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The refresh either shows img_syncH or finishes the activity after a logout or an OTP
        // login, so either one ends the wait.
        waitFor(() -> main.findViewById(R.id.img_syncH).getVisibility() == View.VISIBLE || main.isFinishing());
        return main;
    }

    private static String started(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // This gives the short class name (".SignIn") for explicit intents, the action for
        // implicit ones, and null when nothing was started. getNextStartedActivity removes the
        // intent from the queue.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
    }

    private static void assertKycDialogOpensMyKyc(MainActivity main) {
        Dialog kyc = ShadowDialog.getLatestDialog();
        assertTrue(kyc.isShowing());
        // The KYC dialog's positive button must lead to ActivityMyKYC.
        kyc.findViewById(R.id.button_positive).performClick();
        assertEquals(".ActivityMyKYC", started(main));
    }

    @Test
    public void syncShowsTheServersNewBalance() throws Exception {
        final MainActivity main = home("asha", "asha@123", "Retailer");
        final TextView uWallet = main.findViewById(R.id.uWallet);
        assertEquals("\u20b9 250.00", uWallet.getText().toString());
        // These values are already URL-encoded, as WebServicePost sends them. The withdrawal
        // credits 100 on the server while the screen still shows 250.00.
        HashMap<String, String> withdrawal = new HashMap<>();
        withdrawal.put("UserName", "asha");
        withdrawal.put("Password", "asha%40123");
        withdrawal.put("type", "WAP");
        withdrawal.put("aadhaarno", "234567890123");
        withdrawal.put("bankid", "607094");
        withdrawal.put("piddata", "%3CPidData%2F%3E");
        withdrawal.put("fCount", "1");
        withdrawal.put("nmPoints", "32");
        withdrawal.put("amount", "100");
        // A one-element array lets the anonymous listener hand the answer back to the test thread.
        final String[] answer = new String[1];
        new WebServicePost(main, server.url() + "aepsinstantpay.aspx", withdrawal, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                answer[0] = responseData;
            }

            @Override
            public void onError() {
            }
        }).execute();
        waitFor(() -> answer[0] != null);

        tapWord(main.findViewById(R.id.toolbar), "Sync");
        // Lets delayed main-looper work up to one second run before the test waits for the
        // refreshed balance of 250.00 plus 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> uWallet.getText().toString().equals("\u20b9 350.00"));
        assertEquals("350.00", prefs().getString("Balance3", null));
    }

    @Test
    public void aRefusedRefreshLogsOut() throws Exception {
        // The server refuses the stored password, so the refresh logs the user out: it toasts,
        // clears Username and opens SignIn.
        MainActivity main = home("asha", "changed", "Retailer");
        assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("Username", null));
        assertEquals(".SignIn", started(main));
    }

    @Test
    public void aLoginThatAsksForAnOtpOpensOtpClass() throws Exception {
        // This user's login needs an OTP, so home hands a six-digit otp extra to OtpClass and
        // finishes.
        MainActivity main = home("omkar", "omkar@123", "Retailer");
        Intent otp = shadowOf(main).getNextStartedActivity();
        assertEquals(OtpClass.class.getName(), otp.getComponent().getClassName());
        assertTrue(otp.getStringExtra("otp").matches("\\d{6}"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theApiListIsSaved() throws Exception {
        home("asha", "asha@123", "Retailer");
        waitFor(() -> prefs().getString("APIData", null) != null);
        assertEquals("<APIs><api>Recharge API</api><api>Bill Payment API</api></APIs>", prefs().getString("APIData", null));
    }

    @Test
    public void reportGridFollowsTheUserType() throws Exception {
        // A distributor gets 12 report tiles, while the retailer in SignInTest gets 7. Tile 3
        // opens RetailerList. Tile 2 starts nothing for this user without KYC and shows the KYC
        // dialog instead.
        MainActivity main = home("dinesh", "dinesh@123", "Distributor");
        GridView reports = main.findViewById(R.id.grid_view_image_text1);
        assertEquals(12, reports.getAdapter().getCount());
        assertEquals("Retailer List", reports.getAdapter().getItem(3));
        reports.performItemClick(null, 3, 3);
        assertEquals(".RetailerList", started(main));
        reports.performItemClick(null, 2, 2);
        assertNull(started(main));
        assertKycDialogOpensMyKyc(main);
    }

    @Test
    public void user2GetsItsOwnReportsAndNoServiceTiles() throws Exception {
        MainActivity main = home("uma", "uma@123", "User2");
        // User2 gets six report tiles, and rvService is left without an adapter.
        assertEquals(6, ((GridView) main.findViewById(R.id.grid_view_image_text1)).getAdapter().getCount());
        assertNull(((RecyclerView) main.findViewById(R.id.rvService)).getAdapter());
    }

    @Test
    public void moreShowsTheRestOfTheServices() throws Exception {
        MainActivity main = home("asha", "asha@123", "Retailer");
        RecyclerView services = main.findViewById(R.id.rvService);
        // Child 11 is the More tile. Tapping it grows the list to 21 tiles, and the short idle
        // lets the new rows be laid out before child 20 is read.
        services.getChildAt(11).performClick();
        assertEquals(21, services.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Bus", ((TextView) services.getChildAt(20).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void addMoneyFollowsKycAndGateway() throws Exception {
        // The add-money button depends on the user. It is hidden for a reseller, asks for KYC from
        // the distributor, toasts for User2, and opens ActivityAddmoney for the retailer.
        assertEquals(View.GONE, home("rohan", "rohan@123", "Reseller").findViewById(R.id.add_money).getVisibility());

        MainActivity main = home("dinesh", "dinesh@123", "Distributor");
        main.findViewById(R.id.add_money).performClick();
        assertKycDialogOpensMyKyc(main);

        main = home("uma", "uma@123", "User2");
        main.findViewById(R.id.add_money).performClick();
        assertEquals("Service Not Available", ShadowToast.getTextOfLatestToast());

        main = home("asha", "asha@123", "Retailer");
        main.findViewById(R.id.add_money).performClick();
        assertEquals(".ActivityAddmoney", started(main));
    }

    @Test
    public void sendMoneyNeedsKyc() throws Exception {
        // Send money shows the KYC dialog for the distributor and opens SendMoney for the
        // retailer.
        MainActivity main = home("dinesh", "dinesh@123", "Distributor");
        main.findViewById(R.id.SendMoney).performClick();
        assertKycDialogOpensMyKyc(main);

        main = home("asha", "asha@123", "Retailer");
        main.findViewById(R.id.SendMoney).performClick();
        assertEquals(".SendMoney", started(main));
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        MainActivity main = home("asha", "asha@123", "Retailer");
        main.findViewById(R.id.Notification).performClick();
        assertEquals(".Notification", started(main));
        main.findViewById(R.id.Passbook).performClick();
        assertEquals(".ActivityAccountReport", started(main));
        main.findViewById(R.id.ll_bt_profile).performClick();
        assertEquals(".EditProfile", started(main));
    }

    @Test
    public void whatsAppOpensTheChatOrIsHidden() throws Exception {
        MainActivity main = home("asha", "asha@123", "Retailer");
        // For the retailer the icon opens an ACTION_VIEW link to a chat. For the distributor the
        // icon is hidden.
        main.findViewById(R.id.iv_whatsapp).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://wa.me/919822222222", chat.getDataString());

        main = home("dinesh", "dinesh@123", "Distributor");
        assertEquals(View.GONE, main.findViewById(R.id.iv_whatsapp).getVisibility());
    }

    @Test
    public void theDrawersAePSItemOpensAePS() throws Exception {
        MainActivity main = home("asha", "asha@123", "Retailer");
        com.google.android.material.navigation.NavigationView drawer = main.findViewById(R.id.nav_view);
        // The drawer item is fired through the menu, which runs the same handler a tap would.
        drawer.getMenu().performIdentifierAction(R.id.nav_aeps, 0);
        assertEquals(".AadhaarATMICICI", started(main));
    }
}
