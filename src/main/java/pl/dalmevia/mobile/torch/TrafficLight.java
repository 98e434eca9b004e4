/*
 * Shows a blinking alert light while keeping the screen on at full brightness for this window. A
 * Runnable on the main-thread Handler swaps the image and reposts itself every 1000 ms, so one
 * on-then-off cycle takes 2000 ms. The loop starts in onResume and is removed in onPause. onStart
 * and onStop report the activity to Google Analytics.
 */
package pl.dalmevia.mobile.torch;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;

public class TrafficLight extends Activity {

    private Handler mHandler = new Handler();
    private int duration = 1000;
    private ImageView upLight;

    private boolean upIsOn = true;

    /**
     * Each run flips the flag. For example, the first run after a start shows alert_on and sets
     * upIsOn to false, and the run 1000 ms later shows alert_off.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (upIsOn) {
                upLight.setImageResource(R.drawable.alert_on);
                upIsOn = false;
            } else {
                upLight.setImageResource(R.drawable.alert_off);
                upIsOn = true;
            }
            mHandler.postDelayed(mRunnable, duration);
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_lights);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
        // Full brightness for this window only.
        layoutpars.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layoutpars);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The view is looked up before the loop starts because the Runnable uses upLight directly.
        upLight = (ImageView) findViewById(R.id.up_light);
        // Starts on every resume, since onPause stops it.
        startTrafficLights();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the self-reposting loop, which otherwise keeps running after the activity leaves
        // the screen; onResume starts it again.
        mHandler.removeCallbacks(mRunnable);
    }

    public void startTrafficLights() {
        // Resetting the flag makes every resume begin with the on image, whatever state the last
        // pause left it in.
        upIsOn = true;
        mHandler.post(mRunnable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
