/*
 * Opens the main settings screen: start launches this activity from another activity, and the
 * inherited single-fragment setup puts the fragment from createFragment into its container.
 */
package best.of.youtube.ui.activities.preference;

import android.app.Activity;
import android.content.Intent;

import best.of.youtube.ui.activities.preference.base.PreferenceActivity;
import best.of.youtube.ui.fragments.settings.MainSettingsFragment;
import best.of.youtube.ui.fragments.settings.base.BasePreferenceFragment;

public class SettingsActivity extends PreferenceActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    @Override
    protected BasePreferenceFragment createFragment() {
        return new MainSettingsFragment();
    }
}
