/*
 * Shows a post report's reason as a black icon beside the reason's name, and clears both views
 * when bind gets null.
 */
package best.of.youtube.ui.holders;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.PostReport;
import best.of.youtube.ui.fragmentmodules.ModelFragmentPresenter;

import com.mikepenz.iconics.IconicsDrawable;

@SuppressWarnings("deprecation")
public class ReportHolder extends ModelFragmentPresenter<PostReport> {

    private ImageView reportIcon;
    private TextView reportReason;

    public ReportHolder(Fragment fragment, View view) {
        super(fragment, view);
        reportIcon = view.findViewById(R.id.report_icon);
        reportReason = view.findViewById(R.id.report_reason);
    }

    private void bindIcon(PostReport report) {
        if (report != null) {
            // Both the icon and, in bindReason, the name come from getReason, so any non-null
            // report here needs a non-null reason.
            reportIcon.setImageDrawable(new IconicsDrawable(getActivity(), report.getReason().getIcon())
                .color(Color.BLACK));
        } else {
            // Dropping the drawable keeps a null bind from leaving the previous report's icon on
            // screen.
            reportIcon.setImageDrawable(null);
        }
    }

    private void bindReason(PostReport report) {
        reportReason.setText(report != null ? report.getReason().getName() : null);
    }

    @Override
    public void bind(PostReport report) {
        bindIcon(report);
        bindReason(report);
    }

}
