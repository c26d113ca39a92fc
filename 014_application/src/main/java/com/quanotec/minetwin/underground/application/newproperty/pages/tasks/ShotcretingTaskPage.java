/*
 * Builds the general-tab property page for a shotcreting task, following the same scheme as the
 * scaling page. The constructor passes ShotcretingTask.class to EmfPage. createContentsInternal
 * adds two date-time editors, a machine combobox, a stope combobox and a volume editor, in that
 * order. configureInternal fixes the name and description text. Both comboboxes read their
 * elements from the injected dataBindings, which must be present before createContentsInternal is
 * called.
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
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundDataBindings;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachine;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcretingTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class ShotcretingTaskPage extends EmfPage<ShotcretingTask>{
	@PageServiceInject
	private UndergroundDataBindings dataBindings;
	
	public ShotcretingTaskPage() {
		super(ShotcretingTask.class);
	}


	@Override
	protected String getTab() {
		// The same TAB_GENERAL message as the other task pages, fetched through messages() on each
		// call.
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {
		// The two date-time editors bind TASK__BEGIN_DATE and TASK__END_DATE from the shared
		// DatamodelPackage. Each attaches its own VariationStudyButton and passes text properties
		// created with enable(false).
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
		// Machine choices come from the shotcreteMachines field of dataBindings and are labelled
		// by identifier; canBeNull is given a supplier that always yields true.
		emfComboboxEditor(ShotcreteMachine.class)
			.feature(UndergroundPackage.Literals.SHOTCRETING_TASK__SHOTCRETE_MACHINE)
			.label(UndergroundMessages.messages().SHOTCRETING_TASK__SHOTCRETE_MACHINE)
			.elements(dataBindings.shotcreteMachines)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().SHOTCRETING_TASK__SHOTCRETE_MACHINE)
			.addButton(Buttons.showProperty())
			.canBeNull(()->true)
			.create();
		// Stope choices reuse miningFrontsObservable, the same source the scaling page uses,
		// formatted by IDENTIFIED_OBJECT__IDENTIFIER.
		emfComboboxEditor(MiningFront.class)
			.feature(UndergroundPackage.Literals.SHOTCRETING_TASK__STOPE)
			.label(UndergroundMessages.messages().SHOTCRETING_TASK__STOPE)
			.elements(dataBindings.miningFrontsObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().SHOTCRETING_TASK__STOPE)
			.addButton(Buttons.showProperty())
			.canBeNull(()->true)
			.create();
		// Shotcreting volume is a double validated by ValidationStrategies.doublePositive with 0
		// as its argument.
		emfDoubleEditor()
			.feature(UndergroundPackage.Literals.SHOTCRETING_TASK__SHOTCRETING_VOLUME)
			.label(UndergroundMessages.messages().SHOTCRETING_TASK__SHOTCRETING_VOLUME)
			.validationStrategy(ValidationStrategies.doublePositive(0))
			.tooltip(UndergroundMessages.messages().SHOTCRETING_TASK__SHOTCRETING_VOLUME)
			.create();
	}

	@Override
	protected void configureInternal(IPageConfiguration<ShotcretingTask> configuration) {
		// The input to each lambda is unused, so every shotcreting task gets
		// OBJECT_SHOTCRETING_TASK for both its type name and its description.
		configuration.objectTypeName(i -> UndergroundMessages.messages().OBJECT_SHOTCRETING_TASK);
		configuration.objectDescription(s -> UndergroundMessages.messages().OBJECT_SHOTCRETING_TASK);
	}

}
