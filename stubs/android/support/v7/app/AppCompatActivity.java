// Stand-in for the support library's AppCompatActivity (appcompat-v7, served only as an AAR with
// its own resources): a plain platform Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
