/*
 * Lets the user pick a car, a time range and a playback speed, checks them, queries the car's
 * track in the background and opens track playback when points come back. init sets the car to the
 * app's current car and the range to today. After that, the quick-range dialog, the two date
 * pickers and the car list activity each overwrite the shared car, beginTime and endTime fields. A
 * playback click validates those fields, shows the waiting popup and calls searchCarTruck off the
 * UI thread, whose result comes back through setSearchCarTruck on the UI thread.
 */
package com.belderex.wherecarcommon.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belderex.wherecarcommon.App;
import com.belderex.wherecarcommon.CarListActiviy;
import com.belderex.wherecarcommon.CarListActiviy_;
import com.belderex.wherecarcommon.R;
import com.belderex.wherecarcommon.TrackPlaybackActivity_;
import com.belderex.wherecarcommon.command.SearchCarTruckCommand;
import com.belderex.wherecarcommon.entity.Car;
import com.belderex.wherecarcommon.entity.SearchCarTruckRequest;
import com.belderex.wherecarcommon.entity.SearchCarTruckResult;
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

@EFragment(R.layout.fragment_carorbit)
public class CarOrbitFragment extends BaseFragment {
	/**
	 * Request code for the car list activity; onActivityResult only reads a car back when this
	 * code returns.
	 */
	private static final int CAR_ORBIT = 0x1002;// 车辆轨迹查询
	/**
	 * Labels of the quick-range dialog; positions 0, 1 and 2 map to setTimeToday, setTimeYesterday
	 * and setTimeBeforeYesterday in quick_time_btnClicked.
	 */
	private String[] items = new String[] { "今天", "昨天", "前天" };
	@ViewById ImageView title_back;
	@ViewById TextView title_txt;
	@ViewById Button title_setting;
	@ViewById Button quick_time_btn;

	@ViewById Button begin_time_btn, end_time_btn, car_num_btn;
	@ViewById EditText speed_btn;

	/**
	 * Range sent with the query; set by init, the quick-range dialog and the pickers, and read
	 * again when playback starts.
	 */
	private Calendar beginTime, endTime;
	/**
	 * The same pattern formats the button text and the request times, so what the user sees is
	 * what is sent.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private Car car = null;// 当前选择车辆，默认为当前车辆
	/**
	 * Index into items that the quick-range dialog shows as checked; it changes only when an item
	 * is clicked there.
	 */
	private int time = 0;// 快捷按钮选择的时间段位置

	@Bean SimplePopupWindow window;

	@AfterViews
	void init() {
		initTitle();
		// car may already be set by onActivityResult when the views are rebuilt; only an unset car
		// falls back to the app's current car.
		if (car == null) {
			car = App.getApp().getCurCar();
		}
		car_num_btn.setText(car.getCARNO());
		setTimeToday();
	}

	/**
	 * Range runs from today's midnight to this moment, e.g. at 14:30:05 it becomes 00:00:00 to
	 * 14:30:05 of the same day.
	 */
	private void setTimeToday() {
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
	}

	/**
	 * Whole previous day, 00:00:00 to 23:59:59; milliseconds keep the current value since only
	 * hour, minute and second are set.
	 */
	private void setTimeYesterday() {
		beginTime = Calendar.getInstance();
		beginTime.setTimeInMillis(System.currentTimeMillis());
		beginTime.add(Calendar.DATE, -1);
		beginTime.set(Calendar.HOUR_OF_DAY, 0);
		beginTime.set(Calendar.MINUTE, 0);
		beginTime.set(Calendar.SECOND, 0);
		String str = format.format(beginTime.getTime());
		begin_time_btn.setText(str);

		endTime = Calendar.getInstance();
		endTime.setTimeInMillis(System.currentTimeMillis());
		endTime.add(Calendar.DATE, -1);
		endTime.set(Calendar.HOUR_OF_DAY, 23);
		endTime.set(Calendar.MINUTE, 59);
		endTime.set(Calendar.SECOND, 59);
		str = format.format(endTime.getTime());
		end_time_btn.setText(str);
	}

	/**
	 * Same as setTimeYesterday but two days back, moving the date by -2 before setting the time of
	 * day.
	 */
	private void setTimeBeforeYesterday() {
		beginTime = Calendar.getInstance();
		beginTime.setTimeInMillis(System.currentTimeMillis());
		beginTime.add(Calendar.DATE, -2);
		beginTime.set(Calendar.HOUR_OF_DAY, 0);
		beginTime.set(Calendar.MINUTE, 0);
		beginTime.set(Calendar.SECOND, 0);
		String str = format.format(beginTime.getTime());
		begin_time_btn.setText(str);

		endTime = Calendar.getInstance();
		endTime.setTimeInMillis(System.currentTimeMillis());
		endTime.add(Calendar.DATE, -2);
		endTime.set(Calendar.HOUR_OF_DAY, 23);
		endTime.set(Calendar.MINUTE, 59);
		endTime.set(Calendar.SECOND, 59);
		str = format.format(endTime.getTime());
		end_time_btn.setText(str);
	}

	/* init title item */
	void initTitle() {
		title_txt.setText("轨迹回放");
		title_setting.setVisibility(View.INVISIBLE);
		title_back.setVisibility(View.INVISIBLE);

		window.setTxt("正在查询，请稍等...");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Click
	void begin_playback_btnClicked() {
		// Range and car are null-checked before they are dereferenced below.
		if (beginTime == null || endTime == null || car == null) {
			showTip("查询条件不能为空");
			return;
		}
		Calendar nowTime = Calendar.getInstance();
		nowTime.setTimeInMillis(System.currentTimeMillis());
		// 开始时间,结束时间 不能大于当前时间
		if (beginTime.after(nowTime) || endTime.after(nowTime)) {
			showTip("不能大于当前时间");
			return;
		}
		// A start equal to the end passes; only a start strictly after the end is refused.
		if(beginTime.after(endTime)){
			showTip("开始时间不能大于结束时间");
			return;
		}
		// The popup stays up until setSearchCarTruck succeeds or showTip dismisses it.
		window.show(getView());
		String s = speed_btn.getText().toString();
		// An empty speed field falls back to 2, the same value onPause and onHiddenChanged write
		// back into an empty field.
		int speed = 2;
		if (!TextUtils.isEmpty(s)) {
			speed = Integer.parseInt(s);
		}
		searchCarTruck(speed);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Refills an empty speed field with the default so the field shows the value playback
		// would use.
		if (speed_btn != null && TextUtils.isEmpty(speed_btn.getText().toString())) {
			speed_btn.setText("2");
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fragment shown again after being hidden gets the same refill as on pause.
		if(!hidden){
			if (speed_btn != null && TextUtils.isEmpty(speed_btn.getText().toString())) {
				speed_btn.setText("2");
			}
		}
	}

	/**
	 * Runs on a background thread, so it only builds the request and hands the result to
	 * setSearchCarTruck for the UI work.
	 */
	@Background
	void searchCarTruck(int speed) {
		String bTime = format.format(beginTime.getTime());
		String eTime = format.format(endTime.getTime());

		SearchCarTruckCommand command = new SearchCarTruckCommand(act);
		// Speed goes as a string next to the formatted begin and end times.
		SearchCarTruckRequest req = new SearchCarTruckRequest(car.getCARID(), speed + "", bTime,
				eTime, "0", "1000");
		SearchCarTruckResult info = command.doSearchCarTruck(req);
		setSearchCarTruck(info);
	}

	@UiThread
	void setSearchCarTruck(SearchCarTruckResult info) {
		// A null result is reported as a connection timeout.
		if (info == null) {
			showTip("连接超时");
			return;
		}
		// RET "0" means success; even then a missing or empty DATA list is reported as no track
		// for the range.
		if ("0".equals(info.getRET())) {
			if (info.getDATA() != null && !info.getDATA().isEmpty()) {
				// 查询成功
				TrackPlaybackActivity_.intent(act).carNo(car.getCARNO()).carId(car.getCARID())
						.beginTime(beginTime).endTime(endTime).start();
				// The popup is closed only after playback starts; the other branches close it
				// through showTip.
				window.dismiss();
			} else {
				showTip("该时间段暂无回放轨迹");
			}
		} else {
			// Any other RET shows the server's MSG text.
			showTip(info.getMSG());
		}
	}

	/* car list */
	@Click
	void car_num_btnClicked() {
		Intent intent = new Intent(act, CarListActiviy_.class);
		// The current car goes along to the list; the pick comes back through onActivityResult.
		intent.putExtra("car", car);
		startActivityForResult(intent, CAR_ORBIT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only CarListActiviy.RESULT is read as a selection; any other result leaves the current car
		// unchanged.
		if (requestCode == CAR_ORBIT && resultCode == CarListActiviy.RESULT) {
			car = (Car) data.getSerializableExtra("car");
			car_num_btn.setText(car.getCARNO());
		}
	}

	/* setting begin time of search car */
	@Click
	void begin_time_btnClicked() {
		// Dialog opens on the current begin time; the picked value is stored without checks, which
		// wait until playback is clicked.
		new DateAndTimePickerDialog.Builder(act).setCalendar(beginTime)
				.setPickerCallBack(new DateAndTimePickerDialog.Builder.PickerCallBack() {

					@Override
					public void positiveCallBack(Calendar time) {
						String str = format.format(time.getTime());
						begin_time_btn.setText(str);
						// beginTime now refers to the Calendar passed back by the dialog.
						beginTime = time;
					}

					@Override
					public void negativeCallBack(Calendar time) {
					}
				}).create().show();
	}

	/* setting end time of search car */
	@Click
	void end_time_btnClicked() {
		// Like the begin picker but for endTime, again with checks left to the playback click.
		new DateAndTimePickerDialog.Builder(act).setCalendar(endTime)
				.setPickerCallBack(new DateAndTimePickerDialog.Builder.PickerCallBack() {

					@Override
					public void positiveCallBack(Calendar time) {
						String str = format.format(time.getTime());
						end_time_btn.setText(str);
						endTime = time;
					}

					@Override
					public void negativeCallBack(Calendar time) {
					}
				}).create().show();
	}

	/* setting quick btn time of search car */
	@Click
	void quick_time_btnClicked() {
		final Dialog dialog = new Dialog(act, R.style.ShareMyDialog);
		View view = View.inflate(act, R.layout.dialog_trip_replay, null);
		ListView lv = (ListView) view.findViewById(R.id.time_span_select);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_single_choice, items);
		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Checks the last quick choice once the dialog is shown.
		lv.setItemChecked(time, true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Remembered so the next opening of the dialog checks the same row.
				time = position;
				if (position == 0) {
					setTimeToday();
				}
				if (position == 1) {
					setTimeYesterday();
				}
				if (position == 2) {
					setTimeBeforeYesterday();
				}
				// The button shows the chosen label; a later manual pick of either time does not
				// change this label.
				quick_time_btn.setText(items[position]);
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
