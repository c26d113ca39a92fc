/*
 * Shows every known truck type in a table with a check mark for those in the excavator's
 * prohibited truck type list, and lets the user toggle single entries or add or remove all of them
 * at once. The list is read through allowedTruckTypesObservable, and every change goes through the
 * editing domain's command stack as an EMF command, so it can be undone. A list change listener
 * refreshes the table, keeping the check marks in step with changes made by the toolbar buttons or
 * by undo.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.EditingSupportFactory;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.builders.EmfTableSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.Excavator;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;

public class ExcavatorRestrictionsPage extends EmfPage<Excavator> {

	/**
	 * Detail observable on the prohibited truck types of whichever excavator the page currently
	 * holds.
	 */
	private IObservableList<TruckType> allowedTruckTypesObservable = EMFProperties
			.list(OpenpitPackage.Literals.EXCAVATOR__PROHIBITED_TRUCK_TYPES).observeDetail(observable);

	@PageServiceInject
	private DataBindings dataBindings;
	
	public ExcavatorRestrictionsPage() {
		super(Excavator.class);
	}

	@Override
	protected String getTab() {
		return OpenPitMessages.messages().TAB_PROHIBITED_TRUCK_TYPES;
	}

	@Override
	protected void configureInternal(IPageConfiguration<Excavator> pageConfiguration) {
		pageConfiguration.tabPriority(c -> 0.9);
	}

	@Override
	protected void createContentsInternal() {
		emfTableEditor(TruckType.class)
				.elements(dataBindings.truckTypes)
				.columns(tableView -> {
					tableView.column(TruckType::getIdentifier).name(MineTwinMessages.messages().OBJECT_TRUCK_TYPE)
							.width(200).tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_OBJECT_ORE_TYPE);

					// The value is true when the truck type is in the observed list, drawn as a
					// check mark or left blank. The handler ignores the new checkbox value and
					// toggles membership through selectTruckType.
					tableView.column(truckType -> allowedTruckTypesObservable.contains(truckType))
							.name(MineTwinMessages.messages().CHOOSE).width(80)
							.format(c -> c ? "\u2713" : "")
							.checkBoxEditor().handler((truckType, boo) -> selectTruckType(truckType)).build();

					// The check column is computed from the list, so the changed row must be
					// redrawn whenever the list changes, including through undo or the toolbar.
					EditingSupportFactory.addListChangeListener(
							allowedTruckTypesObservable,
							(source, change) -> tableView.refresh(source));
				})
				.toolbar()
				.customToolItem(ToolItems.customToolItem()
						.icon(PlatformImages.getImage("/icons/addAll.png", this))
						.handler((t, e) -> handleAddAllButton())
						.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_ADD_ALL))
				.customToolItem(ToolItems.customToolItem()
						.icon(PlatformImages.getImage("/icons/removeAll.png", this))
						.handler((t, e) -> handleRemoveAllButton())
						.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_REMOVE_ALL))
				.end()
				.create();
	}
	
	/**
	 * Adds, in a single command, every known truck type not yet in the list. For example, with
	 * known types A, B and C and only B listed, A and C are added. When all are already listed, no
	 * command is executed.
	 */
	private void handleAddAllButton() {
		List<TruckType> notAllowedTruckTypes = dataBindings.truckTypes.stream()
				.filter(truckType -> !allowedTruckTypesObservable.contains(truckType)).collect(Collectors.toList());
		if (!notAllowedTruckTypes.isEmpty()) {
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(AddCommand.create(CommandsManager.getEditingDomain(),
							observable.getValue(),
							OpenpitPackage.Literals.EXCAVATOR__PROHIBITED_TRUCK_TYPES,
							notAllowedTruckTypes));
		}
	}

	/**
	 * Removes every listed entry in one command, and executes nothing when the list is already
	 * empty.
	 */
	private void handleRemoveAllButton() {
		if (!allowedTruckTypesObservable.isEmpty()) {
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(RemoveCommand.create(CommandsManager.getEditingDomain(),
							observable.getValue(),
							OpenpitPackage.Literals.EXCAVATOR__PROHIBITED_TRUCK_TYPES,
							allowedTruckTypesObservable));
		}
	}

	/**
	 * Toggles one truck type: removes it if the excavator's list holds it, otherwise adds it.
	 */
	private void selectTruckType(TruckType truckType) {
		if (observable.getValue().getProhibitedTruckTypes().contains(truckType)) {
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(RemoveCommand.create(CommandsManager.getEditingDomain(),
							observable.getValue(),
							OpenpitPackage.Literals.EXCAVATOR__PROHIBITED_TRUCK_TYPES,
							truckType));
		} else {
			CommandsManager.getEditingDomain().getCommandStack()
					.execute(AddCommand.create(CommandsManager.getEditingDomain(),
							observable.getValue(),
							OpenpitPackage.Literals.EXCAVATOR__PROHIBITED_TRUCK_TYPES,
							truckType));
		}
	}

}
