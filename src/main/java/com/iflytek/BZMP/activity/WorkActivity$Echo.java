/*
 * Routes calls from the Cordova web page to native work by matching the action string, reading
 * positional arguments from the JSONArray. Each branch does one of three things: it starts an
 * activity through an Intent, it posts a code to the static WorkActivity.handler, or it passes the
 * array to WorkSoapService or YZTHttpService, which are built with that same handler and activity.
 * All branches share WorkActivity's static state (work, handler, ap, personVo, userType,
 * enterpriseVo and the HTML path fields), so WorkActivity must fill these before the page calls
 * any action. Only the faceAuth and ssdw branches answer through callbackContext.
 */
package com.iflytek.BZMP.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.dao.ZDDao;
import com.iflytek.BZMP.domain.ZDVo;
import com.iflytek.BZMP.net.service.WorkSoapService;
import com.iflytek.BZMP.net.service.YZTHttpService;
import com.iflytek.BZMP.utils.IssueHtmlCheckUtil;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.toast.BaseToast;

import java.io.File;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova plugin. An action that matches none of the names below does nothing and returns false.
 */
public class WorkActivity$Echo extends CordovaPlugin{

	@Override
	public boolean execute(final String action, final JSONArray param,
			CallbackContext callbackContext) throws JSONException {
		Log.i("echo_plugin", "action ==" + action);
		
		if (action.equals("echo")) {
			/**
			 * 打开文件
			 */
			
			String path = param.getString(0).replaceAll("file://", "");
			File file = new File(path);
			// A missing file returns false, and the callback is never called.
			if (!file.exists()) {
				Log.v("error", "not exists");
				return false;
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				if (path.endsWith(".doc") || path.endsWith(".docx") ||path.endsWith(".DOC") || path.endsWith(".DOCX")) {
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					// Only the Word branch adds CATEGORY_DEFAULT and FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file), "application/msword");
				} else if (path.endsWith(".PDF") || path.endsWith(".pdf")) {
					intent.setDataAndType(Uri.fromFile(file), "application/pdf");
				} else {
					// Any other suffix, for example .xls, is offered to image viewers.
					intent.setDataAndType(Uri.fromFile(file), "image/*");
				}
				// startActivity throws ActivityNotFoundException when no installed app handles the
				// MIME type. That case is turned into a false result.
				try {
					cordova.getActivity().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 没有能打开该文件的应用
					return false;
				}
				return true;
			}
			
		} else if (action.equals("zoom")) {
			/**
			 * 查看图片
			 */
			WorkActivity wa = (WorkActivity) cordova.getActivity();
			// The cast requires the plugin to run inside WorkActivity; any other host activity
			// throws ClassCastException here.
			Intent intent = new Intent(wa,ImageActivity.class);
			intent.putExtra("url", param.getString(0));
			wa.startActivity(intent);
			return true;
		} else if (action.equals("login")){
			BaseToast.showToastNotRepeat(cordova.getActivity(), "您必须先登录才能办理", 1000);
			Intent intent = new Intent(cordova.getActivity(), LoginActivity.class);
			Bundle bundle = new Bundle();
			// The SysCode.WORK_TO_LOGIN extra marks this login request as coming from the work
			// page.
			bundle.putString(SysCode.WORK_TO_LOGIN, "wtl");
			intent.putExtras(bundle);
			cordova.getActivity().startActivity(intent);
		} else if (action.equals("pay")) {
			// 支付
			/**
			 * 传送user_id，ssptsx给PayActivity
			 */
			Intent intent = new Intent(cordova.getActivity(), PayActivity.class);
			// Argument 0 is user_id and argument 1 is ssptsx. A missing index throws
			// JSONException, which leaves execute.
			intent.putExtra("user_id", param.getString(0));
			intent.putExtra("ssptsx", param.getString(1));
			cordova.getActivity().startActivity(intent);
		} else if (action.equals("rxbm")){
			/**
			 * 打开RXBMActivity
			 */
			Intent intent = new Intent(cordova.getActivity(), RXBMActivity.class);
			intent.putExtra("url", param.getString(0));
			cordova.getActivity().startActivity(intent);
		} else if (action.equals("openUrl")) {
			/**
			 * 调用浏览器功能：加载指定网页
			 */
			Intent it = new Intent();
			it.setAction(Intent.ACTION_VIEW);
			// No MIME type is set, so the system chooses a handler from the URI scheme alone.
			it.setData(Uri.parse(param.getString(0)));
			cordova.getActivity().startActivity(it);
		} else if (action.equals("thirdUrl")) {
			/**
			 * 调用第三方链接
			 */
			Intent intent = new Intent(cordova.getActivity(),ThirdUrlActivity.class);
			intent.putExtra("url", param.getString(0));
			cordova.getActivity().startActivity(intent);
		} else if (action.equals("userChangeZjhm")) {
			BaseToast.showToastNotRepeat(cordova.getActivity(), "您必须先完善您的证件号码信息才能办理", 1000);
			Intent intent = new Intent(cordova.getActivity(), UserChangeZjhm.class);
			Bundle bundle = new Bundle();
			bundle.putString(SysCode.WORK_TO_DATA, "WTD");
			intent.putExtras(bundle);
			cordova.getActivity().startActivity(intent);
		} else if (action.equals("authrned")) {
			/**
			 * 跳转到个人或单位的认证界面
			 */
			BaseToast.showToastNotRepeat(cordova.getActivity(), "您必须先认证才能办理", 1000);
			// userType "1" opens personal verification and "2" opens enterprise verification. Any
			// other value only shows the toast. The data comes from WorkActivity.personVo or
			// enterpriseVo.
			if ("1".equals(WorkActivity.userType)) {// 认证个人
				Intent intent = new Intent(cordova.getActivity(), UserAuthenticateActivity.class);
				intent.putExtra(SysCode.WORK_TO_LOGIN, "wtl");
				intent.putExtra("user_authen_state", WorkActivity.personVo.getIsChick());
				// 实名认证时需要设置该人的用户名和身份证号
				intent.putExtra("user_real_name", WorkActivity.personVo.getName());
				intent.putExtra("user_idnumber", WorkActivity.personVo.getSfzh());
				cordova.getActivity().startActivity(intent);
			} else if ("2".equals(WorkActivity.userType)) {// 认证单位
				Intent intent = new Intent(cordova.getActivity(), EnterprtiseAuthenticateActivity.class);
				intent.putExtra(SysCode.WORK_TO_LOGIN, "wtl");
				intent.putExtra("enterprise_name", WorkActivity.enterpriseVo.getName());
				intent.putExtra("enterprise_number", WorkActivity.enterpriseVo.getZjhm());
				intent.putExtra("enterprise_repre", WorkActivity.enterpriseVo.getRepresentative());
				cordova.getActivity().startActivity(intent);
			}
		} else if (action.equals("faceAuth")){
			try {
				// JSONArray.isNull is also true for an index past the end, so a short array gets
				// the defaults "0", "0", "0" and "".
				String isAuthed = param.isNull(0) ? "0" : param.getString(0);
				String authType = param.isNull(1) ? "0" : param.getString(1);
				String version = param.isNull(2) ? "0" : param.getString(2);
				String url = param.isNull(3) ? "" : param.getString(3);
				
				// Only all-digit strings are parsed; "-1" or "2a" become 0. A digit string too
				// long for int throws NumberFormatException, which the outer catch absorbs.
				int authFlag = isAuthed.matches("\\d+") ? Integer.parseInt(isAuthed) : 0;
				int auth = authType.matches("\\d+") ? Integer.parseInt(authType) : 0;
				int versionflag = version.matches("\\d+") ? Integer.parseInt(version) : 0;
				
				// An authType of 0 or less means no face check is required, so the page succeeds
				// at once.
				if (auth <= 0) {
					callbackContext.success();
					return true;
				}
				
				// When not yet verified, personVo is reloaded from personDao using the stored user
				// id. If a face application exists (status 1), the server is asked for auth info;
				// otherwise the apply page opens.
				if (authFlag <= 0) {
					String userIDLogin = WorkActivity.ap.getString(SysCode.SETTING_USER_UID, "");
					WorkActivity.personVo = WorkActivity.personDao.getFirstPerson(userIDLogin);
					if (WorkActivity.personVo.getApplyFaceAuthStatus() == 1) {
						new WorkSoapService(WorkActivity.handler, WorkActivity.work).getUserAuthInfo(
								WorkActivity.personVo.getSfzh(), "2");
					} else {
						WorkActivity.jumpApplyFaceAuthPage(WorkActivity.work, "您的账号未进行过实名认证，请认证");
					}
					return true;
				}
				
				// Example: isAuthed "1" and authType "2" give 1 < 2, so this takes the same path
				// as above but uses the current personVo without reloading it.
				if (authFlag < auth ) {
					if (WorkActivity.personVo.getApplyFaceAuthStatus() == 1) {
						new WorkSoapService(WorkActivity.handler, WorkActivity.work).getUserAuthInfo(
								WorkActivity.personVo.getSfzh(), "2");
					} else {
						WorkActivity.jumpApplyFaceAuthPage(WorkActivity.work, "您的账号未进行过实名认证，请认证");
					}
					return true;
				} else if (authFlag >= auth && versionflag != 0) {
					Message message = new Message();
					message.arg1 = authFlag;
					message.arg2 = auth;
					message.what = 47;
					WorkActivity.handler.sendMessage(message);
				} else {
					// Example: "2", "1", "0" is a sufficient level with version 0, so the page
					// succeeds directly.
					callbackContext.success();
				}
			} catch (Exception e) {
				// Any failure, including a null personVo, is only printed, and the callback is
				// never answered.
				e.printStackTrace();
			}
		} else if (action.equals("ssdw")) {
			/**
			 * 选择返回所属单位
			 */
			String gsbm = param.getString(0);
			// The arguments arrive as gsbm then sspt, but the DAO takes them as sspt then gsbm.
			// The unit's MC name is returned as the success string.
			String sspt = param.getString(1);
			ZDDao zdDao = new ZDDao(cordova.getActivity());
			ZDVo zdVo = zdDao.getZDBySsptAndGsbm(sspt, gsbm);
			callbackContext.success(zdVo.getMC());
		} else if (action.equals("serialize")) {
			/**
			 * 首先判断是否是当前用户，如果不是则提示用户重新登录
			 */
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						//判断是否是当前用户
						String sfzh = param.getString(0);
						String sfzh_old = param.getString(1);
						// A non-null result from WorkActivity.request triggers a re-login: the
						// saved state is cleared first, then the person row is updated, then
						// loginSuccess runs.
						com.iflytek.BZMP.domain.PersonVo personVoEcho = WorkActivity.request(sfzh,sfzh_old);
						if(personVoEcho != null){
							//重新登录
							PersonDao pd = new PersonDao(cordova.getActivity());
							pd.clearSaveState();
							pd.updatePersonStatus(personVoEcho);
							LoginActivity.loginSuccess(personVoEcho, WorkActivity.work);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else if (action.equals("imageurl")) {
			/**
			 * 请求图片地址
			 */
			WorkSoapService workSoapService = new WorkSoapService(WorkActivity.handler, WorkActivity.work);
			// The whole argument array is passed on; the reply arrives through
			// WorkActivity.handler.
			workSoapService.getImageUrl(param);
		} else if (action.equals("form")) {
			/**
			 * 使用表单功能，下载并且读取表单内容
			 */
			WorkActivity.htmlCount = 0;// 下载html重置次数
			// The download counter is reset before any download starts, and argument 1 is kept as
			// the form's objectId.
			WorkActivity.objectId = param.getString(1);
			IssueHtmlCheckUtil ihcu = IssueHtmlCheckUtil.getInstance(cordova.getActivity());
			String downloadUrl = param.getString(0);
			// A '#' joins two pages. For example, a.html#b.html sets the total to 2, stores both
			// paths and downloads only a.html now; b.html waits in lastHtmlPath.
			if (downloadUrl.contains("#")) {
				WorkActivity.sumHtmlCount = 2;
				String[] str = downloadUrl.split("#");
				WorkActivity.firstHtmlPath = str[0];
				WorkActivity.lastHtmlPath = str[1];
				ihcu.downloadFromService(WorkActivity.firstHtmlPath,WorkActivity.handler);
			} else {
				WorkActivity.sumHtmlCount = 1;
				// A single page sets the total to 1 and is stored in normalHtmlPath.
				WorkActivity.normalHtmlPath = param.getString(0);
				ihcu.downloadFromService(WorkActivity.normalHtmlPath,WorkActivity.handler);
			}
		} else if (action.equals("picture")) {
			/**
			 * 拍照功能，保存在本地
			 */
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its photo to the path from imageUtil.getCatchImage. The result
				// returns to the activity's onActivityResult with CAMERA_REQUEST.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(WorkActivity.imageUtil.getCatchImage())));
				cordova.getActivity().startActivityForResult(Intent.createChooser(intent, "请选择一个相机"),WorkActivity.CAMERA_REQUEST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("takePhotoOrChooseFile")) {
			/**
			 * 选择本地图片或 者拍照
			 */
			WorkActivity.handler.sendEmptyMessage(38);
		} else if (action.equals("file")) {
			// 文件浏览功能
			Intent intent = new Intent(WorkActivity.work,FileExplorerActivtiy.class);
			// The chosen file comes back through onActivityResult with FILE_REQUEST.
			WorkActivity.work.startActivityForResult(intent, WorkActivity.FILE_REQUEST);
		} else if (action.equals("netStatus")||action.equals("netStatusNew")) {
			// 检查手机网络状态，当在非wifi下点击下载的时候，做提醒。
			int netStatus = WorkActivity.ap.getNetStaus();
			final String params = param.getString(0);
			if (netStatus == 0) {// 非wifi状态
				AlertDialog.Builder builder = new AlertDialog.Builder(WorkActivity.work);
				builder.setTitle("提示");
				builder.setMessage("你当前处于非wifi状态，是否继续操作？");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,int which) {
						if("1".equals(params)){
							if(action.equals("netStatusNew")){
								WorkActivity.work.sendJavascript("submitTest();");
							}else{
								WorkActivity.work.sendJavascript("netStatus();");
							}
						}else if("0".equals(params)){
							WorkActivity.work.sendJavascript("downloadHtml();");
						}
					}
				});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();// 对话框消失
					}
				});
				builder.create();
				builder.show();
			} else if (netStatus == 1) {// 其他网络状态
				if("1".equals(params)){
					if(action.equals("netStatusNew")){
						WorkActivity.work.sendJavascript("submitTest();");
					}else{
						WorkActivity.work.sendJavascript("netStatus();");
					}
				}else if("0".equals(params)){
					WorkActivity.work.sendJavascript("downloadHtml();");
				}
			}
		} else if (action.equals("sureBack")) {
			// 离开该页面前做判断
			AlertDialog.Builder builder = new AlertDialog.Builder(WorkActivity.work);
			builder.setTitle("提示").setMessage("是否确定离开该页面？").setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							WorkActivity.work.finish();
						}
					}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						}
					}).create();
			builder.show();
		} else if (action.equals("subform")) {
			// 提交表单
			new YZTHttpService(WorkActivity.handler,WorkActivity.work).subform(param, WorkActivity.userType,WorkActivity.personVo);
		} else if (action.equals("subformbase")) {
			// 自定义提交
			// 提交表单
			new YZTHttpService(WorkActivity.handler,WorkActivity.work).subformbase(param, WorkActivity.userType,WorkActivity.personVo);
		}else if (action.equals("subformwithFilebase")){
			// Submission with attachments is handled entirely by the static
			// WorkActivity.submitWithFile.
			WorkActivity.submitWithFile(param);
		}
		else if (action.equals("getFormInfo")) {
			WorkSoapService workSoapService = new WorkSoapService(WorkActivity.handler, WorkActivity.work);
			workSoapService.pageServerinfo(param);
		} else if (action.equals("deleteFile")) {
			new YZTHttpService(WorkActivity.handler, WorkActivity.work).deleteFile(param);
		}else if(action.equals("test")){
			// 不做处理
		}else if (action.equals("uploadImage") || action.equals("uploadFile")) {
			// Both upload actions share one method, and the action name is passed on to tell them
			// apart.
			new YZTHttpService(WorkActivity.handler, WorkActivity.work).uploadOneFile(param, action);
		}else if (action.equals("uploadFileXzsp")) {
			new YZTHttpService(WorkActivity.handler, WorkActivity.work).uploadOneFileXzsp(param, action);
		}else if (action.equals("downloadFile")){
			// The current person's name is passed along, so personVo must be set.
			new WorkSoapService(WorkActivity.handler, WorkActivity.work).downloadFileNew(param, WorkActivity.personVo.getName());
		}
		else if (action.equals("confirmDeleteFile")){
			WorkActivity.handler.sendEmptyMessage(43);
		}else if (action.equals("getFcxx")){
			WorkSoapService wss = new WorkSoapService(WorkActivity.handler, WorkActivity.work);
			wss.pageFcxx(param);
		}else if("takePhotoOrChooseFileYZT".equals(action)){
			// The argument is stored before the message is posted, so the handler sees the new
			// value when it handles code 38.
			WorkActivity.uploadYZTStr = param.getString(0);
			WorkActivity.handler.sendEmptyMessage(38);
		}else if("searchToServer".equals(action)) {
			WorkSoapService workSoapService = new WorkSoapService(WorkActivity.handler, WorkActivity.work);
			workSoapService.searchContentFromHtml(param);
		}else if("userInfo".equals(action)) {
			// 页面取当前用户：回以getPersonVoStr等，再onlineSbHandler
			WorkActivity.handler.sendEmptyMessage(1);
		}
		
		// Every branch without its own return ends here, so its result reaches the caller as
		// false.
		return false;
	}
}
