/*
 * Shows a full-width, focusable popup with three face-check choices and a cancel button, all
 * routed to one onClick. Every click dismisses the popup first, then maps the clicked view id to a
 * type constant and passes it to the listener set through setOnAuthTypeListener. Cancel maps to 0,
 * so the listener is not called. The listener can be set before or after construction, because
 * onClick reads the field at click time.
 */
package com.iflytek.BZMP.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.iflytek.BZMP.R;

/**
 * Full-width popup offering the ways of the face check: photo, network or video (liveness).
 * The choice goes to the AuthTypeListener; cancel closes it.
 */
public class FaceAuthVerifyPopupWindow extends PopupWindow implements View.OnClickListener {
	public static final int FACE_AUTH_TAKE_PHOTO_AUTH_TYPE = 1;
	public static final int FACE_AUTH_NETWORK_TYPE = 2;
	public static final int FACE_AUTH_VIDEO_TYPE = 3;

	public interface AuthTypeListener {
		void onAuthType(int type);
	}

	private AuthTypeListener listener;

	/** offset: space kept below the choices. */
	public FaceAuthVerifyPopupWindow(Context context, float offset) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_face_auth_verify, null);
		// The offset is truncated to whole pixels and used as bottom padding; for example, 48.9
		// becomes 48.
		view.setPadding(0, 0, 0, (int) offset);
		view.findViewById(R.id.btn_face_auth_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_face_auth_network).setOnClickListener(this);
		view.findViewById(R.id.btn_face_auth_video).setOnClickListener(this);
		view.findViewById(R.id.btn_face_auth_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	public void setOnAuthTypeListener(AuthTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		int id = v.getId();
		int type = id == R.id.btn_face_auth_photo ? FACE_AUTH_TAKE_PHOTO_AUTH_TYPE
				: id == R.id.btn_face_auth_network ? FACE_AUTH_NETWORK_TYPE
				: id == R.id.btn_face_auth_video ? FACE_AUTH_VIDEO_TYPE : 0;
		if (type != 0 && listener != null) {
			listener.onAuthType(type);
		}
	}
}
