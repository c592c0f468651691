// Stand-in for Mp4Composer's FillMode (com.daasuu.mp4compose, not served by any registry).
package e.e.a;

public enum a {
    PRESERVE_ASPECT_FIT
}
