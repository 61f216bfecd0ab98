/*
 * Lazily created singleton that sends game-centre requests through Gdx.net. initParam must run
 * before any request because it sets the shared static baseUrl and gameId. send adds gameId to
 * every request, and it adds the stored cookie only after a response has been passed to setCookie,
 * so earlier requests go without one.
 */
package com.ralrino.projectl9.netsdk;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpRequestBuilder;

/**
 * 游戏中心客户端：快速登录、手机号、昵称。登录后保存服务器给的 cookie，之后的请求都带上它。
 * 系统属性 gamecenter.url 可以替换 initParam 给出的服务器地址。
 */
public class RalriNoNetInstance {

	private static RalriNoNetInstance instance = null;
	private static String baseUrl;
	private static String gameId;

	private String cookie = null;

	public static void initParam(String url, String id) {
		// Reads the property at the moment of the call, so it must be set before initParam runs.
		baseUrl = System.getProperty("gamecenter.url", url);
		gameId = id;
	}

	public static RalriNoNetInstance getInstance() {
		if (instance == null)
			instance = new RalriNoNetInstance();
		return instance;
	}

	public void fastLoginAutoRegister(String imei, Net.HttpResponseListener listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("imei", imei);
		send(Net.HttpMethods.POST, "/user/fastLogin", param, listener);
	}

	public void queryGamePhone(Net.HttpResponseListener listener) {
		send(Net.HttpMethods.GET, "/user/phone", null, listener);
	}

	public void queryNickName(Net.HttpResponseListener listener) {
		send(Net.HttpMethods.GET, "/user/nickname", null, listener);
	}

	public void modifyNickName(String nickName, Net.HttpResponseListener listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("nickname", nickName);
		send(Net.HttpMethods.POST, "/user/nickname", param, listener);
	}

	/** 保存响应里的 cookie，返回是否持有 cookie */
	public boolean setCookie(Net.HttpResponse httpResponse) {
		// Keeps only the first name=value pair: "a=1; Path=/" is stored as "a=1". With no
		// Set-Cookie header, the earlier cookie stays and the method still returns true.
		String value = httpResponse.getHeader("Set-Cookie");
		if (value != null)
			cookie = value.split(";")[0];
		return cookie != null;
	}

	private void send(String method, String path, Map<String, String> param, Net.HttpResponseListener listener) {
		// A fresh map is needed because gameId is always added. A map passed in by a caller is
		// changed in place.
		if (param == null)
			param = new HashMap<String, String>();
		param.put("gameId", gameId);
		HttpRequestBuilder builder = new HttpRequestBuilder().newRequest().method(method);
		// GET puts the encoded parameters in the query string, and POST sends them as a form body.
		// For example, queryNickName requests baseUrl + "/user/nickname?gameId=…".
		if (method.equals(Net.HttpMethods.GET))
			builder.url(baseUrl + path + "?" + HttpParametersUtils.convertHttpParameters(param));
		else
			builder.url(baseUrl + path).formEncodedContent(param);
		if (cookie != null)
			builder.header("Cookie", cookie);
		// Asynchronous: the listener is called later on a network thread, not the render thread.
		Gdx.net.sendHttpRequest(builder.build(), listener);
	}
}
