/*
 * Shows one matter (a MyMatter passed as the serializable "BSXVo" extra) and chooses which actions
 * appear by comparing its status with localized resource strings. Depending on status it reveals
 * the handling opinion, a comment button labelled by whether the matter was already rated, or a
 * charge button. onClick passes the same MyMatter on to IssueStarActivity for rating or to
 * ChargeMoneyForLoadUrlActivity for payment. Payment opens only while NetStateUtil reports a
 * connection. Views are filled by @ViewInject, and clicks on back, comment and charge reach
 * onClick through that annotation.
 */
package com.iflytek.BZMP.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.domain.MyMatter;
import com.iflytek.BZMP.net.NetStateUtil;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;

/**
 * 办事项详情
 */
public class IssueDetailsActivity extends BaseActivity {

    /**
     * Set once in onCreate from the "BSXVo" extra; fillIssueDetails and onClick read it, so both
     * rely on onCreate having run.
     */
    private MyMatter vo;

    /**
     * The activity itself, used for string lookups, intents and toasts.
     */
    private Context context = this;
    /**
     * 处理状态
     */
    @ViewInject(id = R.id.deal_status)
    private TextView deal_status;

    /**
     * 完成时间
     */
    @ViewInject(id = R.id.deal_time)
    private TextView deal_time;

    /**
     * 評論提交人
     */
    @ViewInject(id = R.id.submit_name)
    private TextView submit_name;

    /**
     * 评论提交时间
     */
    @ViewInject(id = R.id.submit_time)
    private TextView submit_time;
    
    @ViewInject(id = R.id.issueName)
    private TextView issueName;

    @ViewInject(id = R.id.issueSubmit)
    private TextView issueSubmit;

    @ViewInject(id = R.id.issueDeal)
    private TextView issueDeal;

    @ViewInject(id = R.id.status)
    private TextView status;

    @ViewInject(id = R.id.apartment)
    private TextView apartment;

    @ViewInject(id = R.id.relComment)
    private RelativeLayout commentLayout;

    @ViewInject(id = R.id.comment)
    private TextView comment;

    @ViewInject(id = R.id.imgBack, listenerName = "onClick", methodName = "onClick")
    private ImageView imgBack;

    /** 应用的点评 */
    @ViewInject(id = R.id.txtSearch, listenerName = "onClick", methodName = "onClick")
    private TextView btnSearch;
    /** 收费 */
    @ViewInject(id = R.id.charge_btn, listenerName = "onClick", methodName = "onClick")
    private Button charge_btn;

    /**
     * 填充办事项详情
     */
    private void fillIssueDetails()
    {
        // Begin and end times fill both the summary rows and the submit/handling rows, and the
        // status is written to two views as well.
        issueName.setText(vo.getName());
        issueSubmit.setText(vo.getBeginTime());
        issueDeal.setText(vo.getEndTime());
        status.setText(vo.getStatus());
        
        submit_name.setText(vo.getUsername());
        submit_time.setText(vo.getBeginTime());
        deal_status.setText(vo.getStatus());
        deal_time.setText(vo.getEndTime());
    }

    /**
     * 图片返回，应用点评
     * 
     * @param view
     */
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.imgBack:
            this.finish();
            break;
        case R.id.txtSearch:
            // Uses the same "BSXVo" key that IssueStarActivity reads in its onCreate.
            Intent ii = new Intent(context, IssueStarActivity.class);
            Bundle bun = new Bundle();
            bun.putSerializable("BSXVo", vo);
            ii.putExtras(bun);
            startActivity(ii);
            break;
        case R.id.charge_btn:// 支付
            if (NetStateUtil.isNetworkConnected(context)) {// 判断有网
                // 新的支付页面
                Intent intentZhifu = new Intent(context, ChargeMoneyForLoadUrlActivity.class);
                Bundle bun0 = new Bundle();
                bun0.putSerializable("BSXVo", vo);
                intentZhifu.putExtras(bun0);
                startActivity(intentZhifu);

                // This break leaves the switch at once, so the break after the if/else is reached
                // only on the no-network path.
                break;
            } else {
                // Without a connection only a one-second toast appears and no page opens.
                BaseToast.showToastNotRepeat(context, "网络异常", 1000);
            }
            break;
        default:
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_issue_details);
        comment.setMovementMethod(ScrollingMovementMethod.getInstance());// 支持滚动
        // The starter must supply extras holding a MyMatter under "BSXVo", and its status must be
        // non-null because equals is called on it.
        vo = (MyMatter) getIntent().getExtras().getSerializable("BSXVo");
        String status0 = vo.getStatus();// 状态
        // Six statuses show the handling opinion with no rating action; the first matching branch
        // wins, so a status listed here never reaches the checks below.
        if (status0.equals(context.getString(R.string.matter_status47)) ||
                status0.equals(context.getString(R.string.matter_status27)) ||
                status0.equals(context.getString(R.string.matter_status25)) ||
                status0.equals(context.getString(R.string.matter_status48)) ||
                status0.equals(context.getString(R.string.matter_status44)) ||
                status0.equals(context.getString(R.string.matter_status49))) {// 不给评论
            commentLayout.setVisibility(View.VISIBLE);
            comment.setText(vo.getOpinion());// 办理意见
        } else if (status0.equals(context.getString(R.string.matter_status31)) ||
                status0.equals(context.getString(R.string.matter_status32))) {// 已结束，可以评论
            // Only "1" and "-1" count as rated, the same rule IssueStarActivity uses; any other
            // value, e.g. "0", gets the not-yet-rated label. The value must be non-null.
            String isEvaluate = vo.getIsEvaluate();// 是否评论：1、-1 已评论，其他 未评论
            btnSearch.setVisibility(View.VISIBLE);// 评论
            if (isEvaluate.equals("1") || isEvaluate.equals("-1")) {// 已评价
                btnSearch.setText(context.getString(R.string.matter_status38));
            } else {
                btnSearch.setText(context.getString(R.string.matter_status35));
            }
        } else if (context.getString(R.string.matter_status30).equals(status0)) {
            // This status is the only one that exposes the charge button.
            charge_btn.setVisibility(View.VISIBLE);// 收费
        }

        // Runs whichever branch matched, including when none did, so the text fields are always
        // filled.
        fillIssueDetails();

    }
}
