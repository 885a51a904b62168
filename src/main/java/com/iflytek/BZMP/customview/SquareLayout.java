/*
 * Relative layout that makes its height equal its measured width, so it renders as a square.
 */
package com.iflytek.BZMP.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		    // The width is resolved from the incoming spec, with 0 as the default. That width then
		    // becomes an EXACTLY spec for both axes before the parent measures its children. For
		    // example, a 400-pixel width offered with a 900-pixel height measures as 400 by 400.
		    setMeasuredDimension(
		        getDefaultSize(0, widthMeasureSpec),
		        getDefaultSize(0, heightMeasureSpec));
		    int childWidthSize = getMeasuredWidth();
		    //高度和宽度一样
		    heightMeasureSpec = widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
		    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

}
