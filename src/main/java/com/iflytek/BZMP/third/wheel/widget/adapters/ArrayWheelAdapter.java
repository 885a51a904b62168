/*
 * Serves array elements as row text via String.valueOf. Indexes outside the array yield empty
 * text, so the wheel can draw blank rows past either end.
 */
package com.iflytek.BZMP.third.wheel.widget.adapters;

import android.content.Context;

/**
 * 滚轮数据：数组中的每一项为一行
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : "";
	}
}
