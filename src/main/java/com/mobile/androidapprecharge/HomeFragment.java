/*
 * Builds the home screen shown after sign-in. It binds views from its own layout and from the host
 * activity's toolbar and drawer header, fills a service tile grid and a shortcut grid chosen by
 * user type, and routes taps to other screens. Most state passes through the "MyPrefs"
 * SharedPreferences. onStart calls refreshData, which posts the stored credentials to the login
 * endpoint; parseResult2 writes the reply's balances, flags and profile fields back to prefs and
 * updates the slider, and the success callback then reads those prefs into the wallet and header
 * views. onCreateView must bind SharedPrefs and every view before onStart or onResume runs.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class HomeFragment extends Fragment {
    private static final String TAG = HomeFragment.class.getSimpleName();
    View header;
    View rootView;
    /**
     * Slider image addresses. parseResult2 replaces this array with one entry per slider node, and
     * SliderTimer reads its length to find the last page.
     */
    String[] urls = new String[1];
    String[] gridViewString, gridViewString1;
    int[] gridViewImageId, gridViewImageId1;
    LinearLayout sliderDotspanel, add_money, SendMoney, Notification2, Passbook, ScanAndPay,ll_bt_profile, ll_notification;
    GridView androidGridView, androidGridView1;
    String  strbalance = "", strusertype = "", email = "", strname = "", fail = "", success = "", pending = "", refund = "";
    TextView headerName, affiliateViewAll, tvNews, tvName, tvSubtitle,tvEarnAmount,rWallet,uWallet;
    TextView tvBalance;
    ImageView imageView4,membericon,img_syncH;
    NavigationView navigationView;
    /**
     * Stays -1 until a reply has been parsed. After that it holds the number of slider nodes in
     * the latest reply, and that count decides whether sliderView is shown.
     */
    int slidercount = -1;
    ProgressBar mProgressBar,progressBarH;
    RecyclerView rvaffiliate,rvService;
    CardView cardaffiliate,cv_wallet;
    LinearLayout transfer_wallet;
    /**
     * Progress overlay from CustomProgress.getInstance(). The prime-member dialog's Active button
     * shows it when the balance is 600 or more.
     */
    CustomProgress customProgress;
    private GridViewAdapterAll mGridAdapter;
    private ArrayList<GridItem2> mGridData2;
    /**
     * service holds the tiles the service grid shows. service2 holds the second list handed to the
     * adapter: either the overflow behind the "More" tile, or a copy of the whole list.
     */
    ArrayList<GridItem> service,service2;
    CustomGridViewActivity2 adapterViewAndroid,adapterViewAndroid1;
    ImageView iv_whatsapp;

    /**
     * Dialog references kept in fields so the button listeners, which run after the builder method
     * returns, can dismiss the instance that method created.
     */
    AlertDialog alertDialog,alertDialog2,alertDialog3;

    @Override
    public void onStart() {
        // Starts a network refresh each time the fragment starts. The reply arrives asynchronously
        // through the callbacks in refreshData, which write to views bound in onCreateView.
        refreshData();
        super.onStart();
    }

    @Override
    public void onResume() {
        // Re-reads name and email from prefs on every resume, so values written to prefs while
        // another screen was on top appear in the drawer header.
        tvName.setText(SharedPrefs.getString("Name",null));
        tvSubtitle.setText(SharedPrefs.getString("Email",null));
        super.onResume();
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. Any exception, such as getActivity returning null after detach, is logged and
     * yields false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }

    /**
     * The "MyPrefs" store, assigned in onCreateView. Every method here reads credentials, flags
     * and balances from it, so none of them may run before onCreateView.
     */
    SharedPreferences SharedPrefs;
    RecyclerViewClickListener listener2;
    SliderView sliderView;
    /**
     * viewPager is the pager that SliderTimer advances. The slider images themselves are shown by
     * sliderView through sliderAdapter.
     */
    private ImageView[] dots;
    private int dotscount;
    private SliderAdapter sliderAdapter;
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching (false), because the fragment framework attaches
        // the returned view itself.
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        cv_wallet = rootView.findViewById(R.id.cv_wallet);
        viewPager = rootView.findViewById(R.id.viewPager);
        sliderDotspanel = rootView.findViewById(R.id.SliderDots);
        add_money = rootView.findViewById(R.id.add_money);
        ScanAndPay = rootView.findViewById(R.id.ScanAndPay);
        SendMoney = rootView.findViewById(R.id.SendMoney);
        Notification2 = rootView.findViewById(R.id.Notification);
        Passbook = rootView.findViewById(R.id.Passbook);
        ll_bt_profile = rootView.findViewById(R.id.ll_bt_profile);
        ll_notification = rootView.findViewById(R.id.ll_notification);
        iv_whatsapp = rootView.findViewById(R.id.iv_whatsapp);
        // Toolbar views belong to the activity, not to rootView, so they are found through
        // getActivity. The host layout must contain a toolbar with these ids.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        transfer_wallet = toolbar.findViewById(R.id.transfer_wallet);
        tvEarnAmount = toolbar.findViewById(R.id.tvEarnAmount);
        // Shows the balance cached from the previous login straight away. parseResult2 overwrites
        // it when a fresh reply arrives.
        tvEarnAmount.setText(SharedPrefs.getString("Balance",null));
        img_syncH = toolbar.findViewById(R.id.img_syncH);
        progressBarH = toolbar.findViewById(R.id.progressBarH);
        // The spinner shows and the sync icon hides until the refresh started in onStart finishes.
        // parseResult2 or onError then swaps them back.
        progressBarH.setVisibility(View.VISIBLE);
        img_syncH.setVisibility(View.GONE);
        affiliateViewAll = rootView.findViewById(R.id.affiliateViewAll);
        cardaffiliate = rootView.findViewById(R.id.cardaffiliate);
        rvaffiliate = rootView.findViewById(R.id.rvaffiliate);
        // Horizontal, non-reversed list for the affiliate row.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL ,false);
        rvaffiliate.setLayoutManager(layoutManager2);
        rvaffiliate.setHasFixedSize(true);
        affiliateViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // These views live in the host activity. tvBalance and imageView4 are hidden while this
        // fragment is shown.
        headerName = getActivity().findViewById(R.id.headerName);
        tvBalance = getActivity().findViewById(R.id.tvBalance);
        tvBalance.setVisibility(View.GONE);
        imageView4 = getActivity().findViewById(R.id.imageView4);
        imageView4.setVisibility(View.GONE);
        navigationView = getActivity().findViewById(R.id.nav_view);
        // The drawer's first header view holds tvName and tvSubtitle, which onResume and
        // refreshData update.
        header = navigationView.getHeaderView(0);
        tvName = header.findViewById(R.id.tvName);
        membericon = header.findViewById(R.id.membericon);
        tvSubtitle = header.findViewById(R.id.tvSubtitle);
        rWallet = rootView.findViewById(R.id.rWallet);
        uWallet = rootView.findViewById(R.id.uWallet);
        sliderView = rootView.findViewById(R.id.imageSlider);
        // The slider adapter starts with no items. parseResult2 fills it through Items once slider
        // nodes arrive.
        sliderAdapter = new SliderAdapter(getContext());
        sliderView.setSliderAdapter(sliderAdapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(sliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        // The slider advances every 4 seconds, cycling rightward, and auto-cycling starts at once.
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds :
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();
        sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {
                // Tapping an indicator only logs the current page position. It does not change the
                // page.
                Log.i("GGG", "onIndicatorClicked: " + sliderView.getCurrentPagePosition());
            }
        });

        tvNews = rootView.findViewById(R.id.tvNews);
        // The color is applied only when the stored value is not the empty string. It goes to
        // Color.parseColor, which accepts forms such as #RRGGBB.
        if (!"".equalsIgnoreCase(SharedPrefs.getString("color",null))) {
            tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color",null)));
        }
        tvNews.setText(SharedPrefs.getString("news",null));
        // Selecting the view lets marquee scrolling run if the layout enables it for the news
        // text.
        tvNews.setSelected(true);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        // The service tile grid is built for every user type except "User2". For "User2",
        // rvService keeps whatever the layout gives it.
        if (!SharedPrefs.getString("Usertype", null).equals("User2"))
            service();
        iv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The chat link is built by appending the stored "whatsapp" number to a fixed
                    // prefix. If no installed app handles the view intent, startActivity throws
                    // and the toast is shown instead.
                    String url = "https://wa.me/";
                    String number = "" + SharedPrefs.getString("whatsapp",null);
                    url = url + number;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The add-money shortcut is hidden for Reseller and Administrator accounts. For every
        // other user type it stays visible.
        if (SharedPrefs.getString("Usertype",null).equals("Reseller") || SharedPrefs.getString("Usertype",null).equals("Administrator")) {
            add_money.setVisibility(View.GONE);
        }
        add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three gates in order. KycStatus must be "yes", otherwise the KYC
                // dialog opens. Then EnableGateway or EnableGateway4 must be "yes", otherwise the
                // toast shows. Then the user type must not be "User2". For example, a "User2"
                // account with KYC and a gateway enabled gets no response at all.
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null))) {
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway",null)) || "yes".equalsIgnoreCase(SharedPrefs.getString("EnableGateway4",null))) {
                        if (!SharedPrefs.getString("Usertype",null).equals("User2")) {
                            Intent intent = new Intent(getActivity(), ActivityAddmoney.class);
                            startActivity(intent);
                            g.a.a.a.a(getActivity(), "left-to-right");
                        }
                    } else {
                        Toast.makeText(getContext(), "Service Not Available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showCustomDialogKyc();
                }
            }
        });
        SendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send money checks only the KYC flag. Gateway flags and user type play no part
                // here.
                if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null))) {
                    Intent intent = new Intent(getActivity(), SendMoney.class);
                    startActivity(intent);
                    g.a.a.a.a(getActivity(), "left-to-right");
                } else {
                    showCustomDialogKyc();
                }
            }
        });
        Notification2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Notification.class);
                startActivity(intent);
            }
        });
        Passbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityAccountReport.class);
                startActivity(intent);
            }
        });

        ll_bt_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), EditProfile.class));
            }

        });
        ll_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), Notification.class));
            }
        });
        img_syncH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBarH.setVisibility(View.VISIBLE);
                img_syncH.setVisibility(View.GONE);

                // Handler() with no arguments binds to the calling thread's looper, which is the
                // UI thread for a click. The spinner appears at once, and refreshData starts 1000
                // ms later.
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        refreshData();
                    }
                };
                handler.postDelayed(r, 1000); // one second delay
            }
        });
        // The shortcut grid is chosen by user type. gridViewString1 and gridViewImageId1 are
        // parallel arrays: label i is drawn with icon i, so both must keep the same length and
        // order. For example, Distributor has 12 labels and 12 icons. Any user type not matched
        // below leaves both arrays null when they reach the adapter.
        if (SharedPrefs.getString("Usertype",null).equals("Distributor")) {
            gridViewString1 = new String[]{
                    "Daily Report",
                    "Add Users",
                    "Credit Balance",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "Complain List",
                    "Search Transaction",
                    "Downline Transactions",
                    "Payment Request",
                    "User Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.dailyreport,
                    R.drawable.adduser,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.complain,
                    R.drawable.ic_search_transaction_new,
                    R.drawable.downline,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq
            };

        } else if (SharedPrefs.getString("Usertype",null).equals("Reseller")) {
            // Reseller adds "Distributor List" ahead of "Retailer List", giving 13 entries. The
            // dislist icon is used for both list entries.
            gridViewString1 = new String[]{
                    "Daily Report",
                    "Add Users",
                    "Credit Balance",
                    "Distributor List",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "Complain List",
                    "Search Transaction",
                    "Downline Transactions",
                    "Payment Request",
                    "User Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.dailyreport,
                    R.drawable.adduser,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.complain,
                    R.drawable.ic_search_transaction_new,
                    R.drawable.downline,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq
            };
        } else if (SharedPrefs.getString("Usertype",null).equals("Super Distributor")) {
            // Super Distributor gets exactly the same 13 labels and icons as Reseller.
            gridViewString1 = new String[]{
                    "Daily Report",
                    "Add Users",
                    "Credit Balance",
                    "Distributor List",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "Complain List",
                    "Search Transaction",
                    "Downline Transactions",
                    "Payment Request",
                    "User Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.dailyreport,
                    R.drawable.adduser,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.complain,
                    R.drawable.ic_search_transaction_new,
                    R.drawable.downline,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq
            };

        } else if (SharedPrefs.getString("Usertype",null).equals("Administrator")) {
            // Administrator gets the same 13 entries as Reseller. Its add-money shortcut was
            // hidden above.
            gridViewString1 = new String[]{
                    "Daily Report",
                    "Add Users",
                    "Credit Balance",
                    "Distributor List",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "Complain List",
                    "Search Transaction",
                    "Downline Transactions",
                    "Payment Request",
                    "User Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.dailyreport,
                    R.drawable.adduser,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.complain,
                    R.drawable.ic_search_transaction_new,
                    R.drawable.downline,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq
            };

        } else if (SharedPrefs.getString("Usertype",null).equals("Super Admin")) {
            // Super Admin gets the same 13 entries as Reseller.
            gridViewString1 = new String[]{
                    "Daily Report",
                    "Add Users",
                    "Credit Balance",
                    "Distributor List",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "Complain List",
                    "Search Transaction",
                    "Downline Transactions",
                    "Payment Request",
                    "User Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.dailyreport,
                    R.drawable.adduser,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.complain,
                    R.drawable.ic_search_transaction_new,
                    R.drawable.downline,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq
            };

        } else if (SharedPrefs.getString("Usertype",null).equals("Retailer") || SharedPrefs.getString("Usertype",null).equals("User") || SharedPrefs.getString("Usertype",null).equals("API User") || SharedPrefs.getString("Usertype",null).equals("Member")) {
            // Retailer, User, API User and Member share one 7-entry list, with no user-management
            // or downline entries.
            gridViewString1 = new String[]{
                    "Daily Report",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "Complain List",
                    "Search Transaction",
                    "Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.dailyreport,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.complain,
                    R.drawable.ic_search_transaction_new,
                    R.drawable.paymentreq
            };

        } else if (SharedPrefs.getString("Usertype",null).equals("User2")) {
            // User2 gets the retail list without "Complain List", which leaves 6 entries.
            gridViewString1 = new String[]{
                    "Daily Report",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "Search Transaction",
                    "Payment Request"
            };
            gridViewImageId1 = new int[]{
                    R.drawable.dailyreport,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.ic_search_transaction_new,
                    R.drawable.paymentreq
            };

        }
        adapterViewAndroid1 = new CustomGridViewActivity2(getActivity(), gridViewString1, gridViewImageId1);
        androidGridView1 = rootView.findViewById(R.id.grid_view_image_text1);
        androidGridView1.setAdapter(adapterViewAndroid1);
        // Taps are routed by comparing the tapped label's text, not its position. Reordering an
        // array keeps routing intact, but a renamed label must be renamed in the matching equals
        // check too. Matching is exact and case-sensitive, and a label with no branch does
        // nothing.
        androidGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                if (gridViewString1[i].equals("Recharge History")) {
                    startActivity(new Intent(getActivity(), Rechargehistory.class));
                }else if(gridViewString1[i].equals("Search Transaction")){
                    startActivity(new Intent(getActivity(), SearchTransaction.class));
                }else if (gridViewString1[i].equals("DMR History")) {
                    startActivity(new Intent(getActivity(), Dmrhistory.class));
                } else if (gridViewString1[i].equals("Change API")) {
                    startActivity(new Intent(getActivity(), ActivityChangeAPI.class));
                } else if (gridViewString1[i].equals("Comm. Settings")) {
                    showCustomDialogCommSetting();
                } else if (gridViewString1[i].equals("Add Users")) {
                    startActivity(new Intent(getActivity(), ActivityAdduser.class));
                }else if (gridViewString1[i].equals("Daily Report")) {
                    Intent intent = new Intent(getActivity(), ActivityAcstmt.class);
                    // Several shortcuts are launched for a result, all with request code 2000.
                    startActivityForResult(intent, 2000);
                } else if (gridViewString1[i].equals("Credit Balance")) {
                    // Credit Balance uses the same KYC gate as add money, falling back to the KYC
                    // dialog.
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("KycStatus",null))) {
                        startActivity(new Intent(getActivity(), CreditBalance.class));
                    } else {
                        showCustomDialogKyc();
                    }
                } else if (gridViewString1[i].equals("Commission")) {
                    startActivity(new Intent(getActivity(), Comm.class));
                } else if (gridViewString1[i].equals("AePS Pending Request")) {
                    startActivity(new Intent(getActivity(), ActivityAePSPendingReq.class));
                } else if (gridViewString1[i].equals("AePS History")) {
                    startActivity(new Intent(getActivity(), ActivityAePSReport.class));
                } else if (gridViewString1[i].equals("AePS Comm.")) {
                    startActivity(new Intent(getActivity(), ActivityAePSSlabDetails.class));
                } else if (gridViewString1[i].equals("Payout Surcharge")) {
                    startActivity(new Intent(getActivity(), ActivityPayoutSurchargeDetails.class));
                } else if (gridViewString1[i].equals("Complain List")) {
                    startActivity(new Intent(getActivity(), ComplainHistory.class));
                } else if (gridViewString1[i].equals("Payment Request")) {
                    Intent intent = new Intent(getActivity(), Paymentreq.class);
                    // Payment Request and Bank Details both pass a "rechargetype" extra of "DTH"
                    // to the screen they open.
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                } else if (gridViewString1[i].equals("Bank Details")) {
                    Intent intent = new Intent(getActivity(), ActivityBankdetails.class);
                    intent.putExtra("rechargetype", "DTH");
                    startActivityForResult(intent, 2000);
                } else if (gridViewString1[i].equals("Retailer List")) {
                    Intent intent = new Intent(getActivity(), RetailerList.class);
                    startActivityForResult(intent, 2000);
                }else if (gridViewString1[i].equals("Distributor List")) {
                    Intent intent = new Intent(getActivity(), DistributorList.class);
                    startActivityForResult(intent, 2000);
                }  else if (gridViewString1[i].equals("Downline Transactions")) {
                    Intent intent = new Intent(getActivity(), DownlineReport.class);
                    startActivityForResult(intent, 2000);
                } else if (gridViewString1[i].equals("Add bank details")) {
                    startActivity(new Intent(getActivity(), ActivityAddBankDetails.class));
                } else if (gridViewString1[i].equals("Add bank")) {
                    startActivity(new Intent(getActivity(), ActivityAddBank.class));
                } else if (gridViewString1[i].equals("Bank list")) {
                    Intent intent = new Intent(getActivity(), BankList.class);
                    startActivityForResult(intent, 2000);
                }else if (gridViewString1[i].equals("User Payment Request")) {
                    Intent intent = new Intent(getActivity(), UserPaymentRequest.class);
                    startActivityForResult(intent, 2000);
                }
            }
        });

        // getAPI is called once per view creation, after all views and listeners are in place.
        getAPI();
        return rootView;
    }

    /**
     * Sends the stored credentials to the user-type endpoint and caches the raw reply under
     * "APIData". The username travels URL-encoded in the query string, and the password is
     * URL-encoded into the POST parameters. If either pref is missing, URLEncoder.encode throws,
     * the catch only prints the trace, and no request is sent.
     */
    private void getAPI() {
        try {
            String username = SharedPrefs.getString("Username",null);
            String password = SharedPrefs.getString("Password",null);
            String FEED_URL;
            FEED_URL = clsVariables.DomailUrl(getContext()) + "getusertype.aspx?UserName=" + URLEncoder.encode(username, "UTF-8") + "&gettype=api";
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("Password", URLEncoder.encode(password, "UTF-8"));
            new WebServicePost(getActivity(), FEED_URL, param, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // commit writes synchronously, so the raw reply is on disk before the callback
                    // returns. onError leaves any earlier "APIData" untouched.
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("APIData",responseData);
                    editor.commit();
                }

                @Override
                public void onError() {
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds 21 fixed service tiles (title plus drawable) for a four-column grid. The tiles are
     * then split into what the grid shows and what the adapter keeps as overflow.
     */
    private void service() {
        rvService = rootView.findViewById(R.id.rvService);
        GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 4);
        rvService.setLayoutManager(layoutManager2);
        rvService.setHasFixedSize(true);
        service = new ArrayList<>();
        GridItem item = new GridItem();
        item.setTitle("Prepaid");
        item.setOpimage(R.drawable.prepaid);
        service.add(item);
        item = new GridItem();
        item.setTitle("DTH");
        item.setOpimage(R.drawable.dth);
        service.add(item);
        item = new GridItem();
        item.setTitle("Postpaid");
        item.setOpimage(R.drawable.postpaid);
        service.add(item);
        item = new GridItem();
        item.setTitle("Data Card");
        item.setOpimage(R.drawable.datacard);
        service.add(item);
        item = new GridItem();
        item.setTitle("Electricity");
        item.setOpimage(R.drawable.electricity);
        service.add(item);
        item = new GridItem();
        item.setTitle("FASTag");
        item.setOpimage(R.drawable.fastag);
        service.add(item);
        item = new GridItem();
        item.setTitle("Landline");
        item.setOpimage(R.drawable.landline2);
        service.add(item);
        item = new GridItem();
        item.setTitle("Broadband");
        item.setOpimage(R.drawable.ic_broadband_new);
        service.add(item);
        item = new GridItem();
        item.setTitle("LIC/Insurance");
        item.setOpimage(R.drawable.lic);
        service.add(item);
        item = new GridItem();
        item.setTitle("Loan Repayment");
        item.setOpimage(R.drawable.ic_loan_repayment_new);
        service.add(item);
        item = new GridItem();
        item.setTitle("DTH Connection");
        item.setOpimage(R.drawable.dthconn);
        service.add(item);
        item = new GridItem();
        item.setTitle("Piped Gas");
        item.setOpimage(R.drawable.ic_piped_gas_new);
        service.add(item);
        item = new GridItem();
        item.setTitle("Book A Cylinder");
        item.setOpimage(R.drawable.gas);
        service.add(item);
        item = new GridItem();
        item.setTitle("Water");
        item.setOpimage(R.drawable.ic_water_png);
        service.add(item);
        item = new GridItem();
        item.setTitle("Credit Card");
        item.setOpimage(R.drawable.ic_credit_card_new);
        service.add(item);
        item = new GridItem();
        item.setTitle("Google Play");
        item.setOpimage(R.drawable.ic_google_play);
        service.add(item);
        item = new GridItem();
        item.setTitle("Cable TV");
        item.setOpimage(R.drawable.ic_cable_tv);
        service.add(item);
        item = new GridItem();
        item.setTitle("Education Fees");
        item.setOpimage(R.drawable.ic_education_fees);
        service.add(item);
        item = new GridItem();
        item.setTitle("Municipal Tax");
        item.setOpimage(R.drawable.ic_tax_new);
        service.add(item);
        item = new GridItem();
        item.setTitle("Pan Card");
        item.setOpimage(R.drawable.pancard);
        service.add(item);
        item = new GridItem();
        item.setTitle("Bus");
        item.setOpimage(R.drawable.bus);
        service.add(item);

        // Show the first 11 services plus a "More" tile; the rest go to service2
        if (service.size() > 12) {
            // With 21 tiles, service3 is a copy with the first 11 removed. That leaves the 10
            // tiles from "Piped Gas" through "Bus".
            ArrayList<GridItem> service3 = new ArrayList<>(service);
            for (int i = 0; i <11; i++) {
                service3.remove(0);
            }
            // service2 is briefly a full copy. It is the source for the first 11 tiles copied into
            // the new service list.
            service2 = new ArrayList<>(service);
            service = new ArrayList<>();
            for (int i = 0; i < 11; i++) {
                service.add(service2.get(i));
            }
            // The "More" tile becomes the 12th tile, so the visible grid is exactly 3 rows of 4.
            item = new GridItem();
            item.setTitle("More");
            item.setOpimage(R.drawable.ic_baseline_add_24);
            service.add(item);
            // service2 ends up holding only the 10 overflow tiles.
            service2 = new ArrayList<>(service3);
        } else {
            // With 12 or fewer tiles, all of them show with no "More" tile, and service2 is a full
            // copy of the list.
            service2 = new ArrayList<>(service);
        }
        // The adapter receives the visible tiles, the second list, and this fragment.
        mGridAdapter = new GridViewAdapterAll(getActivity(), service,service2,this);
        rvService.setAdapter(mGridAdapter);

    }

    /**
     * Logs in again with the stored credentials to fetch fresh balances and settings.
     * SerialNoUpdate is sent as false in the query string. The reply is handled by parseResult2
     * before any view reads prefs, so the views show the values just stored.
     */
    private void refreshData() {
        try {
            String username = SharedPrefs.getString("Username",null);
            String password = SharedPrefs.getString("Password",null);
            String FEED_URL;
            FEED_URL = clsVariables.DomailUrl(getContext()) + "login.aspx?UserName=" + URLEncoder.encode(username, "UTF-8") + "&SerialNoUpdate=false";
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("Password", URLEncoder.encode(password, "UTF-8"));
            new WebServicePost(getActivity(), FEED_URL, param, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    Integer resultCode = 0;
                    parseResult2(responseData);
                    // When the server rejects the login with a message other than the connectivity
                    // one, parseResult2 clears the whole store, removing "Username". This check
                    // then stops the view updates below from reading cleared prefs.
                    if (!SharedPrefs.contains("Username")) {
                        return; // logged out: SignIn is open
                    }
                    resultCode = 1;
                    if (resultCode == 1) {
                        tvName.setText(SharedPrefs.getString("Name",null));
                        if (!"".equalsIgnoreCase(SharedPrefs.getString("color",null))) {
                            tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color",null)));
                        }
                        tvNews.setText(SharedPrefs.getString("news",null));
                        // rWallet shows "Balance" and uWallet shows "Balance3", each with a
                        // currency prefix. "Balance2" is stored but not shown on this screen.
                        rWallet.setText("\u20b9 " + SharedPrefs.getString("Balance",null));
                        uWallet.setText("\u20b9 "+SharedPrefs.getString("Balance3",null));
                        tvSubtitle.setText(SharedPrefs.getString("Email",null));
                        // The subtitle is hidden when the stored email is the empty string and
                        // shown otherwise.
                        if (SharedPrefs.getString("Email",null).equalsIgnoreCase("")) {
                            tvSubtitle.setVisibility(View.GONE);
                        } else {
                            tvSubtitle.setVisibility(View.VISIBLE);
                        }
                        tvNews.setSelected(true);
                    } else {
                        Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    // On a network error, the sync icon returns so the user can retry. Prefs and
                    // views keep their previous values.
                    progressBarH.setVisibility(View.GONE);
                    img_syncH.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Parses the login reply as XML and reads the first data element. On status "Success", it
     * stores the returned profile, balance, limit and feature fields in prefs, updates the toolbar
     * balance, the chat icon and the image slider, and may start the OTP screen. On any other
     * status, it either shows a connectivity toast or clears prefs and opens SignIn. Every path
     * ends by hiding the spinner and showing the sync icon, except when storing the values fails.
     */
    private void parseResult2(String result) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            InputSource inputSource = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = builder.parse(inputSource);
            // normalize merges adjacent text nodes, so getValue, which reads only the first child,
            // receives an element's whole text.
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("data");
            // A reply with no data element changes no prefs. It only resets the refresh
            // indicators.
            if (nodeList.getLength() > 0) {
                Node node = nodeList.item(0);
                Element elem = (Element) node;
                String strstatus = getValue("status", elem);
                String strmessage = getValue("message", elem);
                // The status must equal "Success" exactly, case included. Any other value goes to
                // the failure branch.
                if (strstatus.equals("Success")) {
                    String  askotp = getValue("askotp", elem);
                    // When askotp is "yes", the OTP screen receives the otp, the raw reply bytes
                    // and the stored credentials, and the host activity is finished. Execution
                    // continues, so the fields below are still parsed and stored.
                    if (askotp.equals("yes")) {
                        String otp = getValue("otp", elem);
                        Intent i = new Intent( getActivity(), OtpClass.class);
                        i.putExtra("otp", otp);
                        i.putExtra("responseMobile", result.getBytes());
                        i.putExtra("Remember", SharedPrefs.getString("Remember",null));
                        i.putExtra("Username", SharedPrefs.getString("Username",null));
                        i.putExtra("Password", SharedPrefs.getString("Password",null));
                        Toast.makeText(getActivity(), strmessage, Toast.LENGTH_SHORT).show();
                        startActivity(i);
                        getActivity().finish();
                    }
                    String strbalance = getValue("balance", elem);
                    String strbalance2 = getValue("balance2", elem);
                    String strbalance3 = getValue("balance3", elem);
                    String strusertype = getValue("usertype", elem);
                    String email = getValue("email", elem);
                    String strname = getValue("name", elem);
                    String mobile = getValue("mobile", elem);

                    // The values of the tags f, s, p and r are stored under the pref keys fail,
                    // success, pending and refund.
                    String fail = getValue("f", elem);
                    String success = getValue("s", elem);
                    String pending = getValue("p", elem);
                    String refund = getValue("r", elem);
                    String color = getValue("color", elem);
                    String news = getValue("news", elem);

                    String minret = getValue("MinRet", elem);
                    String maxret = getValue("MaxRet", elem);
                    String mindist = getValue("MinDist", elem);
                    String maxdist = getValue("MaxDist", elem);
                    String minsd = getValue("MinSd", elem);
                    String maxsd = getValue("MaxSd", elem);
                    String minapi = getValue("MinAPIUser", elem);
                    String maxapi = getValue("MaxAPIUser", elem);
                    String minuser = getValue("MinUser", elem);
                    String maxuser = getValue("MaxUser", elem);

                    String enablegateway = getValue("EnableGateway", elem);
                    String PINStatus = getValue("PINStatus", elem);
                    String KycStatus = getValue("KycStatus", elem);

                    String whatsapp = getValue("whatsapp", elem);
                    String amobile = getValue("amobile", elem);
                    String aaddress = getValue("aaddress", elem);
                    String aemail = getValue("aemail", elem);
                    String wallettype = getValue("wallettype", elem);
                    String shopping  = getValue("shopping", elem);
                    String AePSOnboarding = getValue("AePSOnboarding", elem);
                    String fType = getValue("fType", elem);
                    String Refercomm = getValue("Refercomm", elem);

                    String EnableGateway4 = getValue("EnableGateway4", elem);
                    // Every value goes into one editor and is written by a single commit, so
                    // readers see either the old set or the new set.
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    try {
                        editor.putString("fail", fail);
                        editor.putString("success",success);
                        editor.putString("pending",pending);
                        editor.putString("refund",refund);

                        editor.putString("color",color);
                        editor.putString("news",news);
                        // The whole raw reply is stored under "images".
                        editor.putString("images",result);

                        editor.putString("MinRet",minret);
                        editor.putString("MaxRet",maxret);
                        editor.putString("MinDist",mindist);
                        editor.putString("MaxDist",maxdist);
                        editor.putString("MinSd",minsd);
                        editor.putString("MaxSd",maxsd);
                        editor.putString("MinAPIUser",minapi);
                        editor.putString("MaxAPIUser",maxapi);
                        editor.putString("MinUser",minuser);
                        editor.putString("MaxUser",maxuser);
                        editor.putString("EnableGateway",enablegateway);
                        // PINStatus is stored under the key "pinsecurity", not under its tag name.
                        editor.putString("pinsecurity",PINStatus);
                        editor.putString("KycStatus", KycStatus);

                        editor.putString("whatsapp", whatsapp);
                        editor.putString("amobile", amobile);
                        editor.putString("aaddress", aaddress);
                        editor.putString("aemail", aemail);

                        editor.putString("EnableGateway4", EnableGateway4);

                        editor.putString("Balance", strbalance);
                        editor.putString("Balance2", strbalance2);
                        editor.putString("Balance3", strbalance3);
                        editor.putString("Name", strname);
                        editor.putString("Mobile", mobile);
                        editor.putString("Email", email);
                        editor.putString("Usertype", strusertype);
                        editor.putString("AePSOnboarding", AePSOnboarding);
                        editor.putString("fType", fType);
                        editor.putString("Refercomm", Refercomm);

                        // wallettype becomes true only for "1". shopping becomes true only for
                        // "yes", case-insensitive. Anything else, including an empty tag, stores
                        // false.
                        if (wallettype.equalsIgnoreCase("1")) {
                            editor.putBoolean("wallettype", true);
                        } else {
                            editor.putBoolean("wallettype", false);
                        }
                        if (shopping.equalsIgnoreCase("yes")) {
                            editor.putBoolean("shopping", true);
                        } else {
                            editor.putBoolean("shopping", false);
                        }

                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // The toolbar shows the balance string exactly as received, without the
                    // currency prefix used for rWallet.
                    tvEarnAmount.setText(strbalance);
                    // The chat icon hides when the reply carries an empty whatsapp value and shows
                    // otherwise.
                    if (whatsapp.equalsIgnoreCase("")) {
                        iv_whatsapp.setVisibility(View.GONE);
                    } else {
                        iv_whatsapp.setVisibility(View.VISIBLE);
                    }
                    // The same reply is parsed again to collect slider nodes from anywhere in the
                    // document, not only inside the data element.
                    XMLParser parser = new XMLParser();
                    Document doc1 = parser.getDomElement(result);
                    NodeList nl = doc1.getElementsByTagName("slider");
                    // urls is replaced by an array sized to the node count. For example, 3 slider
                    // nodes give urls of length 3, filled from each node's sliderimage value in
                    // order.
                    slidercount = nl.getLength();
                    urls = new String[slidercount];
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        String image = parser.getValue(e, "sliderimage");
                        urls[i] = image;
                    }
                    List<SliderItem> sliderItemList = new ArrayList<>();
                    for (int i = 0; i < slidercount; i++) {
                        SliderItem sliderItem = new SliderItem();
                        sliderItem.setImageUrl(urls[i]);
                        sliderItemList.add(sliderItem);
                    }
                    // The adapter receives the new list even when it is empty. The slider view is
                    // shown only when at least one slider node was found.
                    sliderAdapter.Items(sliderItemList);
                    if (slidercount > 0) {
                        sliderView.setVisibility(View.VISIBLE);
                    } else {
                        sliderView.setVisibility(View.GONE);
                    }

                } else {

                    // The connectivity message, compared case-insensitively, only shows a toast
                    // and keeps the session. Any other failure message clears every pref,
                    // including the credentials, then opens SignIn.
                    if (strmessage.equalsIgnoreCase("Please check your internet connection and try again")) {
                        Toast.makeText(getContext(), "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    } else {
                        getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE).edit().clear().commit();

                        Toast.makeText(getActivity(), "Logout successfully", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), SignIn.class);
                        startActivityForResult(intent, 2000);
                    }
                }
                // Reached after both the success and the failure branch, so the spinner always
                // hides once a data element has been handled.
                progressBarH.setVisibility(View.GONE);
                img_syncH.setVisibility(View.VISIBLE);

            } else {
                progressBarH.setVisibility(View.GONE);
                img_syncH.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // Any parse or processing exception only resets the indicators. The inner catch keeps
            // a second failure, such as views that were never bound, from escaping.
            try {
                ex.printStackTrace();
                progressBarH.setVisibility(View.GONE);
                img_syncH.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Takes the first descendant with the given tag and returns the value of that element's first
     * child node. It returns the empty string when the element has no children, as with an empty
     * element. If the tag is absent, item(0) is null and the NullPointerException reaches
     * parseResult2's outer catch.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String val = "";
        if (node != null) {
            val = nodeList.item(0).getNodeValue();
        }
        return val;
    }

    /**
     * Shows a non-cancelable activation dialog with the given title and message. Active parses the
     * stored balance as a double: 600 or more shows the progress overlay, and less shows a
     * low-balance toast. For example, "550.5" gives the toast and "600" the overlay. Either way
     * the dialog stays open until Cancel is pressed.
     */
    private void showCustomDialogPrimeMember(String titletxt, String messagetxt) {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

// then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog_prime_active, viewGroup, false);

        TextView tvDialogTextTitle = dialogView.findViewById(R.id.tvDialogTextTitle);
        tvDialogTextTitle.setText(titletxt);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        TextView buttonActive = dialogView.findViewById(R.id.Active);
        TextView buttonCancel = dialogView.findViewById(R.id.Cancel);

// Create a new Builder object for AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setCancelable(false);

// now we will set the view of our custom dialog
        builder.setView(dialogView);
        // The dialog is kept in the field so the Cancel listener can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
        buttonActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Balance = SharedPrefs.getString("Balance",null);
                if(Double.parseDouble(Balance)>=600){
                    customProgress.showProgress(getActivity(), getString(R.string.title_pleasewait), false);
                }else {
                    Toast.makeText(getActivity(), "Sorry You Have Low Balance", Toast.LENGTH_LONG).show();
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Shows a message dialog with the default theme and cancelable setting. The local alertDialog
     * shadows the field, so the OK listener dismisses only this instance.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

// then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

// Create a new Builder object for AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

// now we will set the view of our custom dialog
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
     * Builds a non-cancelable result dialog. The title text view is always hidden, and the
     * congratulations view is always shown.
     */
    private void showCustomDialogRecharge(String amount1, String titleStatus, String messagetxt) {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_recharge_dialog, viewGroup, false);
        TextView congratulations = dialogView.findViewById(R.id.congratulations);
        TextView amount = dialogView.findViewById(R.id.amount);
        congratulations.setVisibility(View.VISIBLE);
        amount.setVisibility(View.GONE);

        TextView title = dialogView.findViewById(R.id.title);
        title.setText(titleStatus);
        title.setVisibility(View.GONE);
        TextView message = dialogView.findViewById(R.id.message);
        // The message argument is replaced by a fixed activation text before it is displayed.
        messagetxt = "Your membership activation done successfully";
        message.setText(messagetxt);

        RelativeLayout successrechargeImage = dialogView.findViewById(R.id.successrechargeImage);
        ImageView statusImage = dialogView.findViewById(R.id.statusImage);
        // Only a "success" status, in any case, shows the success image layout, with statusImage
        // set and then hidden. Other statuses keep the layout's default visibility.
        if (titleStatus.equalsIgnoreCase("success")) {
            statusImage.setImageResource(R.drawable.success);
            statusImage.setVisibility(View.GONE);

            successrechargeImage.setVisibility(View.VISIBLE);
        }
        Button button_positive = dialogView.findViewById(R.id.button_positive);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog2 = builder.create();
        alertDialog2.show();
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
            }
        });
    }
    /**
     * Opens the commission settings dialog, which is cancelable by default. Create Package always
     * opens the package screen. Set Commission opens the admin variant for "Administrator" and the
     * regular one for every other user type, and dismisses the dialog after starting it.
     */
    private void showCustomDialogCommSetting() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_setting_dialog, viewGroup, false);

        LinearLayout ll_Create_Package = dialogView.findViewById(R.id.ll_Create_Package);
        LinearLayout ll_Set_Commission = dialogView.findViewById(R.id.ll_Set_Commission);
        ImageView dialog_close = dialogView.findViewById(R.id.dialog_close);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ll_Create_Package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityCreateCommPackage.class));
                alertDialog.dismiss();
            }
        });
        ll_Set_Commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPrefs.getString("Usertype",null).equals("Administrator")) {
                    startActivity(new Intent(getActivity(), ActivitySetCommAdmin.class));
                } else {
                    startActivity(new Intent(getActivity(), ActivitySetComm.class));
                }
                alertDialog.dismiss();

            }
        });
    }
    /**
     * KYC prompt shared by add money, send money and credit balance when KycStatus is not "yes".
     * The positive button dismisses the dialog before opening the KYC screen. "Later" and tapping
     * outside just close it.
     */
    private void showCustomDialogKyc() {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_kyc_dialog, viewGroup, false);


        Button button_positive = dialogView.findViewById(R.id.button_positive);
        TextView button_later = dialogView.findViewById(R.id.button_later);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
        builder.setCancelable(true);
        builder.setView(dialogView);
        alertDialog3 = builder.create();
        alertDialog3.show();
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog3.dismiss();
                Intent intent = new Intent(getActivity(), ActivityMyKYC.class);
                startActivity(intent);
            }
        });
        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog3.dismiss();
            }
        });
    }

    /**
     * Advances viewPager one page per run, wrapping to 0 after the last index. With urls of length
     * 3, the pages go 0, 1, 2, 0. It checks isVisible first and posts the page change to the UI
     * thread, because TimerTask runs on the timer's own thread.
     */
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            if (isVisible()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager.getCurrentItem() < urls.length - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
            }
        }
    }
}
