/*
 * Searches all cars for a typed text and shows the matches as a flat list of car rows styled like
 * top-level rows of the car tree. getFilter builds SimpleFilter once. Its performFiltering scans
 * CarListUtil.ALL_CAR for car numbers containing the text, and publishResults swaps that list into
 * filterCars and notifies the list. The car given as showCar is drawn checked.
 */
package com.belderex.wherecarcommon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import com.belderex.wherecarcommon.R;
import com.belderex.wherecarcommon.entity.Car;
import com.belderex.wherecarcommon.util.CarListUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCarAdapter extends BaseAdapter implements Filterable {
	/**
	 * Starts empty, so nothing is shown until a filter run publishes results.
	 */
	private List<Car> filterCars = new ArrayList<Car>();
	private Context mContext;
	private SimpleFilter mFilter;
	private Car showCar;

	public SearchCarAdapter(Context context, Car showCar) {
		mContext = context;
		this.showCar = showCar;
	}

	@Override
	public int getCount() {
		return filterCars.size();
	}

	@Override
	public Car getItem(int position) {
		return filterCars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Car car = filterCars.get(position);
		CheckBox cb;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_car_item,null);
			// Rows are styled like a top-level CarListAdapter row: the first background and its
			// padding.
			convertView.setBackgroundResource(R.drawable.carlist1);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.content);
			layout.setPadding(CarListAdapter.PADDING_LEFT, 0, 0, 0);
			cb = (CheckBox) convertView.findViewById(R.id.sel_car);
			convertView.setTag(cb);
		} else {
			cb = (CheckBox) convertView.getTag();
		}
		cb.setText(car.getCARNO());
		// Unlike the tree, a match needs both the car id and the department id to equal showCar's,
		// so the same car id under another department stays unchecked.
		if (showCar != null && showCar.getCARID().equals(car.getCARID())
				&& showCar.getDEPTID().equals(car.getDEPTID())) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null)
			mFilter = new SimpleFilter();
		return mFilter;
	}

	private class SimpleFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// A null or empty constraint leaves the list empty. The list is built here, off the UI
			// thread, and only publishResults hands it to the adapter.
			List<Car> found = new ArrayList<Car>();
			if (prefix != null && prefix.length() != 0) {
				List<Car> list = CarListUtil.ALL_CAR;

				for (Car car : list){
					String car_no = car.getCARNO();
					// Matching is a substring test, not a prefix test: typing "12" matches car
					// number "A123". Cars with no number are skipped.
					if(!TextUtils.isEmpty(car_no)&&car_no.contains(prefix))
						found.add(car);
				}
			} 
			results.values = found;
			results.count = found.size();

			return results;
		}
		
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			filterCars = (List<Car>) results.values;
			// An empty result invalidates the list instead of just signalling a change.
			if (results.count > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
		}
	}
}
