/*
 * Arms or disarms monitoring on one car. The car starts as App's current car and can be changed by
 * picking one in CarListActiviy. The lock and unlock buttons send type "0" or "1" with the car's
 * ID and the user ID on a background thread and show a waiting popup. A UI-thread handler then
 * turns the server reply into a toast and closes the popup.
 */
package com.belderex.wherecarcommon;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belderex.wherecarcommon.command.CarMonitorSetCommand;
import com.belderex.wherecarcommon.entity.Car;
import com.belderex.wherecarcommon.entity.CarMonitorSetRequest;
import com.belderex.wherecarcommon.entity.CarMonitorSetResult;
import com.belderex.wherecarcommon.view.SimplePopupWindow;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_lock)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class LockActivity extends BaseActivity{
	/**
	 * Request code that marks the car-list result in onActivityResult.
	 */
	private static final int CAR_LOCK = 0x1004;
	@ViewById TextView title_txt;
	@Bean SimplePopupWindow window;
	@ViewById View convertView;
	@ViewById View title_setting;
	@ViewById Button car_num_btn;
	
	private Car car = null;
	
	@AfterViews
	void init(){
		initTitle();
		if(car == null)
			car = App.getApp().getCurCar();
		// No car is stored after a restart; the buttons then ask for one to be picked.
		if(car != null)
			car_num_btn.setText(car.getCARNO());
	}

	private void initTitle() {
		title_txt.setText("设防解防");
		title_setting.setVisibility(View.INVISIBLE);
	}
	
	@Click
	void car_num_btnClicked(){
		Intent intent = new Intent(act,CarListActiviy_.class);
		intent.putExtra("car", car);
		startActivityForResult(intent, CAR_LOCK);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match. Leaving the list with back returns RESULT_CANCELED, so the
		// current car stays selected.
		if(requestCode == CAR_LOCK && resultCode == CarListActiviy.RESULT){
			car = (Car) data.getSerializableExtra("car");
			car_num_btn.setText(car.getCARNO());
		}
	}
	
	@Click
	void lock_btnClicked(){
		if(car != null){
			String carId = car.getCARID();
			window.setTxt("正在设防，请稍等...");
			// The request is queued on a background thread before the popup is shown. showTip
			// closes the popup when the reply is handled.
			doCarMonitorSet(carId,"0");
			window.show(convertView);
		}else{
			showTip("请选择设防车辆");
		}
	}
	
	@Click
	void unlock_btnClicked(){
		if(car != null){
			String carId = car.getCARID();
			window.setTxt("正在解防，请稍等...");
			doCarMonitorSet(carId,"1");
			window.show(convertView);
		}else{
			showTip("请选择解防车辆");
		}
	}
	
	@Background
	void doCarMonitorSet(String carId,String type){
		CarMonitorSetRequest req = new CarMonitorSetRequest(carId,type,App.getApp().getUSERID());
		CarMonitorSetCommand command = new CarMonitorSetCommand(act);
		CarMonitorSetResult info = command.doCarMonitorSet(req);
		setCarMonitorSetInfo(info);
	}
	
	@UiThread
	void setCarMonitorSetInfo(CarMonitorSetResult info){
		// A null result from the command is shown as a connection timeout.
		if(info == null){
			showTip("连接超时");
		}else{
			// RET "0" means the server handled the request. In that case RESULT "0" means success,
			// "1" means failure, and any other value is shown as still in progress. Any other RET
			// shows the server's MSG.
			if("0".equals(info.getRET())){
				String result = info.getDATA().getRESULT();
				if("0".equals(result)){
					result = "设置成功";
				}else if("1".equals(result)){
					result = "设置失败";
				}else{
					result = "设置中";
				}
				showTip(result);
			}else{
				showTip(info.getMSG());
			}
		}
	}
	
	@Click
	void title_backClicked(){
		act.finish();
	}
	
	/**
	 * Also dismisses the popup, so every reply and the no-car case end with it closed.
	 */
	@UiThread
	void showTip(String text){
		Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
		window.dismiss();
	}

}
