/*
 * Runs a full-screen camera screen for face verification. The surface callbacks open and release
 * the camera, and a tap on the start button restarts preview and autofocuses. onAutoFocus then
 * takes a picture, and onPictureTaken stops preview, shows the progress dialog and hands the JPEG
 * bytes to a FaceAuthPictureTask thread. Messages on handler reach handleMessage, which either
 * finishes with a faceAuthSucc result or restarts preview and autofocus for another try, up to
 * five replies. The camera, the activity and the isPreview, verifying and previewCount flags are
 * static and shared by these callbacks; onCreate resets the flags and releaseCamera clears camera
 * and isPreview.
 */
package com.iflytek.BZMP.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.capture.AmbientLightManager;
import com.iflytek.BZMP.capture.BeepManager;
import com.iflytek.BZMP.capture.CamParaUtil;
import com.iflytek.BZMP.capture.CameraManager;
import com.iflytek.BZMP.capture.DisplayUtil;
import com.iflytek.BZMP.capture.view.ViewfinderView;
import com.iflytek.BZMP.utils.ImageUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.customview.MyProgressDialog;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;

/**
 * 用户视频认证界面
 */
@Deprecated
public class UserFaceAuthActivity extends BaseActivity implements Camera.AutoFocusCallback, Camera.PictureCallback,
                Handler.Callback, SurfaceHolder.Callback
{
        private static final String TAG = "UserFaceAuthActitvity";
        // 当前类实例
        static UserFaceAuthActivity activity;
        // 相机
        static Camera camera;
        // 图片实用类
        static ImageUtil imageUtil;
        /**
         * True once initCamera has set up the open camera, and until releaseCamera or
         * onPictureTaken clears it; initCamera reads it to skip reopening, and the start button
         * reads it to decide whether preview must be restarted.
         */
        static boolean isPreview = false;
        /**
         * onPictureTaken only processes a picture while this is false; handleMessage sets it back
         * to false before each retry.
         */
        static boolean verifying = false;
        // 认证次数计数器
        private static int previewCount = 0;
        /**
         * setCameraDisplayOrientation overwrites this with the rotation it applies, so after setup
         * it holds that last value rather than the initial 90.
         */
        static int degree = 90;// 垂直于屏幕

        /**
         * Each injected view binds to its layout id and sends clicks to onClick, which acts only
         * on the switch, start and back ids.
         */
        @ViewInject(id = R.id.back_face_auth, listenerName = "onClick", methodName = "onClick")
        private ImageButton btnBack;
        @ViewInject(id = R.id.btn_switch_camera, listenerName = "onClick", methodName = "onClick")
        private Button btnSwitchCamera;
        @ViewInject(id = R.id.sfv_face_auth, listenerName = "onClick", methodName = "onClick")
        private SurfaceView surfaceView;
        @ViewInject(id = R.id.start_authenticate, listenerName = "onClick", methodName = "onClick")
        private Button start_auth;
        @ViewInject(id = R.id.vfv_face_auth, listenerName = "onClick", methodName = "onClick")
        private ViewfinderView viewfinderView;

        SurfaceHolder surfaceHolder;
        private CameraManager cameraManager;
        private AmbientLightManager ambientLightManager;
        private BeepManager beepManager;
        /**
         * Screen ratio from DisplayUtil, set in initCamera and used to pick picture and preview
         * sizes; it stays -1 until then.
         */
        private float previewRate = -1;
        /**
         * Holds a CAMERA_FACING_* constant that is also passed to Camera.open as the camera id.
         */
        private int cameraPosition = Camera.CameraInfo.CAMERA_FACING_FRONT;
        /**
         * Created in onCreate with this activity as its callback, so its messages reach
         * handleMessage on the main thread.
         */
        Handler handler;
        // 认证进度条
        private MyProgressDialog myProgressDialog;

        // 用户身份证号
        String uid;

		int screenWidth;
		int screenHeight;

        /**
         * Opens the camera by id, stretches the surface to the full screen, picks picture and
         * preview sizes for the screen ratio, attaches the frame callback and surface, starts
         * preview and only then sets the display orientation.
         */
        @SuppressWarnings("deprecation")
        private void initCamera(int cameraPosition)
        {
                // The isPreview check stops a second surfaceCreated or a camera switch from
                // opening the device again while it is still open. Opening throws when another app
                // holds the camera; camera then stays null and nothing below runs.
                if (!UserFaceAuthActivity.isPreview)
                {
                        try
                        {
                                camera = Camera.open(cameraPosition);
                        } catch(Exception e)
                        {
                                e.printStackTrace();
                        }
                }
                // Runs with a freshly opened camera; it is skipped when opening failed or preview
                // is already set up.
                if (camera != null && !UserFaceAuthActivity.isPreview)
                {
                        try
                        {
                                ViewGroup.LayoutParams params = surfaceView.getLayoutParams();

                                Point p = DisplayUtil.getScreenMetrics(this);

                                params.width = p.x;
                                params.height = p.y;

                                previewRate = DisplayUtil.getScreenRate(this);

                                surfaceView.setLayoutParams(params);

                                Camera.Parameters parameters = camera.getParameters();
                                CamParaUtil.getInstance().printSupportPictureSize(parameters);

                                CamParaUtil.getInstance().printSupportFocusMode(parameters);

                                // Both sizes are chosen against previewRate, so the camera output
                                // matches the shape of the full-screen surface.
                                Camera.Size pictureSize = CamParaUtil.getInstance()
                                                .getPropPictureSize(parameters.getSupportedPictureSizes(), previewRate, 2000);
                                parameters.setPictureSize(pictureSize.width, pictureSize.height);

                                Camera.Size previewSize = CamParaUtil.getInstance()
                                                .getPropPreviewSize(parameters.getSupportedPreviewSizes(), previewRate, 2000);

                                Log.i(TAG, "PictureSize:w = " + pictureSize.width + "h = " + pictureSize.height);
                                Log.i(TAG, "PreviewSize:w = " + previewSize.width + "h = " + previewSize.height);

                                parameters.setPreviewSize(previewSize.width, previewSize.height);

                                // The range is in frames per second times 1000: 20 to 30 fps.
                                parameters.setPreviewFpsRange(20000, 30000);
                                // JPEG format means onPictureTaken receives compressed image
                                // bytes.
                                parameters.setPictureFormat(ImageFormat.JPEG);
                                camera.setParameters(parameters);
                                // The surface must be attached before startPreview, or preview
                                // frames have nowhere to go.
                                camera.setPreviewDisplay(surfaceHolder);

                                // Wrapped in its own try so a failure attaching the frame callback
                                // still lets preview start.
                                try
                                {
                                        camera.setPreviewCallback(new FacePreviewCallback(this));
                                } catch(Exception e)
                                {
                                        e.printStackTrace();
                                }

                                camera.startPreview();
                                // Uses the same id that opened the camera, so getCameraInfo reads
                                // the matching facing and mount angle.
                                setCameraDisplayOrientation(this, cameraPosition, camera);

                        } catch(Exception e)
                        {
                                e.printStackTrace();
                        }

                        // Set even when a step above threw, so later calls do not reopen the
                        // camera until releaseCamera clears the flag.
                        UserFaceAuthActivity.isPreview = true;
                }

        }

        /** 预览方向 */
        public static void setCameraDisplayOrientation(Activity activity, int cameraId,

                        android.hardware.Camera camera)
        {
                // Any failure, such as an invalid camera id, is caught and logged, leaving the
                // orientation and degree unchanged.
                try
                {
                        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                        android.hardware.Camera.getCameraInfo(cameraId, info);
                        // The display rotation constant is mapped to degrees so it can be combined
                        // with the camera's mount angle.
                        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                        int degrees = 0;
                        switch(rotation)
                        {
                                case Surface.ROTATION_0:
                                        degrees = 0;
                                        break;
                                case Surface.ROTATION_90:
                                        degrees = 90;
                                        break;
                                case Surface.ROTATION_180:
                                        degrees = 180;
                                        break;
                                case Surface.ROTATION_270:
                                        degrees = 270;
                                        break;
                        }

                        int result;
                        // Example: a front camera mounted at 270 with the display at 0 gives (270
                        // + 0) % 360 = 270, then (360 - 270) % 360 = 90; a back camera mounted at
                        // 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0.
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                        {
                                result = (info.orientation + degrees) % 360;
                                result = (360 - result) % 360; // compensate
                                                               // the mirror
                        } else
                        { // back-facing
                                result = (info.orientation - degrees + 360) % 360;
                        }
                        camera.setDisplayOrientation(result);
                        degree = result;
                } catch(Exception e)
                {
                        e.printStackTrace();
                }
        }

        /**
         * Callback removal, stopping preview and release each sit in their own try, so a failure
         * in one still lets the next run. With camera already null, each call throws and is
         * caught, and the method only resets camera and isPreview.
         */
        private void releaseCamera()
        {
                try
                {
                        // 移除预览回调
                        try
                        {
                                // Removing the frame callback first stops preview frames from
                                // arriving while the camera is torn down.
                                camera.setPreviewCallback(null);
                        } catch(Exception e)
                        {
                                e.printStackTrace();
                        }
                        // 停止预览
                        try
                        {
                                camera.autoFocus(null);
                                camera.stopPreview();
                        } catch(Exception e)
                        {
                                e.printStackTrace();
                        }
                        try
                        {
                                camera.release();
                        } catch(Exception e)
                        {
                                e.printStackTrace();
                        }
                        // Clearing isPreview lets the next initCamera open the camera again.
                        camera = null;
                        UserFaceAuthActivity.isPreview = false;
                } catch(Exception e)
                {
                        e.printStackTrace();
                }
        }

        /**
         * Dismisses the progress dialog for every message, then acts only while the camera is
         * open; it always returns true to mark the message handled.
         */
        public boolean handleMessage(Message msg)
        {
                if (myProgressDialog.isShowing()) myProgressDialog.dismiss();
                if (camera != null)
                {
                        switch(msg.what)
                        {
                                // Code 46 carries a SoapResult. Success finishes with faceAuthSucc
                                // true; failure retries while fewer than five replies have arrived
                                // and otherwise finishes with false.
                                case 46:
                                {
                                        // Every reply counts as an attempt, code 46 here and
                                        // any other code in the default branch.
                                        previewCount += 1;
                                        SoapResult result = (SoapResult) msg.obj;
                                        Intent intent = new Intent();
                                        intent.putExtra("faceAuthSucc", result.isFlag());
                                        if (result.isFlag())
                                        {
                                                BaseToast.showToastNotRepeat(activity, "恭喜您，视频认证成功！",
                                                                5000);
                                        } else
                                        {
                                                // Example: the first four failed replies raise
                                                // previewCount to 1 through 4 and restart preview
                                                // and autofocus; the fifth makes it 5, skips the
                                                // retry and falls through to setResult with
                                                // faceAuthSucc false.
                                                if (previewCount < 5)
                                                {
                                                        verifying = false;
                                                        camera.startPreview();
                                                        camera.autoFocus(activity);
                                                        break;
                                                }
                                        }
                                        // -1 is Activity.RESULT_OK, so the caller reads the
                                        // outcome only from the faceAuthSucc extra.
                                        activity.setResult(-1, intent);
                                        activity.onBackPressed();
                                        break;
                                }
                                // Any other code counts as a failed attempt under the same
                                // five-reply limit and finishes with faceAuthSucc false.
                                default:
                                        previewCount += 1;
                                        if (previewCount < 5)
                                        {
                                                verifying = false;
                                                camera.startPreview();
                                                camera.autoFocus(activity);
                                        } else
                                        {
                                                Intent intent = new Intent();
                                                intent.putExtra("faceAuthSucc", false);
                                                activity.setResult(-1, intent);
                                                activity.onBackPressed();
                                        }
                        }
                }
                return true;
        }

        /**
         * Takes the picture whether or not focusing succeeded; only the JPEG callback is given, so
         * the image bytes arrive in onPictureTaken.
         */
        @Override
        public void onAutoFocus(boolean success, Camera camera)
        {
                camera.takePicture(null, null, this);
        }

        public void onClick(View view)
        {
                switch(view.getId())
                {
                        case R.id.btn_switch_camera:
                                android.hardware.Camera.CameraInfo info = new Camera.CameraInfo();
                                int numCameras = Camera.getNumberOfCameras();
                                // Scans camera ids for the first one facing opposite to
                                // cameraPosition, stores that facing constant, then releases the
                                // current camera and opens the new one; if none matches, nothing
                                // changes.
                                for (int i = 0; i < numCameras; i++)
                                {
                                        Camera.getCameraInfo(i, info);
                                        if (cameraPosition == Camera.CameraInfo.CAMERA_FACING_BACK)
                                        {
                                                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                                                {
                                                        cameraPosition = Camera.CameraInfo.CAMERA_FACING_FRONT;

                                                        // releaseCamera clears isPreview, so initCamera
                                                        // opens the new camera instead of skipping.
                                                        releaseCamera();
                                                        initCamera(cameraPosition);
                                                        break;
                                                }
                                        } else
                                        {
                                                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                                                {
                                                        cameraPosition = Camera.CameraInfo.CAMERA_FACING_BACK;

                                                        releaseCamera();
                                                        initCamera(cameraPosition);
                                                        break;

                                                }
                                        }

                                }
                                break;
                        case R.id.start_authenticate:
                                // The preview is stopped after each picture in onPictureTaken, so
                                // it is restarted here. Autofocus then triggers the capture
                                // through onAutoFocus. Without an open camera the tap does nothing.
                                if (camera == null) break;
                                if (!UserFaceAuthActivity.isPreview) camera.startPreview();
                                camera.autoFocus(activity);
                                break;
                        case R.id.back_face_auth:
                                // Releases the camera before leaving; a later release from
                                // surfaceDestroyed or onDestroy only resets the flags, because
                                // releaseCamera tolerates a null camera.
                                releaseCamera();
                                onBackPressed();
                                break;
                }

        }

        /**
         * Sets up a full-screen window that keeps the screen on and ignores sensor rotation, reads
         * the ID number extra, resets the static attempt state, registers the surface callback and
         * creates the dialog, the handler and the light and beep managers.
         */
        @SuppressWarnings("deprecation")
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

                setContentView(R.layout.activity_user_face_capture);

                imageUtil = new ImageUtil();
                // The launching intent must carry extras; the ID number from them is kept in uid.
                uid = this.getIntent().getExtras().getString("user_idnumber");
                // The static flags and counter outlive a single screen, so they are reset for each
                // new launch.
                previewCount = 0;
                UserFaceAuthActivity.verifying = false;
                UserFaceAuthActivity.isPreview = false;

                surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(this);
                // SURFACE_TYPE_PUSH_BUFFERS is the type camera preview needs on older Android
                // versions; newer versions ignore the call.
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

                // Static reference used by handleMessage for toasts, autofocus callbacks and
                // finishing the screen.
                activity = this;

                // 进度条对话框
                myProgressDialog = new MyProgressDialog(this, "正在进行视频认证...");

                handler = new Handler(this);

                // With fewer than two cameras there is nothing to switch to, so the button is
                // hidden.
                if (Camera.getNumberOfCameras() < 2) btnSwitchCamera.setVisibility(View.GONE);

                beepManager = new BeepManager(this);
                ambientLightManager = new AmbientLightManager(this);
        }

        /**
         * Releases the camera even if surfaceDestroyed has already done so.
         */
        @Override
        protected void onDestroy()
        {
                super.onDestroy();
                releaseCamera();
                viewfinderView.hideViewfinder();
        }

        /**
         * Stops the ambient light manager that onResume started.
         */
        @Override
        protected void onPause()
        {
                ambientLightManager.stop();
                super.onPause();
        }

        /**
         * Stops preview and clears isPreview so the next start tap restarts it, shows the dialog
         * that handleMessage dismisses, and processes the picture on a new thread to keep the main
         * thread free.
         */
        @Override
        public void onPictureTaken(final byte[] data, Camera camera)
        {
                if (verifying == false)
                {
                        try
                        {
                                camera.stopPreview();
                                UserFaceAuthActivity.isPreview = false;
                                // 将摄像头捕捉的图片传出去
                                myProgressDialog.show();
                                new Thread(new FaceAuthPictureTask(this, data)).start();

                        } catch(Exception e)
                        {
                                Log.e("Sys", "Error:" + e.getMessage());
                        }
                }
        }

        @Override
        protected void onResume()
        {
                super.onResume();

                // A new CameraManager is built on each resume and handed to the ambient light
                // manager.
                cameraManager = new CameraManager(getApplication());
                beepManager.updatePrefs();
                ambientLightManager.start(cameraManager);

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
        }

        /**
         * The camera is opened only once the surface exists, because initCamera attaches it as the
         * preview display.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
                Log.d(TAG, "surfaceCreated 初始化相机参数");

                initCamera(cameraPosition);
        }

        /**
         * Frees the camera whenever the surface goes away, for example when the screen is hidden;
         * surfaceCreated opens it again.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
                Log.d(TAG, "surfaceDestroyed 销毁相机参数");
                releaseCamera();
        }
}
