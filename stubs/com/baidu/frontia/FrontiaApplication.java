// Stand-in for Baidu Frontia's FrontiaApplication.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	/**
	 * Does nothing in this stub, whereas Baidu Frontia initializes its SDK in this call.
	 */
	public static void initFrontiaApplication(Context context) {
	}
}
