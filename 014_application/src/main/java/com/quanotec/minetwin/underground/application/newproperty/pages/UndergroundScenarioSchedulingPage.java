/*
 * Builds the scheduling page for underground scenarios on top of the shared scenario scheduling
 * page. It adds cross-docking editors for the tasks, target and stopes policies, plus a count
 * editor for alternative haulage destinations. It also maps between the labels in the
 * scheduling-type chooser and the concrete underground policy classes, in both directions.
 * getSchedulingTypes, onSchedulingTypeSelected and getSchedulingPolicyName must use the same
 * message strings, because a selection is matched by string equality. Every policy change goes
 * through the editing domain's command stack as a SetCommand on the scenario's scheduling policy
 * feature, so the change joins the stack's undo history.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.builders.EmfEnumSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.ScenarioSchedulingPage;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SchedulingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundStopesSchedulingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTargetSchedulingPolicy;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTasksSchedulingPolicy;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import java.util.function.Predicate;

import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;

public class UndergroundScenarioSchedulingPage extends ScenarioSchedulingPage {

	@Override
	protected void createContentsInternal() {
		// The base page's contents are built first, and the underground editors are then added
		// after them.
		super.createContentsInternal();

		addCrossDockingPolicyPropertySection();

		// Binds to the target policy observable, accepts zero or any positive integer, and shows
		// only while the target visibility rule holds.
		emfIntegerEditor().container(targetSchedulingPolicyObservable)
				.feature(UndergroundPackage.Literals.UNDERGROUND_TARGET_SCHEDULING_POLICY__ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT)
				.label(UndergroundMessages.messages().TARGET_SCHEDULING_POLICY__ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT)
				.validationStrategy(ValidationStrategies.integerPositiveWithZero())
				.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_TARGET_SCHEDULING_POLICY__ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT)
				.visible(targetSchedulingPolicyVisibilityRule)
				.addButton(new VariationStudyButton().setVisible(pageSettings.isVisibleVariationStudyButton()))
				.create();

		createDynamicSchedulingSection();
	}

	/**
	 * Cross-docking is a separate feature on each of the three policy classes. Each editor
	 * therefore pairs one policy observable with that class's own feature literal and visibility
	 * rule.
	 */
	protected void addCrossDockingPolicyPropertySection() {
		addCrossDockingPolicyEditor(
				tasksSchedulingPolicyObservable,
				UndergroundPackage.Literals.UNDERGROUND_TASKS_SCHEDULING_POLICY__CROSS_DOCKING_POLICY,
				tasksSchedulingPolicyVisibilityRule
		);
		addCrossDockingPolicyEditor(
				targetSchedulingPolicyObservable,
				UndergroundPackage.Literals.UNDERGROUND_TARGET_SCHEDULING_POLICY__CROSS_DOCKING_POLICY,
				targetSchedulingPolicyVisibilityRule
		);
		addCrossDockingPolicyEditor(
				miningFrontsSchedulingPolicyObservable,
				UndergroundPackage.Literals.UNDERGROUND_STOPES_SCHEDULING_POLICY__CROSS_DOCKING_POLICY,
				miningFrontsSchedulingPolicyVisibilityRule
		);
	}

	/**
	 * The feature passed in must belong to the policy object held in the observable, because the
	 * editor reads and writes that feature on it.
	 */
	protected void addCrossDockingPolicyEditor(WritableValue<SchedulingPolicy> observable,
											   EStructuralFeature eStructuralFeature,
											   Predicate<SchedulingPolicy> visibilityRule) {
		emfEnumEditor(CrossDockingPolicy.class)
				.container(observable)
				.feature(eStructuralFeature)
				.label(UndergroundMessages.messages().UNDERGROUND_SCENARIO__CROSS_DOCKING_POLICY)
				.elements(CrossDockingPolicy.values())
				.format((schP, cdP) -> {
					switch (cdP) {
					case WAIT_FOR_TRUCK:
						return UndergroundMessages.messages().CROSS_DOCKING_POLICY__WAIT_FOR_TRUCK;
					case DUMP_INTO_CDP:
						return UndergroundMessages.messages().CROSS_DOCKING_POLICY__DUMP_INTO_CDP;
					default:
						return "";
					}
				})
				.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_UNDERGROUND_SCENARIO__CROSS_DOCKING_POLICY)
				.visible(visibilityRule)
				.create();
	}

	/**
	 * These labels fill the chooser in this order, with NOT_SET last. Each one must match a branch
	 * in onSchedulingTypeSelected, or picking it does nothing.
	 */
	protected String[] getSchedulingTypes() {
		return new String[] { UndergroundMessages.messages().SCHEDULING_MODE__BY_TASKS, UndergroundMessages.messages().SCHEDULING_MODE__BY_STOPES,
				UndergroundMessages.messages().SCHEDULING_MODE__BY_TARGET, UndergroundMessages.messages().NOT_SET };
	}

	/**
	 * A branch runs only if the chosen label differs from the current policy's type, so picking
	 * the same type again keeps the existing policy and its settings. For example, with a stopes
	 * policy set, picking the target label replaces it with a new target policy built with factory
	 * defaults, and picking the target label a second time issues no command. Unlike
	 * applyDefaultSchedulingPolicyHandler, no field is copied onto the new policy. NOT_SET clears
	 * the policy to null only when one is set, and a label matching no branch changes nothing.
	 */
	protected void onSchedulingTypeSelected(String selectedSchedulingType) {
		if (selectedSchedulingType.equals(UndergroundMessages.messages().SCHEDULING_MODE__BY_TARGET)
				&& !(observable.getValue().getSchedulingPolicy() instanceof UndergroundTargetSchedulingPolicy)) {
			UndergroundTargetSchedulingPolicy newPolicy = UndergroundFactory.eINSTANCE
					.createUndergroundTargetSchedulingPolicy();
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
							DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY, newPolicy));
		} else if (selectedSchedulingType.equals(UndergroundMessages.messages().SCHEDULING_MODE__BY_TASKS)
				&& !(observable.getValue().getSchedulingPolicy() instanceof UndergroundTasksSchedulingPolicy)) {
			UndergroundTasksSchedulingPolicy newPolicy = UndergroundFactory.eINSTANCE
					.createUndergroundTasksSchedulingPolicy();
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
							DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY, newPolicy));
		} else if (selectedSchedulingType.equals(UndergroundMessages.messages().SCHEDULING_MODE__BY_STOPES)
				&& !(observable.getValue().getSchedulingPolicy() instanceof UndergroundStopesSchedulingPolicy)) {
			UndergroundStopesSchedulingPolicy newPolicy = UndergroundFactory.eINSTANCE
					.createUndergroundStopesSchedulingPolicy();
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
							DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY, newPolicy));
		} else if (selectedSchedulingType.equals(UndergroundMessages.messages().NOT_SET)
				&& observable.getValue().getSchedulingPolicy() != null) {
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
							DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY, null));
		}
	}

	/**
	 * Reverse of the selection mapping, so the chooser shows the label of the current policy.
	 * Null, or any policy that is not one of the three underground classes, maps to NOT_SET.
	 */
	protected String getSchedulingPolicyName(SchedulingPolicy schedulingPolicy) {
		if (schedulingPolicy instanceof UndergroundTargetSchedulingPolicy) {
			return UndergroundMessages.messages().SCHEDULING_MODE__BY_TARGET;
		} else if (schedulingPolicy instanceof UndergroundStopesSchedulingPolicy) {
			return UndergroundMessages.messages().SCHEDULING_MODE__BY_STOPES;
		} else if (schedulingPolicy instanceof UndergroundTasksSchedulingPolicy) {
			return UndergroundMessages.messages().SCHEDULING_MODE__BY_TASKS;
		} else {
			return UndergroundMessages.messages().NOT_SET;
		}
	}

	/**
	 * If the policy is not already a target policy, it is replaced by a new one that takes its
	 * cross-docking value from the scenario. An existing target policy is left as it is.
	 */
	protected void applyDefaultSchedulingPolicyHandler() {
		if (!(observable.getValue().getSchedulingPolicy() instanceof UndergroundTargetSchedulingPolicy)) {
			// The cast requires the edited scenario to be an UndergroundScenario; any other
			// Scenario throws ClassCastException here.
			UndergroundScenario scenario = (UndergroundScenario) observable.getValue();
			UndergroundTargetSchedulingPolicy newPolicy = UndergroundFactory.eINSTANCE
					.createUndergroundTargetSchedulingPolicy();
			newPolicy.setCrossDockingPolicy(scenario.getCrossDockingPolicy());
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
							DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY, newPolicy));
		}
	}
}
