/*
 * Makes a FrameLayout take the largest 480:640 (3:4) width-to-height shape that fits the space
 * offered, and measures its children against that exact size.
 */
package com.iflytek.BZMP.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 自定义相机预览尺寸控制 FrameLayout
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {

	/**
	 * Width-to-height terms of the forced shape, a portrait 3:4.
	 */
	private int mAspectRatioWidth = 480;
	private int mAspectRatioHeight = 640;

	public FixedAspectRatioFrameLayout(Context context) {
		super(context);
	}

	public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Tries full width first: 1080 wide gives 1080*640/480 = 1440 high. If that exceeds the
        // offered height, e.g. 1200, the width shrinks instead to 1200*480/640 = 900. Integer
        // division truncates fractions.
        int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;

        //竖屏
        int finalWidth, finalHeight;
        if (calculatedHeight > originalHeight) {
            finalWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;
        }

        // Both sizes go down as EXACTLY, so the parent's measure modes are replaced by the
        // computed box.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                        finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        finalHeight, MeasureSpec.EXACTLY));
    }

}
