/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.handlers;

import org.eclipse.gef.mvc.fx.handlers.AbstractHandler;

/** Hover feedback of a part; the SWT-hosted viewer of this stand-in shows none. */
public class HoverOnHoverHandler extends AbstractHandler {
}
