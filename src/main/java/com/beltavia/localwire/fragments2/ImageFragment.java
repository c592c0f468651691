/*
 * Shows one image in a zoomable PhotoView, taking the image address from the fragment arguments.
 * newInstance stores the address, and onCreateView inflates the layout and keeps the progress bar.
 * onActivityCreated runs after the view exists, reads the address back and starts loading. Remote
 * http or https addresses load through Universal Image Loader, which shows and hides the progress
 * bar, while other values load as local files through Picasso with text placeholders. Tapping the
 * photo inside PostDetailview resets the zoom and toggles that activity's comment layout.
 */
package com.beltavia.localwire.fragments2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.PostDetailview;
import com.beltavia.localwire.myphotoview.PhotoView;
import com.beltavia.localwire.myphotoview.PhotoViewGestures;
import com.beltavia.localwire.utils.AppUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageFragment extends Fragment {
    /**
     * Read from the "param1" argument in onActivityCreated and null until then.
     */
    private String imageUrl;
    private ProgressBar progressBar;

    /**
     * The address travels under the "param1" key in the arguments bundle, which the framework
     * keeps when it recreates the fragment.
     */
    public static ImageFragment newInstance(String url) {
        ImageFragment ImageFragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("param1", url);
        ImageFragment.setArguments(args);
        return ImageFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            this.imageUrl = getArguments().getString("param1");
            PhotoView photoView = (PhotoView) getView().findViewById(R.id.detailimage);
            if (photoView != null) {
                // Remote URLs go through the image loader, anything else is treated as a local file
                if (this.imageUrl == null || (!this.imageUrl.startsWith("http:") && !this.imageUrl.startsWith("https:"))) {
                    RequestCreator request = Picasso.with(getActivity()).load("file://" + imageUrl);
                    request.placeholder(AppUtils.createPlaceholderDrawable("loading..."));
                    request.error(AppUtils.createPlaceholderDrawable("Error..."));
                    request.into(photoView);
                } else {
                    ImageLoader.getInstance().displayImage(this.imageUrl, photoView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // 0 is View.VISIBLE, so the bar shows while the remote image
                            // downloads.
                            progressBar.setVisibility(0);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // 8 is View.GONE, which hides the bar once the bitmap is displayed.
                            progressBar.setVisibility(8);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
                photoView.setOnPhotoTapListener(new PhotoViewGestures.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        // Taps in any other host activity are ignored; the reset to scale 1.0 is
                        // animated, and then the comment layout toggles.
                        if (getActivity() instanceof PostDetailview) {
                            photoView.setScale(1.0f, true);
                            ((PostDetailview) getActivity()).toggleCommentLayout();
                        }
                    }

                    @Override
                    public void onOutsidePhotoTap() {
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, since the fragment manager
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        return view;
    }
}
