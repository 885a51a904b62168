/*
 * Lets the user browse folders in a list and returns the absolute path of a chosen file to the
 * caller. FileListAdapter holds the navigation state and is given the current-directory TextView.
 * Item taps go to its onItemClick, back goes to gotoParentList, and confirm reads getFile. Confirm
 * sets RESULT_CODE with the path under RESULT_KEY, and cancel just finishes.
 */
package com.iflytek.BZMP.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.adapter.FileListAdapter;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;

import java.io.File;

/**
 * file explorer activity for choosing a file
 */
public class FileExplorerActivtiy extends BaseActivity {

	/**
	 * The extra key and result code a caller checks to read the chosen path.
	 */
	public static String RESULT_KEY = "FILE_PATH_KEY";
	public static int RESULT_CODE = 9201;

	@ViewInject(id = R.id.listFileExplorer)
	private ListView listFileExplorer;
	@ViewInject(id = R.id.tvCurrentDir)
	private TextView textCruuentDir;
	@ViewInject(id = R.id.tvLeft, listenerName = "onClick", methodName = "onClick")
	private TextView textCancel;
	@ViewInject(id = R.id.tvRight, listenerName = "onClick", methodName = "onClick")
	private TextView textConfirm;

	FileListAdapter explorerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_explorer);

		explorerAdapter = new FileListAdapter(FileExplorerActivtiy.this,
				textCruuentDir);
		listFileExplorer.setAdapter(explorerAdapter);
		listFileExplorer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				explorerAdapter.onItemClick(position);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back only moves up a level and never closes the
		// screen; the cancel button is the way out.
		explorerAdapter.gotoParentList();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvLeft:
			// Finishing without setResult gives the caller RESULT_CANCELED and no path.
			finish();
			break;
		case R.id.tvRight:
			File file = explorerAdapter.getFile();
			// With no file selected, a toast appears and the screen stays open.
			if (file == null) {
				BaseToast
						.showToastNotRepeat(FileExplorerActivtiy.this, "请选择文件", 1000);
				return;
			}
			Intent intent = new Intent();
			intent.putExtra(RESULT_KEY, file.getAbsolutePath());
			setResult(RESULT_CODE, intent);
			finish();
			break;
		}
	}
}
