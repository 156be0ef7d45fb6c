/* Stand-in for the ad service's SDK (not rebuilt here): banner sizes in dp (-1 fills the width). */
package com.facebook.ads;

public class AdSize {
    /** Full-width banner, 50 dp high. */
    public static final AdSize e = new AdSize(-1, 50);

    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
