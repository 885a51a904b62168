/*
 * Loads, once in onCreate, every saved matter for the current user's login name and type. Each
 * search tap then filters that in-memory list by name and shows the matches. Tapping a match opens
 * IssueDetailsActivity with it as "BSXVo". The list stays empty until the first search.
 */
package com.iflytek.BZMP.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.adapter.IssuesListAdapter;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.dao.AgentDao;
import com.iflytek.BZMP.dao.EnterpriseDao;
import com.iflytek.BZMP.dao.MyMatterDao;
import com.iflytek.BZMP.dao.PersonDao;
import com.iflytek.BZMP.domain.MyMatter;
import com.iflytek.BZMP.utils.SysCode;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的办事搜索：按事项名称搜索已保存的办事项（MY_MATTER），点击查看详情
 */
public class SearchIssuesActivity extends BaseActivity implements OnItemClickListener {

	@ViewInject(id = R.id.search_issues_back, listenerName = "onClick", methodName = "onClick")
	private ImageView imgBack;
	@ViewInject(id = R.id.search_issues_btn, listenerName = "onClick", methodName = "onClick")
	private View btnSearch;
	@ViewInject(id = R.id.search_issues_edit)
	private EditText etKey;
	@ViewInject(id = R.id.search_issues_listview)
	private ListView listView;

	private final List<MyMatter> lists = new ArrayList<MyMatter>();
	private List<MyMatter> all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_issues);
		MPApplication ap = (MPApplication) getApplicationContext();
		String uid = ap.getString(SysCode.SETTING_USER_UID, "");
		// Type "1", "2" or "3" picks the person, enterprise or agent table that the login name is
		// read from; any other value leaves loginName null for the query.
		String userType = ap.getString(SysCode.SETTING_USER_TYPE);
		String loginName = null;
		if ("1".equals(userType)) {
			loginName = new PersonDao(this).getFirstPerson(uid).getLoginname();
		} else if ("2".equals(userType)) {
			loginName = new EnterpriseDao(this).getFirstEnterprise(uid).getLoginname();
		} else if ("3".equals(userType)) {
			loginName = new AgentDao(this).getFisrtAgent(uid).getLoginname();
		}
		all = new MyMatterDao(this).getAllMatterByLoginNameAndUserType(loginName, userType);
		// The adapter is given the same lists object that onItemClick indexes, so list positions
		// and taps line up.
		listView.setAdapter(new IssuesListAdapter(this, lists));
		listView.setOnItemClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_issues_back:
			finish();
			break;
		case R.id.search_issues_btn:
			// An empty key matches every matter that has a name, because contains("") is true;
			// matters with a null name never match. For example, the key "证" matches "身份证办理".
			String key = etKey.getText().toString().trim();
			// The list is cleared and refilled in place, so the final field stays the one
			// onItemClick reads.
			lists.clear();
			for (MyMatter m : all) {
				if (m.getName() != null && m.getName().contains(key)) {
					lists.add(m);
				}
			}
			listView.setAdapter(new IssuesListAdapter(this, lists));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The matter is serialized into the bundle, so the details screen works on its own copy.
		bundle.putSerializable("BSXVo", lists.get(position));
		startActivity(new Intent(this, IssueDetailsActivity.class).putExtras(bundle));
	}
}
