/*
 * Row for a PostReport. A ReportHolder draws the report immediately. The reporting user's profile
 * is fetched into one reusable value query, whose observer hands each result to a UserHolder on
 * the same view.
 */
package best.of.youtube.ui.feeds;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;
import android.view.View;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.PostReport;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.ui.feeds.holders.BaseViewHolder;
import best.of.youtube.ui.holders.ReportHolder;
import best.of.youtube.ui.holders.UserHolder;

public class SubscriptionHolder extends BaseViewHolder {

    private ReportHolder reportPresenter;
    private UserHolder userPresenter;

    private ValueQuery<User> profileLiveData;

    public SubscriptionHolder(Fragment fragment, View itemView) {
        super(fragment, itemView);

        reportPresenter = new ReportHolder(fragment, itemView);
        userPresenter = new UserHolder(fragment, itemView);

        profileLiveData = new ValueQuery<>(User.class);

        // This observer is added once against the fragment's view lifecycle owner. Each bind
        // points the same query at a new user id rather than registering another observer.
        profileLiveData.observe(getFragment().getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(User data) {
                onProfileChanged(data);
            }
        });
    }

    private void onProfileChanged(User profile) {
        userPresenter.bind(profile);
    }

    /**
     * report must be non-null. The report binds at once, and the profile fills in later
     * through profileLiveData.
     */
    public void bind(PostReport report) {
        reportPresenter.bind(report);
        DatabaseRefs.getUsers().getUser(report.getUserId(), profileLiveData);
    }
}
