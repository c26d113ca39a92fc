package com.quanotec.minetwin.application.visualization.simulation2d;

/**
 * Allows to distinguish adjustable shapes from other ones.
 */
public interface IAdjustableShape {
}
