/*
 * Supplies the outline geometry of a layout polyline part, taken from its visual's handled
 * outline. If no part is bound, the part has no visual, or the outline is null, an empty Rectangle
 * is returned instead, so the result is never null.
 */
package com.quanotec.minetwin.application.graphicaleditor.providers;

import com.quanotec.graphicaleditor.visuals.ArcVisual;
import com.quanotec.minetwin.application.graphicaleditor.parts.LayoutPolylinePart;
import com.google.inject.Provider;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.geometry.planar.IGeometry;
import org.eclipse.gef.geometry.planar.Polyline;
import org.eclipse.gef.geometry.planar.Rectangle;

public class LayoutPolylineOutlineProvider extends IAdaptable.Bound.Impl<LayoutPolylinePart> implements Provider<IGeometry> {
	@Override
	public IGeometry get() {
		LayoutPolylinePart part = getAdaptable();
		if (part == null || part.getVisual() == null) {
			return new Rectangle();
		}
	
		ArcVisual visual = part.getVisual();
		Polyline geometry = visual.getHandledOutline();
		return geometry != null ? geometry : new Rectangle();
	}
}
