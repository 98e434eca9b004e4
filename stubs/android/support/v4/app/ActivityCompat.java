// Stand-in for the support library's ActivityCompat (support-v4, served only as an AAR): hands
// the permission request on to the platform's own.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
