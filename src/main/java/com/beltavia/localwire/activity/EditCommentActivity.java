/*
 * Loads the text to edit from the intent extras. On save it sends the text to the comment or the
 * post endpoint, chosen by isFromComment. Empty text and a missing connection are rejected before
 * any request is made. The reply comes back in onUserSelected, which returns the trimmed text to
 * the caller and closes the screen.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beltavia.localwire.R;
import com.beltavia.localwire.listeners.UserEventListener;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.services.ApiRequestHelper;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.NetworkUtils;

/**
 * Edits the text of the user's own post, or of a comment ("isFromComment", "comment_id"). Saved
 * text goes back with RESULT_OK as "post_id" (the post's id, or the comment's) and "content".
 */
public class EditCommentActivity extends FragmentActivity implements View.OnClickListener, UserEventListener {

    /**
     * The value arrays in save list user id, session token, post id and content in this order.
     */
    String[] postKeys = {"user_id", "session_id", "post_id", "post_content"};
    /**
     * For a comment, the post id is sent along with the comment id, and the text goes under
     * "comment".
     */
    String[] commentKeys = {"user_id", "session_id", "post_id", "comment_id", "comment"};

    private EditText contentField;
    private String postId, commentId;
    private boolean isFromComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);
        // Without extras an empty Bundle is used, so the ids and the text come out null instead of
        // failing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        postId = extras.getString("post_id");
        commentId = extras.getString("comment_id");
        isFromComment = extras.getBoolean("isFromComment", false);
        contentField = (EditText) findViewById(R.id.edit_text);
        contentField.setText(extras.getString("post_content"));
        // Puts the cursor after the last character of the loaded text.
        contentField.setSelection(contentField.getText().length());
        ((TextView) findViewById(R.id.title)).setText(isFromComment ? "Edit Comment" : "Edit Post");
        findViewById(R.id.backlayout).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backlayout) {
            finish();
        } else if (v.getId() == R.id.save) {
            save();
        }
    }

    private void save() {
        // Text made only of whitespace counts as empty.
        String content = contentField.getText().toString().trim();
        if (content.length() == 0) {
            AppUtils.showErrorMessage(this, "Text should not be empty");
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            AppUtils.showErrorMessage(this, getResources().getString(R.string.network_alert));
            return;
        }
        AppUtils.hideKeyboard(this);
        String userId = PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "");
        String session = PrefUtils.getString(getResources().getString(R.string.PREF_SESSION_TOKEN), "");
        if (isFromComment) {
            new ApiRequestHelper().postWithProgress(this, "https://app.example/app/api/editComment?", commentKeys,
                    new String[]{userId, session, postId, commentId, content}, true, true, this, "Saving...");
        } else {
            new ApiRequestHelper().postWithProgress(this, "https://app.example/app/api/editPost?", postKeys,
                    new String[]{userId, session, postId, content}, true, true, this, "Saving...");
        }
    }

    /**
     * Saved (message id 1).
     */
    @Override
    public void onUserSelected(String response) {
        // An empty response is the helper's report of a failed request: nothing was saved.
        if (response.isEmpty()) {
            AppUtils.showErrorMessage(this, getResources().getString(R.string.somethingwentwrong_no_retry));
            return;
        }
        Intent data = new Intent();
        // For a comment, the returned post_id holds the comment's id, so a caller matching on
        // post_id compares it against the comment.
        data.putExtra("post_id", isFromComment ? commentId : postId);
        // The text is read from the field again and trimmed, giving the same value that save sent.
        data.putExtra("content", contentField.getText().toString().trim());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onUserUpdated(String response, int id) {
    }
}
