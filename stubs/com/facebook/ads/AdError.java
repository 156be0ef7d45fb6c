/* Stand-in for the ad service's SDK (not rebuilt here): why no ad was served. */
package com.facebook.ads;

/**
 * This stub holds only a message. The SDK's AdError also carries an error code, read through
 * getErrorCode, and its constructor takes that code.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill: this build serves no ads");

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
