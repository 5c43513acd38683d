/*
 * Shows the about screen and routes taps on its three action views to submitting, inviting or the
 * feedback helper. Listeners are attached once the layout is inflated, and one onClick dispatches
 * by view id. The user model used by the submit action comes from UserFragment, which sets it in
 * onAttach, so it exists before any tap.
 */
package best.of.youtube.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import best.of.youtube.R;
import best.of.youtube.helpers.ExploreFeedbackHelper;
import best.of.youtube.helpers.InviteHelper;
import best.of.youtube.ui.activities.editor.SubmitActivity;
import best.of.youtube.ui.fragments.user.UserFragment;

public class AboutFragment extends UserFragment implements View.OnClickListener {

    /**
     * The layout must hold all three ids, or findViewById returns null and setOnClickListener
     * throws.
     */
    private void bindClickListeners(View view) {
        view.findViewById(R.id.action_submit).setOnClickListener(this);
        view.findViewById(R.id.action_invite).setOnClickListener(this);
        view.findViewById(R.id.action_rate).setOnClickListener(this);
    }

    private void openSubmit() {
        // SubmitActivity starts only when requireSignIn returns true, and that call receives the
        // activity.
        if (getUserModel().requireSignIn(getActivity())) SubmitActivity.start(getActivity());
    }

    private void openInvite() {
        InviteHelper.inviteFriends(getActivity());
    }

    private void openRate() {
        // The only action here is the disableFeedback call; this method opens no screen of its
        // own.
        ExploreFeedbackHelper.disableFeedback();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three bound above fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.action_submit:
                openSubmit();
                break;
            case R.id.action_invite:
                openInvite();
                break;
            case R.id.action_rate:
                openRate();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners(view);
    }
}
