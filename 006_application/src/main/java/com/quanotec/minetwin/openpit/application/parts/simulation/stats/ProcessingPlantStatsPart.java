/*
 * Reuses the shared processing-plant statistics part and only points its 2D view at the open-pit
 * map animation part.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;

/**
 * Вкладки по обогатительной фабрике
 */
public class ProcessingPlantStatsPart extends com.quanotec.minetwin.application.parts.simulation.ProcessingPlantStatsPart {
	
	@Override
	public Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}
}
