/*
 * Works out the viewport layout by comparing the window's aspect ratio with the 640×960 design
 * size. One 2:3 stage is fitted either to the window's width or to its height.
 */
package com.ralrino.projectl9;

import com.badlogic.gdx.Gdx;

public class RalriNoSystem {

	/** 游戏基准界面大小（2:3 比例） */
	public static final int VMODE = 0;
	public static final int HMODE = 1;
	public static final int originalWidth = 640;
	public static final int originalHeight = 960;
	public static final boolean moreflag = false;	//true:支持安卓返回键的多重逻辑(pause)，false(暂停标志只有一个,且打开别的界面负责关闭)
	
	/** 当前客户端的窗口的大小 */
	public static int screenWidth = Gdx.graphics.getWidth();
	/**
	 * Both sizes are read from Gdx.graphics when the class loads, so libGDX must be set up before
	 * this class is first touched.
	 */
	public static int screenHeight = Gdx.graphics.getHeight();
	/** 游戏核心 */
	public static RalriNoMain game = null;

	/** 主要用于游戏调试 */
	public static boolean TestFlag = false;

	/** 基准画面的宽高比 */
	public static float oringinalWHRate = originalWidth/(float)originalHeight;
	
	/** 获取实际画面的宽高比 */
	public static float getWHRate(){
		return  screenWidth/(float)screenHeight;
	}
	
	/** 获取视区模式 */
	public static int getViewPortMode(){
		// A 720×1280 window gives 0.5625, below 0.667, so it is VMODE; a 1920×1080 window gives
		// 1.78, so it is HMODE.
		return ((RalriNoSystem.getWHRate() < RalriNoSystem.oringinalWHRate) ? RalriNoSystem.VMODE : RalriNoSystem.HMODE);
	}
	
	/** 获取实际的视口放大比 */
	public static float getViewScalRate(){
		return (RalriNoSystem.getViewPortMode()==RalriNoSystem.HMODE)?
				(RalriNoSystem.screenHeight/(float)RalriNoSystem.originalHeight):	//横屏时候
					(RalriNoSystem.screenWidth/(float)RalriNoSystem.originalWidth);	//竖屏时候
	}
	
	/** 获取实际画面的宽 */
	public static float getRealStageWidth(){
		// In HMODE the width comes from the height: a 1920×1080 window gives 1080×2/3 = 720, with
		// a scale of 1080/960 = 1.125.
		return (RalriNoSystem.getViewPortMode()==RalriNoSystem.VMODE)? 
				RalriNoSystem.screenWidth :	//竖屏时候
					RalriNoSystem.screenHeight*(2.0f/3.0f);	//横屏时候
	}
	
	/** 获取实际画面的高 */
	public static float getRealStageHeight(){
		return (RalriNoSystem.getViewPortMode()==RalriNoSystem.HMODE)? 
				RalriNoSystem.screenHeight :	//横屏时候
					RalriNoSystem.screenWidth*(3.0f/2.0f);	//竖屏时候
	}
}
