/*
 * Fits the view to the canvas content. It collects the visuals of locatable and bendable content
 * parts that have a positive size and passes them, with the tile layer's model bounds, to the
 * canvas navigateTo. adjustWindow runs this work at once when already on the JavaFX thread and
 * otherwise queues it there with runLater.
 */
package com.quanotec.minetwin.application.graphicaleditor.views;

import com.quanotec.graphicaleditor.parts.AbstractLocatablePart;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.IBendableContentPart;
import org.eclipse.gef.mvc.fx.parts.IContentPart;

public class MineTwinInfiniteCanvasViewer extends InfiniteCanvasViewer {
	
	@Override
	public void adjustWindow() {
		if (Platform.isFxApplicationThread()) {
			adjustWindowOnFxThread();
		} else {
			Platform.runLater(this::adjustWindowOnFxThread);
		}
	}

	private void adjustWindowOnFxThread() {
		// JavaFX hiearchy changes must be performed in JavaFX Application Thread
		List<Node> visuals = getContentPartMap().values().stream()
			.filter(cp -> cp instanceof AbstractLocatablePart || cp instanceof IBendableContentPart)
			.map(IContentPart::getVisual)
			.filter(Objects::nonNull)
			.filter(MineTwinInfiniteCanvasViewer::hasNonEmptyBounds)
			.toList();

		getCanvas().navigateTo(this, visuals, getCanvas().getTileLayerModelBounds());
	}

	private static boolean hasNonEmptyBounds(Node visual) {
		Bounds bounds = visual.getBoundsInParent();
		if (bounds == null) {
			return false;
		}

		// The negated comparisons also reject a NaN width or height, as well as a zero-size
		// visual.
		if (!(bounds.getWidth() > 0) || !(bounds.getHeight() > 0)) {
			return false;
		}

		return true;
	}

}
