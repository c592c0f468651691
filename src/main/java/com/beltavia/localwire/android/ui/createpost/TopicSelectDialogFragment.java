/*
 * Shows a bottom sheet where the user picks sub-topics under topic categories, and reports the
 * choice through a ResultCallback. Topics given to newInstance are shown at once; otherwise
 * onViewCreated fetches them from the server, and onTopicsResponse parses and displays them.
 * TopicsAdapter shows the list and its filter follows the search box. The selection goes back as
 * one comma-separated string from getSelectedTopics, both when the adapter reports a change and
 * when Next is pressed, and the same listener also receives the raw topic list after a server
 * load.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.network.ServerRequests;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.NetworkUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicSelectDialogFragment extends BottomSheetDialogFragment {
    @Bind(R.id.backlayout)
    View backlayout;
    @Bind(R.id.title)
    MyTextview title;
    @Bind(R.id.edt_search)
    EditText edtSearch;
    @Bind(R.id.clear)
    ImageView clear;
    @Bind(R.id.list_topics)
    RecyclerView listTopics;
    @Bind(R.id.progressTopic)
    ProgressBar progressTopic;
    @Bind(R.id.btnNext)
    Button btnNext;
    /**
     * Receives two kinds of result, a List<Topic> after a server load and a selection String from
     * the adapter and the Next button, so callers must check the type.
     */
    private ResultCallback selectionListener;
    /**
     * Starts empty, so a fragment made without newInstance falls through to loadTopics;
     * newInstance may replace it with the caller's list or with null.
     */
    private List<Topic> topics = new ArrayList<>();
    private TopicsAdapter adapter;

    public TopicSelectDialogFragment() {

    }

    /**
     * Needs the adapter and the bound views, so it runs only after onViewCreated; an empty list
     * dismisses the sheet instead of showing it.
     */
    private void showTopics() {

        Logger.log("topicsArrayList->",topics.size()+"-->");
        if (topics.size()>0) {
            adapter.addTopics(topics);
            listTopics.setVisibility(View.VISIBLE);
            progressTopic.setVisibility(View.GONE);
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapter != null) {
                        // Every keystroke re-filters the adapter with the full current text.
                        adapter.getFilter().filter(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            clear.setOnClickListener(v->{
                edtSearch.setText("");
            });

            // Sends the current selection before dismissing; the listener receives null only if
            // the adapter was never created.
            btnNext.setOnClickListener(v->{
                if (selectionListener != null) {
                    selectionListener.onResult(getSelectedTopics(),true);
                }
                dismiss();
            });
        }else{
            dismiss();
        }
    }

    /**
     * Example: Sports with Cricket and Tennis selected, News with none and Food with Vegan gives
     * "Sports,Cricket,Tennis,Food,Vegan," and the trailing comma is then cut. Categories with no
     * selected sub-topic are left out, and nothing selected gives an empty string.
     */
    private String getSelectedTopics() {
        String trimTopicsAndTags = "";
        if(adapter!=null){
           List<Topic> temp = adapter.getTopics();
           for(int i=0;i<temp.size();i++){
               StringBuilder str = new StringBuilder();
               for(int j=0;j<temp.get(i).getSubTopics().size();j++){
                   if(temp.get(i).getSubTopics().get(j).isSelected()){
                       str.append(temp.get(i).getSubTopics().get(j).getTagName());
                       str.append(",");
                   }
               }
              if(!TextUtils.isEmpty(str.toString())){
                  trimTopicsAndTags = trimTopicsAndTags+temp.get(i).getCategoryName();
                  trimTopicsAndTags = trimTopicsAndTags+","+str;
               }

           }
           if(trimTopicsAndTags.trim().endsWith(",")){
               trimTopicsAndTags = trimTopicsAndTags.substring(0, trimTopicsAndTags.length() - 1);
           }
            return trimTopicsAndTags;
        }
      // Null is returned only before onViewCreated has created the adapter.
      return null;
    }

    private void loadTopics() {
        // Without a network only a toast is shown, and only while the fragment is attached to an
        // activity.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressTopic.setVisibility(View.VISIBLE);
            final HashMap<String, Object> params = new HashMap<>();
            // Missing preferences send empty strings for user_id and session_id.
            params.put("user_id",
                    PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""));
            params.put("session_id",
                    PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), ""));
            ServerRequests.getInstance().requestByFlag(getActivity(), params, (result, success) -> {
                onTopicsResponse(result, success);
            }, true);
        } else if (getActivity() != null) {
            AppUtils.showToastBottom(getActivity(), getActivity().getString(R.string.no_internet));
        }
    }

    /**
     * Both values live only in fields, not in the arguments bundle, so a fragment that the system
     * recreates through the empty constructor starts with an empty list and no listener.
     */
    public static TopicSelectDialogFragment newInstance(List<Topic> topics,
                                                        ResultCallback selectionListener) {
        TopicSelectDialogFragment fragment = new TopicSelectDialogFragment();
        fragment.topics = topics;
        fragment.selectionListener = selectionListener;
        return fragment;
    }

    private void setTopicsFromJson(String resultJson) {
        final com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
        // A null list from newInstance is replaced; otherwise the existing list, which may be the
        // caller's own, is cleared and refilled in place.
        if(topics==null){
            topics = gson.fromJson(resultJson, new TypeToken<List<Topic>>(){}.getType());
        }else{
            topics.clear();
            topics.addAll( gson.fromJson(resultJson, new TypeToken<List<Topic>>(){}.getType()));
        }
        // The list is shown before the listener gets it, so an empty server result dismisses the
        // sheet and still reports the empty list.
        showTopics();
        if (selectionListener != null) {
            selectionListener.onResult(topics, true);
        }
    }

    private void onTopicsResponse(Object result, boolean success) {
        if (success) {
            try {
                // The result is cast to String. Only messageId 1 with a resultSet key is used, and
                // any other response is ignored with no feedback to the user.
                JSONObject jsonObject = new JSONObject((String) result);
                if (jsonObject.getInt("messageId") == 1) {
                    if (jsonObject.has("resultSet")) {
                        setTopicsFromJson(jsonObject.getString("resultSet"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_topic_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Each time the adapter reports success, the listener gets the whole current selection
        // string, not just the item that changed.
        adapter = new TopicsAdapter(getActivity(), (result, success) -> {
            if (success) {
               selectionListener.onResult(getSelectedTopics(),true);
            }
        });
        listTopics.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        listTopics.setAdapter(adapter);
        // With motion event splitting disabled, one multi-touch gesture cannot reach two rows at
        // once.
        listTopics.setMotionEventSplittingEnabled(false);

        // Tapping the back area hides the keyboard, only while attached to an activity, and then
        // dismisses the sheet.
        backlayout.setOnClickListener(v -> {
            if (getActivity() != null) {
                AppUtils.hideKeyboard(getActivity());
            }
            dismiss();
        });

        // Topics passed in through newInstance skip the network request.
        if (topics!=null && topics.size()>0) {
            showTopics();
        }else{
            loadTopics();
        }
    }

}
