/*
 * Builds a dialog whose date picker and 24-hour time picker start at a given Calendar, or at now,
 * and report the outcome through PickerCallBack. The builder's calendar and callBack fields are
 * read when a button is clicked, not when create runs, so setting them after create still takes
 * effect.
 */
package com.belderex.wherecarcommon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.belderex.wherecarcommon.R;

import java.util.Calendar;

/**
 * A dialog picking a date and a time of day.
 */
public class DateAndTimePickerDialog {

	public static class Builder {

		public interface PickerCallBack {
			void positiveCallBack(Calendar time);

			void negativeCallBack(Calendar time);
		}

		private Context context;
		private Calendar calendar;
		private PickerCallBack callBack;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCalendar(Calendar calendar) {
			this.calendar = calendar;
			return this;
		}

		public Builder setPickerCallBack(PickerCallBack callBack) {
			this.callBack = callBack;
			return this;
		}

		/**
		 * OK hands a new Calendar with the picked date and time (seconds 0) to positiveCallBack;
		 * Cancel hands the given one to negativeCallBack.
		 */
		@SuppressWarnings("deprecation")
		public Dialog create() {
			final Dialog dialog = new Dialog(context, R.style.ShareMyDialog);
			View view = View.inflate(context, R.layout.dialog_date_time_picker_view, null);
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
			final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);

			// Copies the time into a fresh Calendar, so the dialog never changes the caller's
			// instance.
			final Calendar init = Calendar.getInstance();
			if (calendar != null) {
				init.setTimeInMillis(calendar.getTimeInMillis());
			}
			// Calendar.MONTH and DatePicker both count months from 0, so the value passes through
			// unchanged.
			datePicker.updateDate(init.get(Calendar.YEAR), init.get(Calendar.MONTH),
					init.get(Calendar.DAY_OF_MONTH));
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(init.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(init.get(Calendar.MINUTE));

			view.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Commits a value still being typed into a spinner.
					datePicker.clearFocus();
					timePicker.clearFocus();
					Calendar time = Calendar.getInstance();
					// clear zeroes every field, including milliseconds, which the six-argument set
					// leaves alone.
					time.clear();
					time.set(datePicker.getYear(), datePicker.getMonth(),
							datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
							timePicker.getCurrentMinute(), 0);
					// The dialog closes before either callback runs.
					dialog.dismiss();
					if (callBack != null) {
						callBack.positiveCallBack(time);
					}
				}
			});
			view.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (callBack != null) {
						// Passes the calendar field as it stands now, which is null when
						// setCalendar was never called.
						callBack.negativeCallBack(calendar);
					}
				}
			});
			dialog.setContentView(view);
			return dialog;
		}
	}
}
