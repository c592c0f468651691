/*
 * Compose screen for a new post. The user types text with people suggestions and hashtag
 * colouring, and may attach up to five images (from the gallery, the camera plus a crop step, or
 * shared intents) or one mp4 video; a link preview is offered only while nothing is attached.
 * onCreate binds views, builds widgets in initViews, then handles an incoming ACTION_SEND or
 * ACTION_SEND_MULTIPLE intent, on Android M and later only after permissions are granted. Picked
 * media comes back through onActivityResult: images go into selectedImagePaths via addImagePath or
 * setImages, and videos go to handleVideoUri. Every text edit posts a message to messageHandler,
 * which loads or resets the link preview according to canPost.
 */
package com.beltavia.localwire.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.commonoperations.LinkPreviewOperations;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.database.PeopleDbHelper;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.locationservices.TrackingService;
import com.beltavia.localwire.myphotoview.PhotoView;
import com.beltavia.localwire.ppltagging.MentionTokenizer;
import com.beltavia.localwire.ppltagging.MyAutoCompleteTextView;
import com.beltavia.localwire.ppltagging.PeopleSuggestionAdapter;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.widget.crouton.CroutonStyle;
import com.beltavia.localwire.hashtag.helper.HashTagHelper;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.CustomImageView;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NetworkUtils;
import com.beltavia.localwire.utils.NumberFormatter;
import com.beltavia.localwire.videos.ComposeVideoWrapper;
import com.solbeto.telegramgallery.GalleryActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import external.common.android.permissions.PermissionCallback;
import external.common.android.permissions.PermissionHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NewPostScreenOld extends FragmentActivity implements
		View.OnClickListener 
{

	/**
	 * Shown in image mode and hidden in video mode by setMediaMode.
	 */
	@Bind(R.id.imagesContainer)
	HorizontalScrollView imagesContainer;
	/**
	 * Set to "video" by handleVideoUri; canPost treats a case-insensitive "video" as blocking link
	 * previews.
	 */
	private String mediaType = null;

	/**
	 * Request code for the video picker; pickVideo acts only when given this value.
	 */
	private static final int REQUEST_VIDEO = 10002;

	/**
	 * Points at the live screen from onCreate until the user confirms Discard in confirmDiscard.
	 */
	public static NewPostScreenOld instance;
	MyButton submitButton;
	PermissionHelper permissionHelper;
	MyAutoCompleteTextView contentEditText;
	Intent intent;
	/**
	 * Written by the global layout listener: the measured keypad height when it exceeds 150 px,
	 * otherwise 0.
	 */
	int keyboardHeight;
	ImageView markOnMapView, gridGalleryButton, cameraButton;
	LinearLayout imagesHolder;
	RelativeLayout backLayout;
	MyTextview titleText, selectedLocationText, infoText;
	private ComposeVideoWrapper videoHelper;
	/**
	 * Absolute path of the file the camera writes into; saved under "lw_capture_file" in the
	 * persistable save path.
	 */
	String capturePath;
	@Bind(R.id.iv_video)
	ImageView ivVideo;

	@Bind(R.id.imv_video)
	CustomImageView imvVideo;
	@Bind(R.id.imv_video_play)
	CustomImageView imvVideoPlay;
	private int chooserType;
	private String mediaPath;
	@Bind(R.id.frame_video)
	LinearLayout frameVideo;
	RelativeLayout imageLayout;
	@Bind(R.id.frame_link_preview)
	FrameLayout frameLinkPreview;
	private LinkPreviewOperations linkPreview;
	/**
	 * Null until the first image is attached, and capped at five by addImagePath and openGallery.
	 * Entry i matches the i-th preview view in imagesHolder, which the close buttons rely on.
	 * setImages stores the list it receives rather than a copy.
	 */
	private List<String> selectedImagePaths;
	private HashTagHelper hashTagHelper;
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (linkPreview != null) {
				if (canPost()) {
					// The preview needs more than ten characters after trimming. For example, "see
					// this" has 8 characters, so no preview is loaded and any progress is hidden.
					if (contentEditText.getText().toString().trim().length() > 10
							&& !linkPreview.isPreviewShowing()
							&& !linkPreview.isCanceld()) {
						// A preview is loaded only when at least one URL is extracted, and the
						// whole text is passed, not just the URL.
						ArrayList<String> urlstrings = NumberFormatter
								.extractUrls(contentEditText.getText().toString());
						if (urlstrings != null & urlstrings.size() > 0) {
							imageLayout.setVisibility(View.VISIBLE);
							linkPreview.loadPreview(contentEditText.getText()
									.toString());
						}
					} else {
						linkPreview.hideProgress();
					}
				} else {
					// Once images or a video are attached, any link preview is reset.
					linkPreview.reset();
				}
			}
		}
	};

	/**
	 * Called from afterTextChanged, so each edit re-evaluates the link preview through
	 * messageHandler.
	 */
	private void requestUpdate() {
		Message msg = new Message();
		messageHandler.sendMessage(msg);
	}

	/**
	 * Requests local-only video content; other request codes are ignored.
	 */
	private void pickVideo(int requestcode) {

		if (requestcode == REQUEST_VIDEO) {
			Intent intent2 = new Intent(Intent.ACTION_PICK);
			intent2.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			intent2.setType("video/*");
			startActivityForResult(intent2, requestcode);
		}
	}

	/**
	 * Resolves a content Uri to a file path in one of three ways. A null cursor falls back to the
	 * Uri's own path. A row without a DATA column is copied into an app file, which yields null if
	 * the copy fails. Otherwise the DATA value of the first row is returned.
	 */
	private String getPathFromUri(Uri selectedImage) {
		String path;
		Cursor cursor = getContentResolver().query(selectedImage, null, null,
				null, null);
		if (cursor == null) {
			path = selectedImage.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(ImageColumns.DATA);
			if (idx < 0) {
				path = copyUriToFile(selectedImage);
			} else {
				path = cursor.getString(idx);
			}
			cursor.close();

		}
		return path;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1010 equals 0x3f2, the code used when markonmap opens MapMarker, so the map result
		// toggles the marker's selected state.
		if (requestCode == 1010 && resultCode == RESULT_OK) {
			markOnMapView.setSelected(true);
		} else if (requestCode == 1010 && resultCode == RESULT_CANCELED) {
			markOnMapView.setSelected(false);
		}

		if (requestCode == 123
				&& resultCode == RESULT_OK) {
			// The gallery returns paths in the "PHOTOS" extra. With images already selected, the
			// new paths are appended to the existing list; otherwise the returned list itself
			// becomes the selection.
			List<String> photoPaths = (List<String>) data
					.getSerializableExtra("PHOTOS");
			if (selectedImagePaths != null) {
				selectedImagePaths.addAll(photoPaths);
			}
			setImages(selectedImagePaths == null ? photoPaths
					: selectedImagePaths);

			setMediaMode(MEDIA_MODE_IMAGES);

		}

		// The photo written to captureUri is opened in the cropper; the cropped result comes back
		// under request 203.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			CropImage.activity(captureUri).start(this);
		}

		// Request 203 is parsed as a crop result. The cropped file's path goes through
		// addImagePath, so the five-image cap still applies.
		if (requestCode == 203) {
			CropImageView.CropResult imageCropResult = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK) {
				Uri resultUri = imageCropResult.getUri();
				String realPathFromURI = new File(resultUri.getPath())
						.getAbsolutePath();
				if (realPathFromURI == null) {
					return;
				}
				addImagePath(realPathFromURI);
			}
		}

		if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {

			if (data == null || data.getData() == null) {
				AppUtils.showCrotonMessage(this, "File not found",
						CroutonStyle.ALERT, true);
				return;
			}

			// Size is in bytes. A 300,000,000-byte file is rejected with the message; a
			// 200,000,000-byte file continues to handleVideoUri.
			if (videoHelper.getFileSize(this, data.getData()) > 260000000L) {

				AppUtils.showCrotonMessage(
						this,
						"Video size should be less than 250 MB, try again.",
						CroutonStyle.ALERT, true);
			} else {
				handleVideoUri(data.getData());
			}
		}
		// Forwarded after local handling so PermissionHelper sees every result.
		permissionHelper.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * ACTION_SEND prefills the text, starts TrackingService and attaches one video or image from
	 * EXTRA_STREAM. ACTION_SEND_MULTIPLE loads images only when the type is non-empty and not
	 * video. An empty or null action does nothing.
	 */
	private void handleIntentAction(String action) {

		if (TextUtils.isEmpty(action))
			return;

		if (action.equals(Intent.ACTION_SEND)) {

			AppUtils.ensureLocation(NewPostScreenOld.this);

			startService(new Intent(NewPostScreenOld.this,
					TrackingService.class));

			String intentText = intent.getStringExtra(Intent.EXTRA_TEXT);
			if (intentText != null) {
				contentEditText.setText(intentText);
			}

			String type = intent.getType();

			// A type starting with "video/" routes the stream to the video path; any other or
			// missing type is treated as an image.
			if (!TextUtils.isEmpty(type) && type.startsWith("video/")) {

				Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (videoUri != null) {
					try {
						if (videoHelper.getFileSize(this, videoUri) > 260000000L) {

							AppUtils.showCrotonMessage(
									this,
									"Video size should be less than 250 MB, try again.",
									CroutonStyle.ALERT, true);

						} else {
							handleVideoUri(videoUri);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {

				Uri imagePath = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (imagePath != null) {
					try {
						// Failures while resolving the shared image are only logged, and nothing
						// is attached.
						addImagePath(getPathFromUri(imagePath));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {

			AppUtils.ensureLocation(NewPostScreenOld.this);

			String type = intent.getType();

			if (!TextUtils.isEmpty(type) && !type.startsWith("video/"))
				loadSharedImages();
		}

	}

	/**
	 * A null path is ignored and a sixth image is refused with a toast. The first image creates
	 * the list and switches to image mode before the previews are drawn.
	 */
	private void addImagePath(String imagePath) {
		if (imagePath == null)
			return;

		if (selectedImagePaths != null) {

			if (selectedImagePaths.size() < 5) {
				selectedImagePaths.add(imagePath);
				setImages(selectedImagePaths);
			} else {
				Toast.makeText(this, "Only five images allowed",
						Toast.LENGTH_SHORT).show();
			}
		} else {

			selectedImagePaths = new ArrayList<>();
			selectedImagePaths.add(imagePath);
			setMediaMode(MEDIA_MODE_IMAGES);
			setImages(selectedImagePaths);

		}

	}

	/**
	 * Parses the helper's height string and accepts heights up to 1920: 1080 is accepted, 2160 is
	 * rejected with a message. The bitmap is set through post, so it is applied from the view's
	 * message queue after the frame becomes visible.
	 */
	private void showVideoThumbnail(final Bitmap bitmap) {

		if (Integer.parseInt(videoHelper.getVideoHeight(this)) <= 1920) {

			frameVideo.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.VISIBLE);
			imvVideo.post(new Runnable() {

				@Override
				public void run() {
					if (imvVideo.getContext() != null) {

						try {
							imvVideo.setImageBitmap(bitmap);
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}
			});

			setMediaMode(MEDIA_MODE_VIDEO);
		} else {
			AppUtils.showCrotonMessage(
					this,
					"Video resolution too high, try another or compressed video",
					CroutonStyle.ALERT, true);
		}

	}

	/**
	 * mediaType becomes "video" before any check, so canPost returns false from this point even
	 * when the file is later refused. The MIME type must be non-empty, and its extension must be
	 * "mp4": "video/mp4" maps to "mp4" and is accepted, while other formats get an alert.
	 */
	private void handleVideoUri(Uri videoUri) {

		if (videoUri != null) {

			this.mediaType = "video";

			videoHelper.setMediaUri(videoUri.toString());

			String mimeType = videoHelper.resolveMimeTypeSafely(this);

			if (TextUtils.isEmpty(mimeType)) {
				Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
				return;
			}
			videoHelper.setMimeType(mimeType);

			// The helper's type is set to "video" only when the MIME string contains "video".
			if (mimeType.contains("video")) {
				videoHelper.setType("video");
			}

			Logger.log("MINIMEMEMEMEM->", mimeType);

			String type = MimeTypeMap.getSingleton().getExtensionFromMimeType(
					mimeType);
			if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("mp4")) {
				showVideoThumbnail(videoHelper.getFrameBitmap(this));
			} else {
				AppUtils.showCrotonMessage(this,
						"This file format is not supported, only mp4 allowed.",
						CroutonStyle.ALERT, true);
			}

		}
	}

	/**
	 * Needs ButterKnife.bind to have run, because it uses ivVideo and frameLinkPreview. The submit
	 * button starts disabled and is enabled by text or attached media.
	 */
	private void initViews() {

		markOnMapView = (ImageView) findViewById(R.id.markonmap);
		submitButton = (MyButton) findViewById(R.id.post_submit);
		contentEditText = (MyAutoCompleteTextView) findViewById(R.id.postcontent);
		submitButton.setOnClickListener(this);
		markOnMapView.setOnClickListener(this);
		cameraButton = (ImageView) findViewById(R.id.camara);

		imageLayout = (RelativeLayout) findViewById(R.id.imagelayout);
		imageLayout.setVisibility(View.GONE);
		titleText = (MyTextview) findViewById(R.id.title);
		backLayout = (RelativeLayout) findViewById(R.id.backlayout);
		backLayout.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		selectedLocationText = (MyTextview) findViewById(R.id.selectedlocation);
		gridGalleryButton = (ImageView) findViewById(R.id.gridGallery);
		gridGalleryButton.setOnClickListener(this);
		infoText = (MyTextview) findViewById(R.id.infotext);

		submitButton.setEnabled(false);

		PeopleDbHelper peopleDbHelper = new PeopleDbHelper(this);

		// Suggestions appear after one character; the adapter is seeded with searchPeople(null)
		// and re-filtered on every text change.
		contentEditText.setTreshHold(1);
		contentEditText.setTokenizer(new MentionTokenizer());

		PeopleSuggestionAdapter peopleAdapter = new PeopleSuggestionAdapter(
				this, R.layout.profile_search_list_item,
				peopleDbHelper.searchPeople(null));
		contentEditText.setAdapter(peopleAdapter);

		contentEditText
				.setOnItemClickListener((adapterView, view, position, id) -> {

					peopleAdapter.setQuery(contentEditText.getText().toString());

				});

		// Detects the soft keyboard by comparing the root height with the visible window frame on
		// each layout pass, and shows or hides two spacer views to match.
		final View content = findViewById(android.R.id.content);
		content.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						content.getWindowVisibleDisplayFrame(r);
						int screenHeight = content.getRootView().getHeight();

						// r.bottom is the position above soft keypad or
						// device button.
						// if keypad is shown, the r.bottom is smaller than that
						// before.
						int keypadHeight = screenHeight - (r.bottom - r.top);

						int statusBarHeight = 0;
						int resourceId = getResources().getIdentifier(
								"status_bar_height", "dimen", "android");
						if (resourceId > 0) {
							statusBarHeight = getResources()
									.getDimensionPixelSize(resourceId);
							keypadHeight -= statusBarHeight;
						}

						Logger.log("Screen Size " + screenHeight,
								"Root size: " + content.getHeight());
						Logger.log(
								"Bottom " + r.bottom + " top " + r.top,
								"Status bar: "
										+ getResources()
												.getDimensionPixelSize(
														resourceId));

						// Differences of 150 px or less count as no keyboard, so small insets do
						// not show the spacers.
						if (keypadHeight > 150) {

							keyboardHeight = keypadHeight;
							findViewById(R.id.space).setVisibility(
									View.VISIBLE);
							findViewById(R.id.space_top).setVisibility(
									View.VISIBLE);

						} else {

							findViewById(R.id.space).setVisibility(View.GONE);
							findViewById(R.id.space_top).setVisibility(
									View.GONE);

							keyboardHeight = 0;
						}

						Logger.log("Keyboard Size", "Size: " + keypadHeight);
					}
				});

		AppUtils.loadProfileImage(
				this,
				PrefUtils.getString(
						getResources().getString(R.string.PREF_PROFILE_PIC_URL),
						""), (CircularImageView) findViewById(R.id.profilepic));

		AppUtils.showLocationTip(this,
                "Now you can tag people just by mentioning unique usernames.");

		// Users of type 1 get the products and services hint; any other value, including the
		// default 0, gets the news hint.
		if (PrefUtils.getInt(getString(R.string.PREF_USER_TYPE), 0) != 1) {
			contentEditText.setHint("Share news, opinions, happenings, issues...");
		} else {

			contentEditText
					.setHint("Share your products, services, promotions...");
		}

		ivVideo.setOnClickListener(this);

		// creating link preview
		linkPreview = new LinkPreviewOperations(this, frameLinkPreview,
				previewDetail -> {
				});
		hashTagHelper = HashTagHelper.Builder.create(
				getResources().getColor(R.color.hash_tag_color), null);

		hashTagHelper.attachTo(contentEditText);

		hashTagHelper.loadHashTags("create_post", new ResultCallback() {
			@Override
			public void onResult(Object result, boolean status) {
			}
		});

		contentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Submit is enabled by non-blank text or at least one image. The dropdown is
				// dismissed when the text is exactly one character long.
				if (s.toString().trim().length() > 0
						|| (selectedImagePaths != null && selectedImagePaths
								.size() > 0)) {
					if (s.toString().length() == 1) {
						contentEditText.dismissDropDown();
					}

					submitButton.setEnabled(true);
				} else {

					submitButton.setEnabled(false);
				}
				// Counter of 360 minus the text length: 12 characters show "348 Left", and longer
				// texts show negative numbers because nothing here caps the length.
				infoText.setText((360 - s.toString().length()) + " Left");
				peopleAdapter.setQuery(contentEditText.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				requestUpdate();

			}
		});
	}

	public void clearImages() {
	}

	private static final int MEDIA_MODE_IMAGES = 1;
	private static final int MEDIA_MODE_VIDEO = 2;
	private static final int MEDIA_MODE_LINK = 3;

	/**
	 * Returns true only when no video is attached and no images are selected; messageHandler uses
	 * it to decide whether a link preview may load.
	 */
	boolean canPost() {
		if (TextUtils.isEmpty(mediaType)
				|| !mediaType.equalsIgnoreCase("video")) {
			if (selectedImagePaths == null || selectedImagePaths.size() <= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Image and video modes enable submit, show imageLayout, swap which container is visible and
	 * reset any link preview. Link mode only hides imageLayout. Other values change nothing.
	 */
	private void setMediaMode(int mode) {
		switch (mode) {
		case MEDIA_MODE_IMAGES:
			submitButton.setEnabled(true);
			imageLayout.setVisibility(View.VISIBLE);
			imagesContainer.setVisibility(View.VISIBLE);
			frameVideo.setVisibility(View.GONE);
			if (linkPreview != null) {
				linkPreview.reset();
			}
			break;

		case MEDIA_MODE_VIDEO:
			submitButton.setEnabled(true);
			imageLayout.setVisibility(View.VISIBLE);
			imagesContainer.setVisibility(View.GONE);
			frameVideo.setVisibility(View.VISIBLE);
			if (linkPreview != null) {
				linkPreview.reset();
			}
			break;

		case MEDIA_MODE_LINK:
			imageLayout.setVisibility(View.GONE);
			break;
		}
	}

	private static final int REQUEST_CAMERA = 101;
	private Uri captureUri;

	/**
	 * Creates the folder and an empty file named by the current millisecond. Below Android N the
	 * Uri is a file Uri; from N on it comes from FileProvider, whose authority must match a
	 * provider declared for the app. The read grant lets the camera app access the Uri.
	 */
	private void launchCamera() {
		String folderpath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES) + "/lwFolder/";
		new File(folderpath).mkdirs();
		capturePath = folderpath+System.currentTimeMillis()+".jpg";
		File f = new File(capturePath);
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			captureUri = Uri.fromFile(f);
		} else {
			captureUri = FileProvider.getUriForFile(this,
					getApplicationContext().getPackageName()+".com.localwire.provider", f);

		}
		Intent myintet = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		myintet.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		myintet.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(myintet, REQUEST_CAMERA);

	}

	/**
	 * Passes the remaining slots to the gallery: with 3 images selected it allows 2 more. Results
	 * return under request 123.
	 */
	public void openGallery() {

		if (selectedImagePaths != null
				&& selectedImagePaths.size() >= 5) {

			Toast.makeText(this, "Only five pics allowed",
					Toast.LENGTH_SHORT).show();
		} else {

			GalleryActivity.openActivity(NewPostScreenOld.this,
                    false, 5 - (selectedImagePaths != null ? selectedImagePaths.size() : 0),
                    123);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backlayout:
			confirmDiscard();
			break;
		case R.id.markonmap:
			// Acts as a toggle. When unselected, it opens the map picker if the network is
			// connected; when selected, it clears the stored location.
			if (!markOnMapView.isSelected()) {
				if (NetworkUtils.isConnected(this))
					startActivityForResult(new Intent(this, MapMarker.class),
							0x3f2);
				else
					AppUtils
							.showCrotonMessage(
									this,
									getResources().getString(
											R.string.crouton_no_network),
									CroutonStyle.ALERT, true);
			} else {
				// "0,0" is the stored value for no chosen location.
				PrefUtils.putString(
						getResources().getString(R.string.PREF_NEW_POST_LAT_LNG),
						"0,0");
				selectedLocationText.setText("Location not choosen");
				markOnMapView.setSelected(false);
			}
			break;
		case R.id.clear:
			clearImages();
			break;
		case R.id.camara:
			// On M and later, the camera opens only after the permission is granted; denial does
			// nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				permissionHelper.requestPermissions(
						new String[] { getString(R.string.permission_camera) },
						new String[] { Manifest.permission.CAMERA },
						new PermissionCallback() {
							@Override
							public void onGranted() {

								launchCamera();
							}

							@Override
							public void onDenied() {

							}
						});
			} else {
				launchCamera();
			}
			break;
		case R.id.gridGallery:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				permissionHelper
						.requestPermissions(new String[] { getString(R.string.permission_external_storage) },
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								new PermissionCallback() {
									@Override
									public void onGranted() {
										openGallery();
									}

									@Override
									public void onDenied() {

									}
								});
			} else {
				openGallery();
			}
			break;
		case R.id.iv_video:
			pickVideoWithPermission();
			break;
		}
	}

	/**
	 * Same pattern as the camera and gallery buttons: on M and later the picker opens only after
	 * storage permission is granted.
	 */
	private void pickVideoWithPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permissionHelper
					.requestPermissions(new String[] { getString(R.string.permission_external_storage) },
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							new PermissionCallback() {
								@Override
								public void onGranted() {
									pickVideo(REQUEST_VIDEO);
								}

								@Override
								public void onDenied() {
								}
							});
		} else {
			pickVideo(REQUEST_VIDEO);
		}
	}

	/**
	 * Reads the stream list from getIntent(), resolves each Uri to a path and keeps only the first
	 * five: with 7 images, index 5 is removed twice. The result replaces the current selection
	 * through setImages.
	 */
	private void loadSharedImages() {
		ArrayList<Uri> imageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);

		if (imageUris != null && imageUris.size() > 0) {

			Logger.log("listttt->", "" + imageUris);

			String stringExtra = intent.getStringExtra(Intent.EXTRA_TEXT);
			if (stringExtra != null) {
				contentEditText.setText(stringExtra);
			}

			List<String> selectedSharedImages = new ArrayList<>();

			if (imageUris != null && imageUris.size() > 0) {

				for (Uri path : imageUris) {
					selectedSharedImages.add(getPathFromUri(path));
				}

			}
			if (selectedSharedImages.size() > 5) {
				Toast.makeText(NewPostScreenOld.this, "Only first five images allowed",
						Toast.LENGTH_SHORT).show();
				while (5 < selectedSharedImages.size()) {
					selectedSharedImages.remove(5);
				}
			}
			setImages(selectedSharedImages);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newpostscreen);
		ButterKnife.bind(this);
		instance = this;
		permissionHelper = new PermissionHelper(this);

		imagesHolder = (LinearLayout) findViewById(R.id.hsImagesHolder);
		videoHelper = new ComposeVideoWrapper();

		initViews();
		// handleIntentAction and loadSharedImages read this field, so it is assigned before either
		// can run.
		intent = getIntent();
		
		if (intent.getExtras() != null) {

			final String action = intent.getAction();
			// On M and later, shared content is handled only after both permissions are granted;
			// if they are denied, it is never loaded.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				permissionHelper.requestPermissions(
						new String[] { "Please enable Location access service",
								"Access External storage" },
						new String[] {
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.WRITE_EXTERNAL_STORAGE },
						new PermissionCallback() {
							@Override
							public void onGranted() {
								handleIntentAction(action);
							}

							@Override
							public void onDenied() {
							}
						});
			else
				handleIntentAction(action);
		}

		// Logged-in users of type 1 without an identity see a blocking alert that closes the
		// screen.
		if (PrefUtils.getString(
				getResources().getString(R.string.PREF_USER_ID), "")
				.trim().length() != 0) {

			if (PrefUtils.getInt(
					getResources().getString(R.string.PREF_USER_TYPE), -1) == 1) {

				if (!AppUtils.hasUserIdentity(this)) {
					showBusinessAlert();
				}

			}

		}

	}

	@Override
	protected void onDestroy() {

		// Stops the TrackingService that ACTION_SEND starts; the check only looks at whether
		// extras are present.
		if (intent.getExtras() != null) {
			stopService(new Intent(this, TrackingService.class));
		}

		permissionHelper.onDestroy();
		super.onDestroy();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Restores captureUri so a camera result can still be sent to the cropper after the activity
	 * is recreated.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("chooser_type"))
				chooserType = savedInstanceState.getInt("chooser_type");

			if (savedInstanceState.containsKey("media_path"))
				mediaPath = savedInstanceState.getString("media_path");

			if (savedInstanceState.containsKey("lw_capture_uri"))
				captureUri = savedInstanceState.getParcelable("lw_capture_uri");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", mediaPath);
		outState.putParcelable("lw_capture_uri", captureUri);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState) {
		if (capturePath != null) {
			outState.putString("lw_capture_file", capturePath);
		}
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState,
			PersistableBundle persistentState) {
		super.onRestoreInstanceState(savedInstanceState, persistentState);
		capturePath = savedInstanceState.getString("lw_capture_file");
	}

	@Override
	public void onBackPressed() {
		confirmDiscard();
	}

	/**
	 * Not cancelable; OK finishes the screen.
	 */
	private void showBusinessAlert() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Alert");

		// set dialog message
		alertDialogBuilder
				.setMessage(getResources().getString(R.string.business_gallery_alert))
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								finish();

							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();

	}

	/**
	 * Copies the stream into a new file from AppUtils.createImageFilePath in 1 KB chunks and
	 * returns its path, or null after any exception.
	 */
	private String copyUriToFile(Uri selectedImage) {
		try {
			InputStream input = getContentResolver().openInputStream(
					selectedImage);
			String outputImageFilePath = AppUtils.createImageFilePath();
			File output = new File(outputImageFilePath);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					new FileOutputStream(output));
			byte[] buf = new byte[1024];
			int bytesRead;
			while ((bytesRead = input.read(buf)) != -1)
				bufferedOutputStream.write(buf, 0, bytesRead);
			bufferedOutputStream.close();

			return outputImageFilePath;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Discard clears the static instance, cancels any link crawl, finishes and sets result 0.
	 * Cancel only closes the dialog.
	 */
	private void confirmDiscard() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("New Post");

		// set dialog message
		alertDialogBuilder
				.setMessage(getResources().getString(R.string.post_discard_alert))
				.setCancelable(false)
				.setPositiveButton("Discard",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								instance = null;
								if (linkPreview != null) {
									linkPreview.cancelCrawl();
								}

								finish();
								setResult(0);

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();

	}

	/**
	 * Rebuilds every preview from selectedImagePaths. Tiles are a quarter of the screen width plus
	 * 30 (a 1080 px screen gives 300) with a height of -1, which is MATCH_PARENT. All tiles share
	 * one params object.
	 */
	public void refreshImagePreviews() {

		imagesHolder.removeAllViews();
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int targetheight = -1;

		int targetWidth = (size.x / 4) + 30;

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				targetWidth, targetheight);
		param.setMargins(0, 0, 4, 0);
		param.setMarginEnd(10);

		for (int i = 0; i < selectedImagePaths.size(); i++) {

			View view = getLayoutInflater().inflate(R.layout.image_with_close,
					imagesHolder, false);
			view.setLayoutParams(param);

			view.setPadding(2, 2, 2, 2);

			PhotoView imageView = (PhotoView) view
					.findViewById(R.id.detailimage);
			imageView.setImageBitmap(decodeThumbnail(selectedImagePaths.get(i),
					targetWidth));

			ImageView close = (ImageView) view.findViewById(R.id.clear);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The tile's index in imagesHolder equals its index in selectedImagePaths
					// because both were filled in the same order. Removing from both keeps them
					// aligned. A parent that is not a direct child gives -1 and nothing is
					// removed.
					ViewParent parent = view.getParent();

					if (parent instanceof FrameLayout) {
						int indexOfChild = imagesHolder
								.indexOfChild((FrameLayout) parent);
						if (indexOfChild > -1) {

							imagesHolder.removeViewAt(indexOfChild);

							if (selectedImagePaths.size() > 0) {
								selectedImagePaths.remove(indexOfChild);

								// Removing the last image hides the media area, disables submit
								// and unmarks the gallery button.
								if (selectedImagePaths.size() == 0) {
									imageLayout.setVisibility(View.GONE);
									submitButton.setEnabled(false);
									gridGalleryButton.setSelected(false);
								}
							}
						}
					}
				}
			});

			imagesHolder.addView(view);
		}

	}

	/**
	 * Reads bounds first, then doubles the sample size while the halved width still reaches
	 * reqWidth. For example, width 4000 and reqWidth 300 give sample 8, which decodes to 500 px
	 * wide.
	 */
	private Bitmap decodeThumbnail(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (reqWidth > 0 && options.outWidth / (sample * 2) >= reqWidth) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Stores the given list itself as the selection, so later additions go into the caller's list.
	 * It then shows the media area, enables submit, marks the gallery button and redraws.
	 */
	public void setImages(List<String> listImages) {
		selectedImagePaths = listImages;
		imageLayout.setVisibility(View.VISIBLE);
		submitButton.setEnabled(true);
		gridGalleryButton.setSelected(true);
		refreshImagePreviews();
	}

}
