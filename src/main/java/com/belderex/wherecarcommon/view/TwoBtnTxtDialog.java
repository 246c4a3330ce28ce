/*
 * Builds a message dialog with positive and negative buttons from values collected by chained
 * setters. create reads the message, texts and listeners once and fixes them into the new dialog.
 * setButton is the shared wiring that OneBtnTxtDialog also uses.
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
 * A message with two buttons.
 */
public class TwoBtnTxtDialog {

	public static class Builder {
		private Context context;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Dialog create() {
			final Dialog dialog = new Dialog(context, R.style.ShareMyDialog);
			View view = View.inflate(context, R.layout.dialog_askcheck_view, null);
			((TextView) view.findViewById(R.id.text)).setText(message);
			setButton(dialog, (Button) view.findViewById(R.id.btn_positive), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) view.findViewById(R.id.btn_negative), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(view);
			return dialog;
		}

		/**
		 * Builds a new dialog on every call and shows it at once.
		 */
		public Dialog show() {
			Dialog dialog = create();
			dialog.show();
			return dialog;
		}

		/**
		 * Package-private so that OneBtnTxtDialog can wire its negative button the same way.
		 */
		static void setButton(final Dialog dialog, Button btn, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text leaves the button blank.
			btn.setText(text);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs first with this dialog and which, for example
					// BUTTON_POSITIVE, and the dialog is dismissed after it returns.
					listener.onClick(dialog, which);
					dialog.dismiss();
				}
			});
		}
	}
}
