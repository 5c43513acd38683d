package best.of.youtube.ui.activities.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import best.of.youtube.R;
import best.of.youtube.data.model2.User;
import best.of.youtube.helpers.ExploreFeedbackHelper;
import best.of.youtube.helpers.InviteHelper;
import best.of.youtube.helpers.SupportHelper;
import best.of.youtube.ui.activities.editor.SubmitActivity;
import best.of.youtube.ui.activities.page.base.PageActivity;
import best.of.youtube.ui.activities.preference.AdminActivity;
import best.of.youtube.ui.activities.preference.SettingsActivity;
import best.of.youtube.ui.fragments.list.CategoryFeedFragment;
import best.of.youtube.ui.fragments.list.feed.UserLikes;
import best.of.youtube.ui.fragments.list.feed.post.CategoryPostFragment;
import best.of.youtube.ui.fragments.list.feed.post.ListedPostFragment;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.a.e;
import com.mikepenz.materialdrawer.c_2;
import com.mikepenz.materialdrawer.d.g;
import com.mikepenz.materialdrawer.d.j;
import com.mikepenz.materialdrawer.d.k;
import com.mikepenz.materialdrawer.d.l;
import com.mikepenz.materialdrawer.d_2;

import java.util.List;

public class ExploreActivity extends PageActivity {

	private c_2 drawer;
	@Nullable
	private User user;

	private void showWelcome(Bundle savedInstanceState) {
		// The feedback prompt is offered only on a fresh start, not when the activity is recreated
		// from saved state.
		if (savedInstanceState == null) {
			ExploreFeedbackHelper.maybeShowFeedback(this);
		}
	}

	@Override
	protected int getOffscreenPageLimit() {
		// Three is one less than the four pages in loadPages, so no page is ever more than three
		// positions from the selected one.
		return 3;
	}

	private void updateUser(@Nullable User user) {
		this.user = user;

		// Entry 7 is the sign-in item built in buildTabModels. The label passed for it follows
		// whether a user is present.
		drawer.a(7L, new e(user != null ? R.string.action_sign_out : R.string.action_sign_in));
	}

	@Override
	protected void loadPages(List<PageItem> pages) {
		pages.add(new PageItem(1, R.string.app_name, GoogleMaterial.a_2.gmd_access_time));
		pages.add(new PageItem(2, R.string.page_most_popular, GoogleMaterial.a_2.gmd_poll));
		pages.add(new PageItem(3, R.string.page_categories, GoogleMaterial.a_2.gmd_subscriptions));
		pages.add(new PageItem(4, R.string.page_likes, GoogleMaterial.a_2.gmd_favorite));
	}

	@Override
	protected Fragment createFragment(PageItem pageItem) {
		switch (pageItem.getPosition()) {
			case 1:
				return new ListedPostFragment();
			case 2:
				return new CategoryPostFragment();
			case 3:
				return new CategoryFeedFragment();
			case 4:
				return new UserLikes();
		}

		throw new IllegalArgumentException("Unhandled page id: " + pageItem.getPosition());
	}

	private void buildTabModels() {
		// Entry ids 1–7 are what both drawer listeners switch on. DrawerSelectListener throws for
		// any id without a case, so a new entry needs one there.
		drawer = new d_2().a(this)
				.a(getToolbar())
				.a(buildAccountHeader())
				.b(350)
				.a(new j().a(1L)
						.a(R.string.title_explore)
						.a(GoogleMaterial.a_2.gmd_explore)
						.b(true), new j().a(2L)
						.a(R.string.action_submit_a_video)
						.a(GoogleMaterial.a_2.gmd_playlist_add)
						.d(false), new g(), new l().a(3L)
						.a(R.string.title_settings)
						.a(GoogleMaterial.a_2.gmd_settings)
						.d(false), new l().a(4L)
						.a(R.string.action_rate_app)
						.a(GoogleMaterial.a_2.gmd_star)
						.d(false), new l().a(5L)
						.a(R.string.action_invite_friends)
						.a(GoogleMaterial.a_2.gmd_person_add)
						.d(false), new l().a(6L)
						.a(R.string.action_help_feedback)
						.a(GoogleMaterial.a_2.gmd_help)
						.d(false), new g(), new l().a(7L)
						.a(R.string.action_sign_in)
						.a(GoogleMaterial.a_2.gmd_account_circle)
						.d(false))
				.a(new DrawerSelectListener())
				.a(new DrawerClickListener())
				.e();
	}

	private com.mikepenz.materialdrawer.a_2 buildAccountHeader() {
		final com.mikepenz.materialdrawer.d.a.b_2 profile = new k();
		final com.mikepenz.materialdrawer.a_2 header = new com.mikepenz.materialdrawer.b_2().a(this)
				.a(new com.mikepenz.materialdrawer.d.a.b_2[]{profile})
				.a(false)
				.a(ImageView.ScaleType.CENTER_CROP)
				.a(R.drawable.img_user_background)
				.a(new AccountHeaderListener())
				.a();

		// The header profile is refilled on every user change. A null user clears the name and
		// email and shows the placeholder image.
		getUserModel().getUser()
				.a(this, new android.arch.lifecycle.j<User>() {
					@Override
					public void a(@Nullable User user) {
						if (user != null) {
							profile.f(user.getName());
							profile.e(user.getEmail());
							profile.d(user.getPhoto());
						} else {
							profile.f("");
							profile.e("");
							profile.b(R.drawable.img_user_placeholder);
						}

						header.a(profile);
					}
				});

		return header;
	}

	private void observeUser() {
		getUserModel().getUser()
				.a(this, new android.arch.lifecycle.j<User>() {
					@Override
					public void a(User user) {
						updateUser(user);
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime(
				"best.of.youtube.ui.activities.page.ExploreActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore);

		showWelcome(savedInstanceState);
		initToolbar();

		// This must run before observeUser, because updateUser dereferences drawer.
		buildTabModels();
		setupViewPager();

		observeUser();
	}

	@Override
	public void onPageSelected(int position) {
		// Unlike the other page activities, this does not call super and shows no toast. The
		// toolbar title tracks the current page instead.
		getSupportActionBar().setTitle(getPage(position).getTitle());
	}

	private void closeDrawerDelayed() {
		// Runs drawer.b() 350 ms later, after the new screen has been started.
		runDelayed(new Runnable() {
			@Override
			public void run() {
				drawer.b();
			}
		}, 350L);
	}

	private class DrawerSelectListener implements c_2.a_2 {

		@Override
		public boolean a(View view, int position, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
			boolean selectable = false;

			int identifier = (int) drawerItem.d();
			switch (identifier) {
				// Entry 1 is the explore screen this activity already shows, so nothing is
				// started.
				case 1:
					break;
				case 2:
					// Submitting starts only when requireSignIn returns true. Otherwise the entry
					// is reported selectable.
					if (getUserModel().requireSignIn(ExploreActivity.this)) {
						SubmitActivity.start(ExploreActivity.this);
					} else {
						selectable = true;
					}
					break;
				case 3:
					SettingsActivity.start(ExploreActivity.this);
					break;
				case 4:
					// The rate-app entry only turns the feedback prompt off here.
					ExploreFeedbackHelper.disableFeedback();
					break;
				case 5:
					InviteHelper.inviteFriends(ExploreActivity.this);
					break;
				case 6:
					SupportHelper.sendFeedbackEmail(R.string.action_help_feedback,
							"[Best of YouTube] Help & Feedback", null);
					break;
				case 7:
					// Signs out when signed in, otherwise starts sign-in. The label of entry 7 is
					// then updated through observeUser.
					if (getUserModel().isSignedIn()) {
						getUserModel().signOut(ExploreActivity.this);
					} else {
						getUserModel().signIn(ExploreActivity.this);
					}
					selectable = true;
					break;
				default:
					throw new IllegalArgumentException(
							"Unhandled drawer identifier: " + identifier);
			}

			return selectable;
		}

	}

	private class DrawerClickListener implements c_2.b_2 {

		@Override
		public boolean a(View view, int position, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
			// Only entries 2 and 3 are handled, and only for an admin user. Every other case
			// returns false.
			boolean selectable = false;

			int identifier = (int) drawerItem.d();
			switch (identifier) {
				case 2:
					if (user != null && user.isAdmin()) {
						SubmissionsActivity.start(ExploreActivity.this);
						closeDrawerDelayed();
						selectable = true;
					} else {
						selectable = false;
					}
					break;
				case 3:
					if (user != null && user.isAdmin()) {
						AdminActivity.start(ExploreActivity.this);
						closeDrawerDelayed();
						selectable = true;
					} else {
						selectable = false;
					}
					break;
			}

			return selectable;
		}

	}

	@Override
	public void onBackPressed() {
		// Back goes to the drawer first while drawer.c() holds.
		if (drawer.c()) {
			drawer.b();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime(
				"best.of.youtube.ui.activities.page.ExploreActivity");
		super.onResume();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime(
				"best.of.youtube.ui.activities.page.ExploreActivity");
		super.onStart();
	}

	private class AccountHeaderListener implements com.mikepenz.materialdrawer.a_2.c {

		@Override
		public boolean a(View view, com.mikepenz.materialdrawer.d.a.b_2 profile,
				boolean currentProfile) {
			boolean selectable = false;

			// A signed-in user opens their own user page. Without a user, sign-in starts instead.
			if (user != null) {
				UserActivity.start(ExploreActivity.this, user);
			} else {
				getUserModel().signIn(ExploreActivity.this);
				selectable = true;
			}

			return selectable;
		}

		@Override
		public boolean b(View view, com.mikepenz.materialdrawer.d.a.b_2 profile,
				boolean currentProfile) {
			return false;
		}

	}

}
