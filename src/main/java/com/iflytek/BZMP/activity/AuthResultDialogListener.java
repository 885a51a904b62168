/*
 * Handles the button of the face-authentication result dialog. It dismisses the dialog, and when
 * the static authType is "1" it clears the stored user UID and type and finishes UserDataActivity,
 * so the user has to log in again.
 */
package com.iflytek.BZMP.activity;

import android.content.DialogInterface;

import com.iflytek.BZMP.utils.SysCode;

class AuthResultDialogListener implements DialogInterface.OnClickListener {
    final UserDataActivity userDataActivity;
    AuthResultDialogListener(UserDataActivity personUserDataActivity){
        this.userDataActivity=personUserDataActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if("1".equals(UserDataActivity.authType)) {
            userDataActivity.ap.setString(SysCode.SETTING_USER_UID, "");
            userDataActivity.ap.setString(SysCode.SETTING_USER_TYPE, "");
            userDataActivity.finish();
        }
    }
}
