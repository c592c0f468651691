/*
 * Shows one purchased deal, passed in the Intent extra "deal", together with a QR code built from
 * its buyer and order ids. onCreate sets up the window, view fields, date formats and a shared
 * progress dialog, and sizes the QR code from the screen width. It then builds the bitmap on a
 * background thread and fills in every view once that finishes; without a deal it closes at once.
 * Tap handlers open the owner's profile, the website, the dialer, a share sheet or an image
 * preview. The submit button requests order tokens over HTTPS with OkHttp and stores the returned
 * access token.
 */
package com.beltavia.localwire.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import com.beltavia.localwire.model.DealModel;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.DateUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDealDetailsActivity extends FragmentActivity {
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
    @Bind(R.id.deal_price)
    TextView dealPrice;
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
    @Bind(R.id.llPriceLayout)
    LinearLayout llPriceLayout;
    /**
     * Read from the Intent in onCreate. Every click handler and populateViews read it, so they
     * depend on onCreate having found a deal.
     */
    DealModel deal;
    /**
     * Filled by populateViews and passed on to the profile page. It stays null if populateViews
     * has not run or stopped early.
     */
    private String profilePicUrl;
    private int isBusinessUser;
    /**
     * Created in onCreate and shared by the QR task, populateViews and fetchOrderTokens, so
     * whichever finishes first may dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Written on an OkHttp callback thread, not the UI thread.
     */
    private String accessToken;
    /**
     * Sent lowercased as the "env" header, so requests carry "production".
     */
    private String environment = "Production";
    /**
     * Parses server times as UTC. displayDateFormat then prints them in the device zone, so a
     * late-evening UTC time can show as the next day in a zone ahead of UTC.
     */
    private SimpleDateFormat apiDateFormat;
    private SimpleDateFormat displayDateFormat;
    /**
     * Width and height of the QR bitmap in pixels. onCreate replaces the default of 400, and
     * because the field is static the new size is shared by every instance.
     */
    public static int qrSize = 400;

    /**
     * The dialog is shown only if it is not already up, so repeated taps don't stack show calls.
     * Both callbacks below dismiss it on the UI thread, unless the page was destroyed meanwhile.
     */
    private void fetchOrderTokens() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // A new client is built for each request.
        OkHttpClient client = new OkHttpClient();
        // buildTokenUrl gives only the scheme and host, and the "create" path segment is added
        // here.
        HttpUrl.Builder urlBuilder = buildTokenUrl();
        urlBuilder.addPathSegment("create");
        HttpUrl url = urlBuilder.build();
        Headers.Builder headersBuilder = new Headers.Builder();
        headersBuilder.add("env", environment.toLowerCase());
        Headers headers = headersBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.headers(headers);
        final Request request = requestBuilder.build();
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is why
        // every UI change below is posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have been destroyed while the request was running, and
                        // dismissing a dialog then would touch a window that no longer exists.
                        if (!isDestroyed() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        showToast("Failed to fetch the Order Tokens");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full into a string before it is closed, so the JSON parsing
                // below no longer depends on the response. A read that fails takes the failure path.
                String responseBody;
                try {
                    // A failed read is sent to onFailure, which dismisses the dialog and shows the
                    // generic toast.
                    responseBody = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                response.body().close();
                // The default message stays whenever parsing throws, for example when the body is
                // not JSON or a required key is missing.
                String error = "Failed to fetch Order tokens";
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // If the body has an error key, its text is shown to the user.
                    if (jsonObject.has("error")) {
                        error = jsonObject.getString("error");
                    } else {
                        // Success needs both keys to be present. If transaction_id is missing,
                        // getString throws after accessToken was already set, so the default error
                        // still shows.
                        accessToken = jsonObject.getString("access_token");
                        jsonObject.getString("transaction_id");
                        error = null;
                    }
                } catch (JSONException ignored) {
                }

                // The result is copied into a final local so the Runnable below can read it. Null
                // means success, and then no toast appears.
                final String message = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (message != null) {
                            showToast(message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the AsyncTask's background thread. For buyer 7 and order 42 the caller passes
     * "7-42", and the encoded text becomes "1-7-42", drawn as a qrSize by qrSize JPG bitmap.
     */
    private Bitmap createQrBitmap(String qrData) {
        net.glxn.qrgen.android.QRCode barcodeEncoder;
        barcodeEncoder = net.glxn.qrgen.android.QRCode.from("1-" + qrData);
        barcodeEncoder.to(net.glxn.qrgen.core.image.ImageType.JPG);
        barcodeEncoder.withSize(qrSize, qrSize);
        return barcodeEncoder.bitmap();
    }

    /**
     * Returns a builder with only the scheme and host set, so each caller adds its own path
     * segments before calling build.
     */
    private HttpUrl.Builder buildTokenUrl() {
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.scheme("https");
        urlBuilder.host("api.example");
        return urlBuilder;
    }

    /**
     * Posts to the UI thread so it can be called from OkHttp worker threads, and uses the base
     * context.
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
     * Must run on the UI thread after views are bound and the date formats exist. onPostExecute
     * calls it only after checking that the page is still alive.
     */
    private void populateViews() {
        dealTitle.setText(deal.getTitle());
        dealDescription.setText(deal.getDesc());
        tvCouponCode.setText(deal.getCouponCode());
        try {
            // If either date fails to parse, everything else in this try block is skipped.
            // Website, contact, terms, prices, profile and order fields then keep their layout
            // values, but the deal image still loads and the dialog is dismissed below.
            Date endDate = apiDateFormat.parse(deal.getEndDate());
            tvEndDate.setText(displayDateFormat.format(endDate));
            Date startDateObj = apiDateFormat.parse(deal.getStartDate());
            startDate.setText(displayDateFormat.format(startDateObj));

            // A null, empty or whitespace-only website hides both its spacer and its table row.
            if (deal.getDealWebsite() != null && deal.getDealWebsite().trim().length() > 0) {
                tvWebsite.setText(deal.getDealWebsite());
            } else {
                spaceWebsite.setVisibility(View.GONE);
                trWebsite.setVisibility(View.GONE);
            }
            if (deal.getDealContact() != null && deal.getDealContact().trim().length() > 0) {
                tvContact.setText(deal.getDealContact());
            } else {
                spaceContact.setVisibility(View.GONE);
                trContact.setVisibility(View.GONE);
            }

            // The terms card is made visible only when there is non-blank terms text.
            if (deal.getDealTerms() != null && deal.getDealTerms().trim().length() > 0) {
                cvTermsConditions.setVisibility(View.VISIBLE);
                tvTerms.setText(deal.getDealTerms());
            }


            // The price block stays visible if either price parses to a non-zero value. It then
            // strikes through the actual price, and the bitwise OR keeps any paint flags already
            // set.
            if (AppUtils.parseDoubleSafe(deal.getActualPrice()) != 0 || AppUtils.parseDoubleSafe(deal.getDealPrice()) != 0) {
                actualPrice.setText(deal.getActualPrice());
                actualPrice.setPaintFlags(actualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                dealPrice.setText(deal.getDealPrice());
            } else {
                llPriceLayout.setVisibility(View.GONE);
            }

            profileName.setText(deal.getDisplayName());

            profilePicUrl = deal.getProfilePic();
            AppUtils.loadProfileImage(this, profilePicUrl, profileIcon);

            isBusinessUser = deal.getUserType();

            tvBroughtOn.setText(DateUtils.formatUtcDateTime(deal.getBuyTime()));

            // A claim status of 2 is shown as claimed, and any other value is shown as not yet
            // claimed.
            if (deal.getClaimStatus() == 2) {
                tvClaimStatus.setText("Claimed");
            } else {
                tvClaimStatus.setText("Not yet Claimed");
            }

            // The empty-string concatenation turns the buying price into text whatever its type.
            tvCBuyingPrice.setText(deal.getBuyingPrice() + "");
            tvOrderId.setText(String.valueOf(deal.getOrderId()));
            tvStoreLocation.setText(deal.getStoreLocation());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        AppUtils.loadImage(this, deal.getImagePath(), image);
        // onPostExecute dismisses the dialog again after this call returns.
        progressDialog.dismiss();

    }

    @Override
    public void onBackPressed() {

        onClick();
    }

    /**
     * Only post_submit has a case. For profile_icon this does nothing, and the binder then calls
     * onProfileClick, which opens the profile.
     */
    @OnClick({R.id.profile_icon, R.id.post_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.post_submit:
                fetchOrderTokens();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both -1 values are MATCH_PARENT, so the window fills the screen in width and height.
        getWindow().setLayout(-1, -1);
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deal);
        // Runs after setContentView so the binder can find every id in the inflated layout.
        ButterKnife.bind(this);
        new external.common.android.permissions.PermissionHelper(this);
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        displayDateFormat = new SimpleDateFormat("MMM dd,yyyy");

        apiDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        displayDateFormat.setTimeZone(TimeZone.getDefault());

        // A new instance starts with deal set to null, so the deal is read from the "deal" Intent
        // extra here.
        if (deal == null) {
            deal = getIntent().getParcelableExtra("deal");
        }

        // Set up before the task below, whose onPreExecute shows it. Because it is not cancelable,
        // the back key cannot dismiss it while work is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);

        // Integer division comes first. A width of 1080 gives 1080 / 100 = 10, then 10 * 60 = 600,
        // and a width of 1079 gives the same 600.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // QR code takes 60% of the screen width
        qrSize = (size.x / 100) * 60;

        if (deal != null ) {
            // onPreExecute shows the dialog on the UI thread, doInBackground builds the QR bitmap,
            // and onPostExecute fills the views back on the UI thread.
            new AsyncTask<Object, Object, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Object... params) {
                    try {
                        return createQrBitmap(deal.getBuyerId() + "-" + deal.getOrderId());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // A page destroyed meanwhile (rotated or closed) has no window left for the dialog.
                    if (isDestroyed()) return;
                    populateViews();
                    if (bitmap != null) {
                        imgResult.setImageBitmap(bitmap);
                    }
                    progressDialog.dismiss();
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.show();
                }
            }.execute();
        } else {
            // Without a deal nothing could be shown, so the page closes right away.
            finish();
        }


    }

    @OnClick(R.id.image)
    public void onImageClick() {
        AppUtils.showImagePreview(this, deal.getImagePath());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.profile_icon)
    public void onProfileClick() {
        // The name is read from the text view, so it is whatever populateViews set. The picture
        // URL and user type are null and 0 if populateViews stopped early.
        Intent intent = new Intent(MyDealDetailsActivity.this, ProfileActivity.class);
        intent.putExtra("ProfileName", profileName.getText().toString());
        intent.putExtra("UserId", deal.getDealOwner());
        intent.putExtra("ProfilePicUrl", profilePicUrl);
        intent.putExtra("isBusinessUser", isBusinessUser);
        intent.putExtra("isFromDashboard", false);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.shar_url)
    public void onShareClick() {
        // The shared text has three lines: the owner's display name, the deal's share content, and
        // a fixed line pointing to more deals.
        AppUtils.sendPlainText(this, deal.getDisplayName() + "\n" + deal.getShareContent() + "\nMore Deals: links.example/deals");
    }

    @OnClick(R.id.tvWebsite)
    public void onWebClick() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The URI is built from the text shown on screen. An exception such as no app able to
            // handle it is caught and ignored, so the tap just does nothing.
            i.setData(Uri.parse(tvWebsite.getText().toString()));
            startActivity(i);
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.tvContact)
    public void onContactClicked() {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            intent.setData(Uri.parse("tel:" + deal.getDealContact()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Goes back to the dashboard when opened right after an order
    @OnClick(R.id.backlayout)
    public void onClick() {
        // Only whether the "order" extra exists matters, not its value. When it is present the
        // dashboard is started before this page finishes.
        if (getIntent().hasExtra("order")) {
            startActivity(new Intent(this, DashBoardActivity.class));
            finish();
        } else {
            finish();
        }
    }

}
