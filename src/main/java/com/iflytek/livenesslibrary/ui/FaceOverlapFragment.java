/*
 * Runs a liveness check on camera preview frames. The preview callback copies each NV21 frame into
 * mNv21, and a background thread copies it into mTmp and passes it to the detector together with
 * the motion currently expected. mStatus indexes the motion list read from the launching intent:
 * each success advances it and reports the next motion, and a -1 result restarts from the first
 * motion. onResume starts the detection thread and onPause stops it, while startLiveness and
 * stopLiveness only toggle mPaused, which gates both the frame copy and detection.
 */
package com.iflytek.livenesslibrary.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.livenessdetection.LivenessDetector;
import com.iflytek.livenessdetection.LivenessDetector.Motion;
import com.iflytek.livenesslibrary.util.Constants;
import com.iflytek.livenesslibrary.util.DataController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaceOverlapFragment extends CameraOverlapFragment {

    private static final boolean DEBUG_PREVIEW = false;

    private static final String TAG = "FaceOverlapFragment";

    private OnLivenessCallBack mListener;

    public LivenessDetector mDetector;

    /**
     * Volatile because the detection thread compares it with itself on every loop pass.
     */
    private volatile Thread mDetectThread;

    volatile boolean mIsKilled = false;

    volatile boolean mPaused = true;

    /**
     * Set by the preview callback and cleared by the detection thread, both under the mNv21 lock.
     */
    volatile boolean mNV21DataIsReady = false;

    /**
     * Only the camera callback writes mNv21; only the detection thread fills mTmp, so the detector
     * reads a frame the camera cannot overwrite mid-call.
     */
    byte[] mNv21;
    byte[] mTmp;  // tmp data used for detect

    /**
     * Index into mDetectList of the expected motion; it equals the list length once every motion
     * has passed.
     */
    private int mStatus = 0;

    private Motion[] mDetectList;

    private long mStartTime;
    private int mFrameCount = 0;

    /**
     * Set to 1 by resetStatus and passed to the next detectNV21 call, then cleared to 0.
     */
    private int isRestart = 0;

    private String mCurrentTime;

    private String filePath;

    /**
     * Counts frames handed to trackFaces; stopLiveness sets it to -1, so the next frame counts as
     * 0.
     */
    long mBmpCount = 0;

    /**
     * True until the first frame that detects successfully after a reset has been kept.
     */
    private boolean storeImageFlg = true;

    private List<byte[]> imageResult;

    private void debugFps() {
        if (mFrameCount == 0) {
            mStartTime = System.currentTimeMillis();
        }

        mFrameCount++;
        long time = System.currentTimeMillis() - mStartTime;
        // Example: 31 frames over 1020 ms logs 31000 / 1020 ≈ 30.4 FPS; the count then restarts
        // and the next call takes a new start time.
        if (time > 1000) {
            Log.d(TAG, "onPreviewFrame FPS = "
                    + ((float)(mFrameCount * 1000) / time));
            mFrameCount = 0;
        }
    }

    private void debugOutputImageInfo() {
        filePath = Constants.storageFolder + mCurrentTime + "/";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
        String motion = mDetectList[mStatus].name();
        filePath += motion + "/";
        String imageName = "image" + mBmpCount + ".jpg";
        try {
            Bitmap bmp = DataController.convertNv21ToBmp(mTmp);
            // Frames counted 0 or -1 are converted but not saved.
            if (mBmpCount > 0) {
                DataController.saveImageFile(filePath, bmp, imageName);
            }
        } catch (IOException e) {
            Log.d(TAG, "debug output image exception");
        }
    }

    private void debugOutputLogInfo(int detectState) {
        String logFileName = Constants.storageFolder + mCurrentTime + "/";
        StringBuffer sb = new StringBuffer();
        // Appends one line with the state and five detector measures to detect_log.txt under the
        // timestamp folder.
        float[] measuresCurr = mDetector.livenessDetectionGetMeasures (5);
        sb.append("detectState = ").append(detectState).append(", ")
                .append("measuresCurr = ").append(measuresCurr[0]).append(", ")
                .append(measuresCurr[1]).append(", ").append(measuresCurr[2]).append(", ")
                .append(measuresCurr[3]).append(", ").append(measuresCurr[4]).append("\n");
        writeStrToFile(sb.toString(), logFileName + "detect_log.txt");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        Intent it = getActivity().getIntent();
        String mSequence = it.getStringExtra("com.iflytek.liveness.motionSequence");
        // trackFaces indexes this list, so it must be set before the detection thread starts in
        // onResume.
        mDetectList = DataController.setDetectActionOrder(mSequence);
        imageResult = new ArrayList<>();
        initStateAndPreviewCallBack();
        return rootView;
    }

    private void initStateAndPreviewCallBack() {
        mStatus = 0;

        // 640 × 480 luma bytes (307200) plus half that again for chroma gives 460800; a larger
        // frame fails the length check below and is dropped.
        mNv21 = new byte[460800]; // 640 * 480 * 1.5
        mTmp = new byte[460800];
        setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if(!mPaused){
                    // The lock keeps the detection thread from copying a half-written frame.
                    synchronized (mNv21) {
                        if (data != null && mNv21 != null && mNv21.length >= data.length) {
                            System.arraycopy(data, 0, mNv21, 0, data.length);
                            mNV21DataIsReady = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        // The thread is stopped (waiting at most one second) before the detector reference is
        // dropped; the next onResume gets a detector again.
        stopDetectThread();
        releaseLiveness();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // stopDetectThread waits at most one second and then drops the thread, so a thread still
        // finishing its last pass is not reused: it ends once it sees it has been replaced.
        if (mDetectThread == null || !mDetectThread.isAlive()) {
            startLivenessIfNeed();

            // Returns to the first motion and reports it, so a listener must already be registered
            // before onResume.
            resetStatus(true);

            // record current timeStamp
            setTimeStamp(System.currentTimeMillis());

            mIsKilled = false;
            mDetectThread = new Thread() {
                @Override
                public void run() {
                    // The identity check lets a replaced thread exit even after a new onResume has
                    // set mIsKilled back to false.
                    while (!mIsKilled && mDetectThread == this) {
                        if (mNV21DataIsReady && !mPaused) {
                            synchronized (mNv21) {
                                if (mNv21 != null && mTmp != null
                                        && mTmp.length >= mNv21.length) {
                                    System.arraycopy(mNv21, 0, mTmp, 0,
                                            mNv21.length);
                                }
                                // Cleared inside the lock, so a frame arriving during the copy
                                // sets the flag again afterwards.
                                mNV21DataIsReady = false;
                            }
                            // Checked again because stopLiveness may have run during the copy.
                            if (!mPaused) {
                                mBmpCount++;
                                trackFaces();
                            }
                        }
                    }
                }
            };

            mDetectThread.start();
        }
    }

    public void registerLivenessDetectCallback(OnLivenessCallBack listener){
        mListener = listener;
    }

    private void setTimeStamp(long time) {
        // Model name plus a 12-hour time stamp, used as the folder name for debug output.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-hhmmss");
        mCurrentTime = Build.MODEL;
        mCurrentTime += "-" + sdf.format(new Date(time));
    }

    private void startLivenessIfNeed() {
        if (mDetector == null) {
            try {
                mDetector = LivenessDetector.getInstance();
                boolean initOK = mDetector.initDetector(getActivity());
                if(!initOK){
                    // Code 1001 is reported both when init returns false and when it throws.
                    onErrorHappen(1001);
                }
            } catch (Throwable e) {
                onErrorHappen(1001);
            }
        }
    }

    private void releaseLiveness() {
        if (mDetector != null) {
            mDetector = null;
        }
    }

    private void stopDetectThread(){
        mIsKilled = true;
        if (mDetectThread != null) {
            try {
                // The thread is not interrupted; the field is cleared even if the join times out.
                mDetectThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mDetectThread = null;
        }
    }

    /**
     * 活体检测
     */
    final void trackFaces() {
        // When SDK is not initialized, do initialization first. The local copy stays valid when
        // onPause drops mDetector during this pass.
        LivenessDetector detector = mDetector;
        if (detector == null) {
            try {
                mDetector = detector = LivenessDetector.getInstance();
                boolean init = detector.initDetector(getActivity());
                if(!init){
                    onErrorHappen(1001);
                }
            } catch (Throwable e) {
                onErrorHappen(1001);
            }
        }

        // When SDK is initialized, recognize faces in the data
        int detectState = 0;

        try {
            // Once mStatus reaches the list length no detection runs, which keeps the index in
            // range.
            if (detector != null && mStatus < mDetectList.length) {
                String action = "";
                // Any other motion is passed as an empty action string.
                if (mDetectList[mStatus] == Motion.BLINK) {
                    action = "BLINK";
                } else if (mDetectList[mStatus] == Motion.NOD) {
                    action = "NOD";
                } else if (mDetectList[mStatus] == Motion.MOUTH) {
                    action = "MOUTH";
                } else if (mDetectList[mStatus] == Motion.YAW) {
                    action = "YAW";
                }
                // The 640 and 480 match the buffer size; isRestart is 1 only on the first call
                // after a reset.
                detectState = detector.detectNV21(mTmp, 6, 640, 480, action, isRestart);
                // Only the first successful frame since the last reset is kept, copied because
                // mTmp is overwritten by the next frame.
                if(detectState == 1 && storeImageFlg) {
                    byte[] dest = new byte[460800];
                    System.arraycopy(mTmp, 0, dest, 0, mTmp.length);
                    imageResult.add(dest);
                    storeImageFlg = false;
                }
                // Not reached if detectNV21 throws, so isRestart stays 1 for the next try.
                isRestart = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            detectState = 0;
        }

        // Example with three motions: the third success makes mStatus 3, deinitializes the
        // detector and reports DONE with 3; earlier successes report the next motion instead.
        // detectState can only be 1 when detector was not null.
        if (detectState == 1) {
        	if(mStatus < mDetectList.length){
        		mStatus += 1;
                if(mStatus == mDetectList.length) {
                    detector.deInitDetector();
                    mListener.onLivenessDetect(LivenessActivity.DONE, mStatus);
                }
                else{
                    restartDetect(true);
                }
        	}
        } else if (detectState == -1) {
            resetStatus(false);
        }
    }

    public interface OnLivenessCallBack{
        void onLivenessDetect(int detectState, int currentIndex);
    }

    public void resetStatus(boolean success) {

        // record current timeStamp
        setTimeStamp(System.currentTimeMillis());
        isRestart = 1;
        imageResult.clear();
        storeImageFlg = true;

        // Example: a -1 at mStatus 2 reports FAILED with 2, then reports the first motion with
        // index 0; at mStatus 0 with success false nothing is reported.
        if(mStatus > 0){
            mListener.onLivenessDetect(LivenessActivity.FAILED, mStatus);
        }

        boolean state = mStatus > 0 ? true : success;
        mStatus = 0;
        restartDetect(state);
    }
    
    /**
     * Passes the motion's value as detectState; callers keep mStatus below the list length, and
     * resetStatus needs a non-empty list.
     */
    void restartDetect(boolean success) {
    	// report the motion that is now expected
    	if (success) {
            mListener.onLivenessDetect(mDetectList[mStatus].getValue(), mStatus);
        }
	}

    private void writeStrToFile(String sb, String filePath) {
        try {
            // Opened in append mode, so each call adds to the log; an IOException is printed and
            // not passed on.
            FileWriter fw = new FileWriter(filePath, true);
            fw.write(sb);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startLiveness(){
        mPaused = false;
    }

    public void stopLiveness(){
        mPaused = true;
        // The next frame then counts as 0, which debugOutputImageInfo does not save.
        mBmpCount = -1;
    }

    /**
     * Returns the live list, which each resetStatus empties.
     */
    public List<byte[]> getImageResult(){
        return imageResult;
    }
}
