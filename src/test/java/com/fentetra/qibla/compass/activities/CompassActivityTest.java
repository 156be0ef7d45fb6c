/*
 * Robolectric tests of CompassActivity. Each test grants location permissions and arranges
 * providers, a stored place, sensors and the shadowed geocoder before launching the activity. It
 * then checks the qibla angle and distance, the city line, the pointer drawable, dialogs, toasts
 * or the stored dial row. The city lookup answers from another thread, so the city test polls the
 * main looper until the posted answer lands.
 */
package com.fentetra.qibla.compass.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetra.qibladirection.salahtimes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * CityGeocoder replaces Geocoder throughout this class, so every lookup returns only what
 * CityGeocoder.city says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompassActivityTest.CityGeocoder.class)
public class CompassActivityTest {
    /** The device's geocoder: the city set here, or no address. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static because Robolectric creates the shadow instance itself; setUp resets it so one
         * test's city does not carry into the next.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A null city yields an empty list, which GeocoderHelper treats as no address found.
            if (city == null) return Collections.emptyList();
            Address address = new Address(Locale.US);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    /**
     * The tests configure these managers through their shadows before each launch.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager =
            (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final SensorManager sensorManager =
            (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    @Before
    public void setUp() {
        CityGeocoder.city = null;
        // With permissions granted and both providers on, every test starts with location allowed
        // unless it turns something off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /**
     * setup() runs create, start, resume and visible, so the screen is fully shown when this
     * returns.
     */
    private CompassActivity launch() {
        return Robolectric.buildActivity(CompassActivity.class).setup().get();
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void savePlace(String city, String latitude, String longitude) {
        // Uses the same file and keys as LocationPreferences; commit writes synchronously, so the
        // place is in place before launch.
        app.getSharedPreferences("LocationPreferences", Context.MODE_PRIVATE).edit()
                .putString("CityName", city).putString("Latitude", latitude)
                .putString("Longitude", longitude).commit();
    }

    private static String text(CompassActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static double distance(CompassActivity activity) {
        // Strips the fixed text around the number, so "Distance from Qibla 2798.2 KM" gives
        // 2798.2.
        return Double.parseDouble(text(activity, R.id.tvDistance)
                .replace("Distance from Qibla ", "").replace(" KM", ""));
    }

    private static int pointer(CompassActivity activity) {
        ImageView pointer = activity.findViewById(R.id.imageViewPointer);
        // Returns the resource id the pointer's drawable was made from, which lets the tests tell
        // needle8 from blank_pin.
        return shadowOf(pointer.getDrawable()).getCreatedFromResId();
    }

    private static Sensor addSensor(SensorManager manager, int type) {
        // Registers the sensor with the shadow manager so the sensor manager reports it when the
        // activity launches.
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(manager).addSensor(sensor);
        return sensor;
    }

    @Test
    public void fixGivesQiblaDistanceAndCityFromReverseGeocoding() throws InterruptedException {
        // A fix in New York at 40.7128, -74.0060 is expected to give a qibla angle near 58.48 and
        // about 10299 km.
        CityGeocoder.city = "New York";
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(40.7128, -74.0060));
        CompassActivity activity = launch();

        assertEquals(58.48, activity.qiblaAngle, 0.02);
        assertEquals(10299.4, distance(activity), 1);
        // Polls up to 200 rounds of 10 ms, since the lookup runs on its own thread and idle() only
        // runs its answer once it has been posted.
        for (int i = 0; i < 200 && !text(activity, R.id.txt_city).equals("New York"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("New York", text(activity, R.id.txt_city));
    }

    @Test
    public void noFixHidesTheNeedleAndAsksForManualEntry() {
        // No last known location is set, so the activity gets no fix.
        CompassActivity activity = launch();
        assertFalse(activity.locationReady);
        assertEquals(R.drawable.blank_pin, pointer(activity));
        assertEquals("\nEnter location manually\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void savedPlaceIsUsedInsteadOfAFix() {
        // Karachi is saved while a New York fix is also available; the expected city, angle and
        // distance are Karachi's.
        savePlace("Karachi", "24.8607", "67.0011");
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(40.7128, -74.0060));
        CompassActivity activity = launch();

        assertEquals("Karachi", text(activity, R.id.txt_city));
        assertEquals(267.74, activity.qiblaAngle, 0.02);
        assertEquals(2798.2, distance(activity), 1);
    }

    @Test
    public void withoutProvidersGpsOrNetworkTheDialogsAndToastSay() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Null network info means there is no active connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        CompassActivity activity = launch();

        // The GPS prompt is the first dialog shown.
        Dialog gps = ShadowDialog.getShownDialogs().get(0);
        assertEquals("GPS is disabled in your device. Would you like to enable it?",
                dialogText(gps, android.R.id.message));
        assertTrue(ShadowToast.showedToast("Network not available"));

        AlertDialog location = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unable to find location", shadowOf(location).getTitle().toString());
        // The negative button must lead to the manual-entry prompt.
        location.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\nEnter location manually\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive button must open the system location settings, seen as the action of the
        // next started activity.
        location.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void sensorReadingsSetTheHeading() {
        savePlace("Karachi", "24.8607", "67.0011");
        Sensor accelerometer = addSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = addSensor(sensorManager, Sensor.TYPE_MAGNETIC_FIELD);
        CompassActivity activity = launch();
        // With both sensors present and a place saved, the needle drawable is shown.
        assertEquals(R.drawable.needle8, pointer(activity));

        // Lying flat, top towards the east: magnetic north lies along -x, and points down.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
        // With gravity along +z and the field at (−30, 0, −40), east is field × gravity = (0,
        // 294.3, 0), along +y, and north lies along −x, so the top faces 90 degrees from north.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[]{-30, 0, -40}).build());
        assertEquals("90.0°", text(activity, R.id.tvHeading));
    }

    @Test
    public void missingSensorsAreToldAndHideTheNeedle() {
        savePlace("Karachi", "24.8607", "67.0011");
        // No sensors have been added at all.
        CompassActivity none = launch();
        assertEquals("No Sensor", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.blank_pin, pointer(none));

        // An accelerometer alone is still not enough to show the needle.
        addSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
        CompassActivity noMagnetometer = launch();
        assertEquals("No Magnetometer Sensor", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.blank_pin, pointer(noMagnetometer));
    }

    @Test
    public void dialRowIsStoredAndShownAsChosenOnce() {
        CompassActivity activity = launch();
        // Clicking row 3 must store 3 and show row 3 alone as selected.
        activity.findViewById(R.id.dial_row_3).performClick();
        assertTrue(activity.findViewById(R.id.dial_row_3).isSelected());
        assertFalse(activity.findViewById(R.id.dial_row_1).isSelected());
        android.content.SharedPreferences dial =
                app.getSharedPreferences("DialPreferences", Context.MODE_PRIVATE);
        assertEquals(3, dial.getInt("Dial", 0));

        // The stored value is zeroed by hand, and the test expects a second click on the row
        // already chosen to leave it at 0.
        dial.edit().putInt("Dial", 0).commit();
        activity.findViewById(R.id.dial_row_3).performClick();
        assertEquals(0, dial.getInt("Dial", 0));
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void backAsksBeforeClosing() {
        CompassActivity activity = launch();
        // Back opens a support AlertDialog instead of finishing, and its title sits in appcompat's
        // alertTitle view.
        activity.onBackPressed();
        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Close Application",
                dialogText(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("Are you sure you want to close Qibla Compass ?",
                dialogText(dialog, android.R.id.message));
        // The activity finishes only after the looper has run the confirm click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
