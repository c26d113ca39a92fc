/*
 * Handles a canvas click that creates an object and adds open-pit behaviour to the shared creation
 * handler. Dump areas are built here as an add command placed at the click point, and every other
 * creation is passed to the superclass. getMiningFrontEClass and getMiningFrontDefaultName give
 * blocks as the mining-front type and their default name. createMineSegment takes the command
 * built by the superclass and, for a new segment on a mine arc, appends an automatic unique name.
 */
package com.quanotec.minetwin.openpit.application.graphicaleditor.handlers;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.minetwin.application.graphicaleditor.handlers.AbstractCreateObjectClickHandler;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineArcPart;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.UniqNamesManager;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.utils.Pair;

import javafx.scene.Node;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

public class CreateObjectClickHandler extends AbstractCreateObjectClickHandler {

    //#region Обработка создаваемых объектов, специфичных для OpenPit

    @Override
    public EObject executeCreateObject(ActionModel actionModel, ContentPartFactory contentPartFactory, EClass createObjectPaletteType,
                                       IVisualPart<? extends Node> rootPart, IVisualPart<? extends Node> hover, EObject container,
                                       double x, double y) {
        // The cast comes before any branch, so every call needs a Scenario container, including
        // calls that are delegated.
        Scenario scenario = (Scenario) container;

        // Only an object-creation action whose creation class is exactly the dump-area EClass
        // takes this branch. Identity comparison works because EMF class literals are single
        // instances.
        if (actionModel.getType() == ActionModel.Type.OBJECT_CREATION && actionModel.getCreationEClass() == OpenpitPackage.Literals.DUMP_AREA) {
            AddCommand<? extends EObject> addCommand = CommandFactory.create(scenario, OpenPitMessages.messages().OBJECT_DUMP_AREA, x, y, () -> {
                DumpArea dumpArea = OpenpitFactory.eINSTANCE.createDumpArea();
                // A new dump area starts with every ore type the scenario has at this moment
                // listed as allowed.
                dumpArea.getAllowedOreTypes().addAll(scenario.getOreTypes());
                return dumpArea;
            });

            // The command is run before getObject is read, and that object is what the caller gets
            // back.
            addCommand.executeInStack();
            return addCommand.getObject();
        }

        // Every other action falls back to the shared handler, including the creation of other
        // kinds of object.
        return super.executeCreateObject(actionModel, contentPartFactory, createObjectPaletteType, rootPart, hover, container, x, y);
    }

    /**
     * Blocks are the mining-front type in open-pit scenarios.
     */
    protected EClass getMiningFrontEClass() {
        return OpenpitPackage.Literals.BLOCK;
    }

    /**
     * Default name text for new blocks, taken from the open-pit localized messages.
     */
    protected String getMiningFrontDefaultName() {
        return OpenPitMessages.messages().OBJECT_BLOCK;
    }

    //Назначаем сегментам дорог OpenPit автоматические наименования
    @Override
    protected Pair<CompoundCommand, EObject> createMineSegment(EClass createObjectPaletteType, ActionModel actionModel,
                                                               IVisualPart<? extends Node> hover) {
        Pair<CompoundCommand, EObject> commandAndObject = super.createMineSegment(createObjectPaletteType, actionModel, hover);

        // A null pair from the superclass means no segment is created, and the null is passed on
        // unchanged.
        if (commandAndObject == null)
            return null;

        // Naming applies only when the click lands on a mine arc. The arc gives the scenario in
        // which the name must be unique.
        if (hover instanceof MineArcPart) {
            MineArc mineArc = ((MineArcPart) hover).getContent();
            Scenario scenario = mineArc.getScenario();
            
            // A segment that is already in the scenario's list is an existing one and keeps its
            // identifier, so only a new segment is named.
            if (!scenario.getMineSegments().contains(commandAndObject.second())) {
                String uniqName = UniqNamesManager.getInstance().generateUniqName(scenario,
                        ((IdentifiedObject) commandAndObject.second()), OpenPitMessages.messages().OBJECT_MINE_SEGMENT);
                // The rename is appended to the same compound command rather than run now. It
                // therefore executes, and is undone, together with the segment's creation.
                commandAndObject.first().append(
                        SetCommand.create(CommandsManager.getEditingDomain(), commandAndObject.second(),
                                DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER, uniqName));
            }
        }

        return commandAndObject;
    }

    //#endregion

}
