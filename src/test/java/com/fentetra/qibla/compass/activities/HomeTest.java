/*
 * Robolectric tests of the launch flow and the home screen. The splash screen hands over to
 * MainActivity after its delay. The home screen shows a banner, asks for location through Dexter,
 * applies the stored theme and starts on Salah times. Its icons and the Back key then move between
 * the three fragments. Each test builds fresh activities on the paused main looper and idles that
 * looper before it checks which fragment sits in the content frame.
 */
package com.fentetra.qibla.compass.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.fentetra.qibla.compass.fragments.QiblaFragment;
import com.fentetra.qibla.compass.fragments.SalahTimesFragment;
import com.fentetra.qibla.compass.fragments.TasbeehFragment;
import com.fentetra.qibladirection.salahtimes.R;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // clickCount is static, so it outlives every activity. Starting each test from zero keeps
        // one test's taps from changing what Back does in the next test, whatever order they run
        // in.
        MainActivity.clickCount = 0;
    }

    private static Object shownFragment(MainActivity activity) {
        // Fragment transactions posted by a click or by Back run only when the main looper is
        // idled. After that, the fragment in content_main_frame is returned, or null when the
        // frame holds none.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
    }

    @Test
    public void splashOpensMainAfterTheDelayThenRunsTheReadyTask() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final boolean[] ran = {false};
        // The task is placed on the splash's shared app manager before the delay has run out. The
        // test expects it to run when the main screen opens and the pending slot to be empty
        // afterwards.
        SplashActivity.appManager.getPendingTask().set(() -> ran[0] = true);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.splashDelay / 2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(ran[0]);

        // Idling half of splashDelay and then a full splashDelay more puts the clock at 1.5 times
        // the delay, which is past the handover. The first check therefore proves that nothing
        // starts early, and this one proves that the handover has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.splashDelay));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ran[0]);
        // The task has been consumed, so the pending slot no longer reports ready.
        assertFalse(SplashActivity.appManager.getPendingTask().isReady());
    }

    @Test
    public void homeShowsBannerAsksForLocationAndOpensSalahTimes() {
        // commit writes synchronously, so the theme is stored before the activity is built, and
        // setup applies it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ThemePreferences",
                Context.MODE_PRIVATE).edit().putInt("Theme", android.R.style.Theme_Material).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.banner_container);
        // The banner container's first child is the AdView that MainActivity added.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        Intent permissions = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), permissions.getComponent().getClassName());
        assertEquals(android.R.style.Theme_Material, (int) shadowOf(activity).callGetThemeResId());
        assertTrue(shownFragment(activity) instanceof SalahTimesFragment);
    }

    @Test
    public void locationRequestGoesOnWhenTheSystemWantsARationale() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rationale flag is set after MainActivity has started the permission intent and
        // before the Dexter activity is built from that intent. The request must still include
        // fine location rather than stop at the rationale.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION, true);
        Activity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Lets Dexter's queued permission request run before the shadow is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Arrays.asList(shadowOf(dexter).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void iconsSwitchScreensAndBackClosesOnlyBeforeAnyTap() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any icon tap, Back finishes the home screen at once.
        first.onBackPressed();
        assertTrue(first.isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.iv_tasbeeh).performClick();
        assertTrue(shownFragment(activity) instanceof TasbeehFragment);
        activity.findViewById(R.id.iv_qibla_direction).performClick();
        assertTrue(shownFragment(activity) instanceof QiblaFragment);
        activity.findViewById(R.id.iv_salah_times).performClick();
        assertTrue(shownFragment(activity) instanceof SalahTimesFragment);

        // After the taps the screens went Salah, Tasbeeh, Qibla, Salah. Back steps through them in
        // reverse: the first Back gives Qibla, two more pass Tasbeeh and reach the first Salah
        // times, and a fourth finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(shownFragment(activity) instanceof QiblaFragment);
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(shownFragment(activity) instanceof SalahTimesFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A new home screen in the same process, after those taps: Back still closes it.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
