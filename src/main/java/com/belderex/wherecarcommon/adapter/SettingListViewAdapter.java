package com.belderex.wherecarcommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belderex.wherecarcommon.R;

import java.util.List;

/**
 * 设置adapter
 */
public class SettingListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> mData;

	public SettingListViewAdapter(Context context, List<String> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_setting_item, null);
			title = (TextView) convertView.findViewById(R.id.setting_item_title);
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		title.setText(mData.get(position));
		return convertView;
	}
}
