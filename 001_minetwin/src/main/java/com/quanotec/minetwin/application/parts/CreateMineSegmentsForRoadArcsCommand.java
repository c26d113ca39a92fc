/*
 * Compound undoable command that, for each given mine arc, adds a new mine segment to the scenario
 * and then links that arc to the segment. The constructor appends two sub-commands per arc: an add
 * of the segment and an EMF add into the segment's mine-arcs feature. The pairs follow the list
 * order, and an empty list yields no sub-commands. execute, redo and undo each switch the shared
 * redraw restriction on around the superclass call and off after it.
 */
package com.quanotec.minetwin.application.parts;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.UniqNamesManager;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.List;

import org.eclipse.emf.common.command.CompoundCommand;

public class CreateMineSegmentsForRoadArcsCommand extends CompoundCommand {

    private RedrawRestrictionManager redrawRestrictionManager;

    public CreateMineSegmentsForRoadArcsCommand(RedrawRestrictionManager redrawRestrictionManager, Scenario scenario, List<MineArc> mineArcs, MineArea mineArea) {
        this.redrawRestrictionManager = redrawRestrictionManager;
        for (MineArc arc : mineArcs) {
            // The supplier builds the segment. Its identifier starts from the arc identifier plus
            // "-MS" (for arc "A12", the base is "A12-MS"), which UniqNamesManager makes unique
            // within the scenario. The segment is then assigned to the given mine area.
            AddCommand<MineSegment> addComamnd = new AddCommand<>(scenario, () -> {
                MineSegment mineSegment = DatamodelFactory.eINSTANCE.createMineSegment();
                String id = UniqNamesManager.getInstance().generateUniqName(scenario, mineSegment, arc.getIdentifier() + "-MS");
                mineSegment.setIdentifier(id);
                mineSegment.setMineArea(mineArea);
                return mineSegment;
            });
            append(addComamnd);
            // This is appended after the add command it takes the segment from, so on execute the
            // segment exists before the arc is added to its mine-arcs list.
            append(org.eclipse.emf.edit.command.AddCommand.create(CommandsManager.getEditingDomain(), addComamnd.getObject(), DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS, arc));
        }
    }

    public void execute() {
        // Redraw stays restricted while all sub-commands run and is released once, after they
        // finish.
        redrawRestrictionManager.setRedrawRestricted(true);
        super.execute();
        redrawRestrictionManager.setRedrawRestricted(false);
    }

    public void redo() {
        redrawRestrictionManager.setRedrawRestricted(true);
        super.redo();
        redrawRestrictionManager.setRedrawRestricted(false);
    }

    public void undo() {
        redrawRestrictionManager.setRedrawRestricted(true);
        super.undo();
        redrawRestrictionManager.setRedrawRestricted(false);
    }

}
