/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.parts;

import com.quanotec.graphicaleditor.views.GraphicalEditor;

import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polyline;
import javafx.scene.text.Text;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.fx.nodes.GeometryNode;
import org.eclipse.gef.geometry.planar.Ellipse;

/** Part of a graph node: a small circle at the node's position with its name below. */
public abstract class AbstractNodePart<O extends EObject, C extends EObject> extends AbstractLocatablePart<GeometryNode<Ellipse>, O, C> {

	public static final double RADIUS = 5;
	private Text label;
	private Polyline connectionFeedback;

	@Override
	protected GeometryNode<Ellipse> doCreateVisual() {
		GeometryNode<Ellipse> visual = new GeometryNode<>(new Ellipse(-RADIUS, -RADIUS, 2 * RADIUS, 2 * RADIUS));
		visual.setFill(Color.WHITE);
		visual.setStroke(Color.BLACK);
		visual.setStrokeWidth(1.5);
		label = new Text();
		label.setTextOrigin(VPos.TOP);
		visual.getChildren().add(label);
		return visual;
	}

	@Override
	protected void onDoRefreshVisual(O content, C container) {
		label.setText(getName());
		label.setX(getLabelHorizontalOffset() - label.getLayoutBounds().getWidth() / 2);
		label.setY(RADIUS + 2);
	}

	/** Shows a line from this node that follows the pointer while an arc is drawn from it. */
	public void showConnectionFeedback(Color color, double width) {
		hideConnectionFeedback();
		connectionFeedback = new Polyline();
		connectionFeedback.setStroke(color);
		connectionFeedback.setStrokeWidth(width);
		connectionFeedback.setMouseTransparent(true);
		connectionFeedback.getStrokeDashArray().setAll(4.0, 4.0);
		getVisual().getChildren().add(connectionFeedback);
	}

	/** The feedback line through the given points (model coordinates) to the pointer at the scene point (x, y). */
	public void invalidatePolylineConnectionFeedback(double x, double y, List<Point2D> points) {
		if (connectionFeedback == null) {
			return;
		}
		connectionFeedback.getPoints().setAll(0.0, 0.0);
		for (Point2D p : points) {
			Point2D l = getVisual().parentToLocal(GraphicalEditor.getShiftedMapX(p.getX(), getContainerX()),
					GraphicalEditor.getShiftedMapY(p.getY(), getContainerY()));
			connectionFeedback.getPoints().addAll(l.getX(), l.getY());
		}
		Point2D l = getVisual().sceneToLocal(x, y);
		connectionFeedback.getPoints().addAll(l.getX(), l.getY());
	}

	public void hideConnectionFeedback() {
		if (connectionFeedback != null) {
			getVisual().getChildren().remove(connectionFeedback);
			connectionFeedback = null;
		}
	}

	@Override
	public void onHighlight(Color color) {
		getVisual().setStroke(color);
		getVisual().setStrokeWidth(3);
	}

	@Override
	public void onUnhighlight() {
		getVisual().setStroke(Color.BLACK);
		getVisual().setStrokeWidth(1.5);
	}
}
