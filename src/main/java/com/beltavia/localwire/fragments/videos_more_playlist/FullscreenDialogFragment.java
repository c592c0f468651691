/*
 * Gives every subclass dialog the Dialog_Fullscreen style by returning it from getTheme.
 */
package com.beltavia.localwire.fragments.videos_more_playlist;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.beltavia.localwire.R;

public abstract class FullscreenDialogFragment extends AppCompatDialogFragment {

    @Override
    public int getTheme() {
        return R.style.Dialog_Fullscreen;
    }
}
