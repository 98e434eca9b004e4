/*
 * Launches the app the way a launcher would and prints what each screen shows. start() resolves
 * the launcher activity from the package manager and runs it. It lets 3 s of main-looper time
 * pass, then builds whatever activity the first one asked to start. The two print overloads walk
 * each screen's view tree depth first.
 */
package pl.dalmevia.mobile.torch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the host would: the launcher activity from the manifest, its 3 s splash, then
 * the screen it opens. Prints each screen and its views. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pl.dalmevia.mobile.torch");
        Class<?> splashClass = Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(splashClass.asSubclass(Activity.class), launch).setup().get();
        print(splash);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null if nothing was started within the 3 s, and the next line then fails with a
        // NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<?> nextClass = Class.forName(next.getComponent().getClassName());
        print(Robolectric.buildActivity(nextClass.asSubclass(Activity.class), next).setup().get());
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // A view without an id prints only its class; with one, the resource entry name follows,
        // as in "ImageView up_light".
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + view.getClass().getSimpleName() + id + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces, so a child of the content frame prints four spaces
                // in.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
