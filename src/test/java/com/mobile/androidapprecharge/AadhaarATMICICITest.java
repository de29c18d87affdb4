/*
 * Drives the AePS screen through Robolectric against the local AepsServer. Each test seeds a
 * signed-in user, opens AadhaarATMICICI, fills its form through the helpers and then reads back
 * the dialogs, toasts and activities the screen starts. The helpers must run in form order,
 * because the screen checks its fields top to bottom, both when a device is picked and on submit.
 * transact chains them and answers the capture chooser with PID_DATA, after which the screen talks
 * to the server. Server answers arrive off the main thread, so every server-driven check goes
 * through waitFor instead of a single looper idle.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AadhaarATMICICITest extends ServerTestBase {
    /** What an RD service answers for a good capture. */
    static final String PID_DATA = "<?xml version=\"1.0\"?><PidData><Resp errCode=\"0\" errInfo=\"Success\" fCount=\"1\" fType=\"0\""
            + " nmPoints=\"32\" qScore=\"78\"/><DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.AND.001\" rdsVer=\"1.0.8\" mi=\"MFS100\""
            + " mc=\"MIIEGDCCAwCg\" dc=\"a1b2c3d4\"><additional_info><Param name=\"srno\" value=\"2000123\"/></additional_info>"
            + "</DeviceInfo><Skey ci=\"20250923\">c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"X\">ZGF0YQ==</Data></PidData>";

    /** The AePS screen as the drawer opens it, with location allowed. */
    private AadhaarATMICICI aeps(String onboarding) {
        signedIn("asha", "asha@123", "Retailer");
        // This runs after signedIn, which always writes AePSOnboarding as true, so this call
        // decides the final value; "false" sends the screen to onboarding instead of its form.
        prefs().edit().putString("AePSOnboarding", onboarding).commit();
        // The permission is granted before the activity is built, because the location gate runs
        // while the screen is set up. The GPS provider stays as Robolectric has it unless a test
        // turns it off first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() takes the activity through create, start and resume, so the form and any gate
        // dialog already exist when this returns.
        return Robolectric.buildActivity(AadhaarATMICICI.class).setup().get();
    }

    private AadhaarATMICICI aeps() {
        return aeps("true");
    }

    private static String dialogText() {
        // The screen reports validation errors in a custom dialog holding tvDialogText. This
        // throws a NullPointerException if no dialog has shown yet or if the newest dialog lacks
        // that view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogText)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void pickDevice(AadhaarATMICICI aeps, int position) {
        ((Spinner) aeps.findViewById(R.id.spDevice)).setSelection(position);
        // Spinner selection callbacks are delivered later on the main looper, so idling here lets
        // the screen's mobile-number check run before the caller reads the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the bank list from the server (4 banks) with the word Search, filters it by name and picks the only bank left. */
    private void pickBank(AadhaarATMICICI aeps, String search) throws Exception {
        // The bank list opens from the one view that reads Search, tapped with real touch events
        // rather than performClick.
        tapWord(aeps.findViewById(android.R.id.content), "Search");
        // The list is filled from the server, so this waits until the list dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView list = banks.findViewById(R.id.listView);
        // The server's bank list has four entries; checking the full count first proves the search
        // below is what narrows it.
        assertEquals(4, list.getAdapter().getCount());
        ((EditText) banks.findViewById(R.id.search)).setText(search);
        // The search must leave exactly one bank. Otherwise this wait fails on timeout.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The click goes to the row's llContainer in a row view built here from the adapter.
        // Picking the bank also dismisses the dialog, as the next line checks.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llContainer).performClick();
        assertFalse(banks.isShowing());
    }

    /** Fills the form, submits it and answers the capture as the RD service would. */
    private void transact(AadhaarATMICICI aeps, String aadhaar, String bank, int purpose, String amount) throws Exception {
        type(aeps, R.id.etMobile, "9876543210");
        type(aeps, R.id.etName, "Kiran");
        // The device is picked after the mobile number is typed, because picking a device checks
        // the mobile first and resets the spinner to 0 if the check fails.
        pickDevice(aeps, 1);
        type(aeps, R.id.etAadhaar, aadhaar);
        pickBank(aeps, bank);
        // purpose is a view id: cashWithdrawal, MiniStatement or BalanceInquiry. The last two need
        // no amount, so callers pass "".
        aeps.findViewById(purpose).performClick();
        type(aeps, R.id.etAmount, amount);
        aeps.findViewById(R.id.bttnSubmit).performClick();
        // Submit starts a chooser around the capture intent. receiveResult answers that chooser as
        // the RD service would, with RESULT_OK and PID_DATA.
        Intent chooser = shadowOf(aeps).getNextStartedActivity();
        shadowOf(aeps).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", PID_DATA));
    }

    private static void waitForDialog(int id, String text) throws Exception {
        // The wait only ends when the newest dialog has a TextView with this id showing exactly
        // this text; a dialog stacked on top, or text that merely contains it, keeps it waiting
        // until waitFor times out.
        waitFor(() -> {
            View view = ShadowDialog.getLatestDialog().findViewById(id);
            return view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        });
    }

    @Test
    public void opensOnItsForm() {
        AadhaarATMICICI aeps = aeps();
        // The spinner holds eight entries. Position 0 is where the screen returns after a failed
        // check, so the helpers pick 1 or 2.
        assertEquals(8, ((Spinner) aeps.findViewById(R.id.spDevice)).getAdapter().getCount());
        assertEquals(View.VISIBLE, aeps.findViewById(R.id.etAadhaar).getVisibility());
        assertEquals(View.VISIBLE, aeps.findViewById(R.id.bttnSubmit).getVisibility());
    }

    @Test
    public void gatesOnboardingAndLocation() throws Exception {
        // With onboarding not done, the screen starts ActivityAepsOnboarding and finishes without
        // showing its form.
        AadhaarATMICICI aeps = aeps("false");
        assertEquals(ActivityAepsOnboarding.class.getName(), shadowOf(aeps).getNextStartedActivity().getComponent().getClassName());
        assertTrue(aeps.isFinishing());

        LocationManager location = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the screen asks for location. Pressing the negative button toasts
        // "Location must be on" and finishes; the toast is waited for because it may be posted
        // later.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        aeps = aeps();
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable Location for AePS", shadowOf(gps).getMessage().toString());
        gps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Location must be on", ShadowToast.getTextOfLatestToast());
        assertTrue(aeps.isFinishing());
    }

    @Test
    public void devicePickChecksTheMobileNumberFirst() throws Exception {
        AadhaarATMICICI aeps = aeps();
        Spinner device = aeps.findViewById(R.id.spDevice);
        // An empty mobile and then a five-digit one are both refused, and each time the spinner
        // falls back to position 0, so the device choice is not kept.
        pickDevice(aeps, 1);
        assertEquals("Enter Mobile No.", dialogText());
        assertEquals(0, device.getSelectedItemPosition());
        type(aeps, R.id.etMobile, "98765");
        pickDevice(aeps, 2);
        assertEquals("Enter Valid Mobile No.", dialogText());
        assertEquals(0, device.getSelectedItemPosition());
    }

    @Test
    public void bankListComesFromTheServerAndFillsTheBank() throws Exception {
        AadhaarATMICICI aeps = aeps();
        pickBank(aeps, "can");
        // The picked bank's name lands in etIFSC and the server's six-digit code for it in
        // etIFSCcode.
        assertEquals("Canara Bank", ((TextView) aeps.findViewById(R.id.etIFSC)).getText().toString());
        assertEquals("607396", ((TextView) aeps.findViewById(R.id.etIFSCcode)).getText().toString());
    }

    @Test
    public void purposeButtonsAndTheAmountNote() {
        AadhaarATMICICI aeps = aeps();
        View amount = aeps.findViewById(R.id.etAmount);
        TextView note = aeps.findViewById(R.id.tv_amount_min_max);
        aeps.findViewById(R.id.cashWithdrawal).performClick();
        assertEquals(View.VISIBLE, amount.getVisibility());
        // The note reacts as the amount is typed, not on submit: 5 is below the 10 to 10000 range
        // and shows the note, while 500 lies inside it and hides the note.
        type(aeps, R.id.etAmount, "5");
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals("Note : Amount should be \u20b910 to \u20b910000", note.getText().toString());
        type(aeps, R.id.etAmount, "500");
        assertEquals(View.GONE, note.getVisibility());
        // Balance Inquiry needs no amount, so its button hides the amount field.
        aeps.findViewById(R.id.BalanceInquiry).performClick();
        assertEquals(View.GONE, amount.getVisibility());
    }

    @Test
    public void submitChecksEachFieldInOrderThenAsksForTheFingerprint() throws Exception {
        AadhaarATMICICI aeps = aeps();
        View submit = aeps.findViewById(R.id.bttnSubmit);
        // Each step is a field letter followed by a value: m mobile, n name, d device, a Aadhaar,
        // b bank, w withdrawal, $ amount. The form is kept between steps, so each input clears the
        // previous error and the next message shows which check comes next: 11 Aadhaar digits fail
        // and 12 pass, 0500 is refused, and 20000 is above the 10000 top.
        String[][] steps = {{"", "Enter Mobile number"}, {"m98765", "Mobile number not valid"},
                {"m9876543210", "Enter Customer Name"}, {"nKiran", "Select Device"}, {"d", "Enter Aadhaar number"},
                {"a23456789012", "Aadhaar number not valid"}, {"a234567890123", "Bank name required"},
                {"b", "Purpose of Payment required"}, {"w", "Amount required"}, {"$0500", "Enter valid Amount"},
                {"$20000", "Amount should be \u20b910 to \u20b910000"}};
        for (String[] step : steps) {
            String input = step[0];
            if (input.startsWith("m")) type(aeps, R.id.etMobile, input.substring(1));
            if (input.startsWith("n")) type(aeps, R.id.etName, input.substring(1));
            if (input.startsWith("d")) pickDevice(aeps, 1);
            if (input.startsWith("a")) type(aeps, R.id.etAadhaar, input.substring(1));
            if (input.startsWith("b")) pickBank(aeps, "state");
            if (input.startsWith("w")) aeps.findViewById(R.id.cashWithdrawal).performClick();
            if (input.startsWith("$")) type(aeps, R.id.etAmount, input.substring(1));
            submit.performClick();
            assertEquals(step[1], dialogText());
        }
        // 500 passes every check, so submit ends not in a dialog but in a chooser around the
        // fingerprint capture intent, whose PID_OPTIONS carry a version 1.0 PidOptions element.
        type(aeps, R.id.etAmount, "500");
        submit.performClick();
        Intent chooser = shadowOf(aeps).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent capture = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        assertTrue(capture.getStringExtra("PID_OPTIONS").contains("<PidOptions ver=\"1.0\">"));
    }

    @Test
    public void withdrawalOpensTheReceiptThenStatementAndBalanceShowIt() throws Exception {
        AadhaarATMICICI aeps = aeps();
        // The server starts this customer's bank balance at 5000, so withdrawing 500 leaves 4500,
        // which both the receipt and the later balance inquiry show.
        transact(aeps, "234567890123", "state", R.id.cashWithdrawal, "500");
        waitFor(() -> shadowOf(aeps).peekNextStartedActivity() != null);
        Intent receipt = shadowOf(aeps).getNextStartedActivity();
        assertEquals(ReceiptScreen.class.getName(), receipt.getComponent().getClassName());
        String shown = ((TextView) Robolectric.buildActivity(ReceiptScreen.class, receipt).setup().get()
                .findViewById(R.id.tvReceipt)).getText().toString();
        assertTrue(shown, shown.contains("Amount: \u20b9 500.00\nBank Balance: \u20b9 4500.00\nTransaction Id: AEPS"));
        assertEquals("1500.00", prefs().getString("Balance", null));
        // The AePS wallet rises by the amount withdrawn: 250.00 plus 500 gives 750.00. This
        // matches the sync test on the home screen, where a 100 withdrawal takes it from 250.00 to
        // 350.00.
        assertEquals("750.00", prefs().getString("aepsbalance", null));

        // The fields are still filled from the withdrawal, and the mini statement needs no amount.
        // Its dialog lists four rows, with the 500.00 just withdrawn at position 1.
        transact(aeps, "234567890123", "state", R.id.MiniStatement, "");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rvstatement2) != null);
        RecyclerView statement = ShadowDialog.getLatestDialog().findViewById(R.id.rvstatement2);
        assertEquals(4, statement.getAdapter().getItemCount());
        assertEquals("500.00", ((TextView) statement.getChildAt(1).findViewById(R.id.tvAmount)).getText().toString());
        tapWord(statement.getRootView(), "Close");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The server keeps state for the life of the test, so the balance inquiry sees 4500.00
        // after the earlier withdrawal.
        transact(aeps, "234567890123", "state", R.id.BalanceInquiry, "");
        waitForDialog(R.id.tvDialogText, "Available Balance: \u20b9 4500.00");
        assertEquals("Balance Inquiry", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aWithdrawalOverTheBankBalanceFails() throws Exception {
        AadhaarATMICICI aeps = aeps();
        // 6000 exceeds the starting bank balance of 5000, so the server refuses the withdrawal and
        // the screen shows its reason under the Cash Withdrawal title.
        transact(aeps, "234567890123", "state", R.id.cashWithdrawal, "6000");
        waitForDialog(R.id.tvDialogText, "Insufficient balance in customer's bank account");
        assertEquals("Cash Withdrawal", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aCancelledOrFailedCaptureLeavesTheFormFree() throws Exception {
        AadhaarATMICICI aeps = aeps();
        // A successful inquiry comes first, so the form is known to be complete before the failing
        // captures are tried.
        transact(aeps, "234567890123", "state", R.id.BalanceInquiry, "");
        waitForDialog(R.id.tvDialogText, "Available Balance: \u20b9 5000.00");
        ShadowDialog.getLatestDialog().dismiss();
        // Each pair is a capture result and the dialog text it should bring. A null intent brings
        // no dialog. A PID with errCode 720 brings its errInfo. An intent without PID_DATA brings
        // Machine Error.
        String[][] captures = {{null, ""}, {"<PidData><Resp errCode=\"720\" errInfo=\"Capture timed out\"/></PidData>", "Capture timed out"},
                {"", "Machine Error"}};
        for (String[] capture : captures) {
            type(aeps, R.id.etName, "Kiran");
            aeps.findViewById(R.id.bttnSubmit).performClick();
            Intent chooser = shadowOf(aeps).getNextStartedActivity();
            shadowOf(aeps).receiveResult(chooser, Activity.RESULT_CANCELED, capture[0] == null ? null
                    : capture[0].isEmpty() ? new Intent() : new Intent().putExtra("PID_DATA", capture[0]));
            if (!capture[1].isEmpty()) {
                waitForDialog(R.id.tvDialogText, capture[1]);
            }
            // Whatever the capture result, no progress dialog may be left showing, because that
            // would keep the form blocked.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertFalse(shown instanceof ProgressDialog && shown.isShowing());
            }
        }
    }

    @Test
    public void aCustomerWithAnOtpConfirmsIt() throws Exception {
        AadhaarATMICICI aeps = aeps();
        // This customer's Aadhaar number and bank make the server ask for an OTP before it
        // answers, and a toast reports that it was sent.
        transact(aeps, "345678901234", "bank of", R.id.BalanceInquiry, "");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.otp) != null);
        assertEquals("OTP Sent Successfully", ShadowToast.getTextOfLatestToast());
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        EditText otp = otpDialog.findViewById(R.id.otp);
        // An empty OTP sets a field error at once, with no wait. A wrong one shows "Invalid OTP"
        // and keeps the dialog open. The right one closes it and shows this customer's balance of
        // 1200.00.
        otpDialog.findViewById(R.id.verify).performClick();
        assertEquals("Enter OTP", otp.getError().toString());
        otp.setText("111111");
        otpDialog.findViewById(R.id.verify).performClick();
        waitForDialog(R.id.tvDialogText, "Invalid OTP");
        assertTrue(otpDialog.isShowing());
        otp.setText("482913");
        otpDialog.findViewById(R.id.verify).performClick();
        waitForDialog(R.id.tvDialogText, "Available Balance: \u20b9 1200.00");
        assertFalse(otpDialog.isShowing());
    }
}
