/*
 * Turns a composed post into a background upload, with one eagerly created helper instance.
 * submitPost checks the network, then ensureLocation makes sure a device location string is stored
 * in preferences, and uploadOrCompress picks a path. Videos are serialized to JSON and handed to
 * the compression service. Other posts become a multipart UploadRequest from buildUploadRequest
 * and are passed to the upload service. buildVideoUploadTask builds the equivalent request for a
 * compressed video, with its form fields from buildPostParams. All of these read shared "lat,lng"
 * strings from PrefUtils, where the default "0,0" means no location is stored. showLoginRequired
 * offers login or closes the create screen.
 */
package com.beltavia.localwire.commonoperations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.android.ui.createpost.CreatePostActivity;
import com.beltavia.localwire.android.ui.createpost.UploadMediaModel;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.locationservices.FusedLocationProvider;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.profile.URLMetaData;
import com.beltavia.localwire.profile.upload.NotificationConfig;
import com.beltavia.localwire.profile.upload.PostUploadRequest;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.uploadservice.HttpPair;
import com.beltavia.localwire.uploadservice.UploadFile;
import com.beltavia.localwire.uploadservice.UploadRequest;
import com.beltavia.localwire.uploadservice.VideoOrImageUploadService;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.DateUtils;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.videos.CompressVideoService;
import com.beltavia.localwire.videos.ComposeVideoWrapper;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PostUploadHelper {

    private final static PostUploadHelper instance = new PostUploadHelper();

    private PostUploadHelper() {
    }

    public static PostUploadHelper getInstance() {
        return instance;
    }

    public void submitPost(final CreatePostActivity activity, final String fileType, final ComposeVideoWrapper composeVideoWrapper, final boolean markOnMap, final String post, final String userPostPreference, final String firstUrl, final List<String> photos, final URLMetaData urlMetaData, final String tag) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // ensureLocation calls back before returning, so the upload path runs synchronously
            // here.
            PostUploadHelper.getInstance().ensureLocation(activity, new ResultCallback() {
                @Override
                public void onResult(Object result, boolean success) {
                    if (success) {
                        uploadOrCompress(activity, fileType, composeVideoWrapper, markOnMap, post, userPostPreference, firstUrl, photos, urlMetaData, tag);
                    } else {
                        AppUtils.showCrotonMessage(activity, "Location not available, try again.", CroutonStyle.ALERT, true);
                    }
                }
            });
        } else {
            AppUtils.showCrotonMessage(activity, activity.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);
        }
    }

    /**
     * The stored string defaults to "0,0", which is treated as unset. In that case the best last
     * fix is written back as "lat,lng": latitude 12.5 and longitude 77.25 give "12.5,77.25". The
     * callback gets true/true when a location is stored or was just saved, and false/false when no
     * fix exists. The stored string is not refreshed when it is already set.
     */
    public void ensureLocation(Context context, ResultCallback resultCallback) {
        String lrLatLng = PrefUtils.getString(context.getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        if (lrLatLng.equalsIgnoreCase("0,0")) {
            Location lastLocation = FusedLocationProvider.getInstance(context).getBestLastLocation();
            if (lastLocation != null) {
                String location = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                PrefUtils.putString(context.getResources().getString(R.string.PREF_LAT_LNG), location);
                resultCallback.onResult(true, true);
            } else {
                resultCallback.onResult(false, false);
            }
        } else {
            resultCallback.onResult(true, true);
        }
    }

    private void uploadOrCompress(final CreatePostActivity activity, String fileType, ComposeVideoWrapper composeVideoWrapper, boolean markOnMap, String post, String userPostPreference, String firstUrl, List<String> photos, URLMetaData urlMetaData, String tag) {
        // The comparison ignores case, so "VIDEO" also takes this branch. A null or empty fileType
        // falls through to the image or text path.
        if (!TextUtils.isEmpty(fileType) && fileType.equalsIgnoreCase("video")) {
            UploadMediaModel model = new UploadMediaModel();
            model.setFileType(fileType);
            model.setComposeVideoWrapper(composeVideoWrapper);
            model.setMarkOnMap(markOnMap);
            model.setPostContent(post);
            model.setUserPostPreference(userPostPreference);
            model.setFirstUrl(firstUrl);
            model.setPhotos(photos);
            model.setUrlMetaData(urlMetaData);
            model.setTagString(tag);
            // Every post field travels as one JSON string under the "upload_request" extra,
            // together with the start action. The service has to read that key and action.
            String uploadRequest = new Gson().toJson(model);
            Intent intent = new Intent(activity, CompressVideoService.class);
            intent.putExtra("upload_request", uploadRequest);
            intent.setAction("com.beltavia.localwire.compressservice.action.start");
            activity.startService(intent);
            // The screen closes right after the service starts, and compression carries on in the
            // service.
            activity.finish();
        } else {
            // A null result only means the resolved post location was 0,0.
            UploadRequest uploadRequest = PostUploadHelper.getInstance().buildUploadRequest(activity, markOnMap, post, userPostPreference, firstUrl, photos, urlMetaData, tag);
            if (uploadRequest != null) {
                try {
                    VideoOrImageUploadService.startUpload(uploadRequest);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showCrotonMessage(activity, "Location not available, try again.", CroutonStyle.ALERT, true);
            }
        }
    }

    /**
     * Builds a multipart request under a fresh random UUID. It returns null when no usable
     * location can be resolved, and the request otherwise. It reads the user id, session token and
     * user name from preferences, with empty defaults.
     */
    public UploadRequest buildUploadRequest(Context context, boolean markOnMap, String post, String userPostPreference, String firstUrl, List<String> imagePaths, URLMetaData urlMetaData, String tag) {

        UploadRequest request = new UploadRequest(context, UUID.randomUUID().toString(), context.getResources().getString(R.string.URL_UPLOAD_POST_PIC));
        String latLng = PrefUtils.getString(context.getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        String newPostLatLng = PrefUtils.getString(context.getResources().getString(R.string.PREF_NEW_POST_LAT_LNG), "0,0");

        // The picked new-post location is kept only when it is set and markOnMap is true. Example:
        // with a device location of "10,20" and a new-post location of "30,40", markOnMap false
        // posts at "10,20". A new-post location of "0,0" falls back to "10,20" whatever the flag
        // says.
        if (newPostLatLng.equalsIgnoreCase("0,0")) {
            newPostLatLng = latLng;
        } else {
            if (!markOnMap) newPostLatLng = latLng;
        }
        // Splits on single whitespace characters, so runs of spaces give empty tokens to
        // buildTagList.
        String bodyHashTags = AppUtils.buildTagList(post.split("\\s"));
        // validate location
        Double latitude = Double.parseDouble(newPostLatLng.split(",")[0]);
        // parseDouble throws if the stored string is not two numbers separated by a comma.
        Double longitude = Double.parseDouble(newPostLatLng.split(",")[1]);
        LatLng postLocation = new LatLng(0, 0);
        // The fields are filled only when the resolved point is not exactly (0,0). When both
        // preferences are unset this fails, and the method returns null.
        if (!new LatLng(latitude, longitude).equals(postLocation)) {
            request.addParameter("user_id", PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), ""));
            request.addParameter("session_id", PrefUtils.getString(context.getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
            // lat/lon prefer the device location and fall back to the post location only when the
            // device location is unset. post_lat/post_lon always carry the resolved post location.
            if (!latLng.equalsIgnoreCase("0,0")) {
                request.addParameter("lat", latLng.split(",")[0]);
                request.addParameter("lon", latLng.split(",")[1]);
            } else {
                request.addParameter("lat", newPostLatLng.split(",")[0]);
                request.addParameter("lon", newPostLatLng.split(",")[1]);
            }
            request.addParameter("post_lat", newPostLatLng.split(",")[0]);
            request.addParameter("post_lon", newPostLatLng.split(",")[1]);
            request.addParameter("post_content", post.trim());
            request.addParameter("metadata_url", firstUrl);
            request.addParameter("user_post_preference", userPostPreference);
            request.addParameter("unique_tags", bodyHashTags);
            request.addParameter("user_name", PrefUtils.getString(context.getString(R.string.PREF_PROFILE_USER_NAME), ""));
            request.addParameter("post_tags", tag);
            // The video task in buildVideoUploadTask sets "2" here instead.
            request.setMethod("1");
            request.setNotificationConfig(R.drawable.ic_launcher, context.getString(R.string.app_name), "Posting", "Done, post is visible around pointed location and in your Timeline ", "Sorry, unable to post. Try again", false);
            // Each image goes under "post_image[]" with a name built from the current timestamp
            // and its index, and with a post_type of 1 added on each iteration.
            if (imagePaths != null && imagePaths.size() > 0) {
                request.addParameter("images_count", "" + imagePaths.size());
                for (int i = 0; i < imagePaths.size(); i++) {
                    request.addFileToUpload(imagePaths.get(i), "post_image[]", DateUtils.getCurrentTimestamp() + i + ".jpg", "image/jpeg");
                    request.addParameter("post_type", "1");
                    // Only the first image's pixel size is sent as post_height and post_width.
                    // Bounds-only decoding avoids loading the pixels.
                    if (i == 0) {
                        // Read only the dimensions of the first image
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(new File(imagePaths.get(i)).getAbsolutePath(), options);
                        int ivHeight = options.outHeight;
                        int ivWidth = options.outWidth;
                        request.addParameter("post_height", "" + ivHeight);
                        request.addParameter("post_width", "" + ivWidth);
                    }
                }
            } else {
                // Without images, a file entry with a null path is still added under "post_image",
                // and the type is 0.
                request.addFileToUpload(null, "post_image", DateUtils.getCurrentTimestamp() + ".jpg", "image/jpeg");
                request.addParameter("post_type", "0");
            }
            if (urlMetaData != null) {
                // Added after the post_type 0 or 1 set above, whenever link metadata is present.
                request.addParameter("post_type", "3");
                if (!TextUtils.isEmpty(urlMetaData.getMetadataLink())) {
                    request.addParameter("metadata_link", urlMetaData.getMetadataLink());
                }
                if (!TextUtils.isEmpty(urlMetaData.getMetadataTitle())) {
                    request.addParameter("metadata_title", urlMetaData.getMetadataTitle());
                }
                if (!TextUtils.isEmpty(urlMetaData.getMetadataDesc())) {
                    request.addParameter("metadata_desc", urlMetaData.getMetadataDesc());
                }
                if (!TextUtils.isEmpty(urlMetaData.getMetaImageUrl())) {
                    request.addParameter("metadata_image_url", urlMetaData.getMetaImageUrl());
                }
                // The boolean is sent as "1" or "0", and this field is always present when
                // metadata exists.
                if (urlMetaData.isMetadataImageFlag()) {
                    request.addParameter("metadata_image_flag", "1");
                } else {
                    request.addParameter("metadata_image_flag", "0");
                }
            }
            return request;
        }
        // Reached only when the resolved location is (0,0).
        return null;
    }

    /**
     * Describes a video post for the upload task. The video itself is referenced by path in a
     * header, and only the thumbnail is attached as a file. Unlike buildUploadRequest, it never
     * returns null and does not reject a (0,0) location. The notification's error text differs
     * from the image path.
     */
    public PostUploadRequest buildVideoUploadTask(Context context, boolean markOnMap, String post, String userPostPreference, String firstUrl, String videoFilePath, String tag, String videoThumb) {
        PostUploadRequest request = new PostUploadRequest();
        request.setUploadId(UUID.randomUUID().toString());
        request.setUrl(context.getResources().getString(R.string.URL_UPLOAD_POST_PIC));
        request.setMethod("2");
        NotificationConfig notification = new NotificationConfig();
        notification.setIconResourceID(R.drawable.ic_launcher);
        notification.setTitle(context.getString(R.string.app_name));
        notification.setMessage("Posting");
        notification.setCompleted("Done, post is visible around pointed location and in your Timeline ");
        notification.setError("Network unstable, please check the progress or try again.");
        notification.setAutoClearOnSuccess(false);
        request.setNotificationConfig(notification);
        String latLng = PrefUtils.getString(context.getResources().getString(R.string.PREF_LAT_LNG), "0,0");
        String postLatLng = PrefUtils.getString(context.getResources().getString(R.string.PREF_NEW_POST_LAT_LNG), "0,0");
        // Same choice as in buildUploadRequest: the picked location wins only when it is set and
        // markOnMap is true.
        if (postLatLng.equalsIgnoreCase("0,0") || !markOnMap)
            postLatLng = latLng;
        String tags = AppUtils.buildTagList(post.split("\\s"));
        request.setParameters(buildPostParams(context, post, latLng, postLatLng, userPostPreference, tags, firstUrl, tag, videoThumb));
        ArrayList<HttpPair> headers = new ArrayList<>();
        // The compressed video's path is passed as the "video_path" header, not as a file part.
        headers.add(new HttpPair("video_path", videoFilePath));
        request.setHeaders(headers);
        File thumbFile = new File(videoThumb);
        ArrayList<UploadFile> thumbnail = new ArrayList<>();
        // The thumbnail is sent under "post_video_thumb" with its own file name and a wildcard
        // MIME type.
        thumbnail.add(new UploadFile(videoThumb, "post_video_thumb", thumbFile.getName(), "*/*"));
        request.setFilesToUpload(thumbnail);
        return request;
    }

    /**
     * Builds the ordered form fields for a video post. post_type is always "3" here. String values
     * are taken as they are; only postStr is trimmed.
     */
    private ArrayList<HttpPair> buildPostParams(Context context, String postStr, String latLng, String postLatLng, String userPostPreference, String tags, String firstUrl, String tag, String videoThumb) {
        ArrayList<HttpPair> params = new ArrayList<>();
        params.add(new HttpPair("user_id", PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), "")));
        params.add(new HttpPair("session_id", PrefUtils.getString(context.getResources().getString(R.string.PREF_SESSION_TOKEN), "")));
        params.add(new HttpPair("post_content", postStr.trim()));
        // Device location first, with the post location used when the device location is "0,0",
        // matching the image path.
        if (!latLng.equalsIgnoreCase("0,0")) {
            params.add(new HttpPair("lat", latLng.split(",")[0]));
            params.add(new HttpPair("lon", latLng.split(",")[1]));
        } else {
            params.add(new HttpPair("lat", postLatLng.split(",")[0]));
            params.add(new HttpPair("lon", postLatLng.split(",")[1]));
        }
        params.add(new HttpPair("lat", latLng.split(",")[0]));
        params.add(new HttpPair("lon", latLng.split(",")[1]));
        params.add(new HttpPair("post_lat", postLatLng.split(",")[0]));
        params.add(new HttpPair("post_lon", postLatLng.split(",")[1]));
        params.add(new HttpPair("user_post_preference", userPostPreference));
        params.add(new HttpPair("unique_tags", tags));
        params.add(new HttpPair("user_name", PrefUtils.getString(context.getString(R.string.PREF_PROFILE_USER_NAME), "")));
        params.add(new HttpPair("metadata_url", firstUrl));
        params.add(new HttpPair("post_type", "3"));
        params.add(new HttpPair("post_tags", tag));
        // Thumbnail dimensions are added only for a non-empty path. Any exception while reading
        // them is printed, and the list is returned without post_height and post_width.
        if (!TextUtils.isEmpty(videoThumb)) {
            try {
                // Read only the dimensions of the video thumbnail
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(videoThumb).getAbsolutePath(), options);
                int ivHeight = options.outHeight;
                int ivWidth = options.outWidth;
                params.add(new HttpPair("post_height", "" + ivHeight));
                params.add(new HttpPair("post_width", "" + ivWidth));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap. Both buttons finish the
     * create-post activity: the positive one opens MainActivity first, and the negative one just
     * cancels the dialog.
     */
    public void showLoginRequired(final CreatePostActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Login Required");
        builder.setMessage(activity.getResources().getString(R.string.login_alert))
                .setCancelable(false)
                .setPositiveButton("Login/Register", (dialog, id) -> {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                })
                .setNegativeButton("No Thanks!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        activity.finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
