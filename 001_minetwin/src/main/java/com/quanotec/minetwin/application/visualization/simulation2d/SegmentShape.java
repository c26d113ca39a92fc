/*
 * Base for shapes anchored at the origin that draw along polylines; getTextSegment gives them a
 * segment centered on a polyline and shifted sideways.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;

public abstract class SegmentShape extends GroupShape implements IAdjustableShape {
	protected SegmentShape() {
		super(() -> new Point(0, 0));
	}

	protected Segment getTextSegment(Polyline polyline, double textLength, double offset) {
		// The length is capped first so both ends stay on the polyline. For length 100 and
		// textLength 30, the segment runs between offsets 35 and 65.
		textLength = Math.min(polyline.getLength(), textLength);
		if (!polyline.getPoints().isEmpty()) {
			Segment result = new Segment(
					polyline.getPointByAbsoluteOffset(polyline.getLength() / 2d - textLength / 2.),
					polyline.getPointByAbsoluteOffset(polyline.getLength() / 2d + textLength / 2.));
			result = result.getParallelSegment(offset);
			// After the parallel shift, the segment is reversed when needed, so its begin point
			// never has a smaller x than its end point.
			if (result.getBeginPoint().getX() < result.getEndPoint().getX()) {
				result = result.getReversed();
			}
			return result;
		} else {
			// An empty polyline gives a zero-length segment at the origin.
			return new Segment(new Point(0, 0), new Point(0, 0));
		}
	}
}
