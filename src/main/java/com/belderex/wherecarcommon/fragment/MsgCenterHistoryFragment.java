/*
 * Collects a car, a message type and a time range, asks the server for the car's alarm list in the
 * background and, when it is not empty, opens the history activity with the same filters. init
 * sets the car to the app's current car and the range to today's midnight until now. The car list
 * activity, the type dialog and the two pickers then overwrite the shared car, pos, beginTime and
 * endTime fields. Each picked time is checked against now and against the other end of the range
 * as it is chosen.
 */
package com.belderex.wherecarcommon.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belderex.wherecarcommon.App;
import com.belderex.wherecarcommon.CarListActiviy;
import com.belderex.wherecarcommon.CarListActiviy_;
import com.belderex.wherecarcommon.MsgCenterHistoryActivity_;
import com.belderex.wherecarcommon.R;
import com.belderex.wherecarcommon.command.SearchCarAlarmListCommand;
import com.belderex.wherecarcommon.entity.Car;
import com.belderex.wherecarcommon.entity.SearchCarAlarmListRequest;
import com.belderex.wherecarcommon.entity.SearchCarAlarmListResult;
import com.belderex.wherecarcommon.view.DateAndTimePickerDialog;
import com.belderex.wherecarcommon.view.SimplePopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_msgcenterhistory)
public class MsgCenterHistoryFragment extends BaseFragment {
	/**
	 * Request code for the car list activity, matched in onActivityResult.
	 */
	private static final int CAR_HISTORY = 0x1003;// 历史消息查询

	@ViewById Button car_num_btn;
	@ViewById Button alarm_type_btn;

	@ViewById Button begin_time_btn, end_time_btn;

	private Calendar beginTime, endTime;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private Car car = null;// 当前选择车辆，默认为当前车辆
	/**
	 * Type codes sent with the request, parallel to the labels in items; pos indexes both, so the
	 * label at position i sends type[i].
	 */
	private String[] type = new String[] { "0", "1", "9", "10" };
	/**
	 * Loaded from resources in init, before the first use of items[pos].
	 */
	private String[] items;
	/**
	 * Starts at 0, so the first label and type "0" are selected until the dialog changes it.
	 */
	private int pos;

	@Bean SimplePopupWindow window;

	@AfterViews
	void init() {
		// Keeps a car already returned by onActivityResult when the views are rebuilt.
		if (car == null) {
			car = App.getApp().getCurCar();
		}
		car_num_btn.setText(car.getCARNO());
		items = act.getResources().getStringArray(R.array.msg_item_title);
		alarm_type_btn.setText(items[pos]);

		endTime = Calendar.getInstance();
		endTime.setTimeInMillis(System.currentTimeMillis());
		String str = format.format(endTime.getTime());
		end_time_btn.setText(str);

		beginTime = Calendar.getInstance();
		beginTime.setTimeInMillis(System.currentTimeMillis());
		beginTime.set(Calendar.HOUR_OF_DAY, 0);
		beginTime.set(Calendar.MINUTE, 0);
		beginTime.set(Calendar.SECOND, 0);
		str = format.format(beginTime.getTime());
		begin_time_btn.setText(str);
		
		window.setTxt("正在查询，请稍等...");
	}

	/* car list */
	@Click
	void car_num_btnClicked() {
		Intent intent = new Intent(act, CarListActiviy_.class);
		intent.putExtra("car", car);
		startActivityForResult(intent, CAR_HISTORY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only CarListActiviy.RESULT is read as a selection; any other result leaves the current car
		// unchanged.
		if (requestCode == CAR_HISTORY && resultCode == CarListActiviy.RESULT) {
			car = (Car) data.getSerializableExtra("car");
			car_num_btn.setText(car.getCARNO());
		}
	}

	@Click
	void msg_history_queryClicked() {
		// Only nulls are checked here; the order of the range is enforced by the pickers when a
		// time is chosen.
		if (car == null || beginTime == null || endTime == null) {
			showTip("查询条件不能为空");
			return;
		}
		// The popup is closed in setSearchCarAlarmList or showTip once the result arrives.
		window.show(getView());
		getSearchCarAlarmList();
	}

	@Background
	void getSearchCarAlarmList() {
		String bTime = format.format(beginTime.getTime());
		String eTime = format.format(endTime.getTime());

		SearchCarAlarmListCommand command = new SearchCarAlarmListCommand(act);
		SearchCarAlarmListRequest req = new SearchCarAlarmListRequest(car.getCARID(), type[pos],
				bTime, eTime);
		SearchCarAlarmListResult info = command.doSearchCarAlarmList(req);
		setSearchCarAlarmList(info);
	}

	@UiThread
	void setSearchCarAlarmList(SearchCarAlarmListResult info) {
		// Closed first, so every outcome below ends the wait.
		window.dismiss();
		if (info == null) {
			showTip("连接超时");
			return;
		}
		if ("0".equals(info.getRET())) {
			// Success with rows opens the history activity with the same car, type and range used
			// for the query.
			if (info.getDATA() != null && info.getDATA().size() != 0) {
				MsgCenterHistoryActivity_.intent(act).carId(car.getCARID()).alarmType(type[pos])
						.carNo(car.getCARNO()).beginTime(beginTime).endTime(endTime).start();
			} else {
				showTip("暂无历史消息");
			}
		} else {
			showTip(info.getMSG());
		}
	}

	@Click
	void begin_time_btnClicked() {
		// The picker opens on the stored begin time, or on now when none is set.
		Calendar tmpTime = Calendar.getInstance();
		tmpTime.setTimeInMillis(System.currentTimeMillis());
		if (beginTime != null) {
			tmpTime = beginTime;
		}
		new DateAndTimePickerDialog.Builder(act).setCalendar(tmpTime)
				.setPickerCallBack(new DateAndTimePickerDialog.Builder.PickerCallBack() {

					@Override
					public void positiveCallBack(Calendar time) {
						Calendar nowTime = Calendar.getInstance();
						nowTime.setTimeInMillis(System.currentTimeMillis());
						// 开始时间不能大于当前时间
						if (!time.before(nowTime) && !time.equals(nowTime)) {
							showTip("不能大于当前时间");
							return;
						}
						// Begin must be strictly before the end, e.g. with end 10:00:00 a begin of
						// 10:00:00 is refused.
						if (!time.before(endTime) && endTime != null) {
							showTip("开始时间不能大于结束时间");
							return;
						}

						String str = format.format(time.getTime());
						begin_time_btn.setText(str);
						beginTime = time;
					}

					@Override
					public void negativeCallBack(Calendar time) {

					}
				}).create().show();
	}

	@Click
	void end_time_btnClicked() {
		// Same fallback to now as the begin picker.
		Calendar tmpTime = Calendar.getInstance();
		tmpTime.setTimeInMillis(System.currentTimeMillis());
		if (endTime != null) {
			tmpTime = endTime;
		}
		new DateAndTimePickerDialog.Builder(act).setCalendar(tmpTime)
				.setPickerCallBack(new DateAndTimePickerDialog.Builder.PickerCallBack() {

					@Override
					public void positiveCallBack(Calendar time) {
						Calendar nowTime = Calendar.getInstance();
						nowTime.setTimeInMillis(System.currentTimeMillis());
						// 结束时间,不能大于当前时间
						if (!time.before(nowTime) && !time.equals(nowTime)) {
							showTip("不能大于当前时间");
							return;
						}
						// End must be strictly after the begin; an equal time is refused as well.
						if (!time.after(beginTime) && beginTime != null) {
							showTip("开始时间不能大于结束时间");
							return;
						}
						String str = format.format(time.getTime());
						end_time_btn.setText(str);
						endTime = time;
					}

					@Override
					public void negativeCallBack(Calendar time) {

					}
				}).create().show();
	}

	@Click
	void alarm_type_btnClicked() {
		final Dialog dialog = new Dialog(act, R.style.ShareMyDialog);
		// Reuses the quick-range dialog layout with the type labels as its single-choice list.
		View view = View.inflate(act, R.layout.dialog_trip_replay, null);
		ListView lv = (ListView) view.findViewById(R.id.time_span_select);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_single_choice, items);
		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Marks the current type before any click.
		lv.setItemChecked(pos, true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only pos and the label change; the new type is sent on the next query.
				pos = position;
				alarm_type_btn.setText(items[position]);
				dialog.dismiss();
			}
		});
		((Button) view.findViewById(R.id.btn_replay_cancel)).setText("取消");
		view.findViewById(R.id.btn_replay_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@UiThread
	void showTip(String text) {
		Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
		window.dismiss();
	}
}
