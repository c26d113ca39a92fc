/*
 * Table page listing a scenario's layout layers, with an editable identifier, visible and editable
 * checkboxes, and a read-only polyline count. The toolbar appends a new layer or removes the
 * selected ones. Every edit, add or removal runs as a command on the editing domain's command
 * stack. The page is registered with priority 30 and declares the layout-layers feature.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.SetCommand;

public class LayoutLayersPage extends EmfPage<Scenario> {

	/**
	 * Computed once, when the class loads, from a base of 220 through
	 * DisplayUtils.getRelativeSize.
	 */
	private static final int NAME_COLUMN_WIDTH = DisplayUtils.getRelativeSize(220);
	
	public LayoutLayersPage(){
		super(Scenario.class);
	}
	
	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<Scenario> pageConfiguration) {
		pageConfiguration.pagePriority(obj -> 30);
		pageConfiguration.objectTypeName(obj -> MineTwinMessages.messages().TREE_ELEMENT_TYPE__LAYOUT_LAYERS);
		pageConfiguration.features(DatamodelPackage.Literals.SCENARIO__LAYOUT_LAYERS);
	}
	
	@Override
	protected void createContentsInternal() {
		emfTableEditor(LayoutLayer.class)
				.elementsFeature(DatamodelPackage.Literals.SCENARIO__LAYOUT_LAYERS)
				.columns(table->{
					table
						.column(LayoutLayer::getIdentifier)
						.name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER)
						.width(NAME_COLUMN_WIDTH)
						.textEditor()
						.strategy(ValidationStrategies.stringAny())
						.handler((obj,name) -> {
							// Sets the identifier feature declared on IdentifiedObject; the
							// stringAny strategy places no constraint on the entered text.
							CommandsManager.getEditingDomain().getCommandStack().execute(
									SetCommand.create(
											CommandsManager.getEditingDomain(), 
											obj, 
											DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER, 
											name));
						}).build();
					table
						.column(LayoutLayer::isVisible)
						.name(MineTwinMessages.messages().LAYOUT_LAYER__VISIBLE)
						.width(70)
						.checkBoxEditor()
						.handler((layer,value)->{
							// The feature is found by the name "visible" on the layer's EClass; if
							// the model attribute were renamed, this lookup would return null.
							CommandsManager.getEditingDomain().getCommandStack().execute(
									SetCommand.create(
											CommandsManager.getEditingDomain(),
											layer,
											layer.eClass().getEStructuralFeature("visible"),
											value
											));
						})
						.build();
					table
						.column(LayoutLayer::isEditable)
						.name(MineTwinMessages.messages().LAYOUT_LAYER__EDITABLE)
						.width(70)
						.checkBoxEditor()
						.handler((layer,value)->{
							// Same name-based lookup, using "editable".
							CommandsManager.getEditingDomain().getCommandStack().execute(
									SetCommand.create(
											CommandsManager.getEditingDomain(),
											layer,
											layer.eClass().getEStructuralFeature("editable"),
											value
											));
						})
						.build();
					// Has no editor, so it is display-only; the value is the current size of the
					// layer's polyline list.
					table
						.column(layer->layer.getLayoutPolylines().size())
						.name(MineTwinMessages.messages().LAYOUT_LAYER__POLYLINES_COUNT)
						.width(80);
				})				
				.toolbar()
					.customToolItem(
							ToolItems.customToolItem()
							.icon(PlatformImages.getImage("icons/add.png", this))
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_ADD)
							.handler((table,selection) -> {
								// Creates a fresh layer with factory defaults and adds it with no
								// index, so it is appended at the end of the scenario's layer
								// list.
								CommandsManager.getEditingDomain().getCommandStack().execute(
		                                AddCommand.create(CommandsManager.getEditingDomain(), 
		                                		observable.getValue(), 
		                                		DatamodelPackage.Literals.SCENARIO__LAYOUT_LAYERS, 
		                                		DatamodelFactory.eINSTANCE.createLayoutLayer())
								);
							})
							)
					.customToolItem(
							ToolItems.<LayoutLayer>customToolItem()
							.icon(PlatformImages.getImage("icons/remove.png", this))
							.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_REMOVE)
							.handler((table, selected) -> {
								// A null or empty selection does nothing; otherwise
								// CommandFactory.removeLayoutLayers builds one command for the
								// scenario and all selected layers.
								if (selected != null && !selected.isEmpty()){
									CommandsManager.getEditingDomain().getCommandStack().execute(
											CommandFactory.removeLayoutLayers(observable.getValue(), selected)
									);				
								}
							})
							)
				.end()
				.create();
	}
}
