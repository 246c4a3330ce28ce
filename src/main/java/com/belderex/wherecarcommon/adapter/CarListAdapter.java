/*
 * Renders a tree of departments and cars for a tree list view, where each node's id is a ModelBase
 * that is either a Dept or a Car. getNewChildView inflates a department or car row and tags it
 * "DEPT" or "CAR". updateView reads that tag to decide how to fill the row, so a recycled view
 * keeps its kind. Row background and left indent come from the node's level, and one car, showCar,
 * is shown checked.
 */
package com.belderex.wherecarcommon.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abhan.example.treeviews.AbstractTreeViewAdapter;
import com.abhan.example.treeviews.TreeNodeInfo;
import com.abhan.example.treeviews.TreeStateManager;
import com.belderex.wherecarcommon.App;
import com.belderex.wherecarcommon.R;
import com.belderex.wherecarcommon.entity.Car;
import com.belderex.wherecarcommon.entity.Dept;
import com.belderex.wherecarcommon.entity.ModelBase;

/**
 * 部门与车辆TreeListView的Adapter
 *
 */
public class CarListAdapter extends AbstractTreeViewAdapter<ModelBase> {
	/**
	 * Row backgrounds indexed by tree level, so a node's level must lie in 0..9 or updateView
	 * throws.
	 */
	private int[] bgs = { R.drawable.carlist1, R.drawable.carlist2,
			R.drawable.carlist3, R.drawable.carlist4, R.drawable.carlist5,
			R.drawable.carlist6, R.drawable.carlist7, R.drawable.carlist8,
			R.drawable.carlist9, R.drawable.carlist10 };
	/**
	 * Left indent step in pixels per tree level; SearchCarAdapter reuses it for its flat rows.
	 */
	static final int PADDING_LEFT = 20;
	private Car showCar = null;

	public CarListAdapter(Activity activity,
			TreeStateManager<ModelBase> treeStateManager, int numberOfLevels,
			Car showCar) {
		super(activity, treeStateManager, numberOfLevels);
		this.showCar = showCar;
	}

	public CarListAdapter(Activity activity,
			TreeStateManager<ModelBase> treeStateManager, int numberOfLevels) {
		// Without an explicit car, the app's current car is the one shown checked.
		this(activity, treeStateManager, numberOfLevels, App.getApp()
				.getCurCar());

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getNewChildView(TreeNodeInfo<ModelBase> treeNodeInfo) {
		View view;
		// The kind is chosen by comparing simple class names, so any node that is not a Dept gets
		// the car layout and is later cast to Car.
		if (treeNodeInfo.getId().getClass().getSimpleName()
				.equals(Dept.class.getSimpleName())) {// 部门
			view = getActivity().getLayoutInflater().inflate(
					R.layout.adapter_department_item, null);
			view.setTag("DEPT");
		} else {// 车
			view = getActivity().getLayoutInflater().inflate(
					R.layout.adapter_car_item, null);
			view.setTag("CAR");
		}
		return updateView(view, treeNodeInfo);
	}

	@Override
	public View updateView(View view, TreeNodeInfo<ModelBase> treeNodeInfo) {
		int level = treeNodeInfo.getLevel();
		ModelBase base = treeNodeInfo.getId();
		view.setBackgroundResource(bgs[level]);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.content);
		// Indent grows one step per level: a level-2 node gets (2 + 1) * 20 = 60 pixels.
		layout.setPadding((level + 1) * PADDING_LEFT, 0, 0, 0);
		if ("DEPT".equals(view.getTag())) {
			Dept dept = (Dept) base;
			TextView tv = (TextView) layout.findViewById(R.id.name);
			tv.setText(dept.getDEPTNAME());

			ImageView img = (ImageView) layout.findViewById(R.id.tag);
			if (treeNodeInfo.isExpanded()) {
				img.setImageResource(R.drawable.grayarrow_down);
			} else {
				img.setImageResource(R.drawable.grayarrow_right);
			}
		} else {
			Car car = (Car) base;
			CheckBox sel = (CheckBox) layout.findViewById(R.id.sel_car);
			sel.setText(car.getCARNO());
			sel.setTag(car.getCARID());
			// A car whose ISONLINE is "0" is drawn in red; any other value, null included, in
			// black.
			if ("0".equals(car.getISONLINE())) {
				sel.setTextColor(Color.RED);
			} else {
				sel.setTextColor(Color.BLACK);
			}
			// The checkbox tag carries the car id, and the row matching showCar by id is checked.
			// Other rows are unchecked explicitly because rows are recycled.
			if (showCar != null
					&& showCar.getCARID().equals(car.getCARID())) {
				sel.setChecked(true);
			} else {
				sel.setChecked(false);
			}
		}
		return view;
	}

}
