/*
 * Builds the general-tab property page for a shuttling task. The constructor passes
 * ShuttlingTask.class to EmfPage. createContentsInternal creates six editors in a fixed order:
 * begin and end dates, then shuttle car, source stope and destination comboboxes, and finally a
 * run count. configureInternal supplies fixed name and description text. Three observables on the
 * injected dataBindings feed the comboboxes, so injection has to happen before
 * createContentsInternal.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages.tasks;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCar;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttlingTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class ShuttlingTaskPage extends EmfPage<ShuttlingTask> {

	@PageServiceInject
	private UndergroundDataBindings dataBindings;
	
	public ShuttlingTaskPage() {
		super(ShuttlingTask.class);
	}

	@Override
	protected String getTab() {
		// Looked up through messages() on every call, the same as the other task pages.
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {
		// Begin and end dates bind to the shared Task features. Each editor gets a new
		// VariationStudyButton and text properties built with enable(false).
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
		// Shuttle car choices come from shuttleCarsObservable and are displayed by identifier. The
		// canBeNull supplier returns true on every call, as it does for the other two comboboxes
		// below.
		emfComboboxEditor(ShuttleCar.class)
			.feature(UndergroundPackage.Literals.SHUTTLING_TASK__SHUTTLE_CAR)
			.label(UndergroundMessages.messages().SHUTTLING_TASK__SHUTTLE_CAR)
			.elements(dataBindings.shuttleCarsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().SHUTTLING_TASK__SHUTTLE_CAR)
			.addButton(Buttons.showProperty())
			.canBeNull(()->true)
			.create();
		// The source stope is picked from miningFrontsObservable and bound to
		// SHUTTLING_TASK__SOURCE_STOPE, not to the STOPE features used on the other pages.
		emfComboboxEditor(MiningFront.class)
			.feature(UndergroundPackage.Literals.SHUTTLING_TASK__SOURCE_STOPE)
			.label(UndergroundMessages.messages().SHUTTLING_TASK__SOURCE_STOPE)
			.elements(dataBindings.miningFrontsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().SHUTTLING_TASK__SOURCE_STOPE)
			.addButton(Buttons.showProperty())
			.canBeNull(()->true)
			.create();
		// Destinations are typed as TransportationDestination and listed from
		// shuttlingDestinationsObservable, formatted by IDENTIFIED_OBJECT__IDENTIFIER.
		emfComboboxEditor(TransportationDestination.class)
			.feature(UndergroundPackage.Literals.SHUTTLING_TASK__DESTINATION)
			.label(UndergroundMessages.messages().SHUTTLING_TASK__DESTINATION)
			.elements(dataBindings.shuttlingDestinationsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().SHUTTLING_TASK__DESTINATION)
			.addButton(Buttons.showProperty())
			.canBeNull(()->true)
			.create();
		// The run count binds SHUTTLING_TASK__RUNS_COUNT through a double editor checked by
		// ValidationStrategies.doublePositive(0). Its label and tooltip are both read from the
		// HAULAGE_TASK__RUNS_COUNT message.
		emfDoubleEditor()
			.feature(UndergroundPackage.Literals.SHUTTLING_TASK__RUNS_COUNT)
			.label(UndergroundMessages.messages().HAULAGE_TASK__RUNS_COUNT)
			.validationStrategy(ValidationStrategies.doublePositive(0))
			.tooltip(UndergroundMessages.messages().HAULAGE_TASK__RUNS_COUNT)
			.create();
		
	}

	@Override
	protected void configureInternal(IPageConfiguration<ShuttlingTask> configuration) {
		// Neither lambda uses its argument, so each shuttling task shows OBJECT_SHUTTLING_TASK as
		// both its type name and its description.
		configuration.objectTypeName(i -> UndergroundMessages.messages().OBJECT_SHUTTLING_TASK);
		configuration.objectDescription(s -> UndergroundMessages.messages().OBJECT_SHUTTLING_TASK);
	}
}
