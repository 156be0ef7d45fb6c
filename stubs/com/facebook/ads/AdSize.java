/* Stand-in for the ad service's SDK (not rebuilt here): banner sizes, full width and this high in dp. */
package com.facebook.ads;

/**
 * Only the 50 dp banner exists here, while the SDK also defines BANNER_HEIGHT_90 and
 * RECTANGLE_HEIGHT_250.
 */
public class AdSize {
    /** Full-width banner, 50 dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    public final int height;

    public AdSize(int height) {
        this.height = height;
    }
}
