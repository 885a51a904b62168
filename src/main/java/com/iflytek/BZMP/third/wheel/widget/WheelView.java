/*
 * Draws visibleItems rows of adapter text, with the current item in the middle row over a
 * highlighted band, and changes the current item when dragged. A GestureDetector adds up vertical
 * scroll distance and moves one item per itemHeight pixels, keeping the remainder. setCurrentItem
 * clamps the index into the adapter range and redraws.
 */
package com.iflytek.BZMP.third.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.BZMP.third.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 滚轮选择器：显示visibleItems行，当前项居中高亮，上下拖动切换当前项
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private float scrolled = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private final GestureDetector detector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Rows are 40 dp tall; at density 2 that is 80 px, so 5 visible rows measure 400 px.
		itemHeight = (int) (40 * density);
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onDown(MotionEvent e) {
				return true;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Dragging up gives a positive dy and moves to later items. For example, with
				// itemHeight 80 and scrolled 170, the view moves 2 steps and keeps 10; the int
				// cast truncates toward zero, so -170 moves -2 and keeps -10.
				scrolled += dy;
				int steps = (int) (scrolled / itemHeight);
				if (steps != 0) {
					scrolled -= steps * itemHeight;
					setCurrentItem(currentItem + steps);
				}
				return true;
			}
		});
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no adapter or an empty one, count - 1 is -1, and max(0, ...) leaves currentItem at
		// 0.
		currentItem = Math.max(0, Math.min(index, count - 1));
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * visibleItems);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int center = visibleItems / 2;
		paint.setColor(0xFFE3F2FD);
		canvas.drawRect(0, center * itemHeight, getWidth(), (center + 1) * itemHeight, paint);
		for (int row = 0; row < visibleItems; row++) {
			// Rows before the first item or past the last get an out-of-range index, which the
			// adapter turns into empty text.
			int index = currentItem - center + row;
			paint.setColor(row == center ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
					row * itemHeight + itemHeight * 0.65f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
