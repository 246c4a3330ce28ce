// Stand-in for the tree list library's TreeBuilder.
package com.abhan.example.treeviews;

import java.util.ArrayList;
import java.util.List;

public class TreeBuilder<T> {
	private final TreeStateManager<T> manager;
	/** The last node added sequentially at each level, from the root down. */
	private final List<T> path = new ArrayList<T>();

	public TreeBuilder(TreeStateManager<T> manager) {
		this.manager = manager;
	}

	/** Adds node at level, under the last node sequentially added one level up. */
	public void sequentiallyAddNextNode(T node, int level) {
		if (level < 0 || level > path.size())
			throw new IllegalArgumentException("No parent at level " + (level - 1) + " for " + node);
		manager.addChild(level == 0 ? null : path.get(level - 1), node);
		while (path.size() > level)
			path.remove(path.size() - 1);
		path.add(node);
	}

	public void addRelation(T parent, T child) {
		manager.addChild(parent, child);
	}
}
