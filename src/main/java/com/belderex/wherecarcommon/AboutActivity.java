/*
 * Shows a fixed about screen: once the views are injected, the shared title bar gets its text and
 * hides the settings button, and the back button closes the screen.
 */
package com.belderex.wherecarcommon;

import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_about)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class AboutActivity extends BaseActivity{
	@ViewById TextView title_txt;
	@ViewById Button title_setting;
	
	@AfterViews
	void init(){
		initTitle();
	}
	
	private void initTitle() {
		title_txt.setText("关于我们");
		// INVISIBLE rather than GONE keeps the button's space, so the rest of the title bar does
		// not move.
		title_setting.setVisibility(View.INVISIBLE);
	}
	
	@Click
	void title_backClicked(){
		act.finish();
	}

}
