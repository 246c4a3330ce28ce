/*
 * Shows today's alarms of one type for the car currently selected in App. The alarmType extra is
 * an index used both to pick the title from the msg_item_title string array and to pick the type
 * code sent to the server. The query covers midnight of the current day up to now, runs in the
 * background, and a successful reply is appended to the list on the UI thread.
 */
package com.belderex.wherecarcommon;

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
import java.util.Date;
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

@EActivity(R.layout.activity_msgcenterhistory)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class MsgCenterRealTimeActivity extends BaseActivity {

    /**
     * Index from 0 to 3; it must be valid for both the title array and the type code table below.
     */
    @Extra
    int alarmType;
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

    @AfterViews
    void init() {
        initTitle();
        getSearchCarAlarmList();
        msg_center_history_carid.setText(App.getApp().getCurCar().getCARNO());
        mData = new ArrayList<AlarmList>();
        adapter = new MsgHistoryExpListAdapter(act, mData);
        expList.setAdapter(adapter);
    }

    private void initTitle() {
        String [] titles = act.getResources().getStringArray(R.array.msg_item_title);
        title_txt.setText(titles[alarmType]);
        title_setting.setVisibility(View.INVISIBLE);
    }

    @Background
    void getSearchCarAlarmList() {
        // Same type codes as the history screen, from midnight today to now.
        String[] type = new String[] { "0", "1", "9", "10" };
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Starts from the current time and zeroes hour, minute and second, giving midnight today;
        // milliseconds stay but the format drops them.
        Calendar beginTime = Calendar.getInstance();
        beginTime.set(Calendar.HOUR_OF_DAY, 0);
        beginTime.set(Calendar.MINUTE, 0);
        beginTime.set(Calendar.SECOND, 0);
        SearchCarAlarmListCommand command = new SearchCarAlarmListCommand(act);
        // The index picks the code, for example alarmType 2 sends "9" and alarmType 3 sends "10".
        SearchCarAlarmListRequest req = new SearchCarAlarmListRequest(App.getApp().getCurCar().getCARID(),
                type[alarmType], format.format(beginTime.getTime()), format.format(new Date()));
        SearchCarAlarmListResult info = command.doSearchCarAlarmList(req);
        // Errors are handled here on the background thread, so setSearchCarAlarmList only ever
        // receives replies whose RET is "0".
        if (info == null) {
            showTip("连接超时");
        } else if ("0".equals(info.getRET())) {
            setSearchCarAlarmList(info);
        } else {
            showTip(info.getMSG());
        }
        // Cleared once the reply has been handed off, whatever its outcome.
        command.clearTxtCache();
    }

    @UiThread
    void setSearchCarAlarmList(SearchCarAlarmListResult info) {
        // Adds to the list the adapter was built over, then tells it to redraw.
        mData.addAll(info.getDATA());
        adapter.notifyDataSetChanged();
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
