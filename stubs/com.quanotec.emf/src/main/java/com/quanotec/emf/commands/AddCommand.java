/*
 * Stand-in for the EMF command support library (com.quanotec.emf.commands), which no registry serves.
 */
package com.quanotec.emf.commands;

import java.util.function.Supplier;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Adds a new object, made by the creator when the command is built, to the containment list of
 * the container that accepts its class (the one with the most specific type where several do),
 * then runs what is appended after it. An action set before runs at the first execution, just
 * before the object is added; the features it sets through {@link #set} are set by commands of
 * this one, so undo restores them.
 */
public class AddCommand<T extends EObject> extends CompoundCommand {

	private final T object;
	private Runnable actionBefore;
	private boolean executed;

	public AddCommand(EObject container, Supplier<T> creator) {
		this(container, CommandParameter.NO_INDEX, creator);
	}

	public AddCommand(EObject container, int index, Supplier<T> creator) {
		object = creator.get();
		append(new org.eclipse.emf.edit.command.AddCommand(CommandsManager.getEditingDomain(), container,
				containmentFeature(container, object), object, index));
	}

	private static EReference containmentFeature(EObject container, EObject object) {
		EReference best = null;
		if (container != null)
			for (EReference reference : container.eClass().getEAllContainments())
				if (reference.isMany() && reference.getEReferenceType().isInstance(object)
						&& (best == null || best.getEReferenceType().isSuperTypeOf(reference.getEReferenceType())))
					best = reference;
		return best;
	}

	public T getObject() {
		return object;
	}

	public void setActionBefore(Runnable actionBefore) {
		this.actionBefore = actionBefore;
	}

	public void set(EStructuralFeature feature, Object value) {
		Command command = new SetCommand(CommandsManager.getEditingDomain(), object, feature, value);
		// Added past the check of append, which refuses commands once this one has been prepared.
		if (command.canExecute())
			commandList.add(command);
	}

	public void executeInStack() {
		CommandsManager.getEditingDomain().getCommandStack().execute(this);
	}

	/** A second execution, after an undo, repeats the first one instead of running the action again. */
	@Override
	public void execute() {
		if (executed) {
			super.redo();
			return;
		}
		executed = true;
		if (actionBefore != null)
			actionBefore.run();
		super.execute();
	}
}
