// Stand-in for com.android.support:appcompat-v7, which no reachable registry serves: only the member
// that MainActivity calls, handed on to the platform's own action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * Returns the platform bar, not appcompat's ActionBar type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
