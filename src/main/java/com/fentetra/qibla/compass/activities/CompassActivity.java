/*
 * Shows a dial that turns so a needle points toward the Kaaba, and shows the distance to it. In
 * onResume the location comes from a saved entry or, if none is saved, from one SmartLocation fix.
 * Either path sets latitude and longitude, computes qiblaAngle and sets locationReady.
 * CompassSensorListener is built with this activity as its OrientationListener, and
 * onOrientationChanged receives rotation matrices. It turns the heading into degrees and calls
 * rotateCompass or rotateCompassNoLocation, depending on locationReady. Sensors are registered in
 * onResume and unregistered in onPause, and the three rotation fields carry each animation's end
 * angle into the next one.
 */
package com.fentetra.qibla.compass.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentetra.qibla.compass.classes.GlobalClass;
import com.fentetra.qibla.compass.notification.helper.GeocoderHelper;
import com.fentetra.qibla.compass.notification.listener.CompassSensorListener;
import com.fentetra.qibla.compass.notification.listener.LocationUpdateListener;
import com.fentetra.qibla.compass.notification.listener.OrientationListener;
import com.fentetra.qibla.compass.notification.preferences.DialPreferences;
import com.fentetra.qibla.compass.notification.preferences.LocationPreferences;
import com.fentetra.qibladirection.salahtimes.R;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

public class CompassActivity extends Activity implements LocationUpdateListener, OrientationListener {


    private SensorManager sensorManager;
    /**
     * Built in onCreate with this activity as its listener; onResume registers it for both sensors
     * and onPause unregisters it.
     */
    private CompassSensorListener sensorListener;
    /**
     * Bearing to the Kaaba in degrees, 0 to 360, as returned by calculateQiblaAngle; it stays 0
     * until a location has been used.
     */
    float qiblaAngle = 0;
    /**
     * Chooses whether orientation updates draw the Qibla needle or only turn the dial; it is set
     * true only after qiblaAngle has been computed from real coordinates.
     */
    boolean locationReady = false;
    /**
     * When true, onResume skips both location paths; the end of every onResume clears it, so it
     * affects a single resume.
     */
    boolean manualLocation = false;
    double latitude, longitude;
    Location currentLocation;
    DialPreferences directionHelper;
    TextView headingText, distanceText, cityText;
    Sensor accelerometer, magnetometer;
    RelativeLayout imageLayout;
    /**
     * Dial row chosen in onDialRow, 1 to 6; it starts at 0, so the first tap on any row applies.
     */
    int selectedRow;
    boolean sensorsReady = false;

    boolean gpsEnabled = false, networkEnabled = false;
    int defaultRow = 0, currentRow = defaultRow;
    TextView dialTexts[] = new TextView[6];
    LinearLayout dialRows[] = new LinearLayout[6];

    private ImageView compassImage;
    private ImageView pointerImage;

    /**
     * End angle of the last animation on each view; every new RotateAnimation starts from it so
     * the view turns on from where it rested instead of jumping.
     */
    private float compassRotation = 0f;
    private float pointerRotation = 0f;
    private float qiblaRotation = 0f;
    LocationPreferences savedLocation;

    /**
     * In mode 1, Ok opens the location settings and Cancel opens a second dialog in mode 2; in
     * mode 2 both buttons only dismiss, so the chain ends after two dialogs.
     */
    private void showLocationDialog(String message, final int mode) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("Unable to find location");

        // Setting Dialog Message
        alertDialog.setMessage("\n" + message + "\n");

        // On pressing Ok button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mode == 1) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }
        });

        // On pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mode == 1) {
                    showLocationDialog("Enter location manually", 2);
                }
            }
        });

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Returns false both when there is no active network and when one exists but is not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Not cancelable, so Back cannot dismiss it; only Enable GPS, which opens the location
     * settings, or Cancel closes it.
     */
    private void showGpsDialog() {

        final android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this);

        builder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
        builder.setNegativeButton("Cancel", null);

        final android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Passes the selected row to applyDial and resets both images, then swaps in the blank pin
     * when the Qibla angle is unknown or either sensor is missing. A needle therefore shows only
     * with a location and both sensors. It runs on each resume, after a fix and after each dial
     * change.
     */
    @SuppressLint("NewApi")
    public void updateCompass() {

        directionHelper.applyDial(selectedRow);

        compassImage.setImageResource(R.drawable.compass_base);
        pointerImage.setImageResource(R.drawable.needle8);

        //Without location data or sensors, the needle is hidden.
        if (locationReady == false || accelerometer == null || magnetometer == null) {
            pointerImage.setImageResource(R.drawable.blank_pin);
        }

    }

    //Float azimuth is in DEGREES, NOT RADIANS.
    public void rotateCompass(float azimuth) {

        //Animate compass image
        RotateAnimation animCompass = new RotateAnimation(compassRotation, -qiblaAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animCompass.setInterpolator(new LinearInterpolator());
        animCompass.setDuration(1000);
        animCompass.setFillAfter(true);
        compassImage.startAnimation(animCompass);
        // Stores where the dial now rests; since qiblaAngle changes only with location, later
        // calls animate from -qiblaAngle to -qiblaAngle and the dial holds still.
        compassRotation = -qiblaAngle;

        //Animate compass pointer
        float degrees = (float) ((qiblaAngle + compassRotation) * .017444444444444446);
        RotateAnimation animPointer = new RotateAnimation(pointerRotation, -degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animPointer.setInterpolator(new LinearInterpolator());
        animPointer.setDuration(1000);
        animPointer.setFillAfter(true);
        pointerImage.startAnimation(animPointer);
        pointerRotation = -degrees;

        //Updating the compass heading
        RotateAnimation animQibla = new RotateAnimation(qiblaRotation, -(azimuth - qiblaAngle), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animQibla.setInterpolator(new LinearInterpolator());
        animQibla.setDuration(1000);
        animQibla.setFillAfter(true);
        imageLayout.startAnimation(animQibla);
        // The layout ends at -(azimuth - qiblaAngle): with qiblaAngle 60 and azimuth 20 it rests
        // at 40, and when azimuth reaches 60 it rests at 0.
        qiblaRotation = -(azimuth - qiblaAngle);

    }

    //toasts
    public void showToast(String message) {
        Toast directionToast = Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT);
        directionToast.setGravity(Gravity.CENTER, 0, 0);
        directionToast.show();
    }

    /**
     * Receives geocoder results. Only a non-empty city changes cityText, and null counts as empty.
     * The latitude and longitude parameters shadow the fields and are not stored.
     */
    @Override
    public void updateLocation(String city, double latitude, double longitude) {
        if (city == null) city = "";
        if (city.equals("") && latitude == -2 && longitude == -2) return;
        if (!city.equals("")) {
            cityText.setText(city);
        }
    }

    @Override
    public void onOrientationChanged(float[] rotationMatrix) {
        float[] values = new float[3];
        SensorManager.getOrientation(rotationMatrix, values);

        // getOrientation gives azimuth in radians from -π to π; scaling by 360/(2π) and rounding
        // gives whole degrees, e.g. 1.5708 rad becomes 90 and -1.5708 becomes -90.
        float azimuth = Math.round((values[0] * 360.0 / (2 * 3.14159f)));

        headingText.setText(azimuth + "°");

        if (locationReady)
            rotateCompass(azimuth);
        else
            rotateCompassNoLocation(azimuth);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor callbacks while the activity is paused; onResume registers them again.
        sensorManager.unregisterListener(sensorListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Ask for location & look for sensors
        if (!manualLocation) {

            // Without a saved entry the device location is requested; with one, the saved
            // coordinates are used and no fix is taken.
            if (!savedLocation.hasSavedLocation()) {
                // Stays false until a fix arrives, so the needle never points with an unknown
                // Qibla angle.
                locationReady = false;
                LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // With both providers off no fix is possible, so the needle is blanked and the
                // mode-1 dialog offers the settings. The check runs again on the next resume, e.g.
                // after returning from the settings screen.
                if (!gpsEnabled && !networkEnabled) {
                    pointerImage.setImageResource(R.drawable.blank_pin);
                    if (!manualLocation)
                        showLocationDialog("Please enable Location Provider", 1);
                    locationReady = false;
                } else {
                    requestLocation();
                }
            } else {
                Log.i("Location", "Manual");
                // The keys CityName, Latitude and Longitude must be present: Double.parseDouble
                // throws on a null or non-numeric value.
                HashMap<String, String> map = savedLocation.getSavedLocation();
                String cityName = map.get("CityName");
                latitude = Double.parseDouble(map.get("Latitude"));
                longitude = Double.parseDouble(map.get("Longitude"));
                cityText.setText(cityName);
                // calculateQiblaAngle reads the latitude and longitude fields, so they must be set
                // first; it also writes the distance text.
                qiblaAngle = calculateQiblaAngle();
                locationReady = true;
            }
        }


        // Runs whichever location path was taken, so the needle matches the current locationReady;
        // requestLocation's callback calls it again when its fix arrives.
        updateCompass();


        // getDefaultSensor gave null for each absent sensor in onCreate; any missing sensor blanks
        // the needle, shows a toast and skips registration.
        if (accelerometer == null && magnetometer == null) {
            showToast("No Sensor");
            pointerImage.setImageResource(R.drawable.blank_pin);
        } else {
            if (accelerometer == null) {
                showToast("No Accelerometer Sensor");
                pointerImage.setImageResource(R.drawable.blank_pin);

            } else {
                if (magnetometer == null) {
                    showToast("No Magnetometer Sensor");
                    pointerImage.setImageResource(R.drawable.blank_pin);

                } else {
                    // Removes any earlier registration first, then feeds both sensors to the one
                    // listener at game rate.
                    sensorManager.unregisterListener(sensorListener);
                    sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                    sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_GAME);
                }

            }
        }//if no sensor

        manualLocation = false;
    }

    /**
     * Asks SmartLocation for one fix. A fix sets the coordinates and qiblaAngle, starts a geocoder
     * lookup whose city comes back through updateLocation, marks the location ready and redraws. A
     * null location blanks the needle and offers manual entry in mode 2.
     */
    public void requestLocation() {
        SmartLocation.with(this).location().oneFix().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {

                if (location != null) {
                    currentLocation = location;
                    latitude = currentLocation.getLatitude();
                    longitude = currentLocation.getLongitude();
                    qiblaAngle = calculateQiblaAngle();
                    GeocoderHelper locationGeocoder = new GeocoderHelper();
                    locationGeocoder.setListener(CompassActivity.this);
                    locationGeocoder.lookUpAddress(CompassActivity.this, currentLocation);
                    // Set before updateCompass so it keeps the real needle instead of the blank
                    // pin.
                    locationReady = true;
                    updateCompass();
                } else {
                    pointerImage.setImageResource(R.drawable.blank_pin);
                    if (!manualLocation)
                        showLocationDialog("Enter location manually", 2);
                    locationReady = false;
                }
            }
        });
    }

    //Float azimuth is in DEGREES, NOT RADIANS.
    public void rotateCompassNoLocation(float azimuth) {
        // Puts dashes in the city, heading and distance texts, overwriting the heading that
        // onOrientationChanged just wrote. It then turns only the dial to -azimuth in 210 ms, so
        // it acts as a plain compass; the pointer and layout stay where they were.
        cityText.setText("--------");
        headingText.setText("--------");
        distanceText.setText("Distance from Qibla " + "------" + " KM");
        // create a rotation animation (reverse turn degree degrees)
        RotateAnimation ra = new RotateAnimation(
                compassRotation,
                -azimuth,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // how long the animation will take place
        ra.setDuration(210);
        // keep the end state of the animation
        ra.setFillAfter(true);
        // Start the animation
        compassImage.startAnimation(ra);
        compassRotation = -azimuth;
    }

    //calculate the angle of Qibla
    public Float calculateQiblaAngle() {
        // Great-circle computation from the latitude and longitude fields to fixed Kaaba
        // coordinates. It returns a bearing in degrees rounded to two decimals and, as a side
        // effect, writes the distance into distanceText, so it must run on the thread that owns
        // the views.
        double kaabaLatitude = 21.42208028884839;
        double kaabaLongitude = 39.82639700174332;

        DecimalFormat df = new DecimalFormat("####.##"); //round it so it looks nicer

        // 4 × atan(1) equals π.
        double bigPI = 4 * Math.atan2(1, 1);
        double degreesToRadians = bigPI / 180;
        double radiansToDegrees = 180 / bigPI;
        double userLatitude = latitude * degreesToRadians;
        double lat1 = kaabaLatitude * degreesToRadians;
        double lon1 = kaabaLongitude * degreesToRadians;
        double userLongitude = longitude * degreesToRadians;
        double distanceLongitude = userLongitude - lon1;

        // central angle between the user and the Kaaba, in radians
        double centralAngle = Math.acos(Math.cos(userLatitude - lat1) - (1 - Math.cos(distanceLongitude)) * Math.cos(userLatitude) * Math.cos(lat1));

        // Central angle converted to degrees, times 60 × 1.852 per degree: a 10° separation gives
        // 10 × 60 × 1.852 = 1111.2 km, formatted to at most two decimals.
        distanceText.setText("Distance from Qibla " + df.format(60 * centralAngle * 1.852 * radiansToDegrees) + " KM");

        double kaabaLatitudeSine = Math.sin(lat1);

        // At the Kaaba itself the central angle is 0, so this is 0 and the division below yields
        // NaN or infinity.
        double bearingDenominator = Math.cos(userLatitude) * Math.sin(centralAngle);

        // Since cos(x - π/2) = sin x and sin(u + c) = sin u cos c + cos u sin c, this quotient
        // equals (sin lat1 - sin u cos c) / (cos u sin c) - 1, the bearing's cosine less one.
        double bearingCosineLessOne = (kaabaLatitudeSine - Math.cos(userLatitude + centralAngle - (bigPI / 2))) / bearingDenominator;

        // acos returns 0 to π; an argument pushed outside -1 to 1 by rounding yields NaN.
        double bearing = Math.acos(bearingCosineLessOne + 1);

        // A longitude difference in (0, π) means the user is east of the Kaaba. The angle is then
        // mirrored to 2π - bearing so the bearing spans 0..360.
        if ((distanceLongitude < bigPI) && (distanceLongitude > 0)) {
            bearing = (bigPI * 2) - bearing;
        }
        bearing = bearing * radiansToDegrees;

        // Formats to at most two decimals and parses back, e.g. 292.6789 becomes 292.68.
        return Float.parseFloat((new DecimalFormat("##.##")).format(bearing));
    }

    /**
     * Asks before closing; Yes finishes this activity, and No only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        /** Setting the title manually */
        new android.support.v7.app.AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle("Close Application")
                .setMessage("Are you sure you want to close " + getResources().getString(com.karumi.dexter.R.string.app_name) + " ?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * requestWindowFeature must come before setContentView. The GPS and network checks only warn
     * and never stop setup. The views, preferences and sensors set here are used by onResume,
     * which runs afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_compass);

        // checking gps enabled or not
        LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked here, so the dialog appears even when the network
        // provider is on.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDialog();
        }
        if (!isNetworkConnected()) {
            Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
        }

        //lets set locale
        Locale.setDefault(((GlobalClass) getApplication()).getLocale());

        savedLocation = new LocationPreferences(CompassActivity.this);
        directionHelper = new DialPreferences(CompassActivity.this);

        headingText = findViewById(R.id.tvHeading);
        distanceText = findViewById(R.id.tvDistance);
        cityText = findViewById(R.id.txt_city);
        compassImage = findViewById(R.id.imageViewCompass);
        pointerImage = findViewById(R.id.imageViewPointer);
        imageLayout = findViewById(R.id.image_layout);

        compassImage.setDrawingCacheEnabled(true);
        pointerImage.setDrawingCacheEnabled(true);
        imageLayout.setDrawingCacheEnabled(true);

        sensorListener = new CompassSensorListener(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // getDefaultSensor returns null on a device without that sensor; updateCompass and
        // onResume test for it.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        //initializing linearlayout rows and text views
        dialRows[0] = findViewById(R.id.dial_row_1);
        dialRows[1] = findViewById(R.id.dial_row_2);
        dialRows[2] = findViewById(R.id.dial_row_3);
        dialRows[3] = findViewById(R.id.dial_row_4);
        dialRows[4] = findViewById(R.id.dial_row_5);
        dialRows[5] = findViewById(R.id.dial_row_6);
        dialTexts[0] = findViewById(R.id.dial_text_1);
        dialTexts[1] = findViewById(R.id.dial_text_2);
        dialTexts[2] = findViewById(R.id.dial_text_3);
        dialTexts[3] = findViewById(R.id.dial_text_4);
        dialTexts[4] = findViewById(R.id.dial_text_5);
        dialTexts[5] = findViewById(R.id.dial_text_6);

    }

    /**
     * The view's tag must be a numeric string: getTag().toString() throws on a missing tag and
     * Integer.parseInt on a non-numeric one. Tapping the row already selected returns without
     * redrawing, and any number outside 1 to 6 is ignored.
     */
    public void onDialRow(View v) {
        Integer selectedTag = Integer.parseInt(v.getTag().toString());

        if (selectedTag == null)
            return;

        int newSelectedRow = 0;
        switch (selectedTag) {
            case 1:
                if (selectedRow == 1) return;
                newSelectedRow = 1;
                break;
            case 2:
                if (selectedRow == 2) return;
                newSelectedRow = 2;
                break;
            case 3:
                if (selectedRow == 3) return;
                newSelectedRow = 3;
                break;
            case 4:
                if (selectedRow == 4) return;
                newSelectedRow = 4;
                break;
            case 5:
                if (selectedRow == 5) return;
                newSelectedRow = 5;
                break;
            case 6:
                if (selectedRow == 6) return;
                newSelectedRow = 6;
                break;
            default:
                return;
        }
        // E.g. tag "3" while row 1 is selected sets selectedRow to 3 and redraws through
        // applyDial(3).
        selectedRow = newSelectedRow;
        updateCompass();
    }
}
