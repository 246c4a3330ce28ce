/*
 * Hosts the message center's two child pages in one container and switches between them with the
 * radio group, keeping the shown child in fragment. init puts a new real-time page in place first;
 * later the listener hides the current child, picks or builds the next one and shows it in one
 * transaction.
 */
package com.belderex.wherecarcommon.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belderex.wherecarcommon.MsgCenterSettingActivity_;
import com.belderex.wherecarcommon.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/** 消息中心碎片，内容部分 */
@EFragment(R.layout.fragment_msgcenter)
public class MsgCenterFragment extends BaseFragment {
    /**
     * Child currently shown; the listener hides it before choosing the next.
     */
    private Fragment fragment;
    private FragmentManager manager;

    @ViewById ImageView title_back;
    @ViewById TextView title_txt;
    @ViewById Button title_setting;
    @ViewById RadioGroup msg_type_rg;

    @AfterViews
    void init() {
        Log.v("MsgCenterFragment", "MsgCenterFragment Create");
        initTitle();
        initFragment();
    }

    /* init title */
    void initTitle() {
        title_txt.setText("消息中心");
        title_setting.setText("消息设置");
        title_back.setVisibility(View.INVISIBLE);

    }

    private void initFragment() {
        // Uses the activity's fragment manager, so the tags "realTime" and "history" are looked up
        // there.
        manager = act.getSupportFragmentManager();
        fragment = new MsgCenterRealTimeFragment_();
        manager.beginTransaction().replace(R.id.msgCenterContent, fragment, "realTime").commit();
        msg_type_rg.setOnCheckedChangeListener(listener);
    }

    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            FragmentTransaction transaction = manager.beginTransaction();
            if (fragment != null) {// 隐藏当前Fragment
                transaction.hide(fragment);
            }
            switch (checkedId) {
            case R.id.rButton1:
                fragment = manager.findFragmentByTag("realTime");
                // The real-time page is removed and rebuilt on each selection, while the history
                // page below is kept and reused once added.
                if (fragment != null) {// 移除已有的Fragment，每次重新创建
                    transaction.remove(fragment);
                }
                fragment = new MsgCenterRealTimeFragment_();
                transaction.add(R.id.msgCenterContent, fragment, "realTime");
                break;
            case R.id.rButton2:
                fragment = manager.findFragmentByTag("history");
                if (fragment == null) {
                    fragment = new MsgCenterHistoryFragment_();
                    transaction.add(R.id.msgCenterContent, fragment, "history");
                }
                break;
            }
            // For an id that matches neither case, fragment is unchanged, so the same child is
            // hidden and shown again.
            transaction.show(fragment).commit();
        }
    };

    @Click
    void title_settingClicked() {
        // The settings button opens the message settings activity.
        MsgCenterSettingActivity_.intent(act).start();
    }
}
