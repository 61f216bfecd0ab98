/*
 * Shortcuts that build a Label from just a font and an ImageButton from a whole texture.
 */
package com.ralrino.projectl9.tools;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** 常用控件的创建 */
public class WidgetFactory {

	public static Label getLabel(BitmapFont font, CharSequence text) {
		// The null font colour leaves the label's own colour to tint the text.
		return new Label(text, new LabelStyle(font, null));
	}

	public static ImageButton getImageButton(Texture texture) {
		// The whole texture becomes the up image only, so pressing shows no different image.
		return new ImageButton(new TextureRegionDrawable(new TextureRegion(texture)));
	}
}
