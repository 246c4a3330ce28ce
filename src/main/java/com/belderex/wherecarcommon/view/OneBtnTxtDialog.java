/*
 * Builds a dialog with one message: the positive button only closes it, while the negative button
 * gets its text and listener through TwoBtnTxtDialog's shared setButton. Values are read once
 * inside create, so setters called afterwards affect only dialogs created later.
 */
package com.belderex.wherecarcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belderex.wherecarcommon.R;

/**
 * A message with one button (the positive one may be shown as well).
 */
public class OneBtnTxtDialog {

	public static class Builder {
		private Context context;
		private String message;
		/**
		 * True by default, so the closing button shows unless it is turned off.
		 */
		private boolean positiveVisible = true;
		private String negativeText;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButtonVisible(boolean visible) {
			this.positiveVisible = visible;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Dialog create() {
			final Dialog dialog = new Dialog(context, R.style.ShareMyDialog);
			View view = View.inflate(context, R.layout.dialog_one_btn_view, null);
			((TextView) view.findViewById(R.id.text)).setText(message);
			Button positive = (Button) view.findViewById(R.id.btn_positive);
			// GONE rather than INVISIBLE, so a hidden button takes no layout space.
			positive.setVisibility(positiveVisible ? View.VISIBLE : View.GONE);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// A click calls negativeListener with BUTTON_NEGATIVE, then dismisses the dialog.
			TwoBtnTxtDialog.Builder.setButton(dialog, (Button) view.findViewById(R.id.btn_negative),
					negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(view);
			return dialog;
		}

		/**
		 * Each call builds and shows a new dialog; keep the returned one so you can dismiss it
		 * later.
		 */
		public Dialog show() {
			Dialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
