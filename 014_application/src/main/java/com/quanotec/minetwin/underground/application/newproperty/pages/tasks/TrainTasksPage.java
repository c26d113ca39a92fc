/*
 * Builds the general tab of the property editor for a train task. It lays out read-only begin and
 * end date fields, nullable train and destination pickers, and a read-only text field summarising
 * the task's sources. Sources are chosen in a multi-selection dialog opened from that field's
 * button. A list listener keeps the summary text in step with the task's sources list. The
 * injected data bindings supply the candidate trains, ore passes and destinations.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages.tasks;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.dialogs.EMFMultiSelectionDialog;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.ContainerTextSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfComboboxSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfLocalDateTimeSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Train;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.TransportationSource;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.TrainTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class TrainTasksPage extends EmfPage<TrainTask>{

	/**
	 * Injected page service; its trainsObservable, orePasses and trainDestinationsObservable feed
	 * the choices offered by the train combobox, the sources dialog and the destination combobox.
	 */
	@PageServiceInject
	private UndergroundDataBindings dataBindings;
	
	/**
	 * Holds the summary string shown in the sources text field; only the list listener registered
	 * at the end of createContentsInternal writes to it.
	 */
	protected IObservableValue<String> trainSourcesText = new WritableValue<>();

	/**
	 * Detail list of the SOURCES feature of whatever TrainTask the page's observable currently
	 * holds, so it follows the edited object rather than one fixed task.
	 */
	protected IObservableList<TransportationSource> selectedSourcesObservable = EMFProperties.list(UndergroundPackage.Literals.TRAIN_TASK__SOURCES).observeDetail(observable);
	
	
	public TrainTasksPage() {
		super(TrainTask.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	
	@Override
	protected void createContentsInternal() {
		
		// The date text is disabled, so the field cannot be typed into and changes only through
		// its added button.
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
		
		// canBeNull always answers true, so the train may be left empty; entries are shown by
		// their identifier.
		emfComboboxEditor(Train.class)
			.feature(UndergroundPackage.Literals.TRAIN_TASK__TRAIN)
			.label(UndergroundMessages.messages().TRAIN_TASK_TRAIN)
			.elements(dataBindings.trainsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().TRAIN_TASK_TRAIN)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();
		
		// The typed-text path is inert: the handler discards input and the text is disabled. The
		// real selection is made by the dialog, which gets the current task and the SOURCES
		// feature and offers dataBindings.orePasses as candidates.
		stringEditor()
			.container(trainSourcesText)
			.valueExtractor(value -> value)
			.label(UndergroundMessages.messages().TRAIN_TASK_SOURCES)
			.validationStrategy(ValidationStrategies.stringAny())
			.handler((text, owner) -> {})
			.addButton(Buttons.simpleButton().action((event, button) -> 
					new EMFMultiSelectionDialog<TransportationSource>(
						event.display.getActiveShell(), 
						dataBindings.orePasses, 
						observable.getValue(),
						UndergroundPackage.Literals.TRAIN_TASK__SOURCES,
						table -> table.column(IdentifiedObject::getIdentifier)
							.width(100)
							.name(UndergroundMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
					).open()
			))
			.textProperties(TextProperties.newInstance().enable(false))
			.create();
		
			
		emfComboboxEditor(TransportationDestination.class)
			.feature(UndergroundPackage.Literals.TRAIN_TASK__DESTINATION)
			.label(UndergroundMessages.messages().TRAIN_TASK_DESTINATION)
			.elements(dataBindings.trainDestinationsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().TRAIN_TASK_DESTINATION)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();
		
		// Registered after the editors exist; every add or remove in the sources list rebuilds the
		// summary string.
		selectedSourcesObservable.addListChangeListener(event -> 
			trainSourcesText.setValue(getSourcesText(selectedSourcesObservable))
		);
	}

	@Override
	protected void configureInternal(IPageConfiguration<TrainTask> pageConfiguration) {
		pageConfiguration.objectTypeName(task -> UndergroundMessages.messages().OBJECT_TRAIN_TASK);
		pageConfiguration.objectDescription(task -> UndergroundMessages.messages().OBJECT_TRAIN_TASK);
	}

	/**
	 * Joins the identifiers of the first five sources with ", " and appends "..." when there are
	 * more than five. For example, seven sources A to G give "A, B, C, D, E...", and an empty list
	 * gives an empty string.
	 */
	private String getSourcesText(IObservableList<TransportationSource> sourcesObservable) {
		return sourcesObservable
						.stream()
						.limit(5)
						.map(source -> source.getIdentifier())
						.collect(Collectors.joining(", ")) 
				+ (sourcesObservable.size() > 5 ? "..." : "");
	}
	

}
