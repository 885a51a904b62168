/*
 * Volley request that parses the response body with fastjson into the given class, first
 * decrypting the body text with AES when the encrypt flag is set. The constructor picks a retry
 * policy by HTTP method, parseNetworkResponse runs on Volley's worker to build the typed result,
 * and deliverResponse hands it to the success listener. Every raw body is logged with its URL
 * before parsing.
 */
package com.iflytek.BZMP.net.vollyenetwork;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.iflytek.BZMP.utils.AesCBCDecrypt;
import com.iflytek.BZMP.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class FSRequest<T> extends Request<T> {
	/** Default socket timeout in milliseconds */
	public static final int DEFAULT_TIMEOUT_MS = 20000;

	protected static final String PROTOCOL_CHARSET = "utf-8";

	/** Default number of retries */
	public static final int DEFAULT_MAX_RETRIES_GET = 2;

	/**
	 * Zero retries means a POST that times out is never sent a second time.
	 */
	public static final int DEFAULT_MAX_RETRIES_POST = 0;

	/** Default backoff multiplier */
	public static final float DEFAULT_BACKOFF_MULT = 1f;

	private final Class<T> clazz;
	private final Listener<T> mListener;

	/**
	 * Chooses between the decrypt-then-parse path and the direct parse path in
	 * parseNetworkResponse.
	 */
	private boolean encrypt = false;

	public FSRequest(int method, String url, String tag, Class<T> clazz,
			Listener<T> listener, ErrorListener errorListener, boolean encrypt) {
		super(method, url, errorListener);
		mListener = listener;
		setTag(tag);
		this.clazz = clazz;
		this.encrypt = encrypt;

		// 0 = GET, 1 = POST
		if(method == Request.Method.GET){
			// GET gets a 20000 ms timeout with up to 2 retries; a backoff multiplier of 1 keeps
			// each retry's timeout at 20 s. Methods other than GET and POST keep whatever policy
			// the base Request set.
			setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES_GET,
					DEFAULT_BACKOFF_MULT));
		}else if(method == Request.Method.POST){
			setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES_POST,
					DEFAULT_BACKOFF_MULT));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// A null success listener simply drops the parsed result.
		if (mListener != null)
			mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			LogUtils.d(getUrl() + " result --> "+ new String(response.data, PROTOCOL_CHARSET));
			
			T result;
			if (encrypt) {
				
				// The whole body is decoded as UTF-8 text, then decrypted with the constant key;
				// the plaintext is what fastjson parses.
				String str = AesCBCDecrypt.decrypt(new String(response.data, PROTOCOL_CHARSET), "AES_KEY_16_BYTES");
				
				result = JSON.parseObject(str.getBytes(), clazz);
				LogUtils.d(getUrl() + " result --> "+ str);
				
			}else{
				result = JSON.parseObject(response.data, clazz);
			}
			
			// Cache entry is derived from the response headers so Volley can cache the parsed
			// result.
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Only an unsupported charset is turned into a ParseError for the error listener here.
			return Response.error(new ParseError(e));
		}
	}
}
