/*
 * Splits a mine arc at a ctrl-clicked bendpoint by overriding the generic handler's ctrl-click
 * hook. A SplitMineArcCommand is built with the arc's scenario and the injected redraw restriction
 * manager, prepared for the arc and bendpoint, and then run on the shared command stack so it can
 * be undone. Arcs whose content is not a MineArc are ignored.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.parts.AbstractArcPart;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.application.commands.SplitMineArcCommand;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.Scenario;

import jakarta.inject.Inject;

import org.eclipse.emf.ecore.EObject;

public class BendpointCtrlClickHandler extends com.quanotec.graphicaleditor.handlers.BendpointCtrlClickHandler {

	@Inject
	protected RedrawRestrictionManager redrawRestrictionManager;

	/**
	 * When the content is a MineArc, the bendpoint is cast to the datamodel Bendpoint, so it must
	 * be one for the split to go ahead.
	 */
	protected void executeCtrlClick(AbstractArcPart<EObject, EObject, EObject, EObject> arcPart, EObject bendpoint, InfiniteCanvasViewer contentViewer) {
		EObject content = arcPart.getContent();
		if(content instanceof MineArc) {
			MineArc mineArc = (MineArc)content;
			Scenario scenario = mineArc.getScenario();
			SplitMineArcCommand command = new SplitMineArcCommand(scenario, redrawRestrictionManager);
			// The split is set up before execution, so the command stack runs and records the
			// finished command.
			command.splitMineArc(mineArc,(Bendpoint) bendpoint);
			CommandsManager.getEditingDomain().getCommandStack().execute(command);
		}
	}
}
