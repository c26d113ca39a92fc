/*
 * Makes selection handles, with special handling when exactly one layout polyline part is
 * selected. Handles are left out when the polyline sits on a non-editable layout layer. Otherwise
 * they follow a curve rebuilt from the part's bend points in scene coordinates. Every other
 * selection goes to the superclass.
 */
package com.quanotec.minetwin.application.graphicaleditor.factories;

import com.quanotec.graphicaleditor.factories.SelectionHandlePartFactory;
import com.quanotec.graphicaleditor.visuals.ArcVisual;
import com.quanotec.minetwin.application.graphicaleditor.parts.LayoutPolylinePart;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.google.inject.Provider;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javafx.geometry.Point2D;
import javafx.scene.Node;

import org.eclipse.gef.geometry.planar.BezierCurve;
import org.eclipse.gef.geometry.planar.Polyline;
import org.eclipse.gef.mvc.fx.parts.IBendableContentPart;
import org.eclipse.gef.mvc.fx.parts.IHandlePart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

public class MineTwinSelectionHandlePartFactory extends SelectionHandlePartFactory {

	@Override
	public List<IHandlePart<? extends Node>> createHandleParts(
			List<? extends IVisualPart<? extends Node>> targets,
			Map<Object, Object> contextMap) {
		// A null list, an empty one or a selection of two or more parts skips the polyline logic
		// and goes to the superclass.
		if (targets != null && targets.size() == 1) {
			IVisualPart<? extends Node> part = targets.get(0);
			if (part instanceof LayoutPolylinePart) {
				LayoutPolylinePart lpPart = (LayoutPolylinePart) part;
				LayoutPolyline content = lpPart.getContent();
				// Null content, or a polyline with no containing layer, skips the editability
				// check and still gets handles.
				if (content != null) {
					// Polylines on non-editable layers get no selection handles
					LayoutLayer layer = LayoutLayerUtils.resolveContainingLayoutLayer(content);
					if (layer != null && !layer.isEditable()) {
						return Collections.emptyList();
					}
				}
				// Builds the handle curve from the bend points, converted to scene coordinates
				Provider<BezierCurve[]> segmentsProvider = () -> {
					List<IBendableContentPart.BendPoint> bps = lpPart.getVisualBendPoints();
					if (bps == null || bps.size() < 2) {
						return new BezierCurve[0];
					}
					ArcVisual visual = lpPart.getVisual();
					if (visual == null) {
						return new BezierCurve[0];
					}
					// Coordinates are interleaved x, y; three bend points fill six slots: x0, y0,
					// x1, y1, x2, y2.
					double[] coords = new double[bps.size() * 2];
					for (int i = 0; i < bps.size(); i++) {
						double px = bps.get(i).getPosition().x;
						double py = bps.get(i).getPosition().y;
						// The layout offset is subtracted first because localToScene applies the
						// node's layout translation itself. With layoutX 10 and a bend x of 15,
						// the local x is 5.
						Point2D scene = visual.localToScene(px - visual.getLayoutX(), py - visual.getLayoutY());
						coords[i * 2] = scene.getX();
						coords[i * 2 + 1] = scene.getY();
					}
					// Each pair of neighbouring points becomes one straight segment, so n bend
					// points give n - 1 curves.
					return new Polyline(coords).toBezier();
				};
				// An empty context map is passed here rather than the incoming contextMap.
				return createSingleSelectionHandlePartsForCurve(lpPart, Collections.emptyMap(), segmentsProvider);
			}
		}
		return super.createHandleParts(targets, contextMap);
	}
}
