/*
 * Abstract general-tab page for a mining front plan record. It shows read-only begin and end
 * dates, a nullable mining-front combobox, a computed read-only quality text and an editable
 * planned mass. Subclasses supply the mining-front field's label and the string used as both the
 * object type name and description. A value-change listener on the record's mining-front detail
 * observable ties page updates to reassigning the front.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.GeometryChangeManager;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.AdvancementType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.MiningFrontPlanRecord;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EReference;

public abstract class MiningFrontPlanRecordPage extends EmfPage<MiningFrontPlanRecord> {

	@PageServiceInject
	private DataBindings dataBindings;
	
	@PageServiceInject
	protected GeometryChangeManager massChangeManager;

	protected EReference miningFrontReference;

	/**
	 * Detail observable on the MINING_FRONT reference of the record currently shown, re-targeting
	 * when the page switches records.
	 */
	protected IObservableValue<MiningFront> miningFrontObservable = EMFProperties
			.value(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT).observeDetail(observable);

	public MiningFrontPlanRecordPage() {
		super(MiningFrontPlanRecord.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	/**
	 * The quality text is display-only: its handler ignores edits and the field is disabled. The
	 * extractor yields 0.0 when no front is set; otherwise it yields Utils.getQuality(record)
	 * times 100, shown with two decimals, so a quality of 0.4567 becomes 45.67. The front combobox
	 * may be cleared to null.
	 */
	@Override
	protected void createContentsInternal() {

		// Begin date
		emfLocalDateTimeEditor().feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__BEGIN_DATE)
				.label(MineTwinMessages.messages().PLAN_RECORD__BEGIN_DATE)
				.tooltip(MineTwinMessages.messages().PLAN_RECORD__BEGIN_DATE)
				.textProperties(TextProperties.newInstance().enable(false))
				.date()
				.addButton(new VariationStudyButton<MiningFrontPlanRecord>())
				.create();

		// End date
		emfLocalDateTimeEditor().feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__END_DATE)
				.label(MineTwinMessages.messages().TARGET_PLAN_RECORD__END_DATE)
				.tooltip(MineTwinMessages.messages().TARGET_PLAN_RECORD__END_DATE)
				.textProperties(TextProperties.newInstance().enable(false))
				.date()
				.addButton(new VariationStudyButton<MiningFrontPlanRecord>())
				.create();
		
		// Mining front
		emfComboboxEditor(MiningFront.class)
				.feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__MINING_FRONT)
				.label(getMiningFrontLiteral())
				.elements(dataBindings.miningFrontsObservable)
				.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
				.tooltip(getMiningFrontLiteral())
				.addButton(Buttons.showProperty())
				.canBeNull(() -> true)
				.create();

		// Quality
		stringEditor()
				.valueExtractor(mfpr -> Formats.getDefaultFormats()
				.customDecimals((mfpr.getMiningFront() == null) ? 0.0 : Utils.getQuality(mfpr) * 100, 2))
				.label(MineTwinMessages.messages().STATS_BLOCK_QUALITY)
				.validationStrategy(ValidationStrategies.stringAny())
				.handler((o, n) -> {
				})
				.textProperties(TextProperties.newInstance().enable(false))
				.addButton(Buttons.refresh())
				.create();

		// Planned mass
		emfDoubleEditor().feature(DatamodelPackage.Literals.MINING_FRONT_PLAN_RECORD__PLANNED_MASS)
				.label(MineTwinMessages.messages().PLAN_RECORD__PLANNED_MASS)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(MineTwinMessages.messages().TARGET_PLAN_RECORD__QUALITY)
				.addButton(new VariationStudyButton<MiningFrontPlanRecord>())
				.create();

		// Quality depends on the front, so calling updatePage on every front change keeps that
		// field in step with the combobox.
		miningFrontObservable.addValueChangeListener(e -> updatePage());
	}

	@Override
	protected void configureInternal(IPageConfiguration<MiningFrontPlanRecord> pageConfiguration) {
		// Both type name and description ignore the object and come from the subclass string, so
		// every record shows the same text.
		pageConfiguration.objectTypeName(object -> getMiningFrontPlanRecordStr());
		pageConfiguration.objectDescription(object -> getMiningFrontPlanRecordStr());
	}

	/**
	 * Used as both label and tooltip of the mining-front combobox.
	 */
	protected abstract String getMiningFrontLiteral();

	protected abstract String getMiningFrontPlanRecordStr();

	/**
	 * Label of an advancement type of the record's front; empty unless the product names its types.
	 */
	protected String getAdvancmentTypeLiteral(AdvancementType advancementType) {
		return "";
	}
}
