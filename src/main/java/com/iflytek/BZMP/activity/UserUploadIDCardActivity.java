/*
 * Lets the user pick front and back ID card photos from the gallery and send them to the server
 * together with the name and ID number passed in the launching intent. Each picked image is
 * re-encoded to a new local file, and its path is kept in imagePaths slot 0 (front) or 1 (back),
 * then shown as a preview. submitUpload checks both slots and calls uploadHeadImage, which posts a
 * KsoapTrans request with this activity's handler. The reply arrives in handleMessage, which hides
 * the loading overlay and, on success, updates and saves the stored PersonVo before finishing.
 * Leaving through the back key or back image goes through a confirmation popup.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.customview.QuitUploadIDCardPopupWindow;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.DateUtils;
import com.iflytek.BZMP.utils.FileUtil;
import com.iflytek.BZMP.utils.ImageUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.BZMP.utils.UploadUtil;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserUploadIDCardActivity extends BaseActivity implements Handler.Callback{
    private Context context=this;
    private static final String TAG = "UserUploadIDCardActivity";
    @ViewInject(id=R.id.btn_upload_imagefront,listenerName="onClick",methodName="onClick")
    private ImageView btnImageFront;
    @ViewInject(id=R.id.btn_upload_imageback,listenerName="onClick",methodName="onClick")
    private ImageView btnImageBack; 
    @ViewInject(id=R.id.btn_commit,listenerName="onClick",methodName="onClick")
    private Button btnCommit;
    @ViewInject(id=R.id.upload_idcard_img_back,listenerName="onClick",methodName="onClick")
    private ImageView imgBack;
    private ImageLoader imageLoader;

    /**
     * Slot 0 holds the front image path and slot 1 the back; each stays null until a pick
     * succeeds.
     */
    private String[] imagePaths=new String[2];
    private PersonDao personDao; 
    private PersonVo personVo;
    private MPApplication ap;
    private Handler handler;
    /**
     * Read from the "isFromWork" extra; when true, a successful upload also messages
     * WorkActivity.handler.
     */
    private boolean isFormWork;
    Map<String, String> map = new HashMap<String, String>();
    @ViewInject(id=R.id.id_rl_loading)
    private RelativeLayout relativeLading;
    @ViewInject(id=R.id.id_loading)
    private ImageView imageLoading;
    /**
     * Stay empty unless the launching bundle supplies "name" and "number"; both are sent in the
     * upload and written to personVo on success.
     */
    private String name="";
    private String number="";
    QuitUploadIDCardPopupWindow mQuitUploadIDCardPopupWindow;
    private static ImageUtil imageUtil;
    private static final int REQUEST_CODE_FRONT = 1;
    private static final int REQUEST_CODE_BACK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_upload);
        imageLoader=ImageLoader.getInstance();
        ap = (MPApplication) getApplication();
        personDao = new PersonDao(this);
        handler = new Handler(this);
        imageUtil=new ImageUtil();
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                name=bundle.getString("name");
                number=bundle.getString("number");
                isFormWork=bundle.getBoolean("isFromWork");
            }
        }
        
        // Loads the first stored person for the saved user id; if none matches, personVo stays
        // null.
        String userID = ap.getString(SysCode.SETTING_USER_UID, "");
        List<PersonVo> personList = personDao.getPerson(userID);
        if(personList!=null){
            if (personList.size() > 0){
                personVo = personList.get(0);
            }
        }
        
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_upload_imagefront:
            // Both image buttons open the media picker, and the request code tells
            // onActivityResult which slot the result fills.
            Intent frontIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(frontIntent, REQUEST_CODE_FRONT);
            break;
        case R.id.btn_upload_imageback:
            Intent backIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(backIntent, REQUEST_CODE_BACK);
            break;
        case R.id.btn_commit:
            submitUpload();
            break;
        case R.id.upload_idcard_img_back:
            showUndoDialog();
            break;
        default:
            break;
        }
    }
    @Override
    public void onBackPressed() {
        // The back key does not finish directly; it goes through the same quit popup as the back
        // image.
        showUndoDialog();
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the slot unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_FRONT:
                albumResult(data, 0);
                break;
            case REQUEST_CODE_BACK:
                albumResult(data, 1);
                break;
            }
        }
    }
    
    /**
     * Turns a picked URI into a local file path for slot index and previews it. A URI with an
     * authority is resolved through the DATA column, decoded by imageUtil.getimage and saved again
     * under a name built from DateUtils.getDate(). A URI with no authority is used directly
     * through its path.
     */
    private void albumResult(Intent data, int index){
        Uri uri = data.getData();
        if (!StringUtils.isEmpty(uri.getAuthority())) {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            // The provider may not support the query; the user is told to choose another image and
            // the slot keeps its old value.
            if (cursor == null) {
                BaseToast.showToastNotRepeat(this, R.string.please_choose_right_image, 1000);
                return;
            }
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(projection[0]);
            String imageFolderPath = cursor.getString(column_index);
            cursor.close();
            Bitmap bitmaps = null;
            try{
                bitmaps = imageUtil.getimage(imageFolderPath);
                String datetime = DateUtils.getDate();
                String realPath = imageUtil.saveNewPicture(bitmaps, datetime);
                // If saving returns null, the slot keeps any earlier path, so the preview below
                // shows that earlier image.
                if (realPath != null) {
                    System.out.println("图片地址："+realPath);
                    imagePaths[index] = realPath;
                    FileUtil.getFileSize(imagePaths[index]);
                }
            }catch(OutOfMemoryError outOfMemoryError){
                if (bitmaps != null && !bitmaps.isRecycled()){
                    bitmaps.recycle();
                    bitmaps=null;
                }
            }catch (Exception e) {
            }
            // The saved file is what gets uploaded, so the decoded bitmap is no longer needed once
            // it has been written.
            if (bitmaps != null && !bitmaps.isRecycled()){
                bitmaps.recycle();
                bitmaps = null;
            }
        } else {
            imagePaths[index] = uri.getPath();
        }
        if(index==0)
            loadImage(imagePaths[index], btnImageFront);
        else
            loadImage(imagePaths[index], btnImageBack);
    }
    
    private void loadImage(String path, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.camera)
                .showImageOnFail(R.drawable.camera)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        StringBuilder sb = new StringBuilder();
        String uri = sb.append("file://").append(path).toString();
        imageLoader.displayImage(uri, imageView, options);
    }
    
    private void showUndoDialog() {
        // A new popup is built only when none is showing, so repeated back presses do not stack
        // popups.
        if(mQuitUploadIDCardPopupWindow == null || !mQuitUploadIDCardPopupWindow.isShowing()){
            mQuitUploadIDCardPopupWindow =new QuitUploadIDCardPopupWindow(context, new ItemClickListener());
            LayoutInflater inflater = LayoutInflater.from(context);
            View rootView = inflater.inflate(R.layout.activity_idcard_upload, null);
            mQuitUploadIDCardPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }
    
    private void submitUpload() {
        
        // Both sides must be chosen, and the same path in both slots is refused before any network
        // call is made.
        if (StringUtils.isBlank(imagePaths[0]) || StringUtils.isBlank(imagePaths[1])) {
            BaseToast.showToastNotRepeat(context, getString(R.string.please_add_image), 1000);
            return;
        }
        if (imagePaths[0].equals(imagePaths[1])) {
            BaseToast.showToastNotRepeat(context, getString(R.string.the_idcard_front_or_back_face_is_wrong), 1000);
            return;
        } else {
            // The overlay and its rotating animation stay up until handleMessage hides them when
            // the reply arrives.
            uploadHeadImage(imagePaths);
            relativeLading.setVisibility(View.VISIBLE);
            Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_load);
            imageLoading.setAnimation(rotateAnimation);
        }
    }
    
    /**
     * Builds the request body in two layers. The inner JSON has "image" from
     * UploadUtil.getImagesJsonString, "person" as a Gson string of a new PersonVo holding
     * personVo's objectId plus name and number, and "usertype" "1". The outer JSON wraps this as
     * "data" with method "changeId", and CommUtil.jsonPaser("User", ...) puts it under "content".
     * Requires personVo to have been loaded in onCreate.
     */
    private void uploadHeadImage(String[] Imgpaths) {
        JsonObject json = new JsonObject();
        json.addProperty("image", UploadUtil.getImagesJsonString(Imgpaths));
        PersonVo person = new PersonVo();
        person.setObjectId(personVo.getObjectId());
        person.setName(name);
        person.setSfzh(number);
        Gson gson = new Gson();
        String str = gson.toJson(person);
        json.addProperty("person", str);
        json.addProperty("usertype", "1");
        
        map = new HashMap<String, String>();
        JsonObject json2 = new JsonObject();
        json2.addProperty("method", "changeId");
        json2.addProperty("data", json.toString());
        
        map.put("content", CommUtil.jsonPaser("User", json2.toString()));
        // The "sendFunction" and "server" values come from the application's stored settings, and
        // replies are posted to this activity's handler.
        KsoapTrans trans = new KsoapTrans(handler, ap.getString("sendFunction"),ap.getString("server"), map, this);
        trans.setUserMsg();
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // The code treats what 14 as the reply to the upload; other message codes are ignored.
        case 14:
            relativeLading.setVisibility(View.GONE);
            imageLoading.clearAnimation();
            SoapResult result = (SoapResult)msg.obj;
            if(result.isFlag()){
                // The local record is updated only after the server accepts, with the submitted
                // name and number and setIsChick("true"), then saved through personDao.
                personVo.setSfzh(number);
                personVo.setName(name);
                personVo.setIsChick("true");
                personDao.saveOrUpdatePerson(personVo);
                BaseToast.showToastNotRepeat(this, "提交成功", 1000);
                if(isFormWork){
                    Message isFormWorkPage = new Message();
                    // what 2 is sent to WorkActivity's static handler only when this screen was
                    // opened with isFromWork set.
                    isFormWorkPage.what=2;
                    WorkActivity.handler.sendMessage(isFormWorkPage);
                }
                finish();
            }else{
                // Quotes are stripped before matching, so "\"00014\"" becomes "00014". The codes
                // 00010, 00014 and 100003 each map to their own string resource, and any other
                // code shows the generic failure toast.
                String errorCode = result.getErrorCode().replaceAll("\"", "");
                String errorName = result.getErrorName();
                if("00010".equals(errorCode)){
                    BaseToast.showToastNotRepeat(this, R.string.system_exception, 1000);
                }else if("00014".equals(errorCode)){
                    BaseToast.showToastNotRepeat(this, R.string.upload_faceimage_require_different, 1000);
                }else if("100003".equals(errorCode)){
                    BaseToast.showToastNotRepeat(this, R.string.files_is_synchro, 1000);
                }else{
                    BaseToast.showToastNotRepeat(this, "提交失败", 1000);
                }
            }
            break;
        default:
            break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * Only the popup's confirm button acts: it dismisses the popup and closes the upload screen,
     * and other clicks leave the popup as it is.
     */
    class ItemClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.quit_upload_idcard_submit:
                mQuitUploadIDCardPopupWindow.dismiss();
                finish();
                break;
            default:
                break;
            }
        }
    }
}
