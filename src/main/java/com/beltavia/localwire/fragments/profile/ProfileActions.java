/*
 * Groups the profile screen's server and navigation actions: editing and fetching normal or
 * business profiles through Retrofit calls, following and unfollowing, confirming image deletes,
 * uploading a profile or cover image in the background, and opening the connections list or a map.
 * sendRequest, postRequest and fetchUserDetails check connectivity first and, when offline, show
 * an alert instead of sending. Those three report through the caller's ResultCallback as (data,
 * success), where success is true only for a status code of 0 from the ApiCallback listener. The
 * class keeps no fields, so its methods can be called in any order.
 */
package com.beltavia.localwire.fragments.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.ProfileConnectionsActivity;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.uploadservice.UploadRequest;
import com.beltavia.localwire.uploadservice.UploadService;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.DateUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.widget.crouton.CroutonStyle;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActions {

  private String getRealPathFromUri(Context context, String contentUri) {
    Cursor cursor = null;
    Uri uri = Uri.parse(contentUri);
    try {
      String[] proj = { MediaStore.Images.Media.DATA };
      cursor = context.getContentResolver().query(uri, proj, null, null, null);
      int column_index = 0;
      if (cursor != null) {
        column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      }
      if (cursor == null) {
        return "";
      }
      cursor.moveToFirst();
      return cursor.getString(column_index);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Opens ProfileConnectionsActivity with the endpoint URL, target user and title as extras.
   * connectionType "Followers" in any case picks the getConnected endpoint, and any other value
   * picks getConnections. The title adds the count only when it is positive: ("Following", 12)
   * gives "Following (12)", while a count of 0 gives just "Following".
   */
  public void openConnections(Context context, String connectionType, String targetUserId,
      int followCount) {

    String url = "";
    if ((connectionType).equalsIgnoreCase("Followers")) {
      url = "https://app.example/backend/api/getConnected?";
    } else {
      url = "https://app.example/backend/api/getConnections?";
    }

    Intent i = new Intent(context, ProfileConnectionsActivity.class);
    i.putExtra("URL", url);
    i.putExtra("target_user_id", targetUserId);
    if (followCount > 0) {
      i.putExtra("topbarname", connectionType + " (" + followCount + ")");
    } else {
      i.putExtra("topbarname", connectionType);
    }
    context.startActivity(i);
  }

  /**
   * Shows a Yes/No dialog whose message names either the profile image or the cover photo. Yes
   * hands the work to ConfirmDeleteListener, which sends the delete and reports through callback;
   * No only cancels the dialog.
   */
  public void showDeleteConfirmation(Context context, boolean profilePic, ResultCallback callback) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    // On Lollipop and later the builder is replaced by one using the stacked dialog style; earlier
    // versions keep the default theme.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      alertDialogBuilder = new AlertDialog.Builder(context, R.style.StackedAlertDialogStyle);
    }

    alertDialogBuilder.setTitle("Confirmation");
    // set dialog message
    alertDialogBuilder.setMessage((profilePic == true ?
        ("Are you sure you want to delete the profile image")
        : ("Are you sure you want to delete the cover photo"))).setCancelable(true)
        .setPositiveButton("Yes", new ConfirmDeleteListener(this, context, callback, profilePic))
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
          }
        });

    // create alert dialog
    AlertDialog alertDialog = alertDialogBuilder.create();

    // show it
    alertDialog.show();
  }

  /**
   * Sends a profile edit, choosing the normal-user or business-user endpoint by isUser. The Call
   * is built before the connectivity check but is only enqueued when online. Offline, it shows a
   * toast and an alert and never calls callback, so callers must not wait on it.
   */
  public void sendRequest(Context context, HashMap<String, Object> map, ResultCallback callback,
      boolean isUser) {
    Call<ResponseBody> serverCall = null;
    if (isUser) {
      serverCall = MyApplication.getApiService().editNormalUser(map);
    } else {
      serverCall = MyApplication.getApiService().editBusUser(map);
    }

    if (NetworkUtils.isNetworkAvailable(context)) {
      serverCall.enqueue(new ApiCallback(new ResultListener() {
        @Override public void onResult(String data, int statusCode, Throwable throwable) {
          // A status code of 0 counts as success; every other code passes the same data with
          // false, leaving the caller to decide what to show.
          if (statusCode == 0) {
            callback.onResult(data, true);
            Logger.log("Response--->", data);
          } else {
            callback.onResult(data, false);
          }
        }
      }, "Please wait....", false, context, ""));
    } else {
      String messageString = context.getResources().getString(R.string.crouton_no_network);
      AppUtils.showToastTopShort(context, messageString);
      // The cast requires the context to be an Activity.
      AppUtils.showCrotonMessage((Activity) context, messageString, CroutonStyle.ALERT, true);
    }
  }

  /**
   * Follows or unfollows followUserId, sending checkedValue as the option. There is no
   * connectivity check here, and the session is read from literal preference keys rather than
   * string resources.
   */
  public void toggleFollow(Context context, String followUserId, String checkedValue,
      ResultCallback followcallback) {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("user_id", PrefUtils.getString("localwire.usersid", ""));
    map.put("session_id", PrefUtils.getString("localwire.usersessionToken", ""));
    map.put("follow_user_id", followUserId);
    map.put("option", checkedValue);

    ServerRequests profileFollowManager = ServerRequests.getInstance();
    profileFollowManager.requestWithLog(context, map, new ResultCallback() {
      @Override public void onResult(Object data, boolean result) {
        if (result) {
          String response = (String) data;
          String statusString = "";
          try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply without messageString ends here without calling followcallback.
            if (jsonObject.has("messageString")) {
              statusString = jsonObject.getString("messageString");
            } else {
              return;
            }

            // Only "Connected" or "Disconnected", in any case, reach followcallback, and always as
            // (true, true). Any other status is ignored, as is a body that is not valid JSON.
            if (statusString.equalsIgnoreCase("Connected") || statusString.equalsIgnoreCase(
                "Disconnected")) {
              // On unfollow, the local connection rows for that user are deleted too; a failure
              // there is printed and does not stop the callback.
              if (statusString.equalsIgnoreCase("Disconnected")) {
                try {
                  PeopleDbHelper peopleDBHelper = new PeopleDbHelper(context);
                  peopleDBHelper.deleteConnections(followUserId);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              followcallback.onResult(true, true);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Fetches profile details for a normal or business user, with the same success rule and offline
   * alert as sendRequest. It passes null instead of the wait text to ApiCallback and shows no
   * toast when offline.
   */
  public void postRequest(Context context, HashMap<String, Object> map, ResultCallback callback,
      boolean isuser) {
    Call<ResponseBody> serverCall = null;
    if (isuser) {
      serverCall = MyApplication.getApiService().getNormalProfileDetails(map);
    } else {
      serverCall = MyApplication.getApiService().getBusProfileDetails(map);
    }

    if (NetworkUtils.isNetworkAvailable(context)) {
      serverCall.enqueue(
          new ApiCallback(new ResultListener() {
            @Override public void onResult(String data, int statusCode, Throwable throwable) {
              if (statusCode == 0) {
                callback.onResult(data, true);
                Logger.log("Response--->", data);
              } else {
                callback.onResult(data, false);
              }
            }
          }, null, false, context, ""));
    } else {
      String messageString = context.getResources().getString(R.string.crouton_no_network);
      AppUtils.showCrotonMessage((Activity) context, messageString, CroutonStyle.ALERT, true);
    }
  }

  /**
   * Opens ShowPostOnMap for a "lat,long" string; for example, "12.97,77.59" splits at the comma
   * into latitude "12.97" and longitude "77.59". The input must contain a comma, or reading index
   * 1 throws. The map is skipped only when both parts equal "0.0000000" exactly: a single zero
   * part still opens it, and "0.0" does not match.
   */
  public void openLocationOnMap(Context context, String lat_long) {
    String latitude = lat_long.split(",")[0];
    String longitude = lat_long.split(",")[1];
    if (!(latitude.equalsIgnoreCase("0.0000000")) || !(longitude.equalsIgnoreCase("0.0000000"))) {
      Intent mapIntent = new Intent(context, ShowPostOnMap.class);
      mapIntent.putExtra("lat_long", latitude + "," + longitude);
      mapIntent.putExtra("title", "Business Location");
      context.startActivity(mapIntent);
    }
  }

  /**
   * Looks up a user by uid with the stored session, reporting success in the same way as
   * postRequest. The Call is returned whether or not it was enqueued, so the caller can cancel it;
   * offline, it comes back without having been sent.
   */
  public Call<ResponseBody> fetchUserDetails(Context context, String uid, ResultCallback callback) {
    HashMap<String, Object> map = new HashMap<>();
    map.put("user_id", PrefUtils.getString("localwire.usersid", ""));
    map.put("session_id", PrefUtils.getString("localwire.usersessionToken", ""));
    map.put("uid", uid);

    Call<ResponseBody> serverCall = MyApplication.getApiService().uniqueIdCheck(map);
    if (NetworkUtils.isNetworkAvailable(context)) {
      serverCall.enqueue(
          new ApiCallback(new ResultListener() {
            @Override public void onResult(String data, int statusCode, Throwable throwable) {
              if (statusCode == 0) {
                callback.onResult(data, true);
                Logger.log("Response--->", data);
              } else {
                callback.onResult(data, false);
              }
            }
          }, null, false, context, ""));
    } else {
      String messageString = context.getResources().getString(R.string.crouton_no_network);
      AppUtils.showCrotonMessage((Activity) context, messageString, CroutonStyle.ALERT, true);
    }

    return serverCall;
  }

  /**
   * Starts a background multipart upload of a profile or cover image, using a random UUID as the
   * upload id and a notification whose texts match the image kind. The file is named from the
   * current timestamp with a .png extension and the image/png type.
   */
  public void uploadImage(Context mContext, boolean isProfilePic, String imagePath, String title) {
    String url = isProfilePic == true ?
        mContext.getResources().getString(R.string.URL_UPLOAD_PROFILE_PIC)
        : mContext.getResources().getString(R.string.URL_UPLOAD_COVER_PIC);
    // Create the id used to uniquely identify the upload

    UploadRequest request = new UploadRequest(mContext, UUID.randomUUID().toString(), url);
    request.addParameter("user_id",
        PrefUtils.getString(mContext.getResources().getString(R.string.PREF_USER_ID), ""));
    request.addParameter("session_id",
        PrefUtils.getString(mContext.getResources().getString(R.string.PREF_SESSION_TOKEN), ""));

    if (imagePath.contains("content://")) {
      imagePath = getRealPathFromUri(mContext, imagePath);
    }

    if (imagePath != null && imagePath.length() > 0) {
      request.addFileToUpload(imagePath, title, DateUtils.getCurrentTimestamp() + ".png", "image/png");
    } else {
      request.addFileToUpload(null, title, DateUtils.getCurrentTimestamp() + ".png", "image/png");
    }

    // Set the notification configuration
    if (isProfilePic) {
      request.setNotificationConfig(R.drawable.ic_launcher, mContext.getString(R.string.app_name),
          "Updating profile pic", "Updated profile pic successfully", "Error uploading profile pic",
          true);
    } else {
      request.setNotificationConfig(R.drawable.ic_launcher, mContext.getString(R.string.app_name),
          "Updating cover pic", "Updated cover pic successfully", "Error uploading cover pic",
          true);
    }
    // Any exception from starting the upload is only printed, so the caller gets no sign that the
    // upload did not start.
    try {
      UploadService.startUpload(request);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
