/*
 * Builds the compose prompt row of the feed. The constructor picks the prompt text from the stored
 * user type, loads the stored profile picture, and makes a tap anywhere on the row open the post
 * creation screen. All of this is set once in the constructor, so a preference that changes later
 * shows only in holders created after the change.
 */
package com.beltavia.localwire.adapters.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.beltavia.localwire.R;
import com.beltavia.localwire.android.ui.createpost.CreatePostActivity;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;

public class ComposeViewHolder extends RecyclerView.ViewHolder {

    public ComposeViewHolder(final Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // A stored user type of 1 gets the products and promotions prompt. Any other value,
        // including the default 0 when nothing is stored, gets the news prompt.
        if (PrefUtils.getInt(context.getString(R.string.PREF_USER_TYPE), 0) != 1) {
            ((TextView) itemView.findViewById(R.id.tv_compose_text)).setText("Share news, opinions, happenings, issues...");
        } else {
            ((TextView) itemView.findViewById(R.id.tv_compose_text)).setText("Share your products, services, promotions...");
        }
        AppUtils.loadProfilePic(context, PrefUtils.getString(context.getString(R.string.PREF_PROFILE_PIC_URL), null), (CircularImageView) itemView.findViewById(R.id.profilepic));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null) {
                    Intent newPostIntent = new Intent(context, CreatePostActivity.class);
                    context.startActivity(newPostIntent);
                }
            }
        });
    }
}
