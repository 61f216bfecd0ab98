/*
 * Runs the libGDX game: create builds the shared DataCtrl, publishes this instance as
 * RalriNoSystem.game and shows the first screen, while render mutes both audio flags on the first
 * frame after super.render. The network part chains asynchronous calls through RalriNoNetInstance:
 * setNet sets up the service and fast-logs in with the IMEI, then a successful login asks for the
 * phone number and the nickname. Each callback must get its cookie stored by setCookie before it
 * reads the JSON body. Failures are passed to notify as event strings such as NET_FAILED,
 * REGIST_EXCEPTION or NET_INFO.
 */
package com.ralrino.projectl9;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.ralrino.projectl9.data.DataCtrl;
import com.ralrino.projectl9.netsdk.RalriNoNetInstance;
import com.ralrino.projectl9.screen.LoadingScreen;
import com.ralrino.projectl9.screen.LogoScreen;
import com.ralrino.projectl9.screen.MainScreen;
import com.ralrino.projectl9.screen.StageSecScreen;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.uwsoft.editor.renderer.SceneLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class RalriNoMain extends Game implements IBsuEventListener {
	public static int simVersion;

	public boolean isRegiest;
	public String userName;
	public float runtime = 0;
	/**
	 * Created in create; render clears its bBGMFlag and bPCMFlag on the first frame.
	 */
	public DataCtrl MainData;
	public String imei;
	// 短信获取
	public String telNum="13800000000";
	
	private LoadingScreen loadScr;
	private LogoScreen logoScr;
	public MainScreen mainScr = null;
	public StageSecScreen secScreen = null;	// 二级大厅
	public SceneLoader sceneloader = null;


	@Override
	public void create() {
		
		MainData = new DataCtrl();
		
		logoScr = new LogoScreen();
		// Set before setScreen, so the first screen's show can reach this instance through
		// RalriNoSystem.game.
		RalriNoSystem.game = this;
		// In test mode the first screen is whatever setLoadScr stored before create ran.
		if(RalriNoSystem.TestFlag){
			this.setScreen(loadScr);
		}else{
			this.setScreen(logoScr);	// 进入欢迎页面
		}
		
	}
	public  void setLoadScr(LoadingScreen newLoadScr){
		this.loadScr = newLoadScr;
	}
	public void setSceneloader(SceneLoader curloader){
		this.sceneloader = curloader;
	}
	/**
	 * Stays false until the first render clears both audio flags and sets it to true; calling
	 * setSilence(true) earlier skips that muting.
	 */
	public boolean silenceflag=false;
	public boolean showflag=true;
	public void setSilence(boolean bSi){
		silenceflag = bSi;
	}
	
	public void setShowflag(boolean bSh) {
		showflag = bSh;
	}
	

	public void gameExit(){
		Gdx.app.exit();
	}
	
	@Override
	public void render() {
		super.render();
		// 首次渲染时关闭背景音乐和音效
		if (silenceflag == false) {
			MainData.bBGMFlag = false;
			MainData.bPCMFlag = false;
			silenceflag = true;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Each screen is disposed only if it was created, but sceneloader has no null check, so
		// setSceneloader must have been called before dispose.
		if(loadScr!=null)
			loadScr.dispose();
		if(secScreen!=null)
			secScreen.dispose();
		if(mainScr!=null)
			mainScr.dispose();
		sceneloader.getRoot().dispose();
		GameAssets.getInstance().dispose();
	}

	//响应【物理返回按钮】，取消当前界面的中断状态
	public void backCancelNotify() {
		// Goes through RalriNoSystem.game rather than this; screens that are not RalriNoScreen are
		// left as they are.
		Screen s = RalriNoSystem.game.getScreen();
		if (s instanceof RalriNoScreen) {
			((RalriNoScreen) s).setInterrupt(false);
		}
	}

	@Override
	public void notify(Object source, String event) {

	}
	/********************************网络部分***********************************************/
	
	private String strResult=new String();
	
	/**
	 * 请求服务器获取手机号码
	 */
	public void getTelNum(){
		// On a response with a cookie, a non-null "phone" field is passed to notify and then
		// stored in telNum; if the field is missing, telNum keeps its current value.
		try {
			RalriNoNetInstance.getInstance().queryGamePhone(
					new Net.HttpResponseListener() {
						
						@Override
						public void handleHttpResponse(Net.HttpResponse httpResponse) {
							String result=httpResponse.getResultAsString();
							try {
								// A false result from setCookie is only logged, and listeners get
								// no event.
								if (!(RalriNoNetInstance.getInstance().setCookie(httpResponse))){
									System.out.println("获得cookie数据失败");
								}else {
									try {
										JSONObject jObject=new JSONObject(result);
										if(!jObject.isNull("phone"))
										{
											RalriNoMain.this.notify(null, jObject.getString("phone"));
											telNum = jObject.getString("phone");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										RalriNoMain.this.notify(null, "REGIST_EXCEPTION");
									}
								}
							} catch (Exception e) {
								System.out.println("设置cookie异常"+e);
								RalriNoMain.this.notify(null, "REGIST_EXCEPTION");
							}
						}
						
						@Override
						public void failed(Throwable t) {
							RalriNoMain.this.notify(null, "NET_FAILED");
							System.out.println("网络连接失败");
						}
						
						@Override
						public void cancelled() {
							
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * initParam must run before getInstance is used for the fast login call.
	 */
	public void setNet(String strImei) {
		imei = strImei;
		
		/* 初始化网络服务 */
		try {

			RalriNoNetInstance.initParam("https://center.example:8443/GameCenter",
					"5");
			/* 快速登录接口 */
			RalriNoNetInstance.getInstance().fastLoginAutoRegister(imei,
					new Net.HttpResponseListener() {

						@Override
						public void handleHttpResponse(Net.HttpResponse httpResponse) {
							strResult=httpResponse.getResultAsString();
							System.out.println("信息："+strResult);
							try {
								if (!(RalriNoNetInstance.getInstance().setCookie(
										httpResponse))) {
									System.out.println("获得cookie数据失败");
								} else{
									try {
										JSONObject joNet=new JSONObject(strResult);
										// Only the code 3001 goes on to request the phone number;
										// any other code, or an unparsable body, sends
										// REGIST_EXCEPTION.
										if (joNet.getInt("_no")==3001) {
											getTelNum();
											System.out.println("快速登录成功");
										}else{
											RalriNoMain.this.notify(null, "REGIST_EXCEPTION");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										RalriNoMain.this.notify(null, "REGIST_EXCEPTION");
									}
									System.out.println("设置cookie数据成功");
									// Runs whenever the cookie was stored, whatever _no was or
									// whether parsing failed.
									initUserName();
								}
							} catch (Exception e) {
								System.out.println("设置cookie异常"+e);
								RalriNoMain.this.notify(null, "REGIST_EXCEPTION");
							}
						}
						
						@Override
						public void failed(Throwable t) {
							RalriNoMain.this.notify(null, "NET_FAILED");
							System.out.println("网络连接失败");							
						}
						
						@Override
						public void cancelled() {
						}
					});
		} catch (Exception e) {
			System.out.println("快速注册异常"+e);
			System.out.println("显示异常界面");
			RalriNoMain.this.notify(null, "REGIST_EXCEPTION");
		}
	}
	
	/**
	 * A missing nickname leaves userName unchanged, and a JSON error here is only logged, with no
	 * event.
	 */
	private void initUserName() {
		try {
			RalriNoNetInstance.getInstance().queryNickName(
					new Net.HttpResponseListener() {

						@Override
						public void handleHttpResponse(Net.HttpResponse httpResponse) {
							String strNet=httpResponse.getResultAsString();
							System.out.println("获取nickname" + strNet);
							try {
								JSONObject joName=new JSONObject(strNet);
								if (!joName.isNull("nickname")) {
									userName = joName.getString("nickname");
									System.out.println("昵称：" + userName);
								} else {
									System.out.println("unnamed");
								}

							} catch (JSONException e) {
								System.out.println("初始化joNet异常" + e);
							}
						}
						
						@Override
						public void failed(Throwable t) {
							RalriNoMain.this.notify(null, "NET_FAILED");
							System.out.println("失败");
						}
						
						@Override
						public void cancelled() {
						}
					});

		} catch (Exception e) {
			System.out.println("异常：获取昵称" + e);
			System.out.println("显示异常界面");
			RalriNoMain.this.notify(null, "NET_INFO");
		}
	}
	
	/**
	 * The name is final so the callback can read it; userName changes only after the server
	 * answers.
	 */
	public void setUserName(final String _userName) {
		try {
			RalriNoNetInstance.getInstance().modifyNickName(_userName,
					new Net.HttpResponseListener() {
			
						@Override
						public void handleHttpResponse(Net.HttpResponse httpResponse) {
							String str=httpResponse.getResultAsString();
							System.out.println("设置用户名" + str);

							try {
								JSONObject jo = new JSONObject(str);
								if(!jo.isNull("_msg")){
									// The name is accepted locally only on 3007; any other code
									// with a "_msg" present is reported as RANK_NAME_REPEAT.
									if(jo.getInt("_no")==3007){
										userName = _userName;
									}else{
										RalriNoMain.this.notify(null, "RANK_NAME_REPEAT");
									}
								}else{
									System.out.println("命名判定未获取到数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void failed(Throwable t) {
							RalriNoMain.this.notify(null, "NET_FAILED");
							System.out.println("失败");
					}
						
						@Override
						public void cancelled() {
						}
					});
		} catch (Exception e) {
			System.out.println("显示异常界面");
			RalriNoMain.this.notify(null, "NET_INFO");
		}
	}
}
