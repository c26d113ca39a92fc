/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.handlers;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.emf.commands.RemoveCommand;
import com.quanotec.graphicaleditor.parts.AbstractArcPart;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.gef.mvc.fx.handlers.IOnTypeHandler;

/** Delete removes the selected objects (arcs first) through one command. */
public class DeleteSelectedOnTypeHandler extends AbstractEditorHandler implements IOnTypeHandler {

	@Override
	public void pressed(KeyEvent e) {
		if (e.getCode() != KeyCode.DELETE) {
			return;
		}
		InfiniteCanvasViewer viewer = getContentViewer();
		if (viewer.isEditingRestricted()) {
			return;
		}
		List<EObject> arcs = new ArrayList<>(), objects = new ArrayList<>();
		for (Object o : viewer.getSelectedObjects()) {
			if (o instanceof EObject eo && !isDeleteRestricted(o)) {
				(viewer.getContentPartMap().get(o) instanceof AbstractArcPart<?, ?, ?, ?> ? arcs : objects).add(eo);
			}
		}
		if (arcs.isEmpty() && objects.isEmpty()) {
			return;
		}
		viewer.deselectAll();
		CommandsManager.getEditingDomain().getCommandStack().execute(createRemoveAllCommand(arcs, objects,
				viewer.getParentGraphicalEditor().getCrossReferenceAdapter(), viewer.getParentGraphicalEditor().getRedrawRestrictionManager()));
	}

	/** Removes the arcs, then the objects (with the references to them). */
	protected <A extends EObject, O extends EObject> CompoundCommand createRemoveAllCommand(List<A> arcs, List<O> objects,
			ECrossReferenceAdapter eCrossReferenceAdapter, RedrawRestrictionManager redrawRestrictionManager) {
		CompoundCommand cc = new CompoundCommand();
		List<EObject> all = new ArrayList<>(arcs);
		all.addAll(objects);
		CompoundCommand before = getActionBeforeRemove(all);
		if (before != null && !before.isEmpty()) {
			cc.append(before);
		}
		if (!arcs.isEmpty()) {
			cc.append(new RemoveCommand<>(arcs, eCrossReferenceAdapter));
		}
		if (!objects.isEmpty()) {
			cc.append(new RemoveCommand<>(objects, eCrossReferenceAdapter));
		}
		return cc;
	}

	/** Commands run before the objects are removed (removing what depends on them); null for none. */
	protected <O extends EObject> CompoundCommand getActionBeforeRemove(List<O> objects) {
		return null;
	}

	protected boolean isDeleteRestricted(Object content) {
		return false;
	}
}
