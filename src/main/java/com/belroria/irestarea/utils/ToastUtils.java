/*
 * Shows Android toast messages from plain strings or string resource ids, in short or long
 * duration. Only showToast(Context, String) reuses one shared Toast, held statically and built
 * from the application context, so repeated calls replace its text instead of queuing new toasts.
 * Every other method builds a new Toast from the given context each time, and some of them center
 * it.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
	
    /**
     * Shared by all calls to showToast(Context, String). It is never cleared, so once it exists
     * later calls ignore the context passed in and only change the text.
     */
    private static Toast mToast;
	
	public static void showToast(Context mContext, String text) {
		if (mToast != null) {
			mToast.setText(text);
		} else {
			// The application context keeps the cached Toast from holding an activity. Gravity is
			// set only here, when the Toast is first created.
			mToast = Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		mToast.show();
	}

	/**
	 * showtime goes straight to Toast.makeText as the duration, so it should be Toast.LENGTH_SHORT
	 * or Toast.LENGTH_LONG. The text is whatever StringUtils.getStringByKey returns for the id and
	 * arguments.
	 */
	public static void showToast(Context context, int showtime,int Stringid,
			Object... object) {

		Toast.makeText(context,
				StringUtils.getStringByKey(context, Stringid, object),
				showtime).show();
	}

	public static void showToast(Context context, int Stringid,
			Object... object) {
		Toast.makeText(context,
				StringUtils.getStringByKey(context, Stringid, object),
				Toast.LENGTH_SHORT).show();
	}

	public static void showStringToast(Context context,int showtime,String showstring){
		Toast toast = Toast.makeText(context, showstring, showtime);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();		
	}
	
	public static void showStringToast(Context context,String showstring){
		Toast toast = Toast.makeText(context, showstring, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}
	
	/**
	 * Unlike the other resource-id forms, this one keeps the default toast position.
	 */
	public static void showStringToast(Context context,int strId){
		 Toast.makeText(context, context.getResources().getString(strId), Toast.LENGTH_SHORT).show();
	 }
	
	public static void showLongToast(Context context,String showString){
		Toast toast = Toast.makeText(context, showString, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}
	
	public static void showLongToast(Context context,int strId){
		Toast toast = Toast.makeText(context, context.getResources().getString(strId), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}

}
