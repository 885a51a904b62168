/*
 * Builds a sliding side menu for the given activity and drives it from touch input. The
 * constructor inflates the menu and inserts it as the first child of the activity's container,
 * sized to the screen width minus menuPadding and hidden by a negative leftMargin. Touch events
 * come in through onTouch, directly or through the GestureDetector. They move the margin with the
 * finger between leftEdge and rightEdge, and on release start a ScrollTask that opens or closes
 * the menu. checkUser fills the menu header from the stored user (person, enterprise or agent) and
 * shows or hides items, and onClick routes item taps to other activities.
 */
package com.iflytek.BZMP.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.CaptureActivity;
import com.iflytek.BZMP.activity.HomeOneActivity;
import com.iflytek.BZMP.activity.IssuesQueryActivity;
import com.iflytek.BZMP.activity.LoginActivity;
import com.iflytek.BZMP.activity.ReserveQueryActivity;
import com.iflytek.BZMP.activity.UserDataActivity;
import com.iflytek.BZMP.activity.UserSettingsActivity;
import com.iflytek.BZMP.activity.XZJFActivity;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.AgentDao;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.AgentVo;
import com.iflytek.BZMP.domain.EnterpriseVo;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.android.framework.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

/**
 * 侧滑菜单工具类
 */
public class SlideMenuOneUtil implements View.OnClickListener {
    /**
     * Release speed in pixels per second, since getScrollVelocity measures over 1000 ms. A faster
     * release completes the open or close whatever the distance.
     */
    public static final int SNAP_VELOCITY = 400;// 手指弹出菜单的速度
    /**
     * Converted to pixels by DensityUtil.dip2px in setUsrStatic for the rounded avatar.
     */
    private static final int CORNER_RADIUS_DP = 50;
    /**
     * 菜单对象
     */
    View menu;
    /**
     * Activity对象
     */
    private Activity activity;
    /**
     * 主布局中的容器
     */
    private ViewGroup parent;
    /**
     * 主布局中的可见内容对象
     */
    private View content;
    /**
     * 控制菜单的可见状态
     */
    boolean isMenuVisible;
    /**
     * 内容的布局参数
     */
    private LinearLayout.LayoutParams contentParams;
    /**
     * 菜单的布局参数
     */
    LinearLayout.LayoutParams menuParams;
    /**
     * 用于获取屏幕宽的像素参数
     */
    private int screenWidth;
    /**
     * 用于获取屏幕高的像素参数
     */
    private int screenHeight;
    /**
     * 跟随手指滑动的对象
     */
    private VelocityTracker mVelocityTracker;
    /**
     * 范围判断参数
     */
    int leftEdge;
    /**
     * rightEdge is the fully open leftMargin. leftEdge, set in initView, is the fully hidden one,
     * the negative menu width. actionMove and ScrollTask both clamp leftMargin between them.
     */
    int rightEdge = 0;
    /**
     * 自定义的宽度
     */
    private int menuPadding = 100;
    /**
     * 控制是否显示菜单的标志，默认为false
     */
    private boolean isShowMenu = false;
    /**
     * Set true by setUsrStatic and false by checkUser's no-user path. onClick reads it to choose
     * between the login screen and the user data screen.
     */
    private boolean isLogin = false;
    // 定义LayoutInflater对象
    private LayoutInflater inflater;
    // 初始化按下、滑动、放开时的坐标
    private float xDown;
    /**
     * Raw screen X values. actionMove measures the drag from xDown, and the want and should checks
     * compare xUp with xDown.
     */
    private float xMove;
    private float xUp;
    // 初始化一个手势识别的对象，用于处理手识别的消息
    private GestureDetector gesDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Routes the down event to actionDown, which records xDown and starts the velocity
            // tracker.
            onTouch(e);
            return true;
        }

        // 手指在触摸屏上从触屏到松开时调用，参数：e1:手指刚触屏时的第一次事件。e2:手指在触屏上滑动后的事件。velocityX：手指滑动的平均速度。
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Fling：快速摆动 Fling velocity：摆动速度
            if (Math.abs(e1.getX() - e2.getX()) > 50 && Math.abs(velocityX) > 50) {
                // The e2 of a fling is the up event, so this reaches actionUp and settles the
                // menu. A fling covering 50 px or less, or slower than 50 px/s, never reaches
                // actionUp through this listener.
                onTouch(e2);
            }
            return true;
        }

        // 长按时调用，参数：e:手指刚触屏时的事件
        @Override
        public void onLongPress(MotionEvent e) {

        }

        // 在手指触屏后滑动时调用。参数：e1:手指刚触屏时的第一次事件。e2:手指在触屏上滑动后的事件。distanceX：两次回调间手指在X方向滑动的距离。
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the travel since the previous scroll callback, so only moves of more
            // than 50 px between events update the drag. A finger moving 20 px per event leaves
            // the menu where it is.
            if (Math.abs(e1.getX() - e2.getX()) > 50 && Math.abs(distanceX) > 50) {
                onTouch(e2);
            }
            return true;
        }

        // 手指按下后尚未松开或移动时调用，参数：e: 手指刚触屏时的事件
        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    });
    // 头像
    private ImageButton btnAddhead;
    // 登录名
    private Button btnLogin;
    // 主页
    private RelativeLayout relativeHome;
    // 咨询
    private RelativeLayout relativeConsult;
    // 预约查询
    private RelativeLayout relativeReserve;
    // 待缴费
    private RelativeLayout relativePayment;
    // 已缴费
    private RelativeLayout relativePaid;
    // 办事查询
    private RelativeLayout relativeService;
    // 帮助设置
    private RelativeLayout relativeHelp;
    // 信息管理
    private RelativeLayout relativeSetting;
    private RelativeLayout relativeIcon;
    private TextView textUnchick;
    // 视图
    private View viewConsult;
    private View viewService;
    private View viewSetting;
    // 遮罩层
    private ImageView halftrans;
    /**
     * Source of the stored user id and type, and of the payment list base URLs used in onClick.
     */
    private MPApplication ap;
    // 实体类
    private PersonVo mPersonVa;
    private PersonDao personDao;
    private EnterpriseDao enterpriseDao;
    private AgentDao agentDao;

    /**
     * 构造方法
     *
     * @param activity activity
     */
    public SlideMenuOneUtil(Activity activity) {
        super();
        this.activity = activity;

        // The menu is inflated without a parent; its size and position come from the params
        // initView sets.
        inflater = LayoutInflater.from(activity);
        menu = inflater.inflate(R.layout.activity_slide_menu, null);

        // The activity's layout must already contain these views when the constructor runs,
        // because initView sizes content and adds the menu to parent.
        content = activity.findViewById(R.id.slideMenu_content);
        parent = (ViewGroup) activity.findViewById(R.id.linearLayoutAll);

        // 获得Application 读取用户信息
        ap = (MPApplication) activity.getApplicationContext();

        personDao = new PersonDao(activity);
        enterpriseDao = new EnterpriseDao(activity);
        agentDao = new AgentDao(activity);

        // The order matters. initView sizes and inserts the menu, initMenuItem looks up the child
        // views, and checkUser then writes into those views.
        initView();
        initMenuItem();

        checkUser();

    }

    /**
     * 方法名称: actionDown 方法描述
     * <p>
     * actionDown(按下)
     *
     * @param event MotionEvent
     * @return void
     */
    private void actionDown(MotionEvent event) {
        createVelocityTracker(event);
        // The down position is the baseline for the drag in actionMove and for the direction
        // checks on release.
        xDown = event.getRawX();
    }

    /**
     * 方法名称: actionMove 方法描述
     * <p>
     * actionMove(滑动)
     *
     * @param event MotionEvent
     * @return void
     */
    private void actionMove(MotionEvent event) {
        createVelocityTracker(event);
        xMove = event.getRawX();
        // Example with leftEdge -620: closed, with the finger moved 200 px right, the margin
        // becomes -420. Open, with the finger moved 200 px left, it becomes -200. Moving right
        // while open gives a positive value, which is clamped to rightEdge 0.
        int distanceX = (int) (xMove - xDown);
        if (isMenuVisible) {
            // 显示状态时，menu的leftMargin处于rightEdge(0)，
            // 根据手指移动的距离改变leftMargin的值。手指左移，该值变小，即向leftEdge滑动。
            menuParams.leftMargin = distanceX;
        } else {
            // 由于默认情况下，也就是menu不显示的时候，已经设置menuParams.leftMargin = leftEdge
            // 根据手指移动的距离改变leftMargin的值。手指右移，该值变大，即向0滑动。
            menuParams.leftMargin = leftEdge + distanceX;
        }

        // 将leftMargin限制在leftEdge与rightEdge之间
        if (menuParams.leftMargin < leftEdge) {
            menuParams.leftMargin = leftEdge;
        } else if (menuParams.leftMargin > rightEdge) {
            menuParams.leftMargin = rightEdge;
        }
        menu.setLayoutParams(menuParams);
    }

    /**
     * 方法名称: actionUp 方法描述
     * <p>
     * actionUp(抬起)
     *
     * @param event MotionEvent
     * @return void
     */
    private void actionUp(MotionEvent event) {
        createVelocityTracker(event);
        xUp = event.getRawX();
        // A rightward release while closed opens the menu if shouldScrollToMenu holds, else
        // springs it back closed. A leftward release while open does the reverse. A release with
        // no horizontal travel, or one in the direction the menu already rests, starts no scroll
        // and leaves the dragged margin as it is.
        if (wantToShowMenu()) {
            if (shouldScrollToMenu()) {
                scrollToMenu();
            } else {
                scrollToContent();
            }
        } else if (wantToShowContent()) {
            if (shouldScrollToContent()) {
                scrollToContent();
            } else {
                scrollToMenu();
            }
        }
        // The velocity has been read above, so the tracker can be released. The next down event
        // gets a fresh one from createVelocityTracker.
        recycleVelocityTracker();
    }

    /**
     * 方法名称: createVelocityTracker 方法描述
     * <p>
     * 创建VelocityTracker对象，并将用户按下的滑动事件加入到VelocityTracker当中。
     *
     * @param event MotionEvent
     * @return void
     */
    private void createVelocityTracker(MotionEvent event) {
        // Created lazily so that the down, move and up events of one gesture build up in a single
        // tracker.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 方法名称: getScrollVelocity 方法描述
     * <p>
     * 获取手指在content界面滑动的速度。
     *
     * @return int 滑动速度
     */
    private int getScrollVelocity() {
        // A unit of 1000 gives pixels per second. The absolute value discards direction, which
        // only the want checks judge.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getXVelocity();
        return Math.abs(velocity);
    }

    /**
     * 方法名称: initMenuItem 方法描述
     * <p>
     * 菜单的GUI组件处理
     *
     * @return void
     */
    private void initMenuItem() {
        // 头像
        btnAddhead = (ImageButton) menu.findViewById(R.id.btnAddhead);
        // 登录名
        btnLogin = (Button) menu.findViewById(R.id.btnLogin);
        relativeIcon = (RelativeLayout) menu.findViewById(R.id.relativeIcon);
        relativeIcon.setOnClickListener(this);
        textUnchick = (TextView) menu.findViewById(R.id.textUnchick);
        // 首页
        relativeHome = (RelativeLayout) menu.findViewById(R.id.relativeHome);
        relativeHome.setOnClickListener(this);
        // 咨询
        relativeConsult = (RelativeLayout) menu
                .findViewById(R.id.relativeConsult);
        relativeConsult.setOnClickListener(this);
        // 预约查询
        relativeReserve = (RelativeLayout) menu
                .findViewById(R.id.relativeReserve);
        relativeReserve.setOnClickListener(this);
        // 待缴费
        relativePayment = (RelativeLayout) menu
                .findViewById(R.id.relativePayment);
        relativePayment.setOnClickListener(this);
        // 已缴费
        relativePaid = (RelativeLayout) menu
                .findViewById(R.id.relativePaid);
        relativePaid.setOnClickListener(this);
        // 办事查询
        relativeService = (RelativeLayout) menu.findViewById(R.id.relativeSevice);
        relativeService.setOnClickListener(this);
        // Hidden from the start. setUsrStatic and checkUser keep it hidden.
        relativeService.setVisibility(View.GONE);
        // 帮助设置
        relativeHelp = (RelativeLayout) menu.findViewById(R.id.relativeHelp);
        relativeHelp.setOnClickListener(this);
        // 信息设置
        relativeSetting = (RelativeLayout) menu
                .findViewById(R.id.relativeSetting);
        relativeSetting.setOnClickListener(this);
        //视图
        viewConsult = menu.findViewById(R.id.viewConsult);
        viewService = menu.findViewById(R.id.viewService);
        viewSetting = menu.findViewById(R.id.viewSetting);
    }

    /**
     * 初始化界面GUI的方法
     */
    private void initView() {
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        // Full display size in pixels, used for both the menu height and the content size.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        // The 150 width is replaced on the next line. Example: a screen 720 px wide gives a menu
        // width of 620 and a leftEdge of -620.
        menuParams = new LinearLayout.LayoutParams(150, screenHeight);
        // menu的宽度设置为 总宽度减去一个padding值
        menuParams.width = screenWidth - menuPadding;
        // 左边缘的值赋值为负的menu宽度，即刚好把menu隐藏的位置
        leftEdge = -menuParams.width;
        // 避免一开始启动程序时，menu会显示出来，让它开始时是不可见的。
        menuParams.leftMargin = leftEdge;
        menu.setLayoutParams(menuParams);

        // The content takes the full screen width and height. Index 0 places the menu ahead of the
        // content in parent.
        contentParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        content.setLayoutParams(contentParams);

        parent.addView(menu, 0);
    }

    /**
     * 方法名称: recycleVelocityTracker 方法描述
     * <p>
     * 释放VelocityTracker
     *
     * @return void
     */
    private void recycleVelocityTracker() {
        // Assumes a tracker exists. Its only caller, actionUp, calls createVelocityTracker first.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 方法名称: setUsrStatic 方法描述
     * <p>
     * 用户登录后，显示用户名和头像并调整菜单项
     *
     * @param Name 显示的用户名
     */
    private void setUsrStatic(String Name, String LoginName, String ischick,
                              String imageUrl) {
        // The avatar is taken from the locally saved file named after the login name if that file
        // exists, otherwise from imageUrl. When there is no file and the URL is blank, the button
        // keeps its current image.
        btnLogin.setText(Name);
        // 本地头像地址
        String saveImagePath = SysCode.LOCAL_HEAD_SAVE_PATH + LoginName
                + ".jpg";
        final ImageLoader loader = ImageLoader.getInstance();
        // A missing or failing image falls back to the default face drawable, and the avatar's
        // corners are rounded by 50 dp.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.comment_rface)
                .showImageOnFail(R.drawable.comment_rface)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(activity, CORNER_RADIUS_DP)))
                .imageScaleType(ImageScaleType.EXACTLY).build();
        File file = new File(saveImagePath);
        if (file.exists()) {
            loader.displayImage("file://" + saveImagePath, btnAddhead,
                    options);
        } else {
            if (!StringUtils.isBlank(imageUrl)) {
                // 显示头像
                loader.displayImage(imageUrl, btnAddhead, options);
            }
        }
        // Logged-in layout: consult, reserve and settings are shown; both payment items and the
        // service item stay hidden.
        relativeConsult.setVisibility(View.VISIBLE);
        relativeReserve.setVisibility(View.VISIBLE);
        // 待缴费 已缴费
        relativePayment.setVisibility(View.GONE);
        relativePaid.setVisibility(View.GONE);
        viewConsult.setVisibility(View.VISIBLE);
        // 办事查询
        relativeService.setVisibility(View.GONE);
        viewService.setVisibility(View.GONE);
        relativeSetting.setVisibility(View.VISIBLE);
        viewSetting.setVisibility(View.VISIBLE);
        // 已登录
        isLogin = true;
    }

    /**
     * 方法名称: shouldScrollToContent 方法描述
     * <p>
     * 根据手指放开的抬起的坐标点和滑动速度，判断是否应该滑动content界面。
     *
     * @return boolean
     */
    private boolean shouldScrollToContent() {
        // xDown - xUp is the leftward travel, and menuPadding is added to it. Example on a 720 px
        // screen: 261 px left + 100 = 361, which is more than 360, so the menu closes. A speed
        // above 400 px/s also closes it.
        return xDown - xUp + menuPadding > screenWidth / 2
                || getScrollVelocity() > SNAP_VELOCITY;
    }

    /**
     * 方法名称: shouldScrollToMenu 方法描述
     * <p>
     * 根据手指放开的抬起的坐标点和滑动速度，判断是否应该滑动menu界面。
     *
     * @return boolean
     */
    private boolean shouldScrollToMenu() {
        // Example on a 720 px screen: the finger must travel more than 360 px to the right, or be
        // released faster than 400 px/s.
        return xUp - xDown > screenWidth / 2
                || getScrollVelocity() > SNAP_VELOCITY;
    }

    /**
     * 方法名称: sleep 方法描述
     * <p>
     * 使线程等待一段时间
     *
     * @param millis 时间参数
     * @return void
     */
    final void sleep(long millis) {
        try {
            // Called from ScrollTask's background thread to pace each step. If interrupted, the
            // trace is printed and the loop carries on at once.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法名称: wantToShowContent 方法描述
     * <p>
     * 判断是否想要滑动到content显示状态，也就是当前menu为显示状态，且手指往左滑动的。
     *
     * @return boolean
     */
    private boolean wantToShowContent() {
        // Strict comparisons, so a release at xDown satisfies neither this nor wantToShowMenu.
        return xUp - xDown < 0 && isMenuVisible;
    }

    /**
     * 方法名称: wantToShowMenu 方法描述
     * <p>
     * 判断是否想要滑动到menu显示状态，也就是当前content为显示状态，且手指往右滑动的。
     *
     * @return boolean
     */
    private boolean wantToShowMenu() {
        return xUp - xDown > 0 && !isMenuVisible;
    }

    /**
     * 方法名称: checkUser 方法描述
     * <p>
     * 判断用户是否登录
     *
     * @return void
     */
    public void checkUser() {
        // 获得用户标识以及用户类型
        String uid = ap.getString(SysCode.SETTING_USER_UID, "");
        // The stored type picks the lookup: "1" (also the default) is a natural person, "2" an
        // enterprise, and anything else an agent. Each found record fills the header and returns.
        // A type with no matching record falls through to the guest layout at the end.
        String usertype = ap.getString(SysCode.SETTING_USER_TYPE, "1");
        // 自然人
        if ("1".equals(usertype)) {
            PersonVo  fisrtPerson = personDao
                    .getFirstPerson(uid);
            // mPersonVa is set only in this branch. The payment items in onClick read its object
            // id and ID number.
            mPersonVa = fisrtPerson;
            if (mPersonVa != null) {
                setUsrStatic(mPersonVa.getName(), mPersonVa.getLoginname(),
                        mPersonVa.getIsChick(), mPersonVa.getImageurl());
                showAuthStatus(mPersonVa);
                return;
            }
        }
        // 法人
        else if ("2".equals(usertype)) {
            EnterpriseVo fisrtEnterprise = enterpriseDao
                    .getFirstEnterprise(uid);
            if (fisrtEnterprise != null) {
                // The "未认证" label is written only when zjhm is non-null; otherwise textUnchick
                // keeps its current text.
                if (fisrtEnterprise.getZjhm() != null) {
                    textUnchick.setText("未认证");
                }
                setUsrStatic(fisrtEnterprise.getName(),
                        fisrtEnterprise.getLoginname(),
                        fisrtEnterprise.getIsChick(),
                        fisrtEnterprise.getImageurl());
                return;
            }
        } else {
            // 客服
            AgentVo fisrtAgent = agentDao.getFisrtAgent(uid);
            if (fisrtAgent != null) {
                // An empty image URL is passed, so an agent's avatar can only come from the local
                // file.
                setUsrStatic(fisrtAgent.getAgentname(),
                        fisrtAgent.getLoginname(), "true", "");
                return;
            }
        }
        // 未找到登录用户
        relativeConsult.setVisibility(View.GONE);
        relativeReserve.setVisibility(View.GONE);
        relativePayment.setVisibility(View.GONE);
        relativePaid.setVisibility(View.GONE);
        viewConsult.setVisibility(View.GONE);
        relativeService.setVisibility(View.GONE);
        viewService.setVisibility(View.GONE);
        relativeSetting.setVisibility(View.GONE);
        viewSetting.setVisibility(View.GONE);
        isLogin = false;
        textUnchick.setText("未认证");
        textUnchick.setBackgroundResource(R.drawable.item_notauth_background);
        btnAddhead.setImageResource(R.drawable.comment_rface);
        btnLogin.setText(activity.getText(R.string.menu_login));
    }

    /**
     * 方法名称: getGestureDetector 方法描述
     * <p>
     * 获取手势识别对象
     *
     * @return GestureDetector 手势识别对象
     */
    public GestureDetector getGestureDetector() {
        // The activity feeds its touch events to this detector, and its listener passes them on to
        // onTouch.
        return gesDetector;
    }

    /**
     * 方法名称: isShowMenu 方法描述
     * <p>
     * 是否显示菜单，也就是菜单可见状态
     *
     * @return boolean 可见状态
     */
    public boolean isShowMenu() {

        // isShowMenu changes when scrollToMenu or scrollToContent starts, whereas isMenuVisible
        // changes only when a ScrollTask finishes. A drag alone changes neither.
        return isShowMenu;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Request codes 2000 (login), 3000 (user data) and 5000 (capture) come back to the
        // activity's onActivityResult.
        switch (v.getId()) {
            // 登录按钮
            case R.id.relativeIcon:
                // 未登录
                if (!isLogin) {
                    intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 2000);
                } else {
                    // 信息列表界面
                    intent = new Intent(activity, UserDataActivity.class);
                    activity.startActivityForResult(intent, 3000);
                }
                break;
            case R.id.relativeHome:
                // 首页
                if (activity instanceof HomeOneActivity) {
                    scrollToContent();
                } else {
                    intent = new Intent(activity, HomeOneActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case R.id.relativeConsult:
                // 咨询
                intent = new Intent(activity, IssuesQueryActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.relativeReserve:
                // 预约查询
                intent = new Intent(activity, ReserveQueryActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.relativePayment:
                // 待缴费
                intent = new Intent(activity, XZJFActivity.class);
                // The URL is the stored base plus userId and personNo query parameters. Example:
                // base B gives B?userId=<objectId>&personNo=<sfzh>. This needs mPersonVa to be
                // set, which happens only for a natural-person user.
                String payUrl = ap.getString("payListUrl") + "?userId="
                        + mPersonVa.getObjectId() + "&personNo=" + mPersonVa.getSfzh();
                intent.putExtra("payUrl", payUrl);
                activity.startActivity(intent);
                break;
            case R.id.relativePaid:
                // 已缴费
                intent = new Intent(activity, XZJFActivity.class);
                // The same as the payment item, except that the base URL comes from the
                // "paidListUrl" setting; the extra key stays "payUrl".
                String payUrl1 = ap.getString("paidListUrl") + "?userId="
                        + mPersonVa.getObjectId() + "&personNo=" + mPersonVa.getSfzh();
                intent.putExtra("payUrl", payUrl1);
                activity.startActivity(intent);
                break;
            case R.id.relativeSevice:
                // 跳转到扫一扫
                intent = new Intent(activity, CaptureActivity.class);
                activity.startActivityForResult(intent, 5000);
                break;
            case R.id.relativeSetting:
                // 设置选项界面
                intent = new Intent(activity, UserSettingsActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 方法描述 根据触摸事件的类型处理按下、滑动、抬起
     */
    public boolean onTouch(MotionEvent event) {
        // Only down, move and up are handled. Other actions, such as cancel and extra-pointer
        // events, fall through, and true is always returned.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                actionUp(event);
                // 当手指抬起时，根据当前menu的状态来决定是否显示menu。优化的地方在于，
                // 根据手指抬起的速度也可以决定是否展示menu。
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 方法名称: scrollToContent 方法描述
     * <p>
     * 方法 使菜单界面向左滑动
     *
     * @return void
     */
    public void scrollToContent() {
        // The overlay is hidden and the flag cleared at once, while the menu moves left 45 px per
        // 20 ms step until it reaches leftEdge.
        isShowMenu = false;
        if (halftrans != null) {
            halftrans.setVisibility(View.GONE);
        }
        new ScrollTask(this).execute(-45);
    }

    /**
     * 方法名称: scrollToContentImmediately 方法描述
     * <p>
     * 方法 使菜单界面向左滑出
     *
     * @return void
     */
    public void scrollToContentImmediately() {
        isShowMenu = false;
        if (halftrans != null) {
            halftrans.setVisibility(View.GONE);
        }
        // The margin is set in one step without a ScrollTask, so isMenuVisible keeps its current
        // value.
        int width = menu.getWidth();
        menuParams.leftMargin = -width;
        menu.setLayoutParams(menuParams);
    }

    /**
     * 方法名称: scrollToMenu 方法描述
     * <p>
     * 使满页的界面向右滑动
     *
     * @return void
     */
    public void scrollToMenu() {
        isShowMenu = true;
        if (halftrans != null) {
            // The overlay is shown and takes focus, so it sits over the content while the menu is
            // open.
            halftrans.setVisibility(View.VISIBLE);
            halftrans.setFocusable(true);
            halftrans.setFocusableInTouchMode(true);
            halftrans.requestFocus();
            halftrans.requestFocusFromTouch();
        }
        // The menu moves right 45 px per step. From -620 this takes thirteen published steps, then
        // it is clamped to 0.
        new ScrollTask(this).execute(45);
    }

    /**
     * 方法名称: setHalftrans 方法描述
     * <p>
     * 设置遮罩层
     *
     * @param halftrans 遮罩层参数
     * @return void
     */
    public void setHalftrans(ImageView halftrans) {
        // The overlay is optional; each use of it is null-checked.
        this.halftrans = halftrans;
    }

    /**
     * 方法名称: showAuthStatus 方法描述
     * <p>
     * 根据认证级别显示认证状态
     *
     * @param person Person
     * @return void
     */
    public void showAuthStatus(PersonVo person) {
        // "3" shows the advanced label and "1" the basic one. Any other value, including null or
        // "2", shows the unauthenticated text.
        String authLevel = person.getAuthLevel();
        // 如果认证级别为3 则显示高级认证
        if ("3".equals(authLevel)) {
            textUnchick.setText(activity.getString(R.string.image_gao));
        }
        // 如果认证级别为1 则显示初级认证
        else if ("1".equals(authLevel)) {
            textUnchick.setText(activity.getString(R.string.image_chu));
        } else {
            textUnchick.setText(activity.getString(R.string.image_un_auth));
        }
    }

}
