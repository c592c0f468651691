/*
 * Runs as a WorkManager job that reads a JSON UploadMediaModel from the "EXTRA_DATA" input and
 * passes the post to an upload service. Posts that are not video go straight to
 * VideoOrImageUploadService. Videos go through prepareAndUpload, which uploads files of at most 4
 * MB unchanged and otherwise re-encodes them with transcodeVideo, falling back to compressVideo
 * when that reports "failed". The encoders report through a ResultCallback while doWork's thread
 * blocks on a CountDownLatch. uploadFile then starts UploadVideoService in the foreground with the
 * chosen file, and the progressNotification and uploadFuture fields are shared between the encoder
 * callbacks and uploadFile.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.commonoperations.VideoThumbnailCreator;
import com.beltavia.localwire.commonoperations.PostUploadHelper;
import com.beltavia.localwire.profile.URLMetaData;
import com.beltavia.localwire.uploadservice.UploadRequest;
import com.beltavia.localwire.uploadservice.VideoOrImageUploadService;
import com.beltavia.localwire.uploadservice.TranscodeOptions;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.videos.UploadVideoService;
import com.beltavia.localwire.videos.ComposeVideoWrapper;
import com.beltavia.localwire.videos.VideoFileHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public class PrepareVideoToUpload extends Worker {

    /**
     * Replaced by every showCompressionNotification call, then updated or cancelled by the encoder
     * callbacks; uploadFile cancels it only when it is not null, because the 4 MB direct path
     * never creates it.
     */
    private com.beltavia.localwire.android.ui.createpost.CompressVideoNotificationOperations progressNotification;
    /**
     * Handle returned when transcodeVideo starts its encoder; the progress callback cancels it
     * once the output file is as large as the source.
     */
    private Future<Void> uploadFuture;
    private Context context;

    public PrepareVideoToUpload(final Context context,
                                final WorkerParameters workerParameters) {
        super(context, workerParameters);
        // Stored because the helper methods and the encoder callbacks below read this context for
        // toasts, notifications, the content resolver and the service start.
        this.context = context;
    }

    @Override
    public Result doWork() {
        String editString = getInputData().getString("EXTRA_DATA");
        // Gson maps the JSON back onto UploadMediaModel, and the locals below only rename its
        // fields for the calls that follow.
        UploadMediaModel uploadMediaModel = new com.google.gson.Gson().fromJson(editString, UploadMediaModel.class);
        String fileType = uploadMediaModel.fileType;
        ComposeVideoWrapper composeVideoWrapper = uploadMediaModel.composeVideoWrapper;
        boolean markOnMap = uploadMediaModel.markOnMap;
        String postText = uploadMediaModel.postContent;
        String userId = uploadMediaModel.userPostPreference;
        String postType = uploadMediaModel.firstUrl;
        List<String> photos = uploadMediaModel.photos;
        URLMetaData urlMetaData = uploadMediaModel.urlMetaData;
        String tolatTagTimes = uploadMediaModel.tagString;
        Logger.log("Dsdfsfasf_1", composeVideoWrapper +"");


        // The check ignores case, so "Video" also takes the video path; any other type, including
        // an empty or null one, is treated as a photo or text post.
        if (!TextUtils.isEmpty(fileType) && fileType.equalsIgnoreCase("video")) {
            // The cached file is what gets measured and uploaded, while the wrapper's media URI is
            // what the encoders read.
            File mFile = composeVideoWrapper.getCachedFile(context);
            return prepareAndUpload(context,mFile,composeVideoWrapper,markOnMap,postText,userId,postType,tolatTagTimes);
        }
        // A null request is how the helper reports that no post could be built, and the toast
        // below then names the location as the cause.
        final UploadRequest uploadRequest = PostUploadHelper.getInstance()
                .buildUploadRequest(context,markOnMap,
                        postText,userId,
                        postType,photos,urlMetaData,tolatTagTimes);
        if (uploadRequest != null) {
            try {
                // Only a MalformedURLException from starting the upload is caught, and it turns
                // into a failed job.
                VideoOrImageUploadService.startUpload(uploadRequest);
                return ListenableWorker.Result.success();
            } catch (final MalformedURLException exc) {
                exc.printStackTrace();
                return ListenableWorker.Result.failure();
            }
        }else{
            AppUtils.showToastBottom(context,"Location not available, try again.");
        }
        return ListenableWorker.Result.failure();
    }

    /**
     * Returns what the upload of the file returns. The transcode branch waits until its callbacks
     * have handed the upload on.
     */
    private Result prepareAndUpload(Context context, File mFile, ComposeVideoWrapper composeVideoWrapper,
                                    boolean markOnMap, String postContent, String userPostPreference, String firstUrl, String tagString) {
        // A null or missing file shows a toast and fails the job without trying any encoder.
        if (mFile!=null && mFile.exists()) {
            String mFilePath = mFile.getAbsolutePath();
            // The thumbnail is made from the cached file before any re-encoding, so every branch
            // below uploads the same thumbnail.
            String mThumbNailPath = VideoThumbnailCreator.getInstance().createThumbnail(mFilePath);

            // Sizes come from VideoFileHelper in megabytes. Example: a 3 MB file is uploaded
            // unchanged with isFromLibrary true, while a 12 MB file goes to transcodeVideo first.
            if (VideoFileHelper.getFileSizeMb(mFile)<=4) {
                return uploadFile(context, mFile, mFile, mThumbNailPath, markOnMap, postContent, userPostPreference, firstUrl, true, tagString);
            }else{
                Logger.log("filelelelel->2",VideoFileHelper.getFileSizeMb(mFile)+"--");

                // A one-element array lets the lambdas store the upload result, since captured
                // locals must be effectively final; it starts as failure, so the job fails if no
                // callback sets it.
                final Result[] result = {ListenableWorker.Result.failure()};
                // Counted down after an upload attempt in either the transcode branch or the
                // fallback compression branch, which releases the await below.
                final CountDownLatch uploaded = new CountDownLatch(1);
                transcodeVideo(context, mFile, Uri.parse(composeVideoWrapper.getMediaUri()), (file, success) -> {
                    if (success) {
                        // The transcoded file is passed with isFromLibrary false, so the 50 MB
                        // limit in uploadFile does not apply; uploadFile still picks the original
                        // when that is smaller.
                        result[0] = uploadFile(context, mFile, (File) file, mThumbNailPath, markOnMap, postContent, userPostPreference, firstUrl, false,tagString);
                        uploaded.countDown();
                    }else{
                        // Only the "failed" result moves on to compressVideo; it is sent on an
                        // encoder error or when the output outgrows the source, and in that case
                        // the callback receives a String, not a File.
                        if(file.toString().equalsIgnoreCase("failed")) {
                            Logger.log("FileSize-->",""+VideoFileHelper.getFileSizeMb(mFile));
                            compressVideo(context, mFile, Uri.parse(composeVideoWrapper.getMediaUri()), (file1, success1) -> {
                                if (success1) {
                                    Logger.log("FileSize-->", "" + VideoFileHelper.getFileSizeMb((File) file1));
                                    result[0] = uploadFile(context, mFile, (File) file1, mThumbNailPath, markOnMap, postContent, userPostPreference, firstUrl, false,tagString);
                                } else {
                                    // If compression also fails, the original is uploaded with
                                    // isFromLibrary true, so a file over 50 MB is rejected there.
                                    result[0] = uploadFile(context, mFile, mFile, mThumbNailPath, markOnMap, postContent, userPostPreference, firstUrl, true,tagString);
                                }
                                uploaded.countDown();
                            });
                        }
                }
                });
                // The callbacks run on the main looper while this worker thread waits for them.
                try {
                    uploaded.await();
                } catch (InterruptedException e) {
                    // An interrupt while waiting fails the job without waiting for the encoder to
                    // finish.
                    return ListenableWorker.Result.failure();
                }
                // Holds whichever uploadFile result the callbacks stored before counting down.
                return result[0];
            }
        }else{
            AppUtils.showToastBottom(context,"Unable to upload this file.");
        }
        return ListenableWorker.Result.failure();
    }

    /**
     * Re-encodes the video at videoUri into a new temp file and reports through resultCallback:
     * the File with true on completion, or "failed" or "cancel" with false. The method returns
     * right after starting the encoder, and results arrive later through the listener.
     */
    private void transcodeVideo(Context context, File mFile, Uri videoUri, ResultCallback resultCallback) {
        if(mFile!=null) {
            Logger.log("filelelelel->3",VideoFileHelper.getFileSizeMb(mFile)+"--");
            File file1;
            try {
                // Output goes to .LocalWire/Temp_Videos under external storage, in a file named
                // LW_ followed by the current time in milliseconds and .mp4.
                File dir = new File(Environment.getExternalStorageDirectory(), "" + File.separator + ".LocalWire/Temp_Videos/");
                dir.mkdirs();
                file1 = new File(dir.getAbsolutePath() + "/LW_" + System.currentTimeMillis() + ".mp4");
                if (!file1.exists()) {
                    file1.createNewFile();
                } else {
                    file1.delete();
                }
                Logger.log("file_path",file1.getName()+"====="+file1.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
                return;
            }
            final ContentResolver resolver = context.getContentResolver();

            final ParcelFileDescriptor parcelFileDescriptorIn;
            try {
                parcelFileDescriptorIn = resolver.openFileDescriptor(videoUri, "r");
            } catch (FileNotFoundException e) {
                Toast.makeText(context, "File not found.", Toast.LENGTH_LONG).show();
                return;
            }


            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The retriever reads the same URI as the encoder, so the bitrate below belongs to the
            // source video.
            retriever.setDataSource(context, videoUri);

            // extractMetadata returns null when the source has no bitrate metadata. The cap
            // below is then used as the target bitrate.
            String video_bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            e.m.b.j.c_2.b_2 formatStrategyBuilder = new e.m.b.j.c_2.b_2();
            formatStrategyBuilder.c(24);
            // Example: a source bitrate of "2500000" gives min(2500000, 1000000) = 1000000, while
            // "800000" stays 800000, so the value passed never exceeds 1,000,000.
            formatStrategyBuilder.a(video_bitrate == null ? 1000 * 1000 : Math.min(Integer.parseInt(video_bitrate), 1000 * 1000));
            formatStrategyBuilder.d(100.0f);
            e.m.b.j.c_2 formatStrategy = formatStrategyBuilder.b();
            // Effectively final copy of the output file, for use inside the anonymous listener.
            File finalMFile = file1;
            // Replaces progressNotification before the encoder starts, so the callbacks below
            // update this new notification.
            showCompressionNotification();
            e.m.b.c_2.b_2 transcoder = e.m.b.a.d(file1.getAbsolutePath());


            transcoder.a(context, videoUri);
            transcoder.e(new e.m.b.b_2() {

                @Override
                public void a(final double progress) {
                    Log.d("Transacoding_file_1","onTranscodeProgress"+VideoFileHelper.getFileSizeMb(finalMFile));

                    // Give up once the output has grown to the size of the original
                    if(VideoFileHelper.getFileSizeMb(finalMFile)>=VideoFileHelper.getFileSizeMb(mFile)) {
                        // Cancelling the future and reporting "failed" makes prepareAndUpload fall
                        // back to compressVideo. onResult is called only when isCancelled confirms
                        // the cancel, and the size check repeats on every later progress event.
                        if (uploadFuture != null) {
                            uploadFuture.cancel(true);
                            if(uploadFuture.isCancelled()){
                                Log.d("Transacoding_file_1","ckakakka");
                                resultCallback.onResult("failed", false);
                                progressNotification.cancelNotification();
                            }
                        }
                    }
                    AppUtils.showToastBottom(context,"Progress--->"+progress);
                    progressNotification.updateProgress(progress);
                }
                @Override
                public void b() {
                    Logger.log("Transacoding_file_1","onTranscodeCanceled");
                    // "cancel" does not match "failed", so prepareAndUpload does not fall back to
                    // compressVideo for this result.
                    resultCallback.onResult("cancel", false);
                    AppUtils.showToastBottom(context,"Progress--->canceled");
                    progressNotification.cancelNotification();
                }

                @Override
                public void c(final int result) {
                    // Hands the finished output File to prepareAndUpload with true so it is
                    // uploaded.
                    resultCallback.onResult(finalMFile, true);
                    progressNotification.cancelNotification();
                    AppUtils.showToastBottom(context,"Progress--->completed");

                }

                @Override
                public void d(final Throwable e) {
                    Logger.log("Transacoding_file_1","onTranscodeFailed"+e.getMessage());
                    resultCallback.onResult("failed", false);
                    AppUtils.showToastBottom(context,"Progress--->failed");
                    progressNotification.cancelNotification();
                }

            });
            transcoder.f(formatStrategy);
                // Stored so the progress callback above can cancel the running encode.
                uploadFuture = transcoder.g();
        }
    }

    /**
     * Builds a new config and a new CompressVideoNotificationOperations on each call, shows it
     * with a value of 100, and keeps only the latest in progressNotification.
     */
    private void showCompressionNotification() {
       com.beltavia.localwire.profile.upload.NotificationConfig notificationConfig = new com.beltavia.localwire.profile.upload.NotificationConfig();
        notificationConfig.setIconResourceID(R.drawable.ic_launcher);
        notificationConfig.setTitle(context.getString(R.string.app_name));
        notificationConfig.setMessage("Compressing video please don't close app");
        notificationConfig.setCompleted("Done");
        notificationConfig.setError("Network unstable, please check the progress or try again.");
        notificationConfig.setAutoClearOnSuccess(false);
        progressNotification = new com.beltavia.localwire.android.ui.createpost.CompressVideoNotificationOperations(context,notificationConfig);
        progressNotification.showNotification(100);
    }

    /**
     * Chooses between the encoded file and the original, applies the 50 MB limit to unencoded
     * uploads, and starts UploadVideoService with the request as JSON. Success means the service
     * was asked to start, not that the upload finished.
     */
    private Result uploadFile(Context context, File mFile, File file, String mThumbNailPath,
                              boolean markOnMap, String postText, String userId, String postType, boolean isFromLibrary,String totalTagTimes) {
        File estimatedFile = null;
        Logger.log("FileSizesss",VideoFileHelper.getFileSizeMb(file)+"---"+VideoFileHelper.getFileSizeMb(mFile));
        // The smaller file wins and a tie keeps the encoded one: a 9 MB output for a 12 MB
        // original uploads the output, and a 14 MB output uploads the original.
        if(VideoFileHelper.getFileSizeMb(file)<=VideoFileHelper.getFileSizeMb(mFile)) {
            estimatedFile = file;
        }else{
            estimatedFile = mFile;
        }
        // The limit applies only when isFromLibrary is true, which is when the original was passed
        // without encoding; an 80 MB file on that path fails with a toast.
        if(isFromLibrary && VideoFileHelper.getFileSizeMb(estimatedFile)>50) {
            AppUtils.showToastBottom(context, "Sorry, We are unable to upload the video");
            return ListenableWorker.Result.failure();
        }else{
            final com.beltavia.localwire.profile.upload.PostUploadRequest postUploadRequest = PostUploadHelper.getInstance()
                    .buildVideoUploadTask(context, markOnMap, postText, userId, postType, estimatedFile.getAbsolutePath(), totalTagTimes, mThumbNailPath);
            Intent intent = new Intent(context, UploadVideoService.class);
            // The request is serialized with an explicit TypeToken and put under the
            // "upload_request" extra.
            intent.putExtra("upload_request", new com.google.gson.GsonBuilder().create().toJson(postUploadRequest, new com.google.gson.reflect.TypeToken<com.beltavia.localwire.profile.upload.PostUploadRequest>(){}.getType()));
            // On Android 8 and later ContextCompat uses startForegroundService, which requires the
            // started service to call startForeground soon after; the compression notification is
            // removed afterwards.
            ContextCompat.startForegroundService(context, intent);
            if (progressNotification != null) {
                progressNotification.cancelNotification();
            }
        }
        return ListenableWorker.Result.success();
    }

    /**
     * Second encoder, used after transcodeVideo fails. It reports through the same callback shape
     * and likewise returns before encoding ends.
     */
    private void compressVideo(Context context, File mFile, Uri videoUri, ResultCallback resultCallback) {
        if(mFile!=null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, videoUri);
            String widthOfVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String video_bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // Both metadata strings are parsed as ints and compared below against 720 pixels of
            // width and 1,000,000 bits per second.
            int videoWidth = Integer.parseInt(widthOfVideo);
            int bitRate = Integer.parseInt(video_bitrate);

            // Example: a 640-wide video at 900000 bps is returned unchanged with true, so
            // prepareAndUpload uploads the original with isFromLibrary false and no size limit; a
            // 1080-wide video is re-encoded at any bitrate.
            if(videoWidth<=720 && bitRate<=1000*1000) {
                resultCallback.onResult(mFile, true);
            }else {
                File file1;
                try {
                    File dir = new File(Environment.getExternalStorageDirectory(), "" + File.separator + ".LocalWire/Temp_Videos/");
                    dir.mkdirs();
                    file1 = new File(dir.getAbsolutePath() + "/LW_" + System.currentTimeMillis() + ".mp4");
                    if (!file1.exists()) {
                        file1.createNewFile();
                    } else {
                        file1.delete();
                    }
                    Logger.log("file_path",file1.getName()+"====="+file1.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
                    return;
                }
                final ContentResolver resolver = context.getContentResolver();

                //Open an fd for the input file
                final ParcelFileDescriptor parcelFileDescriptorIn;
                try {
                    parcelFileDescriptorIn = resolver.openFileDescriptor(videoUri, "r");
                } catch (FileNotFoundException e) {
                    Toast.makeText(context, "File not found.", Toast.LENGTH_LONG).show();
                    return;
                }
                showCompressionNotification();
                try {
                    FileDescriptor fileDescriptorIn = parcelFileDescriptorIn.getFileDescriptor();

                    // The target bitrate is the source bitrate capped at 1,000,000, as in
                    // transcodeVideo.
                    String video_bitratee = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);

                    Logger.log("Transacoding_file","transcoding into "+file1+"------>"+Math.min(Integer.parseInt(video_bitratee), 1000 * 1000));

                    TranscodeOptions transcodeOptions = new TranscodeOptions(

                            Math.min(Integer.parseInt(video_bitratee), 1000 * 1000)


                    );
                    // The listener's four callbacks mirror those of transcodeVideo: progress
                    // updates the notification, completion passes file1 with true, and cancel or
                    // failure pass "cancel" or "failed" with false.
                    k.d.a.a.a().b(fileDescriptorIn, file1.getAbsolutePath(), transcodeOptions, new k.d.a.a.c_2() {
                        @Override
                        public void a(double progress) {
                            Log.d("Transacoding_file", "onTranscodeProgress");
                            progressNotification.updateProgress(progress);
                            AppUtils.showToastBottom(context,"Progress--->"+progress);
                        }

                        @Override
                        public void b() {
                            Logger.log("Transacoding_file","onTranscodeCanceled");
                            resultCallback.onResult("cancel", false);
                            AppUtils.showToastBottom(context,"Progress--->canceld");
                            progressNotification.cancelNotification();
                        }

                        @Override
                        public void c() {
                            resultCallback.onResult(file1, true);
                            progressNotification.cancelNotification();
                            AppUtils.showToastBottom(context,"Progress--->completed");
                        }

                        @Override
                        public void d(final Exception e) {
                            Logger.log("Transacoding_file","onTranscodeFailed"+e.getMessage());
                            resultCallback.onResult("failed", false);
                            AppUtils.showToastBottom(context,"Progress--->failed");
                            progressNotification.cancelNotification();
                        }
                    });
                } catch (Exception e) {
                    // Any exception thrown while starting this encode reports "failed", which
                    // makes prepareAndUpload upload the original with isFromLibrary true.
                    Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    resultCallback.onResult("failed", false);
                }
            }
        }
    }
}
