/*
 * Static helpers for Overlap2D scenes: one builds a stage at the game's base resolution and loads
 * a named scene, and the other two set up and read a board named boardBoostUp with six toggle
 * buttons in three pairs. setBoostUpInputProcess must run before getBoostUpState, because it gives
 * every button the name "0"; a button with a null name would make getBoostUpState throw on
 * getName().equals.
 */
package com.ralrino.projectl9.func;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.data.StageData;
import com.uwsoft.editor.renderer.Overlap2DStage;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class OverlapTools {
	public static Overlap2DStage getFlowStage(String name)
	{
		// The FitViewport keeps the RalriNoSystem original width and height as the world size, so
		// scene coordinates stay the same on any screen.
		Overlap2DStage ostage = new Overlap2DStage(new FitViewport(RalriNoSystem.originalWidth,RalriNoSystem.originalHeight));
		ostage.initSceneLoader();
		ostage.loadScene(name);
		return ostage;
	}
	/**
	 * 装载六个开关
	 */
	public static void setBoostUpInputProcess(Overlap2DStage ostage,int stagenum,final boolean[] state)
	{
		// Input goes to this stage so the board's buttons receive touches.
		Gdx.input.setInputProcessor(ostage);
		CompositeItem stItem = ostage.sceneLoader.sceneActor.getCompositeById("boardBoostUp");
		stItem.setVisible(true);
		stItem.setPosition(320, 480, Align.center);
		SimpleButtonScript itemButton[] = new SimpleButtonScript[6];
		// Each button gets its own script and listener, which flips the name of the actor it fires
		// for between "0" and "1"; a null name becomes "1".
		for (int i=0;i<6;i++)
		{
			itemButton[i] = new SimpleButtonScript();
			itemButton[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// the actor name holds the toggle state
					if (event.getListenerActor().getName() == null)
					{
						event.getListenerActor().setName("1");
					}
					else 
					if (event.getListenerActor().getName().equals("0"))
					{
						event.getListenerActor().setName("1");
					}
					else 
					if (event.getListenerActor().getName().equals("1"))
					{
						event.getListenerActor().setName("0");
					}
				}
			});
		}
		// Scripts 0 to 5 go to btnNormal1, btnHave1, btnNormal2, btnHave2, btnNormal3 and
		// btnHave3, and each name is set to "0" so every toggle starts off.
		stItem.getCompositeById("btnNormal1").addScript(itemButton[0]);
		stItem.getCompositeById("btnNormal1").setName("0");
		stItem.getCompositeById("btnHave1").addScript(itemButton[1]);
		stItem.getCompositeById("btnHave1").setName("0");
		
		stItem.getCompositeById("btnNormal2").addScript(itemButton[2]);
		stItem.getCompositeById("btnNormal2").setName("0");
		stItem.getCompositeById("btnHave2").addScript(itemButton[3]);
		stItem.getCompositeById("btnHave2").setName("0");
		
		stItem.getCompositeById("btnNormal3").addScript(itemButton[4]);
		stItem.getCompositeById("btnNormal3").setName("0");
		stItem.getCompositeById("btnHave3").addScript(itemButton[5]);
		stItem.getCompositeById("btnHave3").setName("0");
		StageData.getInstance().getStageData(stagenum);
	}
	public static int[] getBoostUpState(Overlap2DStage ostage)
	{
		// Slot i is 1 when btnNormal(i+1) or btnHave(i+1) is on, so a pair with both on still
		// gives 1; only btnHave2 on gives {0, 1, 0}.
		int[] istate = new int[3];
		CompositeItem stItem = ostage.sceneLoader.sceneActor.getCompositeById("boardBoostUp");
		if (stItem.getCompositeById("btnNormal1").getName().equals("1")
				|| stItem.getCompositeById("btnHave1").getName().equals("1"))
		{
			istate[0] = 1;
		}
		else
			istate[0] = 0;
		if (stItem.getCompositeById("btnNormal2").getName().equals("1")
				|| stItem.getCompositeById("btnHave2").getName().equals("1"))
		{
			istate[1] = 1;
		}
		else
			istate[1] = 0;
		if (stItem.getCompositeById("btnNormal3").getName().equals("1")
				|| stItem.getCompositeById("btnHave3").getName().equals("1"))
		{
			istate[2] = 1;
		}
		else
			istate[2] = 0;
		return istate;
	}
}
