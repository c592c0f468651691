/*
 * Sends form-encoded POST requests through one AsyncHttpClient and turns each JSON reply into
 * either a listener callback or on-screen feedback. Both public methods store the caller's
 * activity and listener in fields, copy the parallel key and value arrays into request parameters,
 * and attach a JsonHttpResponseHandler whose callbacks read those fields when the reply arrives. A
 * JSON object reply is routed by its message id through handleResponse or handleResponseWithId,
 * while transport and HTTP failures send an empty string to the listener instead. postWithProgress
 * also shows a loading dialog between onStart and onFinish, and postRequest tags results with a
 * caller-supplied id.
 */
package com.beltavia.localwire.services;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.LoadingDialog;
import com.beltavia.localwire.utils.Logger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRequestHelper {
    /**
     * Together with listener, this is replaced on every call, and the async callbacks read the
     * field when the reply is delivered, so a reply reaches whatever the most recent call stored.
     */
    private Activity activity;
    private UserEventListener listener;
    // Shared HTTP client for all requests made by this helper.
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Created in onStart only when showProgress is true and dismissed in onFinish under the same
     * flag, so it stays null for requests that asked for no dialog.
     */
    private LoadingDialog progressHelper;
    private String progressMessage;
    /**
     * Sent as the body type of every post, matching the form encoding that RequestParams produces.
     */
    private String contentType = "application/x-www-form-urlencoded";

    /**
     * Posts the key[i]=value[i] pairs to url and delivers the reply to listener.onUserSelected.
     * value must hold at least key.length entries; a shorter array throws inside the try, the
     * catch only prints the stack trace, and no request is sent.
     */
    public void postWithProgress(Activity activity, final String url, String[] key, String[] value,
                                 final boolean showProgress, boolean shouldShowToast, final UserEventListener listener, String progressMessage) {
        try {
            this.listener = listener;
            this.activity = activity;
            this.progressMessage = progressMessage;
            RequestParams params = new RequestParams();
            Logger.verbose("url", url);
            for (int i = 0; i < key.length; i++) {
                Logger.verbose(key[i] + "-------------->", value[i]);
                params.put(key[i], value[i]);
            }

            // 1000 * 60 * 60 ms is 3,600,000 ms, or one hour. The client is shared, so this
            // timeout stays in force for later requests until postRequest sets it back to one
            // minute.
            httpClient.setTimeout(1000 * 60 * 60);
            httpClient.post(activity, url, new Header[]{}, params, contentType, new JsonHttpResponseHandler() {
                @Override
                public void onCancel() {
                    super.onCancel();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // An empty string is how the listener learns the call failed; this overload
                    // receives failures whose body is plain text rather than JSON.
                    ApiRequestHelper.this.listener.onUserSelected("");
                    super.onFailure(statusCode, headers, responseString, throwable);
                }


                @Override
                public void onFinish() {
                    // onStart ran earlier with the same showProgress value, so progressHelper has
                    // been set whenever this branch runs.
                    if (showProgress)
                        progressHelper.dismiss();
                    super.onFinish();
                }


                @Override
                public void onProgress(long bytesWritten, long totalSize) {

                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }

                @Override
                public void onStart() {
                    if (showProgress) {
                        // A fresh dialog is made for each request and shown on the activity stored
                        // by the latest call.
                        progressHelper = new LoadingDialog();
                        progressHelper.show(ApiRequestHelper.this.activity, ApiRequestHelper.this.progressMessage);
                    }
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Logger.info("responce onSuccess" + url, response.toString());
                    // Every JSON object reply, whatever its content, goes through the message-id
                    // dispatch.
                    handleResponse(response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    // errorResponse can be null, and then toString throws. The empty catch lets
                    // the base handler call below still run, and because the listener is notified
                    // first it still learns of the failure.
                    try {

                        ApiRequestHelper.this.listener.onUserSelected("");
                        Logger.warn("responce onFailure" + url, errorResponse.toString());
                    } catch (Exception e) {
                    }

                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                // The listener gets no callback for an array body, but onFinish still closes any
                // progress dialog.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    // array responses are not used
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    try {
                        // Same handling as the JSON array failure above.
                        ApiRequestHelper.this.listener.onUserSelected("");
                        Logger.warn("responce onFailure" + url, errorResponse.toString());
                    } catch (Exception e) {
                    }
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the integer under the PARAM_MESSAGE_ID key and acts on it. Id 1 passes the whole JSON
     * text to onUserSelected, 0 and -3 show the reply's own message string, -4 shows the
     * validationforotp resource message, and -1 and -2 finish the activity and relaunch
     * MainActivity. Any other id does nothing. A missing key or a non-numeric id throws
     * JSONException, which shows the generic error message, and the listener is not called.
     */
    private void handleResponse(JSONObject response) {

        try {
            int messageId = response.getInt(activity.getResources().getString(R.string.PARAM_MESSAGE_ID));
            if (messageId == 1) {
                listener.onUserSelected(response.toString());
            } else if (messageId == 0) {
                String messageString = response.getString(activity.getResources().getString(R.string.PARAM_MESSAGE_STRING));
                AppUtils.showCrotonMessage(activity, messageString, CroutonStyle.ALERT, true);
            } else if (messageId == -1) {
                // Id -1 clears the login through AppUtils.logout before restarting, while -2 below
                // restarts without logging out.
                AppUtils.logout(activity);
                activity.finish();
                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                // CLEAR_TOP brings back an existing MainActivity and drops the activities stacked
                // above it in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                AppUtils.showToastTopLong(activity, "Session expired, seems you logged in other device");
            } else if (messageId == -2) {
                AppUtils.showCrotonMessage(activity, activity.getResources().getString(R.string.credentialschanged), CroutonStyle.ALERT, true);
                activity.finish();
                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else if (messageId == -4) {
                AppUtils.showCrotonMessage(activity, activity.getResources().getString(R.string.validationforotp), CroutonStyle.ALERT, true);
            } else if (messageId == -3) {
                String messageString = response.getString(activity.getResources().getString(R.string.PARAM_MESSAGE_STRING));
                AppUtils.showCrotonMessage(activity, messageString, CroutonStyle.ALERT, true);

            }
        } catch (Exception e) {
            // Reached when a field is missing or has the wrong type in any branch, for example id
            // 0 with no message string.
            AppUtils.showCrotonMessage(activity, activity.getResources().getString(R.string.somethingwentwrong_no_retry), CroutonStyle.ALERT, true);
            e.printStackTrace();
        }
    }

    /**
     * Sends the same form post as postWithProgress, but with no loading dialog and a timeout of
     * 60,000 ms, or one minute. Success with id 1 calls onUserUpdated(json, id), and every failure
     * calls onUserUpdated("", -1). No try surrounds the key loop, so a value array shorter than
     * key throws ArrayIndexOutOfBoundsException to the caller.
     */
    public void postRequest(Activity activity, final String url, String[] key, String[] value,
                            final UserEventListener listener, final int id) {
        this.listener = listener;
        this.activity = activity;
        RequestParams params = new RequestParams();

        Logger.verbose("url", url);
        for (int i = 0; i < key.length; i++) {
            Logger.verbose(key[i] + "-------------->", value[i]);
            params.put(key[i], value[i]);
        }
        httpClient.setTimeout(1000 * 60);
        httpClient.post(activity, url, new Header[]{}, params, contentType, new JsonHttpResponseHandler() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On each failure path the id -1 replaces the caller's id.
                ApiRequestHelper.this.listener.onUserUpdated("", -1);
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // The caller's id travels with the reply so that one listener can tell several
                // requests apart.
                handleResponseWithId(response, id);
                Logger.info("responce onSuccess" + url, response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // The listener is notified outside the try, so a null errorResponse only skips the
                // log line.
                ApiRequestHelper.this.listener.onUserUpdated("", -1);
                try {
                    Logger.warn("responce onFailure" + url, errorResponse.toString());
                } catch (Exception e) {
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // array responses are not used
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ApiRequestHelper.this.listener.onUserUpdated("", -1);
                try {
                    Logger.warn("responce onFailure" + url, errorResponse.toString());
                } catch (Exception e) {
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

    /**
     * Matches handleResponse except that id 1 passes the caller's id to onUserUpdated.
     */
    private void handleResponseWithId(JSONObject response, int id) {

        // Ids other than 1 show the same messages and navigation as handleResponse and do not call
        // the listener.
        try {
            int messageId = response.getInt(activity.getResources().getString(R.string.PARAM_MESSAGE_ID));
            if (messageId == 1) {
                listener.onUserUpdated(response.toString(), id);
            } else if (messageId == 0) {
                String messageString = response.getString(activity.getResources().getString(R.string.PARAM_MESSAGE_STRING));
                AppUtils.showCrotonMessage(activity, messageString, CroutonStyle.ALERT, true);
            } else if (messageId == -1) {
                AppUtils.logout(activity);
                activity.finish();
                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                AppUtils.showToastTopLong(activity, "Session expired, seems you logged in other device");
            } else if (messageId == -2) {
                AppUtils.showCrotonMessage(activity, activity.getResources().getString(R.string.credentialschanged), CroutonStyle.ALERT, true);
                activity.finish();
                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else if (messageId == -4) {
                AppUtils.showCrotonMessage(activity, activity.getResources().getString(R.string.validationforotp), CroutonStyle.ALERT, true);
            } else if (messageId == -3) {
                String messageString = response.getString(activity.getResources().getString(R.string.PARAM_MESSAGE_STRING));
                AppUtils.showCrotonMessage(activity, messageString, CroutonStyle.ALERT, true);
            }
        } catch (Exception e) {
            AppUtils.showCrotonMessage(activity, activity.getResources().getString(R.string.somethingwentwrong_no_retry), CroutonStyle.ALERT, true);
            e.printStackTrace();
        }
    }


}
