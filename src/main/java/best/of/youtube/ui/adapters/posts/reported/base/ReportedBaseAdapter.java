/*
 * Shared base for Video adapters whose holders are ActionBinder instances. Subclasses choose only
 * the holder and its layout, and this class binds each video to it.
 */
package best.of.youtube.ui.adapters.posts.reported.base;

import android.support.v4.app.Fragment;

import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.adapters.posts.base.PostBaseAdapter;
import best.of.youtube.ui.bindings.ActionBinder;

public abstract class ReportedBaseAdapter extends PostBaseAdapter<ActionBinder, Video> {
    public ReportedBaseAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void bindItem(ActionBinder holder, Video video) {
        // Each holder receives the whole Video through its bind method.
        holder.bind(video);
    }
}
