/*
 * Builds the general tab of the dump area editor from bound editors on the DumpArea held by the
 * page observable. Most editors write through their EMF feature binding with a validation rule;
 * the mine areas differ: a disabled text shows them, kept current by a listener on
 * mineAreasObservable, and the button beside it opens a selection dialog. The dialog result is
 * turned into remove and add commands executed on the editing domain's command stack, which
 * changes the list and so refreshes the text. DataBindings, injected by the page service, supplies
 * the full list of mine areas offered in that dialog.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.dialogs.SelectIdentifiedObjectsDialog;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.jface.dialogs.Dialog;

/**
 * General tab of a dump area: whether it takes part in the simulation, its mine areas, unloading
 * points and capacity, and its leveling by dozers.
 */
public class DumpAreaPage extends EmfPage<DumpArea> {

	/**
	 * Display text for the read-only mine areas field, written only from mineAreasObservable.
	 */
	protected IObservableValue<String> mineAreasText = new WritableValue<>();
	/**
	 * Follows whichever dump area the page observable holds.
	 */
	private IObservableList<MineArea> mineAreasObservable = EMFProperties.list(OpenpitPackage.Literals.DUMP_AREA__MINE_AREAS).observeDetail(observable);

	/**
	 * Injected by the page framework; selectMineAreas reads its list of all mine areas, so it must
	 * be filled before the button is pressed.
	 */
	@PageServiceInject
	private DataBindings dataBindings;

	public DumpAreaPage() {
		super(DumpArea.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<DumpArea> config) {
		// Every dump area gets the same object type name, whatever its field values.
		config.objectTypeName(dumpArea -> OpenPitMessages.messages().OBJECT_DUMP_AREA);
	}

	@Override
	protected void createContentsInternal() {
		emfBooleanEditor()
			.feature(OpenpitPackage.Literals.DUMP_AREA__INCLUDED)
			.label(MineTwinMessages.messages().EQUIPMENT_UNIT__INCLUDED)
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_UNIT__INCLUDED)
			.create();

		// The text is disabled; the mine areas change only through the button's dialog.
		stringEditor()
			.container(mineAreasText)
			.valueExtractor(text -> text)
			.label(OpenPitMessages.messages().DUMP_AREA__MINE_AREA)
			.validationStrategy(ValidationStrategies.stringAny())
			.handler((d, v) -> {})
			.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DUMP_AREA__MINE_AREA)
			.textProperties(TextProperties.newInstance().enable(false))
			.addButton(Buttons.simpleButton().action((e, v) -> selectMineAreas(e.display.getActiveShell())))
			.create();

		// Uses the strictly positive integer rule, while the leveling threshold below uses the
		// rule that also admits zero.
		emfIntegerEditor()
			.feature(OpenpitPackage.Literals.DUMP_AREA__UNLOADING_POINTS_COUNT)
			.label(OpenPitMessages.messages().DUMP_AREA__UNLOADING_POINTS_COUNT)
			.validationStrategy(ValidationStrategies.integerPositive())
			.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DUMP_AREA__UNLOADING_POINTS_COUNT)
			.addButton(new VariationStudyButton())
			.create();

		// Capacity uses the strictly positive rule, unlike the initial stock fields on the other
		// tab.
		emfDoubleEditor()
			.feature(OpenpitPackage.Literals.DUMP_AREA__CAPACITY)
			.label(OpenPitMessages.messages().DUMP_AREA__CAPACITY)
			.validationStrategy(ValidationStrategies.doublePositive())
			.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DUMP_AREA__CAPACITY)
			.addButton(new VariationStudyButton())
			.create();

		separator();

		emfBooleanEditor()
			.feature(OpenpitPackage.Literals.DUMP_AREA__SHOULD_BE_LEVELING)
			.label(OpenPitMessages.messages().DUMP_AREA__SHOULD_BE_LEVELING)
			.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DUMP_AREA__SHOULD_BE_LEVELING)
			.create();

		// Edited independently of the leveling switch above; nothing here disables it when
		// leveling is off.
		emfDoubleEditor()
			.feature(OpenpitPackage.Literals.DUMP_AREA__LEVELING_THRESHOLD)
			.label(OpenPitMessages.messages().DUMP_AREA__LEVELING_THRESHOLD)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DUMP_AREA__LEVELING_THRESHOLD)
			.addButton(new VariationStudyButton())
			.create();

		emfBooleanEditor()
			.feature(OpenpitPackage.Literals.DUMP_AREA__MOVEMENT_THROUGH_WHILE_LEVELING)
			.label(OpenPitMessages.messages().DUMP_AREA__MOVEMENT_THROUGH_WHILE_LEVELING)
			.tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DUMP_AREA__MOVEMENT_THROUGH_WHILE_LEVELING)
			.create();

		// Keep the read-only mine areas text in sync with the list, and fill it once now.
		mineAreasObservable.addListChangeListener(event -> mineAreasText.setValue(Utils.getMineAreasText(mineAreasObservable)));
		// Fills the text once for the dump area shown now, since the listener reacts only to later
		// list changes.
		mineAreasText.setValue(Utils.getMineAreasText(mineAreasObservable));
	}

	/**
	 * Offers every mine area, starting from the dump area's list; only the differences become
	 * commands, in one compound command so that a single undo restores the previous selection.
	 */
	private void selectMineAreas(org.eclipse.swt.widgets.Shell shell) {
		// The dialog offers all mine areas from the data bindings and starts from the dump area's
		// current list.
		SelectIdentifiedObjectsDialog<MineArea> dialog = new SelectIdentifiedObjectsDialog<MineArea>(shell, dataBindings.mineAreasObservable, mineAreasObservable);
		// Cancelling leaves the dump area untouched.
		if (dialog.open() != Dialog.OK) {
			return;
		}
		DumpArea dumpArea = observable.getValue();
		List<MineArea> selected = dialog.getSelectedObjects();
		// Example: current list A, B and selection B, C give toRemove A and toAdd C; B stays where
		// it is in the list.
		List<MineArea> toRemove = dumpArea.getMineAreas().stream().filter(ma -> !selected.contains(ma)).toList();
		List<MineArea> toAdd = selected.stream().filter(ma -> !dumpArea.getMineAreas().contains(ma)).toList();
		// Both changes go into one compound command, so one undo restores the previous list.
		CompoundCommand cc = new CompoundCommand();
		if (!toRemove.isEmpty()) {
			cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), dumpArea, OpenpitPackage.Literals.DUMP_AREA__MINE_AREAS, toRemove));
		}
		if (!toAdd.isEmpty()) {
			cc.append(AddCommand.create(CommandsManager.getEditingDomain(), dumpArea, OpenpitPackage.Literals.DUMP_AREA__MINE_AREAS, toAdd));
		}
		// When the selection equals the current list no command runs, so the undo history gets no
		// empty entry.
		if (!cc.isEmpty()) {
			// Running through the command stack makes the change undoable and changes the model
			// list, which fires the listener that refreshes the text.
			CommandsManager.getEditingDomain().getCommandStack().execute(cc);
		}
	}
}
