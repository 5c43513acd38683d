/*
 * Lists the reports filed against one Video post. The post is passed in through newInstance as a
 * serialized argument and read back when the query source is ready.
 */
package best.of.youtube.ui.fragments.list.feed.report;

import android.os.Bundle;

import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.PostReport;
import best.of.youtube.data.model.entity.Video;
import best.of.youtube.data.paged.PagedQuery;
import best.of.youtube.ui.fragments.list.feed.report.base.ReportFragment;

public class ReportFeedFragment extends ReportFragment {

	public static ReportFeedFragment newInstance(Video post) {
		Bundle args = new Bundle();
		args.putSerializable("post", post);

		ReportFeedFragment fragment = new ReportFeedFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onSourceReady(PagedQuery<PostReport> query) {
		// The "post" key must match newInstance; a fragment built without that argument fails here
		// on post.getId().
		Video post = (Video) getArgsBundle().getSerializable("post");
		DatabaseRefs.getReports().queryByPost(post.getId(), query);
	}

}
