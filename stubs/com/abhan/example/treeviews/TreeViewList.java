// Stand-in for the tree list library's TreeViewList.
package com.abhan.example.treeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A ListView whose row clicks go to its tree adapter's handleItemClick. */
public class TreeViewList extends ListView {

	public TreeViewList(Context context) {
		this(context, null);
	}

	public TreeViewList(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public TreeViewList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getAdapter() instanceof AbstractTreeViewAdapter)
					((AbstractTreeViewAdapter<?>) getAdapter()).handleItemClick(view,
							parent.getItemAtPosition(position));
			}
		});
	}
}
