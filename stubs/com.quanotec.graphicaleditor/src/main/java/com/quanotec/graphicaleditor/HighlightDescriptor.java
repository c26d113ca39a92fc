/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor;

import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.paint.Color;

/**
 * Objects to highlight in the editor, each with its colour (null: the default highlight colour),
 * and whether to navigate (and zoom) to them.
 */
public class HighlightDescriptor {

	private final Map<Object, Color> objects = new LinkedHashMap<>();
	private boolean navigate = true;
	private boolean zoom;

	public HighlightDescriptor addHighlightedObject(Object object, Color color) {
		if (object != null) {
			objects.put(object, color);
		}
		return this;
	}

	/** Every arc (first list) and node (second list) of the path. */
	public HighlightDescriptor addHighlightedPath(Pair<? extends List<?>, ? extends List<?>> path, Color color) {
		if (path != null) {
			List<Object> all = new ArrayList<>();
			if (path.first != null) {
				all.addAll(path.first);
			}
			if (path.second != null) {
				all.addAll(path.second);
			}
			all.forEach(o -> addHighlightedObject(o, color));
		}
		return this;
	}

	public List<Object> getHighlightedObjects() {
		return new ArrayList<>(objects.keySet());
	}

	public Color getHighlightedColor(Object object) {
		return objects.get(object);
	}

	public boolean isNavigate() {
		return navigate;
	}

	public void setNavigate(boolean navigate) {
		this.navigate = navigate;
	}

	public boolean isZoom() {
		return zoom;
	}

	public void setZoom(boolean zoom) {
		this.zoom = zoom;
	}
}
