/*
 * Lists topic categories, each with its tags drawn as selectable chips, and lets the user pick at
 * most three tags across all categories or add a new tag through a dialog. Two lists are kept:
 * filteredTopics is the full master list, and topics is what is shown, either that same list or
 * trimmed copies made by the filter. The copies share their SubTopic objects with the master list,
 * so selection flags set on a shown chip are exactly what isMaxTopicsSelected counts. Each
 * selection change is reported as selectionListener.onResult(TRUE, true).
 */
package com.beltavia.localwire.android.ui.createpost;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.ViewHolder> implements Filterable {
    private Context context;
    private List<Topic> topics;
    // Full list that the filter searches through
    private List<Topic> filteredTopics;
    private TopicsFilter filterInstance;
    private ResultCallback selectionListener;

    /**
     * Both lists start empty and separate; addTopics makes them one list.
     */
    TopicsAdapter(Context context, ResultCallback selectionListener) {
        this.context = context;
        topics = new ArrayList<>();
        filteredTopics = new ArrayList<>();
        this.selectionListener = selectionListener;
    }

    void addTopics(List<Topic> topics) {
        this.topics.addAll(topics);
        // From here both fields refer to one list object, so master and shown lists stay identical
        // until a filter publishes copies.
        this.filteredTopics = this.topics;
        notifyDataSetChanged();
    }

    /**
     * Returns the shown list itself, not a copy; while a filter is active it holds trimmed topic
     * copies.
     */
    List<Topic> getTopics() {
        return topics;
    }

    @NonNull
    @Override
    public TopicsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_topics_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicsAdapter.ViewHolder holder, int position) {
        // Reads the shown list so positions agree with getItemCount.
        Topic topic = topics.get(position);
        if (topic == null) {
            return;
        }
        holder.tvHeading.setText(topic.getCategoryName());
        // Chips are drawn only when the topic has tags; otherwise the chip container is hidden.
        if (topic.getSubTopics() != null && topic.getSubTopics().size() > 0) {
            holder.tagsSubTopics.setVisibility(View.VISIBLE);
            List<String> mStrings = new ArrayList<>();
            // One four-color array per tag, matched to mStrings by index.
            List<int[]> color_list = new ArrayList<>();
            // Counts the for-each index so the same tag can be read again by position.
            int actualPos = 0;
            for (SubTopic tag : topic.getSubTopics()) {
                mStrings.add("#" + tag.getTagName());
                try {
                    if (topic.getSubTopics().get(actualPos).selected) {
                        // Selected tags get the app background and white among their colors,
                        // unselected ones transparent and gray.
                        color_list.add(new int[]{ContextCompat.getColor(context, R.color.app_bg_color),
                                ContextCompat.getColor(context, R.color.gray),
                                ContextCompat.getColor(context, R.color.white),
                                ContextCompat.getColor(context, R.color.transparent)});
                    } else {
                        color_list.add(new int[]{ContextCompat.getColor(context, R.color.transparent),
                                ContextCompat.getColor(context, R.color.gray),
                                ContextCompat.getColor(context, R.color.gray),
                                ContextCompat.getColor(context, R.color.transparent)});
                    }
                } catch (Exception e) {
                    // Falls back to Resources.getColor with the same colors when the ContextCompat
                    // lookup throws.
                    if (topic.getSubTopics().get(actualPos).selected) {
                        color_list.add(new int[]{context.getResources().getColor(R.color.app_bg_color),
                                context.getResources().getColor(R.color.gray),
                                context.getResources().getColor(R.color.white),
                                context.getResources().getColor(R.color.transparent)});
                    } else {
                        color_list.add(new int[]{context.getResources().getColor(R.color.transparent),
                                context.getResources().getColor(R.color.gray),
                                context.getResources().getColor(R.color.gray),
                                context.getResources().getColor(R.color.transparent)});
                    }
                }
                actualPos++;
            }
            holder.tagsSubTopics.setTags(mStrings, color_list);
            holder.tagsSubTopics.setIsTagViewSelectable(true);
            // Set again on every bind, replacing the listener from any earlier bind of this
            // holder.
            holder.tagsSubTopics.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void c(int tagPosition, String text) {
                    try {
                        // Deselecting is always allowed and never consults the three-tag limit.
                        if (topic.getSubTopics().get(tagPosition).selected) {
                            topic.getSubTopics().get(tagPosition).setSelected(false);
                            selectionListener.onResult(Boolean.TRUE, true);
                        } else {
                            // With three tags already selected anywhere, a tap on a fourth shows a
                            // toast and makes the chips unselectable; no flag is changed.
                            if (isMaxTopicsSelected()) {
                                AppUtils.showToastBottom(context, "Maximum three topics can be selected");
                                holder.tagsSubTopics.setIsTagViewSelectable(false);
                            } else {
                                holder.tagsSubTopics.setIsTagViewSelectable(true);
                                topic.getSubTopics().get(tagPosition).setSelected(true);
                                selectionListener.onResult(Boolean.TRUE, true);
                            }
                        }
                        // Uses the position captured at bind time; rebinding redraws chip colors
                        // from the updated flags.
                        TopicsAdapter.this.notifyItemChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void b(int tagPosition) {

                }

                @Override
                public void a(int tagPosition, String text) {

                }

                @Override
                public void d(int tagPosition, String text) {

                }
            });
        } else {
            holder.tagsSubTopics.setVisibility(View.GONE);
        }
        // The context must be an AppCompatActivity for the fragment manager cast, or a tap here
        // throws ClassCastException.
        holder.tvAddTag.setOnClickListener(view ->
                ADDTagDialogFragment.newInstance(topic, (parentObject, fromAPI) -> {
                    // A tag is added only when fromAPI is true, and parentObject must then be a
                    // String.
                    if (fromAPI) {
                        if (topic.getSubTopics() == null) {
                            // Gives a topic without tags a list so the new tag can be appended.
                            topic.setSubTopics(new ArrayList<>());
                        }
                        SubTopic tempSubTopics = new SubTopic();
                        tempSubTopics.setTagName((String) parentObject);
                        // The new tag starts selected only while fewer than three are selected;
                        // otherwise it keeps the default false.
                        if (!isMaxTopicsSelected()) {
                            tempSubTopics.setSelected(true);
                        }
                        // Adds to the shown topic's list; under a filter this is the filtered
                        // copy, so the matching master topic gets the new tag as well.
                        topic.getSubTopics().add(tempSubTopics);
                        Topic master = masterTopicOf(topic);
                        // Skipped when the shown topic is itself the master, where the tag is
                        // already added, or when the master has no tag list.
                        if (master != topic && master.getSubTopics() != null) {
                            master.getSubTopics().add(tempSubTopics);
                        }
                        notifyItemChanged(position);
                        // Reported as a change even when the new tag was left unselected.
                        selectionListener.onResult(Boolean.TRUE, true);
                    }
                }).show(((AppCompatActivity) context).getSupportFragmentManager(), "ADDTagDialogFragment"));
    }

    // Master topic behind a shown topic, matched by identity first and then by category name
    private Topic masterTopicOf(Topic shown) {
        // With no filter active, shown and master lists are one list, so the identity match always
        // succeeds.
        for (Topic t : filteredTopics) {
            if (t == shown) {
                return t;
            }
        }
        // Filter copies keep only the category name, so the name is the only link; the first
        // master topic with an equal name wins.
        for (Topic t : filteredTopics) {
            if (t.getCategoryName() != null && t.getCategoryName().equals(shown.getCategoryName())) {
                return t;
            }
        }
        // With no match, the shown topic is returned, so the caller's identity check skips the
        // extra add.
        return shown;
    }

    // True once three sub topics are selected across all topics
    private boolean isMaxTopicsSelected() {
        // Example: two selected tags in the first category and one in the second reach 3 and stop
        // the loops early, returning true.
        int selectedCount = 0;

        // Counts over the master list, so selected tags hidden by a filter still count toward the
        // limit.
        List<Topic> mCategories = filteredTopics;
        for (int pos = 0; pos < mCategories.size(); pos++) {
            Topic topics = mCategories.get(pos);
            for (int z = 0; z < topics.getSubTopics().size(); z++) {
                if (topics.getSubTopics().get(z).isSelected()) {
                    ++selectedCount;
                }
                // Breaking as soon as 3 is reached keeps the count from passing 3, so the result
                // is true whenever at least three are selected.
                if (selectedCount == 3) {
                    break;
                }
            }
            if (selectedCount == 3) {
                break;
            }
        }
        return selectedCount == 3;
    }

    @Override
    public int getItemCount() {
        // A null shown list yields no rows.
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused after that.
        if (filterInstance == null) {
            filterInstance = new TopicsFilter();
        }
        return filterInstance;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_heading)
        TextView tvHeading;
        @Bind(R.id.tags_sub_topics)
        TagContainerLayout tagsSubTopics;
        @Bind(R.id.tv_add_tag)
        TextView tvAddTag;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tagsSubTopics.setTheme(-1);
            tagsSubTopics.setTagBackgroundColor(Color.CYAN);
        }
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread.
     */
    private class TopicsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList<Topic> mList = new ArrayList<>();
                // Only categories that have tags are searched.
                for (int i = 0; i < filteredTopics.size(); i++) {
                    if (filteredTopics.get(i).getSubTopics() != null && filteredTopics.get(i).getSubTopics().size() > 0) {
                        // The copy keeps the name and matching tags only; categoryId is not
                        // copied, and the SubTopic objects are shared with the master list.
                        Topic topics = new Topic();
                        topics.setCategoryName(filteredTopics.get(i).getCategoryName());
                        ArrayList<SubTopic> tempList = new ArrayList<>();
                        for (int j = 0; j < filteredTopics.get(i).getSubTopics().size(); j++) {
                            SubTopic tempSubTopics = filteredTopics.get(i).getSubTopics().get(j);
                            // Case-insensitive substring match by upper-casing both sides; a query
                            // "foo" keeps "Food" and drops "Bar".
                            if (tempSubTopics.getTagName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                                tempList.add(tempSubTopics);
                            }
                        }
                        topics.setSubTopics(tempList);
                        // Categories with no matching tag are left out entirely.
                        if (topics.getSubTopics().size() > 0) {
                            mList.add(topics);
                        }
                    }
                }
                results.count = mList.size();
                results.values = mList;
            } else {
                // A null or empty query returns the master list itself, so after publishing topics
                // and filteredTopics are one list again.
                results.count = filteredTopics.size();
                results.values = filteredTopics;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the shown list; the master list in filteredTopics is untouched.
            topics = (ArrayList<Topic>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
