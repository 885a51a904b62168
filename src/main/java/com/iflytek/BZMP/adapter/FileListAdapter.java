/*
 * Lists the entries of a directory on external storage, starting at the storage root, with an
 * extra row 0 that climbs one level up. The current directory path lives only as the text of the
 * given TextView, and gotoParentList and updateFileList read it back from there to rebuild the
 * listing. onItemClick routes clicks: row 0 goes to the parent, and any other row either enters a
 * directory or marks a file as selected. A selected file's row is kept in currentIndex, which
 * getView uses to highlight it and getFile uses to return it; each change ends with
 * notifyDataSetChanged.
 */
package com.iflytek.BZMP.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.BZMP.R;

import java.io.File;

/**
 * 
 * 描述：文件适配器
 */
public class FileListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Entries of the current directory; list row n shows files[n - 1]. It is null when listFiles
	 * returns null, as it does for a path that is not a readable directory, and then only the back
	 * row is shown.
	 */
	private File[] files;
	private LayoutInflater inflater;
	private String SDCardBoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	private TextView textCurrentDir;
	/**
	 * List row, not array index, of the selected file; 0 means no selection because row 0 is the
	 * back row.
	 */
	private int currentIndex = 0;
	private LinearLayout linearBackground;
	/**
	 * True only after a file row (not a directory) was clicked; every directory change clears it.
	 */
	private boolean isFileSelect = false;
	public FileListAdapter(Context context, TextView textCurrentDir) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		files = (new File(SDCardBoot)).listFiles();
		this.textCurrentDir = textCurrentDir;
		this.textCurrentDir.setText(SDCardBoot);
	}

	@Override
	public int getCount() {
		// One row more than there are entries, for the back row: 5 entries give 6 rows, and a null
		// listing gives 1.
		int num = 1;
		if (files != null) {
			num = files.length + 1;
		}
		return num;
	}

	public File getFile() {
		File file = null;
		// Turns the selected row into an array index, e.g. currentIndex 3 returns files[2].
		if (isFileSelect && currentIndex > 0 && files != null) {
			file = files[currentIndex - 1];
		}
		return file;
	}
	
	public File getFile(int position) {
		File file = null;
		if (isFileSelect && currentIndex > 0 && files != null) {
			file = files[position - 1];
		}
		return file;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 is the "back" row, which has no file.
		return position > 0 && files != null ? files[position - 1] : null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.listview_hall_filemanager, null);
		ImageView imgItemThumb = (ImageView) itemView.findViewById(R.id.img_item_thumb);
		TextView text = (TextView) itemView.findViewById(R.id.text_name);
		linearBackground = (LinearLayout) itemView.findViewById(R.id.linear_background);
		if (position == 0) {
			imgItemThumb.setImageResource(R.drawable.folder_fanhui);
			text.setText("返回上一层");
		} else {
			File file = files[position - 1];
			if (file.isDirectory()) {
				imgItemThumb.setImageResource(R.drawable.folder_icon);
			} else {
				imgItemThumb.setImageResource(R.drawable.word);
			}
			text.setText(file.getName());
		}
		// Sets the plain background first so that only the selected file row ends up highlighted.
		linearBackground.setBackgroundResource(R.color.color_folder);
		if (position>0 && isFileSelect) {
			if (position == currentIndex) {
				linearBackground.setBackgroundResource(R.color.color_folder_select);
			} else {
				linearBackground.setBackgroundResource(R.color.color_folder);
			}
		}
		
		return itemView;
	}

	public void gotoChildList(int position) {
		// Assumes a file was clicked; the directory branch below undoes this.
		isFileSelect = true;
		currentIndex = position;
		File file = files[position - 1];
		if (file.isDirectory()) {
			isFileSelect = false;
			files = file.listFiles();
			textCurrentDir.setText(file.getAbsolutePath());
			// Entering a directory drops any selection, since row numbers now refer to the new
			// listing.
			currentIndex = 0;
		}
		notifyDataSetChanged();
	}

	public void gotoParentList() {
		isFileSelect = false;
		// Rebuilds the current directory from the path shown in the TextView; the "" + turns the
		// CharSequence into a String.
		File dir = new File("" + textCurrentDir.getText());
		File parent = dir.getParentFile();
		// getParentFile is null at the filesystem root, so the listing stays as it is there.
		if (parent != null) {
			files = parent.listFiles();
			textCurrentDir.setText(parent.getAbsolutePath());
		}
		notifyDataSetChanged();
	}
	public void onItemClick(int position){
		if (position == 0) {
			gotoParentList();
		} else {
			gotoChildList(position);
		}
	}
	public void updateFileList() {
		// Re-reads the directory shown in the TextView, picking up files added or removed since it
		// was listed.
		File dir = new File("" + textCurrentDir.getText());
		files = dir.listFiles();
		
		notifyDataSetChanged();
		notifyDataSetChanged();
	}
}
