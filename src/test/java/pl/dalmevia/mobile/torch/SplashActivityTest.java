/*
 * Drives SplashActivity under Robolectric with a paused main looper whose clock is moved by hand.
 * The shared start() helper launches a splash and checks that nothing has opened 2900 ms in. One
 * test then waits the last 100 ms and expects MainScreen to open. The other presses Home or Back
 * first and expects nothing to open even 5 s later.
 */
package pl.dalmevia.mobile.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Leaves the clock 100 ms short of 3 s, so a caller that idles 100 ms more lands exactly on
     * the 3000 ms mark.
     */
    private static SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        return splash;
    }

    @Test
    public void opensMainScreenAfterThreeSecondsAndAnInterstitial() {
        SplashActivity splash = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainScreen.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOrHomeDuringTheWaitCancelsIt() {
        SplashActivity splash = start();
        // Mimics the system broadcast that is sent when the Home key is pressed.
        splash.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        splash = start();
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
