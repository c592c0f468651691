/*
 * Downloads one video per intent, re-encodes it with a logo overlay and reports through
 * DownloadNotification. onHandleIntent stores the extras in fields, creates a one-count latch,
 * calls startDownload, then blocks on the latch. The Retrofit callback, an AsyncTask and the
 * encoder callbacks run on other threads and read those fields. A successful response is streamed
 * to VID_LW_<name>.mp4 with progress on the first half of a 0–200 bar. It is then re-encoded into
 * VID_LW_<name>1.mp4 with progress on the second half. Failure paths and the encoder callbacks
 * count the latch down, and that lets onHandleIntent return.
 */
package com.beltavia.localwire.downloadfiles;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.beltavia.localwire.R;
import com.beltavia.localwire.api.ApiService;
import com.beltavia.localwire.profile.upload.NotificationConfig;
import com.beltavia.localwire.utils.MediaScanner;
import com.beltavia.localwire.videos.VideoFileHelper;

import e.e.a.f.g_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadService extends IntentService {

    private DownloadNotification notifications;

    private String downloadUrl;

    private String fileName;



    private File videoFile;

    private String outputPath;

    /**
     * Holds the content length in whole MiB, truncated: 5,767,168 bytes (5.5 MiB) gives 5.
     */
    private int totalMb;

    /**
     * Created with a count of 1 in onHandleIntent; a single countDown releases the waiting worker
     * thread.
     */
    private CountDownLatch downloadDone;

    private Context context = this;


    public DownloadService() {
        super("Download Service");
    }

    /**
     * Streams the body into VID_LW_<fileName>.mp4 in 4 KiB reads and turns bytes written into a
     * 0–100 percent for showProgress. It then asks the media scanner to index the file and closes
     * both streams.
     */
    private void writeResponseBody(ResponseBody body) throws IOException {

        Log.d("DownloadService", "Got the body for the file->1_1");
        byte[] buffer = new byte[4 * 1024];

        long size = body.contentLength();
        BufferedInputStream input = new BufferedInputStream(body.byteStream(), 8192);
        String videoPath=VideoFileHelper.getLocalwireVideoPath("VID_LW_" + fileName+ ".mp4");
        OutputStream output = new FileOutputStream(videoPath);

        long startTime = System.currentTimeMillis();
        long timeCount = 1;
        long total = 0;
        double current = 0;
        int progress;
        int count;

        while ((count = input.read(buffer)) != -1) {
            Log.d("DownloadService", "Got the body for the file->1_2");
            total += count;
            totalMb = (int) (size / (Math.pow(1024, 2)));
            // totalMb is recomputed from the fixed content length, so its value never changes.
            // current is the running total rounded to whole MiB.
            current = Math.round(total / (Math.pow(1024, 2)));

            // Multiplying in long before dividing avoids int overflow on large files: 2,500,000 of
            // 10,000,000 bytes gives 25.
            progress = (int) ((total * 100) / size);

            long currentTime = System.currentTimeMillis() - startTime;

            DownloadProgress download = new DownloadProgress();
            download.setTotal(totalMb);

            // update the notification at most once per second
            if (currentTime > 1000 * timeCount) {
                // Each update raises the threshold by 1000 ms, so after a stall the updates catch
                // up one chunk at a time. With timeCount 1, chunks at 3,500 ms and 3,510 ms both
                // pass (above 1,000 and above 2,000).
                download.setDownloaded((int) current);
                download.setPercent(progress);
                notifications.showProgress(progress);
                timeCount++;
            }

            output.write(buffer, 0, count);
        }

        try
        { Log.d("DownloadService", "Got the body for the file->1_1");
            // Scan errors are caught and printed so they do not skip the flush and close below.
            MediaScannerConnection.scanFile(this,
                    new String[]{videoPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });}
        catch (Exception e)
        {e.printStackTrace();}






        output.flush();
        output.close();
        input.close();


    }


    /**
     * Requests downloadUrl and shows the indeterminate notification, then returns at once; the
     * rest happens in the callbacks.
     */
    @SuppressLint("StaticFieldLeak")
    private void startDownload() {
        ApiService service = createRetrofitService(ApiService.class, "https://videos.example/post_videos/");
        Call<ResponseBody> call = service.fetchUrl(downloadUrl);
        notifications.showNotification();

        // The call is asynchronous; onHandleIntent waits on downloadDone until the download and
        // encoding have ended.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Log.e("DownloadService", t.getMessage());
                notifications.showFailure();
                downloadDone.countDown();
            }

            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                // A non-success HTTP status is logged and shown as a failure in the
                // notification.
                if (response.isSuccessful()) {
                    Log.d("DownloadService", "Got the body for the file");
                    // Lifts StrictMode limits for the thread running this callback, which for
                    // Retrofit on Android is the main thread.
                    if (Build.VERSION.SDK_INT > 8) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

                        StrictMode.setThreadPolicy(policy);

                        Log.d("DownloadService", "Got the body for the file->1");

                    }
                    // onPreExecute runs on this thread and sets videoFile. doInBackground writes
                    // the body off the main thread. onPostExecute runs back on the main thread and
                    // starts encoding only if nothing failed.
                    new AsyncTask<Void, Void, Void>() {
                        // Set in doInBackground when the body is null or an IOException occurs;
                        // read in onPostExecute.
                        private boolean failed;

                        @Override
                        protected Void doInBackground(Void... voids) {
                            Log.d("DownloadService", "Got the body for the file->2");
                            try {
                                // A null body skips writing and marks the download as failed.
                                if (response.body() != null) {
                                    Log.d("DownloadService", "Got the body for the file->3");
                                    writeResponseBody(response.body());
                                } else {
                                    failed = true;
                                    notifications.showFailure();
                                }
                            } catch (IOException e) {
                                Log.d("DownloadService", "Got the body for the file->4");
                                e.printStackTrace();
                                // After a failure onPostExecute skips re-encoding.
                                failed = true;
                                notifications.showFailure();
                            }
                            return null;
                        }


                        @Override
                        protected void onPostExecute(Void v)
                        {super.onPostExecute(v);
                            Log.d("DownloadService", "Got the body for the file->5");
                            if (failed) {
                                downloadDone.countDown();
                                return;
                            }

                               MediaMetadataRetriever med = null;
                        try {
                            Log.d("DownloadService", "Got the body for the file->6");


                            // Appending the int 1 gives a name different from the download:
                            // fileName "clip" gives VID_LW_clip1.mp4, so the output doesn't
                            // overwrite the input.
                            outputPath = VideoFileHelper.getLocalwireVideoPath("VID_LW_" + fileName+1+ ".mp4");



                            med = new MediaMetadataRetriever();

                            Bitmap logo_bitmap;
                            med.setDataSource(context, Uri.parse(videoFile.getPath()));
                            String OriginalBitrateString = med.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                            String heightOfVideo = med.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            String widthOfVideo = med.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            // Missing or non-numeric metadata makes parseInt throw
                            // NumberFormatException; the catch below then counts the latch down.
                            int hight = Integer.parseInt(heightOfVideo);
                            int width = Integer.parseInt(widthOfVideo);
                            int originalBitRate = Integer.parseInt(OriginalBitrateString);

                            // Only landscape video wider than 720 px gets the big logo: 1280×720
                            // uses video_logo_big, while 720×1280 and 720×480 use video_logo.
                            if (width > hight) {
                                if (width <= 720)
                                    logo_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_logo);
                                else
                                    logo_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_logo_big);

                            } else
                                logo_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_logo);

                            // re-encode the downloaded video with the logo as a watermark
                            g_2 compressor = new g_2(videoFile.getPath(),new File(outputPath).getAbsolutePath());

                            compressor.L(e.e.a.a.PRESERVE_ASPECT_FIT);
                            // Passes the source bitrate capped at 1,000,000: 2,500,000 becomes
                            // 1,000,000, and 800,000 stays as it is.
                            compressor.T(Math.min(originalBitRate
                                    , 1000000));
                            compressor.M(new e.e.a.g.c_2(logo_bitmap, e.e.a.g.c_2.b_2.RIGHT_BOTTOM));

                            compressor.Q(new g_2.c_2() {
                                // The value is multiplied by 100 and shifted up by 100, so 0.5
                                // shows 150 of 200 and 1.0 fills the bar.
                                @Override
                                public void a(double percent) {

                                    // encoding fills the second half of the progress bar
                                    notifications.showProgress((int) (percent*100) + 100);
                                }
                                @Override
                                public void b() {    notifications.showSuccess();

                                    // Deletes the downloaded copy and leaves the re-encoded file,
                                    // then passes both paths to MediaScanner before releasing the
                                    // latch.
                                    videoFile.delete();
                                    new MediaScanner(context,videoFile);
                                    new MediaScanner(context,new File(outputPath));
                                    downloadDone.countDown();
                                }

                                // c and d post the same success notification and release the
                                // latch, but they keep the downloaded file.
                                @Override
                                public void c() {

                                    notifications.showSuccess();
                                    downloadDone.countDown();

                                }

                                @Override
                                public void d(Exception e) {

                                    notifications.showSuccess();
                                    downloadDone.countDown();

                                }
                            });

                            // onHandleIntent stays blocked until one of the callbacks above, or
                            // the catch below, counts the latch down.
                            compressor.S();

                        } catch (Exception e) {
                            e.printStackTrace();
                            downloadDone.countDown();
                        } finally {
                            // release() is declared to throw IOException, so the exception is
                            // caught here instead of escaping the finally block.
                            if (med != null)
                                try { med.release(); } catch (IOException releaseError) { releaseError.printStackTrace(); }
                        }



                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            Log.d("DownloadService", "Got the body for the file->1");
                            videoFile = new File(VideoFileHelper.getLocalwireVideoPath("VID_LW_" + fileName + ".mp4"));
                            if (videoFile.exists()) {
                                videoFile.delete();
                            }
                        }
                    }.execute();
                } else {
                    // Logs the headers of the unsuccessful response, shows the failure and
                    // releases the latch.
                    Log.d("DownloadService", "Connection failed " + response.headers());
                    notifications.showFailure();
                    downloadDone.countDown();
                }
            }
        });
    }


    /**
     * Builds a new OkHttp client and Retrofit instance on every call, with 10 s connect and read
     * timeouts and a 30 s write timeout. No converter factory is added, so service methods are
     * limited to Retrofit's built-in types such as ResponseBody. endPoint must end in '/', as
     * Retrofit requires for a base URL.
     */
    public <T> T createRetrofitService(final Class<T> clazz, final String endPoint) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
         builder.connectTimeout(10L, TimeUnit.SECONDS);
         builder.readTimeout(10L, TimeUnit.SECONDS);
         builder.writeTimeout(30L, TimeUnit.SECONDS);
        final OkHttpClient client = builder.build();
        Retrofit.Builder builder1 = new Retrofit.Builder();
        builder1.client(client);
        builder1.baseUrl(endPoint);
        final Retrofit retrofit = builder1.build();

        return retrofit.create(clazz);
    }

    /**
     * Runs on the worker thread, one intent at a time. Waiting on the latch keeps this call, and
     * so the service, alive until the download and encoding end. It also stops the next intent
     * from overwriting fields that are still in use.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationConfig notificationConfig = new NotificationConfig();
        notificationConfig.setIconResourceID(R.drawable.ic_launcher);
        notificationConfig.setTitle(context.getString(R.string.app_name));
        notificationConfig.setMessage("Downloading");
        notificationConfig.setCompleted("Downloaded Successfully");
        notificationConfig.setError("Network unstable, please check the progress or try again.");
        notificationConfig.setAutoClearOnSuccess(false);

        // A missing extra yields null, and a null fileName becomes the text "null" in the file
        // names built from it.
        fileName = intent.getStringExtra("file_name");
        downloadUrl = intent.getStringExtra("download_url");
        notifications = new DownloadNotification(this, notificationConfig);
        downloadDone = new CountDownLatch(1);
        startDownload();
        try {
            downloadDone.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
