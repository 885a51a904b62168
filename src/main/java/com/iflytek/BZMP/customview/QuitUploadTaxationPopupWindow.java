/*
 * Builds a full-width, focusable confirm popup for abandoning the tax certificate upload, and
 * passes both the cancel and commit clicks to one caller listener.
 */
package com.iflytek.BZMP.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.iflytek.BZMP.R;

/**
 * 放弃上传税务登记证的确认框：两个按钮都交给调用者
 */
public class QuitUploadTaxationPopupWindow extends PopupWindow {

	public QuitUploadTaxationPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_quit_taxation, null);
		// Neither button dismisses the popup here, so the shared listener must tell the two apart
		// by view id and call dismiss itself.
		view.findViewById(R.id.btnCancel).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.commit).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
