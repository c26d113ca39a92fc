/*
 * Builds the general-tab property page for a haulage task, binding editors to features of the
 * HaulageTask being edited. Besides the two disabled date editors, it offers combo boxes for the
 * source block, truck and destination dump area, and a validated runs count field. Alternative
 * destinations are not edited in place. A disabled text field shows a summary of them, its button
 * opens a multi-selection dialog over the destination list, and a listener on the task's
 * alternative destinations list rewrites the summary when that list changes.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages.tasks;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.dialogs.EMFMultiSelectionDialog;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.application.utils.OpenPitDataBindings;
import com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class HaulageTaskPage extends EmfPage<HaulageTask> {

	@PageServiceInject
	private OpenPitDataBindings dataBindings;

	/**
	 * Backs the alternative destinations text field; the list change listener writes the summary
	 * into it, and it is not itself a feature of the task.
	 */
	protected IObservableValue<String> alternativeDestinationsText = new WritableValue<>();
	/**
	 * Follows the alternative destinations list of whichever task the inherited observable holds;
	 * it is built in the constructor right after super, from that observable.
	 */
	protected IObservableList<TransportationDestination> selectedDestinationsObservable;
	
	public HaulageTaskPage() {
		super(HaulageTask.class);
		selectedDestinationsObservable =
            	EMFProperties.list(OpenpitPackage.Literals.HAULAGE_TASK__ALTERNATIVE_DESTINATIONS)
            	.observeDetail(observable);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {

		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE)
			.label(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.tooltip(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.textProperties(TextProperties.newInstance()
					.enable(false)
				)
			.addButton(new VariationStudyButton())
			.create();
		
		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__END_DATE)
			.label(MineTwinMessages.messages().TASK__END_DATE)
			.tooltip(MineTwinMessages.messages().TASK__END_DATE)
			.textProperties(TextProperties.newInstance()
					.enable(false)
				)
			.addButton(new VariationStudyButton())
			.create();

		emfComboboxEditor(MiningFront.class)
			.feature(OpenpitPackage.Literals.HAULAGE_TASK__SOURCE_BLOCK)
			.label(OpenPitMessages.messages().HAULAGE_TASK__SOURCE_BLOCK)
			.elements(dataBindings.miningFrontsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(OpenPitMessages.messages().HAULAGE_TASK__SOURCE_BLOCK)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

		emfComboboxEditor(Truck.class)
			.feature(OpenpitPackage.Literals.HAULAGE_TASK__TRUCK)
			.label(OpenPitMessages.messages().HAULAGE_TASK__TRUCK)
			.elements(dataBindings.trucks)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(OpenPitMessages.messages().HAULAGE_TASK__TRUCK)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

		emfDoubleEditor()
			.feature(OpenpitPackage.Literals.HAULAGE_TASK__RUNS_COUNT)
			.label(OpenPitMessages.messages().HAULAGE_TASK__RUNS_COUNT)
			.validationStrategy(ValidationStrategies.doublePositive(0))
			.tooltip(OpenPitMessages.messages().HAULAGE_TASK__RUNS_COUNT)
			.create();

		// Candidates come from the haulage task destinations list, which is also the list the
		// alternative destinations dialog offers.
		emfComboboxEditor(TransportationDestination.class)
			.feature(OpenpitPackage.Literals.HAULAGE_TASK__DEST_DUMP_AREA)
			.label(OpenPitMessages.messages().HAULAGE_TASK__DEST_DUMP_AREA)
			.elements(dataBindings.haulageTaskDestinationsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(OpenPitMessages.messages().HAULAGE_TASK__DEST_DUMP_AREA)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();
		
		// The extractor passes the text through unchanged and the handler does nothing, so nothing
		// is written back to the task from this field; changes go through the dialog button.
		stringEditor()
		.container(alternativeDestinationsText)
		.valueExtractor(value -> value)
		.label(OpenPitMessages.messages().HAULAGE_TASK__ALTERNATIVE_DESTINATIONS)
		
		.validationStrategy(ValidationStrategies.stringAny())
		.handler((value, otherValue) -> {})
		.addButton(Buttons.simpleButton()
				.action((event, button) -> {
	            	// The dialog receives the active shell, the candidate destinations, the task
	            	// currently in the page's observable and the feature to edit, and lists
	            	// candidates in one identifier column 100 wide.
	            	new EMFMultiSelectionDialog<TransportationDestination>(
	            			event.display.getActiveShell(),
	            			dataBindings.haulageTaskDestinationsObservable,
	            			observable.getValue(),
	            			OpenpitPackage.Literals.HAULAGE_TASK__ALTERNATIVE_DESTINATIONS,
	    					table -> table
	    					.column(IdentifiedObject::getIdentifier)
	    					.width(100)
	    					.name(OpenPitMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER))
	            	.open();
	            }))
		.textProperties(TextProperties.newInstance()
				.enable(false)
			)
		.create();
		
		// Each change to the observed list rebuilds the summary text, so changes made to that list
		// from the dialog show up in the text field.
		selectedDestinationsObservable.addListChangeListener(event -> {
			alternativeDestinationsText.setValue(getDestinationsText(selectedDestinationsObservable));
		});
	}

	@Override
	protected void configureInternal(IPageConfiguration<HaulageTask> pageConfiguration) {
		// Both lambdas ignore the task, giving every haulage task the same type name and
		// description.
		pageConfiguration.objectTypeName(task -> OpenPitMessages.messages().OBJECT_HAULAGE_TASK);
		pageConfiguration.objectDescription(task -> OpenPitMessages.messages().OBJECT_HAULAGE_TASK);

	}
	/**
	 * Joins the identifiers of at most the first five destinations with a comma and a space, and
	 * adds an ellipsis when the whole list holds more than five. For seven destinations A to G it
	 * gives "A, B, C, D, E..."; exactly five gives no ellipsis, and an empty list gives an empty
	 * string.
	 */
	private String getDestinationsText(IObservableList<TransportationDestination> transportationDestinations) {
		return transportationDestinations
		.stream()
		.limit(5)
		.map(destination -> destination.getIdentifier())
		.collect(Collectors.joining(", "))
		.concat(transportationDestinations.size() > 5 ? "..." : "");
	}
}
