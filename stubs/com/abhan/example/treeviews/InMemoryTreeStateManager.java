// Stand-in for the tree list library's InMemoryTreeStateManager.
package com.abhan.example.treeviews;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nodes are added expanded, so every node starts visible; a node is visible when all its
 * ancestors are expanded. Every change is reported to the registered observers.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

	private static class Node<T> {
		final T id;
		final int level;
		final List<Node<T>> children = new ArrayList<Node<T>>();
		boolean expanded = true;

		Node(T id, int level) {
			this.id = id;
			this.level = level;
		}
	}

	private final List<Node<T>> roots = new ArrayList<Node<T>>();
	private final Map<T, Node<T>> nodes = new HashMap<T, Node<T>>();
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	private Node<T> node(T id) {
		Node<T> n = nodes.get(id);
		if (n == null)
			throw new IllegalArgumentException("No such node: " + id);
		return n;
	}

	@Override
	public synchronized TreeNodeInfo<T> getNodeInfo(T id) {
		Node<T> n = node(id);
		return new TreeNodeInfo<T>(id, n.level, !n.children.isEmpty(), n.expanded);
	}

	@Override
	public synchronized List<T> getVisibleList() {
		List<T> list = new ArrayList<T>();
		addVisible(roots, list);
		return list;
	}

	private void addVisible(List<Node<T>> level, List<T> list) {
		for (Node<T> n : level) {
			list.add(n.id);
			if (n.expanded)
				addVisible(n.children, list);
		}
	}

	@Override
	public synchronized int getLevel(T id) {
		return node(id).level;
	}

	@Override
	public void expandDirectChildren(T id) {
		synchronized (this) {
			node(id).expanded = true;
		}
		changed();
	}

	@Override
	public void collapseChildren(T id) {
		synchronized (this) {
			collapse(node(id));
		}
		changed();
	}

	private void collapse(Node<T> n) {
		n.expanded = false;
		for (Node<T> c : n.children)
			collapse(c);
	}

	@Override
	public void addChild(T parent, T child) {
		synchronized (this) {
			// Duplicate and unknown ids raise IllegalArgumentException in this stub. The tree list
			// library throws its own NodeAlreadyInTreeException and NodeNotInTreeException.
			if (nodes.containsKey(child))
				throw new IllegalArgumentException("Node already in the tree: " + child);
			Node<T> n;
			if (parent == null) {
				n = new Node<T>(child, 0);
				roots.add(n);
			} else {
				Node<T> p = node(parent);
				n = new Node<T>(child, p.level + 1);
				p.children.add(n);
			}
			nodes.put(child, n);
		}
		changed();
	}

	private void changed() {
		List<DataSetObserver> copy;
		synchronized (this) {
			copy = new ArrayList<DataSetObserver>(observers);
		}
		for (DataSetObserver o : copy)
			o.onChanged();
	}

	@Override
	public synchronized void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public synchronized void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
