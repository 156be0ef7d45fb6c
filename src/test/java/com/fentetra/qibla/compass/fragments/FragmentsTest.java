/*
 * Robolectric tests of the three home-screen fragments. Salah times shows the saved place, with
 * times from PrayerTimes under the stored settings, and it rereads those settings on resume.
 * Tasbeeh counts in cycles of the chosen mode, and Qibla opens the compass. The default time zone
 * is set to Asia/Riyadh for each test and restored afterwards, so times computed here for today
 * with a UTC offset of 3 match what the fragment shows.
 */
package com.fentetra.qibla.compass.fragments;

import static com.fentetra.qibla.compass.fragments.PrayerTimesTest.FAJR;
import static com.fentetra.qibla.compass.fragments.PrayerTimesTest.ISHA;
import static com.fentetra.qibla.compass.fragments.PrayerTimesTest.MAGHRIB;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.fentetra.qibla.compass.activities.CompassActivity;
import com.fentetra.qibla.compass.activities.MainActivity;
import com.fentetra.qibla.compass.activities.SettingsActivity;
import com.fentetra.qibla.compass.notification.preferences.SettingsPreferences;
import com.fentetra.qibladirection.salahtimes.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
    private TimeZone timeZone;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // TimeZone.setDefault affects the whole JVM, so the old zone is kept and put back in
        // tearDown to stop it leaking into other tests.
        timeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        MainActivity.clickCount = 0;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one started intent. Dropping the permission request here means
        // startedActivity later sees only what a tap started.
        shadowOf(activity).getNextStartedActivity(); // the permission request
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String startedActivity() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void salahTimesShowTodayForTheSavedPlaceWithTheStoredSettings() {
        // The coordinates are stored as strings under the location keys the fragment reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("LocationPreferences",
                Context.MODE_PRIVATE).edit().putString("CityName", "Makkah")
                .putString("Latitude", "21.4225").putString("Longitude", "39.8262").commit();
        launch();
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Riyadh"));
        // The last four arguments are the UTC offset 3 and the default settings 1, 1, 1: Shafii,
        // MWL and no high-latitude adjustment.
        double[] times = PrayerTimes.compute(today.getYear(), today.getMonthValue(),
                today.getDayOfMonth(), 21.4225, 39.8262, 3, 1, 1, 1);
        assertEquals("Makkah", text(R.id.tv_place));
        assertEquals("Fajr  " + PrayerTimes.format(times[FAJR]), text(R.id.tv_fajr));
        assertEquals("Isha  " + PrayerTimes.format(times[ISHA]), text(R.id.tv_isha));

        tap(R.id.btn_settings);
        assertEquals(SettingsActivity.class.getName(), startedActivity());
        // This saves method 2 directly, as SettingsActivity would. The pause and resume make the
        // fragment read the settings again.
        new SettingsPreferences(activity).saveSettings(1, 2, 1);
        controller.pause().resume();
        // Method 2 is MAKKAH in PrayerTimesTest, where Isha comes 90 minutes after Maghrib.
        // Maghrib does not depend on the method, so the expected Isha is times[MAGHRIB] + 1.5
        // hours.
        assertEquals("Isha  " + PrayerTimes.format(times[MAGHRIB] + 1.5), text(R.id.tv_isha));
    }

    @Test
    public void salahTimesWithoutAPlaceSaySo() {
        launch();
        // With no saved place, the no_location text replaces the city name.
        assertEquals(activity.getString(R.string.no_location), text(R.id.tv_place));
    }

    @Test
    public void tasbeehCountsWrapsAtTheModeLimitAndResets() {
        launch();
        tap(R.id.iv_tasbeeh);
        // The default mode wraps after 33. Tap 33 shows 33, tap 34 shows 1, and the total keeps
        // counting to 34.
        for (int i = 0; i < 34; i++) tap(R.id.btn_count);
        assertEquals("1", text(R.id.tv_counter));
        assertEquals("34", text(R.id.tv_total));

        // Choosing a mode clears both counters and moves the chosen background to the new mode's
        // button.
        tap(R.id.btn_mode_100);
        assertEquals("0", text(R.id.tv_counter));
        assertEquals("0", text(R.id.tv_total));
        assertEquals(R.drawable.mode_chosen,
                shadowOf(activity.findViewById(R.id.btn_mode_100).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.mode_not_chosen,
                shadowOf(activity.findViewById(R.id.btn_mode_33).getBackground()).getCreatedFromResId());
        for (int i = 0; i < 100; i++) tap(R.id.btn_count);
        assertEquals("100", text(R.id.tv_counter));
        tap(R.id.btn_count);
        // In mode 100, tap 100 shows 100 and tap 101 wraps to 1, while the total reaches 101.
        assertEquals("1", text(R.id.tv_counter));
        assertEquals("101", text(R.id.tv_total));

        tap(R.id.btn_reset);
        assertEquals("0", text(R.id.tv_counter));
        assertEquals("0", text(R.id.tv_total));
    }

    @Test
    public void qiblaOpensTheCompass() {
        launch();
        tap(R.id.iv_qibla_direction);
        tap(R.id.btn_compass);
        assertEquals(CompassActivity.class.getName(), startedActivity());
    }
}
