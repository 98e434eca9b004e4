package pl.dalmevia.mobile.torch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrafficLightTest {

    @Test
    public void lightAlternatesEverySecondAtFullBrightness() {
        TrafficLight light = Robolectric.buildActivity(TrafficLight.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, light.getWindow().getAttributes().screenBrightness, 0f);
        ImageView up = light.findViewById(R.id.up_light);
        int[] expected = {R.drawable.alert_on, R.drawable.alert_off, R.drawable.alert_on};
        for (int image : expected) {
            assertEquals(image, shadowOf(up.getDrawable()).getCreatedFromResId());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
