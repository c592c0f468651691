// Stand-in for DefaultVideoStrategy (com.otaliastudios.transcoder.strategy, not served by any
// registry): the target frame rate, bit rate and key frame interval, built through b_2
// (c = frame rate, a = bit rate, d = key frame interval, b = build). The pass-through transcoder
// keeps the source as it is.
package e.m.b.j;

public final class c_2 {

    final int frameRate;
    final long bitRate;
    final float keyFrameInterval;

    private c_2(int frameRate, long bitRate, float keyFrameInterval) {
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        this.keyFrameInterval = keyFrameInterval;
    }

    public static final class b_2 {

        private int frameRate = 30;
        private long bitRate;
        private float keyFrameInterval = 3f;

        public b_2() {
        }

        public b_2 c(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public b_2 a(long bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public b_2 d(float keyFrameInterval) {
            this.keyFrameInterval = keyFrameInterval;
            return this;
        }

        public c_2 b() {
            return new c_2(frameRate, bitRate, keyFrameInterval);
        }
    }
}
