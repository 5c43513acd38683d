/*
 * Shown after a negative answer to the feedback question. It offers to send feedback by email, ask
 * later or stop asking, and records the choice in the feedback settings.
 */
package best.of.youtube.ui.fragments.feedback;

import best.of.youtube.R;
import best.of.youtube.settings.AppSettings;
import best.of.youtube.helpers.SupportHelper;
import best.of.youtube.ui.fragments.action.ActionDialog;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

public class FeedbackNegativeDialog extends ActionDialog {

	private static final int ID_SEND_FEEDBACK = 1;
	private static final int ID_FEEDBACK_LATER = 2;
	private static final int ID_FEEDBACK_NEVER = 3;

	@Override
	protected void populateActions() {
		setTitleRes(R.string.feedback_question_negative);
		addPrimaryAction(ID_SEND_FEEDBACK, GoogleMaterial.Icon.gmd_send, R.string.action_send_feedback);
		addSecondaryAction(ID_FEEDBACK_LATER, GoogleMaterial.Icon.gmd_schedule, R.string.feedback_action_later);
		addSecondaryAction(ID_FEEDBACK_NEVER, GoogleMaterial.Icon.gmd_block, R.string.feedback_action_never);
	}

	@Override
	protected void handleAction(int action) {
		// Later has no case, so that choice only closes the dialog.
		switch (action) {
			case ID_SEND_FEEDBACK:
				// There is no break here, so after the feedback email is opened, control falls
				// into the Never case and feedback is also set to disabled.
				SupportHelper.sendFeedbackEmail(R.string.action_send_feedback, "[Best of YouTube] Send Feedback", null);
			case ID_FEEDBACK_NEVER:
				AppSettings.FeedbackSettings.setFeedbackEnabled(false);
				break;
		}
	}
}
