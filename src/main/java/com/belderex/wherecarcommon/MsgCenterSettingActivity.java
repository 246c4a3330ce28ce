/*
 * Lets the user switch on or off receiving three alarm types. It takes the alarm type list stored
 * in App, keeps the entries at positions 1, 9 and 10 and shows each as a row with a toggle.
 * Tapping a toggle shows a waiting popup and sends the flipped status to the server in the
 * background; on success the row takes the new status, and on any failure a toast is shown and the
 * popup is dismissed.
 */
package com.belderex.wherecarcommon;

import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belderex.wherecarcommon.adapter.MsgSettingListViewAdapter;
import com.belderex.wherecarcommon.command.UserAlarmTypeReceiveSetCommand;
import com.belderex.wherecarcommon.entity.LoginResultAlarmType;
import com.belderex.wherecarcommon.entity.UserAlarmTypeReceiveSetRequest;
import com.belderex.wherecarcommon.entity.UserAlarmTypeReceiveSetResult;
import com.belderex.wherecarcommon.view.SimplePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 消息中心设置Activity
 */
@EActivity(R.layout.activity_msgcentersetting)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class MsgCenterSettingActivity extends BaseActivity {

    @ViewById
    ListView list;
    @ViewById
    Button title_setting;
    @ViewById
    TextView title_txt;
    /**
     * Waiting popup shown while a status change is being sent.
     */
    @Bean
    SimplePopupWindow window;

    private MsgSettingListViewAdapter adapter;

    @AfterViews
    void init() {
        initTitle();
        window.setTxt("正在设置，请稍等...");
        List<LoginResultAlarmType> data = App.getApp().getParamSet();
        // Without stored alarm types no adapter is created and the list stays empty.
        if (data != null) {
            // 只显示索引1、9、10三种报警类型
            List<LoginResultAlarmType> mData = new ArrayList<LoginResultAlarmType>();
            // The stored list must have at least 11 entries for these lookups.
            mData.add(data.get(1));
            mData.add(data.get(9));
            mData.add(data.get(10));
            adapter = new MsgSettingListViewAdapter(act, mData);
            MsgSettingListViewAdapter.StateClick clickListener = new MsgSettingListViewAdapter.StateClick() {
                @Override
                public void stateBtnClicked(int position) {
                    // The popup is anchored to whichever view currently has focus.
                    window.show(getCurrentFocus());
                    getAlarmTypeReceiveSet(position);
                }
            };
            adapter.setClickListener(clickListener);
            list.setAdapter(adapter);
        }
    }

    private void initTitle() {
        title_txt.setText("消息设置");
        title_setting.setVisibility(View.INVISIBLE);
    }

    @Background
    void getAlarmTypeReceiveSet(int position) {
        UserAlarmTypeReceiveSetCommand command = new UserAlarmTypeReceiveSetCommand(act);
        // Reads from the adapter, so row positions 0, 1 and 2 stand for the stored entries 1, 9
        // and 10.
        LoginResultAlarmType data = adapter.getItem(position);
        String value = data.getRECEIVESTATUS();
        // "0" becomes "1"; any other value, null included, becomes "0".
        if ("0".equals(value)) {
            value = "1";
        } else {
            value = "0";
        }
        UserAlarmTypeReceiveSetRequest req = new UserAlarmTypeReceiveSetRequest(App.getApp()
                .getUSERID(), data.getALARMTYPE(), value);
        UserAlarmTypeReceiveSetResult info = command.doAlarmReceiveSet(req);
        // The sent value travels with the result, so the row changes only after the server accepts
        // it.
        setAlarmTypeReceiveSet(position, info, value);
    }

    @UiThread
    void setAlarmTypeReceiveSet(int position, UserAlarmTypeReceiveSetResult info, String value) {
        if (info == null) {
            showTip("连接超时");
        } else if ("0".equals(info.getRET())) {
            // The row takes the new status only once RET "0" confirms the change.
            adapter.setState(position, value);
            adapter.notifyDataSetChanged();
            window.dismiss();
        } else {
            showTip(info.getMSG());
        }
    }

    @Click
    void title_backClicked() {
        act.finish();
    }

    @UiThread
    void showTip(String text) {
        Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
        // Dismissing here closes the popup on the timeout and error paths too.
        window.dismiss();
    }
}
