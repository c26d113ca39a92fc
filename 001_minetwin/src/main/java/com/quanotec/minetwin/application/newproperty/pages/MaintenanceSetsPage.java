/*
 * Builds the editor page for one MaintenanceSet. The page has a read-only text field that lists
 * the StoppagesOwner objects the set is assigned to, with a button that opens a selection dialog.
 * Below it is a table of the set's MaintenanceSetRecord rows. Assignment is stored on the owner
 * side, because each owner keeps its own list of maintenance sets. The page mirrors that in
 * selectedEquipmentTypesObservable, which listeners on the scenario's owner lists and on each
 * owner's maintenance-set list keep in step, and every change to it rewrites the text field.
 * Confirming the dialog turns the new selection into add and remove commands, which run together
 * as one compound command on the editing domain's stack.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.dialogs.SelectIdentifiedObjectsDialog;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MaintenanceBasis;
import com.quanotec.minetwin.datamodel.MaintenanceSet;
import com.quanotec.minetwin.datamodel.MaintenanceSetRecord;
import com.quanotec.minetwin.datamodel.StoppagesOwner;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Edits a MaintenanceSet held in the inherited observable. Assignment edits go through
 * handleSelectEquipmentTypes, and the record table writes straight to
 * MAINTENANCE_SET__MAINTENANCE_SET_RECORDS.
 */
public class MaintenanceSetsPage extends EmfPage<MaintenanceSet> {

    /**
     * Column widths are scaled once through DisplayUtils.getRelativeSize when the class is
     * initialised, so later display changes do not resize them.
     */
    protected static int DESCRIPTION_COLUMN_WIDTH = DisplayUtils.getRelativeSize(130);
    protected static int BASIS_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);
    protected static int DURATION_COLUMN_WIDTH = DisplayUtils.getRelativeSize(80);
    protected static int INTERVAL_COLUMN_WIDTH = DisplayUtils.getRelativeSize(80);
    protected static int MAINTENANCE_COST_COLUMN_WIDTH = DisplayUtils.getRelativeSize(130);
    /**
     * Despite its name, this value is only used as the width of the random-runs checkbox column.
     */
    protected static int GENERATE_RANDOM_RUNS = DisplayUtils.getRelativeSize(150);
    protected static int PRIORITY_COLUMN_WIDTH = DisplayUtils.getRelativeSize(60);

    @PageServiceInject
    protected DataBindings dataBindings;

    /**
     * Holds the owners whose maintenance-set list contains the edited set. It is also handed to
     * the dialog as the starting selection. invalidateSelectedStoppagesOwner and removals reported
     * by the change manager keep it free of duplicates.
     */
    protected IObservableList<StoppagesOwner> selectedEquipmentTypesObservable = new WritableList<>();
    /**
     * Holds the comma-joined identifiers shown in the disabled assignments field. It is rewritten
     * by the list listener on selectedEquipmentTypesObservable.
     */
    protected IObservableValue<String> equipmentTypesText = new WritableValue<>();
    /**
     * Holds every owner from the seven scenario features, flattened into one list. It is only
     * assigned in createContentsInternal, so handleSelectEquipmentTypes and the listeners depend
     * on that method having run first.
     */
    protected IObservableList<StoppagesOwner> stoppagesOwnersObservable;
    /**
     * Watches each owner's MAINTENANCE_SETS list so that assignments made outside this page still
     * update the selection.
     */
    protected ListContentsChangeManager<StoppagesOwner> selectedStoppageMaintenanceSetsChangeManager = null;

    public MaintenanceSetsPage() {
        super(MaintenanceSet.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    /**
     * Builds the widgets first, then the synchronisation. The text-field listener is registered
     * before the owner list and change manager exist, so every selection change they cause is
     * reflected in the text.
     */
    @Override
    protected void createContentsInternal() {
        //@formatter:off
        stringEditor()
            .container(equipmentTypesText)
            .valueExtractor(t -> t)
            .label(MineTwinMessages.messages().ASSIGNMENTS)
            .validationStrategy(ValidationStrategies.stringAny())
            .handler((t, u) -> {})
            .addButton(Buttons.simpleButton()
                .action((e, v) -> handleSelectEquipmentTypes(e.display.getActiveShell())))
            .textProperties(TextProperties.newInstance().enable(false))
            .create();

        // Record table. Each editor writes the named feature, and observableFeatures lists the
        // same seven features so that the cells refresh when those values change.
        emfTableEditor(MaintenanceSetRecord.class)   
            .elementsFeature(DatamodelPackage.Literals.MAINTENANCE_SET__MAINTENANCE_SET_RECORDS)
            .columns(
                tableView -> {
            
                    // Description cells reject an empty string through stringIsNotEmpty.
                    tableView
                        .column(MaintenanceSetRecord::getDescription)
                        .width(DESCRIPTION_COLUMN_WIDTH)
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__DESCRIPTION)
                        .name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__DESCRIPTION)
                        .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__DESCRIPTION)
                            .strategy(ValidationStrategies.stringIsNotEmpty())
                            .build();
                    // Priority accepts any integer and is displayed with no decimals.
                    tableView
                        .column(MaintenanceSetRecord::getPriority)
                        .width(PRIORITY_COLUMN_WIDTH)
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SCHEDULE_ELEMENT__PRIORITY)
                        .name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__PRIORITY)
                        .format(Formats.getDefaultFormats()::noDecimals)
                        .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__PRIORITY)
                            .strategy(ValidationStrategies.integerAny())
                            .build();
                    // Basis uses Utils::getMaintenanceSetBasisName for both the cell text and the
                    // combo entries, so both show the same labels.
                    tableView
                        .column(MaintenanceSetRecord::getBasis)
                        .width(BASIS_COLUMN_WIDTH)
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__BASIS)
                        .name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__BASIS)
                        .format(Utils::getMaintenanceSetBasisName)
                        .emfEnumComboEditor()
                            .elements(MaintenanceBasis.values())
                            .feature(DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__BASIS)   
                            .format(Utils::getMaintenanceSetBasisName)
                            .build();
                    // Interval accepts zero or positive doubles and shows two decimals; duration
                    // and cost use the same rule.
                    tableView
                        .column(MaintenanceSetRecord::getInterval)
                        .width(INTERVAL_COLUMN_WIDTH)
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__INTERVAL)
                        .name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__INTERVAL)
                        .format(Formats.getDefaultFormats()::twoDecimals)
                        .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__INTERVAL)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();
                    tableView
                        .column(MaintenanceSetRecord::getDuration)
                        .width(DURATION_COLUMN_WIDTH)
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__DURATION)
                        .name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__DURATION)
                        .format(Formats.getDefaultFormats()::twoDecimals)
                        .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__DURATION)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build(); 
                    // The currency message is inserted into the column name and tooltip with
                    // String.format, so both message patterns must contain one format slot.
                    tableView
                        .column(MaintenanceSetRecord::getMaintenanceCost)
                        .width(MAINTENANCE_COST_COLUMN_WIDTH)
                        .tooltip(String.format(MineTwinMessages.messages().COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__MAINTENANCE_COST, MineTwinMessages.messages().CURRENCY))
                        .name(String.format(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__MAINTENANCE_COST, MineTwinMessages.messages().CURRENCY))
                        .format(Formats.getDefaultFormats()::twoDecimals)
                        .emfTextEditor()
                            .feature(DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__MAINTENANCE_COST)
                            .strategy(ValidationStrategies.doublePositiveWithZero())
                            .build();
                    // This is a checkbox editor bound to the generate-random-runs flag. No value
                    // format is given.
                    tableView
                        .column(MaintenanceSetRecord::isGenerateRandomRuns)
                        .width(GENERATE_RANDOM_RUNS)
                        .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MAINTENANCE_SET_RECORD__GENERATE_RANDOM_RUNS)
                        .name(MineTwinMessages.messages().MAINTENANCE_SET_RECORD__GENERATE_RANDOM_RUNS)
                        .emfCheckBoxEditor()
                            .feature(DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__GENERATE_RANDOM_RUNS)
                            .build();
                        }
                    )
            .observableFeatures(
                DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__DESCRIPTION,
                DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__PRIORITY,
                DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__BASIS,
                DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__INTERVAL,
                DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__DURATION,
                DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__MAINTENANCE_COST,
                DatamodelPackage.Literals.MAINTENANCE_SET_RECORD__GENERATE_RANDOM_RUNS)
            .toolbar()
            .defaultAddElementAction(() -> {
                // Every new record starts with the TIME basis. The other fields keep the defaults
                // the factory gives them.
                MaintenanceSetRecord maintenanceRecord = DatamodelFactory.eINSTANCE.createMaintenanceSetRecord();
                maintenanceRecord.setBasis(MaintenanceBasis.TIME);
                return maintenanceRecord;
            })
            .customCopyElementAction((table, ur) -> {
                // The copy is built by CommandFactory.copy and run through executeInStack. The
                // object that command produced is returned to the table.
                AddCommand<MaintenanceSetRecord> com = CommandFactory.copy(ur, true, true);
                com.executeInStack();
                return com.getObject();
            })
            .defaultRemoveElementAction()
            .defaultMoveUpElementAction()
            .defaultMoveDownElementAction()
            .end()
            .create();
        //@formatter:on

        selectedEquipmentTypesObservable
            .addListChangeListener(event -> equipmentTypesText.setValue(getEquipmentTypesText(selectedEquipmentTypesObservable)));

        // observeDetail re-reads the seven features whenever the scenario value changes, and
        // multiList joins the resulting lists in the order getEquipmentTypeFeatures returns them.
        stoppagesOwnersObservable = EMFProperties.multiList(getEquipmentTypeFeatures().toArray(new EStructuralFeature[] {}))
            .observeDetail(dataBindings.scenarioObservable);
        // When the page switches to another MaintenanceSet, each owner is checked again, so the
        // selection shows the new set's assignments rather than the old one's.
        observable.addValueChangeListener(event -> stoppagesOwnersObservable.forEach(stoppageOwner -> invalidateSelectedStoppagesOwner(stoppageOwner)));
        // Child-list and state events re-check the single owner involved.
        selectedStoppageMaintenanceSetsChangeManager = new ListContentsChangeManager<>(stoppagesOwnersObservable)
            .addStructuralFeature(DatamodelPackage.Literals.STOPPAGES_OWNER__MAINTENANCE_SETS)
            .addChildListContentsChangeListeners(event -> invalidateSelectedStoppagesOwner(event.getObservable().getValue()))
            .addListContentStateChangeListener(event -> invalidateSelectedStoppagesOwner(event.getObservable().getValue()))
            .addListContentsChangeListener(event -> {
                // Owners that leave the scenario are removed from the selection outright, because
                // they can no longer be checked against the set. Owners that are added are
                // checked, since they may already hold the set.
                event.getRemovals().forEach(stoppageOwner -> selectedEquipmentTypesObservable.remove(stoppageOwner));
                event.getAdditions().forEach(stoppageOwner -> invalidateSelectedStoppagesOwner(stoppageOwner));
            })
            .initialize();
    }

    @Override
    protected void configureInternal(IPageConfiguration<MaintenanceSet> pageConfiguration) {
        // The object type name is the same message for every maintenance set; the lambda ignores
        // its argument.
        pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_MAINTENANCE);
    }

    /**
     * A new list is built on each call. The scenario features listed here decide which owners can
     * be assigned and the order they appear in stoppagesOwnersObservable.
     */
    protected List<EStructuralFeature> getEquipmentTypeFeatures() {
        List<EStructuralFeature> features = new ArrayList<>();
        features.add(DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES);
        features.add(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES);
        features.add(DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES);
        features.add(DatamodelPackage.Literals.SCENARIO__LOADER_TYPES);
        features.add(DatamodelPackage.Literals.SCENARIO__CONVEYORS);
        features.add(DatamodelPackage.Literals.SCENARIO__TRAINS);
        features.add(DatamodelPackage.Literals.SCENARIO__RAIL_VEYORS);
        return features;
    }

    /**
     * Compares the dialog's result with the current assignments and queues only the differences.
     * For example, suppose owners A, B and C exist and only A holds the set. If the user selects B
     * and C, the command removes the set from A and adds it to B and C, three commands in all. The
     * selection itself is updated later by the change-manager listeners when those commands run,
     * not by this method.
     */
    protected void handleSelectEquipmentTypes(Shell shell) {
        SelectIdentifiedObjectsDialog<StoppagesOwner> dialog = new SelectIdentifiedObjectsDialog<StoppagesOwner>(shell, stoppagesOwnersObservable,
            selectedEquipmentTypesObservable);
        if (dialog.open() == Window.OK) {
            CompoundCommand cc = new CompoundCommand();
            MaintenanceSet maintenanceSet = observable.getValue();
            // Copying the selection into a HashSet makes the per-owner contains check a hash
            // lookup and collapses any duplicate entries.
            Set<StoppagesOwner> selectedStoppagesOwners = new HashSet<StoppagesOwner>(dialog.getSelectedObjects());
            for (StoppagesOwner stoppagesOwner : stoppagesOwnersObservable) {
                if (selectedStoppagesOwners.contains(stoppagesOwner)) {
                    // Owners that already hold the set are skipped, so confirming an unchanged
                    // selection adds no duplicate entry to their list.
                    if (!stoppagesOwner.getMaintenanceSets().contains(maintenanceSet)) {
                        cc.append(org.eclipse.emf.edit.command.AddCommand.create(CommandsManager.getEditingDomain(), stoppagesOwner, DatamodelPackage.Literals.STOPPAGES_OWNER__MAINTENANCE_SETS,
                            maintenanceSet));
                    }
                } else if (stoppagesOwner.getMaintenanceSets().contains(maintenanceSet)) {
                    cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), stoppagesOwner, DatamodelPackage.Literals.STOPPAGES_OWNER__MAINTENANCE_SETS,
                        maintenanceSet));
                }
            }

            // When nothing changed, nothing is executed, so no empty command lands on the stack.
            if (!cc.isEmpty()) CommandsManager.getEditingDomain().getCommandStack().execute(cc);
        }
    }

    /**
     * Joins identifiers in the list's current order with ", ". That order is the order owners were
     * added to the selection, not the scenario order.
     */
    private String getEquipmentTypesText(IObservableList<StoppagesOwner> equipmentTypesObservable) {
        return equipmentTypesObservable.stream().map(et -> et.getIdentifier())
            .collect(Collectors.joining(", "));
    }

    /**
     * Makes one owner's membership in the selection match whether its maintenance sets contain the
     * set currently edited. The contains checks keep each owner in the list once and avoid firing
     * a list change when nothing differs.
     */
    private void invalidateSelectedStoppagesOwner(StoppagesOwner stoppagesOwner) {
        if (stoppagesOwner.getMaintenanceSets().contains((observable.getValue()))) {
            if (!selectedEquipmentTypesObservable.contains(stoppagesOwner)) selectedEquipmentTypesObservable.add(stoppagesOwner);
        } else {
            if (selectedEquipmentTypesObservable.contains(stoppagesOwner)) selectedEquipmentTypesObservable.remove(stoppagesOwner);
        }
    }
}
