/*
 * Shows a splash screen that, once it resumes, waits three seconds, shows an interstitial ad and
 * then opens MainScreen, finishing itself. A single Handler holds the pending delayed post; a back
 * press or a Home press or long press cancels it and nulls the field. The next onResume can then
 * schedule a fresh wait. The AdsManager gets the resume, pause and destroy calls forwarded.
 */
package pl.dalmevia.mobile.torch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.AdsManager;
import com.tellato.android.ads.homewatcher.HomeWatcher;
import com.tellato.android.ads.homewatcher.OnHomePressedListener;
import com.tellato.android.common.tools.CMLog;

public class SplashActivity extends AppCompatActivity implements Const, OnHomePressedListener {

    private Handler handler;
    private HomeWatcher homeWatcher;
    private AdsManager adsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        ButterKnife.bind(this);

        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(this);
        homeWatcher.startWatch();
        CMLog.setLoggerEnabled(false);
        adsManager = new AdsManager(this);
    }

    private void startFirstInterstitial() {
        // The null check keeps repeated onResume calls from stacking delayed posts, so only one
        // wait is pending at a time.
        if (handler == null) {
            handler = new Handler();
            // The delay is 3000 ms, measured from the first resume or from the first resume after
            // a cancel.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adsManager.showInterstitial(SplashActivity.this, new ActionAdListener() {
                        @Override
                        public void startAction() {
                            // Navigation happens only through the ad listener's startAction
                            // callback.
                            launchMenu();
                        }
                    });
                }
            }, 3000);
        }
    }

    private void launchMenu() {
        Intent menuIntent = new Intent(this, MainScreen.class);
        startActivity(menuIntent);
        // Finishing removes the splash from the back stack, so Back from MainScreen does not
        // return here.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume(this);
        startFirstInterstitial();
    }

    @Override
    protected void onPause() {
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adsManager.onDestroy(this);
        // Pairs with the startWatch call in onCreate.
        homeWatcher.stopWatch();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        removeHandler();
        super.onBackPressed();
    }

    @Override
    public void onHomePressed() {
        removeHandler();
    }

    @Override
    public void onHomeLongPressed() {
        removeHandler();
    }

    private void removeHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clearing the field lets startFirstInterstitial schedule again; after Home and return,
        // the three-second wait restarts from zero.
        handler = null;
    }

}
