/*
 * Builds a full-width, focusable confirm popup for abandoning the ID card upload. The submit
 * button goes to the caller's listener, and the cancel button dismisses the popup.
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
 * 放弃上传身份证照片的确认框：离开交给调用者，取消关闭
 */
public class QuitUploadIDCardPopupWindow extends PopupWindow {

	public QuitUploadIDCardPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_quit_upload_idcard, null);
		// Submit does not dismiss the popup here; the caller's listener decides whether to close
		// it before leaving.
		view.findViewById(R.id.quit_upload_idcard_submit).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.quit_upload_idcard_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
