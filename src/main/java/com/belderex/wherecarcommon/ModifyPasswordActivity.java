/*
 * Lets the logged-in user change their password. It shows the user name taken from App, checks the
 * two new-password entries on the device, then sends the user id with old and new password to the
 * server on a background thread while a waiting popup covers the layout. Each outcome is reported
 * with a toast, and success also closes the screen.
 */
package com.belderex.wherecarcommon;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belderex.wherecarcommon.command.UpdatePwdCommand;
import com.belderex.wherecarcommon.entity.UpdatePwdRequest;
import com.belderex.wherecarcommon.entity.UpdatePwdResult;
import com.belderex.wherecarcommon.view.SimplePopupWindow;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 修改密码Activity
 */
@EActivity(R.layout.activity_modifypassword)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ModifyPasswordActivity extends BaseActivity {

    @ViewById
    RelativeLayout modifypassword_rltvlyt;
    @ViewById
    TextView modifypassword_username_txtvw;
    @ViewById
    EditText modifypassword_oldpassword_edttxt;
    @ViewById
    EditText modifypassword_newpassword_edttxt;
    @ViewById
    EditText modifypassword_repeatpassword_edttxt;
    @ViewById
    Button title_setting;
    @ViewById
    TextView title_txt;
    /**
     * Waiting popup shown when the request starts and dismissed after the server reply, whatever
     * the outcome.
     */
    @Bean
    SimplePopupWindow pop;

    @AfterViews
    void init() {
        initTitle();
    }

    private void initTitle() {
        // The shared title bar's settings button has no use here, so it is hidden but keeps its
        // space.
        title_setting.setVisibility(View.INVISIBLE);
        title_txt.setText("修改密码");
        pop.setTxt("正在修改密码，请稍等");
        String userName = App.getApp().getName();// 显示用户名
        modifypassword_username_txtvw.setText(userName);
    }

    @Click
    void modifypassword_btnClicked() {
        // TODO 尚未判断newPsw是否合法
        String oldPassword = modifypassword_oldpassword_edttxt.getText().toString().trim();
        String newPassword = modifypassword_newpassword_edttxt.getText().toString().trim();
        String repeatePassword = modifypassword_repeatpassword_edttxt.getText().toString().trim();
        // Inputs are trimmed, so a repeat entry of only spaces counts as empty; if the repeat is
        // filled, an empty new password fails the equality check below instead.
        if (TextUtils.isEmpty(repeatePassword)) {
            showTip("新密码不能为空");
        } else if (!repeatePassword.equals(newPassword)) {
            showTip("两次密码输入不一致");
        } else {
            // updatePws runs in the background and returns at once, so the popup appears while the
            // request is still in flight.
            updatePws(oldPassword, newPassword);
            pop.show(modifypassword_rltvlyt);

        }

    }

    @Click
    void title_backClicked() {
        act.finish();
    }

    @Background
    void updatePws(String oldPsw, String newPsw) {
        UpdatePwdCommand command = new UpdatePwdCommand(act);
        UpdatePwdRequest req = new UpdatePwdRequest(App.getApp().getUSERID(), oldPsw, newPsw);
        UpdatePwdResult info = command.doUpdatePwd(req);
        // A null result, meaning no reply came back, is reported as a timeout.
        if (info == null) {
            showTip("连接超时");
        } else if ("0".equals(info.getRET())) {
            showTip("修改密码成功");
            act.finish();
        } else {
            showTip(info.getMSG());
        }
        // Reached on every path, including after finish, so the popup never outlives the request.
        pop.dismissUiThread();
    }

    /**
     * Runs on the UI thread, so the background method can call it directly.
     */
    @UiThread
    void showTip(String text) {
        Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
    }
}
