/*
 * Shows the names of ZDVo entries in rows of itemNum cells, padding the count with blank cells so
 * the last row is always full. A click on a real cell asks MatterDao for matters by that entry's
 * DM code and the fenting code. If none are found a toast says so; otherwise WorkActivity starts
 * with toWorkType "2" and the entry's name and code. updateListData swaps in a new list.
 */
package com.iflytek.BZMP.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.WorkActivity;
import com.iflytek.BZMP.dao.MatterDao;
import com.iflytek.BZMP.domain.MatterVo;
import com.iflytek.BZMP.domain.ZDVo;
import com.iflytek.android.framework.toast.BaseToast;

import java.util.List;

/**
 * 
 * 描述：组装成列表
 */
public class HallDepartmentAdapter extends BaseAdapter {
	private final String TAG = "HallDepartmentAdapter";
	/** 每行显示的个数 */
	private int itemNum = 2;
	private Context context;
	/** 中队信息集合 */
	private List<ZDVo> zdVos;
	private LayoutInflater inflater;

	private MatterDao matterDao;

	public HallDepartmentAdapter(Context context, List<ZDVo> zdVos) {
		this.context = context;
		this.zdVos = zdVos;
		this.inflater = LayoutInflater.from(this.context);

		matterDao = new MatterDao(this.context);
	}

	@Override
	public int getCount() {
		int num = 0;
		if (zdVos != null) {
			num = zdVos.size();
			// Pads to a multiple of itemNum: 5 entries with itemNum 2 give 5 % 2 = 1, so 1 blank
			// cell is added and 6 is returned.
			int forNum = num % itemNum;
			if (forNum > 0) {
				int lackItem = itemNum - forNum;
				num = num + lackItem;
			}
		}
		return num;
	}

	@Override
	public Object getItem(int index) {
		// Padding positions at or past zdVos.size() have no entry and give null.
		if (zdVos != null && index < zdVos.size()) {
			return zdVos.get(index);
		}
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.hall_work_list_item, null);
		TextView text = (TextView) itemView.findViewById(R.id.text_zd_name);
		// getCount is 0 when zdVos is null, so this only runs with a list; padding cells keep
		// their space but hide the text.
		if (index < zdVos.size()) {
			text.setText(zdVos.get(index).getMC());
		} else {
			text.setVisibility(View.INVISIBLE);
		}
		return itemView;
	}

	/**
	 * 
	 * <p>
	 * Description: 查询对应中队下对应时件事项
	 * </p>
	 */
	public void onItemClick(int index, String matterType, String fentingCode,String searchContent) {
		// Clicks on padding cells fall outside the list and are ignored.
		if (zdVos != null && index < zdVos.size()) {
			try {
				ZDVo zdVo = zdVos.get(index);
				String dm = zdVo.getDM();
				List<MatterVo> matterVos = matterDao.getMatterByGSBMAndPPST(dm, fentingCode);
				if (matterVos != null) {
					int materSize = matterVos.size();
					Log.d(TAG, "得到办事项，办事项个数：" + materSize);
					// An empty result and a null result both show the same no-matters toast.
					if (materSize == 0) {
						BaseToast.showToastNotRepeat(context, R.string.str_work_zero, 1000);
					} else {
						Intent intent = new Intent(context, WorkActivity.class);
						Bundle bundle = new Bundle();
						// WorkActivity receives the search text, fenting code and this entry's
						// name and DM code along with the type.
						bundle.putString("toWorkType", "2");
						bundle.putString("searchContent",searchContent);
						bundle.putString("zdName", zdVo.getMC());
						bundle.putString("fentingCode", fentingCode);
						bundle.putString("zdCode", dm);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				} else {
					Log.d(TAG, "未查找到办事项");
					BaseToast.showToastNotRepeat(context, R.string.str_work_zero, 1000);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void updateListData(List<ZDVo> zdVos) {
		// A null list is ignored and the old entries stay on screen.
		if (zdVos != null) {
			this.zdVos = zdVos;
			notifyDataSetChanged();
		}
	}

}
