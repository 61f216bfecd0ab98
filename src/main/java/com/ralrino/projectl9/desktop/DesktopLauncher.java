/*
 * Desktop entry point that runs the same RalriNoMain in a 480x720 LWJGL3 window capped at 60 fps
 * in the foreground. The window has the 2:3 ratio of 640x960, so a fitted viewport fills it
 * without bars.
 */
package com.ralrino.projectl9.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ralrino.projectl9.RalriNoMain;

/** 桌面启动：竖屏 2:3 窗口（640x960 缩小到 480x720） */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("projectl9");
		config.setWindowedMode(480, 720);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new RalriNoMain(), config);
	}
}
