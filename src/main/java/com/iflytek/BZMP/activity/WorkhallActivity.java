/*
 * Shows one hall's categories in a single grid that switches between a theme adapter with four
 * columns and a department adapter with two. The theme adapter serves both personal and enterprise
 * themes, and its data is reloaded from the dictionary each time. The hall code and title come
 * from the launching intent. Item taps go to whichever adapter is on the grid, together with the
 * current matter type and the hall code.
 */
package com.iflytek.BZMP.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.adapter.HallDepartmentAdapter;
import com.iflytek.BZMP.adapter.HallGridAdapter;
import com.iflytek.BZMP.dao.ZDDao;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;

/**
 * 分厅：按个人主题、法人主题或部门列出该分厅的分类，点击后由适配器打开事项列表
 */
public class WorkhallActivity extends BaseActivity {

	/** 字典中个人主题、法人主题的类型 */
	private static final String LXJP_PERSON = "GRZT";
	private static final String LXJP_ENTERPRISE = "FRZT";

	@ViewInject(id = R.id.btnBack, listenerName = "onClick", methodName = "onClick")
	private ImageButton btnBack;
	@ViewInject(id = R.id.txtHallTitle)
	private TextView txtHallTitle;
	@ViewInject(id = R.id.tabPersonTheme, listenerName = "onClick", methodName = "onClick")
	private TextView tabPersonTheme;
	@ViewInject(id = R.id.tabEnterpriseTheme, listenerName = "onClick", methodName = "onClick")
	private TextView tabEnterpriseTheme;
	@ViewInject(id = R.id.tabDepartment, listenerName = "onClick", methodName = "onClick")
	private TextView tabDepartment;
	@ViewInject(id = R.id.gridHall)
	private GridView gridHall;

	private ZDDao zdDao;
	private HallGridAdapter themeAdapter;
	private HallDepartmentAdapter departmentAdapter;
	/** 分厅编码 */
	private String ftbm;
	/** 事项类型：1 个人，2 法人 */
	private String matterType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workhall);
		Bundle bundle = getIntent().getExtras();
		// The hall code is kept for the department list and for every item tap.
		ftbm = bundle.getString(SysCode.HOME_TO_HALL_FTBM);
		txtHallTitle.setText(bundle.getString(SysCode.HOME_TO_HALL_FTMC));

		zdDao = new ZDDao(this);
		// Both adapters are built once; the department list depends only on the hall code, so tab
		// changes do not reload it.
		themeAdapter = new HallGridAdapter(this, zdDao.getZDByLXJP(LXJP_PERSON), matterType);
		departmentAdapter = new HallDepartmentAdapter(this, zdDao.getZDByDepartment(ftbm));
		gridHall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter on the grid is compared by reference, so these two instances must
				// remain the ones set on it.
				if (gridHall.getAdapter() == themeAdapter) {
					themeAdapter.onItemClick(position, matterType, ftbm, "");
				} else {
					departmentAdapter.onItemClick(position, matterType, ftbm, "");
				}
			}
		});
		// The screen opens on personal themes, which matches matterType's starting value "1".
		showThemes("1");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.tabPersonTheme:
			showThemes("1");
			break;
		case R.id.tabEnterpriseTheme:
			showThemes("2");
			break;
		case R.id.tabDepartment:
			// This tab leaves matterType unchanged, so department taps carry the type of the last
			// theme tab shown; for example, it stays "2" after a visit to enterprise themes.
			gridHall.setNumColumns(2);
			gridHall.setAdapter(departmentAdapter);
			break;
		default:
			break;
		}
	}

	private void showThemes(String type) {
		// matterType is set first, so later taps carry the new type; "1" loads GRZT and any other
		// type loads FRZT.
		matterType = type;
		themeAdapter.updateListData(zdDao.getZDByLXJP("1".equals(type) ? LXJP_PERSON : LXJP_ENTERPRISE), type);
		gridHall.setNumColumns(4);
		gridHall.setAdapter(themeAdapter);
	}
}
