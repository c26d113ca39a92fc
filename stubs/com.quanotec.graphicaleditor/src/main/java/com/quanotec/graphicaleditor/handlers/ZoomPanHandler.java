/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.handlers;

import org.eclipse.gef.mvc.fx.handlers.AbstractHandler;

/** Marks the parts over which the wheel zooms and a drag pans; the viewer does both. */
public class ZoomPanHandler extends AbstractHandler {
}
