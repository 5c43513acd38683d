/*
 * Tracks Firebase sign-in state and mirrors the signed-in user's profile into the database. The
 * constructor registers the model as an auth listener, and every auth change goes through
 * saveUser. saveUser either points userStore at the user's record and writes the name, email and
 * photo, or clears it on sign-out. onCleared unregisters the listener, and signIn's result must be
 * forwarded to onActivityResult by the host activity.
 */
package best.of.youtube.ui.models;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import best.of.youtube.R;
import best.of.youtube.events.EventsSetup;
import best.of.youtube.data.model.entity.DatabaseRefs;
import best.of.youtube.data.model.entity.KeyedEntity;
import best.of.youtube.data.model.entity.User;
import best.of.youtube.data.paged.ValueQuery;
import best.of.youtube.ui.fragments.post.SignInFragment;
import libs.common.log.Logger;
import libs.common.util.AppUtils;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;

import java.util.Collections;

public class UserModel extends ViewModel implements FirebaseAuth.AuthStateListener {

	public interface UserModelProvider {

		UserModel getUserModel();

	}

	private ValueQuery<User> userStore;
	private FirebaseAuth auth;

	public UserModel() {
		this.userStore = new ValueQuery<>(User.class);
		this.auth = FirebaseAuth.getInstance();
		this.auth.addAuthStateListener(this);
	}

	private void saveUser(FirebaseUser user) {
		if (user != null) {
			String id = user.getUid();
			String name = resolveName(user);
			String email = resolveEmail(user);
			String photo = resolvePhotoUrl(user);

			// Points the store at this uid's record, then writes the resolved profile fields; any
			// of them may be null when no provider has a value.
			DatabaseRefs.getUsers().getUser(id, userStore);
			DatabaseRefs.getUsers().updateUser(id, name, email, photo);
		} else {
			userStore.clearQuery();
		}
	}

	/**
	 * Uses the account's own display name, else the first non-empty one among the provider
	 * profiles: an empty account name with profiles [null, "Sam"] gives "Sam". If none is found,
	 * the last profile's value is returned.
	 */
	private String resolveName(FirebaseUser user) {
		String name = user.getDisplayName();
		if (TextUtils.isEmpty(name)) {
			for (UserInfo profile : user.getProviderData()) {
				name = profile.getDisplayName();
				if (!TextUtils.isEmpty(name))
					break;
			}
		}
		return name;
	}

	private String resolveEmail(FirebaseUser user) {
		String email = user.getEmail();
		if (TextUtils.isEmpty(email)) {
			for (UserInfo profile : user.getProviderData()) {
				email = profile.getEmail();
				if (!TextUtils.isEmpty(email))
					break;
			}
		}
		return email;
	}

	/**
	 * Same fallback as resolveName but tests only for null, so the first non-null photo URI wins;
	 * the result is its string form or null.
	 */
	private String resolvePhotoUrl(FirebaseUser user) {
		Uri uri = user.getPhotoUrl();
		if (uri == null) {
			for (UserInfo profile : user.getProviderData()) {
				uri = profile.getPhotoUrl();
				if (uri != null)
					break;
			}
		}
		return uri != null ? uri.toString() : null;
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		auth.removeAuthStateListener(this);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code that signIn starts the flow with is handled; other results are
		// ignored.
		if (requestCode == 10001) {
			if (resultCode == Activity.RESULT_OK) {
				userStore.refresh();
				EventsSetup.EventsLogger.logGoogleSignIn(true);
			} else {
				// Sign in failed. A null response means the user cancelled the
				// sign-in flow; 10 is the no-network error code.
				IdpResponse response = IdpResponse.fromResultIntent(data);
				if (response == null) {
					AppUtils.Toasts.showResource(R.string.error_sign_in_cancelled);
				} else if (response.getErrorCode() == 10) {
					AppUtils.Toasts.showResource(R.string.error_network);
				} else {
					AppUtils.Toasts.showResource(R.string.error_sign_in);
				}
				EventsSetup.EventsLogger.logGoogleSignIn(false);
			}
		}
	}

	/**
	 * Returns true when signed in; otherwise it shows the sign-in dialog and returns false, so the
	 * caller should drop the action it was about to take.
	 */
	public boolean requireSignIn(FragmentActivity activity) {
		if (!isSignedIn()) {
			new SignInFragment().show(activity.getSupportFragmentManager(), "");
			return false;
		}
		return true;
	}

	public LiveData<User> getUserData() {
		return userStore;
	}

	public boolean signIn(FragmentActivity activity) {
		if (isSignedIn()) {
			Logger.getInstance().warn("UserModel", "User is already signed in");
			return false;
		}

		// Google is the only provider offered; the result arrives in the activity's
		// onActivityResult with the same request code.
		activity.startActivityForResult(AuthUI.getInstance()
				.createSignInIntentBuilder()
				.setAvailableProviders(Collections.singletonList(
						new AuthUI.IdpConfig.Builder(GoogleAuthProvider.PROVIDER_ID).build()
				))
				.build(), 10001);
		return true;
	}

	public String getUserId() {
		FirebaseUser user = auth.getCurrentUser();
		// Returns the placeholder NO_ID rather than null when signed out, so the result is not
		// always a real uid.
		return user != null ? user.getUid() : KeyedEntity.NO_ID;
	}

	public boolean signOut(FragmentActivity activity) {
		if (!isSignedIn()) {
			Logger.getInstance().warn("UserModel", "User is not signed in");
			return false;
		}

		// Returns before sign-out finishes; the resulting auth change clears userStore through
		// onAuthStateChanged.
		AuthUI.getInstance().signOut(activity);
		return true;
	}

	public boolean isSignedIn() {
		return auth.getCurrentUser() != null;
	}

	@Override
	public void onAuthStateChanged(FirebaseAuth auth) {
		saveUser(auth.getCurrentUser());
	}

}
