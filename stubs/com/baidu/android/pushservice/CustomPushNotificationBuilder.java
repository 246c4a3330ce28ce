// Stand-in for the Baidu push service's CustomPushNotificationBuilder.
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {
	final int layoutId;
	final int iconId;
	final int titleId;
	final int textId;
	int notificationFlags;
	int notificationDefaults;
	int statusbarIcon;
	int layoutDrawable;

	/**
	 * The context is ignored and the settings are only stored; nothing builds a notification from
	 * them, unlike Baidu's builder.
	 */
	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId,
			int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}
}
