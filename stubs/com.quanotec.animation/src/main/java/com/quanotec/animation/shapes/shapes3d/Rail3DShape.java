// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes3d;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;

import java.util.List;
import java.util.function.Supplier;

/** A rail track along a polyline, from a begin z to an end z (or a z per point). */
public class Rail3DShape extends Shape3D<Rail3DShape> {
	private final Supplier<Polyline> polyline;
	private final Supplier<Double> beginZ, endZ;
	private Supplier<List<Double>> coordinatesZ;

	public Rail3DShape(Supplier<Boolean> visibility, Supplier<Polyline> polyline, Supplier<Double> beginZ,
			Supplier<Double> endZ) {
		withVisibility(visibility);
		this.polyline = polyline;
		this.beginZ = beginZ;
		this.endZ = endZ;
		this.lineColor = () -> java.awt.Color.DARK_GRAY;
	}

	public Rail3DShape withCoordinatesZ(Supplier<List<Double>> coordinatesZ) {
		this.coordinatesZ = coordinatesZ;
		return this;
	}

	public Rail3DShape withColorRail(Supplier<java.awt.Color> color) {
		this.lineColor = color;
		return this;
	}

	/** The colour of the sleepers. */
	public Rail3DShape withColorShpal(Supplier<java.awt.Color> color) {
		this.fillColor = color;
		return this;
	}

	@Override
	protected List<Point> outline() {
		Polyline p = polyline.get();
		return p == null ? List.of() : p.getPoints();
	}
}
