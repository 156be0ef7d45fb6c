/* Stand-in for the crash-report service's starter (not rebuilt here): it keeps the kits given. */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static Fabric instance;

    public final Crashlytics[] kits;

    private Fabric(Crashlytics[] kits) {
        this.kits = kits;
    }

    /** Starts the given kits once for the app. */
    public static synchronized Fabric with(Context context, Crashlytics... kits) {
        // This stub only stores the kits and ignores the context. The real Fabric.with also
        // initializes each kit, so no crash reporting ever starts here.
        if (instance == null) instance = new Fabric(kits);
        return instance;
    }
}
