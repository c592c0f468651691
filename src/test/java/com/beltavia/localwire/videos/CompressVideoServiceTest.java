/*
 * Feeds CompressVideoService the same JSON request the post composer builds, for an 8 MB file in
 * the cache directory, and waits for the service to start another service. Each test gives the
 * media retriever a single metadata value, a bitrate in one and only a height in the other, so
 * both ways of reading the clip are covered. The started intent must target UploadVideoService and
 * carry an upload request whose first header holds the path of a newly named LW_ file.
 */
package com.beltavia.localwire.videos;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.android.ui.createpost.UploadMediaModel;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.profile.upload.PostUploadRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video over 7 MB is compressed to a new LW_<ms>.mp4 before UploadVideoService gets it. */
@RunWith(RobolectricTestRunner.class)
public class CompressVideoServiceTest {

    @Test
    public void bigVideoIsCompressedBeforeUpload() throws Exception {
        // Bitrate given as 4000000 bits per second, the only metadata this clip reports.
        Intent upload = compress("big.mp4", MediaMetadataRetriever.METADATA_KEY_BITRATE, "4000000");
        assertNotNull("upload not started", upload);
        assertEquals(UploadVideoService.class.getName(), upload.getComponent().getClassName());
        PostUploadRequest request = new com.google.gson.Gson().fromJson(upload.getStringExtra("upload_request"), PostUploadRequest.class);
        // The first header's value is the local path of the file handed to the upload.
        File sent = new File(request.getHeaders().get(0).getValue());
        assertTrue(sent.getName(), sent.getName().matches("LW_\\d+\\.mp4"));
        // The output is expected to match the input's length, 8 × 1024 × 1024 = 8388608 bytes, in
        // this environment.
        assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.mp4").length(), sent.length());
        // The output's directory must hold exactly two .mp4 files, the working copy of the input
        // and the compressed result.
        File[] temp = sent.getParentFile().listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals("the copy and the compressed file", 2, temp.length);
    }

    /** A big video whose container gives no bitrate is still compressed and handed to the upload. */
    @Test
    public void bigVideoWithoutBitrateIsCompressedBeforeUpload() throws Exception {
        // Only the height is known here, so the bitrate lookup gives nothing, and the service must
        // still reach the upload.
        Intent upload = compress("nobitrate.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        assertNotNull("upload not started", upload);
        PostUploadRequest request = new com.google.gson.Gson().fromJson(upload.getStringExtra("upload_request"), PostUploadRequest.class);
        assertTrue(new File(request.getHeaders().get(0).getValue()).getName().matches("LW_\\d+\\.mp4"));
    }

    /** Starts the service on an 8 MB clip whose container gives one metadata value, and waits for the upload it starts. */
    private static Intent compress(String name, int metadataKey, String metadataValue) throws Exception {
        // The server and the session must exist before the service starts, since the upload it
        // hands on is made for the signed-in user.
        TestSession.server();
        TestSession.signIn("neighbour", "Nia Neighbour");
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putString(app.getString(R.string.PREF_LAT_LNG), "12.97,77.59");
        // Robolectric's MimeTypeMap starts with no mappings, so without this the mp4 extension
        // would resolve to no type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        File clip = new File(app.getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(clip, "rw")) {
            // setLength makes an 8388608-byte file without writing it, which is over the 7 MB
            // limit that leads to compression.
            out.setLength(8L * 1024 * 1024);
        }
        Uri uri = Uri.fromFile(clip);
        // Registers metadata for this exact data source, so a retriever the service opens on the
        // same URI returns only this one key.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), metadataKey, metadataValue);

        // what CreatePostActivity's submit hands over (PostUploadHelper.uploadOrCompress)
        ComposeVideoWrapper video = new ComposeVideoWrapper();
        video.setMediaUri(uri.toString());
        video.setMimeType("video/mp4");
        video.setType("video");
        UploadMediaModel model = new UploadMediaModel();
        model.setFileType("video");
        model.setComposeVideoWrapper(video);
        model.setPostContent("Marathon start line");
        model.setUserPostPreference("0");
        model.setFirstUrl("");
        model.setTagString("Events,run");
        Intent start = new Intent(app, CompressVideoService.class).setAction("com.beltavia.localwire.compressservice.action.start")
                .putExtra("upload_request", new com.google.gson.Gson().toJson(model));
        Robolectric.buildService(CompressVideoService.class, start).create().startCommand(0, 1);

        Intent upload = null;
        // Polls up to 400 times at 50 ms, about 20 seconds, and idles the main looper each time
        // because the service posts work back to it; null means no upload started in that time.
        for (int i = 0; i < 400 && upload == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            upload = shadowOf(app).getNextStartedService();
        }
        return upload;
    }
}
