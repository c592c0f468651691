/*
 * Fills a bound preview card from a FeedPost's stored link metadata and opens the link in a
 * browser when the card is tapped. The constructor binds the annotated fields to views inside the
 * given container, so setLinkPreview works only after construction and must run on the UI thread,
 * since it changes views. Passing null shows the spinner and hides the card.
 */
package com.beltavia.localwire.commonoperations;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.customviews.CustomFontTextView;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.model.FeedPost;

import lombok.Data;

@Data
public class LinkPreviewItemOperations {

    @Bind(R.id.link_image)
    ImageView linkImage;
    @Bind(R.id.info_wrap)
    LinearLayout infoWrap;
    @Bind(R.id.link_title)
    CustomFontTextView linkTitle;
    @Bind(R.id.url)
    CustomFontTextView url;
    @Bind(R.id.description)
    CustomFontTextView description;
    @Bind(R.id.ll_link_preview)
    LinearLayout llLinkPreview;
    @Bind(R.id.id_progress)
    ProgressBar idProgress;
    private Context context;

    /**
     * The container must hold every bound id, otherwise ButterKnife.bind throws.
     */
    public LinkPreviewItemOperations(Context context, FrameLayout container) {
        this.context = context;
        ButterKnife.bind(this, container);
    }

    /**
     * showProgress and showPreview keep the spinner and the card mutually exclusive: exactly one
     * is visible after either call.
     */
    private void showProgress() {
        idProgress.setVisibility(View.VISIBLE);
        llLinkPreview.setVisibility(View.GONE);
    }

    private void showPreview() {
        idProgress.setVisibility(View.GONE);
        llLinkPreview.setVisibility(View.VISIBLE);
    }

    public void setLinkPreview(final FeedPost feedPost) {
        if (feedPost != null) {
            showPreview();
            linkTitle.setText(feedPost.getMetaTitle());
            url.setText(feedPost.getMetaLink());
            description.setText(feedPost.getMetaDesc());
            // The image shows only when the stored flag is non-zero and a URL exists; for example,
            // flag 1 with an empty URL hides it. The view is made visible before loading, and the
            // callback then hides it if the load fails.
            if (feedPost.getMetaImageFlag() != 0 && !TextUtils.isEmpty(feedPost.getMetaImageUrl())) {
                linkImage.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().displayImageWithResult(context, feedPost.getMetaImageUrl(), linkImage, new ResultCallback() {
                    @Override
                    public void onResult(Object message, boolean status) {
                        if (!status) {
                            linkImage.setVisibility(View.GONE);
                        } else {
                            linkImage.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                linkImage.setVisibility(View.GONE);
            }

            // Each call replaces the previous listener, so a reused card opens the latest post's
            // link.
            llLinkPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = feedPost.getMetaLink();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    Intent ii = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(ii);
                }
            });

        } else {
            showProgress();
        }
    }

}
