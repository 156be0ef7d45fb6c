/*
 * Picks the place for today's salah times: the saved place if LocationPreferences has one,
 * otherwise a single SmartLocation fix. showTimes reads the stored settings and works out today's
 * date and the zone offset. It then calls PrayerTimes.compute and writes the place and the six
 * formatted times into the text views. The inflated view is kept in a field because the location
 * callback writes into it after onCreateView has returned.
 */
package com.fentetra.qibla.compass.fragments;

import android.support.v4.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentetra.qibla.compass.activities.SettingsActivity;
import com.fentetra.qibla.compass.notification.preferences.LocationPreferences;
import com.fentetra.qibla.compass.notification.preferences.SettingsPreferences;
import com.fentetra.qibladirection.salahtimes.R;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Today's salah times for the saved place, else the last known fix, computed with the stored
 * settings. They are shown again on each resume, so coming back from settings shows the new ones.
 */
public class SalahTimesFragment extends Fragment {
    /**
     * Kept in the same order as PrayerTimes.NAMES and the array compute returns, so index i pairs
     * one name, one time and one view.
     */
    private static final int[] TIME_VIEWS = {R.id.tv_fajr, R.id.tv_sunrise, R.id.tv_dhuhr,
            R.id.tv_asr, R.id.tv_maghrib, R.id.tv_isha};
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_salah_times, container, false);
        view.findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationPreferences savedLocation = new LocationPreferences(getActivity());
        // Both coordinates are known to be stored here, so parseDouble gets real strings; CityName
        // may still be empty.
        if (savedLocation.hasSavedLocation()) {
            HashMap<String, String> map = savedLocation.getSavedLocation();
            showTimes(map.get("CityName"), Double.parseDouble(map.get("Latitude")),
                    Double.parseDouble(map.get("Longitude")));
            return;
        }
        // Reached only when no place is saved. The callback may arrive later, so the times appear
        // once a fix comes in.
        SmartLocation.with(getActivity()).location().oneFix().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                if (location == null) {
                    ((TextView) view.findViewById(R.id.tv_place)).setText(R.string.no_location);
                    return;
                }
                // Without a city, the place line shows the coordinates to four decimals, e.g.
                // "24.8607, 67.0011".
                showTimes(String.format(Locale.US, "%.4f, %.4f", location.getLatitude(),
                        location.getLongitude()), location.getLatitude(), location.getLongitude());
            }
        });
    }

    private void showTimes(String place, double latitude, double longitude) {
        HashMap<String, Integer> settings = new SettingsPreferences(getActivity()).getSettings();
        Calendar today = Calendar.getInstance();
        // The offset at this instant, with daylight saving included, converted to hours: a +5:30
        // zone gives 19800000 / 3600000 = 5.5.
        double timeZone = TimeZone.getDefault().getOffset(today.getTimeInMillis()) / 3600000.0;
        // Calendar months start at 0, so one is added to match compute's 1-based month.
        double[] times = PrayerTimes.compute(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), latitude, longitude,
                timeZone, settings.get("Juristic"), settings.get("CalculationMethod"),
                settings.get("LatitudeAdjustment"));
        ((TextView) view.findViewById(R.id.tv_place)).setText(place);
        for (int i = 0; i < times.length; i++)
            ((TextView) view.findViewById(TIME_VIEWS[i]))
                    .setText(PrayerTimes.NAMES[i] + "  " + PrayerTimes.format(times[i]));
    }
}
