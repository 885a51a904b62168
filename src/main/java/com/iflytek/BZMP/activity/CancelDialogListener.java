/*
 * Dismisses UserDataActivity's leave-confirmation dialog from its cancel button and does nothing
 * else, so the user stays on the page.
 */
package com.iflytek.BZMP.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
		
		final UserDataActivity userDataActivity;
		
		CancelDialogListener(UserDataActivity aUserDataActivity)
		{
			userDataActivity = aUserDataActivity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		
}
