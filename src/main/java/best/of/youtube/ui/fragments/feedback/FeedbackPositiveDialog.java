/*
 * Shown after a positive answer to the feedback question. It offers to rate the app in the store,
 * ask later or stop asking.
 */
package best.of.youtube.ui.fragments.feedback;

import best.of.youtube.R;
import best.of.youtube.settings.AppSettings;
import best.of.youtube.ui.fragments.action.ActionDialog;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import libs.common.util.MarketUtils;

public class FeedbackPositiveDialog extends ActionDialog {

	private static final int ID_RATE_APP = 1;
	private static final int ID_FEEDBACK_LATER = 2;
	private static final int ID_FEEDBACK_NEVER = 3;

	@Override
	protected void populateActions() {
		setTitleRes(R.string.feedback_question_positive);
		addPrimaryAction(ID_RATE_APP, GoogleMaterial.Icon.gmd_star, R.string.action_rate_app);
		addSecondaryAction(ID_FEEDBACK_LATER, GoogleMaterial.Icon.gmd_schedule, R.string.feedback_action_later);
		addSecondaryAction(ID_FEEDBACK_NEVER, GoogleMaterial.Icon.gmd_block, R.string.feedback_action_never);
	}

	@Override
	protected void handleAction(int action) {
		// Later does nothing here beyond the dismissal that ActionDialog performs.
		switch (action) {
			case ID_RATE_APP:
				// Falls through into the Never case, so opening the store also sets feedback to
				// disabled.
				MarketUtils.openAppInMarket();
			case ID_FEEDBACK_NEVER:
				AppSettings.FeedbackSettings.setFeedbackEnabled(false);
				break;
		}
	}
}
