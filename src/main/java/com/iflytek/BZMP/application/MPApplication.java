/*
 * Holds app-wide state that onCreate creates once: the settings store, the bundled config
 * defaults, the database helper, a Volley request queue and the image loader, with static getters
 * for the instance and the queue. Settings are read through getString, which tries the saved
 * preference first, then the config file, then the caller's default, and fills in the server host.
 */
package com.iflytek.BZMP.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.iflytek.BZMP.domain.AgentVo;
import com.iflytek.BZMP.domain.PersonVo;
import com.iflytek.android.framework.db.DbHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用：设置（SharedPreferences，未设置的取自assets/config.properties）、数据库、线程池、网络请求队列
 */
public class MPApplication extends Application {

	private static MPApplication instance;
	private static RequestQueue requestQueue;

	public int flag = 0;
	public DbHelper db;
	public PersonVo pVo;
	public AgentVo aVo;

	/**
	 * A single-thread executor, so submitted tasks run one at a time in the order they were
	 * submitted.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	private SharedPreferences sp;
	private final Properties config = new Properties();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sp = getSharedPreferences("BZMP", Context.MODE_PRIVATE);
		try {
			InputStream in = getAssets().open("config.properties");
			// The file is read as UTF-8 because Properties.load on a bare stream assumes
			// ISO-8859-1. If the file is missing, the error is logged and config stays empty,
			// leaving only preferences and caller defaults.
			config.load(new java.io.InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db = new DbHelper(this, "BZMP.db");
		requestQueue = Volley.newRequestQueue(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static MPApplication getInstance() {
		return instance;
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public String getString(String key) {
		return getString(key, null);
	}

	/** 设置值；配置文件中的{host}为服务器地址（设置host，默认取配置文件） */
	public String getString(String key, String def) {
		// A saved preference wins over the config entry, and the config entry wins over def.
		String value = sp.getString(key, config.getProperty(key, def));
		if (value != null && value.contains("{host}")) {
			// Every occurrence of {host} is replaced. For example, a config value "{host}/login"
			// with saved host H gives "H/login"; the host comes from the "host" preference, or
			// else from the config file.
			value = value.replace("{host}", sp.getString("host", config.getProperty("host")));
		}
		return value;
	}

	public void setString(String key, String value) {
		// commit() writes synchronously on the calling thread.
		sp.edit().putString(key, value).commit();
	}

	public int getInt(String key, int def) {
		return sp.getInt(key, def);
	}

	public void setInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 网络状态：0 非wifi，1 wifi */
	public int getNetStaus() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No connection, or any connection other than Wi-Fi, gives 0.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}

	/** KsoapTrans请求失败时会关闭线程池，此处重新创建 */
	public ExecutorService getExecutorService() {
		// A shut-down executor is replaced on the next call, so callers should fetch it here each
		// time rather than keep a reference.
		if (executorService.isShutdown()) {
			executorService = Executors.newSingleThreadExecutor();
		}
		return executorService;
	}

	public void setExecutorService(ExecutorService executorService) {
		this.executorService = executorService;
	}
}
