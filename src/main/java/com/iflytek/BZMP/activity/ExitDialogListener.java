/*
 * Confirms leaving UserDataActivity from the not-yet-authenticated dialog. A user who came from
 * login is sent to HomeOneActivity with FLAG_ACTIVITY_CLEAR_TOP. Any other user just finishes the
 * page.
 */
package com.iflytek.BZMP.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ExitDialogListener implements DialogInterface.OnClickListener {
		
		final UserDataActivity userDataActivity;
		
		ExitDialogListener(UserDataActivity aUserDataActivity)
		{
			userDataActivity = aUserDataActivity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if(UserDataActivity.isFromLogin)
			{
				Intent intent = new Intent(userDataActivity,HomeOneActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				userDataActivity.startActivity(intent);
			}else {
				userDataActivity.finish();
			}
		}
		
}
