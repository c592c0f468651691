package com.moengage.core;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Handles all file manipulation operations in the SDK.
 */
public class MoEFileManager {

    private Context context;

    /**
     * Initializes FileManager class and creates a MoEngage base folder.
     *
     * @param context Caller context.
     */
    public MoEFileManager(Context context) {
        this(context, "");
    }


    /**
     * The base folder and subfolder path are created on every construction. An empty directoryPath
     * makes the path the base folder followed by a trailing slash.
     */
    public MoEFileManager(Context context, String directoryPath) {
        this.context = context;
        createBaseFolderIfRequired(getBaseFolderPath() + "/" + directoryPath);
    }

    private String getBaseFolderPath() {
        return context.getFilesDir().getAbsolutePath() + "/moengage";
    }

    /**
     * Creates MoEngage base folder required to store assets if one does not exist already.
     */
    private void createBaseFolderIfRequired(String path) {
        File baseFolder = new File(path);
        if (!baseFolder.exists()) {
            Logger.verbose("Core_MoEFileManager createBaseFolderIfRequired() : MoEngage base folder does not exist. Will create it.");
            // mkdirs also creates the base folder when it is missing, so a subfolder can be created
            // on a fresh install.
            baseFolder.mkdirs();
        } else {
            Logger.verbose("Core_MoEFileManager createBaseFolderIfRequired() : MoEngage base folder exists. Need not create another one.");
        }
    }

    /**
     * listFiles returns null for a plain file or an unreadable path. In that case the entry itself
     * is deleted. Otherwise its children are removed first, because a directory can only be
     * deleted once it is empty.
     */
    private void deleteRecursively(File directory) {
        File[] allContents = directory.listFiles();
        if (allContents == null) {
            directory.delete();
            return;
        }
        for (File file : allContents) {
            if (file.isDirectory())
                deleteRecursively(file);
            else
                file.delete();
        }
        directory.delete();
    }

    /**
     * Deletes all the contents in the MoEngage folder.
     */
    public void clearBaseFolder() {
        // This removes the moengage folder itself as well as its contents. A later MoEFileManager
        // construction creates it again.
        File baseFolderPath = new File(getBaseFolderPath());
        if (!baseFolderPath.exists())
            return;

        if (baseFolderPath.isDirectory()) {
            deleteRecursively(baseFolderPath);
        }
    }

    public boolean createDirectory(String tag) {
        return new File(getBaseFolderPath() + "/" + tag).mkdir();
    }

    public void deleteDirectory(String tag) {
        deleteRecursively(new File(getBaseFolderPath() + "/" + tag));
    }

    public boolean doesDirectoryExist(String tag) {
        try {
            File inappFolder = new File(getBaseFolderPath() + "/" + tag);
            if (inappFolder.exists())
                return true;

            return false;
        } catch (Exception e) {
            Logger.error("Core_MoEFileManager doesDirectoryExists() : Directory with name " + tag + " does not exist.", e);
            return false;
        }
    }

    public boolean doesFileExist(String directoryTag, String fileName) {
        return new File(getBaseFolderPath() + "/" + directoryTag + "/" + fileName).exists();
    }

    public File getFile(String directoryTag, String fileName) {
        return new File(getBaseFolderPath() + "/" + directoryTag, fileName);
    }

    public String getFilePath(String directoryTag, String fileName) {
        return new File(getBaseFolderPath() + "/" + directoryTag + "/" + fileName).getAbsolutePath();
    }


    /**
     * Saves an input stream as a GIF file.
     *
     * @param directoryTag Directory tag in which the file is saved.
     * @param fileName     Name of the file to be saved.
     * @param inputStream  Input stream to be saved as a GIF file.
     * @return GIF file corresponding to the given input stream.
     */
    public File saveGifFile(String directoryTag, String fileName,
                            InputStream inputStream) {

        File gifFile = null;
        try {
            // createDirectory uses mkdir, so a nested tag needs its parent folders to exist
            // already.
            if (!doesDirectoryExist(directoryTag)) {
                createDirectory(directoryTag);
            }
            byte[] buffer = new byte[1024];
            gifFile = new File(getBaseFolderPath() + "/" + directoryTag + "/" +
                    fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(gifFile);
            int count;
            // Copies in 1 KB chunks until read returns -1. A read of 0 also ends the loop.
            while ((count = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, count);
            }
            // On an exception this close is skipped, and null is returned instead of a partial
            // file.
            fileOutputStream.close();
        } catch (Exception e) {
            Logger.error("Core_MoEFileManager saveGif() : ", e);
            return null;
        }
        return gifFile;
    }

    public void saveImageFile(String directoryTag, String fileName, Bitmap bitmap) {

        if (!doesDirectoryExist(directoryTag)) {
            createDirectory(directoryTag);
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(
                    getBaseFolderPath()
                            + "/"
                            + directoryTag
                            + "/" + fileName);

            // PNG ignores the quality value of 100, so the image is saved without loss.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    fileOutputStream);
        } catch (Exception e) {
            Logger.error("Core_MoEFileManager saveImageFile() : ", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger.error("Core_MoEFileManager saveImageFile() : ", e);
                }
            }
        }

    }

}
