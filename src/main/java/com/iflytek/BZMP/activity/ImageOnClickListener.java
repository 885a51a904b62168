/*
 * Holds the owning ImageActivity so the image's click handler can reach it.
 */
package com.iflytek.BZMP.activity;

import android.view.View;

class ImageOnClickListener implements View.OnClickListener {

    final ImageActivity activity;
    
    ImageOnClickListener(ImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {

    }
}
