/*
 * Starts ScreenTorch with or without a "strobe" extra and reads the background colour to see which
 * light mode runs: a steady white screen, a white and black strobe, red and blue police lights, or
 * a colour mode in which swipes move the colour. Timing is checked by advancing the main looper's
 * clock.
 */
package pl.dalmevia.mobile.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenTorchTest {

    /**
     * A null strobe leaves the extra out entirely, which is how the plain torch is opened.
     */
    private static ScreenTorch start(Integer strobe) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenTorch.class);
        if (strobe != null) {
            intent.putExtra("strobe", strobe);
        }
        ScreenTorch torch = Robolectric.buildActivity(ScreenTorch.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return torch;
    }

    private static int colour(ScreenTorch torch) {
        // The background is expected to be a plain ColorDrawable in every mode.
        return ((ColorDrawable) torch.findViewById(R.id.linear_background).getBackground()).getColor();
    }

    /**
     * Checks one full cycle: the first colour now, the second after one period, the first again
     * after two.
     */
    private static void assertAlternates(ScreenTorch torch, int first, int second, Duration period) {
        assertEquals(first, colour(torch));
        shadowOf(Looper.getMainLooper()).idleFor(period);
        assertEquals(second, colour(torch));
        shadowOf(Looper.getMainLooper()).idleFor(period);
        assertEquals(first, colour(torch));
    }

    @Test
    public void plainTorchIsAWhiteScreenAtFullBrightnessAndBackLeaves() {
        ScreenTorch torch = start(null);
        // A window brightness of 1f is the maximum.
        assertEquals(1f, torch.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(Color.WHITE, colour(torch));
        // The hue control shows only in colour mode.
        assertEquals(View.INVISIBLE, torch.findViewById(R.id.color_hue).getVisibility());
        torch.findViewById(R.id.back_btn).performClick();
        assertTrue(torch.isFinishing());
    }

    @Test
    public void whiteStrobeAlternatesAtTheStrobePeriod() {
        // With the default 250 ms period, white turns black after 250 ms and white again after 500
        // ms.
        assertAlternates(start(0), Color.WHITE, Color.BLACK,
                Duration.ofMillis(BaseTorch.instance.getStrobeDuration()));
    }

    @Test
    public void policeAlternatesRedAndBlueEvery150Ms() {
        // Unlike the white strobe, this period does not follow the strobe setting.
        assertAlternates(start(1), Color.RED, Color.BLUE, Duration.ofMillis(150));
    }

    /**
     * A swipe is a down event, one move to the midpoint and an up event, all with one timestamp,
     * so only the start and end points set the direction.
     */
    private static void swipe(ScreenTorch torch, int fx, int fy, int ex, int ey) {
        View background = torch.findViewById(R.id.linear_background);
        long now = SystemClock.uptimeMillis();
        background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fx, fy, 0));
        // Integer division gives the midpoint, e.g. 100 and 101 give 100.
        background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (fx + ex) / 2, (fy + ey) / 2, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, ex, ey, 0));
    }

    @Test
    public void colourModeSwipesChangeTheColourByDirection() {
        // Colour mode starts white, and each swipe moves one channel by 75, as the first row takes
        // red from 255 to 180.
        ScreenTorch torch = start(2);
        assertEquals(View.VISIBLE, torch.findViewById(R.id.color_hue).getVisibility());
        // {start x, start y, end x, end y, expected colour}
        int[][] swipes = {
                {100, 100, 101, 300, Color.rgb(180, 255, 255)}, // down: less red
                {300, 100, 100, 300, Color.rgb(180, 255, 180)}, // down-left 135°: less blue
                {300, 100, 100, 135, Color.rgb(180, 180, 180)}, // left, falling: less green
                {100, 100, 300, 215, Color.rgb(180, 255, 180)}, // down-right 30°: more green
                {110, 300, 100, 100, Color.rgb(255, 255, 180)}, // up: more red, clamped at 255
                {100, 300, 300, 100, Color.rgb(255, 255, 255)}, // up-right 45°: more blue
                {300, 135, 100, 100, Color.rgb(255, 180, 255)}, // left, rising: less green
                {100, 135, 300, 100, Color.rgb(255, 255, 255)}, // right, rising: more green
                {100, 100, 100, 300, Color.rgb(255, 255, 255)}, // straight down: no change
        };
        // The swipes build on one another, so each row's expected colour starts from the one
        // before; a failure prints both colours in hex.
        for (int[] s : swipes) {
            swipe(torch, s[0], s[1], s[2], s[3]);
            assertEquals(Integer.toHexString(s[4]), Integer.toHexString(colour(torch)));
        }
    }
}
