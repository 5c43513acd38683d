/*
 * Draws how much of a video has been watched as a progress bar, hiding the bar when there is no
 * progress to show.
 */
package best.of.youtube.ui.holders;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.WatchProgress;
import best.of.youtube.ui.fragmentmodules.ModelFragmentPresenter;

public class ProgressHolder extends ModelFragmentPresenter<WatchProgress> {

    private ProgressBar progressBar;

    public ProgressHolder(Fragment fragment, View view) {
        super(fragment, view);
        progressBar = view.findViewById(R.id.view_progress);
    }

    private void bindProgress(WatchProgress progress) {
        // The progress is scaled by the bar's maximum and truncated: 0.456 with a maximum of 100
        // gives 45, and a null progress gives 0.
        progressBar.setProgress(progress != null ? (int) (progress.getProgress() * progressBar
            .getMax()) : 0);
        progressBar.setVisibility(progressBar.getProgress() <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void bind(WatchProgress progress) {
        bindProgress(progress);
    }

}
