/*
 * Shows the details of one bought event ticket, passed in through the launching intent, together
 * with a QR code built from the user id and order id. onCreate sets up the date formats and
 * progress dialog, then runs a background task. That task renders the QR bitmap, and on the main
 * thread it calls populateEventDetails to fill the bound views. Taps on the views go to handlers
 * that dial the contact, open the website, share, open the owner's profile, or request order
 * tokens over HTTPS. The OkHttp callbacks hand all dialog and toast work back to the UI thread.
 * Leaving the screen goes through one method, which either finishes or restarts the dashboard.
 */
package com.beltavia.localwire.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.DateUtils;
import com.beltavia.localwire.utils.AppUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import external.common.android.permissions.PermissionHelper;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.image.ImageType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are package-visible rather than private so the view binder in the same
 * package can assign them directly.
 */
public class MyEventDetailsActivity extends FragmentActivity {

    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.profile_icon)
    CircularImageView profileIcon;
    @Bind(R.id.deal_description)
    TextView dealDescription;
    @Bind(R.id.backlayout)
    RelativeLayout backlayout;
    @Bind(R.id.tvCouponCode)
    TextView tvCouponCode;
    @Bind(R.id.tvEndDate)
    TextView tvEndDate;
    @Bind(R.id.start_date)
    TextView startDate;
    @Bind(R.id.post_submit)
    Button postSubmit;
    @Bind(R.id.profile_name)
    MyTextview profileName;
    @Bind(R.id.deal_title)
    TextView dealTitle;
    @Bind(R.id.tr_coupon_code)
    TableRow trCouponCode;
    @Bind(R.id.space_coupon_code)
    View spaceCouponCode;
    @Bind(R.id.tr_start_date)
    TableRow trStartDate;
    @Bind(R.id.space_start_date)
    View spaceStartDate;
    @Bind(R.id.tr_end_date)
    TableRow trEndDate;
    @Bind(R.id.space_contact)
    View spaceContact;
    @Bind(R.id.tvContact)
    TextView tvContact;
    @Bind(R.id.tr_contact)
    TableRow trContact;
    @Bind(R.id.space_website)
    View spaceWebsite;
    @Bind(R.id.tvWebsite)
    TextView tvWebsite;
    @Bind(R.id.tr_website)
    TableRow trWebsite;
    @Bind(R.id.mywmptyView)
    LinearLayout mywmptyView;
    @Bind(R.id.tvTerms)
    TextView tvTerms;
    @Bind(R.id.cvTermsConditions)
    CardView cvTermsConditions;
    @Bind(R.id.actual_price)
    TextView actualPrice;
    @Bind(R.id.img_result)
    ImageView imgResult;
    @Bind(R.id.tvBroughtOn)
    TextView tvBroughtOn;
    @Bind(R.id.tvClaimStatus)
    TextView tvClaimStatus;
    @Bind(R.id.tvCBuyingPrice)
    TextView tvCBuyingPrice;
    @Bind(R.id.tvOrderId)
    TextView tvOrderId;
    @Bind(R.id.tvStoreLocation)
    TextView tvStoreLocation;
    @Bind(R.id.tvReservedDate)
    TextView tvReservedDate;
    @Bind(R.id.tvNoOfTickets)
    TextView tvNoOfTickets;
    @Bind(R.id.tv_show_time)
    TextView tvShowTime;
    @Bind(R.id.tv_circle)
    TextView tvCircle;

    /**
     * Read from the launching intent's "event" extra in onCreate. Every handler after that assumes
     * it is non-null, because onCreate finishes the screen when it is missing.
     */
    com.beltavia.localwire.model.EventModel event;

    /**
     * Copied from the event's user type in populateEventDetails and forwarded to the profile
     * screen. It stays 0 until population has run.
     */
    private int isBusiness;
    /**
     * Written from the OkHttp callback thread when the order token response succeeds, so it is set
     * off the main thread.
     */
    private String accessToken;
    /**
     * Sent lowercased as the "env" request header, so the server receives "production".
     */
    private String environment = "Production";
    private ProgressDialog progressDialog;
    /**
     * A static field shared by every instance. onCreate overwrites it from the screen width before
     * generateQrCode reads it, so the initial 400 applies only if a QR is built before any
     * onCreate runs.
     */
    public static int qrSize = 400;
    /**
     * Parses server timestamps, which are read as UTC in onCreate.
     */
    private SimpleDateFormat apiDateFormat;
    /**
     * Formats the parsed dates for display in the device's own time zone.
     */
    private SimpleDateFormat displayDateFormat;
    private String profilePicUrl;

    /**
     * Shows the progress dialog, then asynchronously GETs the create path on the orders host with
     * an env header. The result only updates accessToken or shows a toast. The dialog is reused,
     * so showing it is skipped when it is already up.
     */
    private void fetchOrderTokens() {
        if (!progressDialog.isShowing())
            progressDialog.show();

        String serverUrl = "create";
        OkHttpClient client = new OkHttpClient();
        HttpUrl.Builder buildUrl = buildBaseUrl();
        buildUrl.addPathSegment(serverUrl);
        HttpUrl url = buildUrl.build();

        Headers.Builder headers = new Headers.Builder();
        headers.add("env", environment.toLowerCase());
        Headers headersbuild = headers.build();
        Request.Builder orderRequest = new Request.Builder();
        orderRequest.url(url);
        orderRequest.headers(headersbuild);
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, which is why
        // every view and dialog change below is posted with runOnUiThread.
        client.newCall(orderRequest.build()).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is copied into a string before it is
                // closed.
                String orderBody = response.body().string();
                response.body().close();
                JSONObject responseJson = null;
                // This default is kept unless parsing succeeds, so a malformed body or a missing
                // access_token key still ends in this toast.
                String failureMessage = "Failed to fetch Order tokens";

                try {
                    responseJson = new JSONObject(orderBody);
                    // A server-reported "error" value replaces the default message and is shown as
                    // is.
                    if (responseJson.has("error")) {
                        failureMessage = responseJson.getString("error");

                    } else {
                        accessToken = responseJson.getString("access_token");
                        responseJson.getString("transaction_id");
                        // A null message marks success, which suppresses the toast below.
                        failureMessage = null;
                    }
                } catch (JSONException je) {
                }

                // The message is copied into a final local so the UI runnable can capture it.
                final String finalMessage = failureMessage;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (finalMessage != null)
                            showToast(finalMessage);


                    }
                });
            }

            // Called for network-level failures such as no connection. HTTP error status codes
            // reach onResponse instead.
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        showToast("Failed to fetch the Order Tokens");

                    }
                });
            }


        });
    }

    /**
     * Renders the text "2-" followed by the given id as a square bitmap of qrSize pixels. Called
     * from the AsyncTask background thread with "userId-orderId", so user "15" and order 42 encode
     * "2-15-42".
     */
    private Bitmap generateQrCode(String orderId) {
        QRCode qrCode = QRCode.from("2" + "-" + orderId);
        qrCode.to(ImageType.JPG);

        qrCode.withSize(qrSize, qrSize);
        return qrCode.bitmap();

    }

    /**
     * Returns a fresh builder each time so callers can append path segments without affecting one
     * another. Only the HTTPS scheme and host are set here.
     */
    private HttpUrl.Builder buildBaseUrl() {
        HttpUrl.Builder urlbuild = new HttpUrl.Builder();
        urlbuild.scheme("https");
        urlbuild.host("orders-api.example");
        return urlbuild;
    }


    /**
     * Posts the toast to the UI thread, so it is safe to call from the OkHttp callbacks as well as
     * from the main thread.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Fills every detail view from event and must run on the main thread after binding. It is
     * called from onPostExecute. Ends by starting the header image load and dismissing the
     * progress dialog.
     */
    private void populateEventDetails() {
        dealTitle.setText(event.getTitle());
        dealDescription.setText(event.getDescription());
        tvCouponCode.setText("");

        try {
            // Both dates are parsed from "yyyy-MM-dd HH:mm:ss" in UTC and shown as "MMM dd,yyyy"
            // in local time. A timestamp late in the UTC day can therefore show as the next
            // calendar day east of UTC.
            Date endDate = apiDateFormat.parse(event.getEndDate());
            tvEndDate.setText(displayDateFormat.format(endDate));

            Date startDate1 = apiDateFormat.parse(event.getStartDate());
            startDate.setText(displayDateFormat.format(startDate1));

            // A null or whitespace-only website hides both its row and the spacer above it, so no
            // blank line is left in the table. The contact block below follows the same rule.
            if (event.getEventWebsite() != null && event.getEventWebsite().trim().length() > 0) {
                tvWebsite.setText(event.getEventWebsite());
            } else {
                spaceWebsite.setVisibility(View.GONE);
                trWebsite.setVisibility(View.GONE);
            }

            if (event.getEventContact() != null && event.getEventContact().trim().length() > 0) {
                tvContact.setText(event.getEventContact());
            } else {
                spaceContact.setVisibility(View.GONE);
                trContact.setVisibility(View.GONE);
            }

            // The terms card is only ever made visible here, so it shows only when the terms have
            // non-blank text.
            if (event.getEventTerms() != null && event.getEventTerms().trim().length() > 0) {
                cvTermsConditions.setVisibility(View.VISIBLE);
                tvTerms.setText(event.getEventTerms());
            }

            // Prices are parsed as doubles and truncated to whole numbers. A minimum of 150.5 and
            // a maximum of 300 show "150 - 300". When the two values are equal, a single "150" is
            // shown.
            if (AppUtils.parseDoubleSafe(event.getTicketPrice()) != AppUtils.parseDoubleSafe(event.getMaxTicketCost())) {
                actualPrice.setText((int) AppUtils.parseDoubleSafe(event.getTicketPrice()) + " - " + ((int) AppUtils.parseDoubleSafe(event.getMaxTicketCost())));
            } else {
                actualPrice.setText("" + (int) AppUtils.parseDoubleSafe(event.getTicketPrice()));
            }

            profileName.setText(event.getDisplayName());
            profilePicUrl = event.getProfilePic();
            AppUtils.loadProfileImage(this, profilePicUrl, profileIcon);
            isBusiness = event.getUserType();
            tvBroughtOn.setText(DateUtils.formatUtcDateTime(event.getBoughtOn()));
            tvReservedDate.setText(DateUtils.formatShortDate(event.getReservedDate()));

            // Only status 2 counts as claimed. Every other value, including 0, shows "Not yet
            // Claimed".
            if (event.getClaimStatus() == 2) {
                tvClaimStatus.setText("Claimed");
            } else {
                tvClaimStatus.setText("Not yet Claimed");
            }

            tvCBuyingPrice.setText(event.getTicketsCost() + "");
            tvOrderId.setText(String.valueOf(event.getOrderId()));
            tvStoreLocation.setText(event.getEventLocation());
            tvNoOfTickets.setText("" + event.getNoOfTickets());
            tvShowTime.setText(event.getShowTime());
            tvCircle.setText(event.getTicketTitle());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        AppUtils.loadImage(this, event.getImagePath(), image);
        progressDialog.dismiss();
    }

    /**
     * Back is routed through onClick() so it behaves the same as the on-screen back area.
     */
    @Override
    public void onBackPressed() {
        onClick();
    }

    /**
     * Receives taps from both the profile icon and the submit button. Only the submit id has a
     * case, so a profile icon tap does nothing here and is handled by onProfileClick instead.
     */
    @OnClick({R.id.profile_icon, R.id.post_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.post_submit:
                fetchOrderTokens();
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. Any
     * exception, such as no dialer app being installed, is only logged.
     */
    @OnClick(R.id.tvContact)
    public void onContactClicked() {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + event.getEventContact()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests a window that fills the screen in both directions, since -1 is MATCH_PARENT.
        this.getWindow().setLayout(-1, -1);
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_event);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        new PermissionHelper(this);

        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        displayDateFormat = new SimpleDateFormat("MMM dd,yyyy");
        apiDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        displayDateFormat.setTimeZone(TimeZone.getDefault());

        // A fresh instance has no event yet, so it is taken from the intent's "event" parcelable
        // extra.
        if (event == null) {
            event = getIntent().getParcelableExtra("event");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);

        // Reads the display size in pixels to scale the QR code.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        // QR code takes 60% of the screen width
        qrSize = size.x / 100;
        // Integer division drops the remainder first. A width of 1080 gives 10 × 60 = 600, and
        // 1079 also gives 600.
        qrSize = qrSize * 60;

        if (event != null) {

            // onPreExecute shows the dialog on the main thread. doInBackground builds the QR
            // bitmap off the main thread. onPostExecute fills the views and shows the bitmap on
            // the main thread.
            new AsyncTask<Object, Object, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Object... params) {
                    try {
                        // Falls back to "0" when no user id is stored, so the QR payload still has
                        // three dash-separated parts.
                        String userId = PrefUtils.getString(getString(R.string.PREF_USER_ID), "0");
                      String myId=userId+"-"+event.getOrderId();
                        return generateQrCode(myId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // The details are populated before the QR is shown. A failed QR build returns
                    // null and leaves the image view unchanged.
                    populateEventDetails();
                    if (bitmap != null)
                        imgResult.setImageBitmap(bitmap);
                    progressDialog.dismiss();

                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.show();
                }
            }.execute();

        } else {
            // Without an event there is nothing to display, so the screen closes right away.
            finish();
        }
    }

    /**
     * Opens a preview of the same image path that populateEventDetails loaded into the header.
     */
    @OnClick(R.id.image)
    public void onImageClick() {

            AppUtils.showImagePreview(this, event.getImagePath());
    }

    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed here with no action. Any other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the owner's profile. The name is taken from the displayed text and the picture URL and
     * business flag are copied during population, so these extras are only filled once
     * populateEventDetails has run.
     */
    @OnClick(R.id.profile_icon)
    public void onProfileClick() {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("ProfileName", profileName.getText().toString());
        intent.putExtra("UserId", event.getEventOwner());
        intent.putExtra("ProfilePicUrl", profilePicUrl);
        intent.putExtra("isBusinessUser", isBusiness);
        intent.putExtra("isFromDashboard",false);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shares the event's URL id as plain text through AppUtils.
     */
    @OnClick(R.id.shar_url)
    public void onShareClick() {

        AppUtils.sendPlainText(this, String.valueOf(event.getEventUrlId()));
    }

    /**
     * Uses the website text exactly as shown as the URI. Any exception, such as no app handling
     * the link, is swallowed silently.
     */
    @OnClick(R.id.tvWebsite)
    public void onWebClick() {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(tvWebsite.getText().toString()));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * When the screen was opened with an "order" extra, it starts the dashboard in a cleared task
     * instead of returning to the previous screen. Otherwise it simply finishes.
     */
    @OnClick(R.id.backlayout)
    public void onClick() {
        if (getIntent().hasExtra("order")) {
            Intent intent = new Intent(this, DashBoardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else {

            finish();
        }
    }
}
