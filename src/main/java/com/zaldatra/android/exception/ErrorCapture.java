/*
 * One shared instance, made on first request under a lock, becomes the default handler for all
 * threads once init runs. init also stores the context that is later passed to ErrorRecorder, so
 * it must run before any crash is handled.
 */
package com.zaldatra.android.exception;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches uncaught exceptions and hands each as an Error to ErrorRecorder.Upload, which ends the
 * process.
 */
public class ErrorCapture implements Thread.UncaughtExceptionHandler {
	private static ErrorCapture instance;
	private Context context;

	private ErrorCapture() {
	}

	public static synchronized ErrorCapture getInstance() {
		if (instance == null) {
			instance = new ErrorCapture();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Replaces any default handler set earlier; the earlier one is not kept or called.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		DefaultSetting setting = DefaultSetting.getInstance();
		final Error error = new Error(setting.getDEFAULT_APPNAME(),
				setting.getDEFAULT_USERNAME(), sw.toString());
		// Upload posts over the network, which the main thread may not do.
		Thread upload = new Thread() {
			@Override
			public void run() {
				new ErrorRecorder(error).Upload(context);
			}
		};
		upload.start();
		try {
			// The crashing thread waits here until the upload thread ends; an interrupt only stops
			// the wait.
			upload.join();
		} catch (InterruptedException e) {
		}
	}
}
