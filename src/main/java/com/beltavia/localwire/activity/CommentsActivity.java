package com.beltavia.localwire.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.CommentsPagerAdapter;

/**
 * A post's comments and likes, two tabs over the caller's extras (post_id, user_id, position,
 * LikeCount, CommentCount, uid, image, name, uniqueId); "pager" 1 opens on the likes.
 */
public class CommentsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_friends);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        ((TextView) findViewById(R.id.title)).setText("");
        findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        viewPager.setAdapter(new CommentsPagerAdapter(this, getSupportFragmentManager(), extras));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(extras.getInt("CommentCount") + " Comments");
        tabLayout.getTabAt(1).setText(extras.getInt("LikeCount") + " Likes");
        viewPager.setCurrentItem(extras.getInt("pager", 0));
    }
}
