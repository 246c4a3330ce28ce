/*
 * Shows real-time alarms through the history adapter by wrapping the caller's list in a read-only
 * AbstractList view instead of copying it, so the history adapter never has to know about
 * RealAlarmList.
 */
package com.belderex.wherecarcommon.adapter;

import android.content.Context;

import com.belderex.wherecarcommon.entity.AlarmList;
import com.belderex.wherecarcommon.entity.RealAlarmList;

import java.util.AbstractList;
import java.util.List;

/**
 * 实时消息ExpandableListAdapter: the rows of the history list, read from the real-time alarms as they
 * stand, so that notifyDataSetChanged shows what the caller's list holds.
 */
public class MsgRealTimeExpListAdapter extends MsgHistoryExpListAdapter {

	public MsgRealTimeExpListAdapter(Context context, final List<RealAlarmList> data) {
		super(context, new AbstractList<AlarmList>() {
			@Override
			public AlarmList get(int location) {
				// Each call builds a fresh AlarmList with ALARMID and CARID left null, so edits to
				// the returned object never reach the RealAlarmList.
				RealAlarmList real = data.get(location);
				AlarmList alarm = new AlarmList();
				alarm.setBEGINTIME(real.getALARMTIME());
				alarm.setALARMTYPE(real.getALARMTYPE());
				alarm.setALARMMSG(real.getALARMMSG());
				return alarm;
			}

			@Override
			public int size() {
				return data.size();
			}
		});
	}
}
