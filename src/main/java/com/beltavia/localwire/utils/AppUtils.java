/*
 * Gathers stateless helpers that screens call directly. Most of them are thin aliases that forward
 * to one worker method: the message family goes to showCrotonMessage, the toasts to showToast, the
 * share calls to sharePlainText or shareToPackage, and the tag openers to openTagSearch. The only
 * state is the enabled flag and one Random. Server calls go through ServerRequests and report back
 * through a ResultCallback, while session data lives in PrefUtils under keys read from string
 * resources.
 */
package com.beltavia.localwire.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.commonoperations.ImageLoaderHelper;
import com.beltavia.localwire.commonoperations.ShareImageHelper;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.locationservices.FusedLocationProvider;
import com.beltavia.localwire.myphotoview.PhotoView;
import com.beltavia.localwire.myphotoview.PhotoViewGestures;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.widget.crouton.CacheCleaner;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * The app's shared helpers: in-screen messages and toasts, image loading, sharing, location
 * checks, request parameter maps, number/date formatting and the user session.
 */
public class AppUtils {

    /**
     * The base that the share helpers append a unique id to.
     */
    private static final String SHARE_LINK_BASE = "http://www.app.example/";
    /**
     * The base that sharePost appends the post's url id to.
     */
    private static final String POST_LINK_BASE = "https://postshare.example/post/";
    /**
     * One generator shared by all randomInRange calls.
     */
    private static final Random random = new Random();

    /**
     * Whether the people-around dialog may show; a screen switches it off to skip one showing.
     */
    public static boolean enabled = true;

    // ---- messages

    public static void showCrotonMessage(Activity activity, String message, CroutonStyle style, boolean replace) {
        // replace: messages still showing go first, so the newest one is read alone
        if (replace) {
            CacheCleaner.clear();
        }
        CacheCleaner.showCrouton(activity, message, style);
    }

    public static void showCrouton(Activity activity, String message, CroutonStyle style, boolean replace) {
        showCrotonMessage(activity, message, style, replace);
    }

    public static void showMessage(Activity activity, String message, CroutonStyle style, boolean replace) {
        showCrotonMessage(activity, message, style, replace);
    }

    public static void showMessage(Activity activity, String message) {
        showCrotonMessage(activity, message, CroutonStyle.INFO, true);
    }

    public static void showWarningMessage(Activity activity, String message) {
        showCrotonMessage(activity, message, CroutonStyle.WARNING, true);
    }

    public static void showErrorMessage(Activity activity, String message) {
        showCrotonMessage(activity, message, CroutonStyle.ERROR, true);
    }

    public static void showSuccessMessage(Activity activity, String message) {
        showCrotonMessage(activity, message, CroutonStyle.SUCCESS, true);
    }

    public static void showInfoTip(Activity activity, String message) {
        showCrotonMessage(activity, message, CroutonStyle.INFO, true);
    }

    public static void showLocationTip(Activity activity, String message) {
        showCrotonMessage(activity, message, CroutonStyle.INFO, true);
    }

    private static void showToast(Context context, String message, int duration, int gravity) {
        // A missing context just drops the toast, so callers may pass a screen that is already
        // gone.
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, message, duration);
        // The top or bottom gravity is combined with horizontal centring, and 150 pixels is the
        // offset from that edge.
        toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 150);
        toast.show();
    }

    public static void showToastTopLong(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG, Gravity.TOP);
    }

    public static void showToastTopShort(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT, Gravity.TOP);
    }

    public static void showToastTopMedium(Context context, String message) {
        // Uses the long duration, the same as showToastTopLong.
        showToast(context, message, Toast.LENGTH_LONG, Gravity.TOP);
    }

    public static void showToastBottom(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }

    // ---- images

    /**
     * A plain grey drawable (the colour of drawable/placeholder), for images still loading, failed
     * or with no path; the text the callers pass is not drawn.
     */
    public static Drawable createPlaceholder(String text) {
        return new ColorDrawable(0xFFCFD8DC);
    }

    public static Drawable createPlaceholderDrawable(String text) {
        return new ColorDrawable(0xFFCFD8DC);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoaderHelper.getInstance().displayImage(context, url, imageView);
    }

    public static void loadProfileImage(Context context, String url, ImageView imageView) {
        ImageLoaderHelper.getInstance().displayImage(context, url, imageView);
    }

    public static void loadProfilePic(Context context, String url, ImageView imageView) {
        loadProfileImage(context, url, imageView);
    }

    public static void loadCoverImage(Context context, String url, ImageView imageView) {
        ImageLoaderHelper.getInstance().displayImage(context, url, imageView);
    }

    /**
     * Loads the image again from the server, keeping no copy in memory or on disk.
     */
    public static void loadImageNoCache(Context context, String url, ImageView imageView) {
        // With both caches off, each call downloads again and leaves nothing behind for other
        // loads to reuse.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        try {
            ImageLoader.getInstance().displayImage(url, imageView, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the image full screen, with pinch zoom; a tap outside it closes the preview.
     */
    public static void showImagePreview(Activity activity, String url) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        PhotoView photoView = new PhotoView(activity);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setOnPhotoTapListener(new PhotoViewGestures.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
            }

            @Override
            public void onOutsidePhotoTap() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(photoView);
        loadImage(activity, url, photoView);
        dialog.show();
    }

    public static String createImageFilePath() {
        MyApplication application = MyApplication.getInstance();
        File dir = application.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is not available, so the app's
        // internal files directory is used instead.
        if (dir == null) {
            dir = application.getFilesDir();
        }
        dir.mkdirs();
        // The name comes from the current millisecond, so two calls in the same millisecond return
        // the same path.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * Writes the image as a JPEG at 80% quality, at most 1280 pixels on its longer side, and
     * returns the new file's path; with replaceOriginal the original file is overwritten.
     */
    public static String compressAndSaveImage(String path, boolean replaceOriginal) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the image size at first, so that no pixels are loaded just to choose the
        // sample size.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Halves until the longer side fits. A 4000 by 3000 image goes 4000, 2000, then 1000 at
        // sample size 4, so the result is about 1000 by 750; a longer side of exactly 1280 stays
        // at sample size 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves both sizes negative, so the loop never runs, decoding gives
        // null, and the original path comes back unchanged.
        if (bitmap == null) {
            return path;
        }
        // Without replaceOriginal, the target is always a fresh path from createImageFilePath, so
        // the source file is left untouched.
        String target = replaceOriginal ? path : createImageFilePath();
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the original path is returned, whichever target was chosen.
            return path;
        }
        return target;
    }

    public static void saveBitmapToGallery(Activity activity, Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
        // insertImage returns null when the image could not be stored, and that picks the failure
        // toast.
        showToastTopLong(activity, url != null ? "Image saved to your gallery" : "Unable to save the image");
    }

    public static void downloadImage(Activity activity, String url) {
        // A null or empty address does nothing, not even a toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The millisecond prefix keeps repeated downloads of the same file name from clashing in
        // the shared Pictures folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "IMG_" + System.currentTimeMillis()
                + "_" + uri.getLastPathSegment());
        manager.enqueue(request);
        showToastTopLong(activity, "Downloading...");
    }

    public static void downloadImages(Activity activity, List<String> urls) {
        for (String url : urls) {
            downloadImage(activity, url);
        }
    }

    public static Typeface getRobotoTypeface(Context context) {
        // Roboto is the platform's sans-serif family.
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    // ---- sharing

    private static void sharePlainText(Activity activity, String text, String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        // With a package given, the intent goes straight to that app if it has a share target;
        // otherwise the package is cleared so the chooser lists every app.
        if (!TextUtils.isEmpty(packageName)) {
            share.setPackage(packageName);
            if (share.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(share);
                return;
            }
            share.setPackage(null);
        }
        activity.startActivity(Intent.createChooser(share, "Share Via:"));
    }

    public static void sendPlainText(Activity activity, String text) {
        sharePlainText(activity, text, null);
    }

    public static void sendPlainTextIntent(Activity activity, String text) {
        sharePlainText(activity, text, null);
    }

    public static void shareLink(Activity activity, String link) {
        sharePlainText(activity, link, null);
    }

    /**
     * Shares the text with the app named by packageName (a share button's tag), with the image
     * when one is given; without that app installed, the system chooser opens.
     */
    public static void shareToPackage(Activity activity, Uri imageUri, String text, String packageName) {
        if (imageUri == null) {
            sharePlainText(activity, text, packageName);
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the receiving app read the image through its content address.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(packageName)) {
            share.setPackage(packageName);
            if (share.resolveActivity(activity.getPackageManager()) == null) {
                share.setPackage(null);
            }
        }
        // A package still on the intent means that app resolved, so it opens directly; otherwise
        // the chooser appears.
        activity.startActivity(share.getPackage() != null ? share : Intent.createChooser(share, "Share Via:"));
    }

    public static void shareProfileLink(Activity activity, Uri imageUri, String link, String packageName) {
        shareToPackage(activity, imageUri, link, packageName);
    }

    public static void shareUniqueId(Activity activity, String uniqueId) {
        // Every "@" is removed before the id joins the link, whereas shareProfile appends the id
        // as it is given.
        sharePlainText(activity, SHARE_LINK_BASE + uniqueId.replace("@", ""), null);
    }

    public static void shareProfile(Activity activity, String name, String uniqueId) {
        sharePlainText(activity, "Check out " + name + "'s profile: " + SHARE_LINK_BASE + uniqueId, null);
    }

    /**
     * Shares the post as an image built from its two parts, with its text and its link.
     */
    public static void sharePost(Context context, String content, String postUrlId, boolean isVideo, int imageStrip,
                                 LinearLayout imageLayout, LinearLayout textLayout, ProgressBar progress) {
        ShareImageHelper.getInstance().shareArticle(context, imageLayout, textLayout, content,
                POST_LINK_BASE + postUrlId, isVideo, imageStrip, progress);
    }

    // ---- opening a user by the name in a tag or a mention

    /**
     * Looks the user up by unique name and opens the profile; the loading view, when given and
     * showProgress is set, shows while the server answers.
     */
    public static void openTagSearch(String name, final Activity activity, final View loadingView, boolean showProgress) {
        // Returns before touching the loading view when there is no screen, no name or no network,
        // so the user sees nothing happen.
        if (activity == null || TextUtils.isEmpty(name) || !NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        if (loadingView != null && showProgress) {
            loadingView.setVisibility(View.VISIBLE);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(ApiKeys.USER_ID, PrefUtils.getString(activity.getString(R.string.PREF_USER_ID), ""));
        params.put(ApiKeys.SESSION_ID, PrefUtils.getString(activity.getString(R.string.PREF_SESSION_TOKEN), ""));
        // The name travels under the post id key, without its "@" and surrounding spaces, and type
        // "1" is sent along with it.
        params.put(ApiKeys.POST_ID, name.replace("@", "").trim());
        params.put(ApiKeys.TYPE, "1");
        ServerRequests.getInstance().fetchByEndpointName(activity, params, new ResultCallback() {
            @Override
            public void onResult(Object result, boolean isSuccess) {
                // The view is hidden on every answer, even when showProgress kept it from being
                // shown.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (!isSuccess) {
                    showToastTopShort(activity, "Something went wrong try later");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject((String) result);
                    String message = jsonObject.optString("messageString");
                    // An empty message and the server's not-found text both count as no such user.
                    if (TextUtils.isEmpty(message) || message.contains("User doesn't exists")) {
                        CacheCleaner.showCrouton(activity, "Sorry, user doesn't exist", CroutonStyle.ERROR);
                        return;
                    }
                    // Takes the first match; a missing array, entry or field throws and ends in
                    // the toast in the catch.
                    JSONObject user = jsonObject.getJSONArray("resultSet").getJSONObject(0);
                    Intent intent = new Intent(activity, ProfileActivity.class);
                    intent.putExtra("ProfileName", "");
                    intent.putExtra("UserId", user.getString("userId"));
                    intent.putExtra("ProfilePicUrl", "");
                    // Passes the server's usertype number under the isBusinessUser key.
                    intent.putExtra("isBusinessUser", user.getInt("usertype"));
                    intent.putExtra("isFromDashboard", true);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastTopShort(activity, "Something went wrong try later");
                }
            }
        }, false, "getUserProfileDetailsWithUsername");
    }

    public static void showLoadingMessage(CharSequence name, Activity activity, View loadingView, boolean showProgress) {
        openTagSearch(String.valueOf(name), activity, loadingView, showProgress);
    }

    public static void handleTextTags(CharSequence name, Activity activity, View loadingView, boolean showProgress) {
        openTagSearch(String.valueOf(name), activity, loadingView, showProgress);
    }

    /**
     * The unique names mentioned with "@" among the words, without the "@", comma separated.
     */
    public static String buildTagList(String[] words) {
        // A LinkedHashSet drops repeats while keeping first-seen order.
        Set<String> tags = new LinkedHashSet<>();
        for (String word : words) {
            String tag = word.trim();
            if (tag.length() > 1 && tag.startsWith("@")) {
                // Strips trailing characters other than letters, digits, underscore, dot and dash,
                // so the words "hi", "@x1,", "@y.z" and "@x1" give "x1,y.z"; a lone "@" fails the
                // length check and is skipped.
                tags.add(tag.substring(1).replaceAll("[^\\p{L}0-9_.\\-]+$", ""));
            }
        }
        return TextUtils.join(",", tags);
    }

    // ---- location

    /**
     * Asks the user to switch location on when it is off (answer arrives with request code 8985).
     */
    public static void ensureLocation(Activity activity) {
        FusedLocationProvider.getInstance(activity).checkLocationSettings();
    }

    public static boolean isLocationEnabled(Context context) {
        return LocationUtils.isLocationEnabled(context);
    }

    public static boolean isLocationProviderEnabled(Context context) {
        return LocationUtils.isLocationEnabled(context);
    }

    public static void openLocationSettings(Activity activity) {
        LocationUtils.openLocationSettings(activity);
    }

    public static void showLocationSettings(Activity activity) {
        LocationUtils.openLocationSettings(activity);
    }

    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        // distanceBetween writes metres into the first slot, so 1500 metres becomes 1.5.
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0] / 1000d;
    }

    /**
     * A distance in km, in the unit the user chose (" km" or " mi") with that unit appended.
     */
    public static String formatDistance(double km, Context context) {
        // The preference stores the suffix itself and defaults to " km"; only an exact " mi"
        // converts, so 10 km shows as "6.2 mi".
        String unit = PrefUtils.getString(context.getString(R.string.PREF_DISTANCE_APPEND_STRING), " km");
        double value = " mi".equals(unit) ? km * 0.621371d : km;
        // Locale.US keeps the dot as the decimal separator whatever the device language.
        return String.format(Locale.US, "%.1f", value) + unit;
    }

    // ---- keyboard and the start of a list request

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still supplies the window token that the input
            // method needs.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void prepareRequest(Activity activity) {
        hideKeyboard(activity);
    }

    public static void beforeLoad(Activity activity) {
        hideKeyboard(activity);
    }

    // ---- request parameters

    /**
     * Pairs each key with the value at the same place; extra keys or values are left out.
     */
    public static HashMap<String, Object> toMap(String[] keys, Object[] values) {
        HashMap<String, Object> map = new HashMap<>();
        // Stops at the shorter array, so three keys and two values give two entries; a repeated
        // key keeps the later value.
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    public static HashMap<String, Object> buildParams(String[] keys, String[] values) {
        return toMap(keys, values);
    }

    public static HashMap<String, Object> toStringMap(String[] keys, String[] values) {
        return toMap(keys, values);
    }

    // ---- numbers and dates

    public static double parseDoubleSafe(String value) {
        try {
            // Null, blank or malformed text all end in the catch and give 0, which callers cannot
            // tell apart from a real zero.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseIntSafe(String value) {
        try {
            // As with parseDoubleSafe, null or non-numeric text gives 0, and so does a value
            // beyond the int range.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String value) {
        return parseIntSafe(value);
    }

    public static int GetIntFromObject(String value) {
        return parseIntSafe(value);
    }

    public static int randomInRange(int min, int max) {
        // Both ends are included: min 3 and max 5 give nextInt(3), so the result is 3, 4 or 5. max
        // must be at least min, since otherwise the bound is not positive and nextInt throws.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * "5 minutes ago" and the like, for a server time ("yyyy-MM-dd HH:mm:ss"); an unreadable time
     * is shown as it came.
     */
    public static String formatTimeAgo(String serverTime) {
        try {
            // The time is read in the device's default time zone, since the format sets none.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(serverTime);
            // With minute resolution, spans are given in whole minutes at the finest.
            return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException | NullPointerException e) {
            return serverTime;
        }
    }

    public static String formatRelativeTime(String serverTime) {
        return formatTimeAgo(serverTime);
    }

    // ---- session and user

    /**
     * Forgets the signed-in user: id, session and profile details.
     */
    public static void clearSession(Context context) {
        // Only these keys are removed; other preferences, such as the distance unit, stay.
        int[] keys = {R.string.PREF_USER_ID, R.string.PREF_SESSION_TOKEN, R.string.PREF_USER_NAME,
                R.string.PREF_USER_PASSWORD, R.string.PREF_USER_TYPE, R.string.PREF_VERIFIED,
                R.string.PREF_UNIQUE_ID, R.string.PREF_PROFILE_USER_NAME, R.string.PREF_PROFILE_UNIQUE_NAME,
                R.string.PREF_PROFILE_PIC_URL, R.string.PREF_BUSINESS_USER_NAME,
                R.string.PREF_NOTIFICATION_COUNT};
        SharedPreferences.Editor editor = PrefUtils.getPrefs().edit();
        for (int key : keys) {
            editor.remove(context.getString(key));
        }
        // apply writes to disk in the background, but reads made after this already see the keys
        // as gone.
        editor.apply();
    }

    public static void logout(Activity activity) {
        // Clears the croutons still showing first, then the stored session.
        CacheCleaner.clear();
        clearSession(activity);
    }

    /**
     * A business user has filled in the basic details once the business name and its address
     * location are stored.
     */
    public static boolean hasUserIdentity(Context context) {
        String businessName = PrefUtils.getString(context.getString(R.string.PREF_BUSINESS_USER_NAME), "");
        // The default of "0,0" makes a missing location count as not set, the same as a stored
        // "0,0".
        String addressLatLng = PrefUtils.getString(context.getString(R.string.PREF_BUS_ADDRESS_LAT_LNG), "0,0");
        // A business name made only of spaces does not count.
        return businessName.trim().length() > 0 && !TextUtils.isEmpty(addressLatLng) && !addressLatLng.equals("0,0");
    }

    public static boolean isProfileUpdated(Context context) {
        return hasUserIdentity(context);
    }

    public static String getFcmToken(Context context) {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            // A token not yet issued, or any failure, gives an empty string and never null.
            return token == null ? "" : token;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The post id in the upload's answer, or "-1" when it has none.
     */
    public static String extractPostId(Context context, String response) {
        String key = context.getString(R.string.PARAM_FEEDS_POSTID);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray resultSet = jsonObject.optJSONArray("resultSet");
            // An array with entries wins; an absent or empty one falls back to the top-level
            // object, and text that cannot be parsed gives "-1".
            if (resultSet != null && resultSet.length() > 0) {
                return resultSet.getJSONObject(0).optString(key, "-1");
            }
            return jsonObject.optString(key, "-1");
        } catch (Exception e) {
            return "-1";
        }
    }

    // ---- system

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches the full class name against each listed service.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static ComponentName getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            // When no task is listed, a component with an empty class name is returned, so callers
            // get a component rather than null.
            return new ComponentName(context, "");
        }
        return tasks.get(0).topActivity;
    }
}
