/*
 * Supplies the shared search handler with labels for found objects, taken from the static
 * labelling in the underground validation manager, so search results and validation name objects
 * the same way.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractSearchHandler;
import com.quanotec.minetwin.underground.application.validation.UndergroundValidationManager;

@SuppressWarnings("restriction")
public class SearchHandler extends AbstractSearchHandler {
	
	protected String getObjectLabel(Object object) {
		return UndergroundValidationManager.getStaticObjectLabel(object);
	}
}
