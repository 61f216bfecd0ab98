/*
 * A 640x64 strip holding one centred label in the fnt_itemtips font. The label starts empty and
 * Fresh replaces its text.
 */
package com.ralrino.projectl9.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.WidgetFactory;

/**
 * 使用道具时的选择提示文字（如"请选择目标敌人"）。
 */
public class SecTextGroup extends Group {

	private Label text = null;

	public SecTextGroup(){
		setSize(640, 64);
		text = WidgetFactory.getLabel(GameAssets.getInstance().fnt_itemtips, "");
		// The label has the group's full size, so Align.center centres the text across the whole
		// strip.
		text.setSize(640, 64);
		text.setAlignment(Align.center);
		addActor(text);
	}

	public void Fresh(String str){
		text.setText(str);
	}
}
