/*
 * Base for the settings screens. It inflates the subclass's preference XML, then, once the view
 * exists, colours each category title with the theme accent and passes each listed preference to
 * onPreferenceReady. Subclasses supply the XML and the two key lists and override
 * onPreferenceReady to fill in state. prepareByKey lets them rerun that step for a single key
 * later.
 */
package best.of.youtube.ui.fragments.settings.base;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import best.of.youtube.R;
import best.of.youtube.ui.fragments.user.BaseUserFragment;

import libs.common.util.AppUtils;
import libs.common.util.NetworkUtils;

public abstract class BasePreferenceFragment extends BaseUserFragment {

	// region Preference management

	protected abstract int getPreferencesXml();

	protected abstract String[] getCategoryKeys();

	protected abstract String[] getPreferenceKeys();

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(getPreferencesXml());
	}

	protected void accentByKey(String preferenceKey) {
		accentTitle(findPreference(preferenceKey));
	}

	protected void accentTitle(Preference preference) {
		final int accentColor = AppUtils.ThemeUtils.getThemeColor(getActivity(), R.attr.colorAccent);

		// Before Lollipop a newline is put in front of the title; the whole text, newline
		// included, is then coloured with the accent.
		Spannable spannable = new SpannableString((!NetworkUtils.VersionUtils.isLollipopOrLater() ? "\n" : "") + preference.getTitle());
		spannable.setSpan(new ForegroundColorSpan(accentColor), 0, spannable.length(), 0);
		preference.setTitle(spannable);
	}

	protected void prepareByKey(String preferenceKey) {
		// The key must exist in the loaded XML; findPreference returns null otherwise, and that
		// null reaches onPreferenceReady.
		onPreferenceReady(findPreference(preferenceKey));
	}

	protected void onPreferenceReady(Preference preference) {
		// Nothing is done by default
	}

	// endregion

	// region Lifecycle

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Categories are only accented and never prepared, so a category key needs no case in
		// onPreferenceReady.
		for (String categoryKey : getCategoryKeys()) {
			accentByKey(categoryKey);
		}

		for (String preferenceKey : getPreferenceKeys()) {
			prepareByKey(preferenceKey);
		}
	}

	// endregion
}
