/*
 * Shows and edits the signed-in user's profile. It reads the stored UID and account type, loads
 * the matching person, enterprise or agent record, and fills in the masked phone and ID, name,
 * address, authentication state and a round avatar. The type values "1", "2" and "3" choose which
 * value object is used, and most handlers branch on that same type field, which loadUserInfo sets.
 * Changing the avatar runs the camera or album, then CropImageActivity, then an upload through
 * KsoapTrans whose reply reaches handleMessage as what 14. The face-authentication status query
 * goes through WorkSoapService and comes back as what 49, and the dialog listener classes read the
 * static isFromLogin and authType fields.
 */
package com.iflytek.BZMP.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.customview.QuitAccountPopupWindow;
import com.iflytek.BZMP.customview.SelectPicPopupWindow;
import com.iflytek.BZMP.dao.AgentDao;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.AgentVo;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.domain.FaceAuthRet;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.net.service.WorkSoapService;
import com.iflytek.BZMP.utils.DensityUtil;
import com.iflytek.BZMP.utils.FileUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback, so replies that network helpers post to handler are processed
 * in handleMessage on the thread that created the handler in onCreate.
 */
public class UserDataActivity extends BaseActivity implements Handler.Callback {
    private static final String TAG = "UserDataActivity";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the four
     * values must stay distinct or results would be routed to the wrong case.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_ALBUM = 2;
    private static final int REQUEST_CODE_HANDLEBACK = 3;
    private static final int PASS_RESET_OK = 4;
    /**
     * Goes through DensityUtil.dip2px before reaching RoundedBitmapDisplayer, so the corner radius
     * is 40 dp converted to pixels for the screen, not 40 raw pixels.
     */
    private static final int CORNER_RADIUS_PIXELS = 40;
    /**
     * Extra keys that carry the crop output path and the source image path to CropImageActivity;
     * the crop result is read back under the literal "imagePath", which is the same string as
     * IMAGE_PATH.
     */
    private static final String CROP_IMAGE_SAVE_PATH = "CropImageSavePath";
    private static final String IMAGE_PATH = "imagePath";
    /**
     * Fixed file the camera is told to write to through EXTRA_OUTPUT; takePictureResult hands this
     * path, not the returned Intent, to the crop step.
     */
    static final String CAMERA_IMAGE_SAVE_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/SmartBoZhou/userHead.jpg";
    /**
     * Fields whose annotation names onClick are the clickable rows; this row and
     * person_dataLayout3 have no case in onClick, so taps on them fall to default and do nothing.
     */
    @ViewInject(id = R.id.relative_userdata_account, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout accountLayout;
    @ViewInject(id = R.id.txt_userdata_account)
    private TextView txtAccount;
    /**
     * Hidden once a login name is shown, marking the account row as not editable.
     */
    @ViewInject(id = R.id.img_userdata_account_arrow)
    private ImageView imgAccountArrow;
    @ViewInject(id = R.id.relative_userdata_reset_password, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout changePasswordLayout;// 修改密码
    @ViewInject(id = R.id.relative_userdata_change_phonenumber, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout phoneNumberLayout;//修改手机号码
    @ViewInject(id = R.id.txt_userdata_change_phonenumber)
    private TextView txtPhoneNumber;
    @ViewInject(id = R.id.img_userdata_head, listenerName = "onClick", methodName = "onClick")
    private ImageView imgHead;// 用户头像
    @ViewInject(id = R.id.relative_userdata_name, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout nameLayout;// 姓名
    @ViewInject(id = R.id.txt_userdata_name)
    private TextView txtName;
    @ViewInject(id = R.id.relative_userdata_ID_Number, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout IDNumberLayout;// 身份证号码
    @ViewInject(id = R.id.txt_userdata_ID_Number)
    private TextView txtIDCardNumber;
    @ViewInject(id = R.id.btn_userdata_quit, listenerName = "onClick", methodName = "onClick")
    private Button btnQuit; // 退出当前账户
    @ViewInject(id = R.id.img_userdata_back, listenerName = "onClick", methodName = "onClick")
    private ImageView imgBack;// 返回键
    @ViewInject(id = R.id.relative_userdata_authen, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout authenedLayout; //实名认证
    @ViewInject(id = R.id.txt_userdata_authen)
    private TextView txtAuthened;
    @ViewInject(id = R.id.img_userdata_authen_arrow)
    private ImageView imgAuthenArrow;
    @ViewInject(id = R.id.relative_userdata_address, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout addressLayout;
    @ViewInject(id = R.id.txt_userdata_address)
    private TextView txtAddress;
    /**
     * Overlay shown while an avatar upload runs; handleMessage hides it and stops the spinning
     * image when the what-14 reply arrives.
     */
    @ViewInject(id = R.id.relative_userdata_loading)
    private RelativeLayout relativeLading;// 上传文件加载框
    @ViewInject(id = R.id.img_userdata_loading)
    private ImageView imageLoading;// 加载中的图片
    //------------个人信息
    @ViewInject(id = R.id.person_dataLayout3, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout dataLayout3;
    /**
     * Created anew on each avatar tap. onResume dismisses it if it is showing, and the camera and
     * album result cases dismiss it without a null check.
     */
    private SelectPicPopupWindow headPopupWindow;
    private Context context = this;
    /**
     * Application object whose getString and setString hold the stored UID, type, server address
     * and send function; it is package-private so AuthResultDialogListener can clear the login.
     */
    MPApplication ap;
    private ImageLoader imageLoader;
    /**
     * Cropped avatar path kept from the start of the upload until the what-14 reply, where it is
     * displayed if the upload succeeded.
     */
    private String userImage;//用户头像路径
    private Handler handler;
    /**
     * Passed to every KsoapTrans created here; nothing in this class writes to it.
     */
    Map<String, String> map = new HashMap<String, String>();
    private PersonDao personDao;
    private EnterpriseDao enterpriseDao;
    private AgentDao agentDao;
    /**
     * loadUserInfo fills only the value object that matches type; the other two keep their earlier
     * values, null on a fresh page.
     */
    private PersonVo personVo = null;
    private EnterpriseVo enterpriseVo = null;
    private AgentVo agentVo = null;
    /**
     * Reloaded from storage on every loadUserInfo call and defaults to "1" only when no value is
     * stored; an empty stored value matches none of the type branches.
     */
    private String type = "1";//1：个人用户；2：企业用户；3：主体用户,默认情况下是个人用户类型
    /**
     * Static, so it outlives this instance; this class only ever sets it to true, and later
     * instances see that value even when opened without the login extra.
     */
    static boolean isFromLogin = false; //是否来自登录页面
    QuitAccountPopupWindow quitAccountPopupWindow;
    /**
     * Read by AuthResultDialogListener; handleMessage resets it to "0" on every face-auth reply
     * and sets it to "1" only when the status is "1".
     */
    static String authType; //刷脸认证type值（0：未通过；1：认证已通过，需重新登录）

    /**
     * 实名认证操作（人脸识别和线下认证）
     */
    private void authenticationOpt() {
        // Starts true, so any person authLevel other than "3", including null or "2", still opens
        // the authentication page; the "1" branch leaves it unchanged.
        boolean isPressed = true;
        // Persons go to UserAuthenticateActivity with their level, name and ID number. Enterprises
        // go to EnterprtiseAuthenticateActivity. Type "3" or a null record does nothing.
        if ("1".equals(type)) {
            if (personVo != null) {
                String authLevel = personVo.getAuthLevel();
                if ("3".equals(authLevel)) {// 用户已认证，此时按钮不可点击
                    isPressed = false;
                } else if ("1".equals(authLevel)) {// 未认证
                    isPressed = true;
                }
                if (isPressed) {
                    Intent intent = new Intent(context, UserAuthenticateActivity.class);
                    intent.putExtra("user_authen_state", authLevel);
                    intent.putExtra("user_real_name", personVo.getName());
                    intent.putExtra("user_idnumber", personVo.getSfzh());
                    startActivity(intent);
                }
            }
        } else if ("2".equals(type)) {
            if (enterpriseVo != null) {
                String checkState = enterpriseVo.getIsChick();
                // Only the exact string "false" opens the enterprise page; null or any other check
                // state does nothing.
                if ("false".equals(checkState)) {// 企业用户实名认证
                    Intent intent = new Intent(context, EnterprtiseAuthenticateActivity.class);
                    intent.putExtra("enterprise_name", enterpriseVo.getName());
                    intent.putExtra("enterprise_number", enterpriseVo.getZjhm());
                    intent.putExtra("enterprise_repre", enterpriseVo.getRepresentative());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 处理身份证号码
     *
     * @param sfzhm
     */
    private void dealIDCardNumber(String sfzhm) {
        // Keeps the first three and last four characters around R.string.special_char. For
        // example, an 18-character number keeps indexes 0-2 and 14-17. A non-blank value shorter
        // than four characters makes substring throw, and blank input leaves the old text in
        // place.
        if (!StringUtils.isBlank(sfzhm)) {
            String frontChar = sfzhm.substring(0, 3);
            String backChar = sfzhm.substring(sfzhm.length() - 4, sfzhm.length());
            String idCardNumberStr = frontChar + getString(R.string.special_char) + backChar;
            txtIDCardNumber.setText(idCardNumberStr);
        }
    }

    /**
     * 处理手机号码
     *
     * @param phone
     */
    private void dealPhoneNumber(String phone) {
        // Same masking with R.string.special_char2. An 11-digit number keeps indexes 0-2 and 7-10.
        // Blank input leaves the field unchanged, and fewer than four characters throws from
        // substring.
        if (!StringUtils.isBlank(phone)) {
            String frontChar = phone.substring(0, 3);
            String backChar = phone.substring(phone.length() - 4, phone.length());
            String phoneNumberStr = frontChar + getString(R.string.special_char2) + backChar;
            txtPhoneNumber.setText(phoneNumberStr);
        }
    }

    /**
     * 加载用户圆形头像
     */
    private void loadRoundHead(String localHead, String networkHead) {
        // A blank localHead skips everything, including a non-blank networkHead, so imgHead keeps
        // whatever image it already had.
        if (!StringUtils.isBlank(localHead)) {
            //圆形头像
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_head)    //当图片url为空时候显示
                    .showImageOnFail(R.drawable.default_head)         // 加载失败
                    .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, CORNER_RADIUS_PIXELS)))
                    .imageScaleType(ImageScaleType.EXACTLY).build();
            File localHeadFile = new File(localHead);
            // A local file wins over the network URL, and its path is also stored under
            // sp_key_local_head. If the file is missing, the network URL is used, and if that is
            // blank too nothing is displayed.
            if (localHeadFile.exists()) {
                Log.d(TAG, "imagePath=" + localHead);
                ap.setString("sp_key_local_head", localHead);
                String loaclUri = "file://" + localHead;
                imageLoader.displayImage(loaclUri, imgHead, options);
            } else {
                if (!StringUtils.isBlank(networkHead)) {
                    imageLoader.displayImage(networkHead, imgHead, options);
                }
            }
        }
    }

    /**
     * 加载用户个人信息
     */
    private void loadUserInfo() {
        // UID and type are read from storage on each call, so a call from onRestart sees the
        // current login state.
        String uid = ap.getString(SysCode.SETTING_USER_UID, "");
        type = ap.getString(SysCode.SETTING_USER_TYPE, "1");
        // With no UID only the login prompt is shown, and no record or text is loaded.
        if (StringUtils.isBlank(uid)) {
            showLoginDialog();
        } else {
            if ("1".equals(type)) {
                personVo = personDao.getFirstPerson(uid);
                if (personVo != null) {
                    // This first status text is replaced in each of the three authLevel branches
                    // below.
                    txtAuthened.setText(getString(R.string.authen_apply));
                    //处理手机号码
                    String personPhoneNum = personVo.getPhone();
                    dealPhoneNumber(personPhoneNum);
                    //用户名
                    String personAccount = personVo.getLoginname();
                    // A blank login name leaves the arrow and the layout's placeholder text in
                    // place.
                    if (!StringUtils.isBlank(personAccount)) {
                        imgAccountArrow.setVisibility(View.INVISIBLE);
                        txtAccount.setText(personAccount);
                    }
                    String authenState = personVo.getAuthLevel();
                    // The three branches differ only in the status text and in hiding the arrow
                    // for "3". All of them null-guard name, ID number and address to "", and an
                    // empty ID number leaves the ID text unchanged.
                    if ("3".equals(authenState)) {// 用户已认证
                        //用户已认证，实名认证按钮不可点击
                        imgAuthenArrow.setVisibility(View.INVISIBLE);
                        txtAuthened.setText(getString(R.string.authen_already));
                        String realName = "";
                        if (personVo.getName() != null) {
                            realName = personVo.getName();
                        }
                        txtName.setText(realName);
                        String idCardNumber = "";
                        if (personVo.getSfzh() != null) {
                            idCardNumber = personVo.getSfzh();
                        }
                        dealIDCardNumber(idCardNumber);//处理身份证号码
                        String address = "";
                        if (personVo.getAddress() != null) {
                            address = personVo.getAddress();
                        }
                        txtAddress.setText(address);
                        dataLayout3.setVisibility(View.VISIBLE);
                    } else if ("1".equals(authenState)) {// 未实名认证
                        txtAuthened.setText(getString(R.string.authen_functional));
                        String realName = "";
                        if (personVo.getName() != null) {
                            realName = personVo.getName();
                        }
                        txtName.setText(realName);
                        String idCardNumber = "";
                        if (personVo.getSfzh() != null) {
                            idCardNumber = personVo.getSfzh();
                        }
                        dealIDCardNumber(idCardNumber);//处理身份证号码
                        String address = "";
                        if (personVo.getAddress() != null) {
                            address = personVo.getAddress();
                        }
                        txtAddress.setText(address);
                        dataLayout3.setVisibility(View.VISIBLE);
                    } else {
                        txtAuthened.setText(getString(R.string.authen_apply));
                        String realName = "";
                        if (personVo.getName() != null) {
                            realName = personVo.getName();
                        }
                        txtName.setText(realName);
                        String idCardNumber = "";
                        if (personVo.getSfzh() != null) {
                            idCardNumber = personVo.getSfzh();
                        }
                        dealIDCardNumber(idCardNumber);//处理身份证号码
                        String address = "";
                        if (personVo.getAddress() != null) {
                            address = personVo.getAddress();
                        }
                        txtAddress.setText(address);
                        dataLayout3.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Shown when a UID is stored but the local database has no matching person;
                    // every field keeps its layout default.
                    BaseToast.showToastNotRepeat(context, getString(R.string.userdata_load_error), 1000);
                }
            } else if ("2".equals(type)) {// 企业账户登录
                // 隐藏个人认证状态view
                authenedLayout.setVisibility(View.GONE);
                enterpriseVo = enterpriseDao.getFirstEnterprise(uid);
                if (enterpriseVo != null) {
                    txtAuthened.setText(getString(R.string.authen_apply));
                    //处理手机号码
                    String personPhoneNum = enterpriseVo.getPhone();
                    dealPhoneNumber(personPhoneNum);
                    //用户名
                    String enterpriseAccount = enterpriseVo.getLoginname();
                    if (!StringUtils.isBlank(enterpriseAccount)) {
                        imgAccountArrow.setVisibility(View.INVISIBLE);
                        txtAccount.setText(enterpriseAccount);
                    }
                    //企业用户实名认证按钮不可点击
                    imgAuthenArrow.setVisibility(View.INVISIBLE);
                    txtAuthened.setText(getString(R.string.authen_already));
                    // Unlike the person branch, name, ID number and address are used straight from
                    // the record without null guards.
                    txtName.setText(enterpriseVo.getName());
                    dealIDCardNumber(enterpriseVo.getZjhm());//处理证件号码
                    String address = enterpriseVo.getAddress();
                    Log.d(TAG, "address=" + address);
                    txtAddress.setText(address);
                    dataLayout3.setVisibility(View.VISIBLE);
                } else {
                    BaseToast.showToastNotRepeat(context, getString(R.string.userdata_load_error), 1000);
                }
            } else if ("3".equals(type)) {//主体用户登录
                // Agents always show as already authenticated, with the agent name as the name and
                // getSfzh as the ID number.
                agentVo = agentDao.getFisrtAgent(uid);
                if (agentVo != null) {
                    txtAuthened.setText(getString(R.string.authen_apply));
                    //处理手机号码
                    String personPhoneNum = agentVo.getPhone();
                    dealPhoneNumber(personPhoneNum);
                    //用户名
                    String enterpriseAccount = agentVo.getLoginname();
                    if (!StringUtils.isBlank(enterpriseAccount)) {
                        imgAccountArrow.setVisibility(View.INVISIBLE);
                        txtAccount.setText(enterpriseAccount);
                    }
                    imgAuthenArrow.setVisibility(View.INVISIBLE);//已认证
                    txtAuthened.setText(getString(R.string.authen_already));
                    txtName.setText(agentVo.getAgentname());
                    dealIDCardNumber(agentVo.getSfzh());
                    String address = agentVo.getAddress();
                    Log.d(TAG, "address=" + address);
                    txtAddress.setText(address);
                    dataLayout3.setVisibility(View.VISIBLE);
                } else {
                    BaseToast.showToastNotRepeat(context, getString(R.string.userdata_load_error), 1000);
                }
            }
        }
    }

    /**
     * 显示登录提示框
     */
    private void showLoginDialog() {
        // The only listener attached is on the go text, which routes to LoginDialogClickListener;
        // the dialog is inflated with no parent and shown without a border.
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_login_layout, null);
        final Dialog dialog = new Dialog(context, R.style.Dialog_No_Border);
        dialog.setContentView(dialogLayout);
        TextView txtDialogGo = (TextView) dialogLayout.findViewById(R.id.txt_login_dialog_go);
        txtDialogGo.setOnClickListener(new LoginDialogClickListener(UserDataActivity.this, dialog));
        dialog.show();
    }

    /**
     * 从相册选择结果
     *
     * @param data
     */
    private void albumResult(Intent data) {
        String path;
        // Runs only for a RESULT_OK album pick. A URI with an authority is resolved through
        // MediaStore's DATA column to a file path; one without an authority has its path used as
        // is.
        Uri uri = data.getData();
        String authority = uri.getAuthority();
        if (!StringUtils.isEmpty(authority)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            // A null cursor means the image path cannot be resolved, so the user gets a toast and
            // no crop is started.
            if (cursor == null) {
                BaseToast.showToastNotRepeat(UserDataActivity.this, R.string.img_load_failed, 1000);
                return;
            } else {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                Log.d(TAG, "path1=" + path);
                // The cursor is closed once the single path has been read.
                cursor.close();
            }
        } else {
            path = uri.getPath();
            Log.d(TAG, "path2=" + path);
        }

        // loginName stays empty for an unknown type, or when the value object is null.
        String loginName = "";
        if ("1".equals(type)) {
            if (personVo != null) {
                loginName = personVo.getLoginname();
            }
        } else if ("2".equals(type)) {
            if (enterpriseVo != null) {
                loginName = enterpriseVo.getLoginname();
            }
        } else if ("3".equals(type)) {
            if (agentVo != null) {
                loginName = agentVo.getLoginname();
            }
        }
        // The crop output is named after the login name; for example, login "user01" gives
        // LOCAL_HEAD_SAVE_PATH + "user01.jpg", the same path onCreate checks for a local avatar.
        // An empty login name gives just ".jpg".
        String cropImageSavePath = SysCode.LOCAL_HEAD_SAVE_PATH + loginName + ".jpg";
        //跳转到裁剪Activity
        Intent intentCrop = new Intent(UserDataActivity.this, CropImageActivity.class);
        intentCrop.putExtra(IMAGE_PATH, path);
        intentCrop.putExtra(CROP_IMAGE_SAVE_PATH, cropImageSavePath);
        // The crop result returns as REQUEST_CODE_HANDLEBACK, and that case starts the upload.
        startActivityForResult(intentCrop, REQUEST_CODE_HANDLEBACK);
    }

    /**
     * 确定提示框（处理"姓名"或者"证件号码"未填写的情况）
     */
    public void sureDialog() {
        // Shown instead of leaving when the name or ID number is blank; its only button, through
        // SureDialogListener, just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("请完善您的姓名和证件号码")
                .setPositiveButton("确定", new SureDialogListener(UserDataActivity.this)).create();
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a picture popup that is still open when the page comes back to the front, for
        // example after the camera or album returns.
        if (null != headPopupWindow && headPopupWindow.isShowing()) {
            headPopupWindow.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of the camera, are only logged, and
        // nothing is cropped or uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA://相机
                    // The popup exists here because the camera and album are only started from its
                    // items.
                    headPopupWindow.dismiss();
                    takePictureResult(data);
                    break;
                case REQUEST_CODE_ALBUM://相册
                    headPopupWindow.dismiss();
                    albumResult(data);
                    break;
                case REQUEST_CODE_HANDLEBACK:
                    // The cropped path is kept in userImage so handleMessage can show it after the
                    // upload succeeds.
                    userImage = data.getStringExtra("imagePath");//获取裁剪过的图片路径
                    uploadHeadImage(userImage);//上传头像
                    break;
                // A successful password reset logs the user out: the UID and type are cleared,
                // LoginActivity opens and this page finishes.
                case PASS_RESET_OK:
                    ap.setString(SysCode.SETTING_USER_UID, "");
                    ap.setString(SysCode.SETTING_USER_TYPE, "");
                    // 跳转到登陆界面
                    Intent intentHome = new Intent(UserDataActivity.this, LoginActivity.class);
                    startActivity(intentHome);
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            Log.d(TAG, "无返回结果");
        }
    }

    /**
     * 拍照结果
     *
     * @param data
     */
    private void takePictureResult(Intent data) {
        // The camera has already written to CAMERA_IMAGE_SAVE_PATH, so data is not read. Without
        // mounted external storage the result is only logged and no crop starts.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.i(TAG, "SD卡不可用或无SD卡");
        } else {
            String loginName = "";
            if ("1".equals(type)) {
                if (personVo != null) {
                    loginName = personVo.getLoginname();
                }
            } else if ("2".equals(type)) {
                if (enterpriseVo != null) {
                    loginName = enterpriseVo.getLoginname();
                }
            } else if ("3".equals(type)) {
                if (agentVo != null) {
                    loginName = agentVo.getLoginname();
                }
            }
            // Same naming as in albumResult, so both sources crop to the per-login file that
            // onCreate looks for.
            String cropImageSavePath = SysCode.LOCAL_HEAD_SAVE_PATH + loginName + ".jpg";
            //跳转到裁剪Activity
            Intent intentCrop = new Intent(UserDataActivity.this, CropImageActivity.class);
            intentCrop.putExtra(IMAGE_PATH, CAMERA_IMAGE_SAVE_PATH);
            intentCrop.putExtra(CROP_IMAGE_SAVE_PATH, cropImageSavePath);
            startActivityForResult(intentCrop, REQUEST_CODE_HANDLEBACK);
        }
    }

    /**
     * 上传头像
     *
     * @param imagePath 头像本地路径
     */
    private void uploadHeadImage(String imagePath) {
        // Uses the objectId of the record that matches type; it stays empty if none is loaded, and
        // the request is still sent.
        String loginId = "";
        if ("1".equals(type)) {
            if (personVo != null) {
                loginId = personVo.getObjectId();
            }
        } else if ("2".equals(type)) {
            if (enterpriseVo != null) {
                loginId = enterpriseVo.getObjectId();
            }
        } else if ("3".equals(type)) {
            if (agentVo != null) {
                loginId = agentVo.getObjectId();
            }
        }
        System.out.println("objectId:" + loginId);
        // The server address and send function come from application storage; handleMessage treats
        // what 14 as the reply to this request.
        String sendFunction = ap.getString("sendFunction");
        String ip = ap.getString("server");
        // 上传用户头像
        KsoapTrans trans = new KsoapTrans(handler, sendFunction, ip, map, UserDataActivity.this);
        trans.changeHeadImage(loginId, imagePath);
        // 正在加载文件
        relativeLading.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        imageLoading.setAnimation(anim);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdata);
        // Bound to the main thread's looper with this activity as its callback, so replies from
        // KsoapTrans and WorkSoapService reach handleMessage.
        handler = new Handler(UserDataActivity.this);
        ap = (MPApplication) getApplication();
        personDao = new PersonDao(context);
        enterpriseDao = new EnterpriseDao(context);
        agentDao = new AgentDao(context);
        imageLoader = ImageLoader.getInstance();
        //判断是否来自登录页面
        Intent intent = getIntent();
        // Any non-blank LOGIN_TO_DATA extra marks the page as opened from login; a missing or
        // blank extra leaves the static flag as it was.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String str = bundle.getString(SysCode.LOGIN_TO_DATA);
                if (!StringUtils.isBlank(str)) {
                    isFromLogin = true;
                }
            }
        }
        //账户信息处理
        loadUserInfo();
        // 设置用户头像
        Log.d(TAG, "设置用户头像");
        // Uses the record loadUserInfo just loaded; with no UID every record is null and no avatar
        // is set.
        if ("1".equals(type)) {
            if (personVo != null) {
                String loginName = personVo.getLoginname();
                // The same per-login path the crop step writes to, so a saved crop is preferred
                // over the record's image URL.
                String localHead = SysCode.LOCAL_HEAD_SAVE_PATH + loginName + ".jpg";
                String networkHead = personVo.getImageurl();
                loadRoundHead(localHead, networkHead);
            }
        } else if ("2".equals(type)) {
            if (enterpriseVo != null) {
                String loginName = enterpriseVo.getLoginname();
                String localHead = SysCode.LOCAL_HEAD_SAVE_PATH + loginName + ".jpg";
                String networkHead = enterpriseVo.getImageurl();
                loadRoundHead(localHead, networkHead);
            }
        } else if ("3".equals(type)) {
            if (agentVo != null) {
                String loginName = agentVo.getLoginname();
                String localHead = SysCode.LOCAL_HEAD_SAVE_PATH + loginName + ".jpg";
                String networkHead = agentVo.getImageurl();
                loadRoundHead(localHead, networkHead);
            }
        }
    }

    /**
     * 重写onRestart，重新加载用户信息以刷新"实名认证"状态
     */
    @Override
    protected void onRestart() {
        // Only the texts are refreshed; the avatar is not reloaded here.
        super.onRestart();
        loadUserInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed for every type. While the name or ID number of the loaded
        // record is blank, it only shows sureDialog. When the user came from login, it goes to
        // HomeOneActivity with CLEAR_TOP instead of finishing. For an unknown type, nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("1".equals(type)) {
                // A null record skips the completeness check, so with nothing loaded the back key
                // still leaves.
                if (personVo != null && (StringUtils.isBlank(personVo.getName()) || StringUtils.isBlank(personVo.getSfzh()))) {
                    sureDialog();
                } else {
                    if (isFromLogin) {
                        Intent intent = new Intent(UserDataActivity.this, HomeOneActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            } else if ("2".equals(type)) {
                if (enterpriseVo != null && (StringUtils.isBlank(enterpriseVo.getName()) || StringUtils.isBlank(enterpriseVo.getZjhm()))) {
                    sureDialog();
                } else {
                    if (isFromLogin) {
                        Intent intent = new Intent(UserDataActivity.this, HomeOneActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            } else if ("3".equals(type)) {
                // Agents are checked by agent name and getSfzh rather than name and number.
                if (agentVo != null && (StringUtils.isBlank(agentVo.getAgentname()) || StringUtils.isBlank(agentVo.getSfzh()))) {
                    sureDialog();
                } else {
                    if (isFromLogin) {
                        Intent intent = new Intent(UserDataActivity.this, HomeOneActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            }
            // Returning true stops the default back handling, which would otherwise also finish
            // the activity.
            return true;
        }else{
            // Other keys return false without calling super, leaving their handling to the system.
            return false;
        }
    }

    /**
     * The on-screen back button, unlike the back key, ignores isFromLogin. Without a loaded
     * record it just finishes.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_userdata_back:
                // A person with full data leaves only if authLevel is "3" or
                // getApplyFaceAuthStatus is not 0; otherwise cancelDialog asks for confirmation
                // first.
                if ("1".equals(type) && personVo != null) {
                    if (StringUtils.isBlank(personVo.getName()) || StringUtils.isBlank(personVo.getSfzh())) {
                        sureDialog();
                    } else {
                        String authenState = personVo.getAuthLevel();
                        //实名认证状态为“3”，表示认证成功
                        if ("3".equals(authenState) || personVo.getApplyFaceAuthStatus() != 0) {
                            finish();
                        } else {
                            cancelDialog();
                        }
                    }
                } else if ("2".equals(type) && enterpriseVo != null) {
                    // Enterprises need both name and number, and are never asked about
                    // authentication.
                    if (StringUtils.isBlank(enterpriseVo.getName()) || StringUtils.isBlank(enterpriseVo.getZjhm())) {
                        sureDialog();
                    } else {
                        finish();
                    }
                } else {
                    // Agents and pages with no loaded record finish directly, without any check.
                    finish();
                }
                break;
            case R.id.btn_userdata_quit://退出当前账户
                // A second tap while the quit popup is showing does nothing.
                if (quitAccountPopupWindow != null && quitAccountPopupWindow.isShowing()) {
                } else {
                    quitAccountPopupWindow = new QuitAccountPopupWindow(context, new ItemClickListener());
                    // The popup is anchored to a newly inflated copy of the layout rather than to
                    // the views on screen.
                    View rootview = LayoutInflater.from(context).inflate(R.layout.activity_userdata, null);
                    quitAccountPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.relative_userdata_reset_password:
                // Started for a result so that RESULT_OK from ResetPassActivity triggers the
                // logout in onActivityResult.
                startActivityForResult(new Intent(context, ResetPassActivity.class), PASS_RESET_OK);
                break;
            case R.id.relative_userdata_change_phonenumber:
                startActivity(new Intent(context, UserChangePhoneNumberActivity.class));
                break;
            case R.id.relative_userdata_name:
                startActivity(new Intent(context, UserChangeNameActivity.class));
                break;
            case R.id.relative_userdata_ID_Number:
                startActivity(new Intent(context, UserChangeZjhm.class));
                break;
            case R.id.relative_userdata_address:
                // Persons and enterprises open different address pickers; agents get none.
                if ("1".equals(type)) {
                    startActivity(new Intent(context, UserSelectAddressActivity.class));
                } else if ("2".equals(type)) {
                    startActivity(new Intent(context, TestSelectAddressActivity.class));
                }
                break;
            case R.id.img_userdata_head:
                // Both popups share ItemClickListener, which switches on the tapped item's id.
                headPopupWindow = new SelectPicPopupWindow(context, new ItemClickListener());
                headPopupWindow.showAtLocation(imgHead, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.relative_userdata_authen:
                // With status 1, the row is disabled until the what-49 reply re-enables it, which
                // prevents repeated queries; the ID number and "2" are passed to getUserAuthInfo.
                if (personVo != null && personVo.getApplyFaceAuthStatus() == 1) {
                    authenedLayout.setClickable(false);
                    new WorkSoapService(handler, context).getUserAuthInfo(personVo.getSfzh(), "2");
                } else {
                    authenticationOpt();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 取消提示框
     */
    public void cancelDialog() {
        // Confirm leaves through ExitDialogListener, which follows isFromLogin; cancel only closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("您还未进行实名认证，是否确定离开该页面？")
                .setPositiveButton("确定", new ExitDialogListener(UserDataActivity.this))
                .setNegativeButton("取消", new CancelDialogListener(UserDataActivity.this)).create();
        builder.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The overlay is hidden first, so it disappears on both success and failure.
            case 14:// 上传头像
                relativeLading.setVisibility(View.GONE);
                // 停止滚动
                imageLoading.clearAnimation();
                // msg.obj must be a SoapResult. On success, loadRoundHead shows the cropped local
                // file and records its path.
                SoapResult res = (SoapResult) msg.obj;
                if (res.isFlag()) {
                    loadRoundHead(userImage, "");
                    BaseToast.showToastNotRepeat(UserDataActivity.this, "上传头像成功", 1000);
                } else {
                    //上传头像不成功
                    Log.d(TAG, "上传头像失败:" + res.getErrorName());
                    BaseToast.showToastNotRepeat(UserDataActivity.this, "上传头像失败", 1000);
                }
                break;
            case 49: //刷脸认证状态获取回调
                // Reset before parsing, so an earlier pass cannot make AuthResultDialogListener
                // log the user out.
                authType = "0";
                //获取到状态后放开认证按钮
                authenedLayout.setClickable(true);
                FaceAuthRet tempResult = (FaceAuthRet) msg.obj;
                String statusMessage = "";
                // Only a reply with the return flag set and non-empty data is parsed as JSON;
                // anything else leaves statusMessage empty.
                if(tempResult.isReturnFlag())
                {
                    String faceAuthResultStr = tempResult.getData();
                    if (!TextUtils.isEmpty(faceAuthResultStr)) {
                        try {
                            JSONObject faceAuthResultJson = new JSONObject(faceAuthResultStr);
                            if (!faceAuthResultJson.isNull("status")) {
                                String statusStr = faceAuthResultJson.getString("status");
                                // Status "0" reports a pending review and "1" reports a pass that
                                // needs a new login. Any other status resets the person's
                                // face-auth status to 0, saves it and leaves no message.
                                if ("0".equals(statusStr)) {
                                    statusMessage = "您的实名认证正在审核中，请稍等片刻";
                                } else if ("1".equals(statusStr)) {
                                    authType = "1";
                                    statusMessage = "您的实名认证已经通过，需重新登录";
                                }else{
                                    //修改刷脸认证为未认证
                                    personVo.setApplyFaceAuthStatus(0);
                                    personDao.saveOrUpdatePerson(personVo);
                                }
                            }
                        } catch (Exception e) {
                            // JSON errors are only printed, so processing continues with an empty
                            // message.
                            e.printStackTrace();
                        }
                    }
                }
                // An empty message means there is nothing pending or passed. For example, status
                // "2" resets the face-auth status, and authenticationOpt then opens the normal
                // authentication page.
                if(TextUtils.isEmpty(statusMessage)){
                    authenticationOpt();
                }else {
                    // Confirming this dialog logs the user out only when authType was set to "1"
                    // above.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示")
                            .setMessage(statusMessage)
                            .setPositiveButton("确定", new AuthResultDialogListener(UserDataActivity.this)).create();
                    builder.show();
                }
                break;
        }
        // Returning false also runs the Handler's own handleMessage, which does nothing for a
        // plain Handler.
        return false;
    }

    /**
     * 为弹出窗口实现监听类
     */
    private class ItemClickListener implements View.OnClickListener {

        public void onClick(View v) {
            switch (v.getId()) {
                // The target file is prepared by FileUtil.checkFile, and an IOException from it is
                // only printed, before the camera is asked to write there through EXTRA_OUTPUT.
                case R.id.take_photo_tv:
                    // 获取调取相机的图像
                    Log.d(TAG, "拍照");
                    // step 1: 拍照
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        FileUtil.checkFile(CAMERA_IMAGE_SAVE_PATH);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //设置拍照后图片存放的路径
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CAMERA_IMAGE_SAVE_PATH)));
                    startActivityForResult(intent1, REQUEST_CODE_CAMERA);
                    break;
                case R.id.pick_photo_tv://选择相册
                    Log.d(TAG, "选择相片");
                    // Picks any image type; the result returns as REQUEST_CODE_ALBUM and is
                    // handled by albumResult.
                    Intent intent2 = new Intent(Intent.ACTION_PICK);
                    intent2.setType("image/*"); //选择图片
                    startActivityForResult(intent2, REQUEST_CODE_ALBUM);
                    break;
                // Clears the UID and type just as a password reset does, but finishes without
                // opening LoginActivity.
                case R.id.txt_pick_accouout_quit://退出当前账户
                    Log.d(TAG, "退出当前账户");
                    quitAccountPopupWindow.dismiss();
                    ap.setString(SysCode.SETTING_USER_UID, "");
                    ap.setString(SysCode.SETTING_USER_TYPE, "");
                    finish();
                    break;
                default:
                    break;
            }

        }

    }

}
