// Stand-in for the Overlap2D runtime's label item, written from the game's call sites only.
// Not the original library.
package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A scene text: a plain scene2d Label, empty at first, sized CompositeItem.ITEM_SIZE square.
 * Until the game gives it a style with a font, and whenever a style without a font is given
 * (e.g. a font asset not loaded in a test), it uses one shared glyphless font: it has no glyphs
 * and one empty texture region, loads no file and makes no texture, so it needs no GL and
 * draws nothing. That font is made once, at the first label, and shared by all labels.
 */
public class LabelItem extends Label implements IBaseItem {
	private static BitmapFont blankFont;

	public LabelItem(String id) {
		super("", (LabelStyle) null);
		setName(id);
		setSize(CompositeItem.ITEM_SIZE, CompositeItem.ITEM_SIZE);
	}

	private static BitmapFont blankFont() {
		if (blankFont == null)
			blankFont = new BitmapFont(new BitmapFont.BitmapFontData(), new TextureRegion(), false);
		return blankFont;
	}

	/** As Label.setStyle, but a missing style or font falls back to the glyphless font. */
	@Override
	public void setStyle(LabelStyle style) {
		if (style == null || style.font == null) {
			LabelStyle s = style == null ? new LabelStyle() : new LabelStyle(style);
			s.font = blankFont();
			style = s;
		}
		super.setStyle(style);
	}

	/** Owns no font or texture (the glyphless font is shared), so there is nothing to release. */
	@Override
	public void dispose() {
	}
}
