package com.fentetra.qibla.compass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.fentetra.qibla.compass.classes.AppManager;
import com.fentetra.qibladirection.salahtimes.R;

import io.fabric.sdk.android.Fabric;

//timing settings: 5000 = 5 seconds, etc.
public class SplashActivity extends AppCompatActivity {
    public static int splashDelay = 5000; //Wait time at splash screen.
    public static AppManager appManager;
    /**
     * Created during construction on the main thread, so run() executes on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Start Crashlytics
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_splash);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        //Set up the app manager
        appManager = new AppManager();
        // Uses the application context, which outlives this activity.
        appManager.init(getApplicationContext());

        //Delaying execution of code by splashDelay milliseconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //After splash, move onto main activity
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);

                // The pending task runs only if ready, and only after MainActivity has been
                // started.
                if (appManager.getPendingTask().isReady())
                    appManager.getPendingTask().execute();
            }
        }, splashDelay);
    }

    @Override
    protected void onDestroy() {
        // A splash closed before the delay opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
