/*
 * Handles the go-to-login text of the prompt UserDataActivity shows when no UID is stored. It
 * cancels that dialog, opens LoginActivity and finishes the data page.
 */
package com.iflytek.BZMP.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class LoginDialogClickListener implements View.OnClickListener {
	
	final UserDataActivity userDataActivity;
	final Dialog dialog;
	LoginDialogClickListener(UserDataActivity aUserDataActivity, Dialog aDialog)
	{
		userDataActivity = aUserDataActivity;
		dialog = aDialog;
	}
	
	public void onClick(View v) {
		dialog.cancel();
		Intent intent = new Intent(userDataActivity, LoginActivity.class);
		userDataActivity.startActivity(intent);
		userDataActivity.finish();
	}

}
