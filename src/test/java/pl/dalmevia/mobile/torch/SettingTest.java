/*
 * Tests Setting: the plus and minus buttons step the strobe period kept in BaseTorch, the mode
 * buttons open ScreenTorch or TrafficLight, the rate button opens the store or falls back to the
 * web page, the banner shows once loaded, and back finishes the screen after an interstitial.
 */
package pl.dalmevia.mobile.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static Setting start() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    private static int strobeImage(Setting setting) {
        // The image on strobe_scale_value shows the current step, from strobe_1 to strobe_9.
        return shadowOf(((ImageView) setting.findViewById(R.id.strobe_scale_value)).getDrawable()).getCreatedFromResId();
    }

    private static Intent click(Setting setting, int id) {
        setting.findViewById(id).performClick();
        // Gives the intent the click started, or null when none was started.
        return shadowOf(setting).getNextStartedActivity();
    }

    @Test
    public void plusAndMinusChangeTheStrobeStepWithinOneToNine() {
        Setting setting = start();
        // Each test gets a new application, so the period starts at 250 ms, which is shown as step
        // 5.
        assertEquals(250, BaseTorch.instance.getStrobeDuration());
        assertEquals(R.drawable.strobe_5, strobeImage(setting));

        setting.findViewById(R.id.plus_btn).performClick();
        // Plus shortens the period by 50 ms and raises the step by one; period and step keep
        // period = 500 - 50 × step, e.g. 500 - 50 × 6 = 200.
        assertEquals(200, BaseTorch.instance.getStrobeDuration());
        assertEquals(R.drawable.strobe_6, strobeImage(setting));

        for (int i = 0; i < 10; i++) {
            setting.findViewById(R.id.plus_btn).performClick();
        }
        // Ten more presses would pass step 9; the step stops there, at 50 ms.
        assertEquals(50, BaseTorch.instance.getStrobeDuration());
        assertEquals(R.drawable.strobe_9, strobeImage(setting));

        for (int i = 0; i < 10; i++) {
            setting.findViewById(R.id.minus_btn).performClick();
        }
        // Ten minus presses from step 9 stop at step 1, which gives 500 - 50 × 1 = 450 ms.
        assertEquals(450, BaseTorch.instance.getStrobeDuration());
        assertEquals(R.drawable.strobe_1, strobeImage(setting));
    }

    @Test
    public void buttonsOpenTheLightModes() {
        Setting setting = start();
        Intent plain = click(setting, R.id.lcd_on_off_btn);
        assertEquals(ScreenTorch.class.getName(), plain.getComponent().getClassName());
        // The plain screen torch gets no extras at all, which ScreenTorch takes as its steady
        // white mode.
        assertNull(plain.getExtras());
        // The default of -1 tells a missing extra apart from mode 0.
        assertEquals(0, click(setting, R.id.lcd_strobe_btn).getIntExtra("strobe", -1));
        assertEquals(1, click(setting, R.id.police_btn).getIntExtra("strobe", -1));
        assertEquals(2, click(setting, R.id.rgb_btn).getIntExtra("strobe", -1));
        assertEquals(TrafficLight.class.getName(), click(setting, R.id.alert_btn).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStoreAndFallsBackToTheWebPage() {
        Setting setting = start();
        // The first attempt opens the store through a market: link.
        assertEquals("market", click(setting, R.id.rate_btn).getData().getScheme());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=pl.dalmevia.mobile.torch");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Makes a browser the only handler of the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checks on, starting an intent that nothing resolves throws, so the market:
        // link fails and Setting falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, click(setting, R.id.rate_btn).getData());
    }

    @Test
    public void bannerContainerShowsWhenTheBannerLoads() {
        RelativeLayout container = start().findViewById(R.id.bannerContainer);
        // The layout starts it gone: only the banner's onAdLoaded shows it.
        assertEquals(View.VISIBLE, container.getVisibility());
        // The banner view that Setting added is the container's first child.
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void backShowsAnInterstitialAndFinishesAfterIt() {
        Setting setting = start();
        assertFalse(setting.isFinishing());
        setting.onBackPressed();
        // The screen is expected to be finishing as soon as onBackPressed returns.
        assertTrue(setting.isFinishing());
    }
}
