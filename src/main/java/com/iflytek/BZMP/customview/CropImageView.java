/*
 * Keeps the crop frame in the bitmap's own pixel coordinates and maps it to the screen only when
 * drawing, so the frame stays on the same part of the picture however FIT_CENTER scales it. A drag
 * moves the frame by the finger's motion divided by the scale, clamped at the picture edges.
 */
package com.iflytek.BZMP.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture being cropped with the crop frame (kept in picture coordinates) on top;
 * dragging moves the frame inside the picture.
 */
public class CropImageView extends ImageView {
	private RectF cropRect;
	private float lastX, lastY;
	private final Paint paint = new Paint();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xFFFFFFFF);
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageBitmap(bitmap);
		// A new bitmap drops the frame, and touches are ignored until setCropRect gives a new one.
		cropRect = null;
	}

	public RectF getCropRect() {
		return cropRect;
	}

	public void setCropRect(RectF rect) {
		cropRect = rect;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cropRect != null) {
			RectF r = new RectF();
			// The image matrix maps picture coordinates to drawable position, and the padding
			// offset then places the result in view coordinates.
			getImageMatrix().mapRect(r, cropRect);
			r.offset(getPaddingLeft(), getPaddingTop());
			canvas.drawRect(r, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (cropRect == null || getDrawable() == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float[] v = new float[9];
			getImageMatrix().getValues(v);
			// v[0] is the x scale, which FIT_CENTER applies to both axes. For example, a
			// 2000-pixel-wide picture in a 1000-pixel view has scale 0.5, so a 10-pixel drag moves
			// the frame 20 picture pixels.
			float scale = v[0] == 0 ? 1 : v[0];
			float dx = (event.getX() - lastX) / scale, dy = (event.getY() - lastY) / scale;
			int w = getDrawable().getIntrinsicWidth(), h = getDrawable().getIntrinsicHeight();
			// The move is clamped so the frame stays within the picture: with left at 5 and dx at
			// -20, dx becomes -5.
			dx = Math.max(-cropRect.left, Math.min(dx, w - cropRect.right));
			dy = Math.max(-cropRect.top, Math.min(dy, h - cropRect.bottom));
			cropRect.offset(dx, dy);
			invalidate();
		}
		// The position is recorded on every event, including DOWN, so the first MOVE is measured
		// from where the touch began.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
