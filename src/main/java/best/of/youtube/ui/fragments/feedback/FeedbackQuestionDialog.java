/*
 * Asks whether the user likes the app and, on a yes or no tap, opens the matching positive or
 * negative follow-up dialog.
 */
package best.of.youtube.ui.fragments.feedback;

import best.of.youtube.R;
import best.of.youtube.ui.fragments.action.ActionDialog;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

public class FeedbackQuestionDialog extends ActionDialog {

	private static final int ID_POSITIVE = 1;
	private static final int ID_NEGATIVE = 2;

	@Override
	protected void populateActions() {
		setTitleRes(R.string.feedback_question);
		addPrimaryAction(ID_POSITIVE, GoogleMaterial.Icon.gmd_thumb_up, R.string.misc_yes);
		addSecondaryAction(ID_NEGATIVE, GoogleMaterial.Icon.gmd_thumb_down, R.string.misc_no);
	}

	@Override
	protected void handleAction(int action) {
		switch (action) {
			case ID_POSITIVE:
				// Runs before ActionDialog dismisses this sheet, so getActivity is still available
				// here; the follow-up is shown with an empty tag.
				new FeedbackPositiveDialog().show(getActivity().getSupportFragmentManager(), "");
				break;
			case ID_NEGATIVE:
				new FeedbackNegativeDialog().show(getActivity().getSupportFragmentManager(), "");
				break;
		}
	}
}
