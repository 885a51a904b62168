package com.iflytek.BZMP.capture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Viewfinder over the camera preview: a centred square frame to place the face in.
 */
public class ViewfinderView extends View {
	private final Paint paint = new Paint();
	private boolean shown = true;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shown) {
			int side = Math.min(getWidth(), getHeight()) * 3 / 4;
			int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
			canvas.drawRect(left, top, left + side, top + side, paint);
		}
	}

	/** Stops showing the frame. */
	public void hideViewfinder() {
		shown = false;
		invalidate();
	}
}
