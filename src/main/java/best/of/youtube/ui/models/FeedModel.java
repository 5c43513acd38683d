/*
 * Keeps one PagedQuery per view model, made by createSource and returned by getSource.
 */
package best.of.youtube.ui.models;

import android.arch.lifecycle.ViewModel;

import best.of.youtube.data.model.entity.KeyedEntity;
import best.of.youtube.data.paged.PagedQuery;

public abstract class FeedModel<M extends KeyedEntity> extends ViewModel {

	private PagedQuery<M> source;

	/**
	 * createSource runs before any subclass fields are set, so it must not read them.
	 */
	public FeedModel() {
		this.source = createSource();
	}

	protected abstract PagedQuery<M> createSource();

	public PagedQuery<M> getSource() {
		return source;
	}

}
