/*
 * Starts the system speech recognizer when the screen opens and again on each speak tap. It takes
 * the top recognized phrase, strips trailing punctuation and whitespace, shows it, and lists the
 * matters MatterDao finds for it. Item taps are passed to the adapter by position. A device with
 * no recognizer gets a toast instead.
 */
package com.iflytek.BZMP.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.BZMP.R;
import com.iflytek.BZMP.adapter.SpeechMatterAdapter;
import com.iflytek.BZMP.dao.MatterDao;
import com.iflytek.BZMP.domain.MatterVo;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音搜索：把用户说的话（系统语音识别）作为关键字查询事项，点击事项打开办事指南
 */
public class SpeechActivity extends BaseActivity {

	private static final int SPEECH_REQUEST = 7001;

	@ViewInject(id = R.id.btnBack, listenerName = "onClick", methodName = "onClick")
	private ImageButton btnBack;
	@ViewInject(id = R.id.btnSpeak, listenerName = "onClick", methodName = "onClick")
	private Button btnSpeak;
	@ViewInject(id = R.id.txtWords)
	private TextView txtWords;
	@ViewInject(id = R.id.listSpeechMatter)
	private ListView listSpeechMatter;

	private MatterDao matterDao;
	private SpeechMatterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speech);
		matterDao = new MatterDao(this);
		adapter = new SpeechMatterAdapter(this, new ArrayList<MatterVo>());
		listSpeechMatter.setAdapter(adapter);
		listSpeechMatter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter acts on the tapped position itself; this screen keeps no matter list
				// of its own.
				adapter.setOnItemClick(position);
			}
		});
		listen();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSpeak:
			listen();
			break;
		default:
			break;
		}
	}

	private void listen() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// The free-form model is used with language "zh-CN", so any phrase is accepted rather than
		// a fixed command set.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.work_speech_prompt));
		try {
			// The call throws ActivityNotFoundException when no app handles
			// ACTION_RECOGNIZE_SPEECH; catching it keeps the screen open and shows the toast.
			startActivityForResult(intent, SPEECH_REQUEST);
		} catch (ActivityNotFoundException e) {
			BaseToast.showToastNotRepeat(this, R.string.work_speech_unavailable, 1000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled recognition, another request code or a missing intent is ignored, and the
		// previous results stay on screen.
		if (requestCode != SPEECH_REQUEST || resultCode != RESULT_OK || data == null) {
			return;
		}
		List<String> words = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		if (words == null || words.isEmpty()) {
			return;
		}
		// The recognizer orders its results by confidence, so only the first and most likely
		// phrase is searched.
		search(words.get(0));
	}

	private void search(String words) {
		// 去掉识别结果末尾的标点
		String key = words.replaceAll("[\\p{P}\\s]+$", "");
		txtWords.setText(key);
		List<MatterVo> matters = matterDao.getMatterBySearch(key);
		adapter.updateList(matters);
		// The adapter is updated before this check, so an empty result clears the previous matches
		// and the toast then reports that nothing was found.
		if (matters == null || matters.isEmpty()) {
			BaseToast.showToastNotRepeat(this, R.string.work_speech_none, 1000);
		}
	}
}
