/*
 * Shows reservations as a list of matter names, each with a status label whose text and colour
 * follow two codes. getView reuses recycled row views through a ViewHolder kept in the view's tag.
 * With status "1", sfbj "0" gives reserve_has in green, sfbj "1" gives BSX_back, and any other
 * sfbj gives reserve_bj. Any status other than "1" gives reserve_expire; every label except the
 * green one uses colorPrimary.
 */
package com.iflytek.BZMP.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.domain.MyReserve;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：我的预约适配器
 */
public class ReserveListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the one passed in.
	 */
	private List<MyReserve> reserveList = new ArrayList<MyReserve>();
	private Context context;
	private ViewHolder mViewHolder;

	public ReserveListAdapter(Context context, List<MyReserve> reserveList) {
		this.context = context;
		this.reserveList = reserveList;
	}

	@Override
	public int getCount() {
		return reserveList.size();
	}

	@Override
	public Object getItem(int position) {
		return reserveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_reserve_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.item_title);
			mViewHolder.mStatue = (TextView) convertView.findViewById(R.id.item_status);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.txtTitle.setText(reserveList.get(position).getMatterName());
		// Every branch sets both text and colour, because a recycled row still carries the label
		// of its last item.
		if (reserveList.get(position).getStatus().equals("1")) {
			if (reserveList.get(position).getSfbj().equals("0")) {
				mViewHolder.mStatue.setText(R.string.reserve_has);
				mViewHolder.mStatue.setTextColor(context.getResources().getColor(R.color.green));
			} else {
				if (reserveList.get(position).getSfbj().equals("1")) {
					mViewHolder.mStatue.setText(R.string.BSX_back);
					mViewHolder.mStatue.setTextColor(context.getResources().getColor(R.color.colorPrimary));
				} else {
					mViewHolder.mStatue.setText(R.string.reserve_bj);
					mViewHolder.mStatue.setTextColor(context.getResources().getColor(R.color.colorPrimary));
				}
			}
		} else {
			mViewHolder.mStatue.setText(R.string.reserve_expire);
			mViewHolder.mStatue.setTextColor(context.getResources().getColor(R.color.colorPrimary));
		}
		return convertView;
	}

	/**
	 * 
	 * 描述：对应不同预约状态
	 */
	class ViewHolder {
		TextView txtTitle;
		TextView mStatue;
	}
}
