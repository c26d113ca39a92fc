/*
 * Builds the general page for a recharging bay. It has an autocomplete editor that picks the
 * recharging position from the mine nodes. It shows the bay's mine areas in a disabled text field,
 * with a button that opens a selection dialog. It also has an integer editor for the recharging
 * place count. A list-change listener on the observed mine-area list rewrites the text, so the
 * field follows every change to that list, whatever its source. The dialog handler works out which
 * areas to remove and which to add, and runs both as one compound command on the editing domain's
 * command stack.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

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
import com.quanotec.minetwin.datamodel.RechargingBay;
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
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

/**
 * Applies to RechargingBay.
 * This is the page of the object itself with basic attributes.
 */
public class RechargingBayPage extends EmfPage<RechargingBay> {

    @PageServiceInject
    private DataBindings dataBindings;

    @PageServiceInject
    private PagesUtil pagesUtil;

    /**
     * Detail list of the mine areas of whichever bay the page observable currently holds; it feeds
     * both the summary text and the dialog's preselection.
     */
    private IObservableList<MineArea> rechargingBayMineAreasObservable =
            EMFProperties.<RechargingBay, MineArea>list(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__MINE_AREAS)
                    .observeDetail(observable);

    /**
     * Comma-joined mine-area identifiers shown in the disabled field; only the listener and the
     * initial set in createContentsInternal write it.
     */
    private IObservableValue<String> mineAreasText = new WritableValue<>();

    public RechargingBayPage() {
        super(RechargingBay.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<RechargingBay> pageConfiguration) {
        // The lambda ignores its argument, so every bay gets the same object type name.
        pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_RECHARGING_BAY);
    }

    @Override
    protected void createContentsInternal() {

        // The relocate button hands the page observable and the same position feature to
        // pagesUtil; the graphical selection button only accepts MineNode instances, matching the
        // editor's element type.
        emfAutoCompleteEditor(MineNode.class)
                .feature(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_POSITION)
                .label(MineTwinMessages.messages().RECHARGING_BAY__RECHARGING_POSITION)
                .elements(dataBindings.mineNodesObservable)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .addButton(Buttons.showProperty())
                .addButton(Buttons.simpleButton()
                        .icon(PlatformImages.getImage("icons/relocate.png", this))
                        .tooltip(MineTwinMessages.messages().BUTTON_RELOCATE)
                        .action((e, v) ->
                                pagesUtil.getRelocateHandler(observable, DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_POSITION).accept(e)
                        )
                )
                .addButton(Buttons.selectEmfElementFromGef()
                        .filter(o -> o instanceof MineNode))
                .addButton(Buttons.highlight())
                .create();

        // Read-only text; mine areas are edited through the selection dialog
        stringEditor()
                .container(mineAreasText)
                .valueExtractor(t -> t)
                .label(MineTwinMessages.messages().EQUIPMENT_MINE_AREAS)
                .validationStrategy(ValidationStrategies.stringAny())
                .handler((t, u) -> {
                })
                .addButton(Buttons.simpleButton().action((e, o) -> handleSelectMineArea(e.display.getActiveShell())))
                .textProperties(TextProperties.newInstance().enable(false))
                .create();

        emfIntegerEditor()
                .feature(DatamodelPackage.Literals.RECHARGING_EQUIPMENT__RECHARGING_PLACE_COUNT)
                .label(MineTwinMessages.messages().RECHARGING_BAY__RECHARGING_PLACE_COUNT)
                .validationStrategy(ValidationStrategies.integerPositiveWithZero())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP__RECHARGING_BAY__RECHARGING_PLACE_COUNT)
                .addButton(new VariationStudyButton<>())
                .create();

        // Any change to the observed list rebuilds the whole text rather than patching it, so
        // order and content always match the model list.
        rechargingBayMineAreasObservable.addListChangeListener(event -> {
            mineAreasText.setValue(getMineAreasText(rechargingBayMineAreasObservable));
        });
        // The listener only reacts to later changes, so the field is filled once here; without
        // this it would stay empty until the first edit.
        mineAreasText.setValue(getMineAreasText(rechargingBayMineAreasObservable));
    }

    private void handleSelectMineArea(Shell shell) {
        // The dialog receives a copy of the current areas as its preselection, not the live
        // observable list.
        SelectIdentifiedObjectsDialog<MineArea> dialog = new SelectIdentifiedObjectsDialog<>(shell, dataBindings.mineAreasObservable, getAllSelectedMineAreas(rechargingBayMineAreasObservable));
        if (dialog.open() == IDialogConstants.OK_ID) {
            CompoundCommand cc = new CompoundCommand();

            RechargingBay equipmentUnit = observable.getValue();
            List<MineArea> selectedMineAreas = dialog.getSelectedObjects();
            // Example: the bay has A and B and the user selects B and C, so this gives [A] to
            // remove and the next step gives [C] to add; B is left alone.
            List<MineArea> mineAreasToRemove = equipmentUnit.getMineAreas().stream()
                    .filter(mf -> !selectedMineAreas.contains(mf)).collect(Collectors.toList());
            List<MineArea> mineAreasToAdd = selectedMineAreas.stream()
                    .filter(mf -> !equipmentUnit.getMineAreas().contains(mf)).collect(Collectors.toList());

            // Each command is appended only when its list has entries, so an unchanged side adds
            // nothing to the compound.
            if (!mineAreasToRemove.isEmpty())
                cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(),
                        equipmentUnit, DatamodelPackage.Literals.RECHARGING_EQUIPMENT__MINE_AREAS,
                        mineAreasToRemove));

            if (!mineAreasToAdd.isEmpty())
                cc.append(AddCommand.create(CommandsManager.getEditingDomain(),
                        equipmentUnit, DatamodelPackage.Literals.RECHARGING_EQUIPMENT__MINE_AREAS,
                        mineAreasToAdd));

            // If the selection equals the current set, both lists are empty and nothing is
            // executed; otherwise the remove and the add run as one command on the stack.
            if (!cc.isEmpty()) {
                CommandsManager.getEditingDomain().getCommandStack().execute(cc);
            }
        }
    }

    /**
     * Identifiers are joined with ", " in list order; an empty list yields an empty string.
     */
    private String getMineAreasText(IObservableList<MineArea> equipmentMineAreasObservable) {
        return getAllSelectedMineAreas(equipmentMineAreasObservable).stream()
                .map(mineArea -> mineArea.getIdentifier())
                .collect(Collectors.joining(", "));
    }

    /**
     * Copies the observable into a new ArrayList, so later changes to the list do not alter the
     * returned snapshot.
     */
    private List<MineArea> getAllSelectedMineAreas(IObservableList<MineArea> equipmentMineAreasObservable) {
        return new ArrayList<>(equipmentMineAreasObservable);
    }

}
