package best.of.youtube.ui.activities.base;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import best.of.youtube.R;
import best.of.youtube.ui.models.UserModel;

import libs.common.manager.ActivityTracker;
import libs.common.ui.runnable.ActivityRunnable;
import libs.common.util.ThreadUtils;
import libs.common.util.UiUtils;

/**
 * Base of the app's screens: the activity-scoped UserModel (the same instance its fragments get),
 * the toolbar as action bar, and delayed work that is skipped once the activity is finishing.
 */
public abstract class BoYTActivity extends AppCompatActivity implements UserModel.UserModelProvider {

    private Toolbar toolbar;

    @Override
    public UserModel getUserModel() {
        return ViewModelProviders.of(this).get(UserModel.class);
    }

    /**
     * Call after setContentView; the layout must hold a Toolbar with the id toolbar. The Up arrow
     * is shown on every screen; on the root screen the drawer's toggle replaces it.
     */
    protected void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void runDelayed(final Runnable runnable, long millis) {
        ThreadUtils.HandlerUtils.postDelayed(new ActivityRunnable(this) {
            @Override
            protected void onComponentRun() {
                runnable.run();
            }
        }, millis);
    }

    public boolean isActive() {
        return UiUtils.ActivityUtils.isActivityActive(this);
    }

    /**
     * Called before super.finish(), while isFinishing() is still false, so the tracker drops this
     * screen as its current activity.
     */
    @Override
    public void finish() {
        ActivityTracker.getInstance().onActivityFinished(this);
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityTracker.getInstance().onActivityNewIntent(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityTracker.getInstance().onActivityRestarted(this);
    }

    /**
     * The sign-in result (request code 10001) goes to the UserModel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getUserModel().onActivityResult(requestCode, resultCode, data);
    }
}
