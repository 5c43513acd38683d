/*
 * Main screen: a four-tab pager plus a navigation drawer with an account header. Drawer entries
 * carry numeric identifiers that two listener classes dispatch on. The user LiveData from
 * getUserModel() is observed twice: once to refresh the header profile, and once to update the
 * user field and the sign-in entry's label. The user field then gates the admin long-click
 * shortcuts and the profile-image click. onCreate builds the drawer after initToolbar, because the
 * drawer uses getToolbar(), and before observeUser, because updateUser writes into the drawer.
 */
package best.of.youtube.ui.activities.page;

import android.os.Bundle;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import best.of.youtube.R;
import best.of.youtube.data.model.entity.User;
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
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.util.List;

public class ExploreActivity extends PageActivity {

	private Drawer drawer;
	/**
	 * Null while nobody is signed in. Every reader checks for null before using it.
	 */
	@Nullable
	private User user;

	private void showWelcome(Bundle savedInstanceState) {
		// savedInstanceState is null only on a fresh launch, so the feedback prompt is not
		// reconsidered when the activity is recreated.
		if (savedInstanceState == null) {
			ExploreFeedbackHelper.maybeShowFeedback(this);
		}
	}

	@Override
	protected int getOffscreenPageLimit() {
		return 3;
	}

	/**
	 * Called on every change of the user LiveData. It needs drawer to be built already.
	 */
	private void updateUser(@Nullable User user) {
		this.user = user;

		// Entry 7 is the sign-in item built in buildDrawer. The label passed for it follows
		// whether a user is present.
		drawer.updateName(7L, new StringHolder(user != null ? R.string.action_sign_out : R.string.action_sign_in));
	}

	@Override
	protected void loadPages(List<PageItem> pages) {
		// Page 1 is titled with the app name, so that is what onPageSelected puts in the action
		// bar on the first tab.
		pages.add(new PageItem(1, R.string.app_name, GoogleMaterial.Icon.gmd_access_time));
		pages.add(new PageItem(2, R.string.page_most_popular, GoogleMaterial.Icon.gmd_poll));
		pages.add(new PageItem(3, R.string.page_categories, GoogleMaterial.Icon.gmd_subscriptions));
		pages.add(new PageItem(4, R.string.page_likes, GoogleMaterial.Icon.gmd_favorite));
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

	/**
	 * Only entry 1 is selectable and starts selected. The other entries are non-selectable, so
	 * tapping them leaves Explore highlighted.
	 */
	private void buildDrawer() {
		// Entry ids 1–7 are what both drawer listeners switch on. DrawerItemClickListener throws for
		// any id without a case, so a new entry needs one there.
		drawer = new DrawerBuilder().withActivity(this)
				.withToolbar(getToolbar())
				.withAccountHeader(buildAccountHeader())
				.withDelayOnDrawerClose(350)
				.addDrawerItems(new PrimaryDrawerItem().withIdentifier(1L)
						.withName(R.string.title_explore)
						.withIcon(GoogleMaterial.Icon.gmd_explore)
						.withSetSelected(true), new PrimaryDrawerItem().withIdentifier(2L)
						.withName(R.string.action_submit_a_video)
						.withIcon(GoogleMaterial.Icon.gmd_playlist_add)
						.withSelectable(false), new DividerDrawerItem(), new SecondaryDrawerItem().withIdentifier(3L)
						.withName(R.string.title_settings)
						.withIcon(GoogleMaterial.Icon.gmd_settings)
						.withSelectable(false), new SecondaryDrawerItem().withIdentifier(4L)
						.withName(R.string.action_rate_app)
						.withIcon(GoogleMaterial.Icon.gmd_star)
						.withSelectable(false), new SecondaryDrawerItem().withIdentifier(5L)
						.withName(R.string.action_invite_friends)
						.withIcon(GoogleMaterial.Icon.gmd_person_add)
						.withSelectable(false), new SecondaryDrawerItem().withIdentifier(6L)
						.withName(R.string.action_help_feedback)
						.withIcon(GoogleMaterial.Icon.gmd_help)
						.withSelectable(false), new DividerDrawerItem(), new SecondaryDrawerItem().withIdentifier(7L)
						.withName(R.string.action_sign_in)
						.withIcon(GoogleMaterial.Icon.gmd_account_circle)
						.withSelectable(false))
				.withOnDrawerItemClickListener(new DrawerItemClickListener())
				.withOnDrawerItemLongClickListener(new DrawerItemLongClickListener())
				.build();
	}

	private AccountHeader buildAccountHeader() {
		// The single profile object is kept and mutated by the observer below. Because there is
		// only one profile, the profile selection list is disabled.
		final IProfile profile = new ProfileDrawerItem().withIdentifier(1L);
		final AccountHeader header = new AccountHeaderBuilder().withActivity(this)
				.addProfiles(profile)
				.withSelectionListEnabledForSingleProfile(false)
				.withHeaderBackgroundScaleType(ImageView.ScaleType.CENTER_CROP)
				.withHeaderBackground(R.drawable.img_user_background)
				.withOnAccountHeaderProfileImageListener(new AccountHeaderListener())
				.build();

		// Each change rewrites the same profile and pushes it with header.updateProfile. A null
		// user clears the name and email and shows the placeholder image.
		getUserModel().getUserData()
				.observe(this, new Observer<User>() {
					@Override
					public void onChanged(@Nullable User user) {
						if (user != null) {
							profile.withName(user.getName());
							profile.withEmail(user.getEmail());
							profile.withIcon(user.getPhoto());
						} else {
							profile.withName("");
							profile.withEmail("");
							profile.withIcon(R.drawable.img_user_placeholder);
						}

						header.updateProfile(profile);
					}
				});

		return header;
	}

	/**
	 * This second observer on the same LiveData keeps the user field and the drawer's sign-in
	 * label in step with the header.
	 */
	private void observeUser() {
		getUserModel().getUserData()
				.observe(this, new Observer<User>() {
					@Override
					public void onChanged(User user) {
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

		buildDrawer();
		setupViewPager();

		// Registered after buildDrawer so that updateUser never touches a null drawer.
		observeUser();
	}

	@Override
	public void onPageSelected(int position) {
		// Unlike the other page screens, this sets the action bar title to the page title and does
		// not call super or show a toast.
		getSupportActionBar().setTitle(getPage(position).getTitle());
	}

	private void closeDrawerDelayed() {
		// Runs drawer.closeDrawer() 350 ms later, after the new screen has been started.
		runDelayed(new Runnable() {
			@Override
			public void run() {
				drawer.closeDrawer();
			}
		}, 350L);
	}

	/**
	 * The returned flag goes back to MaterialDrawer. True reports the click as consumed, which
	 * keeps the drawer open; false lets the drawer close.
	 */
	private class DrawerItemClickListener implements Drawer.OnDrawerItemClickListener {

		@Override
		public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
			boolean selectable = false;

			// Identifiers are longs in the drawer API. The ones used here, 1 to 7, fit in an int.
			int identifier = (int) drawerItem.getIdentifier();
			switch (identifier) {
				case 1:
					break;
				case 2:
					// If requireSignIn returns true, the submit screen opens and false is
					// returned, so the drawer closes. Otherwise true is returned and the drawer
					// stays open.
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
					// The entry toggles: sign out when signed in, sign in otherwise. The label
					// then follows through updateUser.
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

	/**
	 * Only entries 2 and 3 have long-click actions, and only for an admin user. Any other
	 * identifier returns false and is left to MaterialDrawer.
	 */
	private class DrawerItemLongClickListener implements Drawer.OnDrawerItemLongClickListener {

		@Override
		public boolean onItemLongClick(View view, int position, IDrawerItem drawerItem) {
			boolean selectable = false;

			int identifier = (int) drawerItem.getIdentifier();
			switch (identifier) {
				case 2:
					if (user != null && user.isAdmin()) {
						SubmissionsActivity.start(ExploreActivity.this);
						// The screen is started first and the drawer is closed 350 ms later, not
						// at once.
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
		// Back goes to the drawer first while drawer.isDrawerOpen() holds.
		if (drawer.isDrawerOpen()) {
			drawer.closeDrawer();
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

	/**
	 * Clicking the profile image opens the signed-in user's own page, returning false, or starts
	 * sign-in when there is no user, returning true.
	 */
	private class AccountHeaderListener implements AccountHeader.OnAccountHeaderProfileImageListener {

		@Override
		public boolean onProfileImageClick(View view, IProfile profile,
				boolean currentProfile) {
			boolean selectable = false;

			if (user != null) {
				UserActivity.start(ExploreActivity.this, user);
			} else {
				getUserModel().signIn(ExploreActivity.this);
				selectable = true;
			}

			return selectable;
		}

		@Override
		public boolean onProfileImageLongClick(View view, IProfile profile,
				boolean currentProfile) {
			// A long press on the profile image is reported as not consumed.
			return false;
		}

	}

}
