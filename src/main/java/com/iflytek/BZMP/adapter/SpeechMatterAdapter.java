/*
 * Shows matters as a list, each row with the matter's name and, in parentheses, a name that ZDDao
 * looks up from the matter's ssptsx code. setOnItemClick opens WorkActivity for one matter by its
 * object id with toWorkType "3". updateList swaps the list and redraws.
 */
package com.iflytek.BZMP.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.WorkActivity;
import com.iflytek.BZMP.dao.ZDDao;
import com.iflytek.BZMP.domain.MatterVo;

import java.util.List;

/**
 * 
 * 描述：组装成列表
 */
public class SpeechMatterAdapter extends BaseAdapter {
	private Context context;
	/** 事项信息集合 */
	private List<MatterVo> matterVos;
	private LayoutInflater inflater;

	private ZDDao zdDao;

	public SpeechMatterAdapter(Context context, List<MatterVo> matterVos) {
		this.context = context;
		this.matterVos = matterVos;
		this.inflater = LayoutInflater.from(this.context);

		zdDao = new ZDDao(this.context);
	}

	@Override
	public int getCount() {
		int num = 0;
		if (matterVos != null) {
			num = matterVos.size();
		}
		// A null list gives 0 rows, so getView and getItem are not reached.
		return num;
	}

	@Override
	public Object getItem(int index) {
		if (matterVos != null) {
			return matterVos.get(index);
		}
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.hall_work_list_item_ft, null);
		TextView text = (TextView) itemView.findViewById(R.id.text_zd_name);
		text.setText(matterVos.get(index).getName());
		
		String ssptsx = matterVos.get(index).getSsptsx();
		// One ZDDao lookup is made each time a row is drawn.
		String name = zdDao.getFtmcByFtbm(ssptsx);
		
		text = (TextView) itemView.findViewById(R.id.text_ft_name);
		StringBuffer sb = new StringBuffer();
		// Wraps the looked-up name in parentheses, e.g. "(Name)"; a null name is appended as the
		// text "null".
		sb.append("(").append(name).append(")");
		text.setText(sb.toString());
		
		return itemView;
	}
	
	public void setOnItemClick(int index) {
		Intent intent = new Intent(context, WorkActivity.class);
		Bundle bundle = new Bundle();
		// Only the object id is passed; WorkActivity must load the matter itself.
		bundle.putString("toWorkType", "3");
		bundle.putString("matterObjectId", matterVos.get(index).getObjectId());
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public void updateList(List<MatterVo> matterVos) {
		// Unlike the hall adapters, a null list is accepted here and then shows no rows.
		this.matterVos = matterVos;
		notifyDataSetChanged();
	}

}
