// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.util;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.geometry.Point;

import java.util.List;
import java.util.stream.Collectors;

/** The layer over the map that holds the callouts. */
public class CalloutsLayer extends GroupShape {

	public void addCallout(Callout callout) {
		addShape(callout);
	}

	public List<Callout> getCallouts() {
		return shapes.stream().filter(Callout.class::isInstance).map(Callout.class::cast).collect(Collectors.toList());
	}

	/**
	 * Places the visible callouts in rows from the top left corner of a canvas of the given size,
	 * gap pixels apart, each pinned there.
	 */
	public void organizeCallouts(double width, double height, double gap) {
		double x = gap, y = gap, rowHeight = 0;
		for (Callout callout : getCallouts()) {
			if (!callout.isVisible())
				continue;
			Bounds b = callout.getBounds();
			double w = b.getWidth(), h = b.getHeight();
			if (x + w > width && x > gap) {
				x = gap;
				y += rowHeight + gap;
				rowHeight = 0;
			}
			callout.setOffset(new Point(0, 0));
			callout.setPinnedPoint(new Point(x, Math.min(y, Math.max(gap, height - h))));
			callout.setParkingState(Callout.ParkingState.TO_CANVAS_POINT);
			x += w + gap;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
