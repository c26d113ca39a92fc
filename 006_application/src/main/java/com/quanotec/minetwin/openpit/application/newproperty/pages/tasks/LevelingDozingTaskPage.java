/*
 * Binds a leveling dozing task's begin and end dates, its dump area and its dozer to editors,
 * which are stacked in creation order. The two reference combos take their choices from the
 * injected OpenPitDataBindings and show each candidate by identifier. Each combo allows no
 * selection and has a show-property button. configureInternal gives the page one fixed name, which
 * serves as both the type name and the description.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages.tasks;

import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.application.utils.OpenPitDataBindings;
import com.quanotec.minetwin.openpit.datamodel.openpit.Dozer;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.LevelingDozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

/**
 * Property page for a LevelingDozingTask on the general tab: its dates, the dump area to level and the dozer that levels it.
 */
public class LevelingDozingTaskPage extends EmfPage<LevelingDozingTask> {

	/**
	 * Set through PageServiceInject rather than the constructor. createContentsInternal reads
	 * dumpAreas and dozers from it, so injection must happen before the contents are built.
	 */
	@PageServiceInject
	private OpenPitDataBindings dataBindings;

	/**
	 * Hands the edited object's class to EmfPage.
	 */
	public LevelingDozingTaskPage() {
		super(LevelingDozingTask.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {
		// The date texts are read-only; each date gets a VariationStudyButton.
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

		// canBeNull always returns true, so the dump area may be cleared. The combo's text is the
		// candidate's identifier feature.
		emfComboboxEditor(DumpArea.class)
			.feature(OpenpitPackage.Literals.LEVELING_DOZING_TASK__DUMP_AREA)
			.label(OpenPitMessages.messages().LEVELING_DOZING_TASK__DUMP_AREA)
			.elements(dataBindings.dumpAreas)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(OpenPitMessages.messages().LEVELING_DOZING_TASK__DUMP_AREA)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();

		// The label and tooltip reuse the DOZING_TASK__DOZER text rather than a leveling-specific
		// one.
		emfComboboxEditor(Dozer.class)
			.feature(OpenpitPackage.Literals.LEVELING_DOZING_TASK__DOZER)
			.label(OpenPitMessages.messages().DOZING_TASK__DOZER)
			.elements(dataBindings.dozers)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(OpenPitMessages.messages().DOZING_TASK__DOZER)
			.addButton(Buttons.showProperty())
			.canBeNull(() -> true)
			.create();
	}

	@Override
	protected void configureInternal(IPageConfiguration<LevelingDozingTask> pageConfiguration) {
		// Both lambdas ignore their task argument, so every leveling task shows the same type name
		// and description.
		pageConfiguration.objectTypeName(task -> OpenPitMessages.messages().OBJECT_LEVELING_DOZING_TASK);
		pageConfiguration.objectDescription(task -> OpenPitMessages.messages().OBJECT_LEVELING_DOZING_TASK);
	}

}
