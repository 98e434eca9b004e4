/*
 * Runs MainScreen under Robolectric and reads the flash mode through Camera.open() to see what the
 * torch did. The tests cover the big button, the held camera across pause and resume, the strobe
 * timer driven by the main looper's clock, the battery gauge built from the battery broadcast, the
 * ScreenTorch fallback on a device without flash, and the settings button.
 */
package pl.dalmevia.mobile.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static String flashMode() {
        // Opens the camera afresh on each call; the assertions rely on it reporting the mode
        // MainScreen last set.
        return Camera.open().getParameters().getFlashMode();
    }

    private static int imageOf(MainScreen screen, int id) {
        // Gives the drawable resource that an ImageView was set from, so a test can tell which
        // button image is showing.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static MainScreen start() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Idling runs any work the screen posted while starting, before the test acts.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void bigButtonSwitchesTheTorchOnAndOff() {
        MainScreen screen = start();

        screen.findViewById(R.id.turn_on_off_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertEquals(R.drawable.latarka_btn_big_on, imageOf(screen, R.id.turn_on_off_btn));

        screen.findViewById(R.id.turn_on_off_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertEquals(R.drawable.latarka_btn_big_off, imageOf(screen, R.id.turn_on_off_btn));
    }

    @Test
    public void resumingReleasesTheHeldCameraAndOpensItAgain() {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        Camera held = ReflectionHelpers.getField(controller.get(), "mCamera");
        // After pause and resume the camera held before is released, and the click below still
        // lights the torch, so a new camera was taken.
        controller.pause().resume();
        assertTrue(shadowOf(held).isReleased());
        controller.get().findViewById(R.id.turn_on_off_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
    }

    @Test
    public void strobeTogglesTheFlashAtTheStrobePeriodUntilPressedAgain() {
        MainScreen screen = start();
        // Read from the application; Robolectric makes a new application for each test, so this is
        // the default 250 ms.
        Duration period = Duration.ofMillis(BaseTorch.instance.getStrobeDuration());

        screen.findViewById(R.id.led_strobe_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.btn_ledstrobe_select, imageOf(screen, R.id.led_strobe_btn));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        // One period later the flash is off and after another it is on again, e.g. off at 250 ms
        // and on at 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(period);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        shadowOf(Looper.getMainLooper()).idleFor(period);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());

        screen.findViewById(R.id.led_strobe_btn).performClick();
        // Three periods after the second press, the flash is expected off and the button back on
        // its plain image.
        shadowOf(Looper.getMainLooper()).idleFor(period.multipliedBy(3));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertEquals(R.drawable.btn_ledstrobe, imageOf(screen, R.id.led_strobe_btn));
    }

    private static MainScreen startWithBattery(int level) {
        // Sticky, so the screen gets this battery state as soon as it registers for it while
        // starting; with scale 100 the level is the percentage.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        return start();
    }

    /**
     * Counts the visible segments; the inner assertion requires them to be the lowest ones, with
     * no gap.
     */
    private static int shownSegments(MainScreen screen) {
        int[] ids = {R.id.baterry_0_, R.id.baterry_1_, R.id.baterry_2_, R.id.baterry_3_, R.id.baterry_4_,
                R.id.baterry_5_, R.id.baterry_6_, R.id.baterry_7_, R.id.baterry_8_, R.id.baterry_9_};
        int shown = 0;
        for (int i = 0; i < ids.length; i++) {
            if (screen.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                // i equals the count so far only while every lower segment was visible as well.
                assertEquals("segments show from the lowest up", i, shown++);
            }
        }
        return shown;
    }

    private static void assertGauge(int level, int image, int segments) {
        MainScreen screen = startWithBattery(level);
        assertEquals(image, shadowOf(screen.findViewById(R.id.percent_value_layout).getBackground()).getCreatedFromResId());
        assertEquals(segments, shownSegments(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void batteryGaugeShowsTheChargeOfTheBroadcast() {
        // 45 % shows five of the ten segments and the half-charge image.
        assertGauge(45, R.drawable.battery_50procent, 5);
    }

    @Test
    public void batteryGaugeClampsFullAndShowsTheEmptyImageBelowTenPercent() {
        // 98 % fills all ten segments with the full image, and 5 % still shows one segment with
        // the empty image.
        assertGauge(98, R.drawable.battery_100procent, 10);
        assertGauge(5, R.drawable.battery_0procent, 1);
    }

    @Test
    public void withoutFlashTheStrobeHidesAndTheBigButtonOpensScreenTorchUntilCameraIsGranted() {
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        // An empty list of supported flash modes, which the test expects MainScreen to handle as a
        // device without flash.
        shadowOf(params).setSupportedFlashModes();
        camera.setParameters(params);

        MainScreen screen = start();
        assertEquals(View.GONE, screen.findViewById(R.id.led_strobe_btn).getVisibility());
        // The screen let go of the camera it found without flash.
        assertTrue(shadowOf(ReflectionHelpers.<Camera>getField(screen, "mCamera")).isReleased());
        screen.findViewById(R.id.turn_on_off_btn).performClick();
        assertEquals(ScreenTorch.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Robolectric's package manager reports the app's own permissions granted, so the grant
        // arrives here as the system would send it after the request.
        shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        // Gives the camera off and torch modes again before the grant, so the screen finds a flash
        // when it checks after the grant.
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        // The test expects the strobe button to show again once camera access is granted.
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, screen.findViewById(R.id.led_strobe_btn).getVisibility());
    }

    @Test
    public void settingsButtonOpensSetting() {
        MainScreen screen = start();
        screen.findViewById(R.id.settings_btn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Compares class names, since the started intent names its target by component.
        assertTrue(next.getComponent().getClassName().equals(Setting.class.getName()));
    }
}
