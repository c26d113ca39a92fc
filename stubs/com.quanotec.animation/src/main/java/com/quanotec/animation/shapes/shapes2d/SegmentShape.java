// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes2d;

import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;

import java.awt.Color;
import java.util.function.Supplier;

/** A line segment, drawn as a two-point polyline. */
public class SegmentShape extends PolylineShape {

	public SegmentShape(Segment segment) {
		this(() -> segment);
	}

	public SegmentShape(Supplier<Segment> segment) {
		super(() -> toPolyline(segment.get()));
	}

	public SegmentShape(Supplier<Segment> segment, Supplier<Color> color, Supplier<Double> width,
			Supplier<ArrowPresence> arrows, Supplier<Double> arrowSize) {
		super(() -> true, () -> toPolyline(segment.get()), color, width, arrows, arrowSize);
	}

	private static Polyline toPolyline(Segment segment) {
		return segment == null ? null : new Polyline(segment.getBeginPoint(), segment.getEndPoint());
	}
}
