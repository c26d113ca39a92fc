/*
 * Extends the scenario scheduling page for open pits by mapping three labels (by tasks, by target,
 * not set) to the scenario's scheduling policy object. A selected label replaces the policy
 * through the editing domain's command stack, but only when the current policy is of a different
 * kind, so reselecting the same mode keeps its settings. getSchedulingPolicyName maps a policy
 * back to its label, and the default handler installs a target policy. The extra editors bind to
 * the target policy observable and share its visibility rule, and the dynamic scheduling section
 * is created last.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.builders.EmfEnumSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.newproperty.pages.ScenarioSchedulingPage;
import com.quanotec.minetwin.application.utils.MessageBoxFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.SchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTargetSchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTasksSchedulingPolicy;
import com.quanotec.minetwin.openpit.datamodel.openpit.TargetAdherenceType;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class OpenPitScenarioSchedulingPage extends ScenarioSchedulingPage {

	@Override
	public String[] getSchedulingTypes() {
		// onSchedulingTypeSelected and getSchedulingPolicyName compare against these same message
		// strings, so the three lists must stay in step.
		return new String[] { OpenPitMessages.messages().SCHEDULING_MODE__BY_TASKS,
				OpenPitMessages.messages().SCHEDULING_MODE__BY_TARGET, OpenPitMessages.messages().NOT_SET };
	}

	@Override
	public void onSchedulingTypeSelected(String selectedSchedulingType) {
		// Selecting by-tasks while a tasks policy is already set does nothing, so a fresh policy
		// from the factory replaces the old one only on an actual change of mode.
		if (selectedSchedulingType.equals(OpenPitMessages.messages().SCHEDULING_MODE__BY_TASKS)
				&& !(observable.getValue().getSchedulingPolicy() instanceof OpenpitTasksSchedulingPolicy)) {
			OpenpitTasksSchedulingPolicy newPolicy = OpenpitFactory.eINSTANCE.createOpenpitTasksSchedulingPolicy();
			// Going through the editing domain's command stack makes the replacement undoable and
			// lets bound editors see the change.
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
							DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY, newPolicy));

		} else if (selectedSchedulingType.equals(OpenPitMessages.messages().SCHEDULING_MODE__BY_TARGET)
				&& !(observable.getValue().getSchedulingPolicy() instanceof OpenpitTargetSchedulingPolicy)) {
			OpenpitTargetSchedulingPolicy newPolicy = OpenpitFactory.eINSTANCE.createOpenpitTargetSchedulingPolicy();

			CommandsManager.getEditingDomain().getCommandStack()
					.execute(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
							DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY, newPolicy));

		} else if (selectedSchedulingType.equals(OpenPitMessages.messages().NOT_SET)
				&& observable.getValue().getSchedulingPolicy() != null) {
			// Clearing is skipped when no policy is set, so choosing not set twice adds no empty
			// command.
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
							DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY, null));
		}

	}

	@Override
	public String getSchedulingPolicyName(SchedulingPolicy schedulingPolicy) {
		// Any other value, including null, falls to the not-set label, because instanceof is false
		// for null.
		if (schedulingPolicy instanceof OpenpitTasksSchedulingPolicy) {
			return OpenPitMessages.messages().SCHEDULING_MODE__BY_TASKS;
		} else if (schedulingPolicy instanceof OpenpitTargetSchedulingPolicy) {
			return OpenPitMessages.messages().SCHEDULING_MODE__BY_TARGET;
		} else
			return OpenPitMessages.messages().NOT_SET;
	}

	@Override
	public void applyDefaultSchedulingPolicyHandler() {
		// A target policy already in place is kept with its settings; a tasks policy or no policy
		// is replaced by a new target policy.
		if (!(observable.getValue().getSchedulingPolicy() instanceof OpenpitTargetSchedulingPolicy)) {
			OpenpitTargetSchedulingPolicy newPolicy = OpenpitFactory.eINSTANCE.createOpenpitTargetSchedulingPolicy();

			CommandsManager.getEditingDomain().getCommandStack()
					.execute(SetCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
							DatamodelPackage.Literals.SCENARIO__SCHEDULING_POLICY, newPolicy));
		}
	}

	@Override
	protected void createContentsInternal() {
		// The base contents come first, so these target-policy fields appear after them and before
		// the dynamic section.
		super.createContentsInternal();

		// The container makes these editors read and write the scenario's target scheduling policy
		// rather than the scenario itself.
		emfEnumEditor(TargetAdherenceType.class).container(targetSchedulingPolicyObservable)
				.feature(OpenpitPackage.Literals.OPENPIT_TARGET_SCHEDULING_POLICY__TARGET_ADHERENCE_TYPE)
				.label(OpenPitMessages.messages().OPENPIT_ADVANCED_TARGET_SCHEDULING_POLICY__TARGET_ADHERENCE_TYPE)
				.elements(TargetAdherenceType.values()).format((ctx, element) -> {
					// Constants not listed here are shown as an empty string.
					switch (element) {
					case MAX_MASS_PRECISE_GRADE:
						return OpenPitMessages.messages().TARGET_ADHERENCE_TYPE__MAX_MASS_PRECISE_GRADE;
					case MAX_MASS_AND_GRADE:
						return OpenPitMessages.messages().TARGET_ADHERENCE_TYPE__MAX_MASS_AND_GRADE;
					default:
						return "";
					}
				}).handler((ctx, newValue) -> {

					// The cast assumes the scenario currently holds a target policy; picking the
					// value already set returns early, with no message and no command.
					if (newValue == ((OpenpitTargetSchedulingPolicy) observable.getValue().getSchedulingPolicy())
							.getTargetAdherenceType()) {
						return;
					}

					// The mass-and-grade description is the default and is swapped only for
					// MAX_MASS_PRECISE_GRADE; for example, choosing MAX_MASS_PRECISE_GRADE shows
					// the precise-grade description.
					String description = OpenPitMessages.messages().MAX_MASS_AND_GRADE_DESCRIPTION;

					if (newValue == TargetAdherenceType.MAX_MASS_PRECISE_GRADE) {
						description = OpenPitMessages.messages().MAX_MASS_PRECISE_GRADE_DESCRIPTION;
					}

					// A temporary shell parents the message box and is disposed in finally, even
					// if creating the box throws.
					Shell messageShell = new Shell();
					try {
						MessageBoxFactory.createMessageBox(messageShell, SWT.ICON_INFORMATION,
								OpenPitMessages.messages().INFORMATION_MESSAGE, description);
					} finally {
						messageShell.dispose();
					}
					
					// The new value is written to the handler's context object only after the
					// information message, and through the command stack so it can be undone.
					CommandsManager.getEditingDomain().getCommandStack()
					.execute(SetCommand.create(CommandsManager.getEditingDomain(), ctx,
							OpenpitPackage.Literals.OPENPIT_TARGET_SCHEDULING_POLICY__TARGET_ADHERENCE_TYPE, newValue));
					
				}).tooltip(
						OpenPitMessages.messages().COLUMN_TOOLTIP_OPENPIT_ADVANCED_TARGET_SCHEDULING_POLICY__TARGET_ADHERENCE_TYPE)
				.visible(targetSchedulingPolicyVisibilityRule)
				.addButton(new VariationStudyButton().setVisible(pageSettings.isVisibleVariationStudyButton()))
				.create();

		// Max grade deviation uses the percentage validation strategy.
		emfDoubleEditor().container(targetSchedulingPolicyObservable)
				.feature(OpenpitPackage.Literals.OPENPIT_TARGET_SCHEDULING_POLICY__MAX_GRADE_DEVIATION)
				.label(OpenPitMessages.messages().OPENPIT_TARGET_SCHEDULING_POLICY__MAX_GRADE_DEVIATION)
				.validationStrategy(ValidationStrategies.doublePercentage())
				.tooltip(
						OpenPitMessages.messages().COLUMN_TOOLTIP_OPENPIT_TARGET_SCHEDULING_POLICY__MAX_GRADE_DEVIATION)
				.visible(targetSchedulingPolicyVisibilityRule)
				.addButton(new VariationStudyButton().setVisible(pageSettings.isVisibleVariationStudyButton()))
				.create();

		emfDoubleEditor().container(targetSchedulingPolicyObservable)
				.feature(OpenpitPackage.Literals.OPENPIT_TARGET_SCHEDULING_POLICY__EXCAVATORS_RELOCATION_DISTANCE_QUANTUM)
				.label(OpenPitMessages.messages()
						.OPENPIT_ADVANCED_TARGET_SCHEDULING_POLICY__EXCAVATORS_RELOCATION_DISTANCE_QUANTUM)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(
						OpenPitMessages.messages().COLUMN_TOOLTIP_OPENPIT_ADVANCED_TARGET_SCHEDULING_POLICY__EXCAVATORS_RELOCATION_DISTANCE_QUANTUM)
				.visible(targetSchedulingPolicyVisibilityRule)
				.addButton(new VariationStudyButton().setVisible(pageSettings.isVisibleVariationStudyButton()))
				.create();

		// Zero is accepted for the alternative haulage destinations count.
		emfIntegerEditor().container(targetSchedulingPolicyObservable)
				.feature(OpenpitPackage.Literals.OPENPIT_TARGET_SCHEDULING_POLICY__ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT)
				.label(OpenPitMessages.messages().TARGET_SCHEDULING_POLICY__ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT)
				.validationStrategy(ValidationStrategies.integerPositiveWithZero())
				.tooltip(
						OpenPitMessages.messages().COLUMN_TOOLTIP_TARGET_SCHEDULING_POLICY__ALTERNATIVE_HAULAGE_DESTINATIONS_COUNT)
				.visible(targetSchedulingPolicyVisibilityRule)
				.addButton(new VariationStudyButton().setVisible(pageSettings.isVisibleVariationStudyButton()))
				.create();

		// Percentile is a feature of the shared scheduling policy type, yet here it is bound to
		// the target policy and shown under the same target visibility rule.
		emfDoubleEditor().container(targetSchedulingPolicyObservable)
				.feature(DatamodelPackage.Literals.SCHEDULING_POLICY__PERCENTILE)
				.label(OpenPitMessages.messages().SCHEDULING_POLICY__PERCENTILE)
				.validationStrategy(ValidationStrategies.doublePercentage())
				.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_SCHEDULING_POLICY__PERCENTILE)
				.visible(targetSchedulingPolicyVisibilityRule)
				.addButton(new VariationStudyButton().setVisible(pageSettings.isVisibleVariationStudyButton()))
				.create();

		// The dynamic scheduling section is created after all the target-policy fields, so it is
		// placed below them.
		createDynamicSchedulingSection();

	}
}
