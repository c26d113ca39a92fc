/*
 * Builds the property page of a haulage task from editor builders, each bound to one feature of
 * the task held in the page's inherited observable. The loader, source and destination combos draw
 * their choices from observable lists in the injected data bindings, and the policy editor is
 * enabled per task. The alternative destinations are edited only through a multi-selection dialog.
 * A list observable that follows that feature of the current task feeds a text value, which the
 * read-only summary field shows. The constructor creates that list observable, and
 * createContentsInternal later adds its listener to it.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages.tasks;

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
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.datamodel.Transporter;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.application.utils.UndergroundUtils;
import com.quanotec.minetwin.underground.datamodel.underground.HaulagePolicy;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;

/**
 * Property page for an underground HaulageTask: dates, the loader or truck, the source, the runs
 * count, the haulage policy (editable where the table part allows it), the destination and the
 * alternative destinations.
 */
public class HaulageTaskPage extends EmfPage<HaulageTask> {

	/**
	 * Supplies the candidate lists for loaders, sources and destinations; it is read in
	 * createContentsInternal, never in the constructor.
	 */
	@PageServiceInject
	private UndergroundDataBindings dataBindings;

	/**
	 * Text shown by the alternative destinations field. It starts empty and is rewritten by the
	 * list change listener, not by the field itself, whose handler ignores edits.
	 */
	protected IObservableValue<String> alternativeDestinationsText = new WritableValue<>();
	/**
	 * Alternative destinations of whichever task the page's observable holds. Because it is a
	 * detail of that observable, it follows a switch to another task as well as edits made through
	 * the dialog.
	 */
	protected IObservableList<TransportationDestination> selectedDestinationsObservable;

	public HaulageTaskPage() {
		super(HaulageTask.class);
		// Built here, with the inherited observable as its master, so that the field already
		// exists when createContentsInternal adds its listener.
		selectedDestinationsObservable = EMFProperties
				.list(UndergroundPackage.Literals.HAULAGE_TASK__ALTERNATIVE_DESTINATIONS).observeDetail(observable);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {
		// Both date texts are disabled, which leaves the variation study button as the only
		// control on each date field.
		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE)
			.label(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.tooltip(MineTwinMessages.messages().TASK__BEGIN_DATE)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(new VariationStudyButton())
			.create();

		emfLocalDateTimeEditor()
			.feature(DatamodelPackage.Literals.TASK__END_DATE)
			.label(MineTwinMessages.messages().TASK__END_DATE)
			.tooltip(MineTwinMessages.messages().TASK__END_DATE)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(new VariationStudyButton())
			.create();

		// Loader choices come from the data bindings and are shown by identifier; a button opens
		// the chosen object's properties, and the canBeNull supplier always answers true, so no
		// selection is also allowed.
		emfComboboxEditor(Transporter.class)
			.feature(UndergroundPackage.Literals.HAULAGE_TASK__LOADER)
			.label(UndergroundMessages.messages().HAULAGE_TASK__LOADER)
			.elements(dataBindings.haulageTaskLoadersObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().HAULAGE_TASK__LOADER)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

		emfComboboxEditor(TransportationSource.class)
			.feature(UndergroundPackage.Literals.HAULAGE_TASK__SOURCE_STOPE)
			.label(UndergroundMessages.messages().HAULAGE_TASK__SOURCE)
			.elements(dataBindings.haulageTaskSourceObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().HAULAGE_TASK__SOURCE)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

		emfDoubleEditor()
			.feature(UndergroundPackage.Literals.HAULAGE_TASK__RUNS_COUNT)
			.label(UndergroundMessages.messages().HAULAGE_TASK__RUNS_COUNT)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(UndergroundMessages.messages().HAULAGE_TASK__RUNS_COUNT)
			.create();

		// Source, destination and alternative destinations are given as observable features next
		// to an enabled test that calls checkCanEditHaulagePolicy on the task. The instanceof
		// check makes that test false when the observable holds null.
		emfEnumEditor(HaulagePolicy.class)
			.feature(UndergroundPackage.Literals.HAULAGE_TASK__HAULAGE_POLICY)
			.label(UndergroundMessages.messages().HAULAGE_TASK__HAULAGE_POLICY)
			.elements(HaulagePolicy.values())
			.format(UndergroundUtils::getHaulagePolicyName)
			.tooltip(UndergroundMessages.messages().HAULAGE_TASK__HAULAGE_POLICY)
			.observableFeatures(UndergroundPackage.Literals.HAULAGE_TASK__SOURCE_STOPE,
					UndergroundPackage.Literals.HAULAGE_TASK__DESTINATION,
					UndergroundPackage.Literals.HAULAGE_TASK__ALTERNATIVE_DESTINATIONS)
			.enabled(task -> task instanceof HaulageTask && UndergroundUtils.checkCanEditHaulagePolicy(task))
			.create();

		// Draws from the same shuttling destinations list that the alternative destinations dialog
		// offers.
		emfComboboxEditor(TransportationDestination.class)
			.feature(UndergroundPackage.Literals.HAULAGE_TASK__DESTINATION)
			.label(UndergroundMessages.messages().HAULAGE_TASK__DESTINATION)
			.elements(dataBindings.shuttlingDestinationsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().HAULAGE_TASK__DESTINATION)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

		// Read-only summary; the alternative destinations change only through the dialog button.
		stringEditor()
			.container(alternativeDestinationsText)
			.valueExtractor(value -> value)
			.label(UndergroundMessages.messages().HAULAGE_TASK__ALTERNATIVE_DESTINATIONS)
			.validationStrategy(ValidationStrategies.stringAny())
			.handler((value, otherValue) -> {})
			.addButton(Buttons.simpleButton().action((event, button) ->
					new EMFMultiSelectionDialog<TransportationDestination>(
						event.display.getActiveShell(),
						dataBindings.shuttlingDestinationsObservable,
						observable.getValue(),
						UndergroundPackage.Literals.HAULAGE_TASK__ALTERNATIVE_DESTINATIONS,
						table -> table.column(IdentifiedObject::getIdentifier)
							.width(100)
							.name(UndergroundMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
					).open()))
			.textProperties(TextProperties.newInstance().enable(false))
			.create();

		// Each change to the alternative destinations, whether from the dialog or from a switch of
		// task, rewrites the summary. This is the only place in the page that sets that text, so
		// it stays empty until the first change.
		selectedDestinationsObservable.addListChangeListener(event ->
			alternativeDestinationsText.setValue(getDestinationsText(selectedDestinationsObservable)));
	}

	@Override
	protected void configureInternal(IPageConfiguration<HaulageTask> pageConfiguration) {
		// Type name and description are the same haulage task text, whatever the task.
		pageConfiguration.objectTypeName(task -> UndergroundMessages.messages().OBJECT_HAULAGE_TASK);
		pageConfiguration.objectDescription(task -> UndergroundMessages.messages().OBJECT_HAULAGE_TASK);
	}

	/**
	 * At most the first five identifiers joined by ", ", with "..." when there are more.
	 */
	private String getDestinationsText(IObservableList<TransportationDestination> destinations) {
		// Seven destinations A to G give "A, B, C, D, E..." with the dots joined straight to the
		// last identifier. Exactly five give "A, B, C, D, E", and an empty list gives an empty
		// string.
		return destinations.stream().limit(5).map(IdentifiedObject::getIdentifier)
				.collect(Collectors.joining(", ")) + (destinations.size() > 5 ? "..." : "");
	}
}
