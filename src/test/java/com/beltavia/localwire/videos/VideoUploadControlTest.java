/*
 * Covers the notification's cancel action, for an upload and for a compression, and the resume of
 * a chunked upload after the network comes back. serverUpload seeds the Store with a partly
 * received upload and records its id in prefs the way a running upload would, so the code under
 * test finds an upload in progress. setUp gives each test a fresh server and session and grants
 * storage permission so video files can be written.
 */
package com.beltavia.localwire.videos;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.commonoperations.PostUploadHelper;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cancel from the notification, resume of an interrupted chunked upload. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadControlTest {

    /**
     * 1048576 bytes, the unit for sizes and chunk pointers here.
     */
    private static final int MB = 1024 * 1024;
    private Store store;
    private Application app;
    private Store.User me;

    @Before
    public void setUp() {
        store = TestSession.server();
        me = TestSession.signIn("neighbour", "Nia Neighbour");
        app = RuntimeEnvironment.getApplication();
        // Without this grant, writing the temp video under the app's directories is refused.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefUtils.putString(app.getString(R.string.PREF_LAT_LNG), "12.97,77.59");
    }

    /** An upload the server has received `received` bytes of, out of `size`. */
    private Store.Upload serverUpload(String name, long size, int received) throws Exception {
        Store.Upload up = new Store.Upload();
        // The server's threads read the store while tests write to it, so every change and read
        // holds its lock.
        synchronized (store) {
            up.id = String.valueOf(store.nextId());
            up.name = name;
            up.size = size;
            up.pointer = received;
            File dir = new File(store.dir, "hls/" + up.id);
            dir.mkdirs();
            up.file = new File(dir, name);
            // The server-side file is written with exactly `received` bytes so its length matches
            // the pointer the server reports.
            Files.write(up.file.toPath(), new byte[received]);
            up.address = "hls/" + up.id + "/" + name;
            store.uploads.put(up.id, up);
        }
        // These two prefs mark an unfinished upload; cancel and resume both look the upload up by
        // this id.
        PrefUtils.putString("video_id", up.id);
        PrefUtils.putBoolean("is_file_upload_completed", false);
        return up;
    }

    @Test
    public void cancelFromUploadNotificationDeletesTheUpload() throws Exception {
        Store.Upload up = serverUpload("LW_1.mp4", 2 * MB, MB);
        // from_compress_video false sends the cancel to the upload path, which deletes the upload
        // on the server.
        new NotificationActionReceiver().onReceive(app, new Intent(app, NotificationActionReceiver.class)
                .putExtra("notification_action", "cancel").putExtra("from_compress_video", false));
        // await's result is ignored here, and the assert after it repeats the check with a clearer
        // failure.
        TestSession.await(() -> "Successfully deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Successfully deleted", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertTrue(store.uploads.isEmpty());
        }
        assertTrue(!up.file.exists());
        assertNull(PrefUtils.getString("video_id", null));
        // Cancel clears only the upload's state; the user id pref still holds the signed-in user.
        assertEquals(String.valueOf(me.id), PrefUtils.getString(app.getString(R.string.PREF_USER_ID), "")); // still signed in
    }

    @Test
    public void cancelFromCompressNotificationStopsCompression() {
        new NotificationActionReceiver().onReceive(app, new Intent(app, NotificationActionReceiver.class)
                .putExtra("notification_action", "cancel").putExtra("from_compress_video", true));
        // With from_compress_video true the receiver only starts CompressVideoService with the
        // stop action, which is recorded at once, so no wait is needed.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(CompressVideoService.class.getName(), stop.getComponent().getClassName());
        assertEquals("com.beltavia.localwire.compressservice.action.stop", stop.getAction());
    }

    @Test
    public void networkBackResumesInterruptedUpload() throws Exception {
        // 1048586 bytes in total, 1048576 of them on the server, leaving a 10-byte tail to send.
        Store.Upload up = serverUpload("LW_2.mp4", MB + 10, MB);
        VideoFileHelper.ensureLocalWireDirs();
        File temp = new File(VideoFileHelper.getTempVideoPath("LW_2.mp4"));
        byte[] video = new byte[MB + 10];
        // Filled with non-zero bytes so the appended tail differs from the zero bytes already on
        // the server.
        Arrays.fill(video, (byte) 7);
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(video);
        }
        // The stored upload request is what the resume reads to rebuild the upload after the
        // interruption.
        PrefUtils.putString("upload_request", new com.google.gson.Gson().toJson(PostUploadHelper.getInstance()
                .buildVideoUploadTask(app, false, "Resumed clip", "0", "", temp.getAbsolutePath(), "Events,Music", temp.getAbsolutePath() + ".jpg")));

        // Only created, not started, so the service is ready to get the network broadcast sent
        // next.
        Robolectric.buildService(UploadVideoService.class).create();
        // NetworkState 1 is the value this test uses for the network coming back.
        app.sendBroadcast(new Intent(app.getString(R.string.reciver_networkchange)).putExtra("NetworkState", 1));
        Intent resume = null;
        for (int i = 0; i < 400 && resume == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            resume = shadowOf(app).getNextStartedService();
        }
        assertNotNull("upload not resumed", resume);
        assertTrue(resume.getBooleanExtra("file_intrupted", false));
        // The resume must continue from the server's pointer, 1048576, not from zero.
        assertEquals(MB, resume.getLongExtra("video_chunk_pointer", 0));

        Robolectric.buildService(UploadVideoService.class, resume).create().startCommand(0, 1);
        Store.Post post = null;
        // The upload ends with a post on the server, so the store's posts are polled for up to
        // about 20 seconds.
        for (int i = 0; i < 400 && post == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            synchronized (store) {
                if (!store.posts.isEmpty()) post = store.posts.values().iterator().next();
            }
        }
        assertNotNull("resumed upload did not end in a post", post);
        assertEquals(up.id, post.videoFileId);
        // 1048576 + 10 = 1048586: only the 10-byte tail was appended to the server's file.
        assertEquals(MB + 10, up.file.length());
    }
}
