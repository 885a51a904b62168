/*
 * Dispatches asynchronous results and UI requests to WorkActivity by message code, mostly by
 * calling JavaScript functions on its page through sendJavascript and by reading and writing
 * WorkActivity's static state. A project submission (10) is followed by one materialSubmit request
 * per attachment, and the index and projectGulid fields carry that progress from one message to
 * the next until 22 ends it or the 12345 timeout stops it. Codes 27 and 28 track local HTML form
 * downloads. Codes 33, 42 and 44 fill the shared form list and send it to the page as setFormInfo.
 * Codes 39 and 40 alternate download and upload calls over the filelist entries, working from its
 * end. Codes 46 and 49 handle face and real-name authentication results.
 */
package com.iflytek.BZMP.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.BZMP.dao.MatterDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.DownloadInfo;
import com.iflytek.BZMP.domain.FaceAuthRet;
import com.iflytek.BZMP.domain.FormConfig;
import com.iflytek.BZMP.domain.MatterVo;
import com.iflytek.BZMP.domain.UploadFileResultVo;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.net.service.WorkSoapService;
import com.iflytek.BZMP.net.service.YZTHttpService;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.FileUtil;
import com.iflytek.BZMP.utils.IssueHtmlCheckUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.Utils;
import com.iflytek.android.framework.toast.BaseToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理一些异步事件的返回
 *
 */
final class WorkActivityHandler extends Handler {
    /**
     * Position in WorkActivity.attachInfos of the attachment being submitted; set to 0 by a
     * successful code 10 and raised by one on each successful code 22. The timeout code 12345 sets
     * it to -10000, so a later successful 22 leaves it negative and reports submit_error instead
     * of sending more attachments.
     */
    int index = 0;
    /**
     * Project id returned by the code 10 submission, with double quotes removed; every later
     * materialSubmit request in the same run uses it as projectGuid, and the final isSuccess call
     * receives it.
     */
    String projectGulid = null;

    /**
     * 处理异步消息结果
     */
    @Override
    public void handleMessage(Message msg) {
        // Every SoapResult-based case reads msg.obj without a null check, so the sender must put
        // the result object matching the code in msg.obj; cases 34, 35, 40 and 51 accept a null
        // UploadFileResultVo as failure.
        switch (msg.what) {
            // Sends the logged-in user's data to the page and then calls onlineSbHandler. Code 2
            // does the same without that last call.
            case 1:
                WorkActivity.work.checkUser();
                String myInfoJson = "";
                // userType "1" sends personVo, "2" enterpriseVo and "3" agentVo, each serialized
                // with Gson. A null object is sent as the empty JS string. For any other userType
                // nothing is sent, but code 1 still calls onlineSbHandler.
                if ("1".equals(WorkActivity.userType)) {
                    if (WorkActivity.personVo != null) {
                        Gson gson = new Gson();
                        myInfoJson = gson.toJson(WorkActivity.personVo);
                    }
                    WorkActivity.work.sendJavascript("getPersonVoStr(" + jsString(myInfoJson) + ");");
                } else if ("2".equals(WorkActivity.userType)) {
                    if (WorkActivity.enterpriseVo != null) {
                        Gson gson = new Gson();
                        myInfoJson = gson.toJson(WorkActivity.enterpriseVo);
                    }
                    WorkActivity.work.sendJavascript("getEnterpriseVoStr(" + jsString(myInfoJson) + ");");
                } else if ("3".equals(WorkActivity.userType)) {
                    if (WorkActivity.agentVo != null) {
                        Gson gson = new Gson();
                        myInfoJson = gson.toJson(WorkActivity.agentVo);
                    }
                    WorkActivity.work.sendJavascript("getAgentVoStr(" + jsString(myInfoJson) + ");");
                }
                WorkActivity.work.sendJavascript("onlineSbHandler();");
                break;
            case 2:
                WorkActivity.work.checkUser();
                // myInfoJson is declared in case 1 but shares the switch block's scope, so it can
                // be reused here; it must be reset to "" because no value from a previous message
                // may remain.
                myInfoJson = "";
                if ("1".equals(WorkActivity.userType)) {
                    if (WorkActivity.personVo != null) {
                        Gson gson = new Gson();
                        myInfoJson = gson.toJson(WorkActivity.personVo);
                    }
                    WorkActivity.work.sendJavascript("getPersonVoStr(" + jsString(myInfoJson) + ");");
                } else if ("2".equals(WorkActivity.userType)) {
                    if (WorkActivity.enterpriseVo != null) {
                        Gson gson = new Gson();
                        myInfoJson = gson.toJson(WorkActivity.enterpriseVo);
                    }
                    WorkActivity.work.sendJavascript("getEnterpriseVoStr(" + jsString(myInfoJson) + ");");
                } else if ("3".equals(WorkActivity.userType)) {
                    if (WorkActivity.agentVo != null) {
                        Gson gson = new Gson();
                        myInfoJson = gson.toJson(WorkActivity.agentVo);
                    }
                    WorkActivity.work.sendJavascript("getAgentVoStr(" + jsString(myInfoJson) + ");");
                }
                break;

            // Result of the project submission. On success the attachments are sent one at a time,
            // starting at index 0, and later ones are driven by code 22. On failure the page gets
            // submit_error and the pending timeout is cancelled.
            case 10:
                SoapResult mResult = (SoapResult) msg.obj;

                if (mResult.isFlag()) {
                    index = 0;
                    String resultStr = mResult.getData();// 数据返回

                    // The returned data is a quoted string, so every double quote is stripped; for
                    // example "\"P-42\"" becomes P-42.
                    projectGulid = resultStr.replace("\"", "");
                    // With no attachments the submission is complete here: it is recorded through
                    // isSuccess, the page is told submit_suc, and the timeout is cancelled.
                    if (WorkActivity.attachInfos.size() == 0) {
                        WorkActivity.isSuccess(projectGulid, WorkActivity.sspt);
                        WorkActivity.work.sendJavascript("submit_suc();");
                        // Removing the pending 12345 message stops the timeout toast and executor
                        // shutdown from firing after a submission that has already finished.
                        WorkActivity.handler.removeMessages(12345);
                    } else {
                        // getAttachInfo's result is parsed as a JSON object and extended with
                        // projectGuid, applyerName and dataKind. If parsing or sending throws, the
                        // exception is only logged, so neither submit_suc nor submit_error reaches
                        // the page from this message.
                        String params = WorkActivity.getAttachInfo(
                                WorkActivity.attachInfos.get(index).getUrl(),
                                WorkActivity.attachInfos.get(index).getName());
                        try {
                            Gson gson = new Gson();
                            JsonObject jo = gson.fromJson(params,
                                    JsonObject.class);
                            jo.addProperty("projectGuid", projectGulid);
                            jo.addProperty("applyerName", WorkActivity.work.getLoginName(WorkActivity.userType));
                            jo.addProperty("dataKind", WorkActivity.sspt);
                            Map<String, String> mMap = new HashMap<String, String>();
                            JsonObject mJsonObject = new JsonObject();
                            // The request body is {"method":"materialSubmit","data":"…"}, where
                            // data holds the attachment object serialized as a string, not as a
                            // nested object; it is then passed through CommUtil.jsonPaser under
                            // "User" and sent as the content parameter.
                            mJsonObject.addProperty("method", "materialSubmit");
                            mJsonObject.addProperty("data", jo.toString());
                            String jsonStr = mJsonObject.toString();
                            mMap.put("content",
                                    CommUtil.jsonPaser("User", jsonStr));
                            // The transport gets the shared WorkActivity.handler to report its
                            // result to, and reads its function name and server address from the
                            // ap settings keys getFunction and server.
                            KsoapTrans trans = new KsoapTrans(WorkActivity.handler,
                                    WorkActivity.ap.getString("getFunction"),
                                    WorkActivity.ap.getString("server"), mMap, WorkActivity.work);
                            trans.materialSubmit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    WorkActivity.work.sendJavascript("submit_error();");
                    WorkActivity.handler.removeMessages(12345);
                }

                break;

            // Result of one attachment submission. Example with three attachments: code 10 sends
            // index 0; successful 22 results raise index to 1 and then 2 and send those
            // attachments; the third raises it to 3, which equals the size, so the run is reported
            // as a success.
            case 22:
                System.gc();
                SoapResult result = (SoapResult) msg.obj;
                if (result.isFlag()) {
                    index = index + 1;
                    // The lower bound matters only after a timeout has set index to -10000. Then
                    // this test fails and the else-if below reports submit_error.
                    if (index < WorkActivity.attachInfos.size() && index >= 0) {
                        String params = WorkActivity.getAttachInfo(
                                WorkActivity.attachInfos.get(index).getUrl(),
                                WorkActivity.attachInfos.get(index).getName());
                        try {
                            // 解析成Json对象
                            Gson gson = new Gson();
                            JsonObject jo = gson.fromJson(params,
                                    JsonObject.class);
                            jo.addProperty("projectGuid", projectGulid);
                            jo.addProperty("applyerName", WorkActivity.work.getLoginName(WorkActivity.userType));
                            jo.addProperty("dataKind", WorkActivity.sspt);
                            Map<String, String> mMap = new HashMap<String, String>();
                            JsonObject mJsonObject = new JsonObject();
                            mJsonObject.addProperty("method", "materialSubmit");
                            mJsonObject.addProperty("data", jo.toString());
                            String jsonStr = mJsonObject.toString();
                            mMap.put("content",
                                    CommUtil.jsonPaser("User", jsonStr));
                            KsoapTrans trans = new KsoapTrans(WorkActivity.handler,
                                    WorkActivity.ap.getString("getFunction"),
                                    WorkActivity.ap.getString("server"), mMap, WorkActivity.work);
                            trans.materialSubmit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (index < 0) {
                        WorkActivity.work.sendJavascript("submit_error();");
                    } else {
                        WorkActivity.isSuccess(projectGulid, WorkActivity.sspt);
                        WorkActivity.work.sendJavascript("submit_suc();");
                        WorkActivity.handler.removeMessages(12345);
                    }
                } else {
                    WorkActivity.work.sendJavascript("submit_error();");
                    WorkActivity.handler.removeMessages(12345);
                }
                break;

            // 获取本地html返回
            case 27:
                IssueHtmlCheckUtil mHtmlCheckUtil = IssueHtmlCheckUtil
                        .getInstance(WorkActivity.work);
                WorkActivity.htmlCount = WorkActivity.htmlCount + 1;
                // Example with sumHtmlCount 2: the first message makes htmlCount 1 and requests
                // lastHtmlPath; the second makes it 2 and saves both paths. If htmlCount goes past
                // sumHtmlCount, nothing further happens.
                if (WorkActivity.htmlCount < WorkActivity.sumHtmlCount) {
                    // 获取第二页HTML
                    mHtmlCheckUtil.downloadFromService(WorkActivity.lastHtmlPath, WorkActivity.handler);
                } else if (WorkActivity.htmlCount == WorkActivity.sumHtmlCount) {
                    // 用#号拼装Html路径
                    StringBuffer sb = new StringBuffer();
                    // A two-page form is stored as two local paths joined by "#", first page
                    // first. Any other count stores only the local path of normalHtmlPath. All
                    // paths are put under /iFlytek_BZMP/HTML/bzmp_html/ plus the file name.
                    if (WorkActivity.sumHtmlCount == 2) {
                        String firstPath = mHtmlCheckUtil
                                .getFormFileLocalSavePath("/iFlytek_BZMP/HTML/bzmp_html/"
                                        + FileUtil.getFileName(WorkActivity.firstHtmlPath));
                        String lastPath = mHtmlCheckUtil
                                .getFormFileLocalSavePath("/iFlytek_BZMP/HTML/bzmp_html/"
                                        + FileUtil.getFileName(WorkActivity.lastHtmlPath));
                        sb.append(firstPath).append("#").append(lastPath);
                    } else {
                        String htmlPath = mHtmlCheckUtil
                                .getFormFileLocalSavePath("/iFlytek_BZMP/HTML/bzmp_html/"
                                        + FileUtil
                                                .getFileName(WorkActivity.normalHtmlPath));
                        sb.append(htmlPath);
                    }
                    // The matter for WorkActivity.objectId gets the joined location and is saved
                    // before the page gets downloadSuccess with the same string, so the record and
                    // the page both hold the same paths.
                    MatterDao mMatterDao = new MatterDao(WorkActivity.work);
                    MatterVo mMatterVo = mMatterDao.getMatterById(WorkActivity.objectId);
                    mMatterVo.setHtmlLocation(sb.toString());
                    mMatterDao.saveOrUpdate(mMatterVo);
                    WorkActivity.work.sendJavascript("downloadSuccess(" + jsString(sb.toString())
                            + ");");
                }
                break;
            // 获取本地html返回
            case 28:
                WorkActivity.work.sendJavascript("downloadFail();");
                break;
            // Handles the guide image and text result. The response must be a JSON object with
            // imageurl, guideurl and objectid; a missing member or a bad parse is caught, and the
            // page gets imageUrl_error.
            case 18:
                SoapResult sResult = (SoapResult) msg.obj;
                if (sResult.isFlag()) {
                    String responseStr = sResult.getData();
                    try {
                        // 解析成Json对象
                        Gson gson = new Gson();
                        JsonObject jo = gson.fromJson(responseStr,
                                JsonObject.class);
                        String imgname = jo.get("imageurl").getAsString();
                        String htmlname = jo.get("guideurl").getAsString();
                        String objectid = jo.get("objectid").getAsString();
                        MatterDao mMatterDao = new MatterDao(WorkActivity.work);
                        MatterVo mMatterVo = mMatterDao.getMatterById(objectid);
                        // CRLF line breaks in the guide text are turned into <p> tags, so "a\r\nb"
                        // becomes "a<p>b". The stored copy also gets its double quotes
                        // backslash-escaped.
                        if (htmlname != null && !"".equals(htmlname)) {
                            htmlname = htmlname.replace("\r\n", "<p>");
                        }
                        // guideText is taken before quote escaping because jsString already
                        // escapes for JavaScript; escaping it twice would send literal backslashes
                        // to the page.
                        String guideText = htmlname;
                        if (htmlname != null && !"".equals(htmlname)) {
                            htmlname = htmlname.replace("\"", "\\\"");
                        }
                        mMatterVo.setImageurl(imgname);
                        mMatterVo.setMatterGulide(htmlname);
                        mMatterDao.saveOrUpdate(mMatterVo);
                        WorkActivity.work.sendJavascript("imageUrl_suc(" + jsString(imgname)
                                + "," + jsString(guideText) + ");");

                    } catch (Exception e) {
                        WorkActivity.work.sendJavascript("imageUrl_error()");
                        e.printStackTrace();
                    }
                } else {
                    WorkActivity.work.sendJavascript("imageUrl_error()");
                }
                break;

            // Upload timeout. The toast is always shown, but the executor is shut down and index
            // is poisoned only while isSubmitSuccess is false, so a submission that has already
            // succeeded is left as it is.
            case 12345:
                BaseToast.showToastNotRepeat(WorkActivity.work, "上传超时", 1000);
                if (!WorkActivity.isSubmitSuccess) {
                    WorkActivity.ap.getExecutorService().shutdown();
                    index = -10000;
                }
                break;
            // Fills the form configuration with the user's registered data. The request name in
            // requestInfo picks the form list through getForminfo, and the result is then used to
            // prefill column values. At the end the file and photo status is requested for the
            // column types that need it.
            case 33:

                SoapResult soapResult = (SoapResult) msg.obj;
                boolean isSuccess = soapResult.isFlag();
                String requestInfo = soapResult.getRequestInfo();
                WorkActivity.formlist = WorkActivity.work.getForminfo(requestInfo);
                JSONObject datas;
                List<String> needDownloadPhotoType = new ArrayList<String>();
                if (isSuccess) {
                    String resultStr = soapResult.getData();
                    try {
                        // A response that is not a JSON object leaves datas null. Then no field is
                        // filled and no setMailAddress call is made, but the photo status request
                        // below still runs.
                        datas = new JSONObject(resultStr);
                    } catch (JSONException e) {
                        datas = null;
                        e.printStackTrace();
                    }
                    if (datas != null) {
                        // Only the WF_JZZM request also passes the whole raw response to the page
                        // as family member data.
                        if ("WF_JZZM".equals(requestInfo)) {
                            WorkActivity.work.sendJavascript("setFamliyMemberData(" + jsString(resultStr) + ");");
                        }
                        // 先获取地址
                        String mailAddress = "";
                        // Mail address order: the xjd value from the server, then personVo's
                        // address when xjd is present but empty. For the xjd column, the hjd value
                        // is used when both are empty. When xjd is absent entirely, mailAddress
                        // stays "" and only the hjd fallback can fill the column.
                        if (datas.has("xjd")) {
                            try {
                                mailAddress = datas.getString("xjd");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(mailAddress)) {
                                mailAddress = WorkActivity.personVo.getAddress();
                            }
                        }

                        // Configs with a server column name take the value of the matching
                        // response key when it exists. Configs without one are checked by column
                        // type, and the types whose files must be downloaded are collected for the
                        // status request.
                        for (FormConfig config : WorkActivity.formlist) {
                            if (config != null && !TextUtils.isEmpty(config.getColumnServerName())) {
                                String colunmName = config.getColumnServerName();
                                if (datas.has(colunmName)) {
                                    try {
                                        config.setColumnValues(datas.getString(config
                                                .getColumnServerName()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if ("xjd".equals(colunmName) && TextUtils.isEmpty(config.getColumnValues())) {//获取的服务器地址为空,则用户户口薄上的户籍地替代
                                    if (!TextUtils.isEmpty(mailAddress)) {
                                        config.setColumnValues(mailAddress);
                                    } else {
                                        if (datas.has("hjd")) {
                                            try {
                                                //通过获取服务器的户籍地，给表单默认填充户籍地的数据
                                                mailAddress = datas.getString("hjd");
                                                config.setColumnValues(mailAddress);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (FileUtil.isNeedDownloadFile(config.getColumntype())) {
                                    needDownloadPhotoType.add(config.getColumntype());
                                }
                            }
                        }
                        // The page gets the final mailAddress even when it is empty; when the
                        // registration lookup failed, it gets an empty string literal instead.
                        WorkActivity.work.sendJavascript("setMailAddress(" + jsString(mailAddress) + ");");
                    }
                } else {// 获取用户户口薄信息失败
                    WorkActivity.work.sendJavascript("setMailAddress('');");
                }
                // "照片" is taken out of the status list and noted in hasPhoto so that the photo can
                // be checked separately later. For example ["照片","身份证"] becomes ["身份证"] with
                // hasPhoto true.
                if (WorkActivity.formlist != null) {
                    if (needDownloadPhotoType.contains("照片")) {
                        needDownloadPhotoType.remove("照片");
                        WorkActivity.hasPhoto = true;
                    } else {
                        WorkActivity.hasPhoto = false;
                    }
                    String json = new Gson().toJson(needDownloadPhotoType);
                    Log.i("devlog", "json ==" + json);
                    // The request parameter is built by string concatenation as {"sfzh":"<id
                    // number>","content":[...types]}; content is the Gson JSON array of the
                    // remaining column types.
                    String params = "{\"sfzh\":\"" + WorkActivity.personVo.getSfzh() + "\",\"content\":" + json
                            + "}";
                    new WorkSoapService(WorkActivity.handler, WorkActivity.work).getPhotoStatus(params);
                }
                break;

            case 34:
            // Codes 34 and 35 share one handler: a non-null result means the upload succeeded.
            // isSaveLocalStorage is sent as the quoted text 'true' or 'false', not as a JavaScript
            // boolean.
            case 35: {
                UploadFileResultVo rmv = (UploadFileResultVo) msg.obj;

                if (rmv != null) {
                    // 上传成功，通知h5
                    WorkActivity.work.sendJavascript("uploadOneFileSucc(" + jsString(rmv.getAttachGuid()) + ","
                            + jsString(rmv.getAttachOutId()) + ",'" + rmv.isSaveLocalStorage() + "');");
                } else {
                    WorkActivity.work.sendJavascript("uploadOneFileFail();");
                }

            }
            break;
            case 36: {
                // getData is read before the flag is checked, so the result object must be present
                // even on failure; on success its data is the image passed to getPictureImg.
                SoapResult jo = (SoapResult) msg.obj;
                String dataUrl = jo.getData();
                if (jo.isFlag()) {
                    WorkActivity.work.sendJavascript("getPictureImg(" + jsString(dataUrl) + ");");
                } else {
                    WorkActivity.work.sendJavascript("downloadFileFail();");
                }
            }
            break;
            case 37: {
                // msg.obj must be a Boolean because it is unboxed directly; it selects
                // deleteFileSucc or deleteFileFail.
                boolean rmv = (boolean) msg.obj;
                if (rmv) {
                    WorkActivity.work.sendJavascript("deleteFileSucc();");
                } else {
                    WorkActivity.work.sendJavascript("deleteFileFail();");
                }
            }
            break;


            case 38: {

                // Item positions matter: 0 opens the camera, 1 opens the file browser, and 2
                // (cancel) matches neither branch, so tapping it only closes the list.
                String[] mAry = new String[]{"拍照", "选择手机本地文件", "取消"};
                AlertDialog.Builder dialog = new AlertDialog.Builder(WorkActivity.work);
                dialog.setItems(mAry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 拍照、选择文件：同页面的picture、file，结果回到WorkActivity.onActivityResult
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera is told to write its picture to imageUtil's cache image
                            // file, and that file is what the CAMERA_REQUEST result handling can
                            // read.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(WorkActivity.imageUtil.getCatchImage())));
                            WorkActivity.work.startActivityForResult(Intent.createChooser(intent, "请选择一个相机"), WorkActivity.CAMERA_REQUEST);
                        } else if (which == 1) {
                            WorkActivity.work.startActivityForResult(new Intent(WorkActivity.work, FileExplorerActivtiy.class), WorkActivity.FILE_REQUEST);
                        }
                    }
                });
                dialog.create().show();

            }
            break;
            // Download result for the file at the end of filelist. On success the page is
            // refreshed with the file and the same file is uploaded with wfcode and uuid; on
            // failure the submit result is reported as false.
            case 39: {
                SoapResult rs = (SoapResult) msg.obj;
                String dataUrl = rs.getData();
                if (rs.isFlag()) {
                    int flen = WorkActivity.filelist.size();
                    // filelist is processed from its end, so the last entry is always the file
                    // that was just downloaded.
                    DownloadInfo fi = WorkActivity.filelist.get(flen - 1);
                    WorkActivity.work.sendJavascript("downloadRefresh(" + jsString(dataUrl) + "," + jsString(fi.getFileName()) + ");");

                    new YZTHttpService(WorkActivity.handler, WorkActivity.work).uploadOneFileMutil(WorkActivity.wfcode, dataUrl, fi.getFileName(), WorkActivity.uuid);
                } else {
                    WorkActivity.sendSubmitResult(false);
                }
            }
            break;
            // Upload result in the download and upload chain. Each success drops the finished last
            // entry and downloads the new last one. Example with three entries: len 3 removes
            // index 2 and downloads index 1's file type.
            case 40: {
                UploadFileResultVo rmv = (UploadFileResultVo) msg.obj;
                if (rmv != null) {
                    //处理上传文件结果
                    WorkActivity.work.sendJavascript("uploadandDownloadSucc(" + jsString(rmv.getUuid()) + "," + jsString(rmv.getId()) + ");");
                    int len = WorkActivity.filelist.size();
                    // When one or zero entries remain, the chain is finished and true is reported
                    // on the executor, off this handler's thread, without removing the last entry.
                    if (len > 1) {
                        WorkActivity.filelist.remove(len - 1);
                        DownloadInfo di = WorkActivity.filelist.get(len - 2);
                        new WorkSoapService(WorkActivity.handler, WorkActivity.work).downloadFileNew(WorkActivity.sfz, di.getFileType(), WorkActivity.personVo.getName());
                    } else {
                        WorkActivity.ap.getExecutorService().submit(new Runnable() {
                            @Override
                            public void run() {
                                WorkActivity.sendSubmitResult(true);
                            }
                        });

                    }

                } else {
                    // A failed upload ends the chain at once: the page is told and false is
                    // reported, and the remaining filelist entries are left in place.
                    WorkActivity.work.sendJavascript("uploadandDownloadFail();");
                    WorkActivity.sendSubmitResult(false);
                }
            }
            break;
            // File status result. The response's data member is turned back into JSON text and
            // parsed again; each config whose column type maps to "1" is marked "1". Parse errors
            // are only logged.
            case 42: {
                SoapResult sr = (SoapResult) msg.obj;

                if (sr.isFlag()) {
                    String data = sr.getData();
                    Gson gson = new Gson();
                    try {
                        data = gson.fromJson(data, JsonObject.class).get("data").toString();
                        Log.i("devlog", "photo exists ==" + data);
                        JsonObject json = gson.fromJson(data, JsonObject.class);
                        if (json != null) {
                            for (FormConfig fc : WorkActivity.formlist) {
                                if (json.has(fc.getColumntype()) && "1".equals(json.get(fc.getColumntype()).getAsString())) {
                                    fc.setColumnValues("1");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Success and failure continue the same way: if a photo column was noted by
                    // code 33, its status is queried next; otherwise the form list is sent to the
                    // page now.
                    if (WorkActivity.hasPhoto) {
                        new WorkSoapService(WorkActivity.handler, WorkActivity.work).getZhaopianExist(WorkActivity.personVo.getSfzh(), "照片");
                    } else {
                        String json = new Gson().toJson(WorkActivity.formlist);
                        Log.d("devlog", "FILE_EXISTS sucess..... json == " + json);
                        WorkActivity.work.sendJavascript("setFormInfo(" + jsString(json) + ");");
                    }
                }else{
                    if (WorkActivity.hasPhoto) {
                        new WorkSoapService(WorkActivity.handler, WorkActivity.work).getZhaopianExist(WorkActivity.personVo.getSfzh(), "照片");
                    } else {
                        String json = new Gson().toJson(WorkActivity.formlist);
                        Log.d("devlog", "FILE_EXISTS failed.... json == " + json);
                        WorkActivity.work.sendJavascript("setFormInfo(" + jsString(json) + ");");
                    }
                }
            }
            break;
            // Asks for confirmation before deleting a licence. Only the confirm button calls the
            // page's deleteFile; cancel just closes the dialog.
            case 43: {
                AlertDialog.Builder dialog = new AlertDialog.Builder(WorkActivity.work);
                dialog.setTitle("提示")
                        .setMessage("是否确定要删除该证照？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WorkActivity.work.sendJavascript("deleteFile();");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
            break;
            // Photo status result. On success only the first config with column type 照片 is marked
            // "1", and the form list is sent to the page whether or not the query succeeded.
            case 44: {
                SoapResult sr = (SoapResult) msg.obj;
                if (sr.isFlag()) {
                    // 只标记第一项照片
                    for (FormConfig fc : WorkActivity.formlist) {
                        if ("照片".equals(fc.getColumntype())) {
                            fc.setColumnValues("1");
                            break;
                        }
                    }
                }
                String json = new Gson().toJson(WorkActivity.formlist);
                Log.d("devlog", "getForminfo GET_PHOTO_EXIST..... json == " + json);
                WorkActivity.work.sendJavascript("setFormInfo(" + jsString(json) + ");");
            }
            break;
            // Property information result: the data is passed as a string to reFreshFcxx on
            // success, and getFcxxFail is called otherwise.
            case 45: {
                SoapResult soapResult2 = (SoapResult) msg.obj;
                if (soapResult2.isFlag()) {
                    String rs = soapResult2.getData();
                    WorkActivity.work.sendJavascript("reFreshFcxx(" + jsString(rs) + ");");
                } else {
                    WorkActivity.work.sendJavascript("getFcxxFail();");
                }
            }
            break;
            case 47:
                WorkActivity.work.ecrzToFace();
                break;
            // Face comparison result. The progress dialog is closed first. The data must be JSON
            // object text, and only an AuthResult of true counts as success.
            case 46:
                boolean isFaceSuccess = false;
                if (WorkActivity.myProgressDialog != null) {
                    WorkActivity.myProgressDialog.dismiss();
                    WorkActivity.myProgressDialog = null;
                }
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                SoapResult sr = (SoapResult) msg.obj;
                JsonObject userLogon = parser.parse(sr.getData()).getAsJsonObject();
                if (userLogon != null && userLogon.has("AuthResult")) {
                    isFaceSuccess = userLogon.get("AuthResult").getAsBoolean();
                }
                if (isFaceSuccess) {
                    gson.toJson(WorkActivity.mMatterStr);
                    WorkActivity.work.sendJavascript("faceAuthContinue();");

                    // 需要上传照片
                    new WorkSoapService(WorkActivity.handler, WorkActivity.work).uploadHeadPhoto(WorkActivity.personVo.getSfzh(), "1", Utils.storageFolder + "image0.jpg");
                } else {
                    // 人脸验证失败后的操作
                    BaseToast.showToastNotRepeat(WorkActivity.work, "对不起，认证失败", 2000);
                    new WorkSoapService(WorkActivity.handler, WorkActivity.work).uploadHeadPhoto(WorkActivity.personVo.getSfzh(), "0", Utils.storageFolder + "image0.jpg");
                }

                break;
            // Real-name authentication status. Status 0 shows a tip, 1 upgrades the stored person
            // and resumes with deal(), and 2 or 4 send the user to re-apply. A failed lookup or
            // unparsable data also sends the user to re-apply. Any other status value does
            // nothing.
            case 49: {
                boolean needAuth = false;
                String errMsgStr = "";
                FaceAuthRet ret = (FaceAuthRet) msg.obj;
                String data = ret.getData();
                if (ret.isReturnFlag() && !TextUtils.isEmpty(data)) {
                    try {
                        JSONObject statusJson = new JSONObject(data);
                        if (!statusJson.isNull("status")) {
                            String status = statusJson.getString("status");
                            // type is read with getString, so a response with status but no type
                            // throws and is treated as unauthenticated by the catch below.
                            String type = statusJson.getString("type");
                            if ("0".equals(status)) {//审核中
                                WorkActivity.tip(WorkActivity.work, "您的实名认证正在审核中，请稍等片刻");
                                return;
                            } else if ("1".equals(status)) {//认证成功
                                // 修改认证等级  0要改为3，1保持不动
                                WorkActivity.personVo.setApplyFaceAuthStatus(0);
                                // The auth level is "3" by default and "1" only when type is "1";
                                // the person is saved before the page is told to continue.
                                String authlevel = "3";
                                if ("1".equals(type)) {//视频认证
                                    authlevel = "1";
                                }
                                WorkActivity.personVo.setAuthLevel(authlevel);
                                new PersonDao(WorkActivity.work).saveOrUpdatePerson(WorkActivity.personVo);
                                BaseToast.showToastNotRepeat(WorkActivity.work, "恭喜您，您上次提交的申请视频认证已成功，您可以顺利办事了", 5000);
                                // 成功，开启继续办事流程
                                WorkActivity.work.sendJavascript("deal();");
                                // Returning here, and in status 0, skips the needAuth handling and
                                // also the super.handleMessage call at the end of this method.
                                return;
                            } else if ("2".equals(status)) {//认证失败
                                needAuth = true;
                                errMsgStr = "您的实名认证已失败，请重新认证";
                            } else if ("4".equals(status)) {//认证过期
                                needAuth = true;
                                errMsgStr = "您的实名认证已过期，请重新认证";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        needAuth = true;
                        errMsgStr = "您的账号未进行过实名认证，请认证";
                    }
                } else {
                    needAuth = true;
                    errMsgStr = "您的账号未进行过实名认证，请认证";
                }
                // applyFaceAuthStatus is reset to 0 and saved before the user is sent to the
                // application page with the reason chosen above.
                if (needAuth) {
                    WorkActivity.personVo.setApplyFaceAuthStatus(0);
                    new PersonDao(WorkActivity.work).saveOrUpdatePerson(WorkActivity.personVo);
                    WorkActivity.jumpApplyFaceAuthPage(WorkActivity.work, errMsgStr);
                }
            }
            break;
            // Upload result for a single file. The dialog is closed and uploadYZTStr is cleared on
            // both outcomes. On success id, filePath and name are sent as a JSON object literal,
            // not as a quoted string like the other callbacks.
            case 51: {
                if (WorkActivity.myProgressDialog != null) {
                    WorkActivity.myProgressDialog.dismiss();
                    WorkActivity.myProgressDialog = null;
                }
                WorkActivity.uploadYZTStr = "";
                UploadFileResultVo rmv = (UploadFileResultVo) msg.obj;
                if (rmv != null) {
                    JSONObject fileJson = new JSONObject();
                    try {
                        fileJson.put("id", rmv.getId());
                        fileJson.put("filePath", rmv.getUrl());
                        fileJson.put("name", rmv.getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WorkActivity.work.sendJavascript("onSuccess(" + fileJson + ");");
                } else {
                    WorkActivity.work.sendJavascript("onFail('上传失败！');");
                }
            }
            break;
            // Only logs the result data; the page is not told anything.
            case 64:
                Log.d("WorkActivity", "data : " + ((SoapResult) msg.obj).getData());
                break;
            // msg.obj must be a Boolean; true reports submit_suc and false submit_error to the
            // page.
            case 999:
                if ((Boolean) msg.obj) {
                    WorkActivity.work.sendJavascript("submit_suc();");
                } else {
                    WorkActivity.work.sendJavascript("submit_error();");
                }
                break;

            default:
                break;
        }
        // Reached after every case except the early returns in code 49; Handler's own
        // handleMessage does nothing.
        super.handleMessage(msg);
    }

    /**
     * 将值转换为JavaScript字符串字面量
     */
    private static String jsString(Object value) {
        // Turns any value into a quoted, escaped JavaScript string, so page text cannot break the
        // call syntax; for example a value He said "hi" is sent as "He said \"hi\"". A null value
        // becomes the string "null", not a JavaScript null.
        return JSONObject.quote(String.valueOf(value));
    }
}
