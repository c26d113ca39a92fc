/*
 * Builds the abstract scenario page that edits a Scenario's scheduling policy through a combo of
 * policy type names. A detail observable follows the scheduling policy of the scenario being
 * edited. Each change is routed by runtime type into one of three per-kind observables; the other
 * two are cleared, and the combo text is resynced through the subclass naming hook. Combo
 * selections and the default button are handed to abstract hooks, so the subclass decides how the
 * model changes. createDynamicSchedulingSection adds the haulage editors, which are bound to the
 * target-policy observable and depend on createContentsInternal having set up the policy tracking.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.application.newproperty.PageSettings;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.HaulageFilteringRecord;
import com.quanotec.minetwin.datamodel.HaulageFilteringRule;
import com.quanotec.minetwin.datamodel.HaulageSchedulingMode;
import com.quanotec.minetwin.datamodel.HaulageSortingRecord;
import com.quanotec.minetwin.datamodel.HaulageSortingRule;
import com.quanotec.minetwin.datamodel.MiningFrontsSchedulingPolicy;
import com.quanotec.minetwin.datamodel.Relation;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SchedulingPolicy;
import com.quanotec.minetwin.datamodel.TargetSchedulingPolicy;
import com.quanotec.minetwin.datamodel.TasksSchedulingPolicy;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.function.Predicate;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;

public abstract class ScenarioSchedulingPage extends EmfPage<Scenario> {

	@PageServiceInject
	protected PageSettings pageSettings;

	/**
	 * Combo state as plain strings. It is written from the model in updateScheduingPolicy and by
	 * the combo editor itself.
	 */
	protected WritableValue<String> schedulingTypeComboObservable = new WritableValue<>();
	/**
	 * Assigned only in createContentsInternal, so it is null before contents are created;
	 * updateScheduingPolicy and onScheduingPolicyChanged must not run earlier.
	 */
	protected IObservableValue<SchedulingPolicy> schedulingPolicyObservable;
	
	/**
	 * At most one of these three holds the scenario's policy at a time, picked by its runtime
	 * type; the others are null, which hides editors whose visibility rule needs a non-null value.
	 */
	protected WritableValue<SchedulingPolicy> tasksSchedulingPolicyObservable = new WritableValue<>();
	protected WritableValue<SchedulingPolicy> miningFrontsSchedulingPolicyObservable = new WritableValue<>();
	protected WritableValue<SchedulingPolicy> targetSchedulingPolicyObservable = new WritableValue<>();
	
	/**
	 * Default rules show an editor only while its per-kind observable is non-null; they are
	 * protected and mutable so a subclass can swap them before building editors.
	 */
	protected Predicate<SchedulingPolicy> tasksSchedulingPolicyVisibilityRule = p -> (p != null);
	protected Predicate<SchedulingPolicy> miningFrontsSchedulingPolicyVisibilityRule = p -> (p != null);
	protected Predicate<SchedulingPolicy> targetSchedulingPolicyVisibilityRule = p -> (p != null);

	/**
	 * Tracks the haulage mode of whatever target policy is held, and is null while none is. It is
	 * initialised at field time, so targetSchedulingPolicyObservable must stay declared above it
	 * or observeDetail would receive null.
	 */
	protected IObservableValue<HaulageSchedulingMode> haulageSchedulingModeObservable = EMFProperties
			.value(DatamodelPackage.Literals.TARGET_SCHEDULING_POLICY__HAULAGE_SCHEDULING_MODE)
			.observeDetail(targetSchedulingPolicyObservable);
	

	protected ScenarioSchedulingPage() {
		super(Scenario.class);
	}
	
	/**
	 * Supplies the combo entries; these are compared with the strings that getSchedulingPolicyName
	 * returns.
	 */
	protected abstract String[] getSchedulingTypes();
	/**
	 * Receives the chosen combo string; the combo is not bound to the model, so any policy change
	 * has to happen here.
	 */
	protected abstract void onSchedulingTypeSelected(String newPolicy);
	/**
	 * Also called with null when the scenario has no policy or one of another kind, so
	 * implementations must handle that case.
	 */
	protected abstract String getSchedulingPolicyName(SchedulingPolicy policy);
	protected abstract void applyDefaultSchedulingPolicyHandler();

	@Override
	protected void configureInternal(IPageConfiguration<Scenario> pageConfiguration) {
		// Gives every scenario the same constant tab priority of 1.0.
		pageConfiguration.tabPriority(o -> 1.0);
	}

	@Override
	protected void createContentsInternal() {
		// Detail of the page's Scenario observable, so it follows the policy both when it is
		// replaced and when the page shows another scenario.
		schedulingPolicyObservable = EMFProperties.value(DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY)
				.observeDetail(observable);
		schedulingPolicyObservable.addValueChangeListener(sp -> onScheduingPolicyChanged());
		
		// Only the combo text is primed here; the three per-kind observables are filled by
		// updateScheduingPolicy on the first change event.
		schedulingTypeComboObservable.setValue(getSchedulingPolicyName(schedulingPolicyObservable.getValue()));

		// Without this listener, switching the mode would not re-run updatePage, and the table
		// visibility predicates that read the mode would keep their old result.
		haulageSchedulingModeObservable.addValueChangeListener(v -> updatePage());

		// The combo edits a bare string: the identity extractor and formatter show entries
		// unchanged. The handler and the extra button delegate to the abstract hooks instead of
		// writing the scenario directly.
		enumEditor(String.class)
			.container(schedulingTypeComboObservable)
			.valueExtractor(t -> t)
			.label(MineTwinMessages.messages().SCENARIO__SCHEDULING_MODE)
			.elements(getSchedulingTypes())
			.format((l, s) -> s)
			.handler((e, s) -> onSchedulingTypeSelected(s))
			.addButton(Buttons.simpleButton()
					.icon(PlatformImages.getImage("icons/setDefaultSchedulingPolicy.png", this))
					.tooltip(MineTwinMessages.messages().SET_DEFAULT_SCHEDULING_POLICY_TOOL_TIP)
					.action((i, t) -> applyDefaultSchedulingPolicyHandler()))
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SCENARIO__SCHEDULING_MODE)
			.create();

	}
	
	/**
	 * Containers are rebuilt before updatePage so that visibility is evaluated against the new
	 * policy.
	 */
	protected void onScheduingPolicyChanged() {
		updateScheduingPolicy();
		updatePage();
	}

	protected void updateScheduingPolicy() {
		// Branches are tested in order. For example, a TargetSchedulingPolicy lands only in
		// targetSchedulingPolicyObservable, which in turn makes haulageSchedulingModeObservable
		// follow its mode.
		if (schedulingPolicyObservable.getValue() instanceof TasksSchedulingPolicy) {
			tasksSchedulingPolicyObservable.setValue(((TasksSchedulingPolicy) schedulingPolicyObservable.getValue()));
			miningFrontsSchedulingPolicyObservable.setValue(null);
			targetSchedulingPolicyObservable.setValue(null);
		} else if (schedulingPolicyObservable.getValue() instanceof MiningFrontsSchedulingPolicy) {
			tasksSchedulingPolicyObservable.setValue(null);
			miningFrontsSchedulingPolicyObservable.setValue(((MiningFrontsSchedulingPolicy) schedulingPolicyObservable.getValue()));
			targetSchedulingPolicyObservable.setValue(null);
		} else if (schedulingPolicyObservable.getValue() instanceof TargetSchedulingPolicy) {
			tasksSchedulingPolicyObservable.setValue(null);
			miningFrontsSchedulingPolicyObservable.setValue(null);
			targetSchedulingPolicyObservable.setValue(((TargetSchedulingPolicy) schedulingPolicyObservable.getValue()));
		} else {
			// Covers a null policy and any other subtype: all three are cleared, which hides every
			// per-kind editor.
			tasksSchedulingPolicyObservable.setValue(null);
			miningFrontsSchedulingPolicyObservable.setValue(null);
			targetSchedulingPolicyObservable.setValue(null);
		}
		// Runs last, so the combo reflects the model even when the change came from the combo
		// handler itself.
		schedulingTypeComboObservable.setValue(getSchedulingPolicyName(schedulingPolicyObservable.getValue()));
	}
	
	/**
	 * Protected and not called in this class; a subclass calls it to add the haulage editors,
	 * which read the target-policy observable that this class keeps current.
	 */
	protected void createDynamicSchedulingSection() {
		
		// The mode combo lists every HaulageSchedulingMode and is visible whenever a target policy
		// is held, through targetSchedulingPolicyVisibilityRule.
		emfEnumEditor(HaulageSchedulingMode.class)
			.container(targetSchedulingPolicyObservable)
			.feature(DatamodelPackage.Literals.TARGET_SCHEDULING_POLICY__HAULAGE_SCHEDULING_MODE)
			.label(MineTwinMessages.messages().TARGET_SCHEDULING_POLICY__HAULAGE_SCHEDULING_MODE)
			.elements(HaulageSchedulingMode.values())
			.format((p, v) -> Utils.getHaulageSchedulingModeName(v))
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_TARGET_SCHEDULING_POLICY__HAULAGE_SCHEDULING_MODE)
			.visible(targetSchedulingPolicyVisibilityRule)
			.create();
		
		// The sorting-record table is shown only for a target policy whose mode is DYNAMIC_ONLY or
		// SHIFTWISE_AND_DYNAMIC; in any other mode it is hidden while the mode combo stays
		// visible. New rows come from the datamodel factory.
		emfTableEditor(HaulageSortingRecord.class).container(targetSchedulingPolicyObservable)
			.elementsFeature(DatamodelPackage.Literals.TARGET_SCHEDULING_POLICY__HAULAGE_SORTING_RECORDS)
			.columns(on -> {
				// The same formatter is applied twice, once to the combo cell editor and once to
				// the displayed cell, so editing and viewing show matching rule names.
				on.column(HaulageSortingRecord::getSortingRule)
					.name(MineTwinMessages.messages().HAULAGE_SORTING_RECORD__SORTING_RULE)
					.width(440)
					.emfEnumComboEditor()
					.elements(HaulageSortingRule.values())
					.feature(DatamodelPackage.Literals.HAULAGE_SORTING_RECORD__SORTING_RULE)
					.format(r -> Utils.getHaulageSortingRuleName(r))
					.build()
					.format(r -> Utils.getHaulageSortingRuleName(r));
				
				// Discretization accepts zero or any positive double.
				on.column(HaulageSortingRecord::getDiscretization)
					.name(MineTwinMessages.messages().HAULAGE_SORTING_RECORD__DISCRETIZATION)
					.width(150)
					.emfTextEditor()
					.feature(DatamodelPackage.Literals.HAULAGE_SORTING_RECORD__DISCRETIZATION)
					.strategy(ValidationStrategies.doublePositiveWithZero())
					.build();
				
			}).observableFeatures(
					DatamodelPackage.Literals.HAULAGE_SORTING_RECORD__SORTING_RULE,
					DatamodelPackage.Literals.HAULAGE_SORTING_RECORD__DISCRETIZATION)
			.toolbar()
			.defaultAddElementAction(DatamodelFactory.eINSTANCE::createHaulageSortingRecord)
			.defaultRemoveElementAction()
			.defaultMoveUpElementAction()
			.defaultMoveDownElementAction()
			.end()
			.height(100)
			.visible(p -> p != null && ((p instanceof TargetSchedulingPolicy)
				&& (((TargetSchedulingPolicy) p).getHaulageSchedulingMode() == HaulageSchedulingMode.DYNAMIC_ONLY 
					|| ((TargetSchedulingPolicy) p).getHaulageSchedulingMode() == HaulageSchedulingMode.SHIFTWISE_AND_DYNAMIC)))
			.create();

		// The filtering table uses the same visibility predicate as the sorting table, so the two
		// appear and disappear together; each row is a rule, relation and value triple.
		emfTableEditor(HaulageFilteringRecord.class).container(targetSchedulingPolicyObservable)
			.elementsFeature(DatamodelPackage.Literals.TARGET_SCHEDULING_POLICY__HAULAGE_FILTERING_RECORDS)
			.columns(on -> {
				on.column(HaulageFilteringRecord::getFilteringRule)
					.name(MineTwinMessages.messages().HAULAGE_FILTERING_RECORD__FILTERING_RULE)
					.tooltip(MineTwinMessages.messages().HAULAGE_FILTERING_RECORD__FILTERING_RULE)
					.width(360)
					.emfEnumComboEditor()
					.elements(HaulageFilteringRule.values())
					.feature(DatamodelPackage.Literals.HAULAGE_FILTERING_RECORD__FILTERING_RULE)
					.format(r -> Utils.getHaulageFilteringRuleName(r))
					.build()
					.format(r -> Utils.getHaulageFilteringRuleName(r));
					
				// The relation column is formatted through its own Utils name function, in both
				// the editor and the display.
				on.column(HaulageFilteringRecord::getRelation)
					.name(MineTwinMessages.messages().HAULAGE_FILTERING_RECORD__RELATION)
					.tooltip(MineTwinMessages.messages().HAULAGE_FILTERING_RECORD__RELATION)
					.width(80)
					.emfEnumComboEditor()
					.elements(Relation.values())
					.feature(DatamodelPackage.Literals.HAULAGE_FILTERING_RECORD__RELATION)
					.format(r -> Utils.getHaulageFilteringRuleRelationName(r))
					.build()
					.format(r -> Utils.getHaulageFilteringRuleRelationName(r));
				
				// The filter value accepts zero or any positive double, like discretization.
				on.column(HaulageFilteringRecord::getValue)
					.name(MineTwinMessages.messages().HAULAGE_FILTERING_RECORD__VALUE)
					.tooltip(MineTwinMessages.messages().HAULAGE_FILTERING_RECORD__VALUE)
					.width(150)
					.emfTextEditor()
					.feature(DatamodelPackage.Literals.HAULAGE_FILTERING_RECORD__VALUE)
					.strategy(ValidationStrategies.doublePositiveWithZero())
					.build();
			}).observableFeatures(
					DatamodelPackage.Literals.HAULAGE_FILTERING_RECORD__FILTERING_RULE,
					DatamodelPackage.Literals.HAULAGE_FILTERING_RECORD__RELATION,
					DatamodelPackage.Literals.HAULAGE_FILTERING_RECORD__VALUE)
			.toolbar()
			.defaultAddElementAction(DatamodelFactory.eINSTANCE::createHaulageFilteringRecord)
			.defaultRemoveElementAction()
			.defaultMoveUpElementAction()
			.defaultMoveDownElementAction().end()
			.height(100)
			.visible(p -> p != null && ((p instanceof TargetSchedulingPolicy)
				&& (((TargetSchedulingPolicy) p).getHaulageSchedulingMode() == HaulageSchedulingMode.DYNAMIC_ONLY 
					|| ((TargetSchedulingPolicy) p).getHaulageSchedulingMode() == HaulageSchedulingMode.SHIFTWISE_AND_DYNAMIC)))
			.create();
	}

	@Override
	protected String getTab() {
		// Places this page on the scenario scheduling tab.
		return MineTwinMessages.messages().TAB_SCENARIO_SCHEDULING;
	}

}
