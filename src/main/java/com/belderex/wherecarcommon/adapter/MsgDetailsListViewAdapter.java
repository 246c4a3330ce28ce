/*
 * Lists message categories as rows. Each row pairs a title from the msg_item_title string array
 * with the same-position entry of the data list, which holds a count shown as a badge. Row views
 * are recycled through a holder stored in the view tag.
 */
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
 * 消息详情
 * 
 */
public class MsgDetailsListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] titles;
	private List<String> mData;

	public MsgDetailsListViewAdapter(Context context, List<String> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
		titles = context.getResources().getStringArray(R.array.msg_item_title);
	}

	@Override
	public int getCount() {
		// The row count comes from the title array, not the data, so the data list must have at
		// least as many entries as there are titles.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoldeGroup holde;
		if (convertView == null) {
			holde = new ViewHoldeGroup();
			convertView = mInflater.inflate(
					R.layout.explist_msg_group_view, null);
			holde.msg_title_txt = (TextView) convertView
					.findViewById(R.id.msg_title_txt);
			holde.msg_new_txt = (TextView) convertView
					.findViewById(R.id.msg_new_txt);
			convertView.setTag(holde);
		} else {
			holde = (ViewHoldeGroup) convertView.getTag();
		}
		holde.msg_title_txt.setText(titles[position]);
		// A value of "0" hides the badge but keeps its space (INVISIBLE); any other value is shown
		// as text.
		if ("0".equals(mData.get(position))) {
			holde.msg_new_txt.setVisibility(View.INVISIBLE);
		} else {
			holde.msg_new_txt.setVisibility(View.VISIBLE);
			holde.msg_new_txt.setText(mData.get(position));
		}
		return convertView;
	}

	private class ViewHoldeGroup {
		TextView msg_title_txt;
		TextView msg_new_txt;
	}
}
