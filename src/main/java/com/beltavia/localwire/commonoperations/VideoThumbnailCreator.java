/*
 * Makes a JPEG thumbnail from a video file and returns the path it was written to. The .LocalWire
 * folder on external storage is created if absent. The image is then written to the path
 * VideoFileHelper gives for a fixed file name, and each call passes that same name.
 */
package com.beltavia.localwire.commonoperations;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import com.beltavia.localwire.videos.VideoFileHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class VideoThumbnailCreator {


    private static final VideoThumbnailCreator INSTANCE = new VideoThumbnailCreator();

    private VideoThumbnailCreator() {

    }

    public static VideoThumbnailCreator getInstance() {
        return INSTANCE;
    }


    public String createThumbnail(String path) {

        String outPhoto = null;

        try {
            // MINI_KIND asks for a reduced-size frame. If no frame can be read the bitmap is null,
            // and the compress call below then fails into the catch.
            Bitmap mBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            File photo = new File(Environment.getExternalStorageDirectory(), ".LocalWire");
            if (!photo.exists()) {
                photo.mkdir();
            }
            photo = new File(VideoFileHelper.getTempThumbnailPath("lw_video_thumb.jpg"));
            outPhoto = photo.getPath();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 gives maximum JPEG quality, and the whole image is buffered in memory
            // before it is written.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            FileOutputStream outputStream = new FileOutputStream(photo.getPath());

            outputStream.write(byteArray);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outPhoto;
    }
}
