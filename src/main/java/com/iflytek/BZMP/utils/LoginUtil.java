/*
 * Drives a user login against a web service and caches the returned profile on the device. login
 * checks the input, builds a nested JSON request and hands it to KsoapTrans together with this
 * object's Handler. Replies come back through handleMessage, which routes them by message code to
 * one of three result handlers. Each handler picks a DAO by user type, replaces the cached record
 * for that login name, writes the uid and type into application settings and reports through
 * LoginListener. The static localName is set only by login and is read by the handlers to fill the
 * account keys, so login is expected to run before them.
 */
package com.iflytek.BZMP.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.AgentDao;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.AgentVo;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.model.UserInfoDto;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.net.service.WorkSoapService;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于封装登陆处理
 */
public class LoginUtil implements Handler.Callback {
    private String TAG = "LoginUtil";
    private Context context;
    private String loginName;//登录名
    private String password;
    private String userType;//登陆用户的用户类型
    private LoginListener listener;
    /**
     * Static, so it is shared by every LoginUtil instance; the last name passed to login is what
     * the result handlers store under the per-type account keys.
     */
    public static String localName;
    private MPApplication application;
    private PersonDao personDao;
    private EnterpriseDao enterpriseDao;
    private AgentDao agentDao;
    /**
     * Built with this object as its callback, so replies posted by KsoapTrans and WorkSoapService
     * reach handleMessage on the thread that created this object.
     */
    private Handler handler;


    /**
     * The context's application context is cast to MPApplication, so any other Application type
     * throws ClassCastException here.
     */
    public LoginUtil(Context context, LoginListener listener) {
        this.context = context;
        this.listener = listener;
        handler = new Handler(this);
        application=(MPApplication)context.getApplicationContext();
        personDao=new PersonDao(context);
        enterpriseDao=new EnterpriseDao(context);
        agentDao=new AgentDao(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                loginResult((SoapResult) msg.obj);
                break;
            case 65:
                loginResultFace((SoapResult) msg.obj);
                break;
            case 90:
                loginResultFaceRegister((UserInfoDto) msg.obj);
                break;

        }
        return false;
    }
    /**
     * A blank name or password reports "000002" at once and sends nothing; the type is not
     * checked. A valid call returns before the reply arrives, and the outcome comes later through
     * handleMessage.
     */
    public void login(String userName, String pwd, String type) {
        if (StringUtils.isBlank(userName)) {
            listener.isSuccess(false, "000002", "无效的参数");
            return;
        } else if (StringUtils.isBlank(pwd)) {
            listener.isSuccess(false, "000002", "无效的参数");
            return;
        }
        this.loginName = userName;
        localName = userName;
        this.password = pwd;
        this.userType = type;
        // The credentials object is serialized to a string and placed under "data", so the server
        // receives JSON text inside JSON, e.g.
        // {"method":"getUserFromWeb","data":"{\"UserName\":\"a\",...}"}, which CommUtil.jsonPaser
        // then wraps with the tag "User".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserName", loginName);
        jsonObject.addProperty("UserType", userType);
        jsonObject.addProperty("Password", password);
        Map<String, String> params = new HashMap<String, String>();
        JsonObject json = new JsonObject();
        json.addProperty("method", "getUserFromWeb");
        json.addProperty("data", jsonObject.toString());
        params.put("content", CommUtil.jsonPaser("User", json.toString()));
        KsoapTrans trans = new KsoapTrans(handler, application.getString("getFunction"),application.getString("server"), params, context);
        trans.getPersonByWeb();
    }

    /**
     * Expects data to be a JSON object with "UserType" and "UserData". If either key is missing,
     * or the data does not parse, the exception is caught and "00006" is reported. A type other
     * than "1", "2" or "3" writes no DAO record and still reports success, with an empty uid.
     */
    public void loginResult(SoapResult result) {
        boolean flag = result.isFlag();
        String data = result.getData();
        if (flag) {//查询成功，缓存数据
            try {
                Gson gson=new Gson();
                JsonObject resultObject = gson.fromJson(result.getData(), JsonObject.class);
                Log.d("TAG_LOIGIN", "resultObject:"+result.toString());
                String userType = resultObject.get("UserType").getAsString();
                Log.d("TAG_LOIGIN", "userType:"+userType);
                // UserData is taken back as raw JSON text, so it can be parsed again into the
                // type-specific VO.
                String user = resultObject.get("UserData").toString();
                Log.d("TAG_LOGIN", "user:"+user);
                String uid="";
                if("1".equals(userType)){
                    PersonVo vo=gson.fromJson(user,PersonVo.class);
                    uid=vo.getLoginname();
                    // The server id is cleared and the row for this login name is deleted before
                    // the save, so the cached copy is replaced by the fresh one.
                    vo.setId(null);
                    personDao.deletePersonByName(uid);
                    personDao.saveOrUpdatePerson(vo);
                    application.setString(SysCode.PERSONAL_ACCOUNT,localName);
                }else if("2".equals(userType)){
                    EnterpriseVo vo=gson.fromJson(user,EnterpriseVo.class);
                    uid=vo.getLoginname();
                    vo.setId(null);
                    enterpriseDao.deletePersonByName(uid);
                    enterpriseDao.saveOrUpdateEnterpriseVo(vo);
                    application.setString(SysCode.ENTERPRISE_ACCOUNT,localName);
                }else if ("3".equals(userType)){
                    AgentVo vo=gson.fromJson(user,AgentVo.class);
                    uid=vo.getLoginname();
                    vo.setId(null);
                    agentDao.deletePersonByName(uid);
                    agentDao.saveOrUpdateAgent(vo);
                    // Only the agent type is also kept in memory on the application object.
                    application.aVo = vo;
                    application.setString(SysCode.AGENT_ACCOUNT,localName);
                }
                application.setString(SysCode.SETTING_USER_UID, uid);
                application.setString(SysCode.SETTING_USER_TYPE, userType);
                Log.d(TAG,"用户类型："+userType+";登录名："+uid);
                listener.isSuccess(true, "","");
            } catch (Exception e) {
                Log.d(TAG, "data:" + data);
                e.printStackTrace();
                listener.isSuccess(false, "00006", "登录失败");
            }
        } else {//查询失败
            // Surrounding double quotes are stripped, so an error code sent as "\"E1\"" reaches
            // the listener as E1.
            String code = result.getErrorCode().replace("\"", "");
            String msg = result.getErrorName().replace("\"", "");
            listener.isSuccess(false, code, msg);
        }
    }

    /**
     * Parses the reply the same way as loginResult, but it caches only type "1". For that type it
     * then uploads the image file image0.jpg from Utils.storageFolder under the VO's sfzh value;
     * the upload's reply comes back on the same handler. Any other type still reports success,
     * with an empty uid.
     */
    public void loginResultFace(SoapResult result) {
        boolean flag = result.isFlag();
        String data = result.getData();
        if (flag) {//查询成功，缓存数据
            try {
                Gson gson=new Gson();
                JsonObject resultObject = gson.fromJson(result.getData(), JsonObject.class);
                String userType = resultObject.get("UserType").getAsString();
                Log.d("TAG", "userType:"+userType);
                String user = resultObject.get("UserData").toString();
                Log.d("TAG", "user:"+user);
                String uid="";
                if("1".equals(userType)){
                    PersonVo vo=gson.fromJson(user,PersonVo.class);
                    uid=vo.getLoginname();
                    vo.setId(null);
                    personDao.deletePersonByName(uid);
                    personDao.saveOrUpdatePerson(vo);
                    application.setString(SysCode.PERSONAL_ACCOUNT,localName);
                    WorkSoapService workSoapService=new WorkSoapService(handler,context);
                    workSoapService.uploadHeadPhoto(vo.getSfzh(),"1", Utils.storageFolder+"image0.jpg");
                }
                application.setString(SysCode.SETTING_USER_UID, uid);
                application.setString(SysCode.SETTING_USER_TYPE, userType);
                Log.d(TAG,"用户类型："+userType+";登录名："+uid);
                listener.isSuccess(true, "","");
            } catch (Exception e) {
                Log.d(TAG, "data:" + data);
                e.printStackTrace();
                listener.isSuccess(false, "00006", "登录失败");
            }
        } else {//查询失败
            String code = result.getErrorCode().replace("\"", "");
            String msg = result.getErrorName().replace("\"", "");
            listener.isSuccess(false, code, msg);
        }
    }

    /**
     * Works from a UserInfoDto that is already built, with no JSON parsing. It overwrites the
     * loginName field for type "1". For any other type, loginName keeps whatever an earlier login
     * call left in it.
     */
    public void loginResultFaceRegister(UserInfoDto dto) {
        try {
                String userType =dto.getUserType();
                if("1".equals(userType)){
                    PersonVo vo=new PersonVo(dto);
                    loginName=vo.getLoginname();
                    vo.setId(null);
                    personDao.deletePersonByName(loginName);
                    personDao.saveOrUpdatePerson(vo);
                    application.setString(SysCode.PERSONAL_ACCOUNT,localName);
                    WorkSoapService workSoapService=new WorkSoapService(handler,context);
                    workSoapService.uploadHeadPhoto(vo.getSfzh(),"1", Utils.storageFolder+"image0.jpg");
                }
                application.setString(SysCode.SETTING_USER_UID, loginName);
                application.setString(SysCode.SETTING_USER_TYPE, userType);
                Log.d(TAG,"用户类型："+userType+";登录名："+loginName);
                listener.isSuccess(true, "","");
        } catch (Exception e) {
            Log.d(TAG, "data:16842798");
            e.printStackTrace();
            listener.isSuccess(false, "00006", "登录失败");
        }
    }

    /**
     * Checks the password on the device rather than on the server: the stored password from the
     * reply is compared with MD5Util.encode of the password kept by the last login call, and the
     * branch taken depends on userType from that call. Outcomes are shown as toasts and the
     * listener is not called. Exceptions are only logged.
     */
    public void saveUser(SoapResult result) {
        boolean flag = result.isFlag();
        String data = result.getData();
        String msg = result.getErrorName();
        if (flag) {//查询成功，进行本地比对并缓存数据
            try {
                Gson gson=new Gson();
                if ("1".equals(userType)) {
                    PersonVo vo = gson.fromJson(result.getData(), PersonVo.class);
                    // For type "1", a blank phone counts as "user does not exist"; for types "2"
                    // and "3", a blank login name counts instead.
                    if(StringUtils.isBlank(vo.getPhone())){
                        BaseToast.showToastNotRepeat(context, "用户不存在", 1000);
                        return;
                    }else{
                        String userPwd=vo.getPassword();
                        String newPwd=MD5Util.encode(password);
                        if(StringUtils.isBlank(userPwd)||!userPwd.equals(newPwd)){
                            BaseToast.showToastNotRepeat(context, "密码错误", 1000);
                            return;
                        }else{
                            BaseToast.showToastNotRepeat(context, "登录成功", 1000);
                            vo.setId(null);
                            personDao.deletePersonByName(vo.getLoginname());
                            personDao.saveOrUpdatePerson(vo);
                            application.setString(SysCode.SETTING_USER_UID, vo.getLoginname());
                            application.setString(SysCode.SETTING_USER_TYPE, userType);
                        }
                    }
                }else if ("2".equals(userType)){
                    EnterpriseVo vo = gson.fromJson(result.getData(), EnterpriseVo.class);
                    if(StringUtils.isBlank(vo.getLoginname())){
                        BaseToast.showToastNotRepeat(context, "用户不存在", 1000);
                        return;
                    }else{
                        String userPwd=vo.getPassword();
                        String newPwd=MD5Util.encode(password);
                        if(StringUtils.isBlank(userPwd)||!userPwd.equals(newPwd)){
                            BaseToast.showToastNotRepeat(context, "密码错误", 1000);
                            return;
                        }else{
                            BaseToast.showToastNotRepeat(context, "登录成功", 1000);
                            vo.setId(null);
                            enterpriseDao.deletePersonByName(vo.getLoginname());
                            enterpriseDao.saveOrUpdateEnterpriseVo(vo);
                            application.setString(SysCode.SETTING_USER_UID, vo.getLoginname());
                            application.setString(SysCode.SETTING_USER_TYPE, userType);
                        }
                    }
                }else if ("3".equals(userType)){
                    AgentVo vo = gson.fromJson(result.getData(), AgentVo.class);
                    if(StringUtils.isBlank(vo.getLoginname())){
                        BaseToast.showToastNotRepeat(context, "用户不存在", 1000);
                        return;
                    }else{
                        String userPwd=vo.getPassword();
                        String newPwd=MD5Util.encode(password);
                        if(StringUtils.isBlank(userPwd)||!userPwd.equals(newPwd)){
                            BaseToast.showToastNotRepeat(context, "密码错误", 1000);
                            return;
                        }else{
                            BaseToast.showToastNotRepeat(context, "登录成功", 1000);
                            vo.setId(null);
                            agentDao.deletePersonByName(vo.getLoginname());
                            agentDao.saveOrUpdateAgent(vo);
                            application.setString(SysCode.SETTING_USER_UID, vo.getLoginname());
                            application.setString(SysCode.SETTING_USER_TYPE, userType);
                        }
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "data:" + data);
                e.printStackTrace();
            }
        } else {
            BaseToast.showToastNotRepeat(context, "登录失败", 1000);
            Log.d(TAG, "errorName:" + msg);
        }
    }

    /**
     * On success, code and msg are empty. On failure, code is "000002" for a blank argument,
     * "00006" for an unreadable reply, or otherwise the server's own error code.
     */
    public interface LoginListener {
        public void isSuccess(boolean result, String code, String msg);
    }
}
