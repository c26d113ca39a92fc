/*
 * Draws a loader for the detailed 2D view from rectangles and rounded rectangles: suitcases, a
 * pillar, a bunker frame with an inner square, an engine and four wheels, all in local
 * coordinates. The EquipmentShape base calls fillInternalGroupShape to fill its inner group. Every
 * part takes the same detailedAnimation supplier, so the figure shows or hides as a whole.
 */
package com.quanotec.minetwin.openpit.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.simulation2d.EquipmentShape;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.openpit.simulation.loadout.Loader;

import java.awt.Color;
import java.util.function.Supplier;

public class LoaderShape extends EquipmentShape<Loader> {

	/**
	 * These colors are static and shared by every loader.
	 */
	private static Color darkOrange = new Color(166, 105, 63);
	private static Color orange = new Color(212, 144, 103);
	private static Color black = new Color(40, 40, 40);
	private static Color silver = new Color(105, 115, 127);

	public LoaderShape(Loader loader, Supplier<Boolean> detailedAnimation) {
		super(loader, detailedAnimation);
	}

	@Override
	protected void fillInternalGroupShape(GroupShape internalGroupShape, Supplier<Boolean> detailedAnimation, Supplier<Bunker<Material>> bunkerExtractor) {
		// Suitcases
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(22, 22), () -> 6d, () -> 30d, () -> silver);
		// Taking the numbers after each point as width and height, each part is centred on x = 30
		// in a 60-wide figure. The two suitcases span x 22 to 28 and 32 to 38, 2 units either side
		// of the centre line.
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(32, 22), () -> 6d, () -> 30d, () -> silver);

		// Pillar
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(12, 46), () -> 36d, () -> 34d, () -> darkOrange);

		// Bunker frame
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 80), () -> 60d, () -> 90d, () -> 4d, () -> darkOrange, () -> orange, () -> 8d);
		// The frame call above uses the longer overload with four extra values. This 30 by 30
		// square spans x 15 to 45, starting 6 units below the frame's top at y 80.
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(15, 86), () -> 30d, () -> 30d, () -> darkOrange);

		// Engine
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(13, 0), () -> 34d, () -> 6d, () -> orange);
		// The narrow top bar spans x 13 to 47 and the wider engine body spans x 3 to 57,
		// overlapping it from y 4 to 6.
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(3, 4), () -> 54d, () -> 26d, () -> orange);

		// Wheels
		// Four wheels protruding from the sides
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 38), () -> 12d, () -> 34d, () -> black);
		// The wheels sit at x 0 and 48, each 12 wide, so they reach the figure's outer edges at 0
		// and 60. Front wheels start at y 38 and rear wheels at y 120.
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(48, 38), () -> 12d, () -> 34d, () -> black);
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 120), () -> 12d, () -> 34d, () -> black);
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(48, 120), () -> 12d, () -> 34d, () -> black);
	}

}
