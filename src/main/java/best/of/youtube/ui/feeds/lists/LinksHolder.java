package best.of.youtube.ui.feeds.lists;

import android.support.v4.app.Fragment;
import android.view.View;

import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.bindings.ActionBinder;
import best.of.youtube.ui.holders.PostHolder2;

/**
 * Row that passes each Video straight to a PostHolder2 on the same view, without any queries.
 */
public class LinksHolder extends ActionBinder {

    private PostHolder2 linksPresenter;

    public LinksHolder(Fragment fragment, View itemView) {
        super(fragment, itemView);

        linksPresenter = new PostHolder2(fragment, itemView);
    }

    @Override
    public void bind(Video video) {
        linksPresenter.bind(video);
    }
}
