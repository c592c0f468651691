/*
 * Posts a picked video through CreatePostActivity, and from there through the compress service and
 * the upload service, against the test server's store. Robolectric records started services
 * without running them, so the test builds each service from the intent just recorded, in order:
 * compress first, then upload. Video size reaches the app only through
 * ShadowMediaMetadataRetriever entries registered for the file's data source; 480 px passes and
 * 2160 px is refused. The worker test runs PrepareVideoToUpload.doWork on its own thread while the
 * main looper is idled, so both sides make progress.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.videos.CompressVideoService;
import com.beltavia.localwire.videos.UploadVideoService;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.beltavia.localwire.videos.ComposeVideoWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picked mp4 is posted; CreatePostActivity hands it to CompressVideoService (small file: no
 * compression), which starts UploadVideoService; the chunked upload and the final post reach the server's store.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPostTest {

    private Store store;
    private Application app;

    @Before
    public void setUp() {
        store = TestSession.server();
        TestSession.signIn("neighbour", "Nia Neighbour");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefUtils.putString(app.getString(R.string.PREF_LAT_LNG), "12.97,77.59");
        // Registers the mp4 extension so the picked file's type resolves to video/mp4.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
    }

    @Test
    public void videoPostIsUploadedInChunks() throws Exception {
        File clip = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The clip is 12 bytes long, the size the server's stored upload is checked against at
            // the end.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        Uri uri = Uri.fromFile(clip);
        // Gives the clip a video height of 480, under the 1920 px limit that
        // refusedVideoIsNotPosted crosses.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");

        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        activity.findViewById(R.id.rl_videos).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picked video is handed back on the request the activity started, so its request code
        // is checked here.
        assertEquals(10002, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper();
        ((android.widget.TextView) activity.findViewById(R.id.postcontent)).setText("Band practice at the park");
        CreatePostActivityTest.pickFirstTopic(activity);
        activity.findViewById(R.id.post_submit).performClick();

        Intent compress = shadowOf(app).getNextStartedService();
        assertEquals(CompressVideoService.class.getName(), compress.getComponent().getClassName());
        // Running the compress service is what starts the upload service; for a file this small it
        // skips compression.
        Robolectric.buildService(CompressVideoService.class, compress).create().startCommand(0, 1);
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadVideoService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadVideoService.class, upload).create().startCommand(0, 1);

        // the upload ends when the app has the server's answer to the final request
        TestSession.await(() -> PrefUtils.getBoolean("has_new_post", false));
        Store.Post post;
        // The server thread writes posts and uploads, so both are read under the store's lock.
        synchronized (store) {
            post = store.posts.isEmpty() ? null : store.posts.values().iterator().next();
        }
        assertTrue("the upload did not end", PrefUtils.getBoolean("has_new_post", false));
        assertNotNull("no video post reached the server", post);
        assertEquals(2, post.imageOrVideo);
        assertEquals("Band practice at the park", post.content);
        synchronized (store) {
            // The chunks, joined on the server under the post's video file id, come to the clip's
            // full 12 bytes.
            assertEquals(12, store.uploads.get(post.videoFileId).file.length());
        }
    }

    /** A video over 4 MB goes through the transcode; the worker ends once the upload is handed on, with success. */
    @Test
    public void bigVideoWorkerEndsWithItsUpload() throws Exception {
        File clip = new File(app.getCacheDir(), "big.mp4");
        try (RandomAccessFile out = new RandomAccessFile(clip, "rw")) {
            // Setting the length gives an 8 MB file without writing its contents, twice the 4 MB
            // size above which the transcode runs.
            out.setLength(8L * 1024 * 1024);
        }
        ComposeVideoWrapper video = new ComposeVideoWrapper();
        video.setMediaUri(Uri.fromFile(clip).toString());
        video.setMimeType("video/mp4");
        video.setType("video");
        // The worker reads the whole post, with its video, content and tags, from this model,
        // passed as JSON under "EXTRA_DATA".
        UploadMediaModel model = new UploadMediaModel();
        model.setFileType("video");
        model.setComposeVideoWrapper(video);
        model.setPostContent("Band practice at the park");
        model.setUserPostPreference("0");
        model.setFirstUrl("");
        model.setTagString("Events,run");
        Data input = new Data.Builder().putString("EXTRA_DATA", new com.google.gson.Gson().toJson(model)).build();
        // WorkerParameters is built by hand, since no WorkManager instance runs the worker here.
        PrepareVideoToUpload worker = new PrepareVideoToUpload(app, new WorkerParameters(UUID.randomUUID(), input,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 1, 0, null, null, null, null, null));

        // WorkManager runs doWork on a worker thread; the transcoder reports on the main looper
        FutureTask<ListenableWorker.Result> work = new FutureTask<>(worker::doWork);
        // doWork blocks on the transcoder, which reports through the main looper, so it runs on
        // its own thread while this loop idles that looper for up to about 20 s.
        new Thread(work).start();
        for (int i = 0; i < 400 && !work.isDone(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the worker did not end", work.isDone());
        assertEquals(ListenableWorker.Result.success(), work.get());
        // Success comes only after the worker has handed the file on to UploadVideoService.
        assertEquals(UploadVideoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A video taller than 1920 px is refused, and the post goes without it. */
    @Test
    public void refusedVideoIsNotPosted() throws Exception {
        File clip = new File(app.getCacheDir(), "tall.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        Uri uri = Uri.fromFile(clip);
        // A height of 2160 is over the 1920 px limit, so the picked video is refused.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "2160");

        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        activity.findViewById(R.id.rl_videos).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper();
        ((android.widget.TextView) activity.findViewById(R.id.postcontent)).setText("Band practice at the park");
        CreatePostActivityTest.pickFirstTopic(activity);
        activity.findViewById(R.id.post_submit).performClick();

        Store.Post post = null;
        // Polls the store under its lock for up to about 20 s for the post.
        for (int i = 0; i < 400 && post == null; i++) {
            synchronized (store) {
                post = store.posts.isEmpty() ? null : store.posts.values().iterator().next();
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no post reached the server", post);
        // imageOrVideo 0 shows the post went out as text only, without the refused video.
        assertEquals(0, post.imageOrVideo);
        assertEquals("Band practice at the park", post.content);
    }
}
