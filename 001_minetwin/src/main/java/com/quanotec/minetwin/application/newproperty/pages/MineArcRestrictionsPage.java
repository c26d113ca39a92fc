/*
 * Shows a mine arc's list of prohibited equipment types as a table of every known equipment type,
 * with a check column marking the ones banned on the arc. The table rows come from the shared
 * equipment type list in DataBindings, while the check state reads a detail list that follows
 * whichever arc the page currently shows. Each change, whether from a single checkbox or from the
 * add-all and remove-all tool items, runs as an EMF Add or Remove command on the editing domain's
 * command stack, so it can be undone. A list change listener then refreshes the table so the check
 * column is recomputed.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;

public class MineArcRestrictionsPage extends EmfPage<MineArc> {

    /**
     * Scaled once from a base of 180 through DisplayUtils, so the identifier column keeps a
     * similar visual size across display scales.
     */
    private static int IDENTIFIER_COLUMN_WIDTH = DisplayUtils.getRelativeSize(180);

    @PageServiceInject
    private DataBindings dataBindings;
    /**
     * Detail list bound to the page's current arc value, so it switches to the new arc's
     * prohibited types whenever the page is shown for another arc.
     */
    private IObservableList<EquipmentType> prohibitedEquipmentTypesObservable = //
            EMFProperties.list(DatamodelPackage.Literals.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES) //
                    .observeDetail(observable);

    @Override
    protected void configureInternal(IPageConfiguration<MineArc> pageConfiguration) {
        // Sets this tab's priority to 2.0, against 1.0 on the structure page, which places the two
        // tabs in a fixed relative order.
        pageConfiguration.tabPriority(eObject -> 2.0);
    }

    /**
     * Builds a new list on each call with the four scenario equipment type features in the order
     * trucks, drilling machines, chargers, loaders.
     */
    protected List<EStructuralFeature> getEquipmentTypeFeatures() {
        List<EStructuralFeature> features = new ArrayList<>();
        features.add(DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES);
        features.add(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES);
        features.add(DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES);
        features.add(DatamodelPackage.Literals.SCENARIO__LOADER_TYPES);
        return features;
    }

    public MineArcRestrictionsPage() {
        super(MineArc.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_PROHIBITED_EQUIPMENT_TYPES;
    }

    @Override
    protected void createContentsInternal() {
        // Rows are all equipment types, not only prohibited ones, so a type can be checked without
        // first being added to the table.
        emfTableEditor(EquipmentType.class) //
                .elements(dataBindings.equipmentTypesObservable) //
                .columns(table -> {
                    //Добавление и удаление типа техники в отключенные для проезда
                    table.column(EquipmentType::getIdentifier) //
                            .name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER) //
                            .width(IDENTIFIER_COLUMN_WIDTH) //
                            .tooltip(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER); //
                    table.column(eObject -> {
                                // The value is false when no arc is shown, so the column reads
                                // unchecked instead of querying a detail list with no owner.
                                return (Boolean) (observable.getValue() != null && prohibitedEquipmentTypesObservable.contains(eObject));
                            }) //
                            .name(MineTwinMessages.messages().DISABLE_PASSAGE) //
                            .tooltip(MineTwinMessages.messages().DISABLE_PASSAGE) //
                            .width(160) //
                            .checkBoxEditor() //
                            .handler((eObject, value) -> {
                                // Passes the new checkbox state on, so checking adds the type to
                                // the arc and unchecking removes it, each as its own undoable
                                // step.
                                assignEquipmentType(eObject, value);
                            }) //
                            .format(value -> value ? "х" : "") //
                            .build(); //
                    // The column value is the row's equipment type itself, and its button posts
                    // that type to the event broker under the PROPERTY_PERSPECTIVE_CHANGED topic.
                    table.column(eObject -> eObject) //
                            .name("") //
                            .format("") //
                            .width(30) //
                            .buttonOnTop() //
                            .handler(value -> eventBroker.send("PROPERTY_PERSPECTIVE_CHANGED", value)) //
                            .icon(PlatformImages.getImage("icons/arrowRight.png", this.getClass())) //
                            .build(); //
                    // Toggling a type changes only the arc's prohibited list and not the table's
                    // row list, so without this refresh the check column would keep stale values.
                    prohibitedEquipmentTypesObservable.addListChangeListener(event -> table.refresh(true));
                }) //
                .observableFeatures(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER) //
                .toolbar() //
                .customToolItem(ToolItems.customToolItem() //
                        .icon(PlatformImages.getImage("icons/add.png", this)) //
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_ADD) //
                        .handler((model, selection) -> {
                            handleAddAllButton();
                        })) //
                .customToolItem(ToolItems.customToolItem() //
                        .icon(PlatformImages.getImage("icons/remove.png", this)) //
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_REMOVE) //
                        .handler((model, selection) -> {
                            handleRemoveAllButton();
                        })) //
                .end() //
                .create();
    }

    /**
     * The owner is the page's current arc, and the command goes through the shared command stack
     * so the change joins the editor's undo history.
     */
    protected void assignEquipmentType(EquipmentType node, boolean value) {
        if (value) {
            CommandsManager.getEditingDomain().getCommandStack().execute(//
                    AddCommand.create(CommandsManager.getEditingDomain(), //
                            observable.getValue(), //
                            DatamodelPackage.Literals.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES, node));

        } else {
            CommandsManager.getEditingDomain().getCommandStack().execute(//
                    RemoveCommand.create(CommandsManager.getEditingDomain(), //
                            observable.getValue(), //
                            DatamodelPackage.Literals.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES, node));
        }
    }

    /**
     * Example: with types [A, B, C] and [B] already prohibited, the filter yields [A, C] and both
     * are added in one command, so a single undo clears both.
     */
    protected void handleAddAllButton() {
        List<EquipmentType> notProhibitedEquipmentTypes = dataBindings.equipmentTypesObservable.stream().filter(equipmentType -> !(prohibitedEquipmentTypesObservable.contains(equipmentType))).collect(Collectors.toList());
        // When every type is already prohibited the list is empty and no command is run.
        if (!notProhibitedEquipmentTypes.isEmpty()) {
            CommandsManager.getEditingDomain().getCommandStack().execute(//
                    AddCommand.create(CommandsManager.getEditingDomain(), //
                            observable.getValue(), //
                            DatamodelPackage.Literals.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES, notProhibitedEquipmentTypes));
        }
    }

    /**
     * Removes the arc's whole prohibited list in one command, so one undo restores it; an empty
     * list runs no command.
     */
    protected void handleRemoveAllButton() {
        if (!prohibitedEquipmentTypesObservable.isEmpty()) {
            CommandsManager.getEditingDomain().getCommandStack().execute(//
                    RemoveCommand.create(CommandsManager.getEditingDomain(), //
                            observable.getValue(), //
                            DatamodelPackage.Literals.MINE_ARC__PROHIBITED_EQUIPMENT_TYPES, prohibitedEquipmentTypesObservable));
        }
    }


}
