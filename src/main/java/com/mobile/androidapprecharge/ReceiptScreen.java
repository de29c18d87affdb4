/*
 * Builds one text block of eight labelled lines from string extras of the starting intent and
 * shows it in tvReceipt.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The receipt of an AePS cash withdrawal, as it is handed over. */
public class ReceiptScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_screen);
        setTitle("Receipt");
        Intent intent = getIntent();
        // The extra keys must match the sender's names exactly. An extra that is missing is joined
        // in as the text "null", because of string concatenation. Example: Amount "500" gives the
        // line "Amount: ₹ 500".
        String receipt = "Amount: \u20b9 " + intent.getStringExtra("Amount")
                + "\nBank Balance: \u20b9 " + intent.getStringExtra("BankBalance")
                + "\nTransaction Id: " + intent.getStringExtra("TId")
                + "\nMobile No.: " + intent.getStringExtra("MobileNo")
                + "\nName: " + intent.getStringExtra("Name")
                + "\nDate: " + intent.getStringExtra("Date1")
                + "\nDocument Verify: " + intent.getStringExtra("DocVerify")
                + "\nPending Id: " + intent.getStringExtra("PendingId");
        ((TextView) findViewById(R.id.tvReceipt)).setText(receipt);
    }
}
