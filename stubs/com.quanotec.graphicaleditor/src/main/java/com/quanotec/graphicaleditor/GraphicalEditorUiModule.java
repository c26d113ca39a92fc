/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor;

import com.google.inject.AbstractModule;

/**
 * The bindings an editor's user interface adds over its module. The SWT-hosted viewer needs none
 * beyond the module's own, so this stand-in binds nothing.
 */
public class GraphicalEditorUiModule extends AbstractModule {

	@Override
	protected void configure() {
	}
}
