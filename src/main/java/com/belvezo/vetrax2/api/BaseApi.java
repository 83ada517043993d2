/*
 * Base for the request classes: a subclass sets requestUrl, methodName and usually postData, then
 * calls one of the getResponseData variants from sendRequest. Each variant creates a new
 * HttpConnect and ResponseBean and then, on a new background thread, performs the request, copies
 * the response code and flag into the bean through baseParser, and calls the subclass's
 * doResponse. doResponse fills responseBean.object and calls sendResponse, which hands the bean
 * and methodName to the listener. Because nc and responseBean are instance fields replaced on
 * every call, overlapping requests on one instance share them.
 */
package com.belvezo.vetrax2.api;

import android.os.Handler;

import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.TileResponseBean;
import com.belvezo.vetrax2.network.HttpConnect;
import com.belvezo.vetrax2.network.NetConnect;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求基类，抽象类
 */
public abstract class BaseApi {
	/** 网络辅助类 */
	protected NetConnect nc;
	/** post提交的数据 */
	protected String postData; // 请求数据
	/** 请求的URL */
	public String requestUrl;
	/** 请求解析后的实体 */
	protected ResponseBean responseBean;
	/** 请求的方法名 */
	protected String methodName;
	/** 请求结束的回调 */
	public RequestApiFinishListener requestApiFinishListener;
	/**
	 * When set, sendResponse posts the callback to this handler so that it runs on the handler's
	 * thread instead of the request thread.
	 */
	public Handler handler;
	/**
	 * 用于区分同种方法不同请求的
	 */
	public int flag;

	/**
	 * 请求接口结果
	 */
	public interface RequestApiFinishListener {
		void onFinish(ResponseBean responseBean, String methodName);
	}

	/**
	 * 发送请求, 为抽象方法
	 */
	public abstract void sendRequest();

	/**
	 * 具体请求完成后回调
	 */
	public abstract void doResponse();

	/**
	 * 请求完后回调onFinish
	 */
	protected void sendResponse() {
		// Without a listener the result is dropped. With a handler the callback is queued to the
		// handler's thread. Otherwise it runs directly on the background request thread.
		if (requestApiFinishListener != null) {
			if(handler!=null){
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						requestApiFinishListener.onFinish(responseBean, methodName);
					}
				});
				
			}else{
				requestApiFinishListener.onFinish(responseBean, methodName);
			}
		}
	}

	/**
	 * 网络请求获取数据
	 */
	protected void getResponseData() {
		// Both are assigned before the thread starts, so the subclass's doResponse reads the same
		// nc and responseBean that this request fills.
		nc = new HttpConnect(); // 网络请求辅助类
		responseBean = new ResponseBean(); // 生成一个自定义的请求返回结果类
		new Thread() {
			public void run() {
				super.run();
				L.i("requestURL" + requestUrl);
				nc.requestPostData(requestUrl, postData); // 请求的相关数据
				L.i("responseCode: " + nc.responseCode);// 记录返回码
				// baseParser runs before doResponse, so the bean already carries the response code
				// and flag when the subclass inspects it.
				baseParser(nc.responseString); // 解析好返回的数据
				doResponse(); // 抽象方法，根据不同的网络请求结果处理属于它自己的逻辑
			}
		}.start();
	}

	/**
	 * Follows the POST flow but uploads the given file instead of sending postData; here postData
	 * is only logged.
	 */
	protected void getResponseData(final File file) {
		nc = new HttpConnect(); // 网络请求辅助类
		responseBean = new ResponseBean(); // 生成一个自定义的请求返回结果类
		new Thread() {
			public void run() {
				super.run();
				L.i("post data: " + postData);
				nc.requestPostFileData(requestUrl, file); // 请求的相关数据
				L.i("responseCode: " + nc.responseCode + "  responseString: "
						+ nc.responseString);// 记录返回的数据
				baseParser(nc.responseString); // 解析好返回的数据
				doResponse(); // 抽象方法，根据不同的网络请求结果处理属于它自己的逻辑
			}
		}.start();
	}

	/**
	 * GET variant: postData is not sent, so any parameters must already be part of requestUrl.
	 */
	protected void getResponseDataByGetMethod() {
		nc = new HttpConnect(); // 网络请求辅助类
		responseBean = new ResponseBean(); // 生成一个自定义的请求返回结果类
		new Thread() {
			public void run() {
				super.run();
				L.i("requestUrl: " + requestUrl);
				nc.requestGetData(requestUrl);
				L.i("responseCode: " + nc.responseCode + "  responseString: "
						+ nc.responseString);// 记录返回的数据
				baseParser(nc.responseString); // 解析好返回的数据
				doResponse(); // 抽象方法，根据不同的网络请求结果处理属于它自己的逻辑
			}
		}.start();
	}

	/**
	 * 基类自己的解析数据过程
	 */
	protected void baseParser(String responseString) {
		// The responseString argument is not read here; subclasses parse nc.responseString
		// themselves in doResponse.
		responseBean.responseCode = nc.responseCode;
		responseBean.flag = flag;
	}

	/**
	 * 根据传入的key与value生成json字符串
	 */
	public String getJsonToString(String[] key, Object[] value) {
		String postData = "";
		// Null arrays or arrays of different lengths return the empty string, and so does any
		// exception in the try. Keys and values pair by index, for example keys {"Email"} with
		// values {"a@b"} give {"Email":"a@b"}.
		if (key != null && value != null && key.length == value.length) {
			try {
				JSONObject jsonObject = new JSONObject();
				for (int i = 0; i < key.length; i++) {
					jsonObject.put(key[i], value[i]);
				}
				postData = jsonObject.toString();
			} catch (Exception e) {

			}
		}
		return postData;
	}
	
	public String getJsonToArray(List<TileResponseBean> dataLists){
		String postData="";
		if (dataLists != null && dataLists.size() != 0) {
			try {
				JSONObject jsonObject = new JSONObject();
				// If getting the client id throws, the catch below leaves the result as the empty
				// string.
				jsonObject.put("ClientID", DataMgr.getmClient().getId());
				JSONArray jsonArray=new JSONArray();
				for (TileResponseBean ser: dataLists) {
					JSONObject json=new JSONObject();
					json.put("PlanID",ser.getPlanID());
					json.put("TileDefID", ser.getTileDefID());
					json.put("OrderNumber", ser.getOrderNumber());
					json.put("ResponseValue", ser.getResponseValue());
					json.put("SubmittedTime", ser.getSubmittedTime());
					jsonArray.put(json);
				}
				// The list is stored as the array's JSON text, that is, as a string value and not
				// as a nested array, so it appears quoted inside the outer object.
				jsonObject.put("TileResponseList",jsonArray.toString());
				postData = jsonObject.toString();
			} catch (Exception e) {

			}
		}
		return postData;
	}

}
