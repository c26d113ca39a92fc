/*
 * Builds the general-tab property page for a cross-docking task. It creates two date editors for
 * the begin and end dates, then three combo boxes that set the source cross-dock point, the truck
 * and the transportation destination. Each combo takes its choices from a separate observable on
 * the injected data bindings, so that field must be populated before createContentsInternal runs.
 * configureInternal gives the edited object its type name and description.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages.tasks;

import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.datamodel.Truck;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockPoint;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class CrossDockingTaskPage extends EmfPage<CrossDockingTask> {

	/**
	 * Injected by the page framework via the annotation. Every combo box below reads a list from
	 * it, so a missing injection surfaces as a NullPointerException while the contents are built.
	 */
	@PageServiceInject
	private UndergroundDataBindings dataBindings;

	public CrossDockingTaskPage() {
		// Passes the class token so the base page's edited type matches the generic argument
		// CrossDockingTask.
		super(CrossDockingTask.class);
	}

	@Override
	protected String getTab() {
		// Places this page on the shared general tab, the same tab the other task pages use.
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {

		// The begin and end dates share a setup: the text field is disabled through
		// TextProperties, and a variation study button is attached to each editor.
		emfLocalDateTimeEditor()//
				.feature(DatamodelPackage.Literals.TASK__BEGIN_DATE)//
				.label(MineTwinMessages.messages().TASK__BEGIN_DATE)//
				.tooltip(MineTwinMessages.messages().TASK__BEGIN_DATE)//
				.textProperties(TextProperties.newInstance().enable(false))//
				.addButton(new VariationStudyButton())//
				.create();

		emfLocalDateTimeEditor()//
				.feature(DatamodelPackage.Literals.TASK__END_DATE)//
				.label(MineTwinMessages.messages().TASK__END_DATE)//
				.tooltip(MineTwinMessages.messages().TASK__END_DATE)//
				.textProperties(TextProperties.newInstance().enable(false))//
				.addButton(new VariationStudyButton())//
				.create();

		// Lists the cross-dock points labelled by identifier. A show-property button sits next to
		// the combo, and the null supplier always returns true, so no source point is required.
		emfComboboxEditor(CrossDockPoint.class)//
				.feature(UndergroundPackage.Literals.CROSS_DOCKING_TASK__SOURCE_CROSS_DOCK_POINT)//
				.label(UndergroundMessages.messages().CROSS_DOCKING_TASK__SOURCE_CROSS_DOCK_POINT)//
				.elements(dataBindings.crossDockPoints)//
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)//
				.tooltip(UndergroundMessages.messages().CROSS_DOCKING_TASK__SOURCE_CROSS_DOCK_POINT)//
				.addButton(Buttons.showProperty())//
				.canBeNull(() -> true)//
				.create();


		// Trucks come from their own observable on the bindings object. As with the other combos,
		// clearing the selection is allowed because canBeNull always yields true.
		emfComboboxEditor(Truck.class)//
				.feature(UndergroundPackage.Literals.CROSS_DOCKING_TASK__TRUCK)//
				.label(UndergroundMessages.messages().CROSS_DOCKING_TASK__TRUCK)//
				.elements(dataBindings.trucks)//
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)//
				.tooltip(UndergroundMessages.messages().CROSS_DOCKING_TASK__TRUCK)//
				.addButton(Buttons.showProperty())//
				.canBeNull(() -> true)//
				.create();

		// The destination combo is typed to TransportationDestination and filled from the
		// transportationDestinations observable, again displayed by identifier.
		emfComboboxEditor(TransportationDestination.class)//
				.feature(UndergroundPackage.Literals.CROSS_DOCKING_TASK__DESTINATION)//
				.label(UndergroundMessages.messages().CROSS_DOCKING_TASK__DESTINATION)//
				.elements(dataBindings.transportationDestinations)//
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)//
				.tooltip(UndergroundMessages.messages().CROSS_DOCKING_TASK__DESTINATION)//
				.addButton(Buttons.showProperty())//
				.canBeNull(() -> true)//
				.create();

	}

	@Override
	protected void configureInternal(IPageConfiguration<CrossDockingTask> pageConfiguration) {
		// The context argument is unused. The type name and the description both resolve to the
		// same cross-docking task message.
		pageConfiguration.objectTypeName(context -> UndergroundMessages.messages().OBJECT_CROSS_DOCKING_TASK);
		pageConfiguration.objectDescription(context -> UndergroundMessages.messages().OBJECT_CROSS_DOCKING_TASK);
	}
}
