/*
 * Wraps the app's Retrofit API service in one eagerly created singleton. Each method picks an
 * endpoint, enqueues it with an ApiCallback and turns the callback's errorCode into a
 * ResultCallback.onDone(payload, success) call. Most methods pass the raw response string through.
 * Others parse it with org.json or Gson and hand back booleans, typed objects or lists, keyed on
 * the body's messageId. Some requests are fire-and-forget with the result ignored. Besides the
 * network calls, one method copies the device's phone contacts into preferences and one merges
 * three profile requests through RxJava.
 */
package com.beltavia.localwire.network;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.android.ui.connector.CircleAroundUser;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.profile.OtpResponse;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.profiles.Profile;
import com.beltavia.localwire.response.ResultList;
import com.beltavia.localwire.utils.ApiKeys;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.widget.crouton.CroutonStyle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single access point for the app's API calls. Each method checks connectivity first, then
 * enqueues the call with an ApiCallback, and passes the outcome to the caller's
 * ResultCallback; errorCode 0 counts as success.
 */
public class ServerRequests {


    /**
     * Built once at class load; the class has no other fields, so every caller shares this single
     * stateless instance.
     */
    private static final ServerRequests instance = new ServerRequests();

    private ServerRequests() {
    }

    public static ServerRequests getInstance() {
        return instance;
    }


    /**
     * Enqueues notificationOnOff and reports the raw response string, with success true only when
     * errorCode is 0; the callback runs later from ApiCallback, so this method returns before any
     * result exists.
     */
    public void requestWithCallback(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The ApiCallback arguments are the listener, null, false, the context and an empty
            // string; fetchByEndpointName and the OTP methods pass a flag or a wait message in
            // those slots instead.
            MyApplication.getApiService().notificationOnOff(params).enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {
                    if (errorCode == 0) {
                        callback.onDone(response, true);
                    } else {
                        callback.onDone(response, false);
                    }
                }
            }, null, false, context, ""));

        } else {
            // The offline path casts context to Activity, so callers must pass an Activity or this
            // throws ClassCastException; no callback is made in this case, and the same holds for
            // the identical branches below.
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }

    /**
     * Sends getUserContacts and, when the body's messageId is 1, bumps two counters in
     * preferences; nothing is reported back, and nothing happens offline.
     */
    public void incrementSyncCounters(final Context context, HashMap<String, Object> params) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().getUserContacts(params).enqueue(new ApiCallback((response, errorCode, t) -> {
                if (errorCode == 0) {


                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("messageId"))
                            if (jsonObject.getInt("messageId") == 1) {
                                // The two keys have different defaults: with neither stored,
                                // sync_number becomes 0+1 = 1 and counter becomes 1+1 = 2, and
                                // each later success adds one to both.
                                PrefUtils.putInt("sync_number", (PrefUtils.getInt("sync_number", 0) + 1));
                                PrefUtils.putInt("counter", (PrefUtils.getInt("counter", 1) + 1));
                            }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only printed and the counters stay
                        // unchanged.
                        e.printStackTrace();
                    }
                }
            }, null, false, context, ""));

        }


    }


    /**
     * Same pass-through pattern as requestWithCallback, sent to the searchService endpoint.
     */
    public void submitWithCallback(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().searchService(params).enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {
                    if (errorCode == 0) {
                        callback.onDone(response, true);
                    } else {
                        callback.onDone(response, false);
                    }
                }
            }, null, false, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }

    /**
     * Chooses the feed endpoint from api_name and passes the response string to the callback
     * unchanged.
     */
    public void fetchFeedByType(final Context context, HashMap<String, Object> params,
                                final ResultCallback callback,
                                String api_name) {
        if (NetworkUtils.isNetworkAvailable(context)) {


            retrofit2.Call<ResponseBody> call=null;
             // Names are compared without regard to case, so "POSTS" and "posts" both select
             // searchFeed; api_name must not be null, since equalsIgnoreCase is called on it.
             if (api_name.equalsIgnoreCase("posts")) {
                call = MyApplication.getApiService().searchFeed(params);
            } else if (api_name.equalsIgnoreCase("hash_tag")) {
                call = MyApplication.getApiService().hashTagFeed(params);
            }
             else if (api_name.equalsIgnoreCase("Topics")) {
                 call = MyApplication.getApiService().postTagFeedAlt(params);
             }
             else if (api_name.equalsIgnoreCase("help_arround")) {
                 call = MyApplication.getApiService().helpAroundFeed(params);
             }
             else if (api_name.equalsIgnoreCase("help_arround_timeline")) {
                 call = MyApplication.getApiService().helpAroundTimeline(params);
             }
            else if (api_name.equalsIgnoreCase("help_arround_post")) {
                 call = MyApplication.getApiService().helpAroundPostFeed(params);
             }
            else if (api_name.equalsIgnoreCase("trending")) {
                call = MyApplication.getApiService().getAllTrending(params);
            }
            else if (api_name.equalsIgnoreCase("postTagFeed")) {
                call = MyApplication.getApiService().postTagFeed(params);
            }


            // An unrecognised name leaves call null, so the method returns here with no request,
            // no message and no callback.
            if (call == null) return;
            call.enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {
                    if (errorCode == 0) {
                        callback.onDone(response, true);
                    } else {
                        callback.onDone(response, false);
                    }
                }
            }, null, false, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }



    /**
     * Uses the same name-to-endpoint dispatch as fetchFeedByType for a second set of endpoints.
     * Here the caller's showLoader flag is forwarded as ApiCallback's third argument instead of a
     * fixed false.
     */
    public void fetchByEndpointName(final Context context, HashMap<String, Object> params,
                                          final ResultCallback callback, boolean showLoader,
                                          String api_name) {
       if (NetworkUtils.isNetworkAvailable(context)) {

            retrofit2.Call<ResponseBody> call = null;

            // This branch compares against a full address string rather than a short name, so only
            // that exact text, ignoring case, selects the login call.
            if (api_name.equalsIgnoreCase("https://newsapp.example/app/api/login?")) {
                call = MyApplication.getApiService().login(params);
            }
          else if (api_name.equalsIgnoreCase("activeLocality")) {
              call = MyApplication.getApiService().activeLocality(params);
            }
            else   if (api_name.equalsIgnoreCase("getCategories")) {
                call = MyApplication.getApiService().getCategories(params);
            }
            else   if (api_name.equalsIgnoreCase("getComments")) {
              call = MyApplication.getApiService().getComments(params);
            }
          else   if (api_name.equalsIgnoreCase("reportUser")) {
                call = MyApplication.getApiService().reportUser(params);
            }
          else   if (api_name.equalsIgnoreCase("getUserProfileDetailsWithUsername")) {
                call = MyApplication.getApiService().getUserProfileDetailsWithUsername(params);
            }



            // As in fetchFeedByType, an unmatched name ends the method with no callback.
            if (call == null) return;
            call.enqueue(new ApiCallback((response, errorCode, t) -> {
                if (errorCode == 0) {

                    callback.onDone(response, true);
                } else {
                    callback.onDone(response, false);
                }
            }, null, showLoader, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }





    /**
     * Enqueues updateShareCount and discards the outcome; offline it does nothing and shows no
     * message.
     */
    public void sendFireAndForget(final Context context, HashMap<String, Object> params) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().updateShareCount(params).enqueue(new ApiCallback((response, errorCode, t) -> {


            }, null, false, context, ""));

        }
    }


    /**
     * Fetches showPeopleInMyCircle and converts its resultSet into a list of CircleAroundUser with
     * Gson.
     */
    public void loadResultList(final Context context, HashMap<String, Object> params,
                               final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().showPeopleInMyCircle(params).enqueue(new ApiCallback((response, errorCode, t) -> {
                Logger.log("hfhfhfhfhfhf", response);
                // A non-zero errorCode produces no callback here, unlike the pass-through methods.
                if (errorCode == 0) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // The list is read only when messageId is present and equals 1; any other
                        // messageId gives no callback.
                        if (jsonObject.has("messageId"))
                            if (jsonObject.getInt("messageId") == 1) {
                                // A TypeToken subclass is needed because
                                // ArrayList<CircleAroundUser>.class cannot be written, and type
                                // erasure would otherwise leave Gson without the element type.
                                Type type = new ConnectorListTypeToken().getType();
                                ArrayList<CircleAroundUser> userList = new com.google.gson.Gson().fromJson(jsonObject.getString("resultSet"), type);
                                // A list with at least one user is delivered as the payload. An
                                // empty or null list is reported as onDone(false, false), so
                                // callers must check the payload's type before casting it.
                                if (userList != null && userList.size() > 0) {
                                    callback.onDone(userList, true);

                                } else {
                                    callback.onDone(false, false);
                                }

                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing resultSet or unparsable body is reported the same way as an
                        // empty list.
                        callback.onDone(false, false);
                    }
                }
            }, null, false, context, ""));

        }


    }




    /**
     * Unlike the other pass-through methods, a failure hands null rather than the response string
     * to the callback, and the offline case shows nothing.
     */
    public void requestWithSimpleCallback(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().uniqueIdCheck(params).enqueue(new ApiCallback((response, errorCode, t) -> {
                if (errorCode == 0) {
                    callback.onDone(response, true);
                } else {
                    callback.onDone(null, false);
                }
            }, null, false, context, ""));

        }


    }


    /**
     * Pass-through call to suggestedVideos, reporting the raw response with success set from
     * errorCode 0.
     */
    public void submitRequest(final Context context, HashMap<String, Object> params, final ResultCallback callback, boolean showLoader) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().suggestedVideos(params).enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {
                    if (errorCode == 0) {
                        callback.onDone(response, true);
                    } else {
                        callback.onDone(response, false);
                    }
                }
            }, null, false, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }

    /**
     * The response is logged only on success, and only after the callback has already run.
     */
    public void requestAndLogResponse(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().getNotfDealDetails(params).enqueue(new ApiCallback((response, errorCode, t) -> {
                if (errorCode == 0) {
                    callback.onDone(response, true);
                    Logger.log("Response--->", response);
                } else {
                    callback.onDone(response, false);
                }
            }, null, false, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }

    /**
     * Reduces the addDeleteFav result to a boolean: messageId 1 gives onDone(true, true) and any
     * other messageId gives onDone(false, false).
     */
    public void requestWithMessageCheck(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().addDeleteFav(params).enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {
                    Logger.log("hfhfhfhfhfhf", response);
                    if (errorCode == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // When messageId is absent or the body is not JSON, no callback is
                            // made; a non-zero errorCode still passes the raw response with false.
                            if (jsonObject.has("messageId"))
                                if (jsonObject.getInt("messageId") == 1) {
                                    callback.onDone(true, true);
                                } else {
                                    callback.onDone(false, false);
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        callback.onDone(response, false);
                    }
                }
            }, null, false, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }


    /**
     * Works like requestWithMessageCheck for deletePost, but first shows the server's
     * messageString as a toast whenever messageId is present.
     */
    public void requestWithMessageToast(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().deletePost(params).enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {
                    Logger.log("hfhfhfhfhfhf", response);
                    if (errorCode == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("messageId")) {
                                // getString throws if messageString is missing; that lands in the
                                // catch and skips the callback even when messageId is 1.
                                AppUtils.showToastTopLong(context, jsonObject.getString("messageString"));
                                if (jsonObject.getInt("messageId") == 1) {
                                    callback.onDone(true, true);
                                } else {
                                    callback.onDone(false, false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        callback.onDone(response, false);
                    }
                }
            }, null, false, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }

    /**
     * Calls updateHelpAroundStatus and shows messageString as a toast like
     * requestWithMessageToast, but accepts two messageId values as success.
     */
    public void requestWithMessageToastTwoCodes(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().updateHelpAroundStatus(params).enqueue(new ApiCallback((response, errorCode, t) -> {

                Logger.log("hfhfhfhfhfhf", response);
                if (errorCode == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("messageId")) {
                            AppUtils.showToastTopLong(context, jsonObject.getString("messageString"));
                            // For example, messageId 2 yields onDone(true, true), while 0 or 3
                            // yields onDone(false, false).
                            if (jsonObject.getInt("messageId") == 1 || jsonObject.getInt("messageId") == 2) {
                                callback.onDone(true, true);
                            } else {
                                callback.onDone(false, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    callback.onDone(response, false);
                }
            }, null, false, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }


    /**
     * The flag selects the endpoint: true sends deleteProfilePic and false sends deleteCoverPic.
     * Both report the raw response, which is logged after the callback on success.
     */
    public void requestConditional(final Context context, HashMap<String, Object> params, final ResultCallback callback, boolean is_link_contact) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            retrofit2.Call<ResponseBody> call = is_link_contact ? MyApplication.getApiService().deleteProfilePic(params) : MyApplication.getApiService().deleteCoverPic(params);
            call.enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {
                    if (errorCode == 0) {
                        callback.onDone(response, true);
                        Logger.log("Response--->", response);
                    } else {
                        callback.onDone(response, false);
                    }
                }
            }, null, false, context, ""));
        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);
        }
    }



    /**
     * Fire-and-forget click counter: true picks dealCallClickCount and false picks
     * eventCallClickCount. The empty listener ignores every outcome, and offline nothing is sent.
     */
    public void requestSilentWithFlag(final Context context, HashMap<String, Object> params, boolean is_login) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            retrofit2.Call<ResponseBody> call = is_login ? MyApplication.getApiService().dealCallClickCount(params) : MyApplication.getApiService().eventCallClickCount(params);
            call.enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {

                }
            }, null, false, context, ""));
        }
    }

    /**
     * Same fire-and-forget pattern for share counts: true picks dealShareClickCount and false
     * picks eventShareClickCount.
     */
    public void requestSilentAlt(final Context context, HashMap<String, Object> params, boolean is_new) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            retrofit2.Call<ResponseBody> call = is_new ? MyApplication.getApiService().dealShareClickCount(params) : MyApplication.getApiService().eventShareClickCount(params);
            call.enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {

                }
            }, null, false, context, ""));
        }
    }

    /**
     * Pass-through call to fetchTags, reporting the raw response with an errorCode-based success
     * flag.
     */
    public void requestByFlag(final Context context, HashMap<String, Object> params, final ResultCallback callback, boolean is_send_otp) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().fetchTags(params).enqueue(new ApiCallback((response, errorCode, t) -> {
               if (errorCode == 0) {
                    callback.onDone(response, true);
                } else {
                    callback.onDone(response, false);
                }

            }, null, false, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }

    }

    /**
     * Pass-through call to followUnfollow that also logs the raw response before reporting it.
     */
    public void requestWithLog(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().followUnfollow(params).enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {
                    Logger.log("hfhfhfhfhfhf", response);
                    if (errorCode == 0) {
                        callback.onDone(response, true);
                    } else {
                        callback.onDone(response, false);
                    }
                }
            }, null, false, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }

    /**
     * Runs synchronously on the caller's thread, with no connectivity check. It reads every phone
     * row from the contacts provider, builds a JSON array of name/number objects keyed by ApiKeys,
     * and saves it as text under contacts_list.
     */
    public void importContacts(final Context context, final ResultCallback callback) {
        try {
            JSONArray jsonArray = new JSONArray();
            // Phone.CONTENT_URI yields one row per phone number, so a contact with two numbers
            // produces two array entries that share one name.
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(ApiKeys.CONTACT_NAME, name);
                        jsonObject.put(ApiKeys.CONTACT_NUMBER, phoneNumber);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                cursor.close();
                // Concatenating with an empty string stores the array's JSON text; with no
                // contacts, an empty array is stored.
                PrefUtils.putString("contacts_list", "" + jsonArray);
                // The callback fires only when the query returned a cursor; a null cursor ends the
                // method with no callback.
                callback.onDone(true, true);
            }


        } catch (Exception e) {
            // Any failure, such as a SecurityException when the contacts permission is not
            // granted, is printed and no callback is made.
            e.printStackTrace();
        }

    }

    /**
     * Pass-through call to getDealsAround with the raw response and an errorCode-based success
     * flag.
     */
    public void submitParams(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().getDealsAround(params).enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {
                    if (errorCode == 0) {
                        callback.onDone(response, true);
                    } else {
                        callback.onDone(response, false);
                    }
                }
            }, null, false, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }

    /**
     * Pass-through call to getEventsAround, identical in shape to submitParams.
     */
    public void postParams(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().getEventsAround(params).enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {
                    if (errorCode == 0) {
                        callback.onDone(response, true);
                    } else {
                        callback.onDone(response, false);
                    }
                }
            }, null, false, context, ""));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }

    /**
     * Pass-through call to stopReceiveNotificationsFromUser; offline it shows no message and makes
     * no callback.
     */
    public void requestQuietly(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().stopReceiveNotificationsFromUser(params).enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String response, int errorCode, Throwable t) {
                    if (errorCode == 0) {
                        callback.onDone(response, true);
                    } else {
                        callback.onDone(response, false);
                    }
                }
            }, null, false, context, ""));

        }


    }


    /**
     * Requests three profile lists with the same parameters and delivers them as one list. Keys
     * and values are paired by AppUtils.toStringMap, which is called once per request.
     */
    public void fetchProfilesAround(final Context context, String[] keys, String[] values, final ResultCallback callback) {


        if (NetworkUtils.isNetworkAvailable(context)) {


            // the three profile lists are requested together and merged into the first one
            io.reactivex.Observable.zip(
                    MyApplication.getApiService().getProfilesAround("showCustomProfilesAround", AppUtils.toStringMap(keys, values)),
                    MyApplication.getApiService().getProfilesAround("showVerifiedProfilesAround", AppUtils.toStringMap(keys, values)),
                    MyApplication.getApiService().getProfilesAround("showPeopleAround", AppUtils.toStringMap(keys, values)),
                    new io.reactivex.functions.Function3<ResultList<Profile>, ResultList<Profile>, ResultList<Profile>, List<Profile>>() {
                        @Override
                        public List<Profile> apply(ResultList<Profile> showCustomProfilesAround,
                                               ResultList<Profile> showVerifiedProfilesAround,
                                               ResultList<Profile> showPeopleAround) {

                            // zip waits for one emission from each source before calling apply.
                            // The first result's item list is extended in place, so getItems()
                            // must return a modifiable list. For 2 custom, 3 verified and 5 nearby
                            // profiles, the result has 10 entries in that order.
                            showCustomProfilesAround.getItems().addAll(showVerifiedProfilesAround.getItems());
                            showCustomProfilesAround.getItems().addAll(showPeopleAround.getItems());


                            return showCustomProfilesAround.getItems();
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<List<Profile>>() {
                        @Override
                        public void onComplete() {
                            Logger.d("onComplete", "Completed");
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            Logger.d("disposable", "onSubScribe");

                        }

                        // If any of the three requests fails, zip emits no list and the callback
                        // receives onDone(null, false).
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            callback.onDone(null, false);

                        }

                        // Called once with the merged list, which is passed as the payload with
                        // success true.
                        @Override
                        public void onNext(List<Profile> nodes) {

                            callback.onDone(nodes, true);


                        }
                    });


        } else {

            // Here the Activity cast is guarded: if the crouton fails, for example on a
            // non-Activity context, the same text is shown as a toast instead.
            try {
                AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToastTopLong(context, context.getResources().getString(R.string.crouton_no_network));
            }


        }


    }




    /**
     * Parses the helpAroundGenerateOtp body into OtpResponse with Gson, and passes true plus a
     * wait message as ApiCallback's last flag and text arguments.
     */
    public void generateOtp(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {

            MyApplication.getApiService().helpAroundGenerateOtp(params).enqueue(new ApiCallback((response, errorCode, t) -> {

                if (errorCode == 0) {
                    Logger.log("Response--->", response);
                    OtpResponse response1 = new com.google.gson.GsonBuilder().create().fromJson(response, OtpResponse.class);
                    // Gson returns null for an empty body. That case reports onDone(false, true),
                    // so success is true while the payload is a Boolean rather than an
                    // OtpResponse.
                    if (response1 != null) {
                        callback.onDone(response1, true);
                    } else {
                        callback.onDone(false, true);
                    }

                } else {
                    callback.onDone(response, false);
                }

            }, null, true, context, "Please wait..Generating OTP"));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }

    /**
     * Same flow as generateOtp, sent to helpAroundVerifyOtp with its own wait message.
     */
    public void verifyOtp(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {

            MyApplication.getApiService().helpAroundVerifyOtp(params).enqueue(new ApiCallback((response, errorCode, t) -> {

                if (errorCode == 0) {
                    Logger.log("Response--->", response);
                    OtpResponse response1 = new com.google.gson.GsonBuilder().create().fromJson(response, OtpResponse.class);
                    if (response1 != null) {
                        callback.onDone(response1, true);
                    } else {
                        callback.onDone(false, true);
                    }

                } else {
                    callback.onDone(response, false);
                }

            }, null, true, context, "Please wait...Verifying OTP"));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }


    /**
     * Same OtpResponse parsing as the OTP methods, applied to the insertHelpAroundPost result;
     * here the response is not logged.
     */
    public void createPost(final Context context, HashMap<String, Object> params, final ResultCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            MyApplication.getApiService().insertHelpAroundPost(params).enqueue(new ApiCallback((response, errorCode, t) -> {


                if (errorCode == 0) {

                    OtpResponse response1 = new com.google.gson.GsonBuilder().create().fromJson(response, OtpResponse.class);
                    if (response1 != null) {
                        callback.onDone(response1, true);
                    } else {
                        callback.onDone(false, true);
                    }

                } else {
                    callback.onDone(response, false);
                }

            }, null, true, context, "Please wait creating post"));

        } else {
            AppUtils.showCrotonMessage((Activity) context, context.getResources().getString(R.string.crouton_no_network), CroutonStyle.ALERT, true);

        }


    }


}
