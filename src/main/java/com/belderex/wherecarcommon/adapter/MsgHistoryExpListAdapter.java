/*
 * Shows alarm history as an expandable list with one group per AlarmList entry and exactly one
 * child under each group. The group row shows the alarm's begin time, a type title looked up in
 * the msg_type_title array, and an arrow whose image and size follow the expanded state. The child
 * row shows the alarm message. Both row kinds recycle views through their tags: the group row
 * through a holder, the child row through its TextView.
 */
package com.belderex.wherecarcommon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belderex.wherecarcommon.R;
import com.belderex.wherecarcommon.entity.AlarmList;
import com.belderex.wherecarcommon.util.DensityUtil;

import java.util.List;

/**
 * 历史消息ExpandableListAdapter
 */
public class MsgHistoryExpListAdapter extends BaseExpandableListAdapter {
	private List<AlarmList> mData;
	private LayoutInflater mInflater;
	private String[] items;
	private Context mContext;

	public MsgHistoryExpListAdapter(Context context, List<AlarmList> data) {
		this.mData = data;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		items = mContext.getResources().getStringArray(R.array.msg_type_title);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has a single child, the alarm message, so getChild, getChildId and
		// getChildView ignore childPosition.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change when the list changes and are not stable.
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		AlarmList data = mData.get(groupPosition);
		TextView tv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.explist_msg_child_view,
					null);
			tv = (TextView) convertView.findViewById(R.id.content);
			// The tag holds the TextView itself rather than a holder, so a recycled child view is
			// expected to come from this same method.
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		tv.setText(data.getALARMMSG());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		AlarmList data = mData.get(groupPosition);
		ViewHoldeGroup holde;
		if (null == convertView) {
			holde = new ViewHoldeGroup();
			convertView = mInflater.inflate(
					R.layout.explist_msg_history_group_view, null);
			holde.msg_alarm_time_txt = (TextView) convertView
					.findViewById(R.id.msg_alarm_time_txt);
			holde.msg_alarm_type_txt = (TextView) convertView
					.findViewById(R.id.msg_alarm_type_txt);
			convertView.setTag(holde);
		} else {
			holde = (ViewHoldeGroup) convertView.getTag();
		}

		holde.msg_alarm_time_txt.setText(data.getBEGINTIME());
		String tmp = data.getALARMTYPE();
		// ALARMTYPE is parsed as a decimal index into msg_type_title, so it must be in range. An
		// empty type clears the type text, as rows are recycled.
		if (!TextUtils.isEmpty(tmp)) {
			int type = Integer.valueOf(data.getALARMTYPE());
			holde.msg_alarm_type_txt.setText(items[type]);
		} else {
			holde.msg_alarm_type_txt.setText("");
		}
		
		ImageView img = (ImageView) convertView.findViewById(R.id.msg_alarm_img);
		// The arrow's box changes shape with the state. Expanded, the down arrow is 25 dp wide by
		// 16 dp tall; collapsed, the right arrow is 16 dp wide by 28 dp tall, both converted to
		// pixels for the screen density. Both sizes are set on every call because the view may be
		// recycled from a row in the other state.
		if(isExpanded){
			img.setImageResource(R.drawable.grayarrow_down);
			img.getLayoutParams().height = DensityUtil.dip2px(mContext, 16);
			img.getLayoutParams().width = DensityUtil.dip2px(mContext, 25);
		}else{
			img.setImageResource(R.drawable.grayarrow_right);
			img.getLayoutParams().width = DensityUtil.dip2px(mContext, 16);
			img.getLayoutParams().height = DensityUtil.dip2px(mContext, 28);
		}
		
		return convertView;
	}

	private class ViewHoldeGroup {
		TextView msg_alarm_type_txt;
		TextView msg_alarm_time_txt;
	}

}
