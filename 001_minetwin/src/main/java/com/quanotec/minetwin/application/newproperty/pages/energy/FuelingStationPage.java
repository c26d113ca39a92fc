/*
 * Property page for a fueling station on the general tab. It binds three things: the fueling
 * position, picked from the shared list of mine nodes; the number of fueling places; and the
 * station's mine areas. The mine areas appear as read-only comma-separated text, which a list
 * listener keeps in step with the model. They change only through a selection dialog, whose result
 * is applied as one undoable compound command.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

import static com.quanotec.desktop.binding.ValidationStrategies.*;
import static com.quanotec.minetwin.datamodel.DatamodelPackage.Literals.*;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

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
import com.quanotec.minetwin.datamodel.FuelingStation;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineNode;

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

public class FuelingStationPage extends EmfPage<FuelingStation> {

    /**
     * Injected by the page framework; supplies the shared observable lists of mine nodes and mine
     * areas offered as choices.
     */
    @PageServiceInject
    private DataBindings dataBindings;
    /**
     * Injected helper that provides the relocate handler used by the fueling position button.
     */
    @PageServiceInject
    private PagesUtil pagesUtil;
    /**
     * Detail list of the edited station's mine areas; it follows whichever station the inherited
     * observable holds. As a field initializer it runs after the superclass constructor returns,
     * so it reads the observable the superclass has already set.
     */
    private IObservableList<MineArea> fuelingStationMineAreasObservable = EMFProperties.list(FUELING_STATION__MINE_AREAS).observeDetail(observable);
    /**
     * Display text for the mine areas field, rebuilt from the detail list and never written back
     * to the model.
     */
    private IObservableValue<String> mineAreasText = new WritableValue<>();

    public FuelingStationPage() {
        super(FuelingStation.class);
    }

    @Override
    protected String getTab() {
        return messages().TAB_GENERAL;
    }

    protected void configureInternal(IPageConfiguration<FuelingStation> pageConfiguration) {
        pageConfiguration.objectTypeName(o -> messages().OBJECT_FUELING_STATION);
    }

    @Override
    protected void createContentsInternal() {
        // The position field offers every node in the shared list, shown by identifier. The
        // relocate button delegates to PagesUtil for this feature, and the pick-from-editor button
        // accepts only MineNode objects.
        emfAutoCompleteEditor(MineNode.class)
                .feature(FUELING_STATION__FUELING_POSITION)
                .label(messages().FUELING_STATION__FUELING_POSITION)
                .elements(dataBindings.mineNodesObservable)
                .format(IDENTIFIED_OBJECT__IDENTIFIER)
                .addButton(Buttons.showProperty())
                .addButton(Buttons.simpleButton()
                        .icon(PlatformImages.getImage("icons/relocate.png", this))
                        .tooltip(messages().BUTTON_RELOCATE)
                        .action((e, v) -> pagesUtil.getRelocateHandler(observable, FUELING_STATION__FUELING_POSITION).accept(e)))

                .addButton(Buttons.selectEmfElementFromGef()
                        .filter(o -> o instanceof MineNode))
                .addButton(Buttons.highlight())
                .create();


        // The text is disabled and its handler is empty, so typed text never reaches the model;
        // the attached button is the only way to change the areas.
        stringEditor()
                .container(mineAreasText)
                .valueExtractor(t -> t)
                .label(messages().EQUIPMENT_MINE_AREAS)
                .validationStrategy(stringAny())
                .handler((s1, s2) -> {
                })
                .addButton(Buttons.simpleButton().action((e, v) -> handleSelectMineArea(e.display.getActiveShell())))
                .textProperties(TextProperties.newInstance().enable(false))
                .create();

        emfIntegerEditor()
                .feature(FUELING_STATION__FUELING_PLACE_COUNT)
                .label(messages().FUELING_STATION__FUELING_PLACE_COUNT)
                .validationStrategy(integerPositive())
                .tooltip(messages().COLUMN_TOOLTIP_FUELING_STATION__FUELING_PLACE_COUNT)
                .addButton(new VariationStudyButton<>())
                .create();

        // Rebuilds the text on every change to the detail list, including changes made by undo or
        // by switching to another station.
        fuelingStationMineAreasObservable.addListChangeListener(event -> mineAreasText.setValue(getMineAreasText(fuelingStationMineAreasObservable)));

        // The listener reacts only to later changes, so the current areas are rendered once here.
        mineAreasText.setValue(getMineAreasText(fuelingStationMineAreasObservable));
    }

    /**
     * Opens the dialog preloaded with a copy of the current areas and, on OK, turns the chosen set
     * into a difference against the model.
     */
    private void handleSelectMineArea(Shell shell) {
        SelectIdentifiedObjectsDialog<MineArea> dialog = new SelectIdentifiedObjectsDialog<>(
                shell,
                dataBindings.mineAreasObservable,
                getAllSelectedMineAreas(fuelingStationMineAreasObservable));
        if (dialog.open() == Window.OK) {
            CompoundCommand cc = new CompoundCommand();
            FuelingStation equipmentUnit = observable.getValue();
            List<MineArea> selectedMineAreas = dialog.getSelectedObjects();
            // Example: current areas [A, B] and selection [B, C] give removals [A] and additions
            // [C]; B is left alone, so it keeps its place in the list.
            List<MineArea> mineAreasToRemove = equipmentUnit.getMineAreas().stream()
                    .filter(mineArea -> !selectedMineAreas.contains(mineArea))
                    .collect(Collectors.toList());

            List<MineArea> mineAreasToAdd = selectedMineAreas.stream()
                    .filter(mineArea -> !equipmentUnit.getMineAreas().contains(mineArea))
                    .collect(Collectors.toList());

            // Empty parts are skipped, and the compound is executed only when non-empty, so
            // confirming an unchanged selection puts nothing on the command stack. Otherwise the
            // removal and addition undo together as one step.
            if (!mineAreasToRemove.isEmpty()) {
                cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), equipmentUnit, FUELING_STATION__MINE_AREAS, mineAreasToRemove));
            }
            if (!mineAreasToAdd.isEmpty()) {
                cc.append(AddCommand.create(CommandsManager.getEditingDomain(), equipmentUnit, FUELING_STATION__MINE_AREAS, mineAreasToAdd));
            }
            if (!cc.isEmpty()) {
                CommandsManager.getEditingDomain().getCommandStack().execute(cc);
            }
        }
    }

    /**
     * Joins identifiers in list order: areas N1 and S2 give "N1, S2", and an empty list gives
     * empty text.
     */
    private String getMineAreasText(IObservableList<MineArea> equipmentMineAreasObservable) {
        return getAllSelectedMineAreas(equipmentMineAreasObservable).stream()
                .map(MineArea::getIdentifier)
                .collect(Collectors.joining(", "));
    }

    /**
     * Copies the observable into a plain list, so the dialog gets a snapshot rather than the live
     * model list.
     */
    private List<MineArea> getAllSelectedMineAreas(IObservableList<MineArea> equipmentMineAreasObservable) {
        return new ArrayList<>(equipmentMineAreasObservable);
    }
}
