/*
 * Stand-in for the EMF command support library (com.quanotec.emf.commands), which no registry serves.
 */
package com.quanotec.emf.commands;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

/**
 * The one editing domain of the program: every change to the model is executed on its command
 * stack, which gives undo and redo. Commands built with the EMF factories (SetCommand.create and
 * the like) work through reflective item providers.
 */
public class CommandsManager {

	private static EditingDomain editingDomain;

	public static synchronized EditingDomain getEditingDomain() {
		if (editingDomain == null) {
			ComposedAdapterFactory adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
			adapterFactory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
			editingDomain = new AdapterFactoryEditingDomain(adapterFactory, new BasicCommandStack());
		}
		return editingDomain;
	}
}
