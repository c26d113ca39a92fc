/*
 * Edits a recharging station's general properties: its recharging position node, its mine areas
 * and its number of recharging places. The mine areas are observed as a detail list of the page's
 * master observable, so the list follows whichever station the page shows. A list-change listener
 * rewrites a read-only comma-separated text from that list. Area changes come only from a
 * selection dialog, whose result is compared with the current areas and applied as one compound
 * command on the editing domain's command stack, so a single undo reverts the whole change.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

import static com.quanotec.desktop.ui.editor.Buttons.highlight;
import static com.quanotec.desktop.ui.editor.Buttons.selectEmfElementFromGef;
import static com.quanotec.desktop.ui.editor.Buttons.simpleButton;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.dialogs.SelectIdentifiedObjectsDialog;
import com.quanotec.minetwin.application.newproperty.PagesUtil;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.RechargingStation;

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

public class RechargingStationPage extends EmfPage<RechargingStation> {
    @PageServiceInject
    private DataBindings dataBindings;
    @PageServiceInject
    private PagesUtil pagesUtil;
    /**
     * Detail list of the shown station's mine areas; both the text field and the selection dialog
     * read from it.
     */
    private IObservableList<MineArea> rechargingStationMineAreasObservable;
    /**
     * Holds the text shown in the disabled mine areas field; it is not bound to a model feature
     * and is written only by createContentsInternal and the list listener registered there.
     */
    private IObservableValue<String> mineAreasText;

    public RechargingStationPage() {
        super(RechargingStation.class);
        // The inherited observable is read here after super(...) has returned, so the detail list
        // is tied to the page's master value from the start.
        this.rechargingStationMineAreasObservable = EMFProperties
                .<RechargingStation, MineArea>list(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__MINE_AREAS).observeDetail(observable);
        this.mineAreasText = new WritableValue<>();
    }

    @Override
    protected String getTab() {
        return messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<RechargingStation> pageConfiguration) {
        pageConfiguration.objectTypeName(oreType -> messages().OBJECT_RECHARGING_STATION);
    }

    @Override
    protected void createContentsInternal() {
        // The position offers the nodes in dataBindings.mineNodesObservable, shown by identifier;
        // the relocate button hands the same feature to the handler from pagesUtil, and the
        // graphical picker accepts only MineNode objects.
        emfAutoCompleteEditor(MineNode.class)
                .feature(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_POSITION)
                .label(messages().RECHARGING_STATION__RECHARGING_POSITION)
                .elements(dataBindings.mineNodesObservable)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .addButton(Buttons.showProperty())
                .addButton(simpleButton()
                        .icon(PlatformImages.getImage("icons/relocate.png", this))
                        .tooltip(messages().BUTTON_RELOCATE)
                        .action((e, v) -> pagesUtil.getRelocateHandler(observable, DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_POSITION).accept(e)))
                .addButton(selectEmfElementFromGef().filter(o -> o instanceof MineNode))
                .addButton(highlight())
                .create();
        // This editor edits mineAreasText rather than a model feature; with an empty handler and
        // the text disabled, the button that opens handleSelectMineArea is the only way to change
        // the areas.
        stringEditor()
                .container(mineAreasText)
                .valueExtractor((t) -> t)
                .label(messages().EQUIPMENT_MINE_AREAS)
                .validationStrategy(ValidationStrategies.stringAny())
                .handler((t, u) -> {
                })
                .addButton(simpleButton()
                        .action((e, o) -> handleSelectMineArea(e.display.getActiveShell())))
                .textProperties(TextProperties.newInstance().enable(false))
                .create();
        // Accepts zero or any positive integer as the count of places.
        emfIntegerEditor()
                .feature(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_PLACE_COUNT)
                .label(messages().RECHARGING_STATION__RECHARGING_PLACE_COUNT)
                .validationStrategy(ValidationStrategies.integerPositiveWithZero())
                .tooltip(messages().COLUMN_TOOLTIP__RECHARGING_STATION__RECHARGING_PLACE_COUNT)
                .addButton(new VariationStudyButton<>())
                .create();
        // Keep the read-only mine areas text in sync with the station's list
        rechargingStationMineAreasObservable.addListChangeListener(event ->
                mineAreasText.setValue(getMineAreasText(rechargingStationMineAreasObservable)));
        // Sets the first value directly, because the listener above fires only on later changes.
        mineAreasText.setValue(getMineAreasText(rechargingStationMineAreasObservable));
    }

    /**
     * Opens a dialog over all mine areas in dataBindings, with a copy of the station's current
     * areas passed as the initial selection; nothing changes unless the dialog closes with OK.
     */
    private void handleSelectMineArea(Shell shell) {
        SelectIdentifiedObjectsDialog<MineArea> dialog = new SelectIdentifiedObjectsDialog<>(shell,
                dataBindings.mineAreasObservable,
                getAllSelectedMineAreas(rechargingStationMineAreasObservable));
        if (dialog.open() == Window.OK) {
            CompoundCommand cc = new CompoundCommand();
            RechargingStation equipmentUnit = observable.getValue();
            List<MineArea> selectedMineAreas = dialog.getSelectedObjects();
            // The selection is compared with the current list, e.g. current [A, B] and selected
            // [B, C] give remove [A] and add [C], while B is untouched.
            List<MineArea> mineAreasToRemove = equipmentUnit.getMineAreas()
                    .stream()
                    .filter(mf -> !selectedMineAreas.contains(mf))
                    .collect(Collectors.toList());
            List<MineArea> mineAreasToAdd = selectedMineAreas
                    .stream()
                    .filter(mf -> !equipmentUnit.getMineAreas().contains(mf))
                    .collect(Collectors.toList());
            // Only non-empty change lists are appended, and the stack runs the compound only if it
            // holds a command, so confirming an unchanged selection leaves no undo entry.
            if (!mineAreasToRemove.isEmpty()) {
                // Removal is appended before addition, and both run inside one compound command,
                // so undo restores the old list in one step.
                cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(),
                        equipmentUnit,
                        DatamodelPackage.Literals.RECHARGING_EQUIPMENT__MINE_AREAS,
                        mineAreasToRemove));
            }
            if (!mineAreasToAdd.isEmpty()) {
                cc.append(AddCommand.create(CommandsManager.getEditingDomain(),
                        equipmentUnit,
                        DatamodelPackage.Literals.RECHARGING_EQUIPMENT__MINE_AREAS,
                        mineAreasToAdd));
            }
            if (!cc.isEmpty()) {
                CommandsManager.getEditingDomain().getCommandStack().execute(cc);
            }
        }
    }

    /**
     * Joins the identifiers in list order with ", ", e.g. areas A1 and A2 give "A1, A2"; an empty
     * list gives an empty string.
     */
    private String getMineAreasText(IObservableList<MineArea> equipmentMineAreasObservable) {
        return getAllSelectedMineAreas(equipmentMineAreasObservable)
                .stream()
                .map(mineArea -> mineArea.getIdentifier())
                .collect(Collectors.joining(", "));
    }

    /**
     * Copies the observable into a new ArrayList, giving callers a snapshot instead of the live
     * list.
     */
    private List<MineArea> getAllSelectedMineAreas(IObservableList<MineArea> equipmentMineAreasObservable) {
        return new ArrayList<>(equipmentMineAreasObservable);
    }
}
