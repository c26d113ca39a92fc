/*
 * Stand-in for the EMF command support library (com.quanotec.emf.commands), which no registry serves.
 */
package com.quanotec.emf.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;

/**
 * Removes objects of one container from their containment feature and, through the cross
 * reference adapter, every reference to them or to their contents held elsewhere. Undo puts the
 * references back in their places.
 */
public class RemoveCommand<T extends EObject> extends org.eclipse.emf.edit.command.RemoveCommand {

	private final ECrossReferenceAdapter crossReferenceAdapter;

	/** A removed reference: who held it, in which feature, and at which position of a list. */
	private record Unlinked(EObject holder, EStructuralFeature feature, int index, EObject target) {
	}

	private final List<Unlinked> unlinked = new ArrayList<>();

	public RemoveCommand(T object) {
		this(object, null);
	}

	public RemoveCommand(T object, ECrossReferenceAdapter crossReferenceAdapter) {
		this(List.of(object), crossReferenceAdapter);
	}

	public RemoveCommand(Collection<T> objects, ECrossReferenceAdapter crossReferenceAdapter) {
		super(CommandsManager.getEditingDomain(), first(objects).eContainer(), first(objects).eContainmentFeature(),
				new ArrayList<>(objects));
		this.crossReferenceAdapter = crossReferenceAdapter;
	}

	private static EObject first(Collection<? extends EObject> objects) {
		return objects.iterator().next();
	}

	@Override
	public void doExecute() {
		unlinked.clear();
		if (crossReferenceAdapter != null)
			for (Object removed : collection) {
				unlinkReferencesTo((EObject) removed);
				((EObject) removed).eAllContents().forEachRemaining(this::unlinkReferencesTo);
			}
		super.doExecute();
	}

	@SuppressWarnings("unchecked")
	private void unlinkReferencesTo(EObject target) {
		for (EStructuralFeature.Setting setting : new ArrayList<>(crossReferenceAdapter.getInverseReferences(target))) {
			EStructuralFeature feature = setting.getEStructuralFeature();
			if (!(feature instanceof EReference reference) || reference.isContainment() || reference.isContainer()
					|| !reference.isChangeable() || reference.isDerived())
				continue;
			EObject holder = setting.getEObject();
			if (reference.isMany()) {
				List<EObject> values = (List<EObject>) holder.eGet(reference);
				int index = values.indexOf(target);
				if (index >= 0) {
					values.remove(index);
					unlinked.add(new Unlinked(holder, reference, index, target));
				}
			} else if (holder.eGet(reference) == target) {
				holder.eSet(reference, null);
				unlinked.add(new Unlinked(holder, reference, -1, target));
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void doUndo() {
		super.doUndo();
		for (int i = unlinked.size() - 1; i >= 0; i--) {
			Unlinked u = unlinked.get(i);
			if (u.index() < 0)
				u.holder().eSet(u.feature(), u.target());
			else {
				List<EObject> values = (List<EObject>) u.holder().eGet(u.feature());
				if (!values.contains(u.target()))
					values.add(Math.min(u.index(), values.size()), u.target());
			}
		}
	}

	@Override
	public void doRedo() {
		doExecute();
	}
}
