// Stand-in for the Overlap2D runtime's SimpleButtonScript, written from the game's call sites
// only. Not the original library.
package com.uwsoft.editor.renderer.script;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;

/**
 * Makes a composite act as a button: the listeners added to the script are added to every
 * composite the script is given to (CompositeItem.addScript), before or after that call, so a
 * click on the composite fires them with the composite as the listener actor.
 */
public class SimpleButtonScript {
	private final List<EventListener> listeners = new ArrayList<EventListener>();
	private final List<CompositeItem> hosts = new ArrayList<CompositeItem>();

	public void addListener(EventListener listener) {
		listeners.add(listener);
		for (CompositeItem host : hosts)
			host.addListener(listener);
	}

	/** Called by CompositeItem.addScript. */
	public void init(CompositeItem item) {
		hosts.add(item);
		for (EventListener listener : listeners)
			item.addListener(listener);
	}
}
