/*
 * Abstract view holder bound to a fragment; subclasses fill its row views from a single Video each
 * time bind runs.
 */
package best.of.youtube.ui.bindings;

import android.support.v4.app.Fragment;
import android.view.View;

import best.of.youtube.data.model.entity.Video;
import best.of.youtube.ui.feeds.holders.BaseViewHolder;

public abstract class ActionBinder extends BaseViewHolder{

    public ActionBinder(Fragment fragment, View itemView) {
        super(fragment, itemView);
    }

    public abstract void bind(Video video);
}
