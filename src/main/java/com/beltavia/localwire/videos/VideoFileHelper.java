/*
 * Creates and cleans the app's folders under external storage and copies video data into them.
 * Content URIs are copied either into a temp file with a timestamp in its name or into a named
 * file in the compressor temp folder. A file can also be cut into 1 MiB part files.
 * deleteExpiredTempVideos reads each temp video's "LW_" timestamp name to find old files, and
 * clearTempDirs empties both temp folders completely.
 */
package com.beltavia.localwire.videos;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.beltavia.localwire.utils.DateUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class VideoFileHelper {
    /**
     * mkdirs also creates any missing parent folders. For a folder that already exists it just
     * returns false, so repeated calls do no harm.
     */
    public static void ensureVideoCompressorDirs() {
        new File(Environment.getExternalStorageDirectory(), File.separator + "VideoCompressor").mkdirs();
        new File(Environment.getExternalStorageDirectory(), File.separator + "VideoCompressor/Compressed Videos/").mkdirs();
        new File(Environment.getExternalStorageDirectory(), File.separator + "VideoCompressor/Temp/").mkdirs();
    }

    /**
     * This creates .LocalWire, which getTempVideoPath, getTempThumbnailPath and buildTempVideoPath
     * need, because their mkdir calls create only the last folder level.
     */
    public static void ensureLocalWireDirs() {
        new File(Environment.getExternalStorageDirectory(), File.separator + ".LocalWire").mkdirs();
        new File(Environment.getExternalStorageDirectory(), File.separator + ".LocalWire/Temp_Videos/").mkdirs();

    }

    /**
     * Only the direct entries of dir are deleted. A subfolder that still holds files is left in
     * place, because File.delete cannot remove a non-empty directory. A path that is not a
     * directory, or a folder whose list comes back null, is skipped.
     */
    private static void deleteDirContents(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    new File(dir, child).delete();
                }
            }
        }
    }

    public static void clearTempDirs() {
        deleteDirContents(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + ".LocalWire/Temp_Videos/"));
        deleteDirContents(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + ".LocalWire/Temp_thumbnails/"));
    }

    /**
     * Unlike the temp getters, this uses mkdirs under its own "Localwire Videos" root, so it works
     * even when no other folder exists. fileName is appended as given.
     */
    public static String getLocalwireVideoPath(String fileName) {
        File localVideoDirectory = new File(Environment.getExternalStorageDirectory(), File.separator + "Localwire Videos/");
        if (!localVideoDirectory.exists()) {
            localVideoDirectory.mkdirs();
        }
        return localVideoDirectory.getAbsoluteFile() + File.separator + fileName;
    }

    /**
     * A temp video's age comes from the timestamp in its own name, not from file metadata, so only
     * names built by buildTempVideoPath are aged this way.
     */
    public static void deleteExpiredTempVideos() {
        File tempDirectory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + ".LocalWire/Temp_Videos/");
        if (tempDirectory.exists()) {
            File[] savedTempVideos = tempDirectory.listFiles();
            Log.d("AfterHour", "Size: " + savedTempVideos.length);
            for (File savedVideo : savedTempVideos) {
                if (savedVideo != null && savedVideo.exists()) {
                    String fName = savedVideo.getName();
                    if (!TextUtils.isEmpty(fName)) {
                        // Temp names are "LW_" followed by a 13-digit millisecond timestamp
                        String milliSeconds = fName.substring(3, 16);
                        if (!TextUtils.isEmpty(milliSeconds)) {
                            if (milliSeconds.length() == 13) {
                                Long noOfDays = DateUtils.getDaysSince(Long.parseLong(milliSeconds));
                                Log.d("AfterHour", "" + noOfDays);
                                // The file is removed once DateUtils.getDaysSince reports one day
                                // or more for the timestamp in its name.
                                if (noOfDays >= 1) {
                                    savedVideo.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * mkdir creates only Temp_Videos itself, so the returned path can be used only when .LocalWire
     * already exists.
     */
    public static String getTempVideoPath(String fileName) {
        File tempDirectory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + ".LocalWire/Temp_Videos/");
        if (!tempDirectory.exists()) {
            tempDirectory.mkdir();
        }
        return tempDirectory.getAbsolutePath() + "/" + fileName;
    }

    /**
     * Both divisions are done in double, so nothing is truncated. For example, 5,242,880 bytes
     * becomes 5120 KB and then 5.0 MB, and 1,572,864 bytes gives 1.5.
     */
    public static Double getFileSizeMb(File file) {
        return (Double.valueOf(file.length()) / 1024) / 1024;
    }

    /**
     * The name is "LW_" plus System.currentTimeMillis(), a 13-digit millisecond count.
     * deleteExpiredTempVideos reads exactly these digits back with substring(3, 16).
     */
    private static String buildTempVideoPath(String mimeType) {
        File tempDirectory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + ".LocalWire/Temp_Videos/");
        if (!tempDirectory.exists()) {
            tempDirectory.mkdir();
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        // MimeTypeMap gives no extension for an unknown type, and that case falls back to mp4. A
        // type such as "video/mp4" maps to "mp4".
        if (TextUtils.isEmpty(ext)) {
            ext = "mp4";
        }
        return tempDirectory.getAbsolutePath() + "/LW_" + System.currentTimeMillis() + "." + ext;
    }

    public static String getTempThumbnailPath(String fileName) {
        File thumbnailDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + ".LocalWire/Temp_thumbnails/");
        if (!thumbnailDir.exists()) {
            thumbnailDir.mkdir();
        }
        return thumbnailDir.getAbsolutePath() + "/" + fileName;
    }

    /**
     * Copies the URI's content into a new temp video file in reads of up to 1 KB and returns that
     * file. An IOException is only logged. The result is null if the stream could not be opened,
     * and otherwise it is the file holding whatever was written before the error.
     */
    public static File copyUriToTempVideo(Context context, Uri fileUri, String mimeType) {
        InputStream in = null;
        FileOutputStream out = null;
        File videoFile = null;
        try {
            in = context.getContentResolver().openInputStream(fileUri);
            videoFile = new File(VideoFileHelper.buildTempVideoPath(mimeType));
            out = new FileOutputStream(videoFile, false);

            byte[] buffer = new byte[1024];

            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            out.flush();
        } catch (IOException e) {
            Log.e("FileUtils", "", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("FileUtils", "", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("FileUtils", "", e);
                }
            }
        }

        return videoFile;
    }

    /**
     * Uses the same copy loop as copyUriToTempVideo, but the target is fileName inside
     * VideoCompressor/Temp/. An existing file with that name is overwritten, because the stream
     * opens with append set to false.
     */
    public static File copyUriToFile(String fileName, Context context, Uri fileUri) {
        InputStream in = null;
        FileOutputStream out = null;
        File videoFile = null;
        try {
            in = context.getContentResolver().openInputStream(fileUri);
            String mFilepath = Environment.getExternalStorageDirectory().getPath() + File.separator + "VideoCompressor/Temp/";
            File file = new File(mFilepath);
            if (!file.exists()) {
                // mkdir creates only Temp, so VideoCompressor must already exist;
                // ensureVideoCompressorDirs creates it.
                file.mkdir();
            }
            videoFile = new File(file, fileName);

            out = new FileOutputStream(videoFile, false);

            byte[] buffer = new byte[1024];

            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            out.flush();
        } catch (IOException e) {
            Log.e("FileUtils", "", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("FileUtils", "", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("FileUtils", "", e);
                }
            }
        }

        return videoFile;
    }

    /**
     * Reads the file in 1 MiB blocks and writes each block to its own part file in the same
     * folder, then returns the parts in order with their byte counts. A 2,621,440-byte file
     * normally gives parts of 1,048,576, 1,048,576 and 524,288 bytes. An empty file gives an empty
     * list, and an IOException returns the parts finished before it.
     */
    public static ArrayList<FilesObj> splitFileIntoChunks(File file) {
        ArrayList<FilesObj> fileArraylist = new ArrayList<>();
        int chunkSize = 1024 * 1024;
        byte[] buffer = new byte[chunkSize];
        String fileNameWithOutExt = file.getName();

        try (FileInputStream fis = new FileInputStream(file);
             BufferedInputStream bis = new BufferedInputStream(fis)) {
            int bytesAmount = 0;
            int part = 1;
            while ((bytesAmount = bis.read(buffer)) > 0) {
                // Each part name is the full file name, extension included, plus a three-digit
                // counter. For example, clip.mp4 becomes clip.mp4.001, then clip.mp4.002.
                String filePartName = String.format("%s.%03d",
                        fileNameWithOutExt, part++);
                File newFile = new File(file.getParent(), filePartName);
                try (FileOutputStream out = new FileOutputStream(newFile)) {
                    FilesObj filesObj = new FilesObj();
                    Log.d("ByteAmount", bytesAmount + "====" + buffer);
                    // Only bytesAmount bytes are written, so leftover bytes from an earlier read
                    // in the reused buffer never reach the shorter last part.
                    out.write(buffer, 0, bytesAmount);
                    filesObj.setFile(newFile);
                    filesObj.setSize(bytesAmount);
                    fileArraylist.add(filesObj);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileArraylist;
    }
}
