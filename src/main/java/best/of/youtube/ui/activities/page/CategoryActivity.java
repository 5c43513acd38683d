/*
 * Shows one category as a two-tab pager. The activity reads a Category from its launch intent,
 * sets the action bar title and header image from it, and builds tabs whose fragments are each
 * given that category. start() is the entry point: it puts the category into the "category" extra
 * and can play a shared-element transition from a caller's image. onCreate runs showCategory
 * before setupViewPager, so the category field is already set whenever createFragment is asked for
 * a page.
 */
package best.of.youtube.ui.activities.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.ImageView;

import best.of.youtube.R;
import best.of.youtube.data.loader.GlideApp;
import best.of.youtube.data.model.entity.category.Category;
import best.of.youtube.data.request.ImageStorage;
import best.of.youtube.ui.activities.page.base.PageActivity;
import best.of.youtube.ui.fragments.list.feed.post.CategoryPostFragment;
import best.of.youtube.ui.fragments.list.feed.post.ListedPostFragment;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.List;

import libs.common.check.Assertions;
import libs.common.util.AppUtils;
import libs.common.util.NetworkUtils;

public class CategoryActivity extends PageActivity {

	private Category category;

	public static void start(Activity from, Category category) {
		CategoryActivity.start(from, category, null);
	}

	public static void start(Activity from, Category category, ImageView image) {
		// When the caller is already a CategoryActivity, nothing is started. Moving from one
		// category page to another is therefore ignored rather than stacking a second screen.
		if (!(from instanceof CategoryActivity)) {
			Intent intent = new Intent(from, CategoryActivity.class)
					.putExtra("category", category);

			// The shared-element animation needs Lollipop or later and a source image. The
			// transition name is read from a string resource so that it matches the image view on
			// the target screen; otherwise a plain start is used.
			if (NetworkUtils.VersionUtils.isLollipopOrLater() && image != null) {
				ActivityOptionsCompat options = ActivityOptionsCompat
						.makeSceneTransitionAnimation(from, image,
								AppUtils.ResourceUtils.getString(R.string.transition_category_image));
				from.startActivity(intent, options.toBundle());
			} else {
				from.startActivity(intent);
			}
		}
	}

	@Override
	protected void loadPages(List<PageItem> pages) {
		// The ids 1 and 2 are the values createFragment switches on. A page added here needs a
		// matching case there, or createFragment throws.
		pages.add(new PageItem(1, R.string.page_most_recent, GoogleMaterial.Icon.gmd_access_time));
		pages.add(new PageItem(2, R.string.page_most_popular, GoogleMaterial.Icon.gmd_poll));
	}

	@Override
	protected Fragment createFragment(PageItem pageItem) {
		switch (pageItem.getPosition()) {
			case 1:
				return ListedPostFragment.newInstance(category);
			case 2:
				return CategoryPostFragment.newInstance(category);
		}

		throw new IllegalArgumentException("Unhandled page id: " + pageItem.getPosition());
	}

	private void showCategory() {
		// This requires the activity to have been launched through start(), which is the code that
		// puts the "category" extra.
		Assertions.check(getIntent()
				.hasExtra("category"), "No category extra");
		category = (Category) getIntent()
				.getSerializableExtra("category");

		// getSupportActionBar relies on initToolbar having already run in onCreate.
		getSupportActionBar().setTitle(category.getName());

		GlideApp.with(this)
				.load(ImageStorage.getInstance()
						.getCategoryImage(category.getId()))
				.transition(DrawableTransitionOptions.withCrossFade())
				.into((ImageView) findViewById(R.id.category_image));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime(
				"best.of.youtube.ui.activities.page.CategoryActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);

		initToolbar();

		showCategory();
		setupViewPager();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finishAfterTransition() {
		// Plain finish() skips the reverse shared-element animation when the screen closes.
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		// Each tab change shows the selected page's title as a toast, because the action bar title
		// stays the category name.
		super.onPageSelected(position);

		AppUtils.Toasts.show(getPage(position)
				.getTitle());
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime(
				"best.of.youtube.ui.activities.page.CategoryActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime(
				"best.of.youtube.ui.activities.page.CategoryActivity");
		super.onStart();
	}

}
