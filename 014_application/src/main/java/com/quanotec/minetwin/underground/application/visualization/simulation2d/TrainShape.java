/*
 * Underground-package train shape that passes its train and detailed-animation switch unchanged to
 * the shared TrainShape base class.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.minetwin.core.rail.MineTrain;

import java.util.function.Supplier;

public class TrainShape extends com.quanotec.minetwin.application.visualization.simulation2d.TrainShape {

	public TrainShape(MineTrain object, Supplier<Boolean> detailedAnimation) {
		super(object, detailedAnimation);
	}
}
