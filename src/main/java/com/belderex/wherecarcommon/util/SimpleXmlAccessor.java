/*
 * Reads return null or false for missing keys. Writes gather in one editor, made on first use and
 * shared by chained put calls, until end commits them.
 */
package com.belderex.wherecarcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file. put() stages into one editor and end() commits it.
 */
public class SimpleXmlAccessor {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SimpleXmlAccessor(Context context, String name, int mode) {
		sp = context.getSharedPreferences(name, mode);
	}

	private SharedPreferences.Editor editor() {
		if (editor == null) {
			editor = sp.edit();
		}
		return editor;
	}

	public SimpleXmlAccessor put(String key, String value) {
		editor().putString(key, value);
		return this;
	}

	public SimpleXmlAccessor put(String key, boolean value) {
		editor().putBoolean(key, value);
		return this;
	}

	/**
	 * Commits synchronously and drops the editor, so the next put starts a new one. With nothing
	 * staged it does nothing.
	 */
	public void end() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	public String getString(String key) {
		return sp.getString(key, null);
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void removeAll() {
		// Uses an editor of its own, so values staged by put are not cleared here and are still
		// written on the next end.
		sp.edit().clear().commit();
	}
}
