/*
 * Draws a truck-type equipment as fixed rectangles in a local frame 60 units wide, through the
 * overridden fillInternalGroupShape, which adds every part to the group it is given with the same
 * detailedAnimation supplier. The rectangles run from y 0 to 170, and four black 12 by 34 rounded
 * rectangles sit against both sides at y 38 and 120. Only one part changes: a red bar inside the
 * rear orange rectangle whose height follows the bunker load.
 */
package com.quanotec.minetwin.application.visualization.simulation2d;

import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.utils.Utils;

import java.awt.Color;
import java.util.function.Supplier;

public class TruckShape<M extends GraphAgentEquipment<?, ? extends RoadGraphArc>> extends EquipmentShape<M>{

	/**
	 * Static, so every truck shape shares these colours.
	 */
	private static Color darkOrange = new Color (0xCC, 0x64, 0x3F);
	private static Color orange = new Color (0xE4, 0x79, 0x55);
	private static Color black = new Color (0x28, 0x28, 0x28);
	private static Color silver = new Color (0xD5, 0xE2, 0xF2);
	private static Color barLoadFillColor = new Color(0xAD, 0x2E, 0x24);
	
	public TruckShape(
			M truck, 
			Supplier<Boolean> detailedAnimation, 
			Supplier<Bunker<Material>> extractorBunker) {
		
		super(truck, detailedAnimation, extractorBunker);
	}
	
	@Override
	protected void fillInternalGroupShape(
			GroupShape internalGroupShape, 
			Supplier<Boolean> detailedAnimation, 
			Supplier<Bunker<Material>> bunkerExtractor) {
		
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(7, 0), () -> 46D, () -> 20D, () -> orange);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 20), () -> 60D, () -> 72D, () -> orange);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(11, 20), () -> 38D, () -> 34D, () -> silver);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(18, 92), () -> 24D, () -> 8D, () -> darkOrange);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 100), () -> 60D, () -> 70D, () -> darkOrange);
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(6, 106), () -> 48D, () -> 58D, () -> orange);
		// Same corner and width as the rectangle above, with height 58 times the load ratio from
		// Utils.zidz of contents over capacity: a bunker holding 30 of 60 gives a 29-high bar. The
		// bunker supplier is called twice per evaluation.
		withRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(6, 106), () -> 48D, 
				() -> 58D * Utils.zidz(bunkerExtractor.get().getAnimationContentsAmount(), bunkerExtractor.get().getCapacity()), () -> barLoadFillColor);
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 38), () -> 12D, () -> 34D, () -> black);
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(48, 38), () -> 12D, () -> 34D, () -> black);
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(0, 120), () -> 12D, () -> 34D, () -> black);
		withRoundedRectangleShape(internalGroupShape, detailedAnimation, () -> new Point(48, 120), () -> 12D, () -> 34D, () -> black);

	}
	
}
