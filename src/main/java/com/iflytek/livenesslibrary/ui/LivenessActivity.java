package com.iflytek.livenesslibrary.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.livenesslibrary.R;
import com.iflytek.livenesslibrary.util.DataController;

/**
 * Liveness check: hosts FaceOverlapFragment, which reads the motion sequence from the extra
 * "com.iflytek.liveness.motionSequence". Start begins the check; each expected motion is shown.
 * When all motions pass, the first passing frame is written as image0.jpg into the folder given
 * by EXTRA_RESULT_PATH and the screen returns RESULT_OK. Back or an error returns without it.
 */
public class LivenessActivity extends Activity {
	public static final String EXTRA_RESULT_PATH = "com.iflytek.liveness.resultPath";
	static final int DONE = -2030043135, FAILED = -2030043134;
	private static final int[] NOTES = {R.string.note_wink, R.string.note_mouth, R.string.note_shakehead, R.string.note_nod};

	private FaceOverlapFragment mFragment;
	private TextView mNoteText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkface_activity_liveness);
		mNoteText = (TextView) findViewById(R.id.noteText);
		mFragment = (FaceOverlapFragment) getFragmentManager().findFragmentById(R.id.overlapFragment);
		// Registered before the fragment resumes: its onResume announces the first motion.
		mFragment.registerLivenessDetectCallback(new FaceOverlapFragment.OnLivenessCallBack() {
			@Override
			public void onLivenessDetect(final int detectState, int currentIndex) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onDetect(detectState);
					}
				});
			}
		});
		findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				mFragment.startLiveness();
			}
		});
		findViewById(R.id.linkface_return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void onDetect(int state) {
		if (isFinishing()) {
			return;
		}
		if (state == DONE) {
			saveResult();
		} else if (state == FAILED) {
			Toast.makeText(this, R.string.linkface_failure_dialog_title, Toast.LENGTH_SHORT).show();
		} else if (state >= 0 && state < NOTES.length) {
			mNoteText.setText(NOTES[state]);
		}
	}

	/** The frame is NV21 640x480 from the front camera; turned upright for the portrait screen. */
	private void saveResult() {
		try {
			Bitmap frame = DataController.convertNv21ToBmp(mFragment.getImageResult().get(0));
			Matrix matrix = new Matrix();
			matrix.postRotate(-90);
			DataController.saveImageFile(getIntent().getStringExtra(EXTRA_RESULT_PATH),
					Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true), "image0.jpg");
			setResult(RESULT_OK);
		} catch (Exception e) {
			Log.e("LivenessActivity", "image0.jpg", e);
		}
		finish();
	}
}
