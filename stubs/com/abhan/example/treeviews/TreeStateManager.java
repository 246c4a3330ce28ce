// Stand-in for the tree list library's TreeStateManager.
package com.abhan.example.treeviews;

import android.database.DataSetObserver;

import java.util.List;

public interface TreeStateManager<T> {

	TreeNodeInfo<T> getNodeInfo(T id);

	List<T> getVisibleList();

	int getLevel(T id);

	void expandDirectChildren(T id);

	void collapseChildren(T id);

	/** Adds child as the last child of parent; a null parent adds a root. */
	void addChild(T parent, T child);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
