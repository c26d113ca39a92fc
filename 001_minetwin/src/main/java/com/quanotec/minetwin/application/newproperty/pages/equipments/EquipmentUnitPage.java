/*
 * Builds the general tab for an equipment unit. It has editors for the included flag, the base
 * node, the idle return-to-base policy, the mine areas and availability. Which editors show
 * depends on whether the unit is a Train, a RailVeyor or another type. Mine areas are shown as
 * read-only comma-separated text and edited through a selection dialog. The dialog's result is
 * applied as one compound add/remove command. A list observable on the unit's mine areas keeps
 * that text current as the list changes, including after undo.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipments;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.dialogs.SelectIdentifiedObjectsDialog;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentUnit;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.RailVeyor;
import com.quanotec.minetwin.datamodel.ReturnToBasePolicy;
import com.quanotec.minetwin.datamodel.Train;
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

public class EquipmentUnitPage extends EmfPage<EquipmentUnit> {

    @PageServiceInject
    private DataBindings dataBindings;

    /**
     * Detail list over the current unit's MINE_AREAS feature; it follows the unit held in the
     * master observable.
     */
    private IObservableList<MineArea> equipmentMineAreasObservable;

    /**
     * Holds the joined mine-area identifiers displayed by the read-only text editor; it is written
     * only by this class, never by the editor.
     */
    private IObservableValue<String> mineAreasText = new WritableValue<>();

    public EquipmentUnitPage() {
        super(EquipmentUnit.class);
        equipmentMineAreasObservable = EMFProperties.list(DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS)
                .observeDetail(observable);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        emfBooleanEditor().feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__INCLUDED)
                .label(MineTwinMessages.messages().EQUIPMENT_UNIT__INCLUDED)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_UNIT__INCLUDED)
                .create();
        // The same node filter limits both the autocomplete choices and nodes picked in the
        // graphical view, so the base node matches the unit kind.
        emfAutoCompleteEditor(MineNode.class)
                .feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__BASE_NODE)
                .label(MineTwinMessages.messages().EQUIPMENT_UNIT__BASE_NODE)
                .elements(dataBindings.mineNodesObservable)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .filter(f -> filterNode(f))
                .addButton(Buttons.showProperty())
                .addButton(Buttons.selectEmfElementFromGef()
                        .filter(o -> (o instanceof MineNode node) && filterNode(node)))
                .addButton(Buttons.highlight())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_UNIT__BASE_NODE)
                .visible(this::visibleBaseNodeSection)
                .create();
        emfEnumEditor(ReturnToBasePolicy.class)
                .feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__RETURN_TO_BASE_WHEN_IDLE_POLICY)
                .label(MineTwinMessages.messages().EQUIPMENT_UNIT__RETURN_TO_BASE_WHEN_IDLE_POLICY)
                .elements(ReturnToBasePolicy.values())
                .format((eq, policy) -> getReturnToBasePolicyDescription(policy))
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_UNIT__RETURN_TO_BASE_WHEN_IDLE_POLICY)
                .visible(this::visiblePolicySection)
                .create();
        // The text field is disabled and its handler does nothing. The only way to edit the mine
        // areas is the button, which opens the selection dialog.
        stringEditor()
                .container(mineAreasText).valueExtractor(t -> t)
                .label(MineTwinMessages.messages().EQUIPMENT_MINE_AREAS)
                .validationStrategy(ValidationStrategies.stringAny()).handler((t, u) -> {})
                .addButton(Buttons.simpleButton().action((e, v) -> handleSelectMineArea(e.display.getActiveShell())))
                .textProperties(TextProperties.newInstance().enable(false))
                .visible(unit -> visibleMineAreasSection())
                .create();
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.EQUIPMENT_UNIT__AVAILABILITY)
                .label(MineTwinMessages.messages().EQUIPMENT_UNIT__AVAILABILITY)
                .validationStrategy(ValidationStrategies.doublePercentage())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_UNIT__AVAILABILITY)
                .visible(this::visibleAvailabilitySection)
                .create();
        // The listener only fires on later list changes, so the text is also set once right after
        // registering it.
        equipmentMineAreasObservable.addListChangeListener(event -> {
            mineAreasText.setValue(getMineAreasText(equipmentMineAreasObservable));
        });
        mineAreasText.setValue(getMineAreasText(equipmentMineAreasObservable));
    }

    /**
     * Trains accept only RAIL nodes and RailVeyors only RAIL_VEYOR nodes. Any other unit accepts
     * ROAD nodes or nodes with no type. Example: a RAIL node is rejected for a generic unit.
     */
    private boolean filterNode(MineNode node) {
        if (observable.getValue() instanceof Train) {
            if (node.getMineNodeType() == ArcType.RAIL) {
                return true;
            } else {
                return false;
            }
        } else if (observable.getValue() instanceof RailVeyor) {
            if (node.getMineNodeType() == ArcType.RAIL_VEYOR) {
                return true;
            } else {
                return false;
            }
        } else {
            if (node.getMineNodeType() == null
                    || node.getMineNodeType() == ArcType.ROAD) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other visibility checks, this reads the unit from the observable rather than from
     * a parameter; it hides the section for Train and RailVeyor.
     */
    protected boolean visibleMineAreasSection() {
        return !(observable.getValue() instanceof Train) && !(observable.getValue() instanceof RailVeyor);
    }

    protected boolean visibleBaseNodeSection(EquipmentUnit unit) {
        return true;
    }

    /**
     * The policy section is hidden only for Train, so RailVeyors still show it.
     */
    protected boolean visiblePolicySection(EquipmentUnit unit) {
        return !(unit instanceof Train);
    }

    protected boolean visibleAvailabilitySection(EquipmentUnit unit) {
        return !(unit instanceof Train) && !(unit instanceof RailVeyor);
    }

    /**
     * The dialog starts with a snapshot of the current mine areas selected. On OK the code
     * computes the difference in both directions: areas no longer selected are removed and new
     * ones are added, in that order. Both steps go into one CompoundCommand, so they undo
     * together. Example: current [A, B], selected [B, C] gives remove [A], add [C]. An unchanged
     * selection leaves the compound empty, and nothing is executed.
     */
    private void handleSelectMineArea(Shell shell) {
        SelectIdentifiedObjectsDialog<MineArea> dialog = new SelectIdentifiedObjectsDialog<MineArea>(shell,
                dataBindings.mineAreasObservable,
                getAllSelectedMineAreas(equipmentMineAreasObservable));
        if (dialog.open() == Window.OK) {
            CompoundCommand cc = new CompoundCommand();
            EquipmentUnit equipmentUnit = observable.getValue();
            List<MineArea> selectedMineAreas = dialog.getSelectedObjects();
            List<MineArea> mineAreasToRemove = equipmentUnit.getMineAreas().stream()
                    .filter(mf -> !selectedMineAreas.contains(mf))
                    .collect(Collectors.toList());
            List<MineArea> mineAreasToAdd = selectedMineAreas.stream()
                    .filter(mf -> !equipmentUnit.getMineAreas().contains(mf))
                    .collect(Collectors.toList());
            if (!mineAreasToRemove.isEmpty()) {
                cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(),
                        equipmentUnit,
                        DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
                        mineAreasToRemove));
            }
            if (!mineAreasToAdd.isEmpty()) {
                cc.append(AddCommand.create(CommandsManager.getEditingDomain(),
                        equipmentUnit,
                        DatamodelPackage.Literals.EQUIPMENT_UNIT__MINE_AREAS,
                        mineAreasToAdd));
            }
            if (!cc.isEmpty()) {
                CommandsManager.getEditingDomain().getCommandStack().execute(cc);
            }
        }
    }

    /**
     * Joins identifiers in list order with ", "; an empty list yields an empty string.
     */
    private String getMineAreasText(IObservableList<MineArea> equipmentMineAreasObservable) {
        return getAllSelectedMineAreas(equipmentMineAreasObservable).stream()
                .map(mineArea -> mineArea.getIdentifier()).collect(Collectors.joining(", "));
    }

    /**
     * Copies the observable's current contents into a new ArrayList, so the dialog gets a list
     * separate from the observable.
     */
    private List<MineArea> getAllSelectedMineAreas(IObservableList<MineArea> equipmentMineAreasObservable) {
        return new ArrayList<MineArea>(equipmentMineAreasObservable);
    }

    /**
     * A null policy, or any value without a case, is shown as an empty string.
     */
    private String getReturnToBasePolicyDescription(ReturnToBasePolicy returnToBasePolicy) {
        if (returnToBasePolicy == null) {
            return "";
        } else {
            switch (returnToBasePolicy) {
            case DEFAULT:
                return MineTwinMessages.messages().RETURN_TO_BASE_POLICY__DEFAULT;
            case RETURN_TO_BASE_POSITION:
                return MineTwinMessages.messages().RETURN_TO_BASE_POLICY__RETURN_TO_BASE_POSITION;
            case STAY_AT_CURRENT_POSITION:
                return MineTwinMessages.messages().RETURN_TO_BASE_POLICY__STAY_AT_CURRENT_POSITION;
            default:
                return "";
            }
        }
    }
}
