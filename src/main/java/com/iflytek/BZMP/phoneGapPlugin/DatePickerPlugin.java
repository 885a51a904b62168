/*
 * Cordova plugin that opens a native date or time dialog and returns the user's choice to
 * JavaScript as a JSON object. execute only starts the dialog and immediately sends a NO_RESULT
 * result with keepCallback, so the JavaScript callback stays open. The dialog's button or time-set
 * listener later completes it through success or error. Unknown actions return false.
 */
package com.iflytek.BZMP.phoneGapPlugin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatePickerPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext context) {
		Log.i("jdoe", "action =="+action);
		// Action names are matched case-insensitively.
		if (action.equalsIgnoreCase("datePicker:date")) {
			Log.d("DatePickerPluginListener execute", "datePicker:date");
			this.showDatePicker(context);
			// keepCallback keeps the callback alive so the later success or error from the dialog
			// still reaches JavaScript.
			PluginResult pluginresult = new PluginResult(PluginResult.Status.NO_RESULT);
			pluginresult.setKeepCallback(true);
			context.sendPluginResult(pluginresult);
			return true;	
		} else if (action.equalsIgnoreCase("datePicker:time")) {
			Log.d("DatePickerPluginListener execute", "datePicker:time");
			this.showTimePicker(context);
			PluginResult pluginresult = new PluginResult(PluginResult.Status.NO_RESULT);
			pluginresult.setKeepCallback(true);
			context.sendPluginResult(pluginresult);
			return true;	
		}
		return false;
	}

	/**
	 *  显示日期选择
	 * @param context
	 */
	public synchronized void showDatePicker(final CallbackContext context) {
		// The date dialog starts on today's date from the device calendar.
		final Activity activity = this.cordova.getActivity();
		Calendar c = Calendar.getInstance();
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DATE);
		final JSONObject userChoice = new JSONObject();
		// Building and showing the dialog is posted to the activity's UI thread, so this method
		// returns before the user picks anything.
		activity.runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
			@Override
            public void run() {
            	 // No date-set listener; the chosen date is read from the dialog's picker when the
            	 // positive button is pressed.
            	 final DatePickerDialog dialog = new DatePickerDialog(activity, null,
        				year, month, day);
				 dialog.setButton(DialogInterface.BUTTON_POSITIVE, "设置",
            			new DialogInterface.OnClickListener() {
            				@Override
            				public void onClick(DialogInterface di, int which) {
            					DatePicker datePicker = dialog.getDatePicker();
            					int year = datePicker.getYear();
            					int month = datePicker.getMonth();
            					int date = datePicker.getDayOfMonth();
            					try {
            						userChoice.put("year", year);
            						// The picker's month is zero-based, so it is shifted to 1 to
            						// 12; a picker month of 2 (March) is sent as 3.
            						userChoice.put("month", month + 1);
            						userChoice.put("day", date);
            					} catch (JSONException e) {
            						Log.e("showDatePicker","Got JSON Exception " + e.getMessage());
            						context.error("参数不正确");
            					}
            					context.success(userChoice);
            					dialog.dismiss();
            				}
            			});
            			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
            					new DialogInterface.OnClickListener() {
            						@Override
            						public void onClick(
            								DialogInterface di, int which) {
            							// Cancelling reports an error carrying the same message
            							// used for a JSON failure.
            							context.error("参数不正确");
            							dialog.dismiss();
            						}
            					});
				 dialog.show();
            }
        });
	}

	/**
	 * 显示时间选择
	 * @param context
	 */
	public synchronized void showTimePicker(final CallbackContext context) {
		final Activity activity = this.cordova.getActivity();
		
		activity.runOnUiThread(new Runnable() {
            @SuppressWarnings({ "deprecation" })
			@Override
            public void run() {
            	// Starts at 01:01 in 24-hour mode; there is no cancel handler, so dismissing the
            	// dialog sends nothing and the callback stays pending.
            	new TimePickerDialog(activity,
        				new TimePickerDialog.OnTimeSetListener() {
        					@Override
        					public void onTimeSet(TimePicker view, int hourOfDay,
        							int minute) {
        						JSONObject ob = new JSONObject();
        						try {
        							// hourOfDay is 0 to 23 because the dialog is in 24-hour mode;
        							// the minute is sent under the key "min".
        							ob.put("hour", hourOfDay);
        							ob.put("min", minute);
        						} catch (JSONException e) {
        							Log.e("showDatePicker",
        									"Got JSON Exception "
        											+ e.getMessage());
        							context.error("参数不正确");
        						}
        						context.success(ob);
        					}
        				}, 1, 1, true).show();
            }
        });
	}

}
