/*
 * Lets the user mark a matter satisfied or not, write a comment and submit it, then returns to
 * IssuesQueryActivity on success. onCreate reads the MyMatter from "BSXVo" and either shows the
 * earlier rating read-only or shows the submit button. The radio group listener keeps isSatisfied
 * at "1" or "-1". On submit, onClick shows a loading animation, disables the button and branches
 * on the matter's system type. "YZT" calls getPJYZT on a worker thread and posts the raw reply as
 * message 1; "GUOT" builds an encrypted JSON request for KsoapTrans, and handleMessage reads
 * message 16 as a SoapResult. handleMessage runs on the main thread, clears the loading state and
 * shows the outcome.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.BZMP.R;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.domain.MyMatter;
import com.iflytek.BZMP.net.KsoapTrans;
import com.iflytek.BZMP.utils.AesCBCEncrypt;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.DateUtils;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class IssueStarActivity extends BaseActivity implements Handler.Callback {

    private static final String TAG = "IssueStarActivity";
    /**
     * Application object, cast in onCreate; its getString supplies the endpoints under
     * "bsxPingjiaYITO", "getFunction" and "server".
     */
    MPApplication ap;
    /**
     * Created in onCreate with this activity as callback, so messages sent from the worker thread
     * run handleMessage on the main thread.
     */
    Handler handler;
    /** 是否满意标识 */
    String isSatisfied = "1";

    /**
     * loading动画界面
     */
    @ViewInject(id = R.id.relative_lading)
    private RelativeLayout relativeLading;
    /**
     * Carries the rotating loading animation set in onClick and cleared in handleMessage.
     */
    @ViewInject(id = R.id.lodingImage)
    private ImageView imageLoading;

    /**
     * The matter being rated, read from the "BSXVo" extra in onCreate.
     */
    private MyMatter vo;
    private Context context = this;
    /** 评论意见 */
    @ViewInject(id = R.id.etComment)
    private EditText etComment;

    /** 提交评论 */
    @ViewInject(id = R.id.btnComment, listenerName = "onClick", methodName = "onClick")
    private Button btnComment;

    @ViewInject(id = R.id.imgBack, listenerName = "onClick", methodName = "onClick")
    private ImageView imgBack;

    /**
     * Its checked button sets isSatisfied through the listener added in onCreate.
     */
    @ViewInject(id = R.id.radioGroup1)
    private RadioGroup mRadioGroup;

    /**
     * Shows the earlier rating text when the matter was already rated.
     */
    @ViewInject(id = R.id.tvPingjia)
    private TextView tv;

    /**
     * 获取一站通评价接口返回值
     * 
     * @param url 接口地址
     * @param objectId 办事项ObjectId
     * @param systime 当前系统时间
     * @param score 评分 1 满意 -1 不满意
     * @param evaluate 评价
     * @return 接口返回内容，失败时为空串
     */
    public String getPJYZT(String url, final String objectId, final String systime,
            final String score, final String evaluate) {
        // Collects the body line by line; readLine strips the line breaks, so the result is one
        // joined string.
        StringBuffer sb = new StringBuffer();
        String result = "";
        // A new client per call; the finally block shuts down its connection manager whether the
        // request succeeds or fails.
        HttpClient client = new DefaultHttpClient();
        try {
            // The objectId is AES-encrypted with a key of systime followed by the platform tag and
            // then URL-encoded. systime and score go in as they are, and the comment is
            // URL-encoded twice, first as UTF-8 and then with the platform default charset. All
            // values travel in the query string of a POST with no body.
            String allUrl = url + "?id="
                    + URLEncoder.encode(AesCBCEncrypt.encrypt(objectId, systime + "YITO"), "utf-8") +
                            "&expireTime=" + systime + "&score=" + score + "&content="
                            + URLEncoder.encode(URLEncoder.encode(evaluate, "utf-8"));// utf-8编码

            System.out.println("url=" + allUrl);
            HttpPost postMethod = new HttpPost(new URI(allUrl));
            HttpResponse response;
            // Blocks until the server answers, so callers must not run this on the main thread;
            // onClick uses a worker thread.
            response = client.execute(postMethod);
            // Any status other than 200 leaves result as the empty string.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity()
                                .getContent()));
                String str;
                while ((str = reader.readLine()) != null) {
                    System.out.println(str);
                    sb.append(str);
                }
                reader.close();
                result = sb.toString();
            } else {
                System.out.println("连接失败！");
            }
        } catch (Exception e) {
            // Any failure, such as a bad URI or an encryption error, yields the empty string,
            // which handleMessage treats as a failed submit.
            result = "";
            System.out.println("Exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        } finally {
            // 释放连接
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs before the switch for every message, so the overlay is hidden and the button
        // re-enabled whatever the outcome.
        relativeLading.setVisibility(View.GONE);
        imageLoading.clearAnimation();
        btnComment.setClickable(true);
        switch (msg.what) {
            // Reply for the GUOT path: the SoapResult flag alone decides success, and its data is
            // only printed.
            case 16: {
                SoapResult result = (SoapResult) msg.obj;
                boolean isSuccess = result.isFlag();
                String jsonString = result.getData();
    
                System.out.println("jsonString" + jsonString);
                if (isSuccess) {
                    BaseToast.showToastNotRepeat(context, context.getString(R.string.matter_status33),
                            1000);
                    Intent intent = new Intent(this, IssuesQueryActivity.class);
                    // CLEAR_TOP brings back an IssuesQueryActivity already in the task and
                    // finishes the activities above it, this one included.
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {// 提交失败
                    BaseToast.showToastNotRepeat(context, context.getString(R.string.matter_status41),
                            1000);
                }
                break;
            }
            // Reply for the YZT path: success needs a JSON object whose "ok" reads as "1". E.g.
            // {"ok":"1"} or {"ok":1} succeed, while {"ok":"0"}, an empty string or non-JSON text
            // show the failure toast.
            case 1: {
                String jsonString = msg.obj.toString();
                if (!StringUtils.isBlank(jsonString)) {
                    JSONObject object;
                    try {
                        object = new JSONObject(jsonString);
                        // ok字段返回1表示成功
                        String okString = object.isNull("ok") ? "" : object.getString("ok");
                        if (okString.equals("1")) {// 提交成功
                            BaseToast.showToastNotRepeat(context,
                                    context.getString(R.string.matter_status33), 1000);
                            Intent intent = new Intent(this, IssuesQueryActivity.class);
                            
                            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {// 提交失败
                            BaseToast.showToastNotRepeat(context,
                                    context.getString(R.string.matter_status41), 1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 提交失败
                        BaseToast.showToastNotRepeat(context,
                                context.getString(R.string.matter_status41), 1000);
                    }
                } else {// 提交失败
                    BaseToast
                            .showToastNotRepeat(context, context.getString(R.string.matter_status41),
                                    1000);
                }
                break;
            }
            default:
                break;
        }

        // False leaves the message unconsumed, so Handler then calls its own handleMessage, which
        // does nothing for a plain Handler.
        return false;
    }

    /**
     * 图片返回，应用点评
     * 
     * @param view 事件响应源
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                this.finish();
                break;
            case R.id.btnComment:
                relativeLading.setVisibility(View.VISIBLE);// loading动画
                Animation circle_anim = AnimationUtils.loadAnimation(this, R.anim.round_loading_anim);
                imageLoading.setAnimation(circle_anim);
    
                // Blocks repeat submits until handleMessage re-enables the button.
                btnComment.setClickable(false);
                Log.d(TAG, "评论");
                // Read once at click time; an empty comment is still submitted.
                final String s = etComment.getText().toString();
                // getSysType must be non-null; it picks between the HTTP path (YZT) and the SOAP
                // path (GUOT).
                if (vo.getSysType().equals("YZT")) {// 平台类型
                    final String objectId = vo.getObjectId();
                    final String simpleDate = DateUtils.getSimpleDate();
                    // Copied into finals so the worker thread uses the rating and time as they
                    // were at the click, even if the radio choice changes afterwards.
                    final String isSatisfied1 = isSatisfied;
    
                    new Thread(new Runnable() {
    
                        @Override
                        public void run() {
                            // Runs the blocking request off the main thread and hands the reply
                            // back as message 1, because views may only be touched on the main
                            // thread.
                            String pingjiaJson = getPJYZT(ap.getString("bsxPingjiaYITO"), objectId,
                                    simpleDate,
                                    isSatisfied1, s);
                            System.out.println("一站通评价接口返回数据" + pingjiaJson);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = pingjiaJson;
                            handler.sendMessage(msg);
                        }
                    }).start();
                } else if (vo.getSysType().equals("GUOT")) {
                    String id = vo.getObjectId();// 事件id
                    String expireTime = DateUtils.getSimpleDate();// 办事项过期时间
                    // Encrypted with the current time plus the platform tag as key; expireTime
                    // below carries that same time string.
                    id = AesCBCEncrypt.encrypt(id, expireTime + "GUOT");// 办事项id
                    String sspt = vo.getSspt();// 所属平台
                    String scoreValue = isSatisfied;// 评价标识：1好评，-1差评
                    JsonObject datajo = new JsonObject();
                    datajo.addProperty("id", id);
                    datajo.addProperty("expireTime", expireTime);
                    datajo.addProperty("sspt", sspt);
                    datajo.addProperty("scoreValue", scoreValue);
                    datajo.addProperty("comment", s);
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    JsonObject jo = new JsonObject();
                    jo.addProperty("method", "pingJia");
                    // The inner object is stored as a JSON string, not nested, e.g.
                    // {"method":"pingJia","data":"{\"id\":...}"}.
                    jo.addProperty("data", datajo.toString());
                    paramsMap.put("content", CommUtil.jsonPaser("User", jo.toString()));
                    // The handler is passed along; handleMessage's case 16 reads a SoapResult.
                    new KsoapTrans(handler, ap.getString("getFunction"), ap.getString("server"),
                            paramsMap, context)
                            .pingJia();
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_issue_star);
        etComment.setMovementMethod(ScrollingMovementMethod.getInstance());// 评论框支持滚动
        // Created here on the main thread, so it must exist before any submit.
        handler = new Handler(this);
        ap = (MPApplication) getApplicationContext();
        vo = (MyMatter) getIntent().getExtras().getSerializable("BSXVo");
        // 是否评论：1 已评论满意，-1 已评论不满意，其他 未评论
        if (vo.getIsEvaluate().equals("1")) {// 已评论 满意
            mRadioGroup.setVisibility(View.GONE);// 隐藏单选框
            tv.setText(context.getString(R.string.matter_status45));// 服务评价满意
            // The change listener is attached after these check calls, so they leave isSatisfied
            // at its default.
            mRadioGroup.check(R.id.radioButton1);
            etComment.setText(vo.getEvaluate());
        } else if (vo.getIsEvaluate().equals("-1")) {// 已评论 不满意
            mRadioGroup.setVisibility(View.GONE);// 隐藏单选框
            tv.setText(context.getString(R.string.matter_status46));// 服务评价不满意
            mRadioGroup.check(R.id.radioButton2);
            etComment.setText(vo.getEvaluate());
        } else {// 未评论
            // Only unrated matters get the submit button; isSatisfied stays "1" until the user
            // picks another option.
            btnComment.setVisibility(View.VISIBLE);// 提交
            // 默认情况下，edittext控件都是自动获取到焦点的。故想让某一个edittext 控件不自动获取焦点，则将这句代码加在这个 edittext 控件中。会自动将焦点转移到别的控件上，或edittext控件自动失去焦点。若想手动点击该文本框使获取到焦点弹出输入法，则加上属性：android:focusableInTouchMode="true"
            etComment.setFocusableInTouchMode(true);
        }
        // 通过RadioGroup的setOnCheckedChangeListener方法来监听选项值改变
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d(TAG, "checkedId=" + String.valueOf(checkedId));
                // Decides by the button's label rather than its id: the satisfied label gives "1",
                // and any other label, e.g. the dissatisfied one, gives "-1".
                RadioButton btn = (RadioButton) findViewById(checkedId);
                if (getString(R.string.matter_status54).equals(btn.getText().toString())) {
                    isSatisfied = "1";
                } else {
                    isSatisfied = "-1";
                }
                Log.d(TAG, "isSatisfied=" + isSatisfied);
            }
        });
    }
}
