/*
 * Profile screen for one User, which is passed in the "user" extra. showUser reads it, sets the
 * title and loads a circular photo. loadPages then chooses the tabs from that user, so showUser
 * must run before setupViewPager. start() avoids reopening the profile the caller is already
 * showing, and can animate the photo as a shared element.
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
import best.of.youtube.data.model.entity.User;
import best.of.youtube.ui.activities.page.base.PageActivity;
import best.of.youtube.ui.fragments.AboutFragment;
import best.of.youtube.ui.fragments.list.feed.UserLikes;
import best.of.youtube.ui.fragments.list.feed.post.UserPostFragment;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.List;

import libs.common.check.Assertions;
import libs.common.util.AppUtils;
import libs.common.util.NetworkUtils;

public class UserActivity extends PageActivity {

	private User user;

	public static void start(Activity from, User user) {
		UserActivity.start(from, user, null);
	}

	public static void start(Activity from, User user, ImageView image) {
		// calling is true only when the caller is a UserActivity whose own "user" extra has the
		// same id. For example, on a page for id "a", start with user "a" does nothing, while user
		// "b" opens a new screen. The user argument must be non-null, since getId() is called on
		// it.
		boolean calling = from instanceof UserActivity && user.getId()
				.equals(((User) from.getIntent()
						.getSerializableExtra("user")).getId());

		if (!calling) {
			Intent intent = new Intent(from, UserActivity.class).putExtra("user", user);

			// As with the category screen, the shared-element start needs Lollipop or later and a
			// source image.
			if (NetworkUtils.VersionUtils.isLollipopOrLater() && image != null) {
				ActivityOptionsCompat options = ActivityOptionsCompat
						.makeSceneTransitionAnimation(from, image,
								AppUtils.ResourceUtils.getString(R.string.transition_user_photo));
				from.startActivity(intent, options.toBundle());
			} else {
				from.startActivity(intent);
			}
		}
	}

	@Override
	protected void loadPages(List<PageItem> pages) {
		// Posts, with id 1, is always present. A user for whom isBoYT() is false gets Likes, with
		// id 2; one for whom it is true gets About, with id 3 instead. Either way there are two
		// tabs.
		pages.add(new PageItem(1, R.string.page_posts, GoogleMaterial.Icon.gmd_explore));
		// user must already be set by showUser, or this call fails.
		if (!user.isBoYT()) {
			pages.add(new PageItem(2, R.string.page_likes, GoogleMaterial.Icon.gmd_favorite));
		} else {
			pages.add(new PageItem(3, R.string.page_about, GoogleMaterial.Icon.gmd_info_outline));
		}
	}

	@Override
	protected Fragment createFragment(PageItem pageItem) {
		// Ids 1 to 3 cover every page that loadPages can add. An unknown id throws.
		switch (pageItem.getPosition()) {
			case 1:
				return UserPostFragment.newInstance(user);
			case 2:
				return UserLikes.newInstance(user);
			case 3:
				return new AboutFragment();
		}

		throw new IllegalArgumentException("Unhandled page id: " + pageItem.getPosition());
	}

	private void showUser() {
		user = (User) getIntent().getSerializableExtra("user");
		// Guards the precondition that the screen was launched through start() with a user.
		Assertions.assertNotNull(user);

		// setTitle is used here, while the category screen sets the action bar title directly.
		setTitle(user.getName());

		GlideApp.with(this)
				.load(user.getPhoto())
				.transition(DrawableTransitionOptions.withCrossFade())
				.circleCrop()
				.into((ImageView) findViewById(R.id.user_photo));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime(
				"best.of.youtube.ui.activities.page.UserActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);

		initToolbar();

		showUser();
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
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);

		AppUtils.Toasts.show(getPage(position)
				.getTitle());
	}

	@Override
	protected void onResume() {
		AppStartTrace
				.setLauncherActivityOnResumeTime("best.of.youtube.ui.activities.page.UserActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		AppStartTrace
				.setLauncherActivityOnStartTime("best.of.youtube.ui.activities.page.UserActivity");
		super.onStart();
	}

}
