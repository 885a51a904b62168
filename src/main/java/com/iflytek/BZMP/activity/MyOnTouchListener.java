/*
 * Drags ImageActivity's image with one finger and pinch-zooms it with two by editing an image
 * matrix. Each gesture start (first finger down, or a second finger far enough away) copies the
 * image's current matrix into currentMatrix. Each move rebuilds matrix from that copy plus the
 * shift or scale since the start, so changes do not stack up per event. mode carries the state
 * between events: 0 idle, DRAG or ZOOM. After every event, of any type, matrix is applied to the
 * image.
 */
package com.iflytek.BZMP.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class MyOnTouchListener implements View.OnTouchListener

{
    // 拖拉图片效果处理
    // 设定动作模式为拖拉和缩放模式
    private int mode;
    private static final int DRAG = 1;// 拖拉
    private static final int ZOOM = 2;//放大
    private Matrix matrix;
    private Matrix currentMatrix;

    private PointF startPoint;
    private PointF middlePoint;

    private float startDistance;
    private float endDistance;

    private float scale;

    // 放大时，两点距离必须要超过12才可以
    private static final float ZOOM_THRESHOLD = 12f;

    final ImageActivity activity;

    MyOnTouchListener(ImageActivity activity)
    {
        this.activity = activity;
    
        // 用以记录开始时候的点坐标
        startPoint = new PointF();
        matrix = new Matrix();
        // 用以记录拖拉图片移动的坐标位置
        currentMatrix = new Matrix();
    
        mode = 0;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // Masking drops the pointer index from the action code, so POINTER_DOWN and POINTER_UP
        // match for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        // 当屏幕上已经有触点（手指），再有一个触点压下屏幕
        case MotionEvent.ACTION_POINTER_DOWN:
            // 计算两个手指的距离
            startDistance = ImageActivity.getDistance(event);

            // Zoom starts only from fingers far enough apart; closer ones leave the mode as it was.
            if (startDistance > ZOOM_THRESHOLD)
            {
                // middlePoint is set only alongside ZOOM, so a zoom move always has one.
                mode = ZOOM;
                // 计算中点
                middlePoint = ImageActivity.getMiddlePoint(event);
                // 记录当前图片
                currentMatrix.set(activity.image.getImageMatrix());
            }

            break;
    
        case MotionEvent.ACTION_DOWN:
            // Drag starts from the image's current matrix, so it continues from the previous
            // gesture's position.
            mode = DRAG;
            currentMatrix.set(activity.image.getImageMatrix());
            // 记录初始的点
            startPoint.set(event.getX(), event.getY());
            break;
    
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting any finger ends the gesture; moves with the remaining finger change nothing
            // until a new down.
            mode = 0;
            break;
    
        case MotionEvent.ACTION_MOVE:

            // Offsets are measured from the first touch, e.g. start (100,100) and now (130,90)
            // shift the copy by (30,-10).
            if (mode == DRAG)
            {
                // 获取每次移动的距离
                float dx = event.getX() - startPoint.x;
                float dy = event.getY() - startPoint.y;
                // 在没有移动之前的位置上进行移动
                matrix.set(currentMatrix);
                matrix.postTranslate(dx, dy);
            }
            else if (mode == ZOOM)
            {
                // 缩放
                endDistance = ImageActivity.getDistance(event);
                if (endDistance > ZOOM_THRESHOLD)
                {
                    // Ratio to the starting spread, e.g. 100 growing to 150 gives 1.5, about the
                    // first midpoint; startDistance is above 12 whenever ZOOM is set, so no
                    // division by zero.
                    scale = endDistance / startDistance;
                    matrix.set(currentMatrix);
                    matrix.postScale(scale, scale, middlePoint.x, middlePoint.y);
                }
    
            }

            break;
        }
        // Runs for every event type, so down and up events re-apply whatever matrix last held.
        activity.image.setImageMatrix(matrix);
        return true;
    }
}
