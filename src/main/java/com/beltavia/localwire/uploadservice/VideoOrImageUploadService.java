package com.beltavia.localwire.uploadservice;

/**
 * Where a new post's images go up; the upload itself is UploadService's.
 */
public class VideoOrImageUploadService extends UploadService {
}
