/*
 * Shows one fragment, chosen by the subclass, on a screen with a toolbar, and makes the home
 * button act as back.
 */
package best.of.youtube.ui.activities.preference.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import best.of.youtube.R;
import best.of.youtube.ui.activities.base.BoYTActivity;

/**
 * Base for settings and detail screens that show a single fragment. The layout must provide R.id.container.
 */
public abstract class PreferenceActivity extends BoYTActivity {
    protected abstract Fragment createFragment();

    //=============================================================================================
    // Init
    //=============================================================================================

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_preference);
        initToolbar();

        // Runs only on a fresh start. After recreation the fragment manager restores the earlier
        // fragment itself, and replacing it here would throw away that fragment and its state.
        if (state == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(
                            R.id.container,
                            createFragment()
                    )
                    .commit();
        }
    }

    //=============================================================================================
    // Callbacks
    //=============================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Treats the toolbar up arrow as back and returns true so the event counts as handled;
            // other items go to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
