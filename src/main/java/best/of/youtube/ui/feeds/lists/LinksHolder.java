package best.of.youtube.ui.feeds.lists;

import android.support.v4.app.Fragment;
import android.view.View;

import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.bindings.ActionBinder;
import best.of.youtube.ui.holders.ReportedPostHolder;

/**
 * Row that passes each Video straight to a ReportedPostHolder on the same view, without any
 * queries.
 */
public class LinksHolder extends ActionBinder {

    private ReportedPostHolder postPresenter;

    public LinksHolder(Fragment fragment, View itemView) {
        super(fragment, itemView);

        postPresenter = new ReportedPostHolder(fragment, itemView);
    }

    @Override
    public void bind(Video video) {
        postPresenter.bind(video);
    }
}
