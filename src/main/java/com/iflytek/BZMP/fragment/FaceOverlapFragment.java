/*
 * Runs face-liveness checks on camera preview frames. The preview callback copies each frame into
 * the shared nv21 buffer under its lock. A worker thread started in onResume copies that buffer
 * into tmp and turns it into a 640x480 bitmap. It passes the bitmap with an orientation code to
 * CvFaceLiveness and walks a two-step state machine over the returned status bits, saving a
 * rotated snapshot and calling the registered OnBlinkCallBack at each step. onPause stops the
 * accelerometer, signals the worker through killed and waits for it, then drops the detector that
 * onResume rebuilds; registerBlinkDetectCallback has to run before the worker starts, since the
 * worker calls mListener directly.
 */
package com.iflytek.BZMP.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cv.faceapi.CvFaceLiveness;
import com.cv.faceapi.CvLivenessResult;
import com.cv.faceapi.CvUtils;
import com.iflytek.BZMP.activity.UserFaceAuthActivityNewOfLive;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.utils.DataController;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸活体检测的相机预览界面
 */
public class FaceOverlapFragment extends CameraOverlapFragment {
    Context context;

    //定义监听器接口
    public interface OnBlinkCallBack {
        /**
         * Receives the alert codes the worker sends: 3 and 5 after the two steps and 9 when the
         * detector is rebuilt. It is called on the worker thread, not the UI thread.
         */
        public void onBlinkdetected(int alertType);
    }


    private TextView mTextView;

    //活体检测相关参数
    CvFaceLiveness cvFaceLiveness;
    /**
     * Shared frame buffer and lock object: the preview callback writes it and the worker reads it,
     * and both hold its monitor, so a copy never sees half a frame.
     */
    byte[] nv21;
    /**
     * Worker-side copy of nv21, so conversion and detection run without holding the lock.
     */
    byte[] tmp;
    /**
     * Set by onPause and cleared by onResume on the main thread, and read by the worker loop;
     * volatile makes the stop visible to the worker.
     */
    volatile boolean killed = false;
    boolean paused = false;
    byte[] bestIMG;
    private int resultScore;
    private int lastFaceID = -1;
    float poseScore = 10000.0f;
    int mouthOpenCount = -10000;
    int status = 0;
    List<Float> scorelist;
    private final int LIVE_DETECTION_TYPE_COUNT = 5;
    /**
     * With init, forms the step state. init true waits for the first step; once it is seen, blink
     * true waits for the second; finishing the second returns to init.
     */
    boolean blink = false;
    boolean mouth_open = false;
    boolean yaw = false;
    /**
     * Volatile so the worker's thread == this check sees the replacement assigned in the next
     * onResume.
     */
    private volatile Thread thread;
    boolean init = true;


    //设置回调接口
    OnBlinkCallBack mListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ArrayList<Bitmap> bmps = new ArrayList<Bitmap>();
        status = 0;
        context = getActivity();
        // 640*480*2 = 614400 bytes; a 640x480 NV21 frame needs 460800 (1.5 bytes per pixel). Each
        // incoming frame is copied whole, so it must fit in this size.
        nv21 = new byte[640 * 480 * 2];
        setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                //未暂停时复制camera的预览帧，供检测线程使用
                if (!paused) {
                    synchronized (nv21) {
                        int len = data.length;
                        System.arraycopy(data, 0, nv21, 0, len);
                    }
                }

            }
        });

        return v;
    }


    @Override
    public void onPause() {

        // 停止加速度传感器
        if (UserFaceAuthActivityNewOfLive.acc != null) {
            UserFaceAuthActivityNewOfLive.acc.stop();
        }

        // Stop the loop before dropping the detector. A pass still running after the wait keeps
        // using the thread's own reference to it.
        killed = true;
        if (thread != null) {
            try {
                // Waits at most 1000 ms; if a pass takes longer, onPause goes on and the worker
                // leaves at its next loop check.
                thread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (cvFaceLiveness != null) {
            System.out.println("destroy live");
            cvFaceLiveness = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 启动加速度传感器
        if (UserFaceAuthActivityNewOfLive.acc != null) {
            UserFaceAuthActivityNewOfLive.acc.start();
        }

        // Built from the cvFaceServer setting. onPause always nulls it, so every resume after a
        // pause builds a fresh detector.
        if (cvFaceLiveness == null) {
            Log.e(TAG, "new cvFaceLiveness start");
            cvFaceLiveness = new CvFaceLiveness(context, MPApplication.getInstance().getString("cvFaceServer"));
            Log.e(TAG, "new cvFaceLiveness end");
        }
        killed = false;
        tmp = new byte[640 * 480 * 2];
        bestIMG = new byte[640 * 480 * 2];
        // A new thread starts on each resume. The previous one was told to stop in onPause, and
        // one still finishing its pass ends once it sees it has been replaced.
        thread = new Thread() {

            @Override
            public void run() {
                scorelist = new ArrayList<Float>();
                // The loop uses this local reference; the -2 branch below replaces both it and the
                // field together.
                CvFaceLiveness liveness = cvFaceLiveness;
                while (!killed && thread == this) {
                    Log.e(TAG, "preview frame processing start");
                    if (nv21 != null) {
                        synchronized (nv21) {
                            int len = nv21.length;
                            System.arraycopy(nv21, 0, tmp, 0, len);

                        }
                        boolean flag = false;
                        //flag===true==前置   false ===后置
                        if (CameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            flag = true;
                        }
                        int dir = Accelerometer.getDirection();
                        Log.i("xdy", "dir ==" + dir);
                        //前置处理
                        if (flag && (dir & 1) == 1) {
                            dir = dir ^ 2;
                        }

                        System.out.println("dir: " + dir);
                        // Treats tmp as a 640x480 NV21 frame; the same bitmap feeds the detector
                        // and any snapshot saved below.
                        Bitmap bitmap = CvUtils.NV21ToRGBABitmap(tmp, 640, 480, getActivity().getApplicationContext());

                        CvLivenessResult cvlret = liveness.liveness(bitmap, dir);
                        Log.i("xdy", "mStrstate_liveness..........." + cvlret.mStatus + "dir ==" + dir);

                        // Status -2: report code 9 and replace the detector, so later passes use
                        // the new instance through the local reference.
                        if (cvlret.mStatus == -2) {
                            //-2 时通知终端重新开始活体检测，并重新创建 cvFaceLiveness
                            mListener.onBlinkdetected(9);
                            cvFaceLiveness = null;
                            cvFaceLiveness = liveness = new CvFaceLiveness(context, MPApplication.getInstance().getString("cvFaceServer"));
                            Log.i("xdy", "mStrstate_liveness=resert重置.....");
                        }

                        // The negative statuses -1 and -2 carry no step result, so the loop goes
                        // on to the next frame.
                        if (cvlret.mStatus == -1 || cvlret.mStatus == -2) {
                            //下一帧
                            continue;
                        } else {
                            int mStatus = cvlret.mStatus;
                            Log.i("xdy", "init..........." + init);
                            Log.i("xdy", "blink..........." + blink);
                            // First step: only while init is set, bit 1 (logged as a blink) saves
                            // the frame as detectBitmap_1, reports 3 and arms the second step.
                            // Branches are tried in order, so status 5 (bits 1 and 4) in the init
                            // state takes this branch and not the next.
                            if (init && (mStatus & 1) == 1) {
                                Log.i("xdy", "眨眼...........");
                                Bitmap detectBitmap_1 = null;

                                //flag===true==前置   false ===后置
                                if (CameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                    // Front and back frames are rotated in opposite directions;
                                    // either way a 640x480 bitmap becomes 480x640.
                                    detectBitmap_1 = rotaingImageView(-90, bitmap);
                                } else {
                                    detectBitmap_1 = rotaingImageView(90, bitmap);
                                }
                                DataController.savePhotoToSDCard("detectBitmap_1", detectBitmap_1);
                                mListener.onBlinkdetected(3);
                                blink = true;
                                init = false;
                                continue;
                            } else if (blink && (mStatus & 4) == 4) {
                                Log.i("xdy", "点头...........");
                                Bitmap detectBitmap_2 = null;
                                //flag===true==前置   false ===后置
                                if (CameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                    detectBitmap_2 = rotaingImageView(-90, bitmap);
                                } else {
                                    detectBitmap_2 = rotaingImageView(90, bitmap);
                                }
                                DataController.savePhotoToSDCard("detectBitmap_2", detectBitmap_2);
                                mListener.onBlinkdetected(5);
                                blink = false;
                                mouth_open = false;
                                yaw = false;
                                init = true;
                                continue;
                            } else if ((mStatus & 2) == 2) {
                                Log.i("xdy", "张嘴...........");
                                continue;
                            } else if ((mStatus & 4) == 4) {
                                Log.i("xdy", "摇头...........");
                            }
                        }
                    }

                }
            }
        };
        thread.start();
    }


    // 使用回调接口注册回调函数
    public void registerBlinkDetectCallback(OnBlinkCallBack listener) {
        // Replaces any earlier listener; only one is held at a time.
        mListener = listener;

    }


    /**
     * Rotates about the origin with a Matrix, with filtering, into a new bitmap, leaving the input
     * untouched; for plus or minus 90 degrees, width and height swap, e.g. 640x480 becomes
     * 480x640.
     */
    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {

        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }
}
