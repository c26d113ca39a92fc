/*
 * Gives the shared search handler object labels from OpenpitValidationManager's static labeling,
 * so search uses the same labels that method produces.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.minetwin.application.handlers.AbstractSearchHandler;
import com.quanotec.minetwin.openpit.application.validation.OpenpitValidationManager;

public class SearchHandler extends AbstractSearchHandler {

	@Override
	protected String getObjectLabel(Object object) {
		return OpenpitValidationManager.getStaticObjectLabel(object);
	}


}
