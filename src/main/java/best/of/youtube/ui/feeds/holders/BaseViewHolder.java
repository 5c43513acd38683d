/*
 * RecyclerView row base that keeps the fragment it was built for, so subclasses can reach its view
 * lifecycle and user model. getUser casts that fragment, so the fragment must implement
 * UserModel.UserModelProvider.
 */
package best.of.youtube.ui.feeds.holders;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import best.of.youtube.ui.models.UserModel;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private Fragment fragment;


    public BaseViewHolder(Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
    }


    protected Fragment getFragment() {
        return fragment;
    }


    protected UserModel getUser() {
        return ((UserModel.UserModelProvider) getFragment()).getUserModel();
    }
}
