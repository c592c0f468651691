/*
 * Holds one feed post row and plays its video in fbVideoPlayer through the d_2 methods it
 * implements. ButterKnife binds the views in the constructor. f creates a player on its first call
 * and keeps it, while a releases the player and drops the reference. The listener registered in f
 * changes which of the content image and thumbnail are visible, while the player view stays shown.
 * f needs mediaUri to be set and throws otherwise.
 */
package com.beltavia.localwire.adapters.home;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.R;
import com.beltavia.localwire.custom.MyTextview;

import h.a.a.d_2;
import h.a.a.e_2;
import h.a.a.f.f_2;
import h.a.a.f.i_2;

import im.ene.toro.widget.Container;

class FeedAroundAdapterCopy$PostHolder extends RecyclerView.ViewHolder implements d_2 {
    @Bind(R.id.tvViews)
    MyTextview tv_views;

    @Bind(R.id.llShare)
    LinearLayout llShare;

    @Bind(R.id.connect)
    Button connect;

    @Bind(R.id.ll1)

    LinearLayout ll1;
    @Bind(R.id.ll2)
    LinearLayout ll2;
    @Bind(R.id.tv_other_count)
    TextView tv_other_count;
    @Bind(R.id.share_progress)
    ProgressBar shareProgress;
    @Bind(R.id.contentImage)
    ImageView contentImage;

    @Bind(R.id.fb_video_player)
    PlayerView fbVideoPlayer;

    @Bind(R.id.player_state)
    TextView playerState;

    @Bind(R.id.imgthumbnail)
    ImageView imgThumbnail;

    /**
     * Null until the first f call and again after a, so every other method checks it first.
     */
    private f_2 player;

    private i_2 mediaSource;
    private Uri mediaUri;

    /**
     * The reference is cleared after the two calls, so a later f builds a new player, and a repeat
     * call does nothing.
     */
    @Override
    public void a() {
        if (player != null) {
            player.s(mediaSource);
            player.h();
            player=null;
        }
    }

    @Override
    public View b() {
        return fbVideoPlayer;
    }

    // Plays only while at least 85% of the item is visible
    @Override
    public boolean c() {
        return e_2.c(this, itemView.getParent()) >= 0.85;
    }

    /**
     * Reports false whenever there is no player.
     */
    @Override
    public boolean d() {
        return player != null && player.p();
    }

    /**
     * With no player, a new h.a.a.h.a is returned instead of null.
     */
    @Override
    public h.a.a.h.a e() {
        return player != null ? player.n() : new h.a.a.h.a();
    }

    @Override
    public void f(Container manger, h.a.a.h.a playerInfo) {
        if (mediaUri == null) {
            throw new IllegalStateException("mediaUri is null.");
        }


        // Only the first call builds the player and registers the listener; later calls reuse
        // both.
        if (player == null) {
            player = new f_2(this, mediaUri, null, MyApplication.proxyCache);
            // The PlayerView keeps its last frame on screen when its player is reset.
            fbVideoPlayer.setKeepContentOnPlayerReset(true);
            player.m(mediaSource);
            // Every callback leaves fbVideoPlayer visible: onBuffering and c hide both images, r
            // shows only the thumbnail, and a and b show both.
            player.a(new d_2.b_2() {
                @Override
                public void onBuffering() {
                    contentImage.setVisibility(View.GONE);
                    imgThumbnail.setVisibility(View.GONE);
                    fbVideoPlayer.setVisibility(View.VISIBLE);

                }


                @Override
                public void r() {
                    contentImage.setVisibility(View.GONE);
                    imgThumbnail.setVisibility(View.VISIBLE);
                    fbVideoPlayer.setVisibility(View.VISIBLE);

                }

                @Override
                public void c() {

                    contentImage.setVisibility(View.GONE);
                    imgThumbnail.setVisibility(View.GONE);
                    fbVideoPlayer.setVisibility(View.VISIBLE);


                }

                @Override
                public void b() {
                    contentImage.setVisibility(View.VISIBLE);
                    imgThumbnail.setVisibility(View.VISIBLE);
                    fbVideoPlayer.setVisibility(View.VISIBLE);
                }

                @Override
                public void a() {

                    contentImage.setVisibility(View.VISIBLE);
                    imgThumbnail.setVisibility(View.VISIBLE);
                    fbVideoPlayer.setVisibility(View.VISIBLE);


                }
            });

        }

        // Runs on every call, for a new player or a reused one.
        player.o().c(true);
        player.f(manger, playerInfo);
    }

    @Override
    public void f0() {
        if(player!=null)
            player.r();

    }

    /**
     * getAdapterPosition gives NO_POSITION (-1) once the holder is no longer bound to an adapter
     * position.
     */
    @Override
    public int g() {
        return getAdapterPosition();
    }

    @Override
    public void pause() {
        if(player!=null)
            player.q();
    }


    /**
     * Takes the row's item view and binds its views.
     */
    protected FeedAroundAdapterCopy$PostHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
