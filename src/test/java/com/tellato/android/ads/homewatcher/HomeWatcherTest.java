/*
 * Checks that HomeWatcher passes only the "homekey" and "recentapps" reasons to its listener, and
 * only between startWatch and stopWatch.
 */
package com.tellato.android.ads.homewatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeWatcherTest {

    private final StringBuilder heard = new StringBuilder();

    /**
     * Sends the broadcast the watcher listens for, then idles the main looper so the receiver has
     * run before the next step.
     */
    private static void press(Context context, String reason) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeAndRecentAppsReachTheListenerOnlyWhileWatching() {
        Context context = RuntimeEnvironment.getApplication();
        HomeWatcher watcher = new HomeWatcher(context);
        watcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                heard.append("home ");
            }

            @Override
            public void onHomeLongPressed() {
                heard.append("recent ");
            }
        });
        watcher.startWatch();
        press(context, "homekey");
        press(context, "recentapps");
        // A reason the watcher does not know reaches neither callback.
        press(context, "other");
        watcher.stopWatch();
        // Sent after stopWatch, so the expected text holds only the two earlier presses.
        press(context, "homekey");
        assertEquals("home recent ", heard.toString());
    }
}
