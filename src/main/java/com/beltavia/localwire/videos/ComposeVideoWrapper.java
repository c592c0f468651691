/*
 * Holds a media URI string, a MIME type and a type label, and answers questions about that media.
 * It finds the MIME type from the ContentResolver or the file extension, and falls back to the
 * metadata retriever. It can also return a frame bitmap, the byte size, and a temp copy through
 * VideoFileHelper when the type is "video". The retriever is created once in the constructor;
 * extractMimeType and getFrameBitmap point it at mediaUri on every call, so mediaUri must be set
 * first. equals and hashCode both cover all four fields.
 */
package com.beltavia.localwire.videos;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

public class ComposeVideoWrapper {
    public String mediaUri;
    public String mimeType;
    /**
     * Shared by extractMimeType and getFrameBitmap; each of them resets its data source before
     * reading.
     */
    public MediaMetadataRetriever retriever;
    public String type;

    public ComposeVideoWrapper() {
        retriever = new MediaMetadataRetriever();
    }

    /**
     * equals calls this on the other object, so a subclass can override it to refuse equality with
     * plain instances and keep equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ComposeVideoWrapper;
    }

    public String getVideoHeight(Context context) {


        // Works on its own local retriever, so the shared field keeps whatever source it had; the
        // result is the height as a string, or null when the metadata has none.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        retriever.setDataSource(context, Uri.parse(mediaUri));

            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

        return height;
    }

    public String getMediaUri() {
        return this.mediaUri;
    }

    /**
     * Content URIs ask the ContentResolver. File URIs map the extension of the last path segment,
     * so "clip.mp4" gives "mp4" and then "video/mp4". Any other scheme, or an unknown extension,
     * returns null.
     */
    public String resolveMimeType(Context context) {
        if ("content".equals(Uri.parse(mediaUri).getScheme())) {
            return context.getContentResolver().getType(Uri.parse(mediaUri));
        }
        if ("file".equals(Uri.parse(mediaUri).getScheme())) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.parse(mediaUri).getLastPathSegment());
            if (extension != null) {
                return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        return null;
    }

   public String getMimeType() {
        return this.mimeType;
    }

    /**
     * Fields are compared in the order mediaUri, mimeType, retriever, type; a field that is null
     * on one side matches only null on the other.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ComposeVideoWrapper)) {
            return false;
        }
        ComposeVideoWrapper other = (ComposeVideoWrapper) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String this$mediaUri = getMediaUri();
        String other$mediaUri = other.getMediaUri();
        if (this$mediaUri != null) {
            if (!this$mediaUri.equals(other$mediaUri)) {
                return false;
            }
        } else if (other$mediaUri != null) {
            return false;
        }
        String this$mimeType = getMimeType();
        String other$mimeType = other.getMimeType();
        if (this$mimeType != null) {
            if (!this$mimeType.equals(other$mimeType)) {
                return false;
            }
        } else if (other$mimeType != null) {
            return false;
        }
        MediaMetadataRetriever this$retriever = getRetriever();
        MediaMetadataRetriever other$retriever = other.getRetriever();
        if (this$retriever != null) {
            if (!this$retriever.equals(other$retriever)) {
                return false;
            }
        } else if (other$retriever != null) {
            return false;
        }
        String this$type = getType();
        String other$type = other.getType();
        if (this$type != null) {
            if (!this$type.equals(other$type)) {
                return false;
            }
        } else if (other$type != null) {
            return false;
        }

        return true;
    }

    /**
     * The retriever is tried only when the URI route gives null or an empty string. A
     * RuntimeException from it, such as the IllegalArgumentException setDataSource throws for a
     * source it cannot open, is printed, and the first result is returned unchanged.
     */
    public String resolveMimeTypeSafely(final Context context) {

        String mimeType = resolveMimeType(context);
        if (TextUtils.isEmpty(mimeType)) {
            try {
                mimeType = extractMimeType(context);
            } catch (final RuntimeException e) {
                e.printStackTrace();
            }
        }
        return mimeType;
    }

    /**
     * Resets the shared retriever to mediaUri each time, replacing any source set earlier.
     */
    public String extractMimeType(final Context context) {

        setDataSource(context, Uri.parse(this.mediaUri));

        return this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
    }

    public Bitmap getFrameBitmap(Context context) {
        setDataSource(context, Uri.parse(mediaUri));


        // getFrameAtTime with no argument returns a representative frame, or null when none can be
        // decoded.
        return retriever.getFrameAtTime();
    }

    /**
     * Each field is folded in as result * 59 plus its hash, with 43 standing for null, so equal
     * objects hash alike. With all four fields null: 1*59+43=102, then 6061, then 357642, then
     * 21100921.
     */
    public int hashCode() {
        int result = 1;
        String $mediaUri = getMediaUri();
        result = result * 59 + ($mediaUri == null ? 43 : $mediaUri.hashCode());
        String $mimeType = getMimeType();
        result = result * 59 + ($mimeType == null ? 43 : $mimeType.hashCode());
        MediaMetadataRetriever $retriever = getRetriever();
        result = result * 59 + ($retriever == null ? 43 : $retriever.hashCode());
        String $type = getType();
        result = result * 59 + ($type == null ? 43 : $type.hashCode());

        return result;
    }

    public MediaMetadataRetriever getRetriever() {
        return this.retriever;
    }

    /**
     * Uses the uri argument, not mediaUri. A file URI reads the length from disk; a missing file
     * gives File.length() 0, which is not -1, so 0 is returned. Any other URI queries the
     * ContentResolver for OpenableColumns.SIZE from the first row, and a null cursor gives 0.
     */
    public long getFileSize(Context context, Uri uri) {
        long videoSize = -1;
        if ("file".equals(uri.getScheme())) {
            videoSize = new File(uri.getPath()).length();
        }
        if (videoSize != -1) {
            return videoSize;
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return 0;
        }
        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
        cursor.moveToFirst();
        videoSize = cursor.getLong(sizeIndex);
        cursor.close();
        return videoSize;
    }

   public String getType() {
        return this.type;
    }

    /**
     * type must be non-null. Only a type equal to "video", ignoring case, is copied, using the
     * stored mimeType after the helper's directories are ensured; any other type returns null.
     */
    public File getCachedFile(Context context) {
        if (type.equalsIgnoreCase("video")) {
            VideoFileHelper.ensureLocalWireDirs();
            return VideoFileHelper.copyUriToTempVideo(context, Uri.parse(mediaUri), mimeType);
        }
        return null;
    }

    public void setDataSource(Context context,Uri uri)
    {
        this.retriever.setDataSource(context,uri);
    }
    public void setMediaUri( String mediaUri) {
        this.mediaUri = mediaUri;
    }

   public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }


    public void setType(String type) {
        this.type = type;
    }

    public String toString() {
        return "ComposeVideoWrapper(mediaUri=" + getMediaUri() + ", mimeType=" + getMimeType() + ", retriever=" + getRetriever() + ", type=" + getType() + ")";
    }
}
