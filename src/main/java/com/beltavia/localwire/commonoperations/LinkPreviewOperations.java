/*
 * Finds the first URL in a message, crawls it for a title, description and images, and shows the
 * result as a dismissible card while reporting it to a MetaDataListener. loadPreview cancels any
 * earlier crawl and starts a new one. The pre-crawl callback shows the spinner, and the finish
 * callback either leaves the spinner up or fills the card and builds a URLMetaData. The listener
 * gets that metadata once the first image has loaded or failed, at once when there is no image,
 * and null when the card is closed or reset is called.
 */
package com.beltavia.localwire.commonoperations;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.customviews.CustomFontTextView;
import com.beltavia.localwire.web.crawler.CrawlCallback;
import com.beltavia.localwire.web.crawler.CrawledContent;
import com.beltavia.localwire.web.crawler.UrlCrawler;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.listeners.MetaDataListener;
import com.beltavia.localwire.profile.URLMetaData;
import com.beltavia.localwire.utils.CustomImageView;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.NumberFormatter;

import java.util.ArrayList;

import lombok.Data;

@Data
public class LinkPreviewOperations {

    @Bind(R.id.frame_card)
    FrameLayout frameCard;
    @Bind(R.id.image_post)
    CustomImageView imagePost;
    @Bind(R.id.info_wrap)
    LinearLayout infoWrap;
    @Bind(R.id.link_title)
    CustomFontTextView title;
    @Bind(R.id.url)
    CustomFontTextView url;
    @Bind(R.id.description)
    CustomFontTextView description;
    @Bind(R.id.imv_cross)
    CustomImageView imvCross;
    @Bind(R.id.id_progress)
    ProgressBar idProgress;
    /**
     * isPreviewShowing becomes true once a card is filled and false when the cross is tapped. Once
     * the cross sets isCanceld, later image callbacks return early.
     */
    private boolean isPreviewShowing;
    private boolean isCanceld;
    private Context context;
    private FrameLayout frameLayout;
    private UrlCrawler textCrawler;
    private MetaDataListener metaDataListner;
    private URLMetaData urlMetaData;

    /**
     * Binding comes last, after the fields that the click and crawl callbacks read are assigned.
     * frameLayout must contain every bound id.
     */
    public LinkPreviewOperations(final Context context, FrameLayout frameLayout, MetaDataListener metaDataListner) {
        this.context = context;
        this.frameLayout = frameLayout;
        this.metaDataListner = metaDataListner;
        ButterKnife.bind(this, frameLayout);
    }

    private void showPreviewCard() {
        frameCard.setVisibility(View.VISIBLE);
        imvCross.setVisibility(View.VISIBLE);
        idProgress.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        // Closing the card sets isCanceld before hiding it, so a pending image callback will not
        // report metadata after the listener has been sent null.
        imvCross.setOnClickListener(view -> {
            isCanceld = true;
            isPreviewShowing = false;
            hidePreviewCard();
            idProgress.setVisibility(View.GONE);
            metaDataListner.onMetaData(null);
        });
    }

    /**
     * Hiding the card also shows the spinner and keeps the container visible. This is the loading
     * state during a crawl and also the state left after a failed one.
     */
    private void hidePreviewCard() {
        frameCard.setVisibility(View.GONE);
        imvCross.setVisibility(View.GONE);
        idProgress.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.VISIBLE);
    }

    private void onMetaDataLoaded(CrawledContent mdata, boolean isNull) {
        Logger.debug("LinkPreviewOperations-->", isNull + "---->");
        // A null result, the crawler's null flag or an empty link all count as failure. The
        // spinner stays up and the listener is not called.
        if (isNull || mdata == null || TextUtils.isEmpty(mdata.getLink())) {
            hidePreviewCard();
        } else {
            showPreviewCard();
            urlMetaData = new URLMetaData();
            title.setText(mdata.getTitle());
            urlMetaData.setMetadataTitle(mdata.getTitle());
            url.setText(mdata.getDisplayUrl());
            urlMetaData.setMetadataLink(mdata.getLink());
            description.setText(mdata.getDescription());
            urlMetaData.setMetadataDesc(mdata.getDescription());
            // Only the first image is used; for example, a page with three images reports
            // images.get(0) as the meta image URL.
            if (context != null && mdata.getImages() != null && mdata.getImages().size() > 0) {
                urlMetaData.setMetaImageUrl(mdata.getImages().get(0));
                ImageLoaderHelper.getInstance()
                        .displayImageWithResult(context, mdata.getImages().get(0), imagePost, new ResultCallback() {
                            @Override
                            public void onResult(Object message, boolean status) {
                                if (isCanceld) {
                                    return;
                                }
                                // The listener is called only after the load finishes, so the
                                // metadata records whether the image actually displayed.
                                urlMetaData.setMetadataImageFlag(status);
                                metaDataListner.onMetaData(urlMetaData);
                                if (!status) {
                                    imagePost.setVisibility(View.GONE);
                                } else {
                                    imagePost.setVisibility(View.VISIBLE);
                                }
                            }

                        });
            } else {
                // With no image or no context, the image flag keeps its default and the listener
                // is told at once.
                metaDataListner.onMetaData(urlMetaData);
            }
            isPreviewShowing = true;
        }
    }

    public void loadPreview(String message) {
        // On every call the previous crawler is cancelled and a fresh one is created, even when
        // the message holds no URL.
        if (textCrawler != null) {
            textCrawler.cancel();
        }
        textCrawler = new UrlCrawler();
        ArrayList<String> urls = NumberFormatter.extractUrls(message);
        if (urls != null && urls.size() > 0) {
            Logger.debug("arrrrrrrrrr", "" + urls);
            String link = urls.get(0);
            if (!TextUtils.isEmpty(link)) {
                if (!NumberFormatter.hasUrlScheme(link))
                    link = "http://" + link;
                Logger.debug("arrrrrrrrrr---1", link + "----->" + URLUtil.isValidUrl(link));
                if (URLUtil.isValidUrl(link)) {
                    CrawlCallback crawlCallback = new CrawlCallback() {
                        @Override
                        public void onPreCrawl() {
                            hidePreviewCard();
                        }

                        @Override
                        public void onCrawlFinished(CrawledContent mdata, boolean isNull) {
                            onMetaDataLoaded(mdata, isNull);
                        }
                    };
                    textCrawler.crawl(crawlCallback, link);
                }
            }
        }
    }

    public void hideProgress() {
        idProgress.setVisibility(View.GONE);
    }

    /**
     * Unlike reset, this leaves the views and the listener untouched.
     */
    public void cancelCrawl() {
        if (textCrawler != null) {
            textCrawler.cancel();
        }
    }

    /**
     * Hides everything, including the outer container, and sends null to the listener. isCanceld
     * and isPreviewShowing keep their values.
     */
    public void reset() {
        idProgress.setVisibility(View.GONE);
        frameCard.setVisibility(View.GONE);
        imvCross.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        metaDataListner.onMetaData(null);
    }

}
