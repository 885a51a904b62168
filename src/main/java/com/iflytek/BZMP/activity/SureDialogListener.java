/*
 * Dismisses the reminder that name or ID number is missing, leaving the user on UserDataActivity
 * to fill them in.
 */
package com.iflytek.BZMP.activity;

import android.content.DialogInterface;

class SureDialogListener implements DialogInterface.OnClickListener {
		
		final UserDataActivity userDataActivity;
		
		SureDialogListener(UserDataActivity aUserDataActivity)
		{
			userDataActivity = aUserDataActivity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		
}
