/*
 * Shows one event in full screen: title, dates, contact and website rows, terms, price, organiser,
 * reach and share counts, and the image. The event arrives either as a parcelable extra or, when
 * launched with source code 101, from a network lookup parsed from JSON. Both paths end in
 * showEventDetails, which fills the views bound by ButterKnife in onCreate. Taps route through the
 * bound handlers: dialling, opening the website, sharing, showing the map, or the main action
 * button. What the main button does depends on the event's partner value: saving a screenshot,
 * dialling, opening a ticket link or opening a purchase screen. Calls and shares are also reported
 * to the server.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.EventModel;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.MediaScanner;
import com.beltavia.localwire.utils.NumberFormatter;

import external.common.android.permissions.PermissionCallback;
import external.common.android.permissions.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDetailActivity extends FragmentActivity {


    @Bind(R.id.backlayout)
    RelativeLayout backlayout;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.profile_icon)
    CircularImageView profileIcon;
    @Bind(R.id.deal_description)
    TextView dealDescription;
    @Bind(R.id.tvEndDate)
    TextView tvEndDate;
    @Bind(R.id.start_date)
    TextView startDate;
    @Bind(R.id.post_submit)
    Button postSubmit;
    @Bind(R.id.btn_call)
    LinearLayout btn_call;
    @Bind(R.id.call_count)
    TextView callCount;
    @Bind(R.id.view_line)
    View viewLine;
    @Bind(R.id.profile_name)
    TextView profileName;
    @Bind(R.id.deal_title)
    TextView dealTitle;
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
    @Bind(R.id.cvTermsConditions)
    CardView cvTermsConditions;
    @Bind(R.id.tvTerms)
    TextView tvTerms;
    @Bind(R.id.actual_price)
    TextView actualPrice;
    @Bind(R.id.deal_price)
    TextView dealPrice;
    @Bind(R.id.tvStoreLocation)
    TextView tvStoreLocation;
    @Bind(R.id.tvImpNotes)
    TextView tvImpNotes;
    @Bind(R.id.cvImpNotes)
    CardView cvImpNotes;
    @Bind(R.id.empty_text)
    MyTextview emptyText;
    @Bind(R.id.mywmptyView)
    LinearLayout mywmptyView;
    @Bind(R.id.ll_eye)
    LinearLayout llEye;
    @Bind(R.id.tv_count)
    MyTextview tvCount;
    @Bind(R.id.tv_share_count)
    MyTextview tvShareCount;
    /**
     * serverDateFormat parses the server's UTC timestamps; displayDateFormat renders them in the
     * device's default time zone. Both are set up in onCreate.
     */
    private SimpleDateFormat displayDateFormat, serverDateFormat;
    /**
     * Set from the intent extra or from parseEventResponse. Most handlers read it without a null
     * check, so they depend on it having been loaded.
     */
    EventModel event;

    PermissionHelper permissionHelper;
    /**
     * Filled by showEventDetails and read later by onProfileClick.
     */
    private String profilePicUrl;
    private int businessUser;
    /**
     * The "from" extra, defaulting to 100. 101 triggers a network load in onCreate, and any value
     * other than 100 changes onBackPressed unless fromTrending is set.
     */
    private int fromSource;
    private boolean fromTrending;

    @OnClick({R.id.profile_icon, R.id.post_submit, R.id.btn_call})
    public void onClick(View view) {
        // profile_icon taps also reach this method, but they match no case, so only btn_call and
        // post_submit act here.
        switch (view.getId()) {
            case R.id.btn_call:
                dialContact();
                // The dial intent is started first and the enquiry is logged afterwards, even when
                // dialContact did nothing because the contact was empty.
                logCallEnquiry();
                break;
            case R.id.post_submit:
                handleEventAction();
                break;
        }
    }

    private void openTicketUrl() {
        Logger.log("buyTicket->", event.getEventWebsite());
        // An empty or null website does nothing. The catch covers failures such as no installed
        // app handling the URI.
        if (!TextUtils.isEmpty(event.getEventWebsite())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getEventWebsite()));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    private void dialContact() {
        if (!TextUtils.isEmpty(event.getEventContact())) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + event.getEventContact()));
            startActivity(callIntent);
        }
    }

    private void ensurePermissionsAndSave() {
        // From API 23 on, the location and storage permissions are requested at runtime. Denial
        // does nothing, and only onGranted goes on to save. Older versions grant them at install,
        // so the save runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perDescriptions = new String[]{"Please enable Location access service", "Access External storage"};
            String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.WRITE_EXTERNAL_STORAGE"};
            permissionHelper.requestPermissions(perDescriptions, permissions, new PermissionCallback() {
                @Override
                public void onDenied() {

                }

                @Override
                public void onGranted() {


                    saveScreenshot();

                }
            });
        } else {
            saveScreenshot();

        }
    }

    private void loadEvent() {
        String[] params = new String[]{"user_id",
                "session_id", "event_url_id", "source"};
        // Values line up with params by position. The event key comes from the "post_id" extra,
        // and source is sent as the integer 1.
        Object[] vals = new Object[]{PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""),
                PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""),
                getIntent().getStringExtra("post_id"),
                1
        };
        MyApplication.getApiService().getNotfEventDetails(AppUtils.toMap(params, vals)).enqueue(new ApiCallback(new
                ResultListener() {
            @Override
            public void onResult(String result, int statusCode, Throwable error) {
                // Only status 0 is parsed. Any other status leaves the empty view and its text
                // unchanged.
                if (statusCode == 0) {
                    if (!parseEventResponse(result)) {
                        emptyText.setText("No event found");
                    }

                }
            }
        }, null, false, this, ""));
    }

    /**
     * Returns true only when the JSON message id equals 1, resultSet is non-empty and the first
     * element parses into an EventModel, which then becomes the current event and is shown. Every
     * other outcome, including a JSON or Gson exception, returns false, and the caller then shows
     * "No event found".
     */
    private synchronized boolean parseEventResponse(String result) {
        if (result.length() > 0) {
            try {

                JSONObject jsonObject = new JSONObject(result);
                // Checked after parsing and before any view is touched, so a response that arrives
                // after the activity began finishing is dropped.
                if (isFinishing()) return false;

                int messageCode = jsonObject.getInt(getResources().getString(R.string.PARAM_MESSAGE_ID));
                if (messageCode == 1) {

                    JSONArray results = jsonObject.getJSONArray("resultSet");
                    if (results.length() > 0) {
                        Gson gson = new Gson();
                        List<EventModel> moreEvents = (List<EventModel>) gson.fromJson(results.toString(), new
                                TypeToken<ArrayList<EventModel>>() {
                                }.getType());
                        if (moreEvents.size() > 0) {

                            // Only the first result is used; any further elements are ignored.
                            event = moreEvents.get(0);
                            showEventDetails();
                            return true;
                        } else {
                            return false;
                        }


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private void logCallEnquiry() {
        // Builds the same four parameters as logShare. The two differ only in which ServerRequests
        // method sends them. source goes as the string "1" here, while loadEvent sends the integer
        // 1.
        HashMap<String, Object> params = new HashMap();
        params.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        params.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
        params.put("event_url_id", event.getEventUrlId());
        params.put("source", "1");

        ServerRequests.getInstance().requestSilentWithFlag(this, params, false);
    }

    // The action button's behaviour depends on the event's partner type.
    private void handleEventAction() {

        if (event == null) return;
        // Partner 0 saves a screenshot (after permissions), 2 dials the contact, 3 opens the
        // website as a ticket link, and any other value, such as 1, opens BuyEventActivity with
        // the event under request code 110.
        if (event.getLwPartnered() == 0) {
             ensurePermissionsAndSave();
        } else if (event.getLwPartnered() == 2) {
            dialContact();
        }else if( event.getLwPartnered() == 3){
            openTicketUrl();
        } else {
            Intent newIntent = new Intent(EventDetailActivity.this, BuyEventActivity.class);
            newIntent.putExtra("event", event);
            startActivityForResult(newIntent, 110);
        }
    }



    private void logShare() {
        HashMap<String, Object> params = new HashMap();
        params.put("user_id", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
        params.put("session_id", PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
        params.put("event_url_id", event.getEventUrlId());
        params.put("source", "1");

        ServerRequests.getInstance().requestSilentAlt(this, params, false);
    }

    private void saveScreenshot() {
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        try {
            // Images go into a "neighborhub" folder at the root of external storage, created on
            // first use.
            File file = new File(Environment.getExternalStorageDirectory(), "neighborhub");
            if (!file.exists()) {
                file.mkdir();
            }
            // The file name joins the title and the raw end-date string with no separator.
            File imageFile = new File(file, event.getTitle() + event.getEndDate() + ".jpg");
            // If the title or date holds path parts such as "../", the resolved file would land
            // outside the folder. In that case the method returns without saving.
            if (!imageFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                return;
            }
            View v1 = getWindow().findViewById(android.R.id.content);
            v1.setDrawingCacheEnabled(true);
            // The drawing cache is copied into a new Bitmap before the cache is disabled, because
            // disabling it releases the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            FileOutputStream fOut = new FileOutputStream(imageFile);
            // JPEG at quality 100. The stream is flushed and closed before MediaScanner is handed
            // the finished file, so the scan sees the complete image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            new MediaScanner(EventDetailActivity.this, imageFile);
            Toast.makeText(this, "Screenshot has been saved to Gallery", Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            // Several errors may come out with file handling
            e.printStackTrace();

        }
    }

    private void showEventDetails() {
        dealTitle.setText(event.getTitle());
        dealDescription.setText(event.getDescription());
        // The empty-state layout is hidden as soon as there is an event to show.
        mywmptyView.setVisibility(View.GONE);
        try {
            // A ParseException in either date skips everything after it in this try block:
            // contact, website, terms, price, organiser, notes, action label and call button stay
            // unset. The reach, share count and image below still run.
            Date eDate = serverDateFormat.parse(event.getEndDate());
            tvEndDate.setText(displayDateFormat.format(eDate));
            Date sDate = serverDateFormat.parse(event.getStartDate());
            startDate.setText(displayDateFormat.format(sDate));
            Logger.log("djdhdhdhd--->",""+event.getShowContact());
            // Contact and website rows appear only when showContact is 1 and the value is
            // non-blank. Otherwise each row and its spacer are hidden.
            if (event.getShowContact() == 1) {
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
            }else{

                spaceWebsite.setVisibility(View.GONE);
                trWebsite.setVisibility(View.GONE);
                spaceContact.setVisibility(View.GONE);
                trContact.setVisibility(View.GONE);
            }
            if (event.getEventTerms() != null && event.getEventTerms().trim().length() > 0) {
                cvTermsConditions.setVisibility(View.VISIBLE);
                tvTerms.setText(event.getEventTerms());
            } else {
                cvTermsConditions.setVisibility(View.GONE);
            }
            actualPrice.setVisibility(View.GONE);

            // Both prices are parsed with parseDoubleSafe and truncated to int for display. For
            // example, ticket 250.75 with max 500 shows "250 onwards", while equal values of 300
            // show just "300".
            if (AppUtils.parseDoubleSafe(event.getTicketPrice()) != AppUtils.parseDoubleSafe(event.getMaxTicketCost()))
                dealPrice.setText((int) AppUtils.parseDoubleSafe(event.getTicketPrice()) + " onwards");
            else
                dealPrice.setText(String.valueOf((int) AppUtils.parseDoubleSafe(event.getTicketPrice())));
            profileName.setText(event.getDisplayName());
            profilePicUrl = event.getProfilePic();
            AppUtils.loadProfileImage(this, profilePicUrl, profileIcon);
            // Kept, together with profilePicUrl, so onProfileClick can pass it to ProfileActivity.
            businessUser = event.getUserType();
            tvStoreLocation.setText(event.getEventLocation());
            // The notes card is only ever made visible here, and only for non-empty notes.
            if (!TextUtils.isEmpty(event.getImpNotes())) {
                cvImpNotes.setVisibility(View.VISIBLE);
                tvImpNotes.setText(event.getImpNotes().trim());
            }
            postSubmit.setText(event.getActionLabel());
            if (event.getCallButton() == 0) {
                btn_call.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            } else {
                btn_call.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                // The enquiry count is shown only above 1. For example, 3 shows "3 members
                // enquired", while 0 or 1 hides the text.
                if(event.getCallCount()> 1) {
                    callCount.setVisibility(View.VISIBLE);
                    callCount.setText(event.getCallCount() + " members enquired");
                }else{
                    callCount.setVisibility(View.GONE);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            llEye.setVisibility(View.VISIBLE);
            // A reach of 9999 or more goes through NumberFormatter, 10 to 9998 is shown as plain
            // digits, and 9 or less hides the eye row. For example, 42 shows "42" and 5 hides it.
            // A non-numeric reach throws and also hides the row.
            int postReach = Integer.parseInt(event.getEventReach());
            if(postReach >= 9999){
                tvCount.setText("" + NumberFormatter.getInstance().format(postReach, 0));
            }else if (postReach > 9)
                tvCount.setText("" + postReach);
            else
                llEye.setVisibility(View.GONE);
        }catch (Exception e){
            llEye.setVisibility(View.GONE);

        }
        // Shares of 9999 or more are formatted, 2 to 9998 show as for example "12 Shares", and 1
        // or less hides the label.
        long shareCount = event.getShareCount();
        if(shareCount > 0){
            tvShareCount.setVisibility(View.VISIBLE);
            if(shareCount >= 9999) {
                tvShareCount.setText(NumberFormatter.getInstance().format(shareCount, 0) + " Shares");
            }else if(shareCount > 1) {
                tvShareCount.setText(shareCount + " Shares");
            }else{
                tvShareCount.setVisibility(View.GONE);
            }
        }else{
            tvShareCount.setVisibility(View.GONE);
        }
        AppUtils.loadImage(this, event.getImagePath(), image);
    }

    @OnClick(R.id.image)
    public void onImageClick() {
        AppUtils.showImagePreview(this,event.getImagePath());
    }

    @OnClick(R.id.backlayout)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is sized to fill the screen and its title removed before super.onCreate and
        // setContentView. A window feature must be requested before content is added.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);

        // Binding must follow setContentView, since every view lookup in the generated binder is
        // required.
        ButterKnife.bind(this);

        permissionHelper = new PermissionHelper(this);
        serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        displayDateFormat = new SimpleDateFormat("MMM dd,yyyy");
        final TimeZone utcZone = TimeZone.getTimeZone("UTC");
        serverDateFormat.setTimeZone(utcZone);
        displayDateFormat.setTimeZone(TimeZone.getDefault());
        fromSource = getIntent().getIntExtra("from", 100);
        fromTrending = getIntent().getBooleanExtra("from_trending", false);
        // On a fresh instance the event is still null here, so it comes from the "event" extra.
        // Without it, only source 101 loads the event from the server; any other source closes the
        // screen.
        if (event == null) {
            event = getIntent().getParcelableExtra("event");
        }
        if (event != null) {

            showEventDetails();
        } else {
            if (fromSource == 101) {
                loadEvent();
            } else {
                finish();
            }
        }

        // FLAG_SECURE keeps the window out of system screenshots and recents thumbnails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items from this
        // method.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opened from a source other than 100 and not from trending, back clears the task and
        // starts DashBoardActivity with no animation. Otherwise the default back behaviour
        // applies.
        if(fromSource != 100 && !fromTrending){
            Intent intent = new Intent(EventDetailActivity.this, DashBoardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
        }else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.profile_icon)
    public void onProfileClick() {
        // Passes the organiser's name as currently displayed, owner id, picture URL and user type
        // collected by showEventDetails.
        Intent intent = new Intent(EventDetailActivity.this, ProfileActivity.class);
        intent.putExtra("ProfileName",profileName.getText().toString());
        intent.putExtra("UserId",event.getEventOwner());
        intent.putExtra("ProfilePicUrl",profilePicUrl);
        intent.putExtra("isBusinessUser",businessUser);
        intent.putExtra("isFromDashboard",false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the share text without logging a share; taps on shar_url are handled by onShareClick.
     */
    public void onViewClicked() {
        AppUtils.sendPlainTextIntent(this, buildShareText());
    }

    String buildShareText(){
        // Combines the title, an event link built from the text URL id, and a general events link,
        // separated by blank lines.
        return event.getTitle() + "\n\nhttp://www.neighborhub.example/event/" + event.getTextUrlId() + "\n\nMore Events: go.neighborhub.example/events";

    }

    @OnClick(R.id.tvWebsite)
    public void onWebClick() {
        try{
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            // Opens whatever text the website row currently shows, not the event field directly.
            // Any failure, such as no app for the URI, is ignored.
            webIntent.setData(Uri.parse(tvWebsite.getText().toString()));
            startActivity(webIntent);
        }catch (Exception ignored){

        }

    }

    @OnClick(R.id.tvContact)
    public void onContactClicked() {
        try{
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // Dials event's contact field directly, so it does not depend on the contact row being
            // visible.
            callIntent.setData(Uri.parse("tel:"+event.getEventContact()));
            startActivity(callIntent);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tr_show_on_map)
    public void onAddressClicked() {
        Intent mapIntend = new Intent(EventDetailActivity.this,
                ShowPostOnMap.class);
        // Passes the coordinates as one "lat,long" string.
        mapIntend.putExtra("lat_long", event.getLat()+","+event.getLongitude());
        mapIntend.putExtra("title", "Event Location");
        startActivity(mapIntend);
    }
    @OnClick({R.id.share, R.id.shareFb, R.id.shareWA, R.id.shareTwitter})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.share:
                // The general share button reuses onShareClick, so it also logs the share.
                onShareClick();
                break;
            case R.id.shareFb:
                case R.id.shareWA:
                    case R.id.shareTwitter:
                        // For the three named networks, the tapped view's tag string is passed to
                        // shareToPackage. Each of these views needs a tag in the layout, or
                        // getTag() returns null and toString() throws. The share is logged after
                        // the intent is sent.
                        Logger.log("Dsdfsdfsdf", buildShareText());
                        AppUtils.shareToPackage(this, null,
                                buildShareText(), view.getTag().toString());
                        logShare();

                        break;

        }
    }

    @OnClick(R.id.shar_url)
    public void onShareClick() {
        // The text is sent before the share is logged, so logging runs even when the user cancels
        // the chooser.
        AppUtils.sendPlainTextIntent(this, buildShareText());
        logShare();
    }

}
