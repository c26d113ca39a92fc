/*
 * Creates mine segments for the selected road arcs that have none yet. It collects selections from
 * every editor part in the application model and filters them to eligible arcs. It then picks a
 * target mine area, asking the user when there are several, and runs a single
 * CreateMineSegmentsForRoadArcsCommand on the shared editing domain's command stack. Finally it
 * reports how many arcs were processed.
 */
package com.quanotec.minetwin.application.handlers;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.dialogs.SelectIdentifiedObjectsDialog;
import com.quanotec.minetwin.application.dialogs.SelectObjectsDialog;
import com.quanotec.minetwin.application.parts.CreateMineSegmentsForRoadArcsCommand;
import com.quanotec.minetwin.application.parts.EditorPart;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.utils.format.Formats;

import jakarta.inject.Inject;

import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MContribution;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;

public class CreateMineSegmentsForSelectedArcsHandler {
    @Inject
    private IAppData appData;
    @Inject
    private EModelService modelService;
    @Inject
    protected MApplication application;
    @Inject
    private RedrawRestrictionManager redrawRestrictionManager;

    /**
     * The command is enabled only while a scenario is open.
     */
    @CanExecute
    private boolean canExecute() {
        if (appData.getScenario() == null) {
            return false;
        } else {
            return true;
        }
    }

    @Execute
    public void execute() {
        Scenario scenario = appData.getScenario();
        // This repeats canExecute's check. With no scenario, an error is shown and nothing
        // changes.
        if (scenario == null) {
            MessageDialog.openError(null, messages().APPLICATION_NAME, messages().NO_OPEN_SCENARIO);
            return;
        }

        EList<MineArea> mineAreas = scenario.getMineAreas();

        // Gathers the selected objects of every EditorPart found in the model. Only ROAD arcs with
        // an empty segment list are kept, and distinct() makes an arc selected in two editors
        // count once.
        List<MineArc> selectedEligibleMineArcs = modelService.findElements(application, null,
                        MPart.class, null, 4).stream()
                .map(MContribution::getObject)
                .filter(EditorPart.class::isInstance)
                .map(EditorPart.class::cast)
                .flatMap(editorPart -> editorPart.getEditor().getContentViewer().getSelectedObjects().stream())
                .filter(MineArc.class::isInstance)
                .map(MineArc.class::cast)
                .filter(arc -> arc.getType() == ArcType.ROAD)
                .filter(arc -> arc.getMineSegments().isEmpty())
                .distinct()
                .toList();

        // Nothing eligible, such as only non-road arcs or arcs that already have segments, ends
        // with a warning and no command.
        if (selectedEligibleMineArcs.isEmpty()) {
            MessageDialog.openWarning(null, messages().APPLICATION_NAME, messages().NO_SELECTED_MINE_ARCS_FOR_MINE_SEGMENTS_CREATION);
            return;
        }


        // Choosing the area: with no areas the user must confirm and null is passed on, one area
        // is used without asking, and several open a single-choice dialog with the first
        // preselected. Cancelling either dialog aborts.
        MineArea mineArea = null;
        if (mineAreas.isEmpty()) {
        	boolean confirmed = MessageDialog.openConfirm(null, messages().APPLICATION_NAME,  messages().NO_MINE_AREAS_CONFIRMATION);
        	if(!confirmed)
        		return;
			

        } else if (mineAreas.size() == 1) {
            mineArea = mineAreas.getFirst();
        } else if (mineAreas.size() > 1) {
        	SelectIdentifiedObjectsDialog<MineArea> dialog = new SelectIdentifiedObjectsDialog<>(
                    null, mineAreas,
                    List.of(mineAreas.getFirst()),
                    SelectObjectsDialog.SelectionType.SINGLE_SELECTION);
            dialog.setDialogMessage(messages().SELECT_MINE_AREA_FOR_MINE_SEGMENTS);
            if (dialog.open() != Window.OK) {
                return;
            }
            mineArea = dialog.getSelectedObjects().getFirst();
        }

        // The scenario is fetched again from appData rather than reusing the local variable.
        CreateMineSegmentsForRoadArcsCommand command = new CreateMineSegmentsForRoadArcsCommand(redrawRestrictionManager, appData.getScenario(), selectedEligibleMineArcs, mineArea);
        CommandsManager.getEditingDomain().getCommandStack().execute(command);

        // The count is the number of eligible arcs formatted without decimals, so three arcs give
        // "3" followed by the success text.
        MessageDialog.openInformation(null, messages().APPLICATION_NAME, Formats.getDefaultFormats().noDecimals(selectedEligibleMineArcs.size()) + " " + messages().MINE_SEGMENTS_SUCCESFULLY_CREATED);
    }

}
