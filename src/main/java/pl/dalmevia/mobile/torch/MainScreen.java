/*
 * Turns the camera flash into a torch using the legacy Camera API, and shows the battery level
 * beside it. onCreate asks for camera permission. onResume registers a battery receiver and starts
 * the battery redraw loop. It then calls initLedStrobe, which opens the camera and decides whether
 * the device has a usable flash. The on/off button lights the flash or, without a flash, opens
 * ScreenTorch instead. The strobe button starts a handler loop that flips the flash at the shared
 * strobe duration. onPause stops the battery loop and the strobe, and surfaceDestroyed releases
 * the camera.
 */
package pl.dalmevia.mobile.torch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

public class MainScreen extends Activity implements SurfaceHolder.Callback
{
    /**
     * Request code sent with the permission request; onRequestPermissionsResult acts only on
     * results carrying it.
     */
    private final int REQUEST_CAMERA = 0;
    /**
     * Shared application object; the strobe loop reads its strobe duration on every tick, so a
     * change made in Setting applies from the next flip.
     */
    private BaseTorch application_;
    /**
     * Runs mRunnable; setBattery reschedules it every duration milliseconds.
     */
    private Handler batteryHandler = new Handler();
    /**
     * Delay in milliseconds between battery redraws, so one minute.
     */
    private int duration = 60000;
    private Handler ledHandler   = new Handler();
    private Camera   mCamera;
    private SurfaceView    preview;
    private SurfaceHolder  ledStrobeHolder;
    /**
     * Set true only after turnOnFlash has applied torch mode and started the preview, and set
     * false by turnOffFlash; the strobe loop reads it to choose the next flip.
     */
    private boolean  isCameraOn      = false;
    private boolean  strobeIsActive  = false;
    /**
     * Scale and level stay at -1 until the first battery broadcast arrives.
     */
    private int scale = -1;
    private int level = -1;
    /**
     * Starts true, so onCreate sets the layout and asks for permission. initLedStrobe clears it
     * when the camera cannot be opened or reports no flash mode. While false, the on/off button
     * opens ScreenTorch and the strobe button stays hidden.
     */
    private boolean HasFlashLight = true;
    /**
     * Registered in onResume; because ACTION_BATTERY_CHANGED is a sticky broadcast, registering
     * delivers the current level at once.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each extra of ACTION_BATTERY_CHANGED defaults to -1 when absent.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            setBattery();
        }
    };

    /**
     * Ten battery bar views; bar i is shown when i is at most the tens digit computed in
     * setBattery.
     */
    private int[] ids = new int[]{
            R.id.baterry_0_,
            R.id.baterry_1_,
            R.id.baterry_2_,
            R.id.baterry_3_,
            R.id.baterry_4_,
            R.id.baterry_5_,
            R.id.baterry_6_,
            R.id.baterry_7_,
            R.id.baterry_8_,
            R.id.baterry_9_};

    /**
     * Background drawables indexed by the tens digit of the percentage, capped at 9.
     */
    private int[] ids_percent = new int[]{
            R.drawable.battery_10procent,
            R.drawable.battery_20procent,
            R.drawable.battery_30procent,
            R.drawable.battery_40procent,
            R.drawable.battery_50procent,
            R.drawable.battery_60procent,
            R.drawable.battery_70procent,
            R.drawable.battery_80procent,
            R.drawable.battery_90procent,
            R.drawable.battery_100procent,};
    /*
     * ***********************************************************************************
     * **************************** LifeCycle ********************************************
     * ***********************************************************************************
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {        
        super.onCreate(savedInstanceState);

        if (HasFlashLight) {
            setContentView(R.layout.main);
            // Runs only when the layout was set, since the permission result leads to
            // initLedStrobe, which looks up views in it.
            checkCameraPermissions();
        }
        application_ = BaseTorch.instance;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns without prompting when there is no camera feature. Otherwise it requests CAMERA only
     * if it is not yet granted, and the answer arrives later in onRequestPermissionsResult.
     */
    private void checkCameraPermissions() {
        if (!checkCameraHardware(getApplicationContext())) {
            return;
        }

        boolean hasCameraPermission = getPackageManager().checkPermission(
                android.Manifest.permission.CAMERA, getPackageName())
                == PackageManager.PERMISSION_GRANTED;

        if (!hasCameraPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        }
    }

    /** Check if this device has a camera */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // initLedStrobe in onResume may have run before the grant, failed to open the camera and
        // cleared the flag, so the flag is reset before opening the camera again.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            HasFlashLight = true;
            initLedStrobe();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Unregistered in onPause, so each resume and pause pair registers it exactly once.
        this.registerReceiver(this.batteryReceiver, ifilter);
        // First redraw runs at once; before any broadcast, level and scale are both -1, so
        // setBattery computes 100 percent.
        batteryHandler.post(mRunnable);
        // The camera is opened on every resume; initLedStrobe first releases one still held, and
        // surfaceDestroyed releases it.
        initLedStrobe();

        ImageView turnOnOff = (ImageView) findViewById(R.id.turn_on_off_btn);
        turnOnOff.setOnClickListener(
                new ImageView.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the light is off, it turns on the flash or, with no flash, falls
                        // back to the screen light; when it is on, it turns off. isCameraOn can
                        // only become true while a flash is present.
                        if (!isCameraOn) {
                            if (HasFlashLight) {
                                turnOnLED();
                            } else {
                                Intent goToMenu = new Intent(MainScreen.this, ScreenTorch.class);
                                // No extras are sent, so ScreenTorch shows a plain lit screen with
                                // no strobe.
                                startActivityForResult(goToMenu, 1337);
                            }
                        } else if (HasFlashLight) {
                            turnOffLED();
                        }
                    }
                }
        );

        ImageButton settings = (ImageButton) findViewById(R.id.settings_btn);
        settings.setOnClickListener(
                new ImageButton.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent goToMenu = new Intent(MainScreen.this, Setting.class);
                        startActivityForResult(goToMenu, 1337);
                    }
                }
        );
    }

    /**
     * Releases a camera still held, opens it again and wires up the strobe button. Any exception from
     * opening the camera, or a null flash mode, marks the device as having no flash and hides the
     * button; a camera opened with no flash mode is released at once.
     */
    private void initLedStrobe() {
        // Looked up before the branch because both failure paths below hide it.
        ImageButton ledStrobe = (ImageButton) findViewById(R.id.led_strobe_btn);
        if (HasFlashLight) {
            try {
                preview = (SurfaceView) findViewById(R.id.camSurface);
                ledStrobeHolder = preview.getHolder();
                // The surface callback delivers surfaceDestroyed, which releases the camera when
                // the surface goes away.
                ledStrobeHolder.addCallback(this); 
                
                // A camera still held by this activity is released first; opening it again while
                // it is held would fail.
                if (mCamera != null) mCamera.release();
                mCamera = Camera.open();
                // A null flash mode means the camera has no flash unit, so the camera is released
                // and the strobe button hidden.
                if(mCamera.getParameters().getFlashMode() == null) {
                    mCamera.release();
                    HasFlashLight = false;
                    ledStrobe.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                HasFlashLight = false;
                ledStrobe.setVisibility(View.GONE);
            }
        }

        // Runs after the attempt above, so the button is shown and wired only when the camera
        // opened with a flash mode.
        if (HasFlashLight) {
            ledStrobe.setVisibility(View.VISIBLE);
            ledStrobe.setOnClickListener(
                    new ImageButton.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The one button toggles the strobe based on strobeIsActive.
                            if (!strobeIsActive) {
                                startStrobe();
                            } else {
                                stopStrobe();
                            }
                        }
                    }
            );
        }
    }


    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    public void onStop() {
        super.onStop();
        // Stop the analytics tracking
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    /*
     * ***********************************************************************************
     * ********************************* Other *******************************************
     * ***********************************************************************************
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops battery polling and the receiver registered in onResume. stopStrobe also turns the
        // flash off through turnOffLED.
        batteryHandler.removeCallbacks(mRunnable);
        this.unregisterReceiver(this.batteryReceiver);
        if (HasFlashLight) {
            stopStrobe();
        }
    }

    /*
     * ***********************************************************************************
     * ******************************* Battery *******************************************
     * ***********************************************************************************
     */
    private final Runnable mRunnable = new Runnable() {

        public void run()
        {
            setBattery();
        }

    };

    public void setBattery() {
        // Percentage from the broadcast extras, with the tens digit as the bar index. Example:
        // level 45 with scale 100 gives val 45 and value 4, so ids_percent[4] is set and bars 0 to
        // 4 are shown.
        int val = (int) ((level / (float) scale) * 100);
        int value = val / 10;

        // From 98 to 100 percent the bar count is forced to 9; at 100, val / 10 would be 10, one
        // past the end of both arrays.
        if (val >= 98) {
            value = 9;
        }

        LinearLayout percentValue = (LinearLayout) findViewById(R.id.percent_value_layout);
        // Below 10 percent the empty drawable is used, while value 0 still leaves bar 0 visible.
        if (val >= 10) {
            percentValue.setBackgroundResource(ids_percent[value]);
        } else {
            percentValue.setBackgroundResource(R.drawable.battery_0procent);
        }

        for (int i = 0; i < 10; i++) {
            if(i <= value) {
                findViewById(ids[i]).setVisibility(View.VISIBLE);
            } else {
                findViewById(ids[i]).setVisibility(View.INVISIBLE);
            }
        }
        // Each call schedules the next redraw one minute later, whether it was called from the
        // runnable or the receiver.
        batteryHandler.postDelayed(mRunnable, duration );
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
    }
    /*
     * ***********************************************************************************
     * ******************************* LedOnOff *******************************************
     * ***********************************************************************************
     */
    public void turnOnLED() {
        // While the strobe runs, it owns the flash, so manual on and off are ignored.
        if (strobeIsActive)
            return;
        try {
            turnOnFlash();
            ImageView led = (ImageView) findViewById(R.id.turn_on_off_btn);
            // turnOnFlash catches its own errors; the on image shows only when the flash is on.
            if (isCameraOn) led.setImageResource(R.drawable.latarka_btn_big_on);
        } catch (Exception ex) {

        }
    }

    /**
     * Sets torch mode and starts the preview, marking the light on only after both succeed. On any
     * failure it shows a toast and tries to switch the flash off, ignoring a second error, so
     * isCameraOn stays false.
     */
    private void turnOnFlash() {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            isCameraOn = true;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.flash_not_supported), Toast.LENGTH_LONG).show();
            try {
                turnOffFlash();
            } catch (Exception e1) {}
        }
    }

    /**
     * Also resets the strobe image, so stopStrobe and startStrobe both leave the two buttons in
     * their idle look.
     */
    public void turnOffLED() {
        if (strobeIsActive)
            return;
        try {
            turnOffFlash();
            ImageView led = (ImageView) findViewById(R.id.turn_on_off_btn);
            led.setImageResource(R.drawable.latarka_btn_big_off);
            ImageButton ledStrobe = (ImageButton) findViewById(R.id.led_strobe_btn);
            ledStrobe.setImageResource(R.drawable.btn_ledstrobe);
        } catch(Exception ex) {

        }
    }

    /**
     * Has no error handling of its own, so exceptions reach the caller; turnOffLED and turnOnFlash
     * catch them.
     */
    private void turnOffFlash() {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        mCamera.stopPreview();
        isCameraOn = false;
    }
    /*
     * ***********************************************************************************
     * ******************************* StrobeOnOff ***************************************
     * ***********************************************************************************
     */
    private final Runnable ledStrobeRunnable = new Runnable()
    {
        // Each tick flips the flash and reposts itself while strobeIsActive is true. Example: a
        // strobe duration of 150 flips the flash every 150 ms, so it is lit for one tick and dark
        // for the next.
        public void run() {
            if (strobeIsActive) {
                if (isCameraOn) {
                    turnOffFlash();
                } else {
                    turnOnFlash();
                }
                ledHandler.postDelayed(ledStrobeRunnable, application_.getStrobeDuration());
            }
        }
    };

    public void startStrobe() {

        // Must run before the flag is set, because turnOffLED returns early while strobeIsActive
        // is true; it also leaves isCameraOn false, so the first tick turns the flash on.
        turnOffLED();
        strobeIsActive = true;
        ledHandler.post(ledStrobeRunnable);
        ImageButton ledStrobe = (ImageButton)findViewById(R.id.led_strobe_btn);
        ledStrobe.setImageResource(R.drawable.btn_ledstrobe_select);
    }

    public void stopStrobe() {
        // Cleared first so turnOffLED below is not skipped and any tick already running does not
        // repost itself.
        strobeIsActive = false;
        ledHandler.removeCallbacks(ledStrobeRunnable);
        ImageButton ledStrobe =(ImageButton)findViewById(R.id.led_strobe_btn);
        ledStrobe.setImageResource(R.drawable.btn_ledstrobe);
        turnOffLED();
    }

    /*
     * ***********************************************************************************
     * **************************** SurfaceViewMethod ************************************
     * ***********************************************************************************
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)  {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Only the holder is stored here; the camera is opened in initLedStrobe, not when the
        // surface appears.
        ledStrobeHolder = holder;
    }

    public void surfaceDestroyed(SurfaceHolder holder)  {
        // Stops the strobe first so no tick touches the camera after it is released.
        if (HasFlashLight) {
            if (strobeIsActive) {
                stopStrobe();
            }
            mCamera.stopPreview();
            mCamera.release();
        }
    }
}
