// Stand-in for play-services-ads' AdSize (see AdView): the sizes the code asks for, in dp
// (-1 full width, -2 automatic height, -3 fluid).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize SEARCH = new AdSize(-3, 0);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
