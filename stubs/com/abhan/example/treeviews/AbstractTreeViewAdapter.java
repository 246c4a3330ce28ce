// Stand-in for the tree list library's AbstractTreeViewAdapter.
package com.abhan.example.treeviews;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shows the manager's visible nodes and refreshes whenever the manager changes. Rows are always
 * made by getNewChildView, since a recycled row may be of another kind.
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {
	private final Activity activity;
	private final TreeStateManager<T> manager;
	private final int numberOfLevels;
	private List<T> visible;

	public AbstractTreeViewAdapter(Activity activity, TreeStateManager<T> treeStateManager,
			int numberOfLevels) {
		this.activity = activity;
		this.manager = treeStateManager;
		this.numberOfLevels = numberOfLevels;
		visible = manager.getVisibleList();
		manager.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				visible = manager.getVisibleList();
				notifyDataSetChanged();
			}
		});
	}

	public Activity getActivity() {
		return activity;
	}

	public TreeStateManager<T> getManager() {
		return manager;
	}

	public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

	public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

	@Override
	public int getCount() {
		return visible.size();
	}

	@Override
	public T getItem(int position) {
		return visible.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This stub returns the bare child view. The tree list library instead wraps each row in a
		// frame that adds level indentation and an expand or collapse indicator.
		return getNewChildView(manager.getNodeInfo(getItem(position)));
	}

	/** Expands or collapses a node that has children. */
	@SuppressWarnings("unchecked")
	public void handleItemClick(View view, Object id) {
		T node = (T) id;
		TreeNodeInfo<T> info = manager.getNodeInfo(node);
		if (!info.isWithChildren())
			return;
		if (info.isExpanded())
			manager.collapseChildren(node);
		else if (info.getLevel() < numberOfLevels - 1)
			manager.expandDirectChildren(node);
	}
}
