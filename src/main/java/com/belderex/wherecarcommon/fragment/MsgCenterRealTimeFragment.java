/*
 * Shows the user's real-time alarms in an expandable list. Once the views are bound, an empty list
 * is created and shared with the adapter, and a query built from the current user id and an empty
 * second argument runs on a background thread. Its result is passed back to the UI thread. On
 * success the returned rows are appended to the shared list; on failure a short toast is shown.
 */
package com.belderex.wherecarcommon.fragment;

import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belderex.wherecarcommon.App;
import com.belderex.wherecarcommon.R;
import com.belderex.wherecarcommon.adapter.MsgRealTimeExpListAdapter;
import com.belderex.wherecarcommon.command.SearchRealTimeAlarmListCommand;
import com.belderex.wherecarcommon.entity.RealAlarmList;
import com.belderex.wherecarcommon.entity.SearchRealTimeAlarmListRequest;
import com.belderex.wherecarcommon.entity.SearchRealTimeAlarmListResult;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_msgcenterrealtime)
public class MsgCenterRealTimeFragment extends BaseFragment{
	
	@ViewById
	ExpandableListView expList;
	@ViewById
	TextView empty;
	
	private ArrayList<RealAlarmList> mData;
	private MsgRealTimeExpListAdapter adapter;
	
	@AfterViews
	void init(){
		
		// The adapter keeps this same list instance, so adding to mData and calling
		// notifyDataSetChanged refreshes the display without swapping adapters.
		mData = new ArrayList<RealAlarmList>();
    	adapter = new MsgRealTimeExpListAdapter(act, mData);
    	expList.setAdapter(adapter);
    	// The empty view stays visible until the list has groups, which covers the time before the
    	// result arrives and a result with no rows.
    	expList.setEmptyView(empty);
		SearchRealTimeAlarmListRequest req = new SearchRealTimeAlarmListRequest(App.getApp().getUSERID(),"");
		getSearchRealTimeAlarmList(req);
	}
	
	@Background
	void getSearchRealTimeAlarmList(SearchRealTimeAlarmListRequest req){
		SearchRealTimeAlarmListCommand comm = new SearchRealTimeAlarmListCommand(act);
		SearchRealTimeAlarmListResult info = comm.doSearchRealTimeAlarmList(req);
		setSearchRealTimeAlarmList(info);
	}
	
	@UiThread
	void setSearchRealTimeAlarmList(SearchRealTimeAlarmListResult info){
		// A null result is reported as a connection timeout.
		if(info==null){
			showTip("连接超时");
		}else{
			// A RET of "0" marks success; the constant-first equals also copes with a null RET.
			// New rows are added after any rows already held.
			if("0".equals(info.getRET())){
                if(info.getDATA()!=null){
                	mData.addAll(info.getDATA());
                	adapter.notifyDataSetChanged();
                }
             }else{
            	 showTip(info.getMSG());	 
            }
		} 
	}
	
	@UiThread
	void showTip(String text){
		Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
	}
}
