/*
 * Hosts three screens in a single frame and shows ads. onCreate creates and loads a banner and an
 * interstitial ad, applies the saved theme and requests the two location permissions. It then
 * wires the three icons and shows the salah-times screen without adding it to the back stack. Each
 * icon tap replaces the frame's fragment and pushes that change on the back stack. clickCount
 * counts these taps so Back can choose between closing the activity and popping the stack.
 */
package com.fentetra.qibla.compass.activities;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fentetra.qibla.compass.classes.BaseActivity;
import com.fentetra.qibla.compass.classes.ThemeHelper;
import com.fentetra.qibla.compass.fragments.QiblaFragment;
import com.fentetra.qibla.compass.fragments.SalahTimesFragment;
import com.fentetra.qibla.compass.fragments.TasbeehFragment;
import com.fentetra.qibladirection.salahtimes.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static int lastSelected = -1;
    private ImageView tasbeehIcon, qiblaIcon, salahIcon;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Only incremented in this class; as a static it keeps its value across instances of this
     * activity for the life of the process.
     */
    public static  int clickCount=0;
    // method for binding views
    private void bindViews() {

        tasbeehIcon = (ImageView) findViewById(R.id.iv_tasbeeh);
        qiblaIcon = (ImageView) findViewById(R.id.iv_qibla_direction);
        salahIcon = (ImageView) findViewById(R.id.iv_salah_times);

        tasbeehIcon.setOnClickListener(this);
        qiblaIcon.setOnClickListener(this);
        salahIcon.setOnClickListener(this);
    }


    /**
     * Each tap builds a new fragment and pushes another back-stack entry, so tapping the same icon
     * twice needs two Backs to undo.
     */
    private void showTasbeehFragment() {
        TasbeehFragment fragment = new TasbeehFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main_frame,
                fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    private void showSalahTimesFragment() {
        SalahTimesFragment fragment = new SalahTimesFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main_frame,
                fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    private void showQiblaFragment() {
        QiblaFragment fragment = new QiblaFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main_frame,
                fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // If no screen was opened from the menu yet, close the app when back is pressed.
        // Otherwise, go back as usual.
        if (clickCount==0) {
            super.finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {

        // interstitialAd.show() is called for the tasbeeh and qibla icons but not for salah times.
        if (view==tasbeehIcon){
            showTasbeehFragment();
            interstitialAd.show();
        }else if (view==qiblaIcon){
            showQiblaFragment();
            interstitialAd.show();
        }else if (view==salahIcon){
            showSalahTimesFragment();

        }
        clickCount++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both ads are created before super.onCreate; the banner is attached to the layout only
        // after setContentView below.
        bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("MainActivity", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("MainActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("MainActivity", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("MainActivity", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("MainActivity", "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("MainActivity", "Interstitial ad dismissed.");
            }
        });

        // Loading starts at creation so the ad may be ready by the first icon tap.
        interstitialAd.loadAd();



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        ((LinearLayout) this.findViewById(R.id.banner_container)).addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();
        ThemeHelper themeHelper = new ThemeHelper(MainActivity.this);
        try {
            // A failure while applying the theme is only printed and the activity goes on with its
            // current theme.
            themeHelper.applySavedTheme();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Requests both location permissions. When a rationale is due the request goes on; the
        // outcome does not change what this activity does next.
        Dexter.withActivity(MainActivity.this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {}
                    @Override public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .check();

        // Runs after setContentView so the icons can be found.
        bindViews();

        // set current fragment initially, off the back stack so Back never leaves the frame empty
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main_frame,
                new SalahTimesFragment(), SalahTimesFragment.class.getSimpleName()).commit();
    }

}
