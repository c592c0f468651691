// Stand-in for Toro's PlaybackInfo (im.ene.toro.media): where a video stopped and its volume.
// a = resume position (ms), g = set the volume info.
package h.a.a.h;

import com.google.android.exoplayer2.C;

public class a {

    int resumeWindow = C.INDEX_UNSET;
    long resumePosition = C.TIME_UNSET;
    b_2 volumeInfo = new b_2(false, 1f);

    public a() {
    }

    public a(int resumeWindow, long resumePosition, b_2 volumeInfo) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
        this.volumeInfo = volumeInfo;
    }

    public long a() {
        return resumePosition;
    }

    public void g(b_2 volumeInfo) {
        this.volumeInfo = volumeInfo;
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public b_2 getVolumeInfo() {
        return volumeInfo;
    }
}
