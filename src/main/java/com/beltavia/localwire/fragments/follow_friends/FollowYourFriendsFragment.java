/*
 * Inflates a list layout and sets its heading to the follow-friends string. It then hands the list
 * view and the hosting activity to a new FollowFriendsController, which does the loading.
 */
package com.beltavia.localwire.fragments.follow_friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.FollowFriendsActivity;
import com.beltavia.localwire.superlistview.SuperListview;

/**
 * "Your Friends" tab of FollowFriendsActivity: the people in the user's circle, loaded and paged
 * by FollowFriendsController, each with a follow button.
 */
public class FollowYourFriendsFragment extends Fragment {

    public FollowYourFriendsFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance(FollowFriendsActivity activity) {
        // The activity argument is not used. Each call returns a new fragment with no arguments.
        return new FollowYourFriendsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pepoples_aroud, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup waits for onViewCreated so that the list view exists. A recreated view, as after
        // returning from the back stack, gets a controller of its own.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv)).setText(getString(R.string.follow_friends));
        // The controller casts its context to the hosting AppCompatActivity.
        new FollowFriendsController(getActivity(), (SuperListview) view.findViewById(R.id.list));
    }
}
