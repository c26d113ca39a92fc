// Stand-in for the shape animation library (not available): only the members this program calls,
// written from its callers. It draws with SWT GC.
package com.quanotec.animation.shapes.shapes3d;

import com.quanotec.animation.util.Frame;
import com.quanotec.geometry.Point;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.GC;

/** A set of boxes drawn as one shape (a block model). */
public class Cubes3DShape extends Shape3D<Cubes3DShape> {
	private final List<Cube3DShape> cubes = new ArrayList<>();

	public void addCube(Cube3DShape cube) {
		cubes.add(cube);
	}

	@Override
	protected List<Point> outline() {
		List<Point> result = new ArrayList<>();
		for (Cube3DShape cube : cubes)
			result.addAll(cube.outline());
		return result;
	}

	@Override
	protected void draw(GC gc, Frame frame) {
		for (Cube3DShape cube : cubes) {
			cube.paint(gc, frame);
			screenBounds.add(cube.getScreenBounds(), 0, 0);
		}
	}
}
