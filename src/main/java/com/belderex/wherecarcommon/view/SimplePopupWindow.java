/*
 * Manages one reusable waiting popup. Its view is inflated on first use and kept, and setTxt and
 * show may come in either order. A show on an anchor that is not attached yet is deferred by
 * posting to that anchor. At most one deferred show is pending, and a newer show or a dismiss
 * cancels it. AndroidAnnotations injects the context from the bean's root context.
 */
package com.belderex.wherecarcommon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belderex.wherecarcommon.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

/**
 * A waiting popup (spinner and text) centred on the screen's window.
 */
@EBean
public class SimplePopupWindow {

	@RootContext
	Context context;

	private PopupWindow popupWindow;
	private TextView infoTxt;
	private boolean closeable = true;
	private View pendingAnchor;
	private Runnable pendingShow;

	private PopupWindow getPopupWindow() {
		if (popupWindow == null) {
			View content = LayoutInflater.from(context).inflate(
					R.layout.shared_simple_popupwindow, null);
			infoTxt = (TextView) content
					.findViewById(R.id.shared_simple_popupwindow_info_txtvw);
			popupWindow = new PopupWindow(content,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return popupWindow;
	}

	public void setTxt(String txt) {
		// Builds the popup first, so infoTxt exists even before the first show.
		getPopupWindow();
		infoTxt.setText(txt);
	}

	/**
	 * Whether a touch outside or the back key closes the popup.
	 */
	public void setCloseable(boolean closeable) {
		// Read only when the popup is shown, so changing it while the popup is up takes effect on
		// the next show.
		this.closeable = closeable;
	}

	/**
	 * Shows the popup centred on the anchor's window. An anchor not attached yet gets the popup
	 * once it is; a null anchor falls back to the activity's decor view.
	 */
	public void show(View anchor) {
		if (anchor == null && context instanceof Activity) {
			anchor = ((Activity) context).getWindow().getDecorView();
		}
		if (anchor == null) {
			return;
		}
		cancelPending();
		if (anchor.getWindowToken() != null) {
			showAt(anchor);
		} else {
			final View parent = anchor;
			pendingAnchor = parent;
			pendingShow = new Runnable() {
				@Override
				public void run() {
					pendingAnchor = null;
					pendingShow = null;
					// Checks the token again because the posted run may still find the view
					// detached; in that case the show is dropped.
					if (parent.getWindowToken() != null) {
						showAt(parent);
					}
				}
			};
			parent.post(pendingShow);
		}
	}

	private void showAt(View parent) {
		PopupWindow window = getPopupWindow();
		// A second show while one is up keeps the current popup and its settings.
		if (window.isShowing()) {
			return;
		}
		window.setFocusable(closeable);
		window.setOutsideTouchable(closeable);
		window.setBackgroundDrawable(closeable ? new ColorDrawable(Color.TRANSPARENT) : null);
		window.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	private void cancelPending() {
		if (pendingShow != null) {
			// pendingShow is only ever set together with pendingAnchor, so the anchor is not null
			// here.
			pendingAnchor.removeCallbacks(pendingShow);
			pendingAnchor = null;
			pendingShow = null;
		}
	}

	public void dismiss() {
		cancelPending();
		if (popupWindow != null && popupWindow.isShowing()) {
			try {
				popupWindow.dismiss();
			} catch (IllegalArgumentException e) {
				// the window went with its activity
			}
		}
	}

	/**
	 * AndroidAnnotations runs this body on the UI thread, so background code can close the popup
	 * through it.
	 */
	@UiThread
	public void dismissUiThread() {
		dismiss();
	}
}
