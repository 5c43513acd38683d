/*
 * Pager screen for video submissions, with two tabs and a floating add button. loadPages declares
 * pages 1 and 2, and createFragment maps those same ids to the two submission fragments. The add
 * button asks the user model to require sign-in before it opens the submit editor. start()
 * launches the screen with no extras.
 */
package best.of.youtube.ui.activities.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import best.of.youtube.R;
import best.of.youtube.ui.activities.editor.SubmitActivity;
import best.of.youtube.ui.activities.page.base.PageActivity;
import best.of.youtube.ui.fragments.list.feed.submission.AllSubmissionsFragment;
import best.of.youtube.ui.fragments.list.feed.submission.SubmissionsFragment;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

import libs.common.util.AppUtils;

public class SubmissionsActivity extends PageActivity {

	public static void start(Activity from) {
		from.startActivity(new Intent(from, SubmissionsActivity.class));
	}

	@Override
	protected Fragment createFragment(PageItem pageItem) {
		// Ids must match those declared in loadPages. An unknown id throws.
		switch (pageItem.getPosition()) {
			case 1:
				return new SubmissionsFragment();
			case 2:
				return new AllSubmissionsFragment();
		}

		throw new IllegalArgumentException("Unhandled page id: " + pageItem.getPosition());
	}

	@Override
	protected void loadPages(List<PageItem> pages) {
		pages.add(new PageItem(1, R.string.page_most_recent, GoogleMaterial.Icon.gmd_access_time));
		pages.add(new PageItem(2, R.string.page_most_popular, GoogleMaterial.Icon.gmd_poll));
	}

	private void setupActionButton() {
		FloatingActionButton action = findViewById(R.id.action);

		// Builds a white, action-bar-sized vector icon with 4 dp of padding for the button.
		Drawable icon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_add).actionBar()
				.paddingDp(4)
				.color(Color.WHITE);
		action.setImageDrawable(icon);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The editor opens only when requireSignIn returns true. Otherwise nothing more
				// happens here.
				if (getUserModel().requireSignIn(SubmissionsActivity.this)) {
					SubmitActivity.start(SubmissionsActivity.this);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime(
				"best.of.youtube.ui.activities.page.SubmissionsActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submissions);

		initToolbar();

		// findViewById inside this method needs setContentView to have run first, which it does
		// above.
		setupActionButton();
		setupViewPager();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up in the toolbar behaves the same as the back button.
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Tab changes are announced with a toast of the page title.
		AppUtils.Toasts.show(getPage(position)
				.getTitle());
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime(
				"best.of.youtube.ui.activities.page.SubmissionsActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime(
				"best.of.youtube.ui.activities.page.SubmissionsActivity");
		super.onStart();
	}

}
