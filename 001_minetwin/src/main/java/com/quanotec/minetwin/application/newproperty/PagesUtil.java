/*
 * Shared helpers for property pages: a percentage formatter for material mix fractions and a
 * factory for selection handlers that move a locatable object onto the location of an object it
 * references.
 */
package com.quanotec.minetwin.application.newproperty;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.utils.format.Formats;

import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.swt.events.SelectionEvent;

public class PagesUtil {

	/**
	 * Scales a fraction to a percentage before formatting, so 0.125 is passed to twoDecimals as
	 * 12.5. A null input throws NullPointerException when it is unboxed.
	 */
	public Function<Double, String> materialMixFractionFormatter = value -> Formats.getDefaultFormats()
			.twoDecimals(value * 100);

	@SuppressWarnings("unchecked")
	public <L extends LocatableObject> Consumer<SelectionEvent> getRelocateHandler(
			IObservableValue<L> observable, EStructuralFeature eStructuralFeature) {
		// Builds the handler now but reads the observable only when a selection event fires, so it
		// always acts on the current value. Nothing happens when that value is null, is not a
		// LocatableObject, or its feature value is not a LocatableObject.
		return e -> {
			if(observable.getValue() != null && observable.getValue() instanceof LocatableObject) {
				LocatableObject eObject = (LocatableObject)observable.getValue();
				Object featureValue = eObject.eGet(eStructuralFeature);
				if(featureValue instanceof LocatableObject) {
					LocatableObject fieldValue = (LocatableObject)featureValue;
					// All three coordinate sets go into one CompoundCommand on the editing
					// domain's command stack, so a single undo restores X, Y and Z together.
					CompoundCommand cc = new CompoundCommand();
					cc.append(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(), DatamodelPackage.Literals.LOCATABLE_OBJECT__X, fieldValue.getX()));
					// Y is offset by 16 from the referenced object, so a target at (100, 50, 0)
					// moves the edited object to (100, 66, 0).
					cc.append(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(), DatamodelPackage.Literals.LOCATABLE_OBJECT__Y, fieldValue.getY() + 16));
					cc.append(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(), DatamodelPackage.Literals.LOCATABLE_OBJECT__Z, fieldValue.getZ()));
					CommandsManager.getEditingDomain().getCommandStack().execute(cc);
				}
			}
		};
	}

}
