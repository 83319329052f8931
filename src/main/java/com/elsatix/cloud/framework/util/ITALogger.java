/*
 * Wraps android.util.Log with a fixed tag. Each message is trimmed and split into pieces of at
 * most LOG_MAXSIZE characters, so long text goes out as several entries. dump runs logcat to copy
 * the entries with that tag into a file in external storage.
 */
package com.elsatix.cloud.framework.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ITALogger {

	private static final String TAG = "ITACloudFramework";
	private static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "elsatix";
	private static final String LOG_FILE = LOG_DIR + File.separator + "CrashLog";
	/**
	 * logcat with -d prints the existing entries and exits, -f writes them to the file, and -s
	 * with TAG:V keeps only this tag, at every level.
	 */
	private static final String PRINT_LOG_EXEC = "logcat -v time -f " + LOG_FILE +" -d -s " + TAG + ":V";
	
	/**
	 * Length of each piece in characters.
	 */
	private static final int LOG_MAXSIZE = 3000;
	
	private static final boolean LOGV = false;
	

	/**
	 * A 7000-character message goes out as pieces 0–3000, 3000–6000 and 6000–7000, each one
	 * trimmed; a message that is empty after trimming logs nothing.
	 */
	public static void v(String msg) {
		int index = 0;
		msg = msg.trim();
		while (index < msg.length()) {
			String sub = msg.length() <= index + LOG_MAXSIZE ? msg.substring(index) : msg.substring(index, index + LOG_MAXSIZE);
			sub = sub.trim();
			index += LOG_MAXSIZE;
			Log.v(TAG, sub);
		}
	}
	
	public static void d(String msg) {
		int index = 0;
		msg = msg.trim();
		while (index < msg.length()) {
			String sub = msg.length() <= index + LOG_MAXSIZE ? msg.substring(index) : msg.substring(index, index + LOG_MAXSIZE);
			sub = sub.trim();
			index += LOG_MAXSIZE;
			Log.d(TAG, sub);
		}
	}
	
	public static void i(String msg) {
		int index = 0;
		msg = msg.trim();
		while (index < msg.length()) {
			String sub = msg.length() <= index + LOG_MAXSIZE ? msg.substring(index) : msg.substring(index, index + LOG_MAXSIZE);
			sub = sub.trim();
			index += LOG_MAXSIZE;
			Log.i(TAG, sub);
		}
	}
	
	public static void w(String msg) {
		int index = 0;
		msg = msg.trim();
		while (index < msg.length()) {
			String sub = msg.length() <= index + LOG_MAXSIZE ? msg.substring(index) : msg.substring(index, index + LOG_MAXSIZE);
			sub = sub.trim();
			index += LOG_MAXSIZE;
			Log.w(TAG, sub);
		}
	}
	
	public static void e(String msg) {
		int index = 0;
		msg = msg.trim();
		while (index < msg.length()) {
			String sub = msg.length() <= index + LOG_MAXSIZE ? msg.substring(index) : msg.substring(index, index + LOG_MAXSIZE);
			sub = sub.trim();
			index += LOG_MAXSIZE;
			Log.e(TAG, sub);
		}
	}
	
	/**
	 * The throwable is attached to every piece, so its trace repeats once per piece.
	 */
	public static void e(String msg, Throwable tr) {
		int index = 0;
		msg = msg.trim();
		while (index < msg.length()) {
			String sub = msg.length() <= index + LOG_MAXSIZE ? msg.substring(index) : msg.substring(index, index + LOG_MAXSIZE);
			sub = sub.trim();
			index += LOG_MAXSIZE;
			Log.e(TAG, sub, tr);
		}
	}
	
	public static void wtf(String msg) {
		int index = 0;
		msg = msg.trim();
		while (index < msg.length()) {
			String sub = msg.length() <= index + LOG_MAXSIZE ? msg.substring(index) : msg.substring(index, index + LOG_MAXSIZE);
			sub = sub.trim();
			index += LOG_MAXSIZE;
			Log.wtf(TAG, sub);
		}
	}
	
	public static void debug(String msg) {
		int index = 0;
		msg = msg.trim();
		while (index < msg.length()) {
			String sub = msg.length() <= index + LOG_MAXSIZE ? msg.substring(index) : msg.substring(index, index + LOG_MAXSIZE);
			sub = sub.trim();
			index += LOG_MAXSIZE;
			Log.d(TAG, sub);
			System.out.println(msg.length());
		}
	}
	
	public static void debug(String msg, Throwable tr) {
		int index = 0;
		msg = msg.trim();
		while (index < msg.length()) {
			String sub = msg.length() <= index + LOG_MAXSIZE ? msg.substring(index) : msg.substring(index, index + LOG_MAXSIZE);
			sub = sub.trim();
			index += LOG_MAXSIZE;
			Log.d(TAG, sub, tr);
		}
	}
	
	/**
	 * True if the directory already existed or mkdirs created it.
	 */
	private static boolean checkLogDirectoryAndFiles() {
		File dir = new File(LOG_DIR);
		return (dir.exists() ? true : dir.mkdirs());
	}
	
	/**
	 * Skips the dump when the directory is missing. exec is not waited on, so the file may still
	 * be incomplete when this returns.
	 */
	public static void dump() {
		if (checkLogDirectoryAndFiles()) {
			try {
				Runtime.getRuntime().exec(PRINT_LOG_EXEC);
			} catch (IOException e) {
				Log.e(TAG, "Can't print log with runtime", e);
			}
		}
	}
}
