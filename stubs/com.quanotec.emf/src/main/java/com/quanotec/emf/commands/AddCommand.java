/*
 * Stand-in for the EMF command support library (com.quanotec.emf.commands), which no registry serves.
 */
package com.quanotec.emf.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Adds a new object, made by the creator when the command is built, to the containment list of
 * the container that accepts its class (the one with the most specific type where several do).
 * An action set before runs at each first execution, just before the object is added; the
 * features it sets through {@link #set} are restored on undo.
 */
public class AddCommand<T extends EObject> extends org.eclipse.emf.edit.command.AddCommand {

	private final T object;
	private Runnable actionBefore;
	private final List<Command> setCommands = new ArrayList<>();

	public AddCommand(EObject container, Supplier<T> creator) {
		this(container, CommandParameter.NO_INDEX, creator);
	}

	public AddCommand(EObject container, int index, Supplier<T> creator) {
		this(container, index, creator.get(), true);
	}

	private AddCommand(EObject container, int index, T object, boolean created) {
		super(CommandsManager.getEditingDomain(), container, containmentFeature(container, object), List.of(object), index);
		this.object = object;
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
		Command command = new SetCommand(domain, object, feature, value);
		if (command.canExecute()) {
			command.execute();
			setCommands.add(command);
		}
	}

	public void executeInStack() {
		CommandsManager.getEditingDomain().getCommandStack().execute(this);
	}

	@Override
	public void doExecute() {
		if (actionBefore != null)
			actionBefore.run();
		super.doExecute();
	}

	@Override
	public void doUndo() {
		super.doUndo();
		for (int i = setCommands.size() - 1; i >= 0; i--)
			setCommands.get(i).undo();
	}

	@Override
	public void doRedo() {
		setCommands.forEach(Command::redo);
		super.doRedo();
	}
}
