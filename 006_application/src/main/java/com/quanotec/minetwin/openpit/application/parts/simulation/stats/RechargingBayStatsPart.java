/*
 * Reuses the shared recharging-bay statistics part and only points its 2D view at the open-pit map
 * animation part.
 */
package com.quanotec.minetwin.openpit.application.parts.simulation.stats;

import com.quanotec.minetwin.openpit.application.parts.simulation.TwoDimensionalMapAnimationPart;

/**
 * Статистика по стоянкам для зарядки
 */
public class RechargingBayStatsPart extends com.quanotec.minetwin.application.parts.simulation.RechargingBayStatsPart {

	@Override
	protected Class<?> getPart2DClass() {
		return TwoDimensionalMapAnimationPart.class;
	}

}
