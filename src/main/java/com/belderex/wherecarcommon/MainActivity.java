/*
 * Hosts four tab screens in one container and switches between them from a radio group. On setup
 * it picks the first screen (the message center when the newMsg extra is set, otherwise car
 * location), puts it in the container and checks its button before the change listener is
 * attached. Each later check hides the shown screen, then finds the target by tag and reuses it,
 * creating and adding it only when absent; the message center is instead removed and recreated
 * every time. The fragment and oldCheckedId fields carry the shown screen and checked button from
 * one switch to the next.
 */
package com.belderex.wherecarcommon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.belderex.wherecarcommon.fragment.CarLocationFragment_;
import com.belderex.wherecarcommon.fragment.CarOrbitFragment_;
import com.belderex.wherecarcommon.fragment.MsgCenterFragment_;
import com.belderex.wherecarcommon.fragment.SettingFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_main)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class MainActivity extends BaseActivity {

    @ViewById
    RadioGroup main_radio_group;
    /**
     * Button ids in tab order; init relies on index 0 being the car location button and index 2
     * the message center button.
     */
    private int[] radioBtnsId = new int[] { R.id.main_radio_btn1, R.id.main_radio_btn2,
            R.id.main_radio_btn3, R.id.main_radio_btn4 };
    /**
     * Id of the button checked before the current change, used by the listener to uncheck it.
     */
    protected int oldCheckedId;
    /**
     * Fragment now visible in frag_content; the listener hides it before showing the next one.
     */
    protected Fragment fragment;
    private FragmentManager manager;
    /**
     * When true, the screen opens on the message center tab instead of car location.
     */
    @Extra
    boolean newMsg = false;

    @AfterViews
    void init() {
        manager = getSupportFragmentManager();
        // 有新消息时，打开MsgCenterFragment
        String tag;
        if (newMsg) {
            fragment = new MsgCenterFragment_();
            tag = "MsgCenter";
            oldCheckedId = radioBtnsId[2];
        } else {
            // 默认打开第一个Fragment
            fragment = new CarLocationFragment_();
            tag = "CarLoc";
            oldCheckedId = radioBtnsId[0];
        }
        // The tag given here is what the listener later passes to findFragmentByTag, so the first
        // screen is reused rather than added a second time.
        manager.beginTransaction().replace(R.id.frag_content, fragment, tag).commit();
        // Checked before initRadioGroup attaches the listener, so this call starts no second
        // transaction.
        main_radio_group.check(oldCheckedId);
        initRadioGroup();
        Log.v("MainActivity", "Loading Main");
    }

    private void initRadioGroup() {
        main_radio_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                @SuppressLint("CommitTransaction")
                FragmentTransaction transaction = manager.beginTransaction();
                // Guards the hide for the case where no fragment has been shown yet.
                if (fragment != null) {
                    transaction.hide(fragment);// 不可见，但不是destroy，仍在栈中
                }
                switch (checkedId) {
                case R.id.main_radio_btn1:
                    fragment = manager.findFragmentByTag("CarLoc");
                    if (fragment == null) {
                        fragment = new CarLocationFragment_();
                        transaction.add(R.id.frag_content, fragment, "CarLoc");
                    }
                    break;
                case R.id.main_radio_btn2:
                    fragment = manager.findFragmentByTag("CarOrbit");
                    if (fragment == null) {
                        fragment = new CarOrbitFragment_();
                        transaction.add(R.id.frag_content, fragment, "CarOrbit");
                    }
                    break;
                case R.id.main_radio_btn3:
                    // Any old message center instance is removed in the same transaction as the
                    // new one is added, so after commit only one fragment carries the "MsgCenter"
                    // tag.
                    fragment = manager.findFragmentByTag("MsgCenter");
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }// 消息中心不需要缓存
                    fragment = new MsgCenterFragment_();
                    transaction.add(R.id.frag_content, fragment, "MsgCenter");
                    break;
                case R.id.main_radio_btn4:
                    fragment = manager.findFragmentByTag("Setting");
                    if (fragment == null) {
                        fragment = new SettingFragment_();
                        transaction.add(R.id.frag_content, fragment, "Setting");
                    }
                    break;
                }
                // Only the newly checked and the previously checked buttons are touched; for
                // example switching from button 1 to button 3 checks button 3, unchecks button 1
                // and redraws both.
                for (int resId : radioBtnsId) {
                    RadioButton btn = (RadioButton) group.findViewById(resId);
                    if (resId == checkedId) {
                        btn.setChecked(true);
                        btn.invalidate();
                    } else if (resId == oldCheckedId) {
                        btn.setChecked(false);
                        btn.invalidate();
                    }
                }
                // Saved so the next change knows which button to uncheck.
                oldCheckedId = checkedId;
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // Shows the target whether it was found hidden or just added; one commit applies
                // the hide, remove, add and show together.
                transaction.show(fragment).commit();
            }
        });
    }

    /**
     * Only forwards to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
    }
}
