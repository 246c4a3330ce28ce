/*
 * Lists alarm messages for one car over a time range handed in as extras: car id and number, alarm
 * type, begin and end. init starts the background query and builds the adapter over an empty list;
 * the reply is passed to the UI thread, where matching messages are appended and the list redrawn.
 * Timeouts, server errors and empty replies are reported as toasts.
 */
package com.belderex.wherecarcommon;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belderex.wherecarcommon.adapter.MsgHistoryExpListAdapter;
import com.belderex.wherecarcommon.command.SearchCarAlarmListCommand;
import com.belderex.wherecarcommon.entity.AlarmList;
import com.belderex.wherecarcommon.entity.SearchCarAlarmListRequest;
import com.belderex.wherecarcommon.entity.SearchCarAlarmListResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@SuppressLint("SimpleDateFormat")
@EActivity(R.layout.activity_msgcenterhistory)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class MsgCenterHistoryActivity extends BaseActivity {

    @Extra
    Calendar beginTime;
    @Extra
    Calendar endTime;
    @Extra
    String carId;
    @Extra
    String carNo;
    @Extra
    String alarmType;
    @ViewById
    ExpandableListView expList;
    @ViewById
    TextView msg_center_history_carid;
    @ViewById
    TextView title_txt;
    @ViewById
    Button title_setting;

    private List<AlarmList> mData;
    private MsgHistoryExpListAdapter adapter;
    private SearchCarAlarmListCommand command;

    /**
     * Formats the begin and end Calendar extras into the text form sent in the request.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @AfterViews
    void init() {
        initTitle();
        command = new SearchCarAlarmListCommand(act);
        getSearchCarAlarmList();
        msg_center_history_carid.setText(carNo);
        mData = new ArrayList<AlarmList>();
        adapter = new MsgHistoryExpListAdapter(act, mData);
        expList.setAdapter(adapter);
    }

    private void initTitle() {
        title_txt.setText("历史消息");
        title_setting.setVisibility(View.INVISIBLE);
    }

    @Background
    void getSearchCarAlarmList() {
        // Both extras must be set by the caller; they are read only here.
        String bTime = format.format(beginTime.getTime());
        String eTime = format.format(endTime.getTime());
        SearchCarAlarmListRequest req = new SearchCarAlarmListRequest(carId, alarmType, bTime, eTime);
        SearchCarAlarmListResult info = command.doSearchCarAlarmList(req);
        setSearchCarAlarmList(info);
        // The command's text cache is cleared after each query and again in onPause.
        command.clearTxtCache();
    }

    @UiThread
    void setSearchCarAlarmList(SearchCarAlarmListResult info) {
        // A null reply is a timeout; RET "0" with null DATA means no messages and leaves the list
        // as it is.
        if (info == null) {
            showTip("连接超时");
        } else if ("0".equals(info.getRET())) {
            if (info.getDATA() == null) {
                showTip("暂无消息");
            } else {
                // Appends rather than replaces, so the adapter sees the same list object it was
                // built with.
                mData.addAll(info.getDATA());
                adapter.notifyDataSetChanged();
            }
        } else {
            showTip(info.getMSG());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        command.clearTxtCache();
    }

    @Click
    void title_backClicked() {
        act.finish();
    }

    @UiThread
    void showTip(String text) {
        Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
    }
}
