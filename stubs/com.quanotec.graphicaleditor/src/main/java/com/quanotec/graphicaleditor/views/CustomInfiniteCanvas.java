/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.views;

import com.quanotec.graphicaleditor.parts.AbstractLocatableContainerPart;

import java.util.List;

import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.transform.Scale;
import javafx.scene.transform.Translate;

import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * The root of a viewer's node tree: it holds the content layer and carries the pan (translation)
 * and the zoom (scale), so scene coordinates are the pixels of the control that shows it.
 */
public class CustomInfiniteCanvas extends Group {

	private final Group contentGroup = new Group();
	private final Translate pan = new Translate();
	private final Scale zoom = new Scale(1, 1);
	private double width = 1, height = 1;
	private double[] tileLayerModelBounds;
	private Runnable pendingNavigation;

	public CustomInfiniteCanvas() {
		getChildren().add(contentGroup);
		getTransforms().addAll(pan, zoom);
	}

	public Group getContentGroup() {
		return contentGroup;
	}

	public double getCurrentZoom() {
		return zoom.getX();
	}

	/** Zooms by the factor, keeping the scene point (px, py) in place. */
	public void zoomAt(double factor, double px, double py) {
		double z = Math.max(1e-4, Math.min(1e4, getCurrentZoom() * factor));
		double f = z / getCurrentZoom();
		pan.setX(px - (px - pan.getX()) * f);
		pan.setY(py - (py - pan.getY()) * f);
		zoom.setX(z);
		zoom.setY(z);
	}

	public void scrollBy(double dx, double dy) {
		pan.setX(pan.getX() + dx);
		pan.setY(pan.getY() + dy);
	}

	/** A navigation asked for before the viewport had a size is done when it gets one. */
	void setViewportSize(double width, double height) {
		this.width = Math.max(1, width);
		this.height = Math.max(1, height);
		if (pendingNavigation != null && width > 1 && height > 1) {
			Runnable navigation = pendingNavigation;
			pendingNavigation = null;
			navigation.run();
		}
	}

	/** The model bounds {minX, minY, maxX, maxY} of the surface tile layer, or null. */
	public double[] getTileLayerModelBounds() {
		return tileLayerModelBounds;
	}

	public void setTileLayerModelBounds(double[] bounds) {
		tileLayerModelBounds = bounds;
	}

	public void navigateTo(IViewer viewer, List<Node> visuals, double[] modelBounds) {
		navigateTo(viewer, visuals, modelBounds, true);
	}

	/**
	 * Centres the union of the visuals' bounds and the model bounds {minX, minY, maxX, maxY} (model
	 * units, shifted by the origin of the viewer's container), zooming to fit it if asked.
	 */
	public void navigateTo(IViewer viewer, List<Node> visuals, double[] modelBounds, boolean zoomToFit) {
		if (width <= 1 || height <= 1) {
			pendingNavigation = () -> navigateTo(viewer, visuals, modelBounds, zoomToFit);
			return;
		}
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (Node v : visuals) {
			Bounds b = contentGroup.sceneToLocal(v.localToScene(v.getBoundsInLocal()));
			minX = Math.min(minX, b.getMinX());
			minY = Math.min(minY, b.getMinY());
			maxX = Math.max(maxX, b.getMaxX());
			maxY = Math.max(maxY, b.getMaxY());
		}
		if (modelBounds != null && modelBounds.length == 4) {
			IVisualPart<? extends Node> container = viewer.getRootPart().getChildrenUnmodifiable().isEmpty() ? null
					: viewer.getRootPart().getChildrenUnmodifiable().get(0);
			double shiftX = container instanceof AbstractLocatableContainerPart<?> l ? l.getContainerX() : 0;
			double shiftY = container instanceof AbstractLocatableContainerPart<?> l ? l.getContainerY() : 0;
			minX = Math.min(minX, GraphicalEditor.getShiftedMapX(modelBounds[0], shiftX));
			maxX = Math.max(maxX, GraphicalEditor.getShiftedMapX(modelBounds[2], shiftX));
			minY = Math.min(minY, GraphicalEditor.getShiftedMapY(modelBounds[3], shiftY));
			maxY = Math.max(maxY, GraphicalEditor.getShiftedMapY(modelBounds[1], shiftY));
		}
		if (minX > maxX) {
			return;
		}
		Bounds b = new BoundingBox(minX, minY, maxX - minX, maxY - minY);
		double z = getCurrentZoom();
		if (zoomToFit) {
			z = Math.min(width / Math.max(b.getWidth() * 1.2, 1), height / Math.max(b.getHeight() * 1.2, 1));
			z = Math.max(1e-4, Math.min(4, z));
			zoom.setX(z);
			zoom.setY(z);
		}
		pan.setX(width / 2 - (b.getMinX() + b.getWidth() / 2) * z);
		pan.setY(height / 2 - (b.getMinY() + b.getHeight() / 2) * z);
	}
}
