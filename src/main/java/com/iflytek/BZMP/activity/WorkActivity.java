/*
 * Hosts a Cordova web page that shows one matter or a list of matters, and connects that page to
 * native features: taking or picking photos and files, uploads, face verification and submission
 * results. onCreate loads the logged-in user (checkUser) and the matter data from the intent
 * (getMessage). It then loads one of two asset pages and passes data to it with sendJavascript.
 * Background services post their results to the static handler, which reads static state (work,
 * myProgressDialog, personVo, sspt, attachInfos) and then calls page functions or shows toasts and
 * dialogs. Because these fields are static, every instance shares them, and the handler acts on
 * whichever instance onCreate stored in work last.
 */
package com.iflytek.BZMP.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.customview.FaceAuthVerifyPopupWindow;
import com.iflytek.BZMP.customview.MyProgressDialog;
import com.iflytek.BZMP.dao.AgentDao;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.FormConfigDao;
import com.iflytek.BZMP.dao.MatterDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.AgentVo;
import com.iflytek.BZMP.domain.AgentWindowVo;
import com.iflytek.BZMP.domain.AttachInfo;
import com.iflytek.BZMP.domain.DownloadInfo;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.domain.FormConfig;
import com.iflytek.BZMP.domain.MatterVo;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.net.SubmitForFile;
import com.iflytek.BZMP.net.service.WorkSoapService;
import com.iflytek.BZMP.net.service.YZTHttpService;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.Constants;
import com.iflytek.BZMP.utils.DateUtils;
import com.iflytek.BZMP.utils.FileUtil;
import com.iflytek.BZMP.utils.ImageUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.BZMP.utils.Utils;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.livenesslibrary.ui.LivenessActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.DroidGap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WorkActivity extends DroidGap
{
    /**
     * Copied from Utils.storageFolder in onCreate. startLiveness empties this folder and passes it
     * to the liveness screen as its output path, and the handler's face check reads image0.jpg
     * from it.
     */
    public static String storageFolder;
    static int sumHtmlCount;
    static int htmlCount;
    static List<DownloadInfo> filelist;
    static List<FormConfig> formlist;
    static String uuid;
    static String uploadYZTStr;
    /**
     * The matter's hall, set by getMessage for toWorkType "3". submitWithFile sends it with each
     * submission, and jumpApplyFaceAuthPage uses it to find an agent's matter.
     */
    static String sspt;
    static String wfcode;
    static String sfz;
    static String firstHtmlPath;//表示html文件开始下载
    static String lastHtmlPath;//表示html文件下载结束
    static String normalHtmlPath;//html文件下载中的状态
    static String formInfo;
    /**
     * Request code for the file explorer. onActivityResult accepts its result only when the result
     * code is FileExplorerActivtiy.RESULT_CODE, not RESULT_OK.
     */
    final static int FILE_REQUEST = 10001;
    final static int CAMERA_REQUEST = 10000;
    private final static int SUBMIT_STATUS = 12345;
    /**
     * Serves as the request code for the liveness screen in startLiveness and also as a handler
     * message code that starts faceAuth3.
     */
    private final static int FACEAUTH_CAMERA_REQUEST = 10002;
    private final static int FACEAUTH_PICK_IMAGE_REQUEST = 10003;
    private final static int FACEAUTH_SYSTEM_CAMERA_REQUEST = 10004;
    /**
     * One dialog shared by all flows. It is created only when null, so it keeps the text of
     * whichever flow created it. Every result case dismisses it and sets it to null, so the next
     * flow builds a new one with its own text.
     */
    static MyProgressDialog myProgressDialog;
    /**
     * Loaded by checkUser only for user type "1". The face checks, userFaceAuth and submitWithFile
     * all read its ID number, so these flows need a person to be logged in.
     */
    static PersonVo personVo;
    static EnterpriseVo enterpriseVo;
    /**
     * Read from settings by checkUser. "1" loads a person, "2" an enterprise and "3" an agent;
     * getLoginName and jumpApplyFaceAuthPage branch on the same values.
     */
    static String userType;
    static PersonDao personDao;
    private static EnterpriseDao enterpriseDao;
    private AgentDao agentDao;
    private MatterDao matterDao;
    static AgentVo agentVo;
    /**
     * Google App Indexing client. onCreate builds it, onStart connects it and onStop disconnects
     * it.
     */
    private GoogleApiClient client;
    MatterVo matterVo;
    String workType;
    String searchContent;
    String zdName;
    /**
     * Starts as an empty list, so listToString gives "[]" when getMessage loads nothing into it.
     */
    List<MatterVo> matterLists = new ArrayList<MatterVo>();
    static MPApplication ap;
    static ImageUtil imageUtil;
    /**
     * The instance stored by the last onCreate. The handler cases, the static helpers and the
     * dialogs' OK buttons act on it rather than on the instance that started a request.
     */
    static WorkActivity work;
    static String objectId;
    private FormConfigDao dao;
    /**
     * Built in init. ecrzToFace uses it as the anchor that places the face-check popup at the
     * bottom of the screen.
     */
    CordovaWebView webView;
    private int OUTPUT_TYPE_CONFIG_MULTI_IMAGE = 1;
    /** The replies of the page's calls (WorkActivityHandler's cases), reached through handler. */
    static final WorkActivityHandler replies = new WorkActivityHandler();
    /**
     * Static handler shared by every instance. All cases act on the static work, the instance last
     * stored there. It binds to the looper of the thread that first loads this class, and
     * background threads post to it. Codes it has no case for, and 1 and 2 sent without a text,
     * go on to replies; 999 goes to both.
     */
    public static Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Scratch variables reused by several cases for the message text and the parsed result
            // code.
            String value;
            String str;
            // Most cases first dismiss the shared progress dialog and set it to null. Only the
            // cases that start work (the face-check code and 99988) create or show it.
            switch (msg.what)
            {
                // Posted by sendSubmitResult with a Boolean payload, so String.valueOf turns it
                // into "true" or "false". replies sees the message first; a "false" value then
                // also shows the failure toast.
                case 999:
                    replies.handleMessage(msg);
                    value = String.valueOf(msg.obj);
                    if (StringUtils.isEqual("true", value)) {
                        isSubmitSuccess = true;
                        // The 2000 ms wait runs on its own thread, so the main thread keeps
                        // running. 1001, which closes the screen, is posted only if
                        // isSubmitSuccess is still true after the wait; an interrupted wait clears
                        // the flag and cancels the close.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    isSubmitSuccess = false;
                                }
                                if (isSubmitSuccess) {
                                    Message msg = new Message();
                                    msg.what = 1001;
                                    handler.sendMessage(msg);
                                }
                            }
                        }).start();
                    } else {// 提交失败
                        BaseToast.showToastNotRepeat(work, "提交失败，请重新提交！", 1000);
                    }
                    break;
                // Codes 13 and 14 are handled the same way as 1 with a text: dismiss the dialog,
                // then show the string in obj as a long toast.
                case 13:
                    // 文件下载成功
                    if (myProgressDialog != null) {
                        if (myProgressDialog.isShowing()) {
                            // dismiss is wrapped so that a failure there is only logged. Either
                            // way the dialog is set to null and the toast below still shows.
                            try {
                                myProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myProgressDialog = null;
                            }

                        }
                        myProgressDialog = null;
                    }
                    value = (String) msg.obj;
                    BaseToast.showToastNotRepeat(work, value, Toast.LENGTH_LONG);
                    break;
                case 14:
                    // 文件下载成功
                    if (myProgressDialog != null) {
                        if (myProgressDialog.isShowing()) {
                            try {
                                myProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myProgressDialog = null;
                            }

                        }
                        myProgressDialog = null;
                    }
                    value = (String) msg.obj;
                    BaseToast.showToastNotRepeat(work, value, Toast.LENGTH_LONG);
                    break;
                // Only a message carrying a text is handled here. With obj null it goes to replies
                // unchanged.
                case 1:
                    if (msg.obj == null) {
                        replies.handleMessage(msg);
                        break;
                    }
                    if (myProgressDialog != null) {
                        if (myProgressDialog.isShowing()) {
                            try {
                                myProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myProgressDialog = null;
                            }

                        }
                        myProgressDialog = null;
                    }
                    value = (String) msg.obj;
                    BaseToast.showToastNotRepeat(work, value, Toast.LENGTH_LONG);
                    break;
                case 2:
                    if (msg.obj == null) {
                        replies.handleMessage(msg);
                        break;
                    }
                    value = (String) msg.obj;
                    // The reply text is parsed by CommUtil.getUrl under the key "faceAuth" into a
                    // map. Its "result" entry selects the outcome and, for "0", its "score" entry
                    // decides success.
                    Map<String, Object> keyWorld = CommUtil.getUrl("faceAuth", value);
                    str = (String) keyWorld.get("result");
                    if (str.equals("2")) {
                        work.sendJavascript("faceAuthSuccess();");
                    } else if (str.equals("1") || str.equals("3") || str.equals("4")) {// 业务参数异常
                        BaseToast.showToastNotRepeat(work, R.string.faceauth_error, 1000);
                    }else if (str.equals("5")) {//人脸识别超时
                        work.showSelectAuthTypeDialog(work.authType, ap.pVo.getOtherauth().length());
                    }else if (str.equals("0")) {//人脸识别
                        // With result "0", success needs a score above zero. For example, "0.8"
                        // calls faceAuthSuccess(), while "0" or "-1" does nothing here; case 9005
                        // reopens the choice dialog instead.
                        float score = Float.parseFloat((String)keyWorld.get("score"));
                        if(score>0) {
                            work.sendJavascript("faceAuthSuccess();");
                        }
                    }else if ("-2".equals(str)) {
                        jumpApplyFaceAuthPage(work, "该专窗办事项需要进行二次身份核验,请输入个人用户名与密码进行提交");
                    } else if ("-3".equals(str)) {
                        jumpApplyFaceAuthPage(work, "用户名或密码错误，请重新输入");
                    } else if ("-5".equals(str)) {
                        jumpApplyFaceAuthPage(work, "该用户未绑定专窗本办事项，请重新输入");
                    } else if ("-6".equals(str)) {
                        jumpApplyFaceAuthPage(work, "个人身份信息不匹配，请重新输入");
                    } else if ("-1".equals(str)) {// 取数据错误！
                        BaseToast.showToastNotRepeat(work, "检测用户失败,请重试!", 1000);
                    }
                    break;
                case 26:
                    // 提交状态的结果（SubmitStatusTask的SoapResult）：转为flag-code-text，接着由case 3告知页面
                    SoapResult status = (SoapResult) msg.obj;
                    // For example, a flag of true, code 0 and name ok become "true-0-ok", with any
                    // double quotes removed. Case 3 below then splits this text on "-".
                    msg.obj = (status.isFlag() + "-" + status.getErrorCode() + "-" + status.getErrorName()).replace("\"", "");
                case 3:
                    if (myProgressDialog != null) {
                        if (myProgressDialog.isShowing()) {
                            try {
                                myProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myProgressDialog = null;
                            }

                        }
                        myProgressDialog = null;
                    }
                    value = (String) msg.obj;
                    // The first part is the flag and the next two are the error code and text
                    // shown in the failure toast. A true flag instead tells the page to update its
                    // state with updateCurrentState(3,'1','0').
                    String[] strs = value.split("-");
                    String boolValue = strs[0];
                    if (!"true".equals(boolValue)) {
                        BaseToast.showToastNotLong(work, "提交失败。错误码：" + strs[1] + ",错误信息：" + strs[2]);
                    } else {
                        work.sendJavascript("updateCurrentState(3,'1','0');");
                    }
                    break;
                case 4:
                    if (myProgressDialog != null) {
                        if (myProgressDialog.isShowing()) {
                            try {
                                myProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myProgressDialog = null;
                            }

                        }
                        myProgressDialog = null;
                    }
                    // Map posted by the submission: projectGuid, error and errorCode. A non-empty
                    // projectGuid counts as success, and isSuccess then reports it with the error
                    // text as dataKind.
                    Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
                    String projectGuid = (String) resultMap.get("projectGuid");
                    String errorMessage = (String) resultMap.get("error");
                    if (!StringUtils.isEmpty(projectGuid)) {
                        // 调用js函数，传递提交结果
                        isSuccess(projectGuid, errorMessage);
                    } else {
                        BaseToast.showToastNotLong(work, "提交失败。错误码：" + resultMap.get("errorCode") + ",错误信息：" + errorMessage);
                    }
                    break;
                // Generic failure from the services: dismiss the dialog and show the fixed failure
                // text from SysCode.
                case SysCode.MSG_FAIL:
                    if (myProgressDialog != null) {
                        if (myProgressDialog.isShowing()) {
                            try {
                                myProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myProgressDialog = null;
                            }

                        }
                        myProgressDialog = null;
                    }
                    BaseToast.showToastNotLong(work, SysCode.MSG_FAIL_VALUE);
                    break;

                // Here the liveness request code is used as a message. It needs faceAuthWindow,
                // which ecrzToFace created, and it checks the image0.jpg that the liveness screen
                // wrote into storageFolder.
                case FACEAUTH_CAMERA_REQUEST:
                    // 拍摄视频认证
                    // 进入识别...
                    faceAuthWindow.dismiss();
                    if (myProgressDialog == null) {
                        myProgressDialog = new MyProgressDialog(work, "正在使用示例引擎进行识别......");
                    }
                    myProgressDialog.show();
                    new WorkSoapService(handler, work).faceAuth3(storageFolder + "image0.jpg");
                    break;
                case YZTHttpService.MSG_UPLOAD_OK: {
                    // 上传图片成功
                    if (myProgressDialog != null) {
                        if (myProgressDialog.isShowing()) {
                            try {
                                myProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myProgressDialog = null;
                            }
                        }
                        myProgressDialog = null;
                    }
                    // The upload reply is a JSON array, and only its first entry is read. An empty
                    // array or a missing key lands in the catch, which shows the network-failure
                    // toast.
                    JSONArray arr = (JSONArray) msg.obj;
                    JSONObject jobj = null;
                    try {
                        jobj = (JSONObject) arr.get(0);
                        String name = jobj.getString("url");
                        Log.v("response", name);
                        String code = jobj.getString("code");
                        String size = jobj.getString("size");
                        if ("0".equals(code)) {// 上传图片成功
                            // JSONObject.quote adds quotes and escapes the text, so a URL such as
                            // a"b reaches the page as "a\"b" and the JavaScript call stays intact.
                            work.sendJavascript("getFileUrl(" + JSONObject.quote(name) + "," + JSONObject.quote(size) + ");");
                        } else {
                            BaseToast.showToastNotLong(work, "上传失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BaseToast.showToastNotLong(work, "网络失败,请重新上传");
                    }
                }
                break;
                // Reached from case 999 after the 2 s wait. It closes the stored instance,
                // confirms the submission and clears objectId.
                case 1001:
                    work.finish();
                    Toast.makeText(work, "提交成功", Toast.LENGTH_SHORT).show();
                    objectId = "";
                    break;
                case 1011:
                    // 插入公司内部
                    if (myProgressDialog != null) {
                        if (myProgressDialog.isShowing()) {
                            try {
                                myProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myProgressDialog = null;
                            }

                        }
                        myProgressDialog = null;
                    }

                    // "true" means the company-internal record was stored. The attachment list is
                    // then turned into text, every backslash is removed and the result is parsed
                    // as a JSONArray for submitWithFile; a parse error is only logged and nothing
                    // is sent.
                    String objValue = (String) msg.obj;
                    if("true".equals(objValue)){
                        try {
                            submitWithFile(new JSONArray(attachInfos.toString().replace("\\", "")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(work,"提交企业内部失败",Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 9005:
                    if (myProgressDialog != null) {
                        if (myProgressDialog.isShowing()) {
                            try {
                                myProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myProgressDialog = null;
                            }

                        }
                        myProgressDialog = null;
                    }
                    String values = (String) msg.obj;
                    // Same outcomes as case 2, parsed under "faceAuth2". This case also checks for
                    // a null map, and it sends failure codes "1", "3" or "4" with the matching
                    // resultdetail, a score of zero or below, and "5" back to the choice dialog.
                    keyWorld = CommUtil.getUrl("faceAuth2", values);
                    if (keyWorld != null) {
                        str = (String) keyWorld.get("result");
                        if (str.equals("2")) {
                            work.sendJavascript("faceAuthSuccess();");
                        } else if (str.equals("1") || str.equals("3") || str.equals("4")) {
                            // 等于3说明调用第二认证平台失败，转换为活体检测
                            if (work.getString(R.string.txt_issue_yth).equals(keyWorld.get("resultdetail"))) {
                                work.showSelectAuthTypeDialog(work.authType, ap.pVo.getOtherauth().length());
                            } else {
                                // 业务参数异常
                                BaseToast.showToastNotRepeat(work, R.string.faceauth_error, 1000);
                            }
                        } else if (str.equals("0")) {
                            float score = Float.parseFloat((String)keyWorld.get("score"));
                            if(score>0) {
                                work.sendJavascript("faceAuthSuccess();");
                            }else{
                                work.showSelectAuthTypeDialog(work.authType, ap.pVo.getOtherauth().length());
                            }
                        } else if (str.equals("5")) {
                            // 人脸识别超时，转换为活体检测
                            work.showSelectAuthTypeDialog(work.authType, ap.pVo.getOtherauth().length());
                        } else if ("-2".equals(str)) {
                            jumpApplyFaceAuthPage(work, "该专窗办事项需要进行二次身份核验,请输入个人用户名与密码进行提交");
                        } else if ("-3".equals(str)) {
                            jumpApplyFaceAuthPage(work, "用户名或密码错误，请重新输入");
                        } else if ("-5".equals(str)) {
                            // Lists each of the agent's windows followed by a separator, and
                            // deleteCharAt removes the last separator. For example, windows A and
                            // B give the prefix, then A、B. With no windows, the trailing space of
                            // the prefix is removed instead.
                            List<AgentWindowVo> awvs = ap.aVo.getZcList();
                            StringBuilder builder = new StringBuilder();
                            builder.append("该用户未绑定专窗 ");
                            for(int i=0;i<awvs.size();i++){
                                builder.append(awvs.get(i).getZcName()+"、");
                            }
                            builder.deleteCharAt(builder.length()-1);
                            jumpApplyFaceAuthPage(work, builder.toString());
                        } else if ("-6".equals(str)) {
                            jumpApplyFaceAuthPage(work, "个人身份信息不匹配，请重新输入");
                        } else if ("-1".equals(str)) {// 取数据错误！
                            BaseToast.showToastNotRepeat(work, "检测用户失败,请重试!", 1000);
                        }
                    }
                    break;
                // Posted by the OK button in tip. It opens the second-check confirmation on the
                // stored instance.
                case 99988:
                    work.ecrzToFace();
                    break;
                // Every other code, including replies to calls the page made, is handled by
                // replies.
                default:
                    replies.handleMessage(msg);
                    break;
            }
        }

    };

    // 存储材料信息
    static List<AttachInfo> attachInfos = new ArrayList<AttachInfo>();

    // 每次提交材料前，保存上传材料所需数据
    // mMaterialInfo、attachFiles、documentTypes、contents
    static Map<String, String> map = new HashMap<String, String>();

    /**
     * Set by case 999 and by isSuccess. Only an interrupted 2 s wait in case 999 clears it again.
     */
    static boolean isSubmitSuccess = false;
    static boolean hasPhoto = false;
    static String mMatterStr = "";

    /**************** faceAuth *****************/
    /**
     * 0人脸识别
     * 1系统自带拍照识别
     * 3眨眼识别
     */
    int authType = 1;
    /**
     * Static, created on the first confirmation in ecrzToFace and reused afterwards. The
     * face-check message code dismisses it when the video check returns.
     */
    private static FaceAuthVerifyPopupWindow faceAuthWindow;

    /**
     * Asks the user to confirm a second verification. OK opens the method popup, whose choice
     * starts a photo check (faceAuth), a network check (faceAuth2) or the liveness screen. Results
     * come back through handler or onActivityResult. The dialog has no cancel button, so
     * dismissing it ends the flow.
     */
    final void ecrzToFace()
    {
        new AlertDialog.Builder(work).setTitle("\u63d0\u793a").setMessage("\u8be5\u529e\u4e8b\u9879\u9700\u8981\u5bf9\u60a8\u8fdb\u884c\u4e8c\u6b21\u8ba4\u8bc1")
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int arg1)
                    {
                        if (faceAuthWindow == null)
                        {
                            float offset = getResources().getDimension(R.dimen.offset);
                            faceAuthWindow = new FaceAuthVerifyPopupWindow(WorkActivity.this, offset);
                        }
                        // The listener is set again on each open because the popup is static and
                        // reused, so each choice runs against the activity that opened this
                        // dialog.
                        faceAuthWindow.setOnAuthTypeListener(new FaceAuthVerifyPopupWindow.AuthTypeListener()
                        {
                            @Override
                            public void onAuthType(int type)
                            {
                                switch (type)
                                {
                                    case FaceAuthVerifyPopupWindow.FACE_AUTH_TAKE_PHOTO_AUTH_TYPE:
                                        // If an earlier dialog still exists it is shown with its
                                        // old text, because the text is only set when the dialog
                                        // is created.
                                        if (myProgressDialog == null)
                                        {
                                            myProgressDialog = new MyProgressDialog(work, "正在使用VI引擎进行识别......");
                                        }
                                        myProgressDialog.show();
                                        new WorkSoapService(handler, work).faceAuth();
                                        break;
                                    case FaceAuthVerifyPopupWindow.FACE_AUTH_NETWORK_TYPE:
                                        if (myProgressDialog == null)
                                        {
                                            myProgressDialog = new MyProgressDialog(work, "正在使用FaceUni引擎进行识别......");
                                        }
                                        myProgressDialog.show();
                                        new WorkSoapService(handler, work).faceAuth2();
                                        break;
                                    case FaceAuthVerifyPopupWindow.FACE_AUTH_VIDEO_TYPE:
                                        // 启动活体检测
                                        startLiveness();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        faceAuthWindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
                    }
                }).show();
    }

    /**
     * Starts the liveness screen with a prompt made of the top instruction plus the first entry of
     * the list (blink). The screen writes its result into storageFolder, and onActivityResult then
     * sends image0.jpg to userFaceAuth.
     */
    final void startLiveness()
    {
        Intent intent = new Intent();
        intent.setClass(WorkActivity.this, LivenessActivity.class);
        List<String> instructions = new CopyOnWriteArrayList<String>();
        instructions.add(getString(R.string.verify_blink));
        instructions.add(getString(R.string.verify_stare));
        instructions.add(getString(R.string.verify_silent));
        intent.putExtra(
                "com.iflytek.liveness.motionSequence",
                getString(R.string.verify_top) + " " + instructions.get(0));
        intent.putExtra("soundNotice", false);

        // The folder is created if it is missing and then emptied, so the image read after the
        // check cannot be one left over from an earlier run.
        File mFile = new File(storageFolder);
        if (!mFile.exists())
        {
            mFile.mkdirs();
        }
        FileUtil.deleteFiles(storageFolder);

        intent.putExtra(LivenessActivity.EXTRA_RESULT_PATH, storageFolder);
        startActivityForResult(intent, FACEAUTH_CAMERA_REQUEST);
    }

    /**
     * Always returns false. The dialog sets authType before it is shown: 3 for the video-only
     * choice, 1 for the three-item choice.
     */
    private boolean showSelectAuthTypeDialog(int type, int availableAuthCount)
    {
        String[] items;
        String title;

        // More than one available method offers only video plus cancel (authType 3). Otherwise
        // photo, video and cancel are offered (authType 1). Entry 0, and entry 1 when it is not
        // the cancel, reopen ecrzToFace.
        if (availableAuthCount > 1)
        {
            title = "\u8be5\u529e\u4e8b\u9879\u9700\u8981\u5bf9\u60a8\u8fdb\u884c\u62cd\u6444\u89c6\u9891\u8fdb\u884c\u8ba4\u8bc1";
            items = new String[]{"\u62cd\u6444\u89c6\u9891\u8ba4\u8bc1", "\u53d6\u6d88"};
            authType = 3;
        } else
        {
            title = "\u8be5\u529e\u4e8b\u9879\u9700\u8981\u5bf9\u60a8\u8fdb\u884c\u8ba4\u8bc1";
            items = new String[]{"\u62cd\u7167\u6216\u8005\u9009\u62e9\u672c\u673a\u76f8\u7247\u8ba4\u8bc1", "\u62cd\u6444\u89c6\u9891\u8ba4\u8bc1", "\u53d6\u6d88"};
            authType = 1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(work);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case 0:
                        // 拍照或者选择本机相片
                        ecrzToFace();
                        break;
                    case 1:
                        // 拍摄视频；只有视频和取消两项时为取消
                        if (availableAuthCount > 1)
                        {
                            dialog.dismiss();
                        } else
                        {
                            ecrzToFace();
                        }
                        break;
                    case 2:
                        // 取消
                        dialog.dismiss();
                        break;
                }
            }
        });
        // The dialog is built and shown at once. The choice is handled later on the main thread by
        // the listener above.
        builder.create().show();
        return false;
    }

    /**
     * Reads the user id and type from the application settings and loads the first matching record
     * from that type's DAO. Any other type leaves the static person, enterprise and agent fields
     * as an earlier instance left them.
     */
    public void checkUser(){
        String uid = ap.getString(SysCode.SETTING_USER_UID, "");
        userType = ap.getString(SysCode.SETTING_USER_TYPE);
        if ("1".equals(userType)){
            personVo = personDao.getFirstPerson(uid);
            // The face check's choice dialog reads the person's other auth types from ap.pVo.
            ap.pVo = personVo;
        }else if ("2".equals(userType)){
            enterpriseVo = enterpriseDao.getFirstEnterprise(uid);
        }else if ("3".equals(userType)){
            agentVo = agentDao.getFisrtAgent(uid);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        // Photo taken for a material: the cached image is decoded, saved as a new file named by
        // date, then handed to the page with size "0". When uploadYZTStr is set, it is uploaded
        // instead and reported later through handler as 51 (onSuccess).
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {// 调用照相结束后返回
            Bitmap bitmap = null;
            try {
                File file = new File(imageUtil.getCatchImage());
                try {
                    bitmap = imageUtil.getimage(file.getAbsolutePath());
                    String name = DateUtils.getDate();
                    String path = imageUtil.saveNewPicture(bitmap, name);
                    if (path != null) {
                        // 调用js函数，传递照相路径字符串
                        if (StringUtils.isEmpty(uploadYZTStr)) {
                            sendJavascript("getFileUrl(" + JSONObject.quote(path) + ",\"0\");");
                        } else {
                            String json = "[{\"type\":\"0\",\"url\":\"" + path + "\",\"size\":\"0\"}]";
                            if (myProgressDialog == null) {
                                myProgressDialog = new MyProgressDialog(this, "\u6b63\u5728\u4e0a\u4f20...");
                            }
                            myProgressDialog.show();
                            YZTHttpService mYZTHttpService = new YZTHttpService(handler, work);
                            mYZTHttpService.uploadOneFile(uploadYZTStr, json);
                        }
                        // Returning here skips the recycle below, so the decoded image is not
                        // freed on the success path.
                        return;
                    }
                } catch (OutOfMemoryError e) {
                    // 内存不足时释放已解码的图片
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    Log.v("error", e.getMessage());
                }
                // Reached only when the saved path was null or decoding threw, because success
                // returns above.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                Log.v("error", e.getMessage());
            }
        } else if (requestCode == FILE_REQUEST && resultCode == FileExplorerActivtiy.RESULT_CODE) {
            if (intent != null) {
                // 从文件管理返回的文件路径
                String path = intent.getExtras().getString(FileExplorerActivtiy.RESULT_KEY).replaceAll("file://", "");
                long size = FileUtil.getFileSize(path) / 1024;
                String sizeStr = String.valueOf(size);

                System.out.println("\u6587\u4ef6url\uff1a" + path);

                if (FileUtil.fileIsOk(path) && !FileUtil.isFileOverSize(path)) {

                    // The extension is the text after the last dot. A path with no dot yields the
                    // whole path, so it is not treated as an image.
                    String ext = path.substring(path.lastIndexOf(".") + 1);
                    File file;
                    Bitmap bitmap = null;
                    if ("jpg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext)) {
                        file = new File(path);
                        try {
                            bitmap = imageUtil.getimage(file.getAbsolutePath());
                            String name = DateUtils.getDate();
                            // JPG and PNG files are re-encoded into a new file named by date. If
                            // that throws, path keeps the chosen file, while the size sent is
                            // still that of the original.
                            path = imageUtil.saveNewPicture(bitmap, name);
                        } catch (OutOfMemoryError e) {
                            // 内存不足时释放已解码的图片
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        } catch (Exception e) {
                            Log.v("error", e.getMessage());
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // 调用js函数，传递文件路径字符串
                    if (StringUtils.isEmpty(uploadYZTStr)) {
                        sendJavascript("getFileUrl(" + JSONObject.quote(path) + "," + JSONObject.quote(sizeStr) + ");");
                    } else {
                        // A single-entry upload list, e.g.
                        // [{"type":"0","url":"/sd/x.jpg","size":"1500"}]. The reply arrives on
                        // handler as YZTHttpService.MSG_UPLOAD_OK.
                        String json = "[{\"type\":\"0\",\"url\":\"" + path + "\",\"size\":\"" + sizeStr + "\"}]";
                        if (myProgressDialog == null) {
                            myProgressDialog = new MyProgressDialog(this, "\u6b63\u5728\u4e0a\u4f20...");
                        }
                        myProgressDialog.show();
                        YZTHttpService mYZTHttpService = new YZTHttpService(handler, work);
                        mYZTHttpService.uploadOneFile(uploadYZTStr, json);
                    }
                } else {
                    if (!FileUtil.fileIsOk(path)) {
                        sendJavascript("warnMessage();");
                    } else if (FileUtil.isFileOverSize(path)) {
                        sendJavascript("warnFileSize();");
                    }
                }
            }
        } else if (requestCode == FACEAUTH_CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {// 活体检测结束后返回
            if (myProgressDialog == null) {
                myProgressDialog = new MyProgressDialog(this, "\u6b63\u5728\u8fdb\u884c\u8ba4\u8bc1......");
            }
            myProgressDialog.show();
            new WorkSoapService(handler, work).userFaceAuth(personVo.getSfzh(), Utils.storageFolder + "image0.jpg", false);
        } else if (requestCode == FACEAUTH_PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {// 从相册选取
            // A content URI with an authority is resolved to a file path through the media DATA
            // column. Otherwise the URI's own path is used directly.
            Uri uri = intent.getData();
            String img_path;
            if (!StringUtils.isEmpty(uri.getAuthority())) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null,
                        null);
                // Add null pointer checker
                if (cursor == null) {
                    BaseToast.showToastNotRepeat(this, R.string.no_media_unavailable,
                            1000);
                    return;
                }
                // 此方法用于将光标移动至开始处；没有行或没有DATA列时路径为空
                int column_index = cursor.moveToFirst() ? cursor.getColumnIndex(proj[0]) : -1;
                // 取出文件路径
                img_path = column_index < 0 ? null : cursor.getString(column_index);
                Log.d(TAG, "path1=" + img_path);
                cursor.close();
                if (img_path == null) {
                    BaseToast.showToastNotRepeat(this, R.string.no_media_unavailable,
                            1000);
                    return;
                }
            } else {
                img_path = uri.getPath();
                Log.d(TAG, "path2=" + img_path);
            }
            // The picked image is decoded, saved as a new file named by date, and that copy is
            // sent for the face check.
            Bitmap bitmap = null;
            try {
                File file = new File(img_path);
                try {
                    bitmap = imageUtil.getimage(file.getAbsolutePath());
                    String name = DateUtils.getDate();
                    String path = imageUtil.saveNewPicture(bitmap, name);
                    new WorkSoapService(handler, work).userFaceAuth(personVo.getSfzh(), path ,false);
                } catch (OutOfMemoryError e) {
                    // 内存不足时释放已解码的图片
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    Log.v("error", e.getMessage());
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                Log.v("error", e.getMessage());
            }
        } else if (requestCode == FACEAUTH_SYSTEM_CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {// 调用照相结束后返回
            // System-camera face check: the cached photo is decoded and saved like a material
            // photo, but it is then sent to userFaceAuth instead of the page.
            Bitmap bitmap = null;
            try {
                File file = new File(imageUtil.getCatchImage());
                try {
                    bitmap = imageUtil.getimage(file.getAbsolutePath());
                    String name = DateUtils.getDate();
                    String path = imageUtil.saveNewPicture(bitmap, name);
                    new WorkSoapService(handler, work).userFaceAuth(personVo.getSfzh(), path, false);
                } catch (OutOfMemoryError e) {
                    // 内存不足时释放已解码的图片
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    Log.v("error", e.getMessage());
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                Log.v("error", e.getMessage());
            }
        }
    }

    public void getMessage(){
        // toWorkType "1" and "2" load matter lists and "3" loads one matter by id; anything else,
        // or no extras at all (WorkProtalActivity gives none), leaves the list empty and matterVo null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        workType = bundle.getString("toWorkType");
        if ("1".equals(workType)){
            searchContent = bundle.getString("searchContent");
            zdName = bundle.getString("zdName");
            matterLists = matterDao.getMaterByFTBM(bundle.getString("MatterType"), bundle.getString("fentingCode"), bundle.getString("zdCode"));
        }else if ("2".equals(workType)){
            searchContent = bundle.getString("searchContent");
            zdName = bundle.getString("zdName");
            matterLists = matterDao.getMatterByGSBMAndPPST(bundle.getString("zdCode"), bundle.getString("fentingCode"));
        }else if ("3".equals(workType)){
            bundle.getString("matterObjectId");
            matterVo = matterDao.getMatterById(bundle.getString("matterObjectId"));
            // The application's submissions (submitWithFile, materialSubmit) carry the matter's hall.
            sspt = matterVo == null ? null : matterVo.getSsptsx();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // DroidGap's own setup must run before the fields below are set and the page is loaded.
        super.onCreate(savedInstanceState);

        // ap and work are set first, because the DAOs are built with work and checkUser and
        // getMessage read through them.
        ap = (MPApplication) getApplicationContext();
        work = (WorkActivity) getActivity();
        personDao = new PersonDao(work);
        enterpriseDao = new EnterpriseDao(work);
        agentDao = new AgentDao(work);
        matterDao = new MatterDao(work);
        // The page's calls (getFormInfo, subform, downloadFile, faceAuth...) read the logged-in user.
        checkUser();

        // Must be set before any face check, since startLiveness and the face-check message read
        // it.
        storageFolder = Utils.storageFolder;

        getMessage();

        super.setIntegerProperty("splashscreen",
                R.drawable.ic_capturing_figure_bg);
        super.setIntegerProperty("BackgroundColor", 2131361855);
        root.setBackgroundColor(getIntegerProperty("BackgroundColor",
                2131361855));
        super.setBooleanProperty("loadInWebView", true);
        // "1" and "2" load the search page and pass the matter list plus the hall name as JSON;
        // "3" loads the detail page with a single matter.
        if ("1".equals(workType) || "2".equals(workType)) {
            super.loadUrl("file:///android_asset/www/bzmp_html/ServerSearch.html", 1000);
            sendJavascript("showMatters(" + listToString(matterLists) + "," + JSONObject.quote(zdName) + ");");

        }else if ("3".equals(workType)){
            super.loadUrl("file:///android_asset/www/bzmp_html/SearchContent.html", 1000);
            sendJavascript("showMatter(" + voToString(matterVo) + ");");
        }else{
            System.out.println("get builder error");
        }
        // Static and shared. The photo and face-check branches of onActivityResult rely on it
        // having been created here.
        imageUtil = new ImageUtil();
        ActivityTack.getInstanse().addActivity(work);
        // Created last, so getForminfo needs onCreate to have finished.
        dao = new FormConfigDao(work);

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * 跳转到底层申请人脸页面
     */
    public static void jumpApplyFaceAuthPage(Activity activity, String msg) {
        // activity is only the dialog's context. The relaunch on OK goes through the static work,
        // userType and sspt.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("\u63d0\u793a").setMessage(msg)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Relaunches this screen with workType "3": for an agent the matter of its
                        // window found by sspt, for anyone else the matter shown (matterVo).
                        // work is cleared here and set again by the new instance's onCreate.
                        Intent intent = new Intent(work, WorkActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("toWorkType", "3");
                        bundle.putString("matterObjectId", "3".equals(userType) ? work.agentDao.getMatterByKey(sspt).getMatterId() : work.matterVo.getObjectId());
                        intent.putExtras(bundle);
                        work.startActivity(intent);
                        work = null;
                    }
                }).create();
        builder.show();
    }

    /**
     * Returns the form settings stored for the given page id in FormConfigDao.
     */
    public List<FormConfig> getForminfo(String id) {
        return dao.getFormConfigBypageid(id);
    }

    /**
     * 根据文件路径，构建文件参数
     *
     * @param filePath 文件路径
     * @return json格式文件参数
     */
    public static String getAttachInfo(String filePath, String mMaterialGuid) {
        // Stays empty if any step throws, so callers receive "" instead of JSON.
        String attachInfo = "";
        try {
            JsonObject jobj = new JsonObject();

            // 1、获取文件名
            String attachFileName = FileUtil.getFileName(filePath);
            Log.v("fileName", attachFileName);

            // 2、获取文件大小
            long attachLength = FileUtil.getFileSize(filePath);
            Log.v("fileSize", String.valueOf(attachLength));

            // 3、获取文件类型
            String documentType = FileUtil.getFileType(filePath);
            Log.v("documentType", documentType);

            // 4、获取文件内容
            String content = FileUtil.getFileContent(filePath);

            // 5、构建json
            jobj.addProperty("materialGuid", mMaterialGuid);
            jobj.addProperty("attachFileName", attachFileName);
            // The file length is stored as a JSON number, while the other properties are strings.
            jobj.addProperty("attachLength", attachLength);
            jobj.addProperty("documentType", documentType);
            jobj.addProperty("content", content);

            attachInfo = jobj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachInfo;
    }

    /**
     * Reports a created project to the server. The data is wrapped twice: the inner object holding
     * projectGuid and dataKind is stored as a string under "data", next to the method
     * "submitStatus".
     */
    public static void isSuccess(String projectGuid, String dataKind) {
        isSubmitSuccess = true;
        // 1、生成提交状态的数据
        JsonObject jobj = new JsonObject();
        jobj.addProperty("projectGuid", projectGuid);
        jobj.addProperty("dataKind", dataKind);
        // 2、设置参数
        Map<String, String> paramsMap = new HashMap<String, String>();
        JsonObject mJo = new JsonObject();
        mJo.addProperty("method", "submitStatus");
        // For example, guid g1 with an empty dataKind gives data
        // "{\"projectGuid\":\"g1\",\"dataKind\":\"\"}", which CommUtil.jsonPaser then wraps under
        // "User".
        mJo.addProperty("data", jobj.toString());
        String result = CommUtil.jsonPaser("User", mJo.toString());
        paramsMap.put("content", result);
        // 3、执行提交状态
        KsoapTrans btrr = new KsoapTrans(handler, ap.getString("getFunction"), ap.getString("server"), paramsMap, work);
        btrr.submitStatus();
    }

    /**
     * Turns the list into a Gson JSON array, e.g. two matters become "[{...},{...}]". A null list
     * gives an empty string.
     */
    public String listToString(List<MatterVo> list){
        if (list!= null){
            Gson gson = new Gson();
            return gson.toJson(list);
        }else {
            return "";
        }
    }

    /**
     * Turns one matter into a Gson JSON object for the page's showMatter(). A null matter gives an
     * empty string.
     */
    public String voToString(MatterVo vo){
        if (vo != null){
            Gson gson = new Gson();
            return gson.toJson(vo);
        }else{
            return "";
        }
    }

    /**
     * Connects the client first, then starts the App Indexing view action. onStop ends it in the
     * reverse order.
     */
    @Override
    public void onStart() {
        super.onStart();
        client.connect();

        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());

        client.disconnect();
    }

    /**
     * Builds the App Indexing view action, with status Completed, for a thing named "Work Page".
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Work Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    /**
     * Replaces DroidGap's web view with one built on work. It enables JavaScript and file access
     * from file URLs for the local asset pages, turns off caching and zoom, and enables DOM
     * storage, databases and geolocation.
     */
    @Override
    public void init() {
        webView = new CordovaWebView(work);
        WebSettings ws = webView.getSettings();
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // set if webview can read local file
        ws.setAllowFileAccess(true);
        ws.setAllowFileAccessFromFileURLs(true);
        ws.setSupportZoom(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setBuiltInZoomControls(false);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setSavePassword(false);
        ws.setGeolocationEnabled(true);
        webView.clearCache(true);//使webview的缓存清空，防止择取缓存文件
        // The web view and its two clients are passed to DroidGap's init, which installs them.
        init(webView, new CordovaWebViewClient(this, webView) {
                },
                new CordovaChromeClient(this, webView) {
                });
    }

    /**
     * Passes the change to DroidGap, which keeps the activity running instead of recreating it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * DroidGap's end is run first; then a line is printed to standard output.
     */
    @Override
    public void endActivity() {
        super.endActivity();
        System.out.println("end");
    }

    /**
     * Returns the login name from the object that checkUser loaded for that type. Any other type
     * returns an empty string.
     */
    public String getLoginName(String usertype){
        String loginName = "";
        if ("1".equals(usertype)){
            return personVo.getLoginname();
        }
        if ("2".equals(usertype)){
            return enterpriseVo.getLoginname();
        }
        if ("3".equals(usertype)){
            return agentVo.getLoginname();
        }
        return loginName;
    }

    /**
     * 核对当前用户（在调用者的线程上执行）：身份证号未变时返回null；否则向服务器取当前登录用户的信息，
     * 其身份证号已是新号时返回该信息，供重新登录。
     */
    public static PersonVo request(String sfzh, String sfzh_old) {
        if (StringUtils.isEqual(sfzh, sfzh_old)) {
            return null;
        }
        // The current user's uid from the settings is sent as getUserInfoByLoginName under
        // "FaceAuthService". sendMsg waits for the reply.
        JsonObject data = new JsonObject();
        data.addProperty("uid", ap.getString(SysCode.SETTING_USER_UID, ""));
        JsonObject mJo = new JsonObject();
        mJo.addProperty("method", "getUserInfoByLoginName");
        mJo.addProperty("data", data.toString());
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("content", CommUtil.jsonPaser("FaceAuthService", mJo.toString()));
        SoapResult result = new KsoapTrans(handler, ap.getString("getFunction"), ap.getString("server"), paramsMap, work).sendMsg();
        // A false flag gives null. Otherwise the reply data is parsed into a PersonVo with Gson.
        PersonVo vo = result.isFlag() ? new Gson().fromJson(result.getData(), PersonVo.class) : null;
        // For example, sfzh "B" and sfzh_old "A": the server's record is returned if it already
        // holds "B", and null is returned if it still holds "A".
        return vo != null && StringUtils.isEqual(sfzh, vo.getSfzh()) ? vo : null;
    }

    /**
     * Submits the material list on a new thread together with the matter's hall and the person's
     * ID number, so a person and sspt must already be loaded. Any message that the submission
     * returns is posted to handler.
     */
    public static void submitWithFile(final JSONArray array){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 执行事项提交
                Message msg1 = SubmitForFile
                        .getInstance(handler, ap.getString("getFunction"),
                                ap.getString("server"))
                        .submitInformation(array, sspt, personVo.getSfzh(),
                                Constants.ACCESSORY_FOR_FILE);
                if (msg1 != null) {
                    handler.sendMessage(msg1);
                }
            }
        }).start();
    }

    /**
     * Shows content in a notice dialog. OK posts 99988, which opens the second-check confirmation
     * on the stored instance.
     */
    public static void tip(Activity activity,String content){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("\u63d0\u793a").setMessage(content)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Message msg = new Message();
                        msg.what = 99988;
                        handler.sendMessage(msg);
                    }
                }).create();
        builder.show();
    }

    /**
     * Posts 999 with a Boolean payload. The handler reads it as "true" or "false", and on true it
     * closes the screen after 2 s.
     */
    public static void sendSubmitResult(boolean flag){
        Message msg = new Message();
        msg.what = 999;
        msg.obj = flag;
        handler.sendMessage(msg);
    }
}
