package best.of.youtube.ui.activities.detail.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import best.of.youtube.R;
import best.of.youtube.ui.activities.base.BoYTActivity;

/**
 * Base for screens that show a single list fragment under the toolbar, in the preference layout
 * (toolbar + container).
 */
public abstract class HostActivity extends BoYTActivity {
    protected abstract Fragment createFragment();

    //=============================================================================================
    // Init
    //=============================================================================================

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_preference);
        initToolbar();

        // After recreation the fragment manager restores the fragment itself.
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
            // The toolbar's up arrow acts the same as Back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
