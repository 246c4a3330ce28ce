/*
 * Puts each string of the list into the setting_item_title text of a listview_setting_item row,
 * using ArrayAdapter's default string rendering.
 */
package com.belderex.wherecarcommon.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belderex.wherecarcommon.R;

import java.util.List;

/**
 * 设置adapter
 */
public class SettingListViewAdapter extends ArrayAdapter<String> {

	public SettingListViewAdapter(Context context, List<String> data) {
		super(context, R.layout.listview_setting_item, R.id.setting_item_title, data);
	}
}
