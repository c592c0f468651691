/*
 * Receives a post upload request as JSON in a start intent and, for videos, chooses which file to
 * upload. Files of 7 MB or less upload as they are. Larger ones are re-encoded by a composer with
 * a bitrate capped at 1,000,000; if that reports "failed", a transcode pass runs instead. Every
 * successful path ends in uploadVideo, which hands the smaller of the original and processed files
 * to UploadVideoService and stops this service. initMetadata must run first, because both encoders
 * read metadataRetriever and the transcoder also reads videoDescriptor. A stop intent cancels
 * whichever encoding is running.
 */
package com.beltavia.localwire.videos;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.beltavia.localwire.R;
import com.beltavia.localwire.android.ui.createpost.CompressVideoNotificationOperations;
import com.beltavia.localwire.android.ui.createpost.UploadMediaModel;
import com.beltavia.localwire.commonoperations.PostUploadHelper;
import com.beltavia.localwire.commonoperations.VideoThumbnailCreator;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.profile.upload.NotificationConfig;
import com.beltavia.localwire.profile.upload.PostUploadRequest;
import com.beltavia.localwire.uploadservice.TranscodeOptions;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.EventTracker;
import com.beltavia.localwire.utils.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Future;

public class CompressVideoService extends Service  {


	/**
	 * Holds the composer from the latest compressVideo call. It is assigned only after S()
	 * returns, so the progress size check and the stop action call K() only once it is stored.
	 */
	private e.e.a.f.g_2 mp4Composer;
	/**
	 * Future kept from the transcode start call; the stop action cancels it with interruption
	 * allowed.
	 */
	private Future<Void> transcodeTask;
	/**
	 * Replaced by showCompressNotification on each encoding pass; the callbacks update or cancel
	 * whichever instance is current.
	 */
	private CompressVideoNotificationOperations progressNotification;
	private MediaMetadataRetriever metadataRetriever;
	private ParcelFileDescriptor videoDescriptor;


	/**
	 * Returning null means clients can only start this service with intents, not bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The "upload_request" extra carries a Gson-serialized UploadMediaModel. Without it, or for
	 * non-video types, nothing happens.
	 */
	private void handleUploadRequest(Intent intent) {
		if (intent == null || !intent.hasExtra("upload_request")) {
			return;
		}
		String uploadRequestText = intent.getStringExtra("upload_request");
		UploadMediaModel uploadMediaModel = new com.google.gson.Gson().fromJson(uploadRequestText, UploadMediaModel.class);

		String mediaType = uploadMediaModel.fileType;
		ComposeVideoWrapper composeVideoWrapper = uploadMediaModel.composeVideoWrapper;
		boolean isLocationSelected = uploadMediaModel.markOnMap;
		String postText = uploadMediaModel.postContent;
		String postType = uploadMediaModel.userPostPreference;
		String userId = uploadMediaModel.firstUrl;
		String allTags = uploadMediaModel.tagString;
		Logger.log("Dsdfsfasf_1", "" + composeVideoWrapper);
		if (!TextUtils.isEmpty(mediaType) && mediaType.equalsIgnoreCase("video")) {
			File fileBody = composeVideoWrapper.getCachedFile(this);
			handleVideoFile(fileBody, composeVideoWrapper, isLocationSelected, postText, postType, userId, allTags);
		}
	}

	private void handleVideoFile(File fileBody, ComposeVideoWrapper composeVideoWrapper, boolean isLocationSelected, String postText, String postType, String userId, String allTags) {
		if (fileBody != null && fileBody.exists()) {
			String thumbPath = fileBody.getAbsolutePath();
			// The thumbnail is taken from the original file before any encoding, so every upload
			// path sends the same thumbnail.
			String thumbnail = VideoThumbnailCreator.getInstance().createThumbnail(thumbPath);
			double fileSize = VideoFileHelper.getFileSizeMb(fileBody);

			// Passing the same file twice makes uploadVideo compare it with itself and upload it
			// unchanged.
			if (fileSize <= 7) {
				uploadVideo(fileBody, fileBody, thumbnail, isLocationSelected, postText, postType, userId, true, allTags);
			} else {
				// Loads the metadata and descriptor that compressVideo and a possible transcode
				// fallback both read.
				initMetadata(Uri.parse(composeVideoWrapper.getMediaUri()));
				compressVideo(fileBody, Uri.parse(composeVideoWrapper.getMediaUri()), (result, isCompressed) -> {
					if (isCompressed) {
						File compressedFileBody = (File) result;
						uploadVideo(fileBody, compressedFileBody, thumbnail, isLocationSelected, postText, postType, userId, false, allTags);
					} else {
						String msgErr = result.toString();
						if (msgErr.equalsIgnoreCase("failed")) {
							// Compression did not shrink the file, fall back to transcoding
							Logger.log("FileSize-->", "" + VideoFileHelper.getFileSizeMb(fileBody));
							transcodeVideo(fileBody, Uri.parse(composeVideoWrapper.getMediaUri()), (transCodeResult, isTransCoded) -> {
								// Success uploads the smaller file. Failure or cancellation
								// uploads the original with fromOnError set.
								if (isTransCoded) {
									File transCodedFile = (File) transCodeResult;
									Logger.log("FileSize-->", "" + VideoFileHelper.getFileSizeMb(transCodedFile));
									uploadVideo(fileBody, transCodedFile, thumbnail, isLocationSelected, postText, postType, userId, false, allTags);
								} else {
									uploadVideo(fileBody, fileBody, thumbnail, isLocationSelected, postText, postType, userId, true, allTags);
								}
							});
						}
					}

				});
			}
		} else {
			AppUtils.showToastBottom(this, "Unable to upload this file.");
		}
	}

	/**
	 * Writes to a fresh LW_<millis>.mp4 under .LocalWire/Temp_Videos on external storage. If
	 * creating that file fails, it reports the original as a success, so the caller uploads the
	 * original.
	 */
	private void compressVideo(File fileBody, Uri videoUri, ResultCallback l2) {
		if (fileBody != null) {
			Logger.log("filelelelel->3", VideoFileHelper.getFileSizeMb(fileBody) + "--");
			File baseFolderPath = new File(Environment.getExternalStorageDirectory(),
					File.separator + ".LocalWire/Temp_Videos/");
			final File theNewFile;
			try {
				baseFolderPath.mkdirs();

				theNewFile = new File(baseFolderPath.getAbsolutePath() + "/LW_" + System.currentTimeMillis() + ".mp4");


				// Either branch leaves the new name pointing at a path the composer writes to: an
				// empty file if it was absent, nothing if it existed.
				if (!theNewFile.exists()) {
					theNewFile.createNewFile();
				}else{
					theNewFile.delete();
				}

				Logger.log("file_path", theNewFile.getName() + "=====" + theNewFile.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
				l2.onResult(fileBody, true);
				return;
			}

			showCompressNotification();

			String bitRate = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
			e.e.a.f.g_2 composer = new e.e.a.f.g_2(fileBody.getPath(), theNewFile.getAbsolutePath());
			composer.L(e.e.a.a.PRESERVE_ASPECT_FIT);
			// The value passed to T is the source bitrate capped at 1,000,000. For example,
			// 4,500,000 becomes 1,000,000, 600,000 stays 600,000, and a missing value gives
			// 1,000,000.
			composer.T(bitRate == null ? 1000 * 1000 : Math.min(Integer.parseInt(bitRate), 1000 * 1000));

			composer.Q(new e.e.a.f.g_2.c_2() {

				@Override
				public void a(double progress) {
					Logger.log("Mp4Composer->", "onProgress " + VideoFileHelper.getFileSizeMb(theNewFile) + "--"+VideoFileHelper.getFileSizeMb(fileBody));
					// Once the partial output is as large as the source, compression cannot shrink
					// it. K() is called and "failed" is reported, which triggers the transcode
					// fallback. The check does nothing until mp4Composer is assigned.
					if (VideoFileHelper.getFileSizeMb(theNewFile) >= VideoFileHelper.getFileSizeMb(fileBody)) {
						if (mp4Composer != null) {
							mp4Composer.K();
							l2.onResult("failed",false);
						}
					}
					progressNotification.updateProgress(progress);
				}

				@Override
				public void b() {
					// Reports the composed file as a success, so handleVideoFile uploads the
					// smaller of it and the original.
					l2.onResult(theNewFile, true);
					Logger.log("Mp4Composer->", "completed " + VideoFileHelper.getFileSizeMb(theNewFile));
					progressNotification.cancelNotification();

				}

				@Override
				public void c() {
					// "cancel" is ignored by handleVideoFile.
					l2.onResult("cancel", false);
					Logger.log("Mp4Composer->", "onCanceled ");
					progressNotification.cancelNotification();
				}

				@Override
				public void d(Exception exception) {
					// "failed" makes handleVideoFile try transcoding.
					l2.onResult("failed", false);
					Logger.log("Mp4Composer->", "onFailed ");
					progressNotification.cancelNotification();
				}

			});
			composer.S();
			mp4Composer = composer;
		}
	}

	/**
	 * Builds a new notification object on each call, so an earlier pass's notification is no
	 * longer referenced once a later pass starts.
	 */
	private void showCompressNotification() {
		Logger.info("CompressVideoService", "sendNotification");
		NotificationConfig notificationConfig = new NotificationConfig();
		notificationConfig.setIconResourceID(R.drawable.ic_launcher);
		notificationConfig.setTitle(getString(R.string.app_name));
		notificationConfig.setMessage("Compressing, please don't close app");
		notificationConfig.setCompleted("Done");
		notificationConfig.setError("Network unstable, please check the progress or try again.");
		notificationConfig.setAutoClearOnSuccess(false);
		progressNotification = new CompressVideoNotificationOperations(this, this, notificationConfig);

		progressNotification.showNotification(100);
	}

	/**
	 * On FileNotFoundException the trace is printed and videoDescriptor keeps its previous value.
	 */
	private void initMetadata(Uri videoUri) {
		metadataRetriever = new MediaMetadataRetriever();
		metadataRetriever.setDataSource(this, videoUri);
		ContentResolver resolver = getContentResolver();
		try {
			videoDescriptor = resolver.openFileDescriptor(videoUri, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * fromOnError marks the paths where the original is sent without processing. The smaller of
	 * the two files is chosen, and a tie keeps the processed file. A file over 50 MB on those
	 * paths only shows a toast, and the upload still starts. The request is serialized under the
	 * same "upload_request" extra key this service reads.
	 */
	private void uploadVideo(File originalFileBody, File fileBody,
							 String thumbnail, boolean isLocationSelected, String postText, String postType, String userId, boolean fromOnError, String allTags) {
		Logger.log("FileSizesss", VideoFileHelper.getFileSizeMb(fileBody) + "---" + VideoFileHelper.getFileSizeMb(originalFileBody));

		// Upload whichever of the two files is smaller
		if (VideoFileHelper.getFileSizeMb(fileBody) <= VideoFileHelper.getFileSizeMb(originalFileBody)) {
			fileBody = fileBody;
		} else {
			fileBody = originalFileBody;
		}

		if (fromOnError && VideoFileHelper.getFileSizeMb(fileBody) > 50) {
			AppUtils.showToastBottom(this, "Sorry, We are unable to upload the video");
		}
		PostUploadRequest request = PostUploadHelper.getInstance().buildVideoUploadTask(this, isLocationSelected, postText, postType, userId, fileBody.getAbsolutePath(), allTags, thumbnail);
		Intent intent = new Intent(this, UploadVideoService.class);
		intent.putExtra("upload_request", new com.google.gson.GsonBuilder().create().toJson(request, new com.google.gson.reflect.TypeToken<PostUploadRequest>() {
		}.getType()));
		ContextCompat.startForegroundService(this, intent);
		if (progressNotification != null) {
			progressNotification.cancelNotification();
		}
		// Stops this service after handing off the upload, whichever path led here.
		stopSelf();
	}

	/**
	 * The time parameter is the input file. Transcoding runs only when width exceeds 720 or
	 * bitrate exceeds 1,000,000. For example, a 640-wide video at 800,000 bps is reported back
	 * unchanged as a success.
	 */
	private void transcodeVideo(File time, Uri videoUri, ResultCallback l) {
		if (time != null) {
			Logger.log("CompressVideoService", "videoCompressionOperations-->" + videoUri);

			int width = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			String bitRate = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
			int bitrate = bitRate == null ? 0 : Integer.parseInt(bitRate);
			if (width > 720 || bitrate > 1000 * 1000) {
				final File newFile;
				File baseFolderPath = new File(Environment.getExternalStorageDirectory(),
						File.separator + ".LocalWire/Temp_Videos/");

				// On failure this returns without calling l, so no upload starts from this pass.
				try {
					baseFolderPath.mkdirs();

					newFile = new File(baseFolderPath.getAbsolutePath() + "/LW_" + System.currentTimeMillis() + ".mp4");
					if (!newFile.exists()) {
						newFile.createNewFile();
					}else{
						newFile.delete();
					}

				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
					return;
				}

				showCompressNotification();

				try {

					FileDescriptor fileDescriptor = videoDescriptor.getFileDescriptor();

					// A missing bitrate counts as 0 for the test above but targets 1,000,000 here.
					int targetBitrate = bitRate == null ? 1000 * 1000 : Math.min(bitrate, 1000 * 1000);
					Logger.log("Transacoding_file", "transcoding into " + newFile + "------>" + targetBitrate);
					// Only the returned Future is kept, in transcodeTask, for the stop action.
					transcodeTask = k.d.a.a.a().b(fileDescriptor, newFile.getAbsolutePath(),
							new TranscodeOptions(targetBitrate), new k.d.a.a.c_2() {
								@Override
								public void a(double progress) {
									Log.d("Transacoding_file", "onTranscodeProgress" + progress);
									// Update the notification with the progress value
									progressNotification.updateProgress(progress);
								}

								@Override
								public void b() {
									// Transcode canceled
									Logger.log("Transacoding_file", "onTranscodeCanceled");
									// Both "cancel" and "failed" lead handleVideoFile to upload
									// the original file.
									l.onResult("cancel", false);
									progressNotification.cancelNotification();
								}

								@Override
								public void c() {
									// Transcode complete
									l.onResult(newFile, true);
									progressNotification.cancelNotification();

								}

								@Override
								public void d(Exception exception) {
									// Transcode failed
									Logger.log("Transacoding_file", "onTranscodeFailed" + exception.getMessage());
									l.onResult("failed", false);
									progressNotification.cancelNotification();
								}
							});

				} catch (Exception e) {
					Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
					l.onResult("failed", false);
				}

			} else {
				l.onResult(time, true);
			}

		}
	}


	@Override
	public void onCreate() {
		super.onCreate();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("CompressVideoService", "onStartCommand" + intent.getAction());
		EventTracker.getInstance().trackEvent("onStartCommand");
		// The start action begins the pipeline. The stop action, sent by
		// NotificationActionReceiver, stops the service and cancels any running composer and
		// transcode task.
		if (intent.getAction().equals("com.beltavia.localwire.compressservice.action.start")) {
			handleUploadRequest(intent);
		} else if (intent.getAction().equals("com.beltavia.localwire.compressservice.action.stop")) {
			stopSelf();
			stopForeground(true);
			if(mp4Composer != null){
				mp4Composer.K();
			}
			if(transcodeTask != null){
				transcodeTask.cancel(true);
			}
		}
		// START_NOT_STICKY tells Android not to recreate the service after its process is killed
		// unless intents are pending.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		Logger.info("CompressVideoService", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		Logger.info("CompressVideoService", "onTaskRemoved");
	}

}
