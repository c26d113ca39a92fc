/*
 * Checks that removing a node on its own through the handler's remove-all command also removes the
 * arcs attached to it, and that a single undo restores both. The scenario is a chain of three
 * nodes joined by two arcs.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;

import java.util.List;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.junit.jupiter.api.Test;

class DeleteSelectedOnTypeHandlerTest {

	/** A node deleted without its arcs takes the arcs at it along, in one step that undo reverses. */
	@Test
	void deletingANodeAloneAlsoDeletesTheArcsAtIt() {
		Scenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();
		for (int i = 0; i < 3; i++) {
			scenario.getMineNodes().add(DatamodelFactory.eINSTANCE.createMineNode());
		}
		// Arc i runs from node i to node i+1, so the middle node is an end of both arcs.
		for (int i = 0; i < 2; i++) {
			MineArc arc = DatamodelFactory.eINSTANCE.createMineArc();
			arc.setSourceNode(scenario.getMineNodes().get(i));
			arc.setDestNode(scenario.getMineNodes().get(i + 1));
			scenario.getMineArcs().add(arc);
		}
		MineNode middle = scenario.getMineNodes().get(1);
		CommandStack stack = CommandsManager.getEditingDomain().getCommandStack();

		// The arc list is empty, so the two arcs can only go because they touch the deleted node.
		stack.execute(new DeleteSelectedOnTypeHandler().createRemoveAllCommand(List.of(), List.of(middle),
				new ECrossReferenceAdapter(), null));
		// Expected counts: nodes fall from 3 to 2, arcs from 2 to 0.
		assertEquals(List.of(2, 0), List.of(scenario.getMineNodes().size(), scenario.getMineArcs().size()));

		// A single undo must bring back every removed node and arc, so the removals run as one
		// command.
		stack.undo();
		assertEquals(List.of(3, 2), List.of(scenario.getMineNodes().size(), scenario.getMineArcs().size()));
	}
}
