/*
 * Builds a full-width bottom menu popup for choosing a photo source from an inflated layout. The
 * take-photo and pick-photo entries both forward to the one click listener the caller passes in,
 * so that listener has to tell them apart by view id. The cancel entry only dismisses. A touch
 * listener on the content view closes the popup when a finger lifts above the top edge of the menu
 * block.
 */
package com.iflytek.BZMP.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.BZMP.R;

public  class SelectPicPopupWindow extends PopupWindow {
	
	private TextView btn_take_photo, btn_pick_photo, btn_cancel;
	View mMenuView;

	public SelectPicPopupWindow(Context context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_menu_layout_pick_pic,
				null);
		btn_take_photo = (TextView) mMenuView
				.findViewById(R.id.take_photo_tv);
		btn_pick_photo = (TextView) mMenuView
				.findViewById(R.id.pick_photo_tv);
		btn_cancel = (TextView) mMenuView.findViewById(R.id.cancel_photo_tv);
		// Cancel is handled here and never reaches the caller's listener.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottomTop_Menu);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// Both values are in the content view's coordinates. If pop_layout starts at y 600 and
			// a finger lifts at y 250, the tap is on the dimmed area above the menu and the popup
			// closes; a lift at y 700 leaves it open.
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the content view, including down and move
				// events, wherever it lands.
				return true;
			}
		});
	}

}
