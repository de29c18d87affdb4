/*
 * Runs an AePS screen where an operator picks a fingerprint device, enters the customer's mobile
 * number, name, Aadhaar number and bank, and chooses cash withdrawal, balance inquiry or mini
 * statement. On submit, the form is validated and an external capture app is launched with PID
 * options. Its XML result is parsed on a worker thread, and aeps_trans posts the capture and form
 * data to the server. The server reply comes back through the shared handler, which may ask for an
 * OTP and resubmit with OTP and ReqId, or show a receipt, balance, statement or failure dialog. A
 * fused-location callback keeps latitude and longitude current for each request, and the bank
 * picker loads its list through the same handler.
 */
package com.mobile.androidapprecharge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Many fields here are written by network callbacks or the capture worker thread and read later on
 * the UI thread, so the order of steps in the flows below matters.
 */
public class AadhaarATMICICI extends AppCompatActivity {
    TextView lblMessage1;
    EditText etMobile, etName, etAadhaar;
    TextView etIFSCcode;
    Spinner spDevice;
    EditText etIFSC;
    /**
     * Raw text of the last server reply (or an exception message). The handler parses it after
     * message 1 (bank list) or message 2 (transaction).
     */
    String responseMobile = "";
    TextView bttnSubmit;
    LocationCallback mLocationCallback;
    /**
     * DeviceName holds "0" while no device is chosen, and submit checks that value. Most of the
     * other fields are overwritten from the capture result by extractValue and then forwarded in
     * aeps_trans.
     */
    String fingerpos, DeviceName = "0", iCount, wadh, format, fType, env, hmac, ci, dc, dpId, mc, mi, rdsId, rdsVer, srno, timeout, pType, pCount, nmPoints, qScore, fCount;
    /**
     * Rows for the mini statement dialog. Index 0 is a header row and each later row is one
     * "Recharge" element of the reply.
     */
    private ArrayList<GridItem> mGridData;
    ArrayAdapter<String> adapter;
    /**
     * Built only when a bank-list reply has at least one entry, so an empty reply keeps whatever
     * adapter an earlier load left here.
     */
    private MyAdapter bankAdapter;
    /**
     * worldlist holds the spinner labels and griditem holds the matching device entries at the
     * same indexes, so a spinner position indexes both lists.
     */
    ArrayList<String> worldlist;
    ArrayList<GridItem> griditem;
    private ArrayList<Product> mProductArrayList = new ArrayList<>();
    /**
     * Selected transaction type: 0 none, 1 cash withdrawal ("WAP"), 2 balance inquiry ("BAP"), 3
     * mini statement ("SAP"). The reply handler branches on it.
     */
    int btnvalue = 0;
    AlertDialog dialogBank , alertDialog, alertDialogFinish, alertDialogOTP;
    TextInputEditText etOtp;
    ImageView imgIfsc;

    /**
     * Request code for returning from the system location settings screen, handled in
     * onActivityResult.
     */
    private static final int ACTIVITY_REQUEST_LOCATION = 101;
    /**
     * Request code for the runtime location permission prompt, checked in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 100;
    LocationManager locationManager;
    FusedLocationProviderClient client;
    /**
     * Filled as strings by the location callback. Both stay null until the first fix arrives, and
     * aeps_trans sends whatever is held at that moment.
     */
    String latitude;
    String longitude;

    String CUSTOM_ACTION_INFO_FINGERPRINT = "in.gov.uidai.rdservice.fp.INFO";
    /**
     * Intent action that the capture app must handle. It is started with a chooser under request
     * code 12.
     */
    String CUSTOM_ACTION_CAPTURE_FINGERPRINT = "in.gov.uidai.rdservice.fp.CAPTURE";
    Thread thread;
    String DeviceINFO_KEY = "DEVICE_INFO";
    String RD_SERVICE_INFO = "RD_SERVICE_INFO";
    /**
     * Extra name read back from the capture result. It holds the PID XML that is parsed and
     * forwarded.
     */
    private String PID_DATA = "PID_DATA";
    private String PID_OPTIONS = "PID_OPTIONS";
    /**
     * Set per device in the spinner listener, then rebuilt from the stored fType on every submit
     * before the capture intent is built.
     */
    String pidOptionsXML = "";
    SharedPreferences SharedPrefs;
    Button cashWithdrawal, BalanceInquiry, MiniStatement, ScanNow, verify;
    EditText etAmount, etUrl;
    TextView tv_amount_min_max;
    /**
     * Both start as the text "null" and are replaced by the PID XML once a capture returns. They
     * may then be cut down to a single block before upload.
     */
    String data1 = "null", data2 = "null";
    ProgressBar pBar3;
    /**
     * OTP and ReqId are empty on a first submission. They are filled only after the server answers
     * "OTP Sent Successfully" and the operator enters a code, and aeps_trans then sends them.
     */
    String errCode, errInfo, typePayment, type, SKey, OTP = "", ReqId = "";
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhaar_atm_icici);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("AePS");
        // Shared store that supplies Username, Password, fType and the onboarding flag, and
        // receives Balance and aepsbalance after a withdrawal.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // For toolbar backbutton
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        customProgress = CustomProgress.getInstance();
        // When onboarding is recorded as "false", the onboarding screen is started and this
        // activity is finished. The rest of onCreate still runs on the finishing instance.
        String AePSOnboarding = SharedPrefs.getString("AePSOnboarding", null);
        if (AePSOnboarding.equalsIgnoreCase("false")) {

            Intent intent = new Intent(getApplicationContext(), ActivityAepsOnboarding.class);
            startActivity(intent);
            finish();
        }

        // If GPS is off, the operator is asked to enable it, and onActivityResult checks again on
        // return. Otherwise location updates start right away.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            OnGPS();
        } else {
            getLocation();
        }

        pBar3 = findViewById(R.id.pBar3);

        // The bank field cannot be typed into. It only opens the bank picker, which fills it with
        // the bank name and etIFSCcode with the matching code.
        etIFSC = findViewById(R.id.etIFSC);
        etIFSC.setClickable(true);
        etIFSC.setFocusable(false);
        etIFSC.setInputType(InputType.TYPE_NULL);
        etMobile = findViewById(R.id.etMobile);
        etName = findViewById(R.id.etName);

        spDevice = findViewById(R.id.spDevice);
        // A device can be chosen only after a 10-digit mobile number is entered. If the number is
        // missing or has the wrong length, the spinner is forced back to the placeholder.
        spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Compares against the placeholder label. Any other label takes the device branch,
                // and the placeholder sets DeviceName to "0".
                if (!arg0.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select Device - ")) {
                    System.out.println("device: " + arg0.getItemAtPosition(position).toString());
                    if (etMobile.getText().toString().length() == 0) {
                        showCustomDialog("Enter Mobile No.");
                        DeviceName = "0";
                        // Moving to the placeholder fires onItemSelected again, and that call
                        // takes the else branch that keeps DeviceName at "0".
                        spDevice.setSelection(worldlist.indexOf(" - Select Device - "));
                    } else if (etMobile.getText().toString().length() != 10) {
                        showCustomDialog("Enter Valid Mobile No.");
                        DeviceName = "0";
                        spDevice.setSelection(worldlist.indexOf(" - Select Device - "));
                    } else {
                        // Safe only because griditem and worldlist are filled in the same order.
                        // For example, position 1 gives the second entry's opcode and its PID
                        // options string.
                        DeviceName = griditem.get(position).getOpcode();
                        pidOptionsXML = griditem.get(position).getData();
                        System.out.println(DeviceName);
                    }
                } else {
                    DeviceName = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Filled after the listener is attached but before the adapter is set, so selection
        // callbacks only come once both lists are complete.
        griditem = new ArrayList<GridItem>();
        worldlist = new ArrayList<String>();

        // Placeholder at index 0 with an empty opcode and options. This is the row the spinner
        // resets to.
        GridItem item = new GridItem();
        item.setTitle(" - Select Device - ");
        item.setOpcode("");
        item.setData("");
        griditem.add(item);
        worldlist.add(" - Select Device - ");

        item = new GridItem();
        item.setTitle("MANTRA");
        item.setOpcode("MANTRA");
        // Each device entry carries its own PidOptions XML with a capture timeout in milliseconds
        // (15000 here). Submit later replaces it with one shared template.
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
        griditem.add(item);
        worldlist.add("MANTRA");

        item = new GridItem();
        item.setTitle("MORPHO");
        item.setOpcode("MORPHO");
        item
                .setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\"/></PidOptions>");
        griditem.add(item);
        worldlist.add("MORPHO");


        item = new GridItem();
        item.setTitle("STARTEK");
        item.setOpcode("STARTEK");
        item
                .setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts fCount=\"1\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\"  posh=\"LEFT_INDEX\" env=\"P\" /> </PidOptions>");
        griditem.add(item);
        worldlist.add("STARTEK");

        item = new GridItem();
        item.setTitle("COGENT");
        item.setOpcode("COGENT");
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
        griditem.add(item);
        worldlist.add("COGENT");


        item = new GridItem();
        item.setTitle("TATVIK");
        item.setOpcode("TATVIK");
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
        griditem.add(item);
        worldlist.add("TATVIK");


        item = new GridItem();
        item.setTitle("SECUGEN");
        item.setOpcode("SECUGEN");
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
        griditem.add(item);
        worldlist.add("SECUGEN");


        item = new GridItem();
        item.setTitle("PB510");
        item.setOpcode("PB510");
        item.setData("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>");
        griditem.add(item);
        worldlist.add("PB510");

        // The adapter wraps worldlist directly, so labels must stay in step with griditem.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, worldlist);
        adapter.setDropDownViewResource(R.layout.simple_dialog);
        spDevice.setAdapter(adapter);

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etAadhaar = findViewById(R.id.etAadhaar);
        imgIfsc = findViewById(R.id.imgIfsc);
        cashWithdrawal = findViewById(R.id.cashWithdrawal);
        BalanceInquiry = findViewById(R.id.BalanceInquiry);
        MiniStatement = findViewById(R.id.MiniStatement);
        ScanNow = findViewById(R.id.ScanNow);
        etAmount = findViewById(R.id.etAmount);
        tv_amount_min_max = findViewById(R.id.tv_amount_min_max);

        lblMessage1 = findViewById(R.id.lblMessage1);
        bttnSubmit = findViewById(R.id.bttnSubmit);
        etIFSCcode = findViewById(R.id.etIFSCcode);
        etUrl = findViewById(R.id.etUrl);


        // Shows a progress dialog and fetches the bank list off the UI thread. The progress is
        // hidden in handler message 1 or in the network onError callback.
        etIFSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customProgress.showProgress(AadhaarATMICICI.this, getString(R.string.title_pleasewait), false);
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            String myurl = clsVariables.DomailUrl(getApplicationContext()) + "getifscaeps2.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Type=Aeps";
                            loadBankList(myurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                new Thread(r).start();

            }
        });

        // The icon beside the bank field starts the same bank-list load as tapping the field.
        imgIfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customProgress.showProgress(AadhaarATMICICI.this, getString(R.string.title_pleasewait), false);
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            String myurl = clsVariables.DomailUrl(getApplicationContext()) + "getifscaeps2.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Type=Aeps";
                            loadBankList(myurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                new Thread(r).start();
            }
        });

        // For cash withdrawal button
        cashWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the chosen transaction button and resets the other two. The three
                // click handlers differ only in which button is highlighted, the amount field
                // visibility, and typePayment/btnvalue.
                BalanceInquiry.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                BalanceInquiry.setTextColor(Color.BLACK);
                MiniStatement.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                MiniStatement.setTextColor(Color.BLACK);
                cashWithdrawal.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                cashWithdrawal.setTextColor(Color.WHITE);
                etAmount.setVisibility(View.VISIBLE);
                // "WAP" is sent as the "type" parameter, and btnvalue 1 is the only case that
                // requires an amount.
                typePayment = "WAP";
                btnvalue = 1;

                // For amount min and max validation
                tv_amount_min_max.setVisibility(View.GONE);
            }
        });
        // For balance inquiry button
        BalanceInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashWithdrawal.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                cashWithdrawal.setTextColor(Color.BLACK);
                MiniStatement.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                MiniStatement.setTextColor(Color.BLACK);
                BalanceInquiry.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                BalanceInquiry.setTextColor(Color.WHITE);
                etAmount.setVisibility(View.GONE);
                etAmount.setText("");
                // Balance inquiry hides and clears the amount, so aeps_trans sends an empty amount
                // for this type.
                typePayment = "BAP";
                btnvalue = 2;

                // For amount min and max validation
                tv_amount_min_max.setVisibility(View.GONE);
            }
        });
        // For mini statement button
        MiniStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashWithdrawal.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                cashWithdrawal.setTextColor(Color.BLACK);
                BalanceInquiry.setBackgroundTintList(getResources().getColorStateList(R.color.bluelight));
                BalanceInquiry.setTextColor(Color.BLACK);
                MiniStatement.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                MiniStatement.setTextColor(Color.WHITE);
                etAmount.setVisibility(View.GONE);
                etAmount.setText("");
                // Mini statement, like balance inquiry, has no amount. btnvalue 3 makes the reply
                // handler build the statement rows.
                typePayment = "SAP";
                btnvalue = 3;

                // For amount min and max validation
                tv_amount_min_max.setVisibility(View.GONE);
            }
        });

        // For amount min and max validation
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Live range hint. For example, "5" shows the ₹10 to ₹10000 note, "50" hides it
                // and "10001" shows it again.
                String mstr = String.valueOf(s);
                // Empty or non-numeric text makes parseInt throw, and the empty catch leaves the
                // note's visibility as it was.
                try {
                    if (Integer.parseInt(mstr) >= 10 && Integer.parseInt(mstr) <= 10000) {
                        tv_amount_min_max.setVisibility(View.GONE);
                    } else {
                        tv_amount_min_max.setVisibility(View.VISIBLE);
                        tv_amount_min_max.setText(Html.fromHtml("<b>Note : </b>Amount should be ₹10 to ₹10000"));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // For submit button cliclk
        bttnSubmit.setOnClickListener(new View.OnClickListener() {

            // Checks run in a fixed order and stop at the first failure: mobile, name, device,
            // Aadhaar (12 digits), bank, transaction type, then amount for withdrawals only.
            @Override
            public void onClick(View view) {

                // for mobile number required validtion
                if (etMobile.getText().length() == 0) {
                    showCustomDialog("Enter Mobile number");
                    return;
                } else if (etMobile.getText().length() != 10) {
                    showCustomDialog("Mobile number not valid");
                    return;
                }

                // for name required validtion
                else if (etName.getText().length() == 0) {
                    showCustomDialog("Enter Customer Name");
                    return;
                }

                // for device selection
                else if (DeviceName.equalsIgnoreCase("0")) {
                    showCustomDialog("Select Device");
                    return;
                }

                // for aadhaar number required validtion
                else if (etAadhaar.getText().length() == 0) {
                    showCustomDialog("Enter Aadhaar number");
                    return;
                } else if (etAadhaar.getText().length() != 12) {
                    showCustomDialog("Aadhaar number not valid");
                    return;
                }

                // for IFSC code required
                else if (etIFSC.getText().length() == 0) {
                    showCustomDialog("Bank name required");
                    return;
                }

                // btnvalue 0 means no transaction button has been pressed since the screen opened.
                if (btnvalue == 0) {
                    showCustomDialog("Purpose of Payment required");
                    return;
                } else if (btnvalue == 1) {
                    // For amount required validtions
                    if (etAmount.getText().length() == 0) {
                        showCustomDialog("Amount required");
                        return;
                    } else if (etAmount.getText().toString().startsWith("0")) {
                        showCustomDialog("Enter valid Amount");
                        return;
                    }
                    // For amount min and max validation
                    else if (!(Integer.parseInt(etAmount.getText().toString()) >= 10 && Integer.parseInt(etAmount.getText().toString()) <= 10000)) {
                        tv_amount_min_max.setVisibility(View.VISIBLE);
                        tv_amount_min_max.setText(Html.fromHtml("<b>Note : </b>Amount should be ₹10 to ₹10000"));
                        showCustomDialog("Amount should be ₹10 to ₹10000");
                        return;
                    } else {
                        tv_amount_min_max.setVisibility(View.GONE);
                    }
                }

                // A fresh submission starts without OTP or ReqId, so the server sees a first
                // attempt rather than an OTP confirmation.
                OTP = "";
                ReqId = "";
                fCount = "1";
                // fType comes from preferences with a default of "0" and is inserted into the
                // options XML below.
                fType = SharedPrefs.getString("fType", "0") + "";
                format ="0";
                fingerpos = "1";
                timeout = "10000";
                env = "PP";
                wadh = "";
                try {
                    // This template replaces any per-device options picked in the spinner, so
                    // every device receives the same PidOptions apart from fType.
                    pidOptionsXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"" + fType + "\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>";

                    Intent intentScanner = new Intent(CUSTOM_ACTION_CAPTURE_FINGERPRINT).putExtra(PID_OPTIONS, pidOptionsXML);
                    // Wrapping the capture intent in a chooser lets the operator pick among
                    // installed capture apps. The result comes back under request code 12.
                    Intent intent = Intent.createChooser(intentScanner, "Completion action with:");
                    startActivityForResult(intent, 12);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AadhaarATMICICI.this, "Machine Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Hides the loading bar once the form is wired up.
        pBar3.setVisibility(View.GONE);
    }

    /**
     * Non-cancelable prompt. "Yes" opens location settings and returns to onActivityResult with
     * ACTIVITY_REQUEST_LOCATION. "No" shows a toast and closes the screen.
     */
    private void OnGPS() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Enable Location for AePS").setCancelable(false).setPositiveButton("Yes", new
                DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Returning from settings re-runs the GPS check, so the prompt repeats
                        // until GPS is on or the operator declines.
                        startActivityForResult(intent, ACTIVITY_REQUEST_LOCATION);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                Toast.makeText(AadhaarATMICICI.this, "Location must be on", Toast.LENGTH_SHORT).show();

                // Declining location ends the activity.
                finish();


            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Requests permission if needed, otherwise installs a callback that stores the latest fix and
     * starts updates. After a grant, onRequestPermissionsResult calls this again and takes the
     * second branch.
     */
    private void getLocation() {
        // From API level S onward only fine location is checked. Below it, a prompt appears only
        // when both fine and coarse are denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(AadhaarATMICICI.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                // Keeps only the last location of each batch and ignores null locations, so
                // latitude and longitude keep their previous values until a fix arrives.
                mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        Location location = locationResult.getLastLocation();
                        if (location != null) {
                            latitude = location.getLatitude() + "";
                            longitude = location.getLongitude() + "";
                            System.out.println("latitude :" + latitude);
                            System.out.println("longitude :" + longitude);
                        }

                    }
                };
                requestLocationUpdates();
            }

        } else {
            // On older versions, holding coarse permission alone skips the prompt.
            // requestLocationUpdates then still checks fine permission before subscribing.
            if (androidx.core.content.ContextCompat.checkSelfPermission(AadhaarATMICICI.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(AadhaarATMICICI.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        Location location = locationResult.getLastLocation();
                        if (location != null) {
                            latitude = location.getLatitude() + "";
                            longitude = location.getLongitude() + "";
                            System.out.println("latitude :" + latitude);
                            System.out.println("longitude :" + longitude);
                        }

                    }
                };
                requestLocationUpdates();
            }
        }
    }

    /**
     * Subscribes mLocationCallback to high-accuracy updates. The client is stored so onDestroy can
     * unsubscribe the same callback.
     */
    private void requestLocationUpdates() {
        LocationRequest request = new LocationRequest();
        // Asks for an update about every 5000 ms.
        request.setInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        client = LocationServices.getFusedLocationProviderClient((Context) this);
        // Updates start only with fine permission granted. Otherwise nothing subscribes and
        // latitude and longitude stay null.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A null looper delivers callbacks on the calling thread's looper, which here is the
            // main thread.
            client.requestLocationUpdates(request, mLocationCallback, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Set only by the catch blocks. The code after the switch runs only through those breaks,
        // so it handles a failure to process a result.
        Exception error;
        switch (requestCode) {
            // Back from settings: check GPS again, and either prompt again or start location
            // updates.
            case ACTIVITY_REQUEST_LOCATION:
                try {
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        OnGPS();
                    } else {
                        getLocation();
                    }
                    return;
                } catch (Exception e) {
                    error = e;
                }
                break;

            // Capture result from the chooser-launched capture app.
            case 12:
                try {
                    // A null result means the capture app returned without data, so nothing is
                    // shown.
                    if (data == null) {
                        return; // the capture was cancelled
                    }
                    // Parsing and the network call run on this worker thread. The progress dialog
                    // shown after start() is hidden by captureFailed, the handler, or onError.
                    thread = new Thread() {

                        @Override
                        public void run() {

                            String key1 = data.getStringExtra(DeviceINFO_KEY);
                            String key2 = data.getStringExtra(RD_SERVICE_INFO);
                            String key3 = data.getStringExtra("ODATA");
                            System.out.println("key1" + key1);
                            System.out.println("key2" + key2);
                            System.out.println("key3" + key3);
                            // data1 and data2 start identical and are cut down together below when
                            // a known block is found.
                            data1 = data.getStringExtra("PID_DATA");
                            data2 = data.getStringExtra("PID_DATA");

                            try {
                                // Each value is read from the PID XML string with a regex, not a
                                // DOM parser. A value that is not found comes back as "".
                                errCode = extractValue(data1, "errCode");
                                errInfo = extractValue(data1, "errInfo");
                                type = extractValue(data1, "type");
                                dpId = extractValue(data1, "dpId");
                                mi = extractValue(data1, "mi");
                                // Only the part after the last space is searched. "Param fCount"
                                // looks for fCount="..." wherever it first appears.
                                fCount = extractValue(data1, "Param fCount");
                                iCount = extractValue(data1, "Param iCount");
                                pCount = extractValue(data1, "Param pCount");
                                dc = extractValue(data1, "dc");
                                mc = extractValue(data1, "mc");
                                rdsId = extractValue(data1, "rdsId");
                                rdsVer = extractValue(data1, "rdsVer");
                                srno = extractValue(data1, "dpId:srno");
                                qScore = extractValue(data1, "qScore");

                                SKey = extractValue(data1, "Skey ci");
                                ci = extractValue(data1, "ci");
                                hmac = extractValue(data1, "Hmac");
                                nmPoints = extractValue(data1, "nmPoints");
                                pType = extractValue(data1, "pType");

                                // When the PID contains an abio-fmr block, only that block,
                                // including its closing tag, is uploaded.
                                if (data1.contains("<abio-fmr ")) {
                                    int start = data1.indexOf("<abio-fmr ", 0);
                                    int end = data1.indexOf("</abio-fmr>", 0);

                                    // 11 is the length of "</abio-fmr>". The substring ends just
                                    // after the closing tag, so the result is the whole element.
                                    data1 = data1.substring(start, end + 11);
                                    data2 = data1;
                                }
                                // for mantra
                                else if (data1.contains("<pidData>") && DeviceName.equalsIgnoreCase("MANTRA")) {
                                    int start = data1.indexOf("<pidData>", 0);
                                    int end = data1.indexOf("</pidData>", 0);

                                    // 10 is the length of "</pidData>". For example, if
                                    // "<pidData>" starts at 40 and "</pidData>" at 500, characters
                                    // 40 to 509 are kept.
                                    data1 = data1.substring(start, end + 10);
                                    data2 = data1;
                                }
                                // Strips any quote characters left on the code and turns a missing
                                // code into "", so the "0" comparison below cannot fail on null.
                                if (errCode != null) {
                                    errCode = errCode.replaceAll("\"", "");
                                } else {
                                    errCode = "";
                                }

                                // Error code "0" means the capture succeeded and the transaction
                                // request is sent. Any other code shows the device's own error
                                // text.
                                if (errCode.equalsIgnoreCase("0")) {
                                    aeps_trans();
                                } else {
                                    captureFailed(errInfo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                captureFailed("Machine Error");
                            }
                        }

                        // hide the progress and tell why the capture gives no transaction
                        private void captureFailed(final String message) {
                            // Dialogs and progress must be touched on the UI thread, and this runs
                            // on the worker thread, so it posts a runnable.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    customProgress.hideProgress();
                                    showCustomDialog(message);
                                }
                            });
                        }

                        // extract the string value from pid data: an attribute ("Skey ci" is the ci of Skey) or an element's text
                        private String extractValue(final String dataString, final String parameterName) {
                            // Example: "Param fCount" becomes "fCount", while "errCode" has no
                            // space and stays as it is.
                            String name = parameterName.substring(parameterName.lastIndexOf(' ') + 1);
                            // The first alternative matches an attribute name="value" at a word
                            // boundary. The second matches element text up to the next '<'.
                            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\b" + name + "=\"([^\"]*)\"|<" + name + ">([^<]*)<").matcher(dataString);
                            // Returns "" when nothing matches. Otherwise it returns the attribute
                            // value, or the element text when the element branch matched.
                            return !matcher.find() ? "" : matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
                        }

                    };
                    thread.start();
                    // Shown after the thread starts. A fast failure can reach captureFailed's hide
                    // call before this show.
                    customProgress.showProgress(AadhaarATMICICI.this, getString(R.string.title_pleasewait), false);
                    return;

                } catch (Exception ex) {
                    error = ex;
                }
                break;
            default:
                return;
        }
        // Processing the result threw, so the store page for the selected device's capture app is
        // opened.
        error.printStackTrace();
        // Open the RD service app page of the selected device
        try {
            // Only three opcodes have a store page, and other devices just get the stack trace.
            // The market scheme is tried first.
            if (DeviceName.trim().equalsIgnoreCase("MANTRA")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mantra.rdservice")));
            } else if (DeviceName.trim().equalsIgnoreCase("MORPHO")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.scl.rdservice")));
            } else if (DeviceName.trim().equalsIgnoreCase("STARTEK")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.acpl.registersdk")));
            }
        } catch (ActivityNotFoundException e) {
            // No store app handles the market scheme, so the same package is opened as a web page
            // in a browser.
            if (DeviceName.equalsIgnoreCase("MANTRA")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.rdservice")));
            } else if (DeviceName.equalsIgnoreCase("MORPHO")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.scl.rdservice")));
            } else if (DeviceName.equalsIgnoreCase("STARTEK")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.acpl.registersdk")));
            }
        }
    }

    /**
     * Collects the form fields, the capture values and location into a POST map and hands it to
     * submitdata. It runs on the capture worker thread after a capture and on the UI thread from
     * the OTP verify button.
     */
    final void aeps_trans() {

        try {

            // custom URL
            String myurl = clsVariables.DomailUrl(getApplicationContext()) + "aepsinstantpay.aspx";

            // Only username, password and the PID strings are URL-encoded here. The other values
            // go into the map as raw text.
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            param.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            param.put("bankid", etIFSCcode.getText().toString());
            param.put("bank", etIFSC.getText().toString());
            param.put("aadhaarno", etAadhaar.getText().toString());
            param.put("mobile", etMobile.getText().toString());
            param.put("name", etName.getText().toString());
            // The trimmed or full PID XML is percent-encoded before it is placed in the map.
            param.put("piddata", URLEncoder.encode(data1, "UTF-8"));
            param.put("piddata2", URLEncoder.encode(data2, "UTF-8"));
            param.put("type", typePayment);
            // Empty for balance inquiry and mini statement, because those buttons clear the amount
            // field.
            param.put("amount", etAmount.getText().toString());
            param.put("fCount", fCount);
            param.put("iCount", iCount);
            param.put("nmPoints", nmPoints);
            param.put("pCount", pCount);
            param.put("pType", pType);
            param.put("qScore", qScore);
            param.put("dc", dc);
            param.put("dpId", dpId);
            param.put("mc", mc);
            param.put("mi", mi);
            param.put("rdsId", rdsId);
            param.put("rdsVer", rdsVer);
            param.put("srno", srno);
            param.put("ci", ci);
            param.put("SKey", SKey);
            param.put("hmac", hmac);
            // Null when no location fix has arrived yet.
            param.put("Latitude", latitude);
            param.put("Longitude", longitude);
            // The "" prefix turns these into strings. Both are empty on a first attempt and set
            // after an OTP request.
            param.put("OTP", "" + OTP);
            param.put("ReqId", "" + ReqId);


            // The reply arrives through the handler as message 2.
            submitdata(myurl, param);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Posts the password to the bank-list URL built by the caller. The reply is stored in
     * responseMobile and parsed in handler message 1.
     */
    private void loadBankList(String myurl) {

        try {

            HashMap<String, String> param = new HashMap<String, String>();
            // The username travels in the URL query and the password in the POST body, both
            // percent-encoded.
            param.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            WebService webService = new WebServicePost(this, myurl, param, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The reply is saved before the message is sent, because handleMessage reads
                    // the shared field, not the message.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);

                }

                @Override
                public void onError() {
                    // A failed request shows a toast and hides the progress. The handler is not
                    // called, so no dialog opens.
                    Toast.makeText(AadhaarATMICICI.this, "Server Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception e) {
            // A setup failure sends the exception text through message 1. Parsing it as XML then
            // throws and is caught there.
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * Same pattern as loadBankList, but the reply goes to handler message 2 for transaction
     * handling.
     */
    private void submitdata(String myurl, HashMap<String, String> param) {

        System.out.println(myurl);
        try {

            WebServicePost webService = new WebServicePost(this, myurl, param, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    System.out.println(responseData);
                    responseMobile = responseData;
                    // The reply text is stored in responseMobile for case 2 to parse.
                    handler.sendEmptyMessage(2);

                }

                @Override
                public void onError() {
                    Toast.makeText(AadhaarATMICICI.this, "Server Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Created on the main thread as a field of the activity, so handleMessage runs on the UI
     * thread. Message 1 means a bank-list reply and message 2 a transaction reply, both taken from
     * responseMobile.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String balance, aepsbalance, Amount, BankBalance, TId, DocVerify,PendingId;

            switch (msg.what) {
                // Rebuilds the bank list from the reply and shows a searchable, non-cancelable
                // picker dialog.
                case 1:
                    customProgress.hideProgress();
                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setExpandEntityReferences(false);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // The reply string is turned into bytes with the platform default charset
                        // and parsed as XML. Entity reference expansion is turned off first.
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream((responseMobile).getBytes())));

                        doc.getDocumentElement().normalize();
                        // Each "Recharge" element is one bank with child elements Bank, IFSCode
                        // and Id.
                        NodeList nodeList = doc.getElementsByTagName("Recharge");

                        if (nodeList.getLength() > 0) {

                            for (int i = 0; i < nodeList.getLength(); i++) {
                                Node node = nodeList.item(i);
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element elem = (Element) node;
                                    String Bank = getValue("Bank", elem);
                                    String IFSCode = getValue("IFSCode", elem);
                                    String Id = getValue("Id", elem);
                                    // Product takes Id, bank name and IFSC code in that order,
                                    // matching how the adapter's filter copies entries.
                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }
                            }
                            // The adapter holds mProductArrayList itself. The filter keeps that
                            // list as the unfiltered source.
                            bankAdapter = new MyAdapter(getApplicationContext(), mProductArrayList);
                        }


                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AadhaarATMICICI.this);

                        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
                        @SuppressLint("InflateParams") View mView = layoutInflaterAndroid.inflate(R.layout.list_view2, null);

                        final EditText search = mView.findViewById(R.id.search);
                        final ListView listView;
                        listView = mView.findViewById(R.id.listView);
                        // These dialog views are stored in fields so adapter row clicks can write
                        // the selection before copying it to the form.
                        tvIfsc = mView.findViewById(R.id.tvIfsc);
                        tvBankName = mView.findViewById(R.id.tvBankName);

                        listView.setAdapter(bankAdapter);
                        // Each keystroke starts an asynchronous prefix filter on bank names. The
                        // null check covers an empty reply that built no adapter.
                        search.addTextChangedListener(new TextWatcher() {
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (bankAdapter != null) {
                                    bankAdapter.getFilter().filter(s.toString());
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        // The picker closes only through Cancel or by choosing a row, which
                        // dismisses dialogBank.
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setView(mView);

                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Uses the dialogBank field, which holds the dialog created just
                                // below.
                                dialogBank.dismiss();
                            }
                        });

                        dialogBank = alertDialogBuilder.create();
                        dialogBank.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                // Button colour can only be set once the dialog is shown, because
                                // getButton returns the button only after that.
                                dialogBank.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                            }
                        });
                        dialogBank.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Transaction reply: each "data" element carries status and message, and further
                // fields depend on the outcome and on btnvalue.
                case 2:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        dbf.setExpandEntityReferences(false);
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream((responseMobile).getBytes())));
                        doc.getDocumentElement().normalize();
                        // A reply with no "data" element does nothing beyond hiding the progress.
                        NodeList NodeList = doc.getElementsByTagName("data");
                        if (NodeList.getLength() > 0) {
                            for (int i = 0; i < NodeList.getLength(); i++) {
                                Node node = NodeList.item(i);

                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    Element elem = (Element) node;
                                    String message = getValue("message", elem);
                                    String status = getValue("status", elem);
                                    // With status Success, an "OTP Sent Successfully" message
                                    // means the server is waiting for a code. Any other Success
                                    // message is the transaction result.
                                    if(status.equalsIgnoreCase("Success")){
                                        if(message.equalsIgnoreCase("OTP Sent Successfully")){
                                            // The ReqId is kept so that the OTP resubmission
                                            // through aeps_trans sends it with the code.
                                            ReqId = getValue("ReqId", elem);
                                            Toast.makeText(AadhaarATMICICI.this, "" + message, Toast.LENGTH_SHORT).show();
                                            showCustomDialogotp();
                                        }else {
                                            // Closes the OTP dialog if the success followed an OTP
                                            // entry.
                                            try {
                                                if (alertDialogOTP != null) {
                                                    alertDialogOTP.dismiss();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Clears the OTP so the next submission starts
                                                // without a code.
                                                OTP = "";
                                                // A withdrawal success updates the stored balances
                                                // and opens the receipt screen with the reply's
                                                // amount, bank balance and transaction id.
                                                if (btnvalue == 1) {
                                                    balance = getValue("balance", elem);
                                                    aepsbalance = getValue("aepsbalance", elem);
                                                    DocVerify = getValue("DocVerify", elem);
                                                    PendingId = getValue("PendingId", elem);

                                                    // Stored balances are overwritten only when the
                                                    // reply carries a non-empty balance.
                                                    if (!balance.equalsIgnoreCase("")) {
                                                        // Add in shared preference
                                                        SharedPreferences.Editor editor = SharedPrefs.edit();
                                                        editor.putString("Balance", balance);
                                                        editor.putString("aepsbalance", aepsbalance);
                                                        editor.commit();
                                                    }

                                                    Date dt = new Date();
                                                    java.util.Calendar c = java.util.Calendar.getInstance();
                                                    c.setTime(dt);
                                                    dt = c.getTime();

                                                    // Receipt timestamp: weekday, day, month, year and a
                                                    // 12-hour time with an AM/PM marker.
                                                    SimpleDateFormat currentDate = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss a");
                                                    String Date1 = currentDate.format(dt);

                                                    Amount = getValue("Amount", elem);
                                                    BankBalance = getValue("BankBalance", elem);
                                                    TId = getValue("TId", elem);

                                                    // DocVerify and PendingId get a "" prefix so the
                                                    // receipt always receives strings.
                                                    Intent intent2 = new Intent(getApplicationContext(), ReceiptScreen.class);
                                                    intent2.putExtra("Amount", Amount);
                                                    intent2.putExtra("BankBalance", BankBalance);
                                                    intent2.putExtra("TId", TId);
                                                    intent2.putExtra("MobileNo", etMobile.getText().toString());
                                                    intent2.putExtra("Name", "" + etName.getText().toString());
                                                    intent2.putExtra("Date1", Date1);
                                                    intent2.putExtra("DocVerify", "" + DocVerify);
                                                    intent2.putExtra("PendingId", "" + PendingId);
                                                    startActivity(intent2);
                                                    overridePendingTransition(R.anim.slide_up, R.anim.slide_down);

                                                } else if (btnvalue == 2) {
                                                    // For a balance inquiry the server's message text is
                                                    // shown as the result.
                                                    showCustomDialogAadharAtm("Balance Inquiry", message);

                                                } else if (btnvalue == 3) {
                                                    // For a mini statement a header row is built first,
                                                    // then one row per "Recharge" element in reply
                                                    // order.
                                                    try {
                                                        GridItem item1;
                                                        mGridData = new ArrayList<GridItem>();
                                                        item1 = new GridItem();
                                                        item1.setDate2("Date");
                                                        item1.setType2("Type");
                                                        item1.setAmount2("Amount");
                                                        mGridData.add(item1);
                                                        doc.getDocumentElement().normalize();
                                                        NodeList nodeList = doc.getElementsByTagName("Recharge");
                                                        String Date, Type;
                                                        if (nodeList.getLength() > 0) {

                                                            for (int i1 = 0; i1 < nodeList.getLength(); i1++) {
                                                                Node node1 = nodeList.item(i1);
                                                                if (node1.getNodeType() == Node.ELEMENT_NODE) {
                                                                    Element eElement = (Element) node1;
                                                                    Date = getValue("Date", eElement);
                                                                    Type = getValue("Type", eElement);
                                                                    Amount = getValue("Amount", eElement);
                                                                    item1 = new GridItem();
                                                                    item1.setDate2(Date);
                                                                    item1.setType2(Type);
                                                                    item1.setAmount2(Amount);
                                                                    mGridData.add(item1);
                                                                }
                                                            }

                                                            // The dialog opens only when at least one statement
                                                            // row exists. Otherwise nothing is shown.
                                                            showCustomDialogMinistatement();

                                                        }
                                                    } catch (Exception ex) {
                                                        Toast.makeText(AadhaarATMICICI.this, "Contact to administrator", Toast.LENGTH_SHORT).show();
                                                        ex.printStackTrace();
                                                    }
                                                }

                                                // After a successful transaction only amount and
                                                // name are cleared. Mobile, Aadhaar, bank and device
                                                // stay filled for the next customer action.
                                                etAmount.getText().clear();
                                                etName.getText().clear();
                                            } catch (Exception ex) {
                                                System.out.println(ex);
                                                Toast.makeText(AadhaarATMICICI.this, "Contact to admin", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    }else if(message.equalsIgnoreCase("Invalid OTP")){
                                        // "Invalid OTP" leaves the OTP dialog open, so the
                                        // operator can re-enter the code and verify again.
                                        showCustomDialog(message);
                                    } else{
                                        // Any other failure closes the OTP dialog and shows the
                                        // server message under a title chosen from btnvalue.
                                        try {
                                            if (alertDialogOTP != null) {
                                                alertDialogOTP.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (btnvalue == 1) {
                                            showCustomDialogAadharAtm("Cash Withdrawal", message);
                                        } else if (btnvalue == 2) {
                                            showCustomDialogAadharAtm("Balance Inquiry", message);

                                        } else if (btnvalue == 3) {
                                            showCustomDialogAadharAtm("Mini Statement", message);
                                        }else {
                                            showCustomDialog(message);
                                        }
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        System.out.println(e);
                        Toast.makeText(AadhaarATMICICI.this, "Contact to admin", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * List adapter for the bank picker. mOriginalValues keeps the full list, and mDisplayedValues
     * is what getCount and getView read, changed by the filter.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;
        private ArrayList<Product> mOriginalValues; // Original Values
        private ArrayList<Product> mDisplayedValues;    // Values to be displayed

        /**
         * Both fields start as the same list instance. Filtering replaces only mDisplayedValues.
         */
        public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {
            mOriginalValues = mProductArrayList;
            mDisplayedValues = mProductArrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDisplayedValues.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Product. Row clicks read mDisplayedValues
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows reuse their view holder through the view tag. The click listener is attached again
         * on every bind, so it always uses the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when there is no recycled view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = convertView.findViewById(R.id.llContainer);
                holder.tvName = convertView.findViewById(R.id.tvName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the bank name is displayed. The IFSC code is used when the row is clicked.
            holder.tvName.setText(mDisplayedValues.get(position).Bank);

            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads from the filtered list, so after filtering, position 0 is the first
                    // match, not the first bank overall.
                    tvIfsc.setText(mDisplayedValues.get(position).IFSCode);
                    tvBankName.setText(mDisplayedValues.get(position).Bank);
                    etIFSC.setText(tvBankName.getText().toString());
                    etIFSCcode.setText(tvIfsc.getText().toString());

                    dialogBank.dismiss();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tvName, tvPrice;
            LinearLayout llContainer;
        }

        @Override
        public Filter getFilter() {
            // Prefix match on bank names, ignoring case. An empty query restores the full list.
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Runs on the UI thread. Replacing the displayed list and notifying redraws
                    // the rows.
                    mDisplayedValues = (ArrayList<Product>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Product> FilteredArrList = new ArrayList<>();

                    // mOriginalValues is always set by the constructor here, so this copy only
                    // applies if it were null.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<>(mDisplayedValues); // saves the original data in mOriginalValues
                    }

                    /********
                     *
                     *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
                     *  else does the Filtering and returns FilteredArrList(Filtered)
                     *
                     ********/
                    if (constraint == null || constraint.length() == 0) {

                        // set the Original result to return
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        // Example: query "st" matches "State Bank" and "Standard" but not "First
                        // State", because startsWith checks the start of the name.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            // Matching entries are copied into new Product objects, leaving the
                            // original list unchanged.
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return filter;
        }
    }

    /**
     * Returns the text of the first descendant with this tag, or "" when that element is empty. If
     * the tag is absent, item(0) is null and the call throws into the caller's catch.
     */
    private static String getValue(String tag, Element element) {
        // Only the first matching element and its first child are used, so text split across
        // several child nodes returns only the first part.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String val = "";
        if (node != null) {
            val = nodes.item(0).getNodeValue();
        }
        return val;
    }

    /**
     * Assigned when the bank picker is built and written by adapter row clicks.
     */
    TextView tvBankName, tvIfsc;

    /**
     * Non-cancelable OTP entry dialog. Verify resubmits the same transaction with the typed OTP,
     * and the ReqId is kept from the reply that requested it.
     */
    private void showCustomDialogotp() {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_header_otp, viewGroup, false);

        etOtp = dialogView.findViewById(R.id.otp);
        TextView tv_text = dialogView.findViewById(R.id.tv_text);

        Button cancel = dialogView.findViewById(R.id.cancel);
        Button verify = dialogView.findViewById(R.id.verify);

        // Each time it opens, the field starts empty and focused.
        etOtp.setText("");
        etOtp.requestFocus();
        etOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //Now we need an AlertDialog.Builder object
        final AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATMICICI.this, R.style.NewDialog);
        builder.setCancelable(false);

        builder.setView(dialogView);
        alertDialogOTP = builder.create();
        alertDialogOTP.show();

        // An empty code only shows a field error. Otherwise the progress is shown and aeps_trans
        // posts again with OTP and ReqId.
        verify.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                if (etOtp.getText().toString().length() == 0) {

                    etOtp.requestFocus();
                    etOtp.setError("Enter OTP");

                } else {
                    customProgress.showProgress(AadhaarATMICICI.this, getString(R.string.app_name), false);
                    // The OTP must be set before aeps_trans runs, because aeps_trans reads the
                    // field when it builds the map.
                    OTP = etOtp.getText().toString();
                    aeps_trans();
                }
            }
        });
        // Cancel only closes the dialog. OTP stays empty and ReqId keeps the last value until the
        // next submit resets both.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogOTP.dismiss();

            }
        });

    }


    /**
     * Non-cancelable message dialog whose OK button both dismisses it and finishes the activity.
     */
    private void showCustomDialogFinish(String messagetxt) {
        //before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);

        tvDialogText.setText(messagetxt);

        //setting text views and button values using the dialog_view that we inflated above

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        //finally creating the alert dialog and displaying it

        final AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATMICICI.this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialogFinish = builder.create();
        alertDialogFinish.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogFinish.dismiss();
                // The dialog is dismissed before finish.
                finish();
            }
        });
    }


    /**
     * General message dialog used by validation and failure paths. Unlike the other dialogs it is
     * not marked non-cancelable, so back or an outside tap also closes it.
     */
    final void showCustomDialog(String messagetxt) {
        //before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);

        tvDialogText.setText(messagetxt);

        //setting text views and button values using the dialog_view that we inflated above

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        //finally creating the alert dialog and displaying it

        final AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATMICICI.this);
        // The local alertDialog hides the field of the same name, so this dialog does not replace
        // the mini statement dialog the field holds.
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Titled result dialog: the first argument is the title (the transaction type) and the second
     * is the server's message.
     */
    private void showCustomDialogAadharAtm(String messagetxt, String messageshow) {

        //before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog_aadhaar_atm, viewGroup, false);

        //setting text views and button values using the dialog_view that we inflated above
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(messagetxt);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messageshow);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        //finally creating the alert dialog and displaying it

        final AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATMICICI.this);

        // Closes only through its OK button.
        builder.setCancelable(false);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows the mGridData rows built from a mini statement reply, header row first.
     */
    private void showCustomDialogMinistatement() {

        //before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = findViewById(android.R.id.content);


        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_light_ministatement, viewGroup, false);

        ImageButton bt_close = dialogView.findViewById(R.id.bt_close);
        RecyclerView rvstatement2 = dialogView.findViewById(R.id.rvstatement2);

        // One span makes the grid a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AadhaarATMICICI.this, 1);
        rvstatement2.setLayoutManager(gridLayoutManager);
        rvstatement2.setHasFixedSize(true);

        //finally creating the alert dialog and displaying it

        final AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATMICICI.this, R.style.NewDialog);

        builder.setCancelable(false);

        builder.setView(dialogView);
        // Stored in the field so the close button dismisses this instance.
        alertDialog = builder.create();
        alertDialog.show();

        // The adapter receives mGridData as built by the handler. A later statement reply creates
        // a new list, not a change to this one.
        GridViewAdapterStatement mGridAdapter = new GridViewAdapterStatement(this, mGridData);
        rvstatement2.setAdapter(mGridAdapter);

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The toolbar up arrow closes the screen, matching the home-as-up setting in onCreate.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without inflating a menu, so no option items are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // client is set only in requestLocationUpdates, so when updates never started the call
            // throws and is caught here.
            client.removeLocationUpdates(mLocationCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
