/*
 * On the escape key, sends three events with no payload through IEventBroker.send, which delivers
 * them synchronously. The order is: cancel object selection, then the distance meter topic, then
 * the escape key topic.
 */
package com.quanotec.minetwin.application.handlers;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class EscKeyTypeHandler {

	@Inject
	private IEventBroker							eventBroker;

	@Execute
	public void execute(
			MApplication app,
			EPartService partService,
			EModelService modelService) {

		eventBroker.send("CANCEL_OBJECT_SELECTION", null);
		eventBroker.send("DISTANCE_METER", null);
		eventBroker.send("ESC_KEY_TYPE", null);
	}

}
