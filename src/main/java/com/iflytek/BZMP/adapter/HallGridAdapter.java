/*
 * Shows ZDVo entries as a grid of itemNum columns, each cell with an image loaded by Universal
 * Image Loader and the entry's name. The count is padded with hidden cells so the last row is
 * full. The job code chosen in the constructor or in updateListData selects which placeholder
 * image the shared options show while loading or on failure. A click on a real cell counts matters
 * for the matter type, fenting code and the entry's DM code, and either shows a toast for zero or
 * starts WorkActivity with toWorkType "1".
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
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.activity.WorkActivity;
import com.iflytek.BZMP.dao.MatterDao;
import com.iflytek.BZMP.domain.ZDVo;
import com.iflytek.android.framework.toast.BaseToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 
 * 描述：组装成列表
 */
public class HallGridAdapter extends BaseAdapter {
	private final String TAG = "HallGridAdapter";
	/** 每行显示的个数 */
	private int itemNum = 4;
	private Context context;
	/** 中队信息集合 */
	private List<ZDVo> zdVos;
	private LayoutInflater inflater;

	private MatterDao matterDao;

	/**
	 * Shared loader instance; every cell's image request goes through it with the options below.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Default options: the grid placeholder for loading, empty and failed URIs, images kept in
	 * memory but not on disk, scaled EXACTLY.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_hall_grid_default) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ic_hall_grid_default) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ic_hall_grid_default) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(false) // 设置下载的图片是否缓存在SD卡中
			.imageScaleType(ImageScaleType.EXACTLY).build();

	public HallGridAdapter(Context context, List<ZDVo> zdVos, String job) {
		this.context = context;
		this.zdVos = zdVos;
		this.inflater = LayoutInflater.from(this.context);

		matterDao = new MatterDao(this.context);
		
		// Job "1" and "2" swap in other placeholder images; any other value, including null, keeps
		// the default options.
		if ("1".equals(job)) {
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ad_default) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.ad_default) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.ad_default) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisc(false) // 设置下载的图片是否缓存在SD卡中
					.imageScaleType(ImageScaleType.EXACTLY).build();
		} else if ("2".equals(job)) {
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.avatar_pyhy) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.avatar_pyhy) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.avatar_pyhy) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisc(false) // 设置下载的图片是否缓存在SD卡中
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}
	}

	@Override
	public int getCount() {
		int num = 0;
		if (zdVos != null) {
			num = zdVos.size();
			// Pads to a multiple of itemNum: 7 entries with itemNum 4 give 7 % 4 = 3, so 1 blank
			// cell is added and 8 is returned.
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
		View itemView = inflater.inflate(R.layout.hall_work_grid_item, null);
		TextView text = (TextView) itemView.findViewById(R.id.text_zd_name);
		ImageView img = (ImageView) itemView.findViewById(R.id.img_zd);
		// Padding cells hide both image and text so they take space without showing anything.
		if (index < zdVos.size()) {
			// Uses whichever options the last job code selected.
			imageLoader.displayImage(zdVos.get(index).getImageurl(), img, options);
			text.setText(zdVos.get(index).getMC());
		} else {
			img.setVisibility(View.INVISIBLE);
			text.setVisibility(View.INVISIBLE);
		}
		return itemView;
	}

	public void onItemClick(int index, String matterType, String fentingCode, String searchContent) {
		

		Log.i("time", "onItemClick"+System.currentTimeMillis());
		if (zdVos != null && index < zdVos.size()) {
			try {
				ZDVo zdVo = zdVos.get(index);
				// A null entry in the list is skipped without a toast.
				if (zdVo != null) {
					String dm = zdVo.getDM();
					Log.d(TAG, "matterType:"+matterType+";ftbm:"+fentingCode+";dm:"+dm);
					// Only the count is fetched here; the matter list itself is loaded later from
					// the values in the bundle.
					int materSize = matterDao.getMaterSizeByFTBM(matterType,fentingCode, dm);
					Log.d(TAG, "得到办事项，办事项个数：" + materSize);
					if (materSize == 0) {
						BaseToast.showToastNotRepeat(context, R.string.str_work_zero, 1000);
					} else {
						Intent intent = new Intent(context, WorkActivity.class);
						Bundle bundle = new Bundle();
						// Unlike the list adapter's "2", this passes type "1" and also the matter
						// type.
						bundle.putString("toWorkType", "1");
						bundle.putString("searchContent", searchContent);
						bundle.putString("zdName", zdVo.getMC());
						bundle.putString("MatterType", matterType);// 时件类型
						bundle.putString("fentingCode", fentingCode);
						bundle.putString("zdCode", dm);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("time", "onItemClick end " + System.currentTimeMillis());
		}
	}

	public void updateListData(List<ZDVo> zdVos,String job) {
		// The options are replaced even when zdVos is null; in that case no redraw is requested,
		// so they take effect only on the next one.
		if ("1".equals(job)) {
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ad_default) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.ad_default) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.ad_default) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisc(false) // 设置下载的图片是否缓存在SD卡中
					.imageScaleType(ImageScaleType.EXACTLY).build();
		} else if ("2".equals(job)) {
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.avatar_pyhy) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.avatar_pyhy) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.avatar_pyhy) // 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisc(false) // 设置下载的图片是否缓存在SD卡中
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}
		// A null list keeps the old entries.
		if (zdVos != null) {
			this.zdVos = zdVos;
			notifyDataSetChanged();
		}
	}
}
