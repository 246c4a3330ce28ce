/*
 * Lists alarm types as settings rows, each with a title from msg_type_title indexed by the item's
 * ALARMTYPE and a button showing whether that alarm is received. Taps on the button are passed by
 * position to the StateClick listener. The listener can change an item through setState, after
 * which the caller has to notify the adapter for the button to redraw.
 */
package com.belderex.wherecarcommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belderex.wherecarcommon.R;
import com.belderex.wherecarcommon.entity.LoginResultAlarmType;

import java.util.List;

/**
 * 消息设置adapter
 */
public class MsgSettingListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<LoginResultAlarmType> mData;
	private String[] titles;

	public MsgSettingListViewAdapter(Context context,
			List<LoginResultAlarmType> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
		titles = context.getResources().getStringArray(R.array.msg_type_title);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public LoginResultAlarmType getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Changes the item in place in the shared data list; it does not refresh any row itself.
	 */
	public void setState(int position, String state) {
		LoginResultAlarmType item = getItem(position);
		item.setRECEIVESTATUS(state);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LoginResultAlarmType data = mData.get(position);
		ViewHoldeGroup holde;
		if (convertView == null) {
			holde = new ViewHoldeGroup();
			convertView = mInflater.inflate(R.layout.listview_msg_setting_item,
					null);
			holde.title = (TextView) convertView.findViewById(R.id.title_txt);
			holde.state = (Button) convertView.findViewById(R.id.state_btn);
			convertView.setTag(holde);
		} else {
			holde = (ViewHoldeGroup) convertView.getTag();
		}
		// ALARMTYPE must be a decimal string that indexes within msg_type_title.
		int pos = Integer.valueOf(data.getALARMTYPE());
		holde.title.setText(titles[pos]);
		// A RECEIVESTATUS of "0" shows the on drawable, other values the off drawable.
		if ("0".endsWith(data.getRECEIVESTATUS())) {
			holde.state.setBackgroundResource(R.drawable.on);
		} else {
			holde.state.setBackgroundResource(R.drawable.off);
		}
		// A new listener is set on each bind so that a recycled button reports this row's
		// position; setClickListener must be called before any button is tapped.
		holde.state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickListener.stateBtnClicked(position);
			}
		});
		return convertView;
	}

	private class ViewHoldeGroup {
		TextView title;
		Button state;
	}

	public interface StateClick {
		void stateBtnClicked(int position);
	}

	private StateClick clickListener;

	public void setClickListener(StateClick clickListener) {
		this.clickListener = clickListener;
	}

}
