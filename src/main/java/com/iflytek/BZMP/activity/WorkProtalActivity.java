/*
 * Embeds WorkActivity inside this screen's FrameLayout through a LocalActivityManager under the id
 * "phoneGap". The embedded activity's saved state is stored under the key "123", and every
 * lifecycle step of this activity is forwarded to it.
 */
package com.iflytek.BZMP.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.BZMP.R;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;

public class WorkProtalActivity extends BaseActivity{
    @ViewInject(id = R.id.fl)
    FrameLayout fl;
    /**
     * The true argument runs the manager in single mode, so only one embedded activity is active
     * at a time.
     */
    final LocalActivityManager localActivityManager=new LocalActivityManager(this,true);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("test", "onCreate");
        setContentView(R.layout.activity_work_portal);
        Bundle managerState=null;
        // On recreation, the manager state saved in onSaveInstanceState is handed back so the
        // embedded activity can restore.
        if(savedInstanceState!=null){
            managerState = savedInstanceState.getBundle("123");
        }
        localActivityManager.dispatchCreate(managerState);
        Intent intent = new Intent(this, WorkActivity.class);
        View decorView = localActivityManager.startActivity("phoneGap", intent).getDecorView();
        // Clearing first leaves the embedded decor view as the only child of fl.
        fl.removeAllViews();
        fl.addView(decorView);
    }
    
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("test", "onActivityResult1");
        super.onActivityResult(requestCode, resultCode, data);
    }
    public void click(View v){
        WorkActivity activity = (WorkActivity) localActivityManager.getActivity("phoneGap");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Must use the same "123" key that onCreate reads back.
        outState.putBundle("123", localActivityManager.saveInstanceState());
        super.onSaveInstanceState(outState);
    }

    // 内嵌的页面随本界面恢复、暂停、停止和销毁
    @Override
    protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing isFinishing lets the embedded activity know whether this pause ends the host.
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        localActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localActivityManager.dispatchDestroy(isFinishing());
    }


    /**
     * A message with what 123 whose obj is a WorkProtalActivity is only cast, and every message is
     * then passed on to the base Handler.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 123) {
                if (msg.obj instanceof WorkProtalActivity) {
                    WorkProtalActivity activity=(WorkProtalActivity) msg.obj;
                   
                }
            }
            super.handleMessage(msg);
        }
    };
}
