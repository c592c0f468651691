/*
 * Shows one trending section row: the category name as title and the section's entries as tappable
 * tags. setData stores the TrendingModel and, if it has entries, fills either the hashtag or the
 * topic container and hides the other, chosen by the category id. Tapping a tag starts a search
 * screen with the tag's text as hash_tag_value.
 */
package com.beltavia.localwire.android.ui.trending;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.HashTagSearchActivity;
import com.beltavia.localwire.android.ui.topics.TopicsSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class TrendingTopicsHashtagsHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tags_sub_hashtags)
    TagContainerLayout tagsSubHashtags;
    @Bind(R.id.tags_sub_topics)
    TagContainerLayout tagsSubTopics;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * Set by setData and read by showHashtags and showTopics, which therefore run only after it is
     * assigned.
     */
    TrendingModel item;
    private Context context;

    public TrendingTopicsHashtagsHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Each title gets a # prefix, so that # is part of the text sent to HashTagSearchActivity.
     * tags and colors are filled in step, one four-color array per tag by index, with gray third
     * and transparent elsewhere.
     */
    private void showHashtags() {

        tagsSubTopics.setVisibility(View.GONE);
        tagsSubHashtags.setVisibility(View.VISIBLE);
        List<String> tags = new ArrayList<>();
        List<int[]> colors = new ArrayList<>();
        for (TrendingData data : item.getTrendingDataList()) {
            tags.add("#" + data.getTitle());
            colors.add(new int[]{ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.gray), ContextCompat.getColor(context, R.color.transparent)});
        }
        tagsSubHashtags.setTags(tags, colors);
        tagsSubHashtags.setIsTagViewSelectable(true);
        tagsSubHashtags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void c(int position, String text) {
                Intent tagIntent = new Intent(context, HashTagSearchActivity.class);
                tagIntent.putExtra("hash_tag_value", text);
                context.startActivity(tagIntent);
            }

            @Override
            public void a(int position, String text) {

            }

            @Override
            public void b(int position) {

            }

            @Override
            public void d(int position, String text) {

            }
        });
    }

    private void showTopics() {
        tagsSubTopics.setVisibility(View.VISIBLE);
        tagsSubHashtags.setVisibility(View.GONE);

        List<String> tags = new ArrayList<>();
        List<int[]> colors = new ArrayList<>();
        for (TrendingData data : item.getTrendingDataList()) {
            tags.add(data.getTitle());
            // Unlike hashtags, topic tags have no # and their second color is gray as well.
            colors.add(new int[]{ContextCompat.getColor(context, R.color.transparent), ContextCompat.getColor(context, R.color.gray), ContextCompat.getColor(context, R.color.gray), ContextCompat.getColor(context, R.color.transparent)});
        }
        tagsSubTopics.setTags(tags, colors);
        tagsSubTopics.setIsTagViewSelectable(true);
        tagsSubTopics.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void c(int position, String text) {
                Intent intent = new Intent(context, TopicsSearchActivity.class);
                // Pipe characters are removed before trimming, so " |Food| " becomes "Food".
                intent.putExtra("hash_tag_value", text.replace("|", "").trim());
                context.startActivity(intent);
            }

            @Override
            public void a(int position, String text) {

            }

            @Override
            public void b(int position) {

            }

            @Override
            public void d(int position, String text) {

            }
        });
    }

    /**
     * The "" + prefix shows a null category name as the text null. A null or empty entry list
     * touches neither container, leaving their earlier visibility and tags in place.
     */
    public void setData(TrendingModel item) {
        this.item = item;
        tvTitle.setText("" + item.getCategoryname());

        if (item.getTrendingDataList() != null && item.getTrendingDataList().size() > 0) {
            // category 3 holds hashtags, the others hold topics
            if (item.getCatgid() == 3) {
                showHashtags();
            } else {
                showTopics();

            }

        }


    }


}
