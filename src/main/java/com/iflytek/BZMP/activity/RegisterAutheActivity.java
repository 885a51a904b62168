/*
 * Collects an ID card number, real name, sex and nation during personal registration and hands
 * them back to the calling screen. A single wheel picker serves both the sex and the nation lists:
 * opening a row loads that list and sets mFlag (1 sex, 2 nation), and the confirm button turns the
 * wheel position into display text plus a numeric code. Save checks the four values in order and
 * shows a toast for the first that fails; if all pass, it returns them with RESULT_OK, while the
 * back button returns RESULT_CANCELED.
 */
package com.iflytek.BZMP.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.third.wheel.widget.WheelView;
import com.iflytek.BZMP.third.wheel.widget.adapters.ArrayWheelAdapter;
import com.iflytek.BZMP.utils.Utils;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;

/**
 * 个人用户注册添加身份证信息
 */
public class RegisterAutheActivity extends BaseActivity implements
		View.OnClickListener {
	/** 身份证号 */
	private EditText mEditCard;
	/** 真实姓名 */
	private EditText mEditName;
	/** 保存 */
	private Button mSave;
	/** 返回 */
	private ImageButton mBack;
	/** 滚轮view */
	private WheelView mWheelView;
	/** 滚轮下面的其他，取消，确定 */
	private LinearLayout mWheelViewLinear;
	/** 滚轮下面的其他 */
	private TextView mOthers;
	/** 滚轮下面的取消键 */
	private TextView mCancel;
	/** 滚轮的确定键 */
	private TextView mSure;
	/** 性别滚轮 */
	private RelativeLayout mSexRela;
	/** 民族滚轮 */
	private RelativeLayout mNationRela;
	/** 滚轮当前性别 */
	private TextView mSexTxt;
	/** 滚轮当前民族 */
	private TextView mNationTxt;
	private String mSex;
	private String mNation;
	/** 当前点击事件标识 */
	private int mFlag = 0;
	/** 性别滚轮数据 */
	private String[] mSexStrings = { "男", "女" };
	/** 民族滚轮数据 */
	private String[] mNationStrings = { "汉族", "蒙古族", "回族", "藏族", "维吾尔族",
			"苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族",
			"哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族",
			"景颇族", "柯尔克孜族", "土族", "达翰尔族", "仫佬族", "羌族", "布朗族", " 撒拉族", "毛南族", "仡佬族",
			"锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族",
			"保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族" };

	/** 返回数据性别代码 */
	private String mSexCode = "";
	/** 返回数据民族代码 */
	private String mNationCode = "";
	
	
	
	
	/**
	 * Only finds views and routes all their clicks to onClick; the sex and nation codes start
	 * empty, so Save fails until both have been confirmed on the wheel.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_authentication);
		mEditCard = (EditText) findViewById(R.id.edit_card);
		mEditName = (EditText) findViewById(R.id.edit_name);
		mSave = (Button) findViewById(R.id.save);
		mBack = (ImageButton) findViewById(R.id.regster_back);
		mWheelView = (WheelView) findViewById(R.id.wheelview);
		mWheelViewLinear = (LinearLayout) findViewById(R.id.wheelview_linear);
		mOthers = (TextView) findViewById(R.id.others);
		mCancel = (TextView) findViewById(R.id.cancel);
		mSure = (TextView) findViewById(R.id.sure);
		mSexRela = (RelativeLayout) findViewById(R.id.sex_rela);
		mNationRela = (RelativeLayout) findViewById(R.id.nation_rela);
		mSexTxt = (TextView) findViewById(R.id.sex_text);
		mNationTxt = (TextView) findViewById(R.id.nation_text);
		mEditCard.setOnClickListener(this);
		mEditName.setOnClickListener(this);
		mSave.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mOthers.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mSure.setOnClickListener(this);
		mSexRela.setOnClickListener(this);
		mNationRela.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, whichever view was tapped, so Save always uses the current text.
		String idCard = mEditCard.getText().toString();
		String name = mEditName.getText().toString();
		switch (v.getId()) {
		case R.id.regster_back:
			this.setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.save:
			// Checks run in this order and stop at the first failure, so only one toast appears
			// even when several fields are wrong.
			if (!Utils.isIdcard(idCard)) {
				BaseToast
						.showToastNotRepeat(this, R.string.input_right_id, 1000);
				break;
			}
			if (StringUtils.isBlank(name)) {
				BaseToast.showToastNotRepeat(this, R.string.input_true_name,
						1000);
				break;
			}
			if (StringUtils.isBlank(mSexCode)) {
				BaseToast.showToastNotRepeat(this, R.string.select_sex, 1000);
				break;
			}
			if (StringUtils.isBlank(mNationCode)) {
				BaseToast
						.showToastNotRepeat(this, R.string.select_nation, 1000);
				break;
			}
			// The caller receives the extras "id_card", "name", "sex" and "nation"; sex and nation
			// are codes, not the displayed text.
			Intent intent = new Intent();
			intent.putExtra("id_card", idCard);
			intent.putExtra("name", name);
			intent.putExtra("sex", mSexCode);
			intent.putExtra("nation", mNationCode);
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		// Hides the picker and clears mFlag without changing any previously confirmed sex or
		// nation.
		case R.id.others:
			mWheelViewLinear.setVisibility(View.GONE);
			mFlag = 0;
			break;
		case R.id.cancel:
			mWheelViewLinear.setVisibility(View.GONE);
			mFlag = 0;
			break;
		// The wheel position is read against whichever list mFlag says is open; with mFlag 0,
		// confirm only hides the picker.
		case R.id.sure:
			mWheelView.getCurrentItem();
			mWheelViewLinear.setVisibility(View.GONE);
			if (mFlag == 1) {
				mSexTxt.setText(mSexStrings[mWheelView
						.getCurrentItem()]);
				// The code is the position plus one: 男 at index 0 gives "1", and 女 at index 1
				// gives "2".
				mSexCode = String
						.valueOf((mWheelView
								.getCurrentItem() + 1));
			} else if (mFlag == 2) {
				mNationTxt
						.setText(mNationStrings[mWheelView
								.getCurrentItem()]);

				// Nation codes are two digits following the array order: 汉族 at index 0 gives "01",
				// 朝鲜族 at index 9 gives "10", and 基诺族 at index 55 gives "56". Reordering
				// mNationStrings therefore changes the codes.
				if ((mWheelView.getCurrentItem() + 1) < 10) {
					mNationCode = "0"
							+ (mWheelView
									.getCurrentItem() + 1);

				} else {
					mNationCode = String
							.valueOf((mWheelView
									.getCurrentItem() + 1));
				}
			}
			break;
		case R.id.sex_rela:
			// Resets the wheel to the first entry, so confirming without scrolling selects 男 with
			// code "1".
			mWheelView.setVisibleItems(2);
			mWheelView.setViewAdapter(new ArrayWheelAdapter<String>(
					this, mSexStrings));
			mWheelViewLinear.setVisibility(View.VISIBLE);
			mWheelView.setCurrentItem(0);
			/** 性别 */
			mFlag = 1;
			break;
		case R.id.nation_rela:
			// Shows seven rows of the 56 nations and starts at 汉族; confirming without scrolling
			// gives code "01".
			mWheelView.setVisibleItems(7);
			mWheelView
					.setViewAdapter(new ArrayWheelAdapter<String>(
							this, mNationStrings));
			mWheelViewLinear.setVisibility(View.VISIBLE);
			mWheelView.setCurrentItem(0);
			/** 民族 */
			mFlag = 2;
			break;
		}
	}
}
