/*
 * Base for RecyclerView list adapters that belong to a fragment. It keeps the fragment for holder
 * creation and layout inflation, and it turns each bind request into a call to bindItem with the
 * item at that position.
 */
package best.of.youtube.ui.adapters.base;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.devbrackets.android.recyclerext.adapter.RecyclerListAdapter;

public abstract class BaseFragmentAdapter<VH extends RecyclerView.ViewHolder, T>
        extends RecyclerListAdapter<VH, T> {
    private Fragment fragment;

    /**
     * Subclasses fill the holder from one item; the holder and the item both come from
     * onBindViewHolder.
     */
    protected abstract void bindItem(VH vh, T t);

    public BaseFragmentAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    protected Fragment getFragment() {
        return this.fragment;
    }

    protected View inflateItem(int res, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the returned row to the parent on its
        // own.
        return this.fragment.getLayoutInflater().inflate(res, parent, false);
    }

    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, getItem(position));
    }
}
