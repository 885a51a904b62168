/*
 * Animates the side menu open or closed by stepping owner.menuParams.leftMargin toward one of
 * SlideMenuOneUtil's edges on a background thread. Each step is published to the UI thread, and
 * owner.isMenuVisible is set from the direction of travel once an edge is reached.
 */
package com.iflytek.BZMP.utils;

import android.os.AsyncTask;

/**
 * @类名: ScrollTask
 * @描述: 使菜单滚动的异步任务
 */
class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
    final SlideMenuOneUtil owner;

    ScrollTask(SlideMenuOneUtil owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Integer doInBackground(Integer... speed) {

        // The loop starts from the current margin, so a menu dragged part way finishes from where
        // the finger left it. Example: from -620 at +45, thirteen steps (-575 to -35) are
        // published, and the fourteenth reaches 10, is clamped to 0 and ends the loop. A nonzero
        // speed is needed for an edge to be reached.
        int leftMargin = owner.menuParams.leftMargin;
        // 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
        while (true) {
            // 每次循环leftMargin按speed[0]变化
            leftMargin = leftMargin + speed[0];
            if (leftMargin > owner.rightEdge) {
                leftMargin = owner.rightEdge;
                break;
            }
            if (leftMargin < owner.leftEdge) {
                leftMargin = owner.leftEdge;
                break;
            }
            publishProgress(leftMargin);
            // 为了要有滚动效果产生，每次循环使线程睡眠20毫秒，这样肉眼才能够看到滚动动画。
            owner.sleep(20);
        }
        // Only the sign of the speed decides the new visibility, not which edge was hit.
        if (speed[0] > 0) {
            // 如果是向右滚动的，说明是菜单应变为显示状态
            owner.isMenuVisible = true;
        } else {
            // 如果向左滚动的，说明执行的是一个隐藏菜单的动画，此时应置成false
            owner.isMenuVisible = false;
        }
        return leftMargin;

    }

    @Override
    protected void onPostExecute(Integer leftMargin) {
        // The clamped edge value is never published as progress, so it is applied here.
        owner.menuParams.leftMargin = leftMargin;
        owner.menu.setLayoutParams(owner.menuParams);
    }

    @Override
    protected void onProgressUpdate(Integer... leftMargin) {
        owner.menuParams.leftMargin = leftMargin[0];
        owner.menu.setLayoutParams(owner.menuParams);
    }
}
