/*
 * Runs as a started, unbound service that uploads one video to the server in chunks. A new upload
 * first registers the file's name and size to get a server id, then splits the file with
 * VideoFileHelper. It sends one chunk at a time, and each successful response triggers the next.
 * When the server reports the file complete, the request's parameters, the returned video address,
 * id and name, and compressed images are posted, and the outcome is broadcast. An interrupted
 * upload resumes from the id, path, size and byte pointer in the intent. Fields hold upload
 * progress, and PrefUtils flags and a network receiver let VideoUploadManager pick up pending
 * uploads.
 */
package com.beltavia.localwire.videos;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.FileRequestBody;
import com.beltavia.localwire.api.ResultListener;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.profile.upload.NotificationConfig;
import com.beltavia.localwire.profile.upload.PostUploadRequest;
import com.beltavia.localwire.uploadservice.HttpPair;
import com.beltavia.localwire.uploadservice.UploadFile;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.utils.NumberFormatter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * Uploads a video in chunks, shows the progress in a notification and broadcasts the result
 * of the final post request via intents.
 */
public class UploadVideoService extends Service {


    /**
     * Server id for a resumed upload, taken from the intent; a new upload passes its id along as a
     * method argument instead.
     */
    private String uploadId;
    /**
     * uploadedBytes is the byte offset where the chunk at chunkIndex starts, that is, the bytes
     * already sent; chunkIndex indexes chunks.
     */
    private int uploadedBytes = 0, chunkIndex = 0;
    /**
     * Last chunk file handed to uploadChunk, used to drop a second request for a chunk still on
     * disk.
     */
    private File currentFile;
    private String videoPath;
    /**
     * chunkPointer is how many bytes the server had before the interruption; videoSize is the
     * recorded file length that must still match before resuming.
     */
    private long chunkPointer = 0, videoSize = 0;
    private List<FilesObj> chunks;
    private PostUploadRequest uploadRequest;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private NetworkChangeReceiver networkReceiver;


    /**
     * Created by startUploadWithId or resumeUpload before the first chunk is sent; the progress
     * and result callbacks use it.
     */
    private VideoUploadNotificationOperations notifier;
    private NotificationConfig notificationConfig;

    public UploadVideoService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("UploadVideoService", "onCreate--->");
        registerNetworkReceiver();
        NumberFormatter.getInstance().log("OnCreate Enters");
    }

    @Override
    public void onDestroy() {

        Logger.d("UploadVideoService", "destroyed=->" + PrefUtils.getString("video_id", null));
        NumberFormatter.getInstance().log("destroyed-->" + PrefUtils.getString("video_id", null));
        // Runs only when a server video id is saved. The interrupted flag is set to match the
        // completed flag: true only when the completed flag is already true.
        if (!TextUtils.isEmpty(PrefUtils.getString("video_id", null))) {
            PrefUtils.putBoolean("is_file_upload_intrupted", false);
            if (PrefUtils.getBoolean("is_file_upload_completed", false)) {
                PrefUtils.putBoolean("is_file_upload_intrupted", true);
            }
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        Logger.d("UploadVideoService", "onStartCommand");
        NumberFormatter.getInstance().log("onStartCommand");

        handleIntent(intent);

        // With START_NOT_STICKY, the system does not recreate the service by itself after killing
        // it; handleIntent also ignores a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {


        NumberFormatter.getInstance().log("onTaskRemoved-->" + PrefUtils.getString("video_id", null));
        // Applies the same flag rule as onDestroy, then stops the service and asks
        // VideoUploadManager, with this service as the context, to check for a pending upload.
        // Nothing happens when no video id is saved.
        if (!TextUtils.isEmpty(PrefUtils.getString("video_id", null))) {
            PrefUtils.putBoolean("is_file_upload_intrupted", false);
            if (PrefUtils.getBoolean("is_file_upload_completed", false)) {
                PrefUtils.putBoolean("is_file_upload_intrupted", true);
            }
            stopSelf();
            VideoUploadManager.getInstance().checkPendingUpload(this);
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Reads the upload request from the intent and either resumes an interrupted upload
     * or starts a new one.
     */
    private void handleIntent(final Intent intent) {

        // An intent without "upload_request" is ignored. Both counters are reset for each accepted
        // start so offsets from an earlier upload are not reused.
        if (intent == null || !intent.hasExtra("upload_request")) {
            return;
        }
        uploadedBytes = 0;
        chunkIndex = 0;
        boolean isFileIntrupted = intent.getBooleanExtra("file_intrupted", false);
        Logger.d("UploadVideoService", "isFileIntrupted" + isFileIntrupted);
        NumberFormatter.getInstance().log("isFileIntrupted" + isFileIntrupted);
        // The resume path reads the saved id, path, size and byte pointer; size and pointer
        // default to 0 when absent.
        if (isFileIntrupted) {

            uploadRequest = parseUploadRequest(intent.getStringExtra("upload_request"));

            uploadId = intent.getStringExtra("id");
            videoPath = intent.getStringExtra("video_path");
            videoSize = intent.getLongExtra("video_size", 0);
            chunkPointer = intent.getLongExtra("video_chunk_pointer", 0);

            Logger.d("UploadVideoService", "isFileIntrupted-->" + isFileIntrupted + "-->" + uploadId + "---" + videoPath + "--" + videoSize + "--" + chunkPointer);
            NumberFormatter.getInstance().log("isFileIntrupted-->" + isFileIntrupted + "-->" + uploadId + "---" + videoPath + "--" + videoSize + "--" + chunkPointer);
            resumeInterruptedUpload(uploadRequest);
        } else {

            uploadRequest = parseUploadRequest(intent.getStringExtra("upload_request"));
            if (uploadRequest != null) {

                startNewUpload(uploadRequest);

            }
        }

    }

    private PostUploadRequest parseUploadRequest(String string) {

        // The raw JSON is kept in prefs under "upload_request" before parsing; Gson returns null
        // for a null string, and only the new-upload branch checks for that.
        PrefUtils.putString("upload_request", string);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(string, PostUploadRequest.class);
    }

    private void startNewUpload(PostUploadRequest uploadRequest) {

        List<UploadFile> filesToUpload = uploadRequest.getFilesToUpload();

        // The video path is the value of the first header, so the request must carry at least one
        // header. If no file exists at that path, nothing starts.
        String videoPath = uploadRequest.getHeaders().get(0).getValue();

        notificationConfig = uploadRequest.getNotificationConfig();

        File file = new File(videoPath);
        if (file.exists()) {

            initUpload(file);
        }
    }

    private void resumeInterruptedUpload(PostUploadRequest uploadRequest) {

        notificationConfig = uploadRequest.getNotificationConfig();
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(uploadId)) {
            File file = new File(videoPath);
            if (file.exists()) {
                // Resumes only when the file length equals the recorded videoSize; a size mismatch
                // or a missing file is only logged.
                if (file.length() == videoSize) {
                    ArrayList<FilesObj> chunksFile = VideoFileHelper.splitFileIntoChunks(file);

                    if (chunksFile.size() > 0) {
                        resumeUpload(chunksFile, file);
                    }
                } else {
                    Logger.d("Failed-->", "Size not same" + videoSize + "----" + file.length());
                    NumberFormatter.getInstance().log("Failed-->" + "Size not same" + videoSize + "----" + file.length());
                }

            } else {
                Logger.d("Failed-->", "File Not exist");
                NumberFormatter.getInstance().log("Failed-->" + "File Not exist");
            }

        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * Counts consecutive connected broadcasts; any other state resets it to 0.
         */
        private int connectedCount = 0;

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(getResources().getString(R.string.reciver_networkchange))) {


                int networkState = intent.getIntExtra("NetworkState", 0);
                Toast.makeText(context, "NetWorkState-->" + networkState, Toast.LENGTH_LONG);
                Logger.d("UploadVideoService", "NetWorkState-->" + networkState + "------" + connectedCount);
                NumberFormatter.getInstance().log("NetWorkState-->" + networkState);
                // States 1 and 2 count as connected. For the sequence 1, 2, 0, 1 the pending check
                // runs on the first and the fourth broadcast.
                if (networkState == 1 || networkState == 2) {
                    connectedCount++;
                    // only the first connected state after a disconnect checks for pending uploads
                    if (connectedCount == 1) {

                        NumberFormatter.getInstance().log("NetWorkState-->SingleTime" + networkState);
                        Logger.d("UploadVideoService", "NetWorkState-->" + networkState + "------" + connectedCount);

                        VideoUploadManager.getInstance().checkPendingUpload(context);
                    }

                } else {
                    connectedCount = 0;
                }
            }
        }
    }

    private void initUpload(File file) {


        if (NetworkUtils.isConnected(this)) {


            // The "add" request sends the file name and its byte length. Only statusCode 0 goes
            // on; the returned id is saved as "video_id" before the file is split, which is what
            // onDestroy and onTaskRemoved look for.
            HashMap<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("action", "add");
            bodyMap.put("name", file.getName());
            bodyMap.put("size", file.length());


            Call<ResponseBody> call = ApiClient.getApiService().uploadMediaFileOne(bodyMap);

            call.enqueue(new ApiCallback(new ResultListener() {
                @Override
                public void onResult(String result, int statusCode, Throwable t) {

                    Logger.d("Result->", result);
                    NumberFormatter.getInstance().log("File Intialzation->" + result);
                    // A non-zero status, an empty id or a reply that fails to parse leaves the
                    // upload unstarted, with no notification shown.
                    if (statusCode == 0) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String id = jsonObject.getString("id");
                            if (!TextUtils.isEmpty(id)) {

                                PrefUtils.putString("video_id", id);
                                ArrayList<FilesObj> chunksFile = VideoFileHelper.splitFileIntoChunks(file);

                                if (chunksFile.size() > 0) {
                                    startUploadWithId(id, chunksFile, file);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }
            }, "Please wait....", false, this, ""));


        } else {
            // Offline, only a toast is shown and nothing is queued here.
            AppUtils.showToastTopShort(this, getResources().getString(R.string.crouton_no_network));
        }
    }


    private void resumeUpload(ArrayList<FilesObj> chunks, File file) {

        this.chunks = chunks;
        notifier = new VideoUploadNotificationOperations(this, notificationConfig, this);

        // The notification's maximum is the chunk count times 100, so each chunk adds 0 to 100 to
        // the progress.
        notifier.startForegroundNotification(this.chunks.size() * 100);


        // skip the chunks that were already uploaded before the interruption
        boolean isResumeOnly = false;
        // Skips whole chunks while chunkPointer is past uploadedBytes. With chunks of 1,000,000
        // bytes and a pointer of 2,000,000, two passes bring uploadedBytes to 2,000,000 and
        // chunkIndex to 2; the third pass stops the loop, ready to send chunk 2.
        for (int i = 0; i < chunks.size(); i++) {
            FilesObj chunkFile = chunks.get(0);
            if (chunkFile != null && chunkFile.getSize() != 0) {

                // A pointer equal to the file length means the server already has every byte, so
                // the saved state is cleared and the service stops without sending anything.
                if (chunkPointer == file.length()) {
                    PrefUtils.clearUploadState();
                    stopSelf();
                    break;
                }
                if (chunkPointer > uploadedBytes || chunkIndex >= chunks.size()) {
                    uploadedBytes += chunkFile.size;
                    chunkIndex++;

                } else {
                    isResumeOnly = true;
                    break;
                }

            }

        }
        // Sends nothing unless the loop found a chunk to resume from.
        if (isResumeOnly) {

            // The end offset is the start plus the chunk size: start 2,000,000 with a
            // 1,000,000-byte chunk gives end 3,000,000.
            uploadChunk(uploadId, chunks.get(chunkIndex).file, uploadedBytes, uploadedBytes + chunks.get(chunkIndex).size, file);
        }
    }

    private void uploadChunk(String id, final File file, final long startPoint, long endPoint, final File avlFile) {

        Logger.d("UploadVideoServiceUgcUploadService", file + "---" + startPoint + "-----" + endPoint + "=====" + id + "----" + chunkIndex);

        // a chunk that is already being uploaded is not sent twice
        if (currentFile != null && currentFile.exists()) {
            // The check compares names, ignoring case, and only while the earlier chunk file still
            // exists. The response handler deletes each chunk file, so a finished chunk never
            // blocks the next one.
            if (currentFile.getName().equalsIgnoreCase(file.getName())) {
                return;
            } else {
                currentFile = file;
            }

        } else {
            currentFile = file;
        }

        NumberFormatter.getInstance().log("Uploadind Details start" + startPoint + "-----lenght" + endPoint + "=====id" + id + "----currentIndex" + chunkIndex);
        NumberFormatter.getInstance().log(new Date().getTime() + "Start Time-->" + "File Name-->" + file.getName());

        List<MultipartBody.Part> parts = new ArrayList<>();

        // create a custom RequestBody that notifies us of the progress
        FileRequestBody requestBody = new FileRequestBody(file, new FileRequestBody.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Reports to the notifier: with 4 chunks, index 2 and a chunk at 50 percent, it
                // receives 400, 2 and 50.
                notifier.updateProgress(chunks.size() * 100, chunkIndex, progress);
            }
        }, true);


        // add the chunk file to the multipart request
        parts.add(MultipartBody.Part.createFormData("data", file.getName(), requestBody));

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("action", RequestBody.create(MediaType.parse("text/plain"), "upload"));
        map.put("name", RequestBody.create(MediaType.parse("text/plain"), file.getName()));
        // "size" is the whole video's length, while "start" and "end" place this chunk inside it;
        // "id" is the server id from the "add" step.
        map.put("size", RequestBody.create(MediaType.parse("text/plain"), "" + avlFile.length()));
        map.put("id", RequestBody.create(MediaType.parse("text/plain"), id));
        map.put("start", RequestBody.create(MediaType.parse("text/plain"), "" + startPoint));
        map.put("end", RequestBody.create(MediaType.parse("text/plain"), "" + endPoint));

        Call<ResponseBody> call = ApiClient.getApiService().uploadMediaFileMultipart(map, parts);
        call.enqueue(new ApiCallback(new ResultListener() {
            @Override
            public void onResult(String result, int statusCode, Throwable t) {

                try {
                    if (statusCode == 0) {
                        Logger.d("result-->2", result);

                        SuccessFileUploadResponse responseModel =
                                new Gson().fromJson(result, SuccessFileUploadResponse.class);


                        FailedVideoUpload data = responseModel.getFailedVideoUpload();
                        // A chunk counts as accepted only when the reply carries a non-empty id
                        // other than "0" and hasError is false. Otherwise the upload is dropped:
                        // notifications are cleared, the saved state and temp dirs are wiped, and
                        // the service stops.
                        if (data != null && !TextUtils.isEmpty(data.getId()) && !data.getId().equalsIgnoreCase("0") && !responseModel.isHasError()) {

                            Logger.d("UploadSuccess-->2", responseModel.getProgressPercent() + "---" + data.getId() + "----" + data.getMuStatus() + "===" + data.getCompletedAt() + data.getChunkPointer() + "----mainfilesize--->" + avlFile.length());
                            NumberFormatter.getInstance().log(result);

                            if (!TextUtils.isEmpty(data.getMuStatus())) {
                                // Status "1" with a completion time is taken as the whole file
                                // having arrived, and the final post follows. Any other non-empty
                                // status sends the next chunk, and an empty status sends nothing
                                // further.
                                if (data.getMuStatus().equalsIgnoreCase("1") && !TextUtils.isEmpty(data.getCompletedAt())) {
                                    handleVideoReady(responseModel);
                                } else {
                                    advanceChunk(id, avlFile);
                                }
                            }
                        } else {
                            notifier.showStoppedNotification();
                            notifier.cancelNotifications();
                            PrefUtils.clearUploadState();

                            VideoFileHelper.clearTempDirs();
                            NumberFormatter.getInstance().log(new StringBuilder()
                                    .append("File id 0")
                                    .append("------------>")
                                    .toString());
                            stopSelf();
                            NumberFormatter.getInstance().flush();

                        }
                    } else {


                        // A failed call marks the upload interrupted and not completed and sends
                        // no further chunk; the saved id and request stay in prefs.
                        PrefUtils.putBoolean("is_file_upload_intrupted", true);
                        PrefUtils.putBoolean("is_file_upload_completed", false);
                        Logger.d("UploadSuccess-->2", "error-->" + t.getLocalizedMessage());
                        NumberFormatter.getInstance().log("Error While Upload->" + t.getLocalizedMessage());


                        NumberFormatter.getInstance().log(new StringBuilder()
                                .append(new Date().getTime())
                                .append("End Time")
                                .toString());


                    }
                    // The chunk file is deleted after every response, success or failure; a resume
                    // splits the video again.
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                    NumberFormatter.getInstance().log("Error While Upload->" + "Exception" + e.getLocalizedMessage());
                    notifier.showStoppedNotification();

                }

            }
        }, "", false, this, ""));
    }

    private void startUploadWithId(String id, ArrayList<FilesObj> chunksFile, File file) {

        // Starts at byte 0 with the first chunk, and only if that chunk's file exists; the
        // completed flag is cleared before sending.
        this.chunks = chunksFile;
        if (chunksFile != null && chunksFile.size() > 0) {

            FilesObj chunk1 = chunksFile.get(0);
            if (chunk1 != null && chunk1.file != null && chunk1.file.exists()) {
                notifier = new VideoUploadNotificationOperations(this, notificationConfig, this);
                notifier.startForegroundNotification(this.chunks.size() * 100);
                PrefUtils.putBoolean("is_file_upload_completed", false);
                uploadChunk(id, chunk1.file, 0, chunk1.size, file);
            }
        }
    }

    /**
     * Each pair becomes a text/plain part under its key; when a key repeats, the last value wins.
     */
    private HashMap<String, RequestBody> buildRequestParts(ArrayList<HttpPair> parameters) {

        HashMap<String, RequestBody> hashMap = new HashMap<>();

        for (HttpPair httpPair : parameters) {

            hashMap.put(httpPair.getKey(), RequestBody.create(
                    MediaType.parse("text/plain"), httpPair.getValue()));
        }

        return hashMap;
    }


    /**
     * Every file except the "post_video" field is compressed with Compressor, with
     * AppUtils.compressAndSaveImage as the fallback on IOException. A file whose preparation
     * throws anything else is skipped, and the request is still sent. The video is referenced by
     * the fields sendVideoMetadata adds.
     */
    private void uploadFinalPayload(HashMap<String, RequestBody> map, ArrayList<UploadFile> filesToUpload) {

        List<MultipartBody.Part> parts = new ArrayList<>();
        if (filesToUpload != null && filesToUpload.size() > 0) {
            for (UploadFile uploadFile : filesToUpload) {

                if (!uploadFile.getFieldName().equalsIgnoreCase("post_video")) {
                    try {

                        String path = null;
                        try {
                            path = (new id.zelory.compressor.Compressor(this)).compressToFile(uploadFile.getFile()).getPath();
                        } catch (IOException e) {
                            e.printStackTrace();
                            //Compress
                            path = AppUtils.compressAndSaveImage(uploadFile.getFile().getAbsolutePath(), false);
                        }
                        File file = new File(path);
                        FileRequestBody requestBody = new FileRequestBody(file, new FileRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(int progress) {

                            }
                        }, false);


                        parts.add(MultipartBody.Part.createFormData(uploadFile.getFieldName(), file.getName(), requestBody));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        Call<ResponseBody> call = MyApplication.getApiService().uploadPostVideoData(map, parts);
        executeBroadcastCall(call);

    }

    private void sendVideoMetadata(SuccessFileUploadResponse successFileUploadResponse) {
        if (uploadRequest != null) {
            Logger.i("SuccessFileUploadResponse", "" + successFileUploadResponse);


            // The three pairs are appended to the list held by uploadRequest itself. When the
            // reply has no data object, no final post is made.
            ArrayList<HttpPair> parameters = uploadRequest.getParameters();

            FailedVideoUpload data = successFileUploadResponse.getFailedVideoUpload();
            if (data != null) {
                parameters.add(new HttpPair("video_path", data.getAddress()));
                parameters.add(new HttpPair("video_file_id", data.getId()));
                parameters.add(new HttpPair("video_file_name", data.getName()));


                uploadFinalPayload(buildRequestParts(parameters), uploadRequest.getFilesToUpload());

            }


        }
    }


    private void advanceChunk(String id, File file) {
        // Moves the offset past the chunk just accepted: from 0 with a 1,000,000-byte chunk, the
        // next chunk covers 1,000,000 up to 1,000,000 plus its own size. Past the last chunk
        // nothing more is sent, and finishing depends on the server's completion status.
        uploadedBytes += chunks.get(chunkIndex).size;
        chunkIndex++;

        if (chunkIndex >= chunks.size()) {
            return;
        }

        uploadChunk(id, chunks.get(chunkIndex).file, uploadedBytes, uploadedBytes + chunks.get(chunkIndex).size, file);


    }

    private void handleVideoReady(SuccessFileUploadResponse successFileUploadResponse) {

        // Posts the final payload only when the request supplied a notification config and a chunk
        // upload has created the notifier.
        if (notificationConfig != null && notifier != null) {
            sendVideoMetadata(successFileUploadResponse);
        }
    }


    private void handleUploadResponse(String id, int code, String msg, String body) {
        // A null message becomes "" so the comparison below cannot throw. Success needs HTTP 2xx,
        // the message "OK" in any case, and a status of "0", read from imagestatus or from
        // videostatus when imagestatus is blank. Success broadcasts status 2, sets has_new_post,
        // and clears the saved state and temp dirs.
        msg = msg == null ? "" : msg;
        if (code >= 200 && code <= 299) {
            if (msg.equalsIgnoreCase("OK")) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String status = jsonObject.optString("imagestatus");
                    if (StringUtil.isBlank(status)) {
                        status = jsonObject.optString("videostatus");
                    }
                    if (status.equalsIgnoreCase("0")) {
                        notifier.showCompletedNotification();
                        final Intent intent = new Intent("com.alexbbb.uploadservice.broadcast.status");
                        intent.putExtra("id", id);
                        intent.putExtra("status", 2);
                        intent.putExtra("serverResponseCode", code);
                        intent.putExtra("serverResponseMessage", body);
                        sendBroadcast(intent);
                        PrefUtils.putBoolean("has_new_post", true);
                        // Removes the foreground notification only when the config asks to
                        // auto-clear on success.
                        stopForeground(notificationConfig.isAutoClearOnSuccess());
                        notifier.showCompletedNotification();
                        PrefUtils.clearUploadState();
                        VideoFileHelper.clearTempDirs();
                    } else {
                        // an error occurred on the server side
                        // a successful HTTP code has been received, but there was a problem

                        stopForeground(false);
                        notifier.showStoppedNotification();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    stopForeground(false);
                    notifier.showErrorNotification(e.getLocalizedMessage());

                }
            } else {
                // an error occurred on the server side
                // a successful HTTP code has been received, but there was a problem

                stopForeground(false);
                notifier.showStoppedNotification();
            }
        } else {

            stopForeground(false);
            notifier.showStoppedNotification();
        }

    }


    /**
     * Broadcasts status 3 with the exception as an extra; this service sends only the success
     * status 2 in handleUploadResponse and this status 3.
     */
    private void broadcastFailure(String id, Exception exc) {

        notifier.showStoppedNotification();
        Intent sendIntent = new Intent("com.alexbbb.uploadservice.broadcast.status");
        sendIntent.setAction("com.alexbbb.uploadservice.broadcast.status");
        sendIntent.putExtra("id", id);
        sendIntent.putExtra("status", 3);
        sendIntent.putExtra("errorException", exc);
        sendBroadcast(sendIntent);
    }

    private void executeBroadcastCall(Call<ResponseBody> call) {

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // The service stops after either outcome of an HTTP response. A transport
                    // failure in onFailure only broadcasts the failure.
                    if (response.isSuccessful()) {

                        // The id "1234" is passed as a fixed value in both success and failure
                        // broadcasts. A non-successful response broadcasts a failure and stops
                        // the service with the saved state kept.
                        handleUploadResponse("1234", response.code(), response.message(), response.body().string());

                        stopSelf();
                        NumberFormatter.getInstance().log("broadcastCompleted" + "------>" + "broadcastCompleted");
                    } else {
                        stopForeground(false);
                        broadcastFailure("1234", new Exception("" + response.code()));
                        stopSelf();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    notifier.showStoppedNotification();
                    Logger.i("broadcastCompleted", "------>" + "updateNotificationError" + "---->" + response);
                    Logger.d("broadcastCompleted", "updateNotificationError");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Logger.d("broadcastCompleted", "onFailure");
                broadcastFailure("1234", new Exception(t));
            }
        });
    }


    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The filter uses the same string resource that onReceive checks again before reading the
        // state.
        intentFilter.addAction(getResources().getString(R.string.reciver_networkchange));
        registerReceiver(networkReceiver, intentFilter);
    }
}
