/*
 * Gives each subclass a toString that prints its fields as JSON through Gson, and a helper that
 * URL-encodes a value in GB2312.
 */
package com.belderex.wherecarcommon.entity;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class ModelBase {
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	protected String escapeUrl(String param) {
		String result = null;
		try {
			// Appending "" turns a null argument into "null", which encodes as "null"; "a b"
			// becomes "a+b", and an unsupported charset yields null.
			result = URLEncoder.encode(param + "", "GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
