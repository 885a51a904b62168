/*
 * Builds a Volley request from the method, url, tag, result class and listener, and adds it to the
 * application's request queue. Both public entry points go through add: GET has no body params and
 * may request encryption, while POST sends params and never encrypts. Network and timeout failures
 * reach onNetWorkError; every other Volley error reaches onServerError.
 */
package com.iflytek.BZMP.net.vollyenetwork;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.iflytek.BZMP.application.MPApplication;

import java.util.Map;

/**
 * 建立Volley请求并加入请求队列：useGson时按文本取回再由Gson解析，否则由FSRequest（fastjson）解析
 */
public class RequestHelper {

	public static void newGetRequest(String url, String tag, Class clazz, IFSResponse listener, boolean encrypt,
			boolean useGson) {
		add(Request.Method.GET, url, tag, clazz, listener, null, encrypt, useGson);
	}

	public static void newPostRequest(String url, String tag, Class clazz, IFSResponse listener,
			Map<String, String> params, boolean useGson) {
		add(Request.Method.POST, url, tag, clazz, listener, params, false, useGson);
	}

	private static void add(int method, String url, String tag, final Class clazz, final IFSResponse listener,
			final Map<String, String> params, boolean encrypt, boolean useGson) {
		Response.ErrorListener error = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				// NetworkError includes its NoConnectionError subclass, so a missing connection
				// also counts as a network error.
				if (e instanceof NetworkError || e instanceof TimeoutError) {
					listener.onNetWorkError();
				} else {
					listener.onServerError();
				}
			}
		};
		Request request;
		if (useGson) {
			request = new StringRequest(method, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String text) {
					Object result;
					try {
						// A Gson parse failure is reported as a server error and onSuccess is
						// skipped, so the listener gets exactly one callback either way.
						result = new Gson().fromJson(text, clazz);
					} catch (RuntimeException e) {
						listener.onServerError();
						return;
					}
					listener.onSuccess(result);
				}
			}, error) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Returning the caller's map lets Volley encode it as the form body; GET
					// requests pass null here.
					return params;
				}
			};
			request.setTag(tag);
			// Only the Gson path sets the tag and retry policy here, reusing FSRequest's timeout,
			// backoff and per-method retry counts; FSRequest receives the tag through its
			// constructor.
			request.setRetryPolicy(new DefaultRetryPolicy(FSRequest.DEFAULT_TIMEOUT_MS, method == Request.Method.GET
					? FSRequest.DEFAULT_MAX_RETRIES_GET : FSRequest.DEFAULT_MAX_RETRIES_POST, FSRequest.DEFAULT_BACKOFF_MULT));
		} else {
			request = new FSRequest(method, url, tag, clazz, new Response.Listener() {
				@Override
				public void onResponse(Object result) {
					listener.onSuccess(result);
				}
			}, error, encrypt) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}
			};
		}
		MPApplication.getRequestQueue().add(request);
	}
}
