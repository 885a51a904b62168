/*
 * Shows an image whose address arrives in the "url" intent extra, loaded into an ImageView through
 * Universal Image Loader, and lets the user drag and pinch-zoom it. onCreate attaches
 * MyOnTouchListener and ImageOnClickListener to the image. The touch listener reads the
 * package-visible image field and calls the static getDistance and getMiddlePoint helpers. The
 * back button is bound to onClick by annotation.
 */
package com.iflytek.BZMP.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.iflytek.BZMP.R;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示网络图片
 */
public class ImageActivity extends BaseActivity {

    /**
     * Package-visible so MyOnTouchListener can read and replace its matrix; assigned in onCreate
     * after setContentView.
     */
    ImageView image;

    @ViewInject(id = R.id.btnBack, listenerName = "onClick", methodName = "onClick")
    private ImageButton imageBack;

    // 两点的距离
    public static float getDistance(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must carry at least two pointers; e.g. (0,0) and
        // (3,4) give 5.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 两点的中点
    public static PointF getMiddlePoint(MotionEvent event) {
        // Averages the first two pointers, e.g. (0,0) and (4,6) give (2,3).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBack:
            this.finish();
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image);
        image = (ImageView) findViewById(R.id.image);

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            ImageLoader.getInstance().displayImage(url, image);
        }

        image.setOnTouchListener(new MyOnTouchListener(this));
        image.setOnClickListener(new ImageOnClickListener(this));
    }
}
