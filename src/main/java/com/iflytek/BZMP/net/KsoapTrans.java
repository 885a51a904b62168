/*
 * Wraps ksoap2 SOAP calls: each public action method queues a task on the application's executor,
 * and that task later reads this instance's url, function and value map to build the request.
 * sendMsg and sendGTMsg turn the server's JSON reply, or a network failure, into a SoapResult
 * holding a flag plus data or an error code and name, rather than throwing. Tasks deliver that
 * result through the static mHandler, which each constructor overwrites, so the handler of the
 * most recently built instance receives every result. Set url, function and value before queuing
 * an action.
 */
package com.iflytek.BZMP.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.BZMP.application.MPApplication;
import com.iflytek.BZMP.utils.CommUtil;
import com.iflytek.BZMP.utils.SoapResult;
import com.iflytek.BZMP.utils.SysCode;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 通过ksoap方式进行的网络连接
 */
public class KsoapTrans {

	/**
	 * Request parameters, each added to the SOAP body as a string property in the map's iteration
	 * order; null sends none. Package-private so tasks such as ChangeHeadImageTask can replace it.
	 */
	Map<String, String> value;
	private String function;
	private String url;

	/**
	 * Static, so every instance shares one context, application and handler; whichever constructor
	 * ran last decides them for all instances and for tasks still queued.
	 */
	protected static Context context=null;
	protected static MPApplication ap;
	@SuppressLint("HandlerLeak")
	public static Handler mHandler=null;

	/**
	 * Replaces the application executor when it has been shut down, so later tasks still run.
	 */
	public KsoapTrans(Handler handler,Context context) {
		ap = (MPApplication) context.getApplicationContext();
		KsoapTrans.context=context;
		KsoapTrans.mHandler=handler;
		if (ap.getExecutorService().isShutdown()) {
			ap.setExecutorService(Executors.newSingleThreadExecutor());
		}
	}
	/**
	 * Like the two-argument constructor, but also sets the SOAP namespace url, the operation name
	 * and the parameter map used by later sends.
	 */
	public KsoapTrans(Handler handler,String function,String url, Map<String, String> value,Context context) {
		ap = (MPApplication) context.getApplicationContext();
		this.value=value;
		KsoapTrans.context=context;
		this.url =url;
		this.function=function;
		KsoapTrans.mHandler=handler;
		if (ap.getExecutorService().isShutdown()) {
			ap.setExecutorService(Executors.newSingleThreadExecutor());
		}
	}

	/**
	 * Sends a connectionTest call to the same url and function, using a temporary "content"
	 * parameter, then restores the caller's parameters. A failed probe, like any other failed
	 * call, leaves the executor and its queued tasks running.
	 */
	public boolean beforSendMsg(){
		// Keeps the caller's map so the probe's own content parameter does not leak into the real
		// request that follows.
		Map<String,String> valueOld=value;
		JsonObject jso = new JsonObject();
		jso.addProperty("method", "connectionTest");
		jso.addProperty("data", "connectionTest");
		value=new HashMap<String, String>();
		value.put("content", CommUtil.jsonPaser("User", jso.toString()));
		// sendMsg catches every Exception and reports it in the result, so value is restored after
		// a network or parse failure as well.
		SoapResult sr=sendMsg();
		value=valueOld;
		return sr.isFlag();
	}
	/**
	 * Each action method only queues a task and returns at once; the task reads url, function and
	 * value when it runs, not when it was queued, so changing them in between changes what is
	 * sent.
	 */
	public void cancelReserve(){
		ap.getExecutorService().submit(new CancelReserveTask(this));
	}
	/**
	 * Unlike the other actions, the queued task builds its own parameters from loginName and path,
	 * overwriting value.
	 */
	public void changeHeadImage(final String loginName,final String path) {
		ap.getExecutorService().submit(new ChangeHeadImageTask(this, loginName, path));
	}

	public void checkVerson(){
		ap.getExecutorService().submit(new CheckVersonTask(this));
	}

	/**
	 * 收藏路线
	 */
	public void collectBus() {
		ap.getExecutorService().submit(new CollectBusTask(this));
	}

	public void downloadFile(){
		ap.getExecutorService().submit(new DownloadFileTask(this));
	}

	/*
	 * 找回密码
	 */
	public void findpass() {
		ap.getExecutorService().submit(new FindpassTask(this));
	}

	public void getAllMatter() {
		ap.getExecutorService().submit(new GetAllMatterTask(this));
	}

	public void getAllMatterBySspt(){
		ap.getExecutorService().submit(new GetAllMatterBySsptTask(this));
	}

	/**
	 * 查询路线
	 */
	public void getBusByWeb() {
		ap.getExecutorService().submit(new GetBusByWebTask(this));
	}

	/*
	 * 获取城市信息
	 */
	public void getCityInfo() {
		ap.getExecutorService().submit(new GetCityInfoTask(this));
	}

	public void getGTList(){
		ap.getExecutorService().submit(new GetGTListTask(this));
	}

	// 获取头像
	public void getImageUrl() {
		ap.getExecutorService().submit(new GetImageUrlTask(this));
	}

	/*
	 * 查询我的资料
	 */
	public void getInfo() {
		ap.getExecutorService().submit(new GetInfoTask(this));
	}
	/*
	 * 查询个人
	 */
	public void getPersonByUserName() {
		ap.getExecutorService().submit(new GetPersonByUserNameTask(this));
	}

	/*
	 * 查询个人
	 */
	public void getPersonByWeb() {
		ap.getExecutorService().submit(new GetPersonByWebTask(this));
	}

	public void getYZTList(){
		ap.getExecutorService().submit(new GetYZTListTask(this));
	}

	public void getYyList(){
		ap.getExecutorService().submit(new GetYyListTask(this));
	}

	public void getZD() {
		ap.getExecutorService().submit(new GetZDTask(this));
	}

	public void materialSubmit() {
		ap.getExecutorService().submit(new MaterialSubmitTask(this));
	}

	public void pageServerinfo(final String pageId){
		ap.getExecutorService().submit(new PageServerinfoTask(this, pageId));
	}

	public void phoneIsExists() {
		ap.getExecutorService().submit(new PhoneIsExistsTask(this));
	}

	public void pingJia() {
		ap.getExecutorService().submit(new PingJiaTask(this));
	}

	/*
	 * 注册
	 */
	public void register() {
		ap.getExecutorService().submit(new RegisterTask(this));
	}

	public void reservePingJia() {

		ap.getExecutorService().submit(new ReservePingJiaTask(this));

	}

	/*
	 * 重置密码
	 */
	public void resetpass() {

		ap.getExecutorService().submit(new ResetpassTask(this));

	}

	public void result() {

		ap.getExecutorService().submit(new ResultTask(this));
	}

	/*
	 * 发送激活码
	 */
	public void sendActivationCode() {

		ap.getExecutorService().submit(new SendActivationCodeTask(this));
	}

	/*
	 * 发送请求
	 */

	public SoapResult sendGTMsg() {
		// Starts as success; each failure branch below clears the flag.
		SoapResult sr = new SoapResult();
		sr.setFlag(true);
		SoapObject request = new SoapObject(url,
				function);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet makes ksoap2 shape the envelope for .NET-style services, and the MarshalBase64
		// registration lets byte array values be sent as base64.
		envelope.dotNet = true;
		new MarshalBase64().register(envelope); // serialization
		envelope.bodyOut = request;
		// A null map sends the operation with no parameters.
		if(value!=null){
			for(String key:value.keySet()){
				request.addProperty(key, value.get(key));
			}
		}
		HttpTransportSE ht=null;
		// ConnectException is a subclass of SocketException, so its catch must stay above that one
		// to keep code 10001; SocketTimeoutException is not a SocketException and reaches its own
		// branch.
		try {
			// A 300000 ms timeout, ten times the 30000 ms sendMsg uses; ht is declared outside the
			// try so the finally block can reach it.
			ht = new HttpTransportSE(url, 300000);
			ht.debug = true;
			// The SOAPAction is url and function joined with no separator.
			ht.call(url+function, envelope);
			Object result = envelope.getResponse();
			JsonParser parser = new JsonParser();
			JsonObject jso = parser.parse(String.valueOf(result)).getAsJsonObject();
			// A reply without a flag key makes get return null and the call throw, which lands in
			// the generic branch with code 10004; a reply that is not a JSON object ends there
			// too.
			String flag = jso.get("flag").getAsString();
			System.out.println("flag"+flag);
			if(SysCode.TRUE.equals(flag)){
				// JsonElement.toString gives JSON text, so a string value keeps its quotes: data
				// "ok" is stored as "\"ok\"", while objects and arrays come out as their JSON.
				sr.setData(jso.get("data").toString());
			}else{
				sr.setFlag(false);
				sr.setErrorCode(jso.get("errorCode").toString());
				sr.setErrorName(jso.get("errorName").toString());
			}

		} catch (ConnectException e) {
			System.out.println("ConnectException"+e.getLocalizedMessage());
			sr.setFlag(false);
			sr.setErrorCode("10001");
			sr.setErrorName("服务器错误");
		} catch (SocketException e){
			System.out.println("SocketException"+e.getLocalizedMessage());
			sr.setFlag(false);
			sr.setErrorCode("10002");
			sr.setErrorName("地址错误");
		} catch(SocketTimeoutException e){
			sr.setFlag(false);
			sr.setErrorCode("10003");
			sr.setErrorName("连接超时");
		}catch(Exception e){
			System.out.println("Exception"+e.getLocalizedMessage());
			e.printStackTrace();
				sr.setFlag(false);
				sr.setErrorCode("10004");
				sr.setErrorName("未知错误");
		}finally{
			try {
				// Runs after success and after every failure branch, so the HTTP connection is
				// released after each call.
				ht.getServiceConnection().disconnect();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sr;
	}

	/*
	 * 提交数据
	 */
	public void sendIssueData() {
		ap.getExecutorService().submit(new SendIssueDataTask(this));
	}



	/*
	 * 发送请求
	 */

	public SoapResult sendMsg() {
		// Same flow as sendGTMsg but with a 30000 ms timeout, a Connection: close header, error
		// codes 100000 to 100003, no console output and no explicit disconnect.
		SoapResult sr = new SoapResult();
		sr.setFlag(true);
		SoapObject request = new SoapObject(url,
				function);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		new MarshalBase64().register(envelope); // serialization
		envelope.bodyOut = request;
		if(value!=null){
			for(String key:value.keySet()){
				request.addProperty(key, value.get(key));
			}
		}
		try {
			HttpTransportSE ht = new HttpTransportSE(url, 30000);
			List<HeaderProperty> headerProperty=new ArrayList<HeaderProperty>();
			// Asks the server to close the connection after the reply instead of keeping it alive
			// for reuse.
			headerProperty.add(new HeaderProperty("Connection","close"));
			ht.debug = true;
			ht.call(url+function, envelope, headerProperty);
			Object result = envelope.getResponse();
			JsonParser parser = new JsonParser();
			JsonObject jso = parser.parse(String.valueOf(result)).getAsJsonObject();
			// A missing flag or a reply that is not a JSON object ends in the generic catch with
			// code 100000.
			String flag = jso.get("flag").getAsString();
			if(SysCode.TRUE.equals(flag)){
				sr.setData(jso.get("data").toString());
			}else{
				sr.setFlag(false);
				sr.setErrorCode(jso.get("errorCode").toString());
				// errorCode and errorName also pass through toString, so string values keep their
				// JSON quotes, e.g. "x" becomes "\"x\"".
				sr.setErrorName(jso.get("errorName").toString());
			}

		} catch (ConnectException e) {
			// Checked before SocketException because ConnectException is a subclass of it.
			sr.setFlag(false);
			sr.setErrorCode("100001");
			sr.setErrorName("服务端连接错误！");
		} catch (SocketException e){
			sr.setFlag(false);
			sr.setErrorCode("100002");
			sr.setErrorName("服务器地址无法访问！");
		} catch(SocketTimeoutException e){
			sr.setFlag(false);
			sr.setErrorCode("100003");
			sr.setErrorName("服务器连接超时，请检查网络！");
		}catch(Exception e){
			sr.setFlag(false);
			sr.setErrorCode("100000");
			sr.setErrorName("未知的错误，请联系管理员！");
		}

		return sr;
	}

	/*
	 * 企业信息修改
	 */
	public void setEnterMsg() {
		ap.getExecutorService().submit(new SetEnterMsgTask(this));
	}

	/**
	 * These setters affect any task that has not run yet, since tasks read the fields only when
	 * they run.
	 */
	public void setFunction(String function) {
		this.function = function;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/*
	 * 用户信息修改
	 */
	public void setUserMsg() {
		ap.getExecutorService().submit(new SetUserMsgTask(this));
	}

	public void setValue(Map<String, String> value) {
		this.value = value;
	}
	public void submitGT(){
		ap.getExecutorService().submit(new SubmitGTTask(this));
	}

	public void submitStatus() {
		ap.getExecutorService().submit(new SubmitStatusTask(this));
	}

	public void test1(){
		ap.getExecutorService().submit(new Test1Task(this));
	}

	public void testList(){
		ap.getExecutorService().submit(new TestListTask(this));

	}
}
