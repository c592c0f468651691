/*
 * Finds and handles a video upload left unfinished, using the "video_id" and
 * "is_file_upload_completed" preferences. checkPendingUpload asks the server for that upload's
 * state. An empty or "0" id clears the preferences and temp folders and stops UploadVideoService.
 * Any other id goes to resumeInterruptedUpload, which restarts the service with the saved chunk
 * pointer if the temp copy still exists. deleteVideo sends a delete request for the same id and
 * does the same cleanup after a successful reply; everything goes through the single eagerly
 * created instance.
 */
package com.beltavia.localwire.videos;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.preferences.PrefUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploadManager {

    private static final VideoUploadManager instance = new VideoUploadManager();

    private VideoUploadManager() {
    }

    /**
     * Resumes only when the server record's id equals the stored id, ignoring case, and the temp
     * copy named by the server's filename is still on disk. In every other case nothing is
     * started.
     */
    private void resumeInterruptedUpload(Context context, FailedVideoUpload failedVideoUpload, String videoFileId) {
        if (failedVideoUpload != null) {
            Log.d("VideosNetworkChecker-s-s->", "" + failedVideoUpload);
            if (!TextUtils.isEmpty(failedVideoUpload.getId()) && failedVideoUpload.getId().equalsIgnoreCase(videoFileId)) {
                String videoPath = VideoFileHelper.getTempVideoPath(failedVideoUpload.getName());
                Log.d("VideosNetworkChecker-->", videoPath);
                if (new File(videoPath).exists()) {
                    Log.d("VideosNetworkChecker-->", "yessssss");
                    restartUploadService(context, failedVideoUpload, videoPath);
                } else {
                    Log.d("VideosNetworkChecker-->", "nooooooo");
                }
            }
        }
    }

    public static VideoUploadManager getInstance() {
        return instance;
    }

    /**
     * Any running instance is stopped before the new start. The new start carries the interrupted
     * flag, the saved upload request, the server id, the temp path, the chunk pointer and the size
     * as extras.
     */
    private void restartUploadService(Context context, FailedVideoUpload interruptedUpload, String videoPath) {
        boolean isRunning = com.beltavia.localwire.utils.AppUtils
                .isServiceRunning(UploadVideoService.class, context);
        if (isRunning) {
            Log.d("isMyServiceRunning>", "true----" + interruptedUpload);
            context.stopService(new Intent(context, UploadVideoService.class));
        } else {
            Log.d("isMyServiceRunning>", "false----" + interruptedUpload);
        }
        Intent i = new Intent(context, UploadVideoService.class);
        i.putExtra("file_intrupted", true);
        // This is null when no upload request has been saved.
        i.putExtra("upload_request", PrefUtils.getString("upload_request", null));
        i.putExtra("id", interruptedUpload.getId());
        i.putExtra("video_path", videoPath);
        Log.d("ChuckPointer000>", interruptedUpload.getChunkPointer() + "--");
        i.putExtra("video_chunk_pointer", interruptedUpload.getChunkPointer());
        i.putExtra("video_size", interruptedUpload.getSize());
        context.startService(i);
    }

    /**
     * Runs only while an upload id is stored and not marked completed; otherwise it calls
     * onComplete(true, false) at once, with no network call. After the delete request, the cleanup
     * and onComplete(true, true) happen only for responseCode 0. Any other code gets no callback.
     */
    public void deleteVideo(Context context, ResultCallback resultCallback, boolean showLoader) {
        String videoFileId = PrefUtils.getString("video_id", null);
        if (!TextUtils.isEmpty(videoFileId) && !PrefUtils.getBoolean("is_file_upload_completed", false)) {
            Log.d("DeleteVideo-->", "File Id-->" + videoFileId);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("action", "delete");
            hashMap.put("id", videoFileId);
            ApiClient.getApiService().uploadMediaFileThree(hashMap).enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String result, int responseCode, Throwable throwable) {
                    if (responseCode == 0) {
                        // clearPrefs clears the upload keys only.
                        PrefUtils.clearPrefs();
                        VideoFileHelper.clearTempDirs();
                        boolean isRunning = com.beltavia.localwire.utils.AppUtils
                                .isServiceRunning(UploadVideoService.class, context);
                        // Calls stopService only when the service is reported as running.
                        if (isRunning) {
                            context.stopService(new Intent(context, UploadVideoService.class));
                        }
                        resultCallback.onComplete(true, true);
                    }
                }
            }, "Please Wait..", showLoader, context, ""));
        } else {
            Log.d("DeleteVideo-->", "no file id");
            resultCallback.onComplete(true, false);
        }
    }

    /**
     * When no unfinished upload id is stored, this does nothing beyond writing a log line. The
     * status request runs without a loader.
     */
    public void checkPendingUpload(Context context) {
        String videoFileId = PrefUtils.getString("video_id", null);
        if (!TextUtils.isEmpty(videoFileId) && !PrefUtils.getBoolean("is_file_upload_completed", false)) {
            Log.d("VideosNetworkChecker-->", "File Id-->" + videoFileId);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("action", "get");
            hashMap.put("id", videoFileId);
            ApiClient.getApiService().uploadMediaFileTwo(hashMap).enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String result, int responseCode, Throwable throwable) {
                    Log.d("VideosNetworkChecker-->", "result-->" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        FailedVideoUpload failedVideoUpload;
                        Gson jsonParser = new Gson();
                        // A response without a "data" key leaves local state unchanged.
                        if (jsonObject.has("data")) {
                            failedVideoUpload = jsonParser.fromJson(jsonObject.getString("data"), FailedVideoUpload.class);
                            // An empty or "0" id is taken to mean the server holds no upload.
                            // Local state is then cleared the same way deleteVideo clears it after
                            // a successful delete.
                            if (TextUtils.isEmpty(failedVideoUpload.getId()) || failedVideoUpload.getId().equalsIgnoreCase("0")) {
                                PrefUtils.clearPrefs();
                                VideoFileHelper.clearTempDirs();
                                boolean isRunning = com.beltavia.localwire.utils.AppUtils
                                        .isServiceRunning(UploadVideoService.class, context);
                                if (isRunning) {
                                    context.stopService(new Intent(context, UploadVideoService.class));
                                }
                            } else {
                                resumeInterruptedUpload(context, failedVideoUpload, videoFileId);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "Please Wait..", false, context, ""));
        } else {
            Log.d("VideosNetworkChecker-->", "no file id");
        }

    }
}
