/*
 * Bottom-sheet dialog that shows a title, an optional message and a grid of tappable icon actions,
 * while subclasses choose the actions and react to them. After the layout is inflated,
 * onViewCreated looks up the views, builds the map and adapter, then calls populateActions, where
 * subclasses add items and set the title. Every add or remove rebuilds the adapter's list from the
 * map. A tap reaches onAction, which calls handleAction and then closes the dialog.
 */
package best.of.youtube.ui.fragments.action;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import best.of.youtube.R;
import best.of.youtube.ui.adapters.ActionAdapter;
import best.of.youtube.ui.fragments.user.UserBottomSheet;
import best.of.youtube.ui.holders.IconLabelHolder;
import best.of.youtube.ui.managers.RTLGridLayoutManager;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import libs.common.util.AppUtils;
import libs.common.util.UiUtils;

public abstract class ActionDialog extends UserBottomSheet implements IconLabelHolder.OnActionListener {

	private RecyclerView listView;
	private ActionAdapter adapter;
	/**
	 * Keyed by action id. Because it is a TreeMap, actions are listed in ascending id order rather
	 * than the order they were added, and adding an id again replaces the earlier item. It stays
	 * null until onViewCreated runs.
	 */
	private Map<Integer, Item> items;

	private TextView titleView;
	private TextView messageView;

	// region Action management

	protected abstract void populateActions();

	/**
	 * Receives the id of the tapped item just before the dialog is dismissed; an id the subclass
	 * does not handle simply closes the sheet.
	 */
	protected abstract void handleAction(int action);

	protected void addPrimaryAction(int actionId, GoogleMaterial.Icon icon, int stringId) {
		addPrimaryAction(actionId, icon, AppUtils.ResourceUtils.getString(stringId));
	}

	protected void addPrimaryAction(int actionId, GoogleMaterial.Icon icon, String string) {
		addItem(actionId, Item.PRIMARY, icon, string);
	}

	protected void addSecondaryAction(int actionId, GoogleMaterial.Icon icon, int stringId) {
		addSecondaryAction(actionId, icon, AppUtils.ResourceUtils.getString(stringId));
	}

	protected void addSecondaryAction(int actionId, GoogleMaterial.Icon icon, String string) {
		addItem(actionId, Item.SECONDARY, icon, string);
	}

	protected void addTertiaryAction(int actionId, GoogleMaterial.Icon icon, int stringId) {
		addTertiaryAction(actionId, icon, AppUtils.ResourceUtils.getString(stringId));
	}

	protected void addTertiaryAction(int actionId, GoogleMaterial.Icon icon, String string) {
		addItem(actionId, Item.TERTIARY, icon, string);
	}

	/**
	 * Removing an id that is absent leaves the map unchanged but still refreshes the list.
	 */
	protected void removeAction(int actionId) {
		items.remove(actionId);
		refreshAdapter();
	}

	/**
	 * Needs items and adapter from onViewCreated, so actions can only be added from
	 * populateActions or later.
	 */
	private void addItem(int actionId, int type, GoogleMaterial.Icon icon, String string) {
		items.put(actionId, new Item(actionId, type, icon, string));
		refreshAdapter();
	}

	private void refreshAdapter() {
		// Hands the adapter a fresh list copied from the map each time, so the shown order always
		// follows the ids.
		adapter.setItems(new ArrayList<>(items.values()));
	}

	@Override
	public void onAction(int actionId) {
		handleAction(actionId);
		// Dismissal comes after the handler, so handleAction can still use the dialog's activity,
		// as FeedbackQuestionDialog does.
		dismiss();
	}

	// endregion

	// region Title management

	protected int getTitleId() {
		return R.id.title;
	}

	protected void setTitleRes(int titleRes) {
		setTitleText(AppUtils.ResourceUtils.getString(titleRes));
	}

	protected void setTitleText(String titleText) {
		// A null or empty text hides the view as GONE, so it takes no space in the sheet.
		titleView.setVisibility(!TextUtils.isEmpty(titleText) ? View.VISIBLE : View.GONE);
		titleView.setText(titleText);
	}

	// endregion

	// region Message management

	protected int getMessageId() {
		return R.id.message;
	}

	protected void setMessageRes(int messageRes) {
		setMessageText(AppUtils.ResourceUtils.getString(messageRes));
	}

	protected void setMessageText(String message) {
		// Same rule as the title: a null or empty message hides the view.
		messageView.setVisibility(!TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
		messageView.setText(message);
	}

	// endregion

	// region List management

	protected int getListId() {
		return R.id.list;
	}

	protected RecyclerView.LayoutManager createLayoutManager() {
		// Landscape shows three actions per row; portrait shows one.
		final int columnCount = UiUtils.OrientationUtils.isLandscape() ? 3 : 1;

		return new RTLGridLayoutManager(getActivity(), columnCount);
	}

	protected boolean hasFixedSize() {
		return true;
	}

	// endregion

	// region Lifecycle

	protected int getLayoutRes() {
		return R.layout.dialog_action;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutRes(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		items = new TreeMap<>();
		adapter = new ActionAdapter(this);

		titleView = view.findViewById(getTitleId());
		messageView = view.findViewById(getMessageId());
		listView = view.findViewById(getListId());
		listView.setLayoutManager(createLayoutManager());
		listView.setHasFixedSize(hasFixedSize());
		listView.setAdapter(adapter);

		// Runs last, after the views and adapter exist, because subclasses set the title and add
		// items here.
		populateActions();
	}

	// endregion

	// region Helper classes

	public static class Item {

		// Display types of an action
		public static final int PRIMARY = 0;
		public static final int SECONDARY = 1;
		public static final int TERTIARY = 2;

		private int id;
		private int type;
		private GoogleMaterial.Icon icon;
		private String text;

		public Item(int id, int type, GoogleMaterial.Icon icon, String text) {
			this.id = id;
			this.type = type;
			this.icon = icon;
			this.text = text;
		}

		public int getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		public GoogleMaterial.Icon getIcon() {
			return icon;
		}

		public String getText() {
			return text;
		}
	}

	// endregion
}
