/*
 * Base activity that registers each instance with ActivityTack from onCreate until onDestroy. When
 * a layout id is set, it fills every field marked @ViewInject by reflection. Each such field gets
 * the view with the annotated id. For listenerName "onClick", a MethodClick listener calls the
 * activity's named public method with the clicked view. Injection happens only through
 * setContentView(int).
 */
package com.iflytek.android.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Activity tracked by ActivityTack whose setContentView fills the @ViewInject fields.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTack.getInstanse().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after the layout is inflated, since findViewById finds nothing before then; the
		// setContentView(View) form does no injection.
		injectViews();
	}

	@Override
	protected void onDestroy() {
		ActivityTack.getInstanse().removeActivity(this);
		super.onDestroy();
	}

	private void injectViews() {
		// Walks from the concrete class up to, but not including, BaseActivity, so annotated
		// fields of intermediate subclasses are filled as well.
		for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				// An id absent from the layout yields null, which is stored as is.
				View view = findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if ("onClick".equals(inject.listenerName())) {
					view.setOnClickListener(new MethodClick(inject.methodName()));
				}
			}
		}
	}

	/** Calls this activity's public method name(View). */
	private class MethodClick implements View.OnClickListener {
		private final String name;

		MethodClick(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			try {
				// getMethod sees only public methods, inherited ones too, and the lookup runs at
				// each click. A missing or non-public method therefore fails only when the view is
				// clicked.
				Method method = BaseActivity.this.getClass().getMethod(name, View.class);
				method.setAccessible(true);
				method.invoke(BaseActivity.this, v);
			} catch (InvocationTargetException e) {
				// Unwraps so that the method's own runtime exception surfaces unchanged; a checked
				// cause is wrapped.
				if (e.getCause() instanceof RuntimeException) {
					throw (RuntimeException) e.getCause();
				}
				throw new RuntimeException(e.getCause());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
