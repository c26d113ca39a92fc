/*
 * Draws a dozer for the detailed 2D view as a fixed set of colored rectangles in local
 * coordinates. The EquipmentShape base calls fillInternalGroupShape to fill its inner group. Every
 * rectangle receives the same detailedAnimation supplier, so the figure shows or hides as a whole.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.EquipmentShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.openpit.simulation.dozing.Dozer;

import java.awt.Color;
import java.util.function.Supplier;

public class DozerShape extends EquipmentShape<Dozer> {

	/**
	 * These colors are static and shared, so changing one recolors the matching parts of every
	 * dozer.
	 */
	private static Color lightGrey = new Color(148, 158, 170);
	private static Color black = new Color(40, 40, 40);
	private static Color silver = new Color(213, 226, 242);
	private static Color darkOrange = new Color(212, 144, 103);

	public DozerShape(Dozer basicDozer, Supplier<Boolean> detailedAnimation) {
		super(basicDozer, detailedAnimation);
	}

	@Override
	protected void fillInternalGroupShape(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {
		// Taking the two numbers after each point as width and height, the whole figure is
		// mirrored about x = 30. For example, this rectangle spans x 4 to 22 and the next spans 38
		// to 56, each 8 units from the edges of the 60-wide outline.
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(4, 74), () -> 18d, () -> 74d, () -> lightGrey);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(38, 74), () -> 18d, () -> 74d, () -> lightGrey);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(20, 102), () -> 20d, () -> 46d, () -> lightGrey);
		// These are four equal small rectangles at x 4, 16, 40 and 52, two on each side of x = 30
		// at matching distances.
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(4, 148), () -> 4d, () -> 12d, () -> lightGrey);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(16, 148), () -> 4d, () -> 12d, () -> lightGrey);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(40, 148), () -> 4d, () -> 12d, () -> lightGrey);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(52, 148), () -> 4d, () -> 12d, () -> lightGrey);
		// This black pair spans x 6 to 17 and x 43 to 54, which is 13 units either side of x = 30
		// and 110 long from y 38.
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(6, 38), () -> 11d, () -> 110d, () -> black);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(43, 38), () -> 11d, () -> 110d, () -> black);
		// These are three equal strips at x 18, 28 and 38, centred on 20, 30 and 40.
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(18, 10), () -> 4d, () -> 36d, () -> lightGrey);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(28, 10), () -> 4d, () -> 36d, () -> lightGrey);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(38, 10), () -> 4d, () -> 36d, () -> lightGrey);
		// The orange front bar spans x 10 to 50 at the top. The body below it, and the silver
		// panel inside that, are also centred on x = 30.
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(10, 1), () -> 40d, () -> 10d, () -> darkOrange);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(12, 45), () -> 36d, () -> 50d, () -> darkOrange);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(18, 50), () -> 24d, () -> 40d, () -> silver);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(4, 152), () -> 52d, () -> 10d, () -> darkOrange);
	}

}
