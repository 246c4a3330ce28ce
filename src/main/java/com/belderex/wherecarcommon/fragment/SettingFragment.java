/*
 * Builds the settings screen: a list whose labels come from a string-array resource, plus a logout
 * button. Each tapped row position opens a screen or starts an update check. While the check runs,
 * a non-closeable popup is shown, and the task's callback dismisses it. Logout asks for
 * confirmation first, then clears the stored name and finishes the host activity.
 */
package com.belderex.wherecarcommon.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belderex.wherecarcommon.AboutActivity_;
import com.belderex.wherecarcommon.App;
import com.belderex.wherecarcommon.LockActivity_;
import com.belderex.wherecarcommon.ModifyPasswordActivity_;
import com.belderex.wherecarcommon.R;
import com.belderex.wherecarcommon.adapter.SettingListViewAdapter;
import com.belderex.wherecarcommon.update.AutoTask;
import com.belderex.wherecarcommon.view.SimplePopupWindow;
import com.belderex.wherecarcommon.view.TwoBtnTxtDialog;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_setting)
public class SettingFragment extends BaseFragment {

	@ViewById
	ImageView title_back;
	@ViewById
	TextView title_txt;
	@ViewById
	Button title_setting;

	@ViewById
	ListView setting_list;

	private List<String> mData;
	private SettingListViewAdapter adapter;

	@Bean
	SimplePopupWindow window;

	@ViewById
	View convertView;

	@AfterViews
	void init() {

		initTitle();

		// The click handler switches on position, so the order of items in this array must match
		// cases 0 to 3.
		String[] titles = act.getResources().getStringArray(
				R.array.setting_item_title);
		// Arrays.asList returns a fixed-size list backed by the array, so add or remove on mData
		// throws UnsupportedOperationException.
		mData = Arrays.asList(titles);

		adapter = new SettingListViewAdapter(act, mData);
		setting_list.setAdapter(adapter);

	}

	/**
	 * The shared title bar is reused here with only its text visible; the back and setting buttons
	 * are hidden but keep their layout space.
	 */
	void initTitle() {
		title_txt.setText("设置");
		title_setting.setVisibility(View.INVISIBLE);
		title_back.setVisibility(View.INVISIBLE);
	}

	@ItemClick
	void setting_listItemClicked(int position) {
		// Position 0 opens the lock screen, 1 opens password change, 2 checks for updates and 3
		// opens About. Any other position does nothing.
		switch (position) {
		case 0:
			LockActivity_.intent(act).start();
			break;
		case 1:
			ModifyPasswordActivity_.intent(act).start();
			break;
		case 2:
			// The popup is anchored to convertView and made non-closeable, so the user cannot
			// dismiss it while the check runs.
			window.setTxt("正在检测更新，请稍等...");
			window.setCloseable(false);
			window.show(convertView);
			AutoTask autoTask = new AutoTask(act, true,
					R.drawable.icon48);
			// updateOver is the only place the popup is dismissed, so if the task never calls
			// back, the popup stays on screen.
			autoTask.setCallBack(new AutoTask.UpdateCallBack() {

				@Override
				public void updateOver(String update_text) {
					window.dismiss();
				}
			});
			autoTask.execute();
			break;
		case 3:
			AboutActivity_.intent(act).start();
			break;
		default:

			break;
		}

	}

	/**
	 * Bound by name to the view with id setting_log.
	 */
	@Click
	void setting_log_onClicked() {
		TwoBtnTxtDialog.Builder builder = new TwoBtnTxtDialog.Builder(act)
				.setMessage("确定要退出登录？")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming clears the name held by App and finishes the host
								// activity. The negative button only closes the dialog.
								App.getApp().setName(null);
								act.finish();
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		builder.show();

	}

}
