/*
 * Stand-in for the EMF command support library (com.quanotec.emf.commands), which no registry serves.
 */
package com.quanotec.emf.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;

/**
 * Removes objects from their containers and, through the cross reference adapter, every reference
 * to them or to their contents held elsewhere, as it stands when the command runs. An action set
 * before runs first. Undo restores the objects and then the references.
 */
public class RemoveCommand<T extends EObject> extends CompoundCommand {

	private final List<T> objects;
	private final ECrossReferenceAdapter crossReferenceAdapter;
	private Runnable actionBefore;
	private boolean executed;

	public RemoveCommand(T object) {
		this(object, null);
	}

	public RemoveCommand(T object, ECrossReferenceAdapter crossReferenceAdapter) {
		this(List.of(object), crossReferenceAdapter);
	}

	public RemoveCommand(Collection<T> objects, ECrossReferenceAdapter crossReferenceAdapter) {
		this.objects = new ArrayList<>(objects);
		this.crossReferenceAdapter = crossReferenceAdapter;
		EditingDomain domain = CommandsManager.getEditingDomain();
		Map<EObject, Map<EReference, List<T>>> byContainer = new LinkedHashMap<>();
		for (T object : objects)
			if (object.eContainer() != null)
				byContainer.computeIfAbsent(object.eContainer(), c -> new LinkedHashMap<>())
						.computeIfAbsent(object.eContainmentFeature(), f -> new ArrayList<>()).add(object);
		byContainer.forEach((container, byFeature) -> byFeature.forEach((feature, children) -> append(feature.isMany()
				? new org.eclipse.emf.edit.command.RemoveCommand(domain, container, feature, children)
				: new SetCommand(domain, container, feature, null))));
	}

	public void setActionBefore(Runnable actionBefore) {
		this.actionBefore = actionBefore;
	}

	/** A second execution, after an undo, repeats the first one. */
	@Override
	public void execute() {
		if (executed) {
			super.redo();
			return;
		}
		executed = true;
		if (actionBefore != null)
			actionBefore.run();
		List<Command> unlinks = new ArrayList<>();
		if (crossReferenceAdapter != null)
			for (T object : objects) {
				unlinkReferencesTo(object, unlinks);
				object.eAllContents().forEachRemaining(o -> unlinkReferencesTo(o, unlinks));
			}
		super.execute();
		// The unlinking ran first, so undo, which runs the list backwards, restores it last.
		commandList.addAll(0, unlinks);
	}

	private void unlinkReferencesTo(EObject target, List<Command> unlinks) {
		EditingDomain domain = CommandsManager.getEditingDomain();
		for (EStructuralFeature.Setting setting : new ArrayList<>(crossReferenceAdapter.getInverseReferences(target))) {
			if (!(setting.getEStructuralFeature() instanceof EReference reference) || reference.isContainment()
					|| reference.isContainer() || !reference.isChangeable() || reference.isDerived())
				continue;
			EObject holder = setting.getEObject();
			// A link already cut from its other end is skipped.
			boolean linked = reference.isMany() ? ((List<?>) holder.eGet(reference)).contains(target) : holder.eGet(reference) == target;
			if (!linked)
				continue;
			Command unlink = reference.isMany()
					? new org.eclipse.emf.edit.command.RemoveCommand(domain, holder, reference, List.of(target))
					: new SetCommand(domain, holder, reference, null);
			if (unlink.canExecute()) {
				unlink.execute();
				unlinks.add(unlink);
			}
		}
	}
}
