// Stand-in for the Overlap2D runtime's CompositeItem, written from the game's call sites only.
// Not the original library. No scene files are read: items are made when first looked up.
package com.uwsoft.editor.renderer.actor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * A scene composite: a plain scene2d Group. Its items are made at the first lookup of an id
 * (added as children at 0,0, sized ITEM_SIZE square, named by their id) and the same item is
 * returned by later lookups of that id and kind, even after the game moves it to another parent.
 * Ids are per kind: getImageById("a") and getLabelById("a") are two items.
 */
public class CompositeItem extends Group implements IBaseItem {
	/** Width and height of every made item and scene root, so items can be hit. */
	public static final float ITEM_SIZE = 100;

	private final Map<String, IBaseItem> items = new LinkedHashMap<String, IBaseItem>();

	public CompositeItem(String id) {
		setName(id);
		setSize(ITEM_SIZE, ITEM_SIZE);
		// the composite's own base layer: made items lie above it, as in a drawn scene
		addActor(new Actor());
	}

	public CompositeItem getCompositeById(String id) {
		return item("composite:", id, CompositeItem::new);
	}

	public ImageItem getImageById(String id) {
		return item("image:", id, ImageItem::new);
	}

	public LabelItem getLabelById(String id) {
		return item("label:", id, LabelItem::new);
	}

	/** The item of that kind and id, made and added at its first lookup. */
	@SuppressWarnings("unchecked")
	private <T extends IBaseItem> T item(String kind, String id, Function<String, T> make) {
		return (T) items.computeIfAbsent(kind + id, key -> {
			T item = make.apply(id);
			addActor((Actor) item);
			return item;
		});
	}

	/** The items made so far, in the order made; a copy, so callers may dispose while iterating. */
	public List<IBaseItem> getItems() {
		return new ArrayList<IBaseItem>(items.values());
	}

	/** Hands the script's listeners to this composite (see SimpleButtonScript). */
	public void addScript(SimpleButtonScript script) {
		script.init(this);
	}

	/** Tints the composite: sets its color (children draw with the parent's color). */
	public void setTint(Color tint) {
		setColor(tint);
	}

	/** Puts the composite at that place among its parent's children (scene2d z-index). */
	public void setLayerIndex(int index) {
		setZIndex(index);
	}

	/**
	 * Disposes the made items, removes them from this group and forgets them, so later lookups
	 * make new items. Actors the game added itself stay.
	 */
	@Override
	public void dispose() {
		for (IBaseItem item : getItems()) {
			item.dispose();
			removeActor((Actor) item);
		}
		items.clear();
	}
}
