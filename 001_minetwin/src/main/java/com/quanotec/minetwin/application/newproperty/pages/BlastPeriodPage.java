/*
 * Editor page for a BlastPeriod on the general tab. It edits duration and time series through
 * framework editors and shows the linked mine areas as a read-only, comma-separated list of
 * identifiers. That list changes only through a selection dialog, whose result is turned into
 * remove and add commands on the editing domain's command stack. A list listener keeps the text in
 * step with the model.
 */
package com.quanotec.minetwin.application.newproperty.pages;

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
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class BlastPeriodPage extends EmfPage<BlastPeriod> {

	@PageServiceInject
	private DataBindings dataBindings;

	/**
	 * Live list of the mine areas of whichever BlastPeriod the page's observable currently holds,
	 * so it follows the edited object when that object changes.
	 */
	private IObservableList<MineArea> blastPeriodMineAreasObservable = EMFProperties
			.list(DatamodelPackage.Literals.BLAST_PERIOD__MINE_AREAS).observeDetail(observable);

	/**
	 * Holds the display text built from the mine areas; it feeds the disabled string editor below.
	 */
	private IObservableValue<String> mineAreasText = new WritableValue();

	public BlastPeriodPage() {
		super(BlastPeriod.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void createContentsInternal() {

		emfDoubleEditor().feature(DatamodelPackage.Literals.BLAST_PERIOD__DURATION)
				.label(MineTwinMessages.messages().BLAST_PERIOD__DURATION)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_BLAST_PERIOD__DURATION).addButton(new VariationStudyButton<>())
				.create();

		emfTimeSeriesEditor().feature(DatamodelPackage.Literals.BLAST_PERIOD__TIME_SERIES)
				.label(MineTwinMessages.messages().BLAST_PERIOD__TIME_SERIES)
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_BLAST_PERIOD__TIME_SERIES).addButton(new VariationStudyButton<>())
				.create();

		// Text entry is disabled and its handler does nothing, so the value can change only
		// through the button, which opens the mine area dialog.
		stringEditor().container(mineAreasText).valueExtractor(t -> t).label(MineTwinMessages.messages().EQUIPMENT_MINE_AREAS)
				.validationStrategy(ValidationStrategies.stringAny()).handler((t, u) -> {
				}).addButton(Buttons.simpleButton().action((e, v) -> handleSelectMineArea(e.display.getActiveShell())))
				.textProperties(TextProperties.newInstance().enable(false)).create();

		// Rebuilds the text on every change to the observed list, so edits made by commands on the
		// stack show up here too.
		blastPeriodMineAreasObservable
				.addListChangeListener(event -> mineAreasText.setValue(getMineAreasText(blastPeriodMineAreasObservable)));
		// Sets the initial text, since the listener fires only on later changes.
		mineAreasText.setValue(getMineAreasText(blastPeriodMineAreasObservable));

	}

	@Override
	protected void configureInternal(IPageConfiguration<BlastPeriod> pageConfiguration) {
		pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_BLAST_PERIOD);
	}

	/**
	 * Opens the dialog with all known mine areas and the current ones preselected. On OK it
	 * applies only the difference, so links that did not change are left untouched.
	 */
	private void handleSelectMineArea(Shell shell) {
		SelectIdentifiedObjectsDialog<MineArea> dialog = new SelectIdentifiedObjectsDialog<>(shell,
				dataBindings.mineAreasObservable, getAllSelectedMineAreas(blastPeriodMineAreasObservable));
		if (dialog.open() == Window.OK) {
			CompoundCommand cc = new CompoundCommand();
			BlastPeriod blastPeriod = observable.getValue();
			List<MineArea> selectedMineAreas = dialog.getSelectedObjects();
			// Areas linked now but no longer selected; with current [A, B] and selection [B, C]
			// this yields [A], and the next step yields [C] to add.
			List<MineArea> mineAreasToRemove = blastPeriod.getMineAreas().stream()
					.filter(mf -> !selectedMineAreas.contains(mf)).collect(Collectors.toList());
			List<MineArea> mineAreasToAdd = selectedMineAreas.stream()
					.filter(mf -> !blastPeriod.getMineAreas().contains(mf)).collect(Collectors.toList());
			if (!mineAreasToRemove.isEmpty()) {
				cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), blastPeriod,
						DatamodelPackage.Literals.BLAST_PERIOD__MINE_AREAS, mineAreasToRemove));
			}
			if (!mineAreasToAdd.isEmpty()) {
				cc.append(AddCommand.create(CommandsManager.getEditingDomain(), blastPeriod,
						DatamodelPackage.Literals.BLAST_PERIOD__MINE_AREAS, mineAreasToAdd));
			}
			// Both steps sit in one compound command, so a single undo restores the earlier list;
			// nothing is executed when the selection matches the current list.
			if (!cc.isEmpty()) {
				CommandsManager.getEditingDomain().getCommandStack().execute(cc);
			}
		}
	}

	/**
	 * Joins the identifiers in list order with a comma and a space; an empty list gives empty
	 * text.
	 */
	private String getMineAreasText(IObservableList<MineArea> equipmentMineAreasObservable) {
		return getAllSelectedMineAreas(equipmentMineAreasObservable).stream()
				.map(mineArea -> mineArea.getIdentifier()).collect(Collectors.joining(", "));
	}

	/**
	 * Copies the observable's elements into a new ArrayList, so callers get a snapshot that later
	 * list changes do not touch.
	 */
	private List<MineArea> getAllSelectedMineAreas(IObservableList<MineArea> equipmentMineAreasObservable) {
		return new ArrayList<>(equipmentMineAreasObservable);
	}
}
