/*
 * Abstract base page that edits which ore types a transportation destination accepts. It lists
 * every ore type from the injected data bindings and shows a derived check column that is true
 * when that type is in the destination's allowed list. A click toggles one type, and two toolbar
 * buttons add all missing types or remove all allowed ones. Each change runs as an EMF command on
 * the editing domain's command stack. A list listener redraws rows after any change to the allowed
 * list, whatever caused it.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.EditingSupportFactory;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.datamodel.TransportationDestination;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;

public abstract class InboundRulesPage<T extends TransportationDestination> extends EmfPage<T> {

	/**
	 * Detail observable of the allowed-ore-types list, taken from whatever object the page's
	 * observable currently holds, so its contents follow the shown destination.
	 */
	private IObservableList<OreType> allowedOreTypesObservable = 
			EMFProperties.list(DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES)
			.observeDetail(observable);
	
	/**
	 * Injected service whose oreTypesObservable supplies the full set of ore types used as table
	 * rows.
	 */
	@PageServiceInject
	private DataBindings dataBindings;
	
	protected InboundRulesPage(Class<T> cl) {
		super(cl);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_INBOUND_RULES;
	}

	@Override
	protected void configureInternal(IPageConfiguration<T> pageConfiguration) {
		// The page is hidden whenever the shown object is a Storage, and visible for any other
		// destination.
		pageConfiguration.visible(obj -> !(obj instanceof Storage));
	}

	@Override
	protected void createContentsInternal() {
		custom()
			.addLabel(LabelProperties.label()
					.text(MineTwinMessages.messages().LABEL_ALLOWED_ORE_TYPES))
			.createSection();
		// Rows are all known ore types, not only allowed ones, so a type can be switched on from
		// this table.
		emfTableEditor(OreType.class)
			.elements(dataBindings.oreTypesObservable)
			.columns(tableView -> {
				tableView
					.column(OreType::getIdentifier)
					.name(MineTwinMessages.messages().OBJECT_ORE_TYPE)
					.width(200)
					.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_OBJECT_ORE_TYPE)
					;
				// The value is computed by membership rather than bound to a feature, so it
				// changes only through the handler below. The handler ignores the checkbox's new
				// value and toggles through selectOreType.
				tableView
					.column(oreType -> allowedOreTypesObservable.contains(oreType))
					.name(MineTwinMessages.messages().IS_ALLOWED)
					.width(80)
					.format(allowed -> allowed ? "\u2713" : "")
					.checkBoxEditor()
					.handler((oreType, allowed) -> selectOreType(oreType))
					.build()
					;
				
				// The check column is derived, so without this refresh a changed allowed list
				// would leave stale check marks on screen.
				EditingSupportFactory.addListChangeListener(allowedOreTypesObservable, (source, addition) -> {
					tableView.refresh(source);
				});
			})
			.toolbar()
				.customToolItem(
						ToolItems.customToolItem()
						.icon(PlatformImages.getImage("/icons/addAll.png", this))
						.handler((table,selection) -> {
							handleAddAllButton();
						})
						.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_ADD_ALL)
					)
				.customToolItem(
						ToolItems.customToolItem()
						.icon(PlatformImages.getImage("/icons/removeAll.png", this))
						.handler((table,selection) -> {
							handleRemoveAllButton();
						})
						.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_REMOVE_ALL)
					)
			.end()
		.create()
		;
	}

	private void handleAddAllButton() {
		// Collects the types not yet allowed, in row order; for example, with rows A, B and C and
		// only B allowed, this yields A and C.
		List<OreType> notAllowedOreTypes = dataBindings.oreTypesObservable
				.stream()
		    .filter(ot -> !allowedOreTypesObservable.contains(ot))
		    .collect(Collectors.toList());
		// When every type is already allowed, no command is created, so the stack receives no step
		// that does nothing.
		if (!notAllowedOreTypes.isEmpty()) {
			CommandsManager.getEditingDomain().getCommandStack().execute(AddCommand.create(
					CommandsManager.getEditingDomain(), 
					observable.getValue(), 
					DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES, 
					notAllowedOreTypes));
		}
	}

	private void handleRemoveAllButton() {
		// Likewise, nothing is executed when no type is allowed.
		if (!allowedOreTypesObservable.isEmpty()) {
			CommandsManager.getEditingDomain().getCommandStack().execute(RemoveCommand.create(
					CommandsManager.getEditingDomain(), 
					observable.getValue(), 
					DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES, 
					allowedOreTypesObservable));
		}
	}

	private void selectOreType(OreType oreType) {
		// Membership is read from the model list itself; a present type is removed and an absent
		// one added, one command per click.
		if (observable.getValue().getAllowedOreTypes().contains(oreType)) {
			CommandsManager.getEditingDomain().getCommandStack().execute(RemoveCommand.create(
					CommandsManager.getEditingDomain(), 
					observable.getValue(), 
					DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES, 
					oreType));
		} else {
			CommandsManager.getEditingDomain().getCommandStack().execute(AddCommand.create(
					CommandsManager.getEditingDomain(), 
					observable.getValue(), 
					DatamodelPackage.Literals.TRANSPORTATION_DESTINATION__ALLOWED_ORE_TYPES, 
					oreType));
		}
		
	}

}
