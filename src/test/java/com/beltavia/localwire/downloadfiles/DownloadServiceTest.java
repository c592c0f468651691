/*
 * Runs DownloadService against files the store serves from its dir: once for a video that exists
 * and once for one that does not. The service receives the post id through "file_name" and the
 * server path through "download_url", and its outcome is read from the notification with id 5321.
 * In the success case, Robolectric's metadata retriever is primed for the downloaded file's path
 * so that the re-encode step finds a width, height and bitrate. The test then expects the
 * watermarked copy to hold the same bytes and the first download to be gone.
 */
package com.beltavia.localwire.downloadfiles;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.videos.VideoFileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import standin.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's video is downloaded, re-encoded with the watermark to VID_LW_<name>1.mp4, and the user is told. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void videoIsDownloadedAndWatermarked() throws Exception {
        Store store = TestSession.server();
        Application app = RuntimeEnvironment.getApplication();
        // The same array is compared with the watermarked file at the end.
        byte[] video = "not really an mp4 but bytes".getBytes("UTF-8");
        File served = new File(store.dir, "hls/77/clip.mp4");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), video);
        // VID_LW_ plus the file_name extra gives the name the download is saved under; the
        // metadata must be keyed on that exact path for the retriever to find it.
        String downloaded = VideoFileHelper.getLocalwireVideoPath("VID_LW_p77.mp4");
        DataSource source = DataSource.toDataSource(app, Uri.parse(downloaded));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "800000");

        // as the feed's menu starts it: the post id and the video path from "hls" on
        Intent intent = new Intent(app, DownloadService.class).putExtra("file_name", "p77").putExtra("download_url", "hls/77/clip.mp4");
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);

        // The watermarked copy takes the download's name with 1 added before the extension:
        // VID_LW_p77.mp4 becomes VID_LW_p771.mp4.
        File watermarked = new File(VideoFileHelper.getLocalwireVideoPath("VID_LW_p771.mp4"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSession.await(() -> shadowOf(manager).getNotification(5321) != null);
        assertTrue(watermarked.exists());
        assertArrayEquals(video, Files.readAllBytes(watermarked.toPath()));
        assertFalse(new File(downloaded).exists());
        assertTrue(shadowOf(shadowOf(manager).getNotification(5321)).getContentText().toString().contains("Downloaded Successfully"));
    }

    /** A video the server no longer holds ends in the failure notice, not a download left running. */
    @Test
    public void missingVideoEndsInTheFailureNotice() throws Exception {
        TestSession.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class).putExtra("file_name", "p78").putExtra("download_url", "hls/78/gone.mp4");
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestSession.await(() -> shadowOf(manager).getNotification(5321) != null));
        assertTrue(shadowOf(shadowOf(manager).getNotification(5321)).getContentText().toString().contains("Network unstable"));
        // A missing file must still end with the failure message under id 5321, and no
        // notification may be left under id 4321.
        assertNull(shadowOf(manager).getNotification(4321));
    }
}
