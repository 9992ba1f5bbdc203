/*
 * Keeps the app's stored values in one private SharedPreferences file named by SysConstraint.KEY,
 * sets TextView fonts from asset files and hands alerts to CustomAlertDialog. Each reader returns
 * its default when the key is absent.
 */
package com.melraria.fast.dial.pebb;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Common functions: the app's stored values, fonts and alerts.
 */
public class CF {

	/**
	 * Every read and write goes through here, so all keys share one file.
	 */
	private static SharedPreferences getPreferences(Context context) {

		return context.getSharedPreferences(SysConstraint.KEY, Context.MODE_PRIVATE);
	}

	public static String readDataString(Context context, String key, String defaultValue) {

		return getPreferences(context).getString(key, defaultValue);
	}

	public static int readDataInt(Context context, String key, int defaultValue) {

		return getPreferences(context).getInt(key, defaultValue);
	}

	/**
	 * commit() writes before returning, so a read straight after, as the tests do, sees the new
	 * value.
	 */
	public static void writeData(Context context, String key, String value) {

		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void writeData(Context context, String key, int value) {

		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * A new Typeface is built from the asset at path on each call; nothing is cached.
	 */
	public static void setFont(AssetManager assets, TextView textView, String path) {

		textView.setTypeface(Typeface.createFromAsset(assets, path));
	}

	public static void alert(Context context, String title, String message, String button) {

		CustomAlertDialog.createDialog(context, title, message, button);
	}
}
