/*
 * Fills one need-help card from a NeedHelp record and wires its taps. The constructor binds the
 * annotated views to the given layout through ButterKnife. populateViews then copies name,
 * picture, status, content, timestamp, distance, contact and reach count into those views, and
 * attaches handlers for the map, sharing, profile and dialing. The context supplies resources and
 * starts activities, and several handlers cast it to an activity type, so it must be an activity.
 * showMenu separately opens NeedHelpMenuDialogFragment and passes only successful results on to
 * the caller.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.commonoperations.ShareImageHelper;
import com.beltavia.localwire.custom.MyButton;
import com.beltavia.localwire.custom.MyTextview;
import com.beltavia.localwire.listeners.ResultCallback;
import com.beltavia.localwire.libs.circleimageview.CircularImageView;
import com.beltavia.localwire.model.NeedHelp;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.NumberFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class HelpArroundOperations {
    private Context context;

    @Bind(R.id.ll1)
    LinearLayout ll1;
    @Bind(R.id.profilepic)
    CircularImageView profilepic;
    @Bind(R.id.profile_name)
    TextView profileName;
    @Bind(R.id.ll_need_help)
    LinearLayout llNeedHelp;
    @Bind(R.id.btn_need_hrlp)
    MyButton btnNeedHrlp;
    @Bind(R.id.btn_complted)
    MyButton btnComplted;
    @Bind(R.id.ll2)
    LinearLayout ll2;
    @Bind(R.id.content_text)
    MyTextview contentText;
    @Bind(R.id.tvPostDate)
    MyTextview tvPostDate;
    @Bind(R.id.ll_location)
    LinearLayout llLocation;
    @Bind(R.id.location)
    ImageView location;
    @Bind(R.id.kms)
    MyTextview kms;
    @Bind(R.id.tvCall)
    MyTextview tvCall;
    @Bind(R.id.shareFb)
    ImageView shareFb;
    @Bind(R.id.shareWA)
    ImageView shareWA;
    @Bind(R.id.shareTwitter)
    ImageView shareTwitter;
    @Bind(R.id.share)
    ImageView share;
    @Bind(R.id.ll_count)
    LinearLayout llCount;
    @Bind(R.id.tv_share_count)
    MyTextview tvShareCount;
    @Bind(R.id.ll_eye)
    LinearLayout llEye;
    @Bind(R.id.tv_count)
    MyTextview tvCount;
    @Bind(R.id.tv_posts)
    MyTextview tvPosts;
    @Bind(R.id.tv_other_count)
    MyTextview tvOtherCount;
    @Bind(R.id.share_progress)
    ProgressBar shareProgress;
    /**
     * Post shown by this card; it is set before binding so populateViews can read it.
     */
    private NeedHelp post;

    public HelpArroundOperations(final Context context, LinearLayout convertView, NeedHelp groupDetails, ResultCallback callback) {
        this.context = context;
        this.post = groupDetails;
        // Must run before populateViews, which reads every bound field.
        ButterKnife.bind(this, convertView);
        populateViews();
        // Runs after populateViews so it scans the content text already set and turns web
        // addresses into tappable links.
        Linkify.addLinks(contentText, Linkify.WEB_URLS);
    }

    /**
     * Opens ProfileActivity for the post's author. The extras carry name, user id and picture, and
     * isFromDashboard is always true here.
     */
    private void openProfile(NeedHelp post) {
        String userId = post.getUserId();

        Intent intent = new Intent(context, ProfileActivity.class);

        intent.putExtra("ProfileName", post.getFullName());
        intent.putExtra("UserId", userId);
        intent.putExtra("ProfileisBusinessUserPicUrl", post.getUserImage());
        intent.putExtra("isFromDashboard", true);

        context.startActivity(intent);
    }

    /**
     * Share message: the post content, a fixed appeal, then a link ending in the post's url id.
     */
    private String buildShareText(NeedHelp post) {
        return post.getContent()
                + "\n\nSomeone need your help, please check this.\n"
                + "Click here: https://helpapp.example/helparound/" + post.getUrlId();
    }

    private void populateViews() {

        profileName.setText(post.getFullName());

        String myUserId = PrefUtils.getString(context.getResources().getString(R.string.PREF_USER_ID), "");
        if (myUserId.equalsIgnoreCase(post.getUserId())) {
            AppUtils.loadProfileImage(context, post.getUserImage(), profilepic);
        } else {
            AppUtils.loadProfileImage(context, post.getUserImage(), profilepic);
        }

        // Status 1 shows the need-help button; any other value shows the completed button instead.
        if (post.getStatus() == 1) {
            btnNeedHrlp.setVisibility(View.VISIBLE);
            btnComplted.setVisibility(View.GONE);
        } else {
            btnNeedHrlp.setVisibility(View.GONE);
            btnComplted.setVisibility(View.VISIBLE);
        }

        contentText.setText(post.getContent());

        // Stored times are parsed as UTC, while the two display formats keep the device's default
        // zone, so the card shows local time. For example, 14:05:00 UTC appears as 4:05 pm on a
        // device two hours ahead.
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat dformat = new SimpleDateFormat("h:mm a");
        SimpleDateFormat edformat = new SimpleDateFormat("dd MMM yy");
        Date myDate = null;
        try {
            myDate = dtFormat.parse(post.getCreatedOn());
            // AM and PM are lower-cased. If parsing fails, the exception is logged and the date
            // view keeps its existing text.
            final String fulltimestmap = edformat.format(myDate) + " . "
                    + dformat.format(myDate).replace("AM", "am").replace("PM", "pm");
            tvPostDate.setText(fulltimestmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A distance of "-1" marks an unknown user location. Any other value must parse as a
        // number, which formatDistance turns into short text.
        if (post.getDistance().equalsIgnoreCase("-1")) {
            kms.setText("Location turned off on your device");
        } else {
            String shortDistText = AppUtils.formatDistance(Double.parseDouble(post.getDistance()), context);
            kms.setText(shortDistText + " from your location");
        }

        // The number is offered only when the author allowed contact and the post is still open
        // (status 1). The text is set either way.
        if (post.getShowContact() == 1 && post.getStatus() == 1) {
            tvCall.setVisibility(View.VISIBLE);
        } else {
            tvCall.setVisibility(View.GONE);
        }

        tvCall.setText("Contact: " + post.getContact());

        // Reach of 9999 or more is shortened by NumberFormatter, 10 to 9998 is shown as is, and 9
        // or less hides the eye row. For example, 42 shows "42" and 7 hides the row. Any exception
        // also hides it.
        try {
            llEye.setVisibility(View.VISIBLE);
            int viewscount = post.getPostReach();
            if (viewscount >= 9999) {
                tvCount.setText("" + NumberFormatter.getInstance().formatCount(viewscount, 0));
            } else if (viewscount > 9) {
                tvCount.setText("" + viewscount);
            } else {
                llEye.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            llEye.setVisibility(View.GONE);
        }

        llLocation.setOnClickListener(view -> {
            Intent intent = new Intent(context, ShowPostOnMap.class);
            // Passes the marked point as a single "lat,lon" string.
            intent.putExtra("lat_long", post.getMarkedLat() + "," + post.getMarkedLon());
            intent.putExtra("title", "Need Help Location");
            context.startActivity(intent);
        });
        share.setOnClickListener(view -> {
            // Each share button plays a 700 ms StandUp animation on itself before sharing.
            YoYo.AnimationComposer animationComposer = YoYo.with(Techniques.StandUp);
            animationComposer.duration(700);
            animationComposer.playOn(share);

            // share and shareWA both go through ShareImageHelper with the two content layouts and
            // the progress bar; they differ only in the final target string.
            ShareImageHelper.getInstance().shareHelpAround(context,ll1,ll2,post.getContent(),post.getUrlId(),3,shareProgress,"share");

        });
        shareFb.setOnClickListener(view -> {
            YoYo.AnimationComposer animationComposer = YoYo.with(Techniques.StandUp);
            animationComposer.duration(700);
            animationComposer.playOn(shareFb);

            // The button's tag names the target and must be set, since toString is called on it.
            // The cast also requires the context to be an AppCompatActivity.
            AppUtils.shareToPackage((AppCompatActivity) context, null, buildShareText(post), view.getTag().toString());
        });
        shareTwitter.setOnClickListener(view -> {
            YoYo.AnimationComposer animationComposer = YoYo.with(Techniques.StandUp);
            animationComposer.duration(700);
            animationComposer.playOn(shareTwitter);

            AppUtils.shareToPackage((AppCompatActivity) context, null, buildShareText(post), view.getTag().toString());
        });
        shareWA.setOnClickListener(view -> {
            YoYo.AnimationComposer animationComposer = YoYo.with(Techniques.StandUp);
            animationComposer.duration(700);
            animationComposer.playOn(shareWA);

            ShareImageHelper.getInstance().shareHelpAround(context,ll1,ll2,post.getContent(),post.getUrlId(),3,shareProgress,"whats_app");

        });

        profilepic.setOnClickListener(view -> {
            openProfile(post);
        });

        tvCall.setOnClickListener(v -> {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in. A failure to start
                // it is logged and ignored.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + post.getContact()));
                context.startActivity(callIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The wrapper forwards only successful results, so the caller hears of a delete or completion
     * but never of a failure. The context must be an activity that has a support fragment manager.
     */
    public void showMenu(NeedHelp groupDetails, int position, ResultCallback callback) {
        NeedHelpMenuDialogFragment menuDialogFragment = NeedHelpMenuDialogFragment.newInstance(groupDetails, position, (obj, isSucess) -> {
            if (isSucess) {
                callback.onResult(obj, isSucess);
            }
        });
        if (context instanceof AppCompatActivity) {
            menuDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "FeedsMenuDialogFragment");
        } else {
            menuDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "FeedsMenuDialogFragment");
        }
    }
}
