/*
 * Opens the admin settings screen: start launches this activity from another activity, and the
 * inherited single-fragment setup fills its container with the fragment from createFragment.
 */
package best.of.youtube.ui.activities.preference;

import android.app.Activity;
import android.content.Intent;

import best.of.youtube.ui.activities.preference.base.PreferenceActivity;
import best.of.youtube.ui.fragments.settings.AdminSettingsFragment;
import best.of.youtube.ui.fragments.settings.base.BasePreferenceFragment;

public class AdminActivity extends PreferenceActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AdminActivity.class));
    }

    @Override
    protected BasePreferenceFragment createFragment() {
        return new AdminSettingsFragment();
    }
}
