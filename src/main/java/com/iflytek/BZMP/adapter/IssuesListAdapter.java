/*
 * Shows saved matters as a list of titles, each with its status text on a red or blue badge.
 * getView reuses recycled row views through a ViewHolder stored in the view's tag. A status equal
 * to the BSX_close or BSX_back string gets the red badge, and every other status gets the blue
 * one.
 */
package com.iflytek.BZMP.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.domain.MyMatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：已保存问题列表适配器
 */
public class IssuesListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the one passed in.
	 */
	private List<MyMatter> BSXList = new ArrayList<MyMatter>();
	private Context context;
	private ViewHolder mViewHolder;

	public IssuesListAdapter(Context context, List<MyMatter> BSXList) {
		this.context = context;
		this.BSXList = BSXList;
	}

	@Override
	public int getCount() {
		return BSXList.size();
	}

	@Override
	public Object getItem(int position) {
		return BSXList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_bsx_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.item_title);
			mViewHolder.txtStatus = (TextView) convertView.findViewById(R.id.item_status);
			// The holder lives in the view's tag so a recycled row skips the findViewById lookups.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.txtTitle.setText(BSXList.get(position).getName());
		String status = BSXList.get(position).getStatus();
		String stringClose = context.getString(R.string.BSX_close);
		String stringBack = context.getString(R.string.BSX_back);
		// Both colours are set on every call because a recycled row still carries the background
		// of its last item.
		if (stringClose.equals(status) || stringBack.equals(status)) {
			mViewHolder.txtStatus.setBackgroundResource(R.drawable.bsx_status_red);
		} else {
			mViewHolder.txtStatus.setBackgroundResource(R.drawable.bsx_status_blue);
		}
		mViewHolder.txtStatus.setText(status);

		return convertView;
	}

	/**
	 * 
	 * 描述：对应不同问题状态
	 */
	class ViewHolder {
		TextView txtTitle;
		TextView txtStatus;
	}
}
