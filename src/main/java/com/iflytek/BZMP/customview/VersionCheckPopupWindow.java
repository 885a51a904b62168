/*
 * Shows a full-width, focusable popup over a semi-transparent dark background, using the
 * alert_dialog_menu_layout view. No buttons are wired here, and this class never calls dismiss
 * itself. The only listener set is a touch listener on the content view.
 */
package com.iflytek.BZMP.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.iflytek.BZMP.R;

public class VersionCheckPopupWindow  extends PopupWindow {
	View mMenuView;

	public VersionCheckPopupWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_menu_layout, null);

		// 设置VersionCheckPopupWindow的View
		this.setContentView(mMenuView);
		// 设置VersionCheckPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置VersionCheckPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置VersionCheckPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置VersionCheckPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听，消费所有触屏事件，点击选择框外面不销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
					}
				}
				// Returning true consumes each touch on the content view, so it is not passed on
				// to other handlers.
				return true;
			}
		});

	}
}
