/*
 * Checks that TrafficLight sets full window brightness and that its up_light image shows alert_on,
 * alert_off, alert_on at one-second steps. After the activity is paused and resumed, the sequence
 * must restart from alert_on.
 */
package pl.dalmevia.mobile.torch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrafficLightTest {

    @Test
    public void lightAlternatesEverySecondAtFullBrightnessAgainAfterAPause() {
        ActivityController<TrafficLight> controller = Robolectric.buildActivity(TrafficLight.class).setup();
        TrafficLight light = controller.get();
        assertEquals(1f, light.getWindow().getAttributes().screenBrightness, 0f);
        ImageView up = light.findViewById(R.id.up_light);
        int[] expected = {R.drawable.alert_on, R.drawable.alert_off, R.drawable.alert_on};
        for (int round = 0; round < 2; round++) {
            // Runs tasks already due without moving the clock, so the first image is checked at
            // time zero of the round.
            shadowOf(Looper.getMainLooper()).idle();
            for (int image : expected) {
                assertEquals(image, shadowOf(up.getDrawable()).getCreatedFromResId());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // Pause, then resume, before the second round, which must start again from alert_on.
            controller.pause().resume();
        }
    }
}
