/*
 * Draws an excavator for the detailed 2D view as rectangles and rounded rectangles in local
 * coordinates, grouped as engine, tracks with body, and a long pillar. The EquipmentShape base
 * calls fillInternalGroupShape to populate its inner group. Every part uses the same
 * detailedAnimation supplier.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.EquipmentShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.openpit.simulation.excavation.Excavator;

import java.awt.Color;
import java.util.function.Supplier;

public class ExcavatorShape extends EquipmentShape<Excavator> {

	/**
	 * Static shared palette: changing a value recolors every excavator.
	 */
	private static Color darkGrey = new Color(90, 90, 90);
	private static Color lightGrey = new Color(148, 158, 170);
	private static Color black = new Color(40, 40, 40);
	private static Color silver = new Color(213, 226, 242);
	private static Color orange = new Color(247, 193, 97);

	public ExcavatorShape(Excavator excavator, Supplier<Boolean> detailedAnimation) {
		super(excavator, detailedAnimation);
	}

	@Override
	protected void fillInternalGroupShape(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> extractorBunker) {
		// Engine
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(17, 1), () -> 24d, () -> 25d, () -> black);
		// Taking the numbers after each point as width and height, every part is centred on x =
		// 29. For example, the engine spans 17 to 41 and the two small blocks span 19 to 24 and 34
		// to 39.
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(17, 26), () -> 24d, () -> 8d, () -> darkGrey);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(19, 34), () -> 5d, () -> 5d, () -> darkGrey);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(34, 34), () -> 5d, () -> 5d, () -> darkGrey);

		// Axles and wheels
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 92), () -> 16d, () -> 74d, () -> black);
		// The black pair spans x 0 to 16 and 42 to 58, 13 units either side of x = 29, each 74
		// long from y 92.
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(42, 92), () -> 16d, () -> 74d, () -> black);
		// The orange body spans x 10 to 48 and the silver panel spans 16 to 42. Both start at y
		// 110.
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(10, 110), () -> 38d, () -> 62d, () -> orange);
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(16, 110), () -> 26d, () -> 24d, () -> silver);

		// Pillars
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(26, 11), () -> 6d, () -> 110d, () -> lightGrey);
	}
}
