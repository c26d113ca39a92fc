/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.handlers;

import com.quanotec.graphicaleditor.parts.AbstractArcPart;
import com.quanotec.graphicaleditor.policies.BendArcPolicy;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import java.util.List;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.geometry.planar.BezierCurve;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;
import org.eclipse.gef.mvc.fx.parts.IBendableContentPart.BendPoint;

/**
 * Ctrl-click on an arc: on one of its bendpoints it runs executeCtrlClick with that bendpoint;
 * elsewhere on the arc it adds a bendpoint at the clicked point (through the bend policy).
 */
public class BendpointCtrlClickHandler extends AbstractEditorHandler implements IOnClickHandler {

	private static final double TOLERANCE = 6;

	@SuppressWarnings("unchecked")
	@Override
	public void click(MouseEvent e) {
		if (!e.isPrimaryButtonDown() || !e.isControlDown() || e.isConsumed()
				|| !(getHost() instanceof AbstractArcPart<?, ?, ?, ?> arcPart) || getContentViewer().isEditingRestricted()) {
			return;
		}
		Point2D l = arcPart.getVisual().getParent().sceneToLocal(e.getSceneX(), e.getSceneY());
		Point p = new Point(l.getX(), l.getY());
		double tolerance = TOLERANCE / getContentViewer().getCanvas().getCurrentZoom();
		List<BendPoint> points = arcPart.getContentBendPoints();
		for (int i = 1; i < points.size() - 1; i++) {
			if (points.get(i).getPosition().getDistance(p) <= tolerance) {
				e.consume();
				executeCtrlClick((AbstractArcPart<EObject, EObject, EObject, EObject>) arcPart,
						(EObject) arcPart.getBendpoints().get(i - 1), getContentViewer());
				return;
			}
		}
		for (int i = 0; i + 1 < points.size(); i++) {
			if (new BezierCurve(points.get(i).getPosition(), points.get(i + 1).getPosition()).distanceTo(p) <= tolerance) {
				BendArcPolicy policy = arcPart.getAdapter(BendArcPolicy.class);
				if (policy != null) {
					e.consume();
					policy.addBendPoint(i, p);
				}
				return;
			}
		}
	}

	/** What Ctrl-click on a bendpoint does; nothing by default. */
	protected void executeCtrlClick(AbstractArcPart<EObject, EObject, EObject, EObject> arcPart, EObject bendpoint,
			InfiniteCanvasViewer contentViewer) {
	}
}
