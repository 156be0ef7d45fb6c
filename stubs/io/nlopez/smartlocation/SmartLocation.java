/*
 * Replacement for the location library (outside code): one fix, the newest last known location of
 * the enabled providers of android.location.LocationManager, handed to the listener, or null when
 * there is none.
 */
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class SmartLocation {
    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public static class LocationControl {
        private final Context context;

        LocationControl(Context context) {
            this.context = context;
        }

        /** Asks for one fix only. */
        public LocationControl oneFix() {
            // Changes nothing, because start always gives exactly one result. In the library,
            // leaving out oneFix keeps updates coming.
            return this;
        }

        /**
         * The listener is called once, right away, on the calling thread. It gets the newest
         * cached fix among the enabled providers, or null. The library instead requests a fresh
         * fix from its provider and reports it later.
         */
        public void start(OnLocationUpdatedListener listener) {
            LocationManager manager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            try {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime()))
                        best = location;
                }
            } catch (SecurityException denied) {
                best = null;
            }
            listener.onLocationUpdated(best);
        }
    }
}
