/*
 * A bottom popup with two items: a click on tv_cancel is passed to the caller's listener, and
 * tv_clean_close dismisses the popup. Only tv_clean_close dismisses it here, so the caller's
 * listener must dismiss the popup itself if it should close.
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
 * Menu asking to clean the cache: the clean item (tv_cancel) goes to the caller's listener, cancel closes it.
 */
public class CleanCachePopupWindow extends PopupWindow {

	public CleanCachePopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.popup_clean_cache, null);
		menuView.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.tv_clean_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable together with the background set below, so the popup takes key events and a
		// touch outside it closes it.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottomTop_Menu);
		// A translucent black background, alpha 0xb0, sits behind the menu items.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
