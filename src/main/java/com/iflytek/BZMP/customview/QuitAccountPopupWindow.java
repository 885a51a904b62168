/*
 * Builds a full-width, focusable popup from the quit-account layout over a translucent backdrop.
 * The quit item is handed to the caller, and cancel is handled here.
 */
package com.iflytek.BZMP.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.iflytek.BZMP.R;

/**
 * Menu asking to leave the account: the quit item goes to the caller's listener, cancel closes it.
 */
public class QuitAccountPopupWindow extends PopupWindow {

	public QuitAccountPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.popup_quit_account, null);
		// The caller's listener receives the quit click and the clicked view. Nothing on this path
		// dismisses the popup, so the listener must call dismiss if the popup should close.
		menuView.findViewById(R.id.txt_pick_accouout_quit).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.txt_pick_accouout_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottomTop_Menu);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
