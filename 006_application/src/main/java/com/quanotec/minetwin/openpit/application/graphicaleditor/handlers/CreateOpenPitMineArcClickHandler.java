/*
 * Creates mine arcs in the open-pit editor and gives each new arc an automatic unique name.
 * createArcCommand lets the inherited handler build the add command and then attaches the naming
 * step to that command.
 */
package com.quanotec.minetwin.openpit.application.graphicaleditor.handlers;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.minetwin.application.graphicaleditor.handlers.CreateMineArcClickHandler;
import com.quanotec.minetwin.application.utils.UniqNamesManager;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.SetCommand;

public class CreateOpenPitMineArcClickHandler extends CreateMineArcClickHandler {

    @Override
    public AddCommand<? extends EObject> createArcCommand(ContentPartFactory contentPartFactory, EClass createObjectPaletteType,
                                                          EObject container, EObject source, EObject target) {
        var command = super.createArcCommand(contentPartFactory, createObjectPaletteType, container, source, target);

        // The container must be a Scenario and the new arc an IdentifiedObject. The name is made
        // unique within that scenario, using the localized mine arc text as its pattern.
        String uniqName = UniqNamesManager.getInstance().generateUniqName((Scenario) container, ((IdentifiedObject) command.getObject()),
                OpenPitMessages.messages().OBJECT_MINE_ARC);
        // Appending the SetCommand to the add command puts the identifier inside the same command.
        // The name is therefore set when that command executes, not now.
        command.append(
                SetCommand.create(CommandsManager.getEditingDomain(), command.getObject(),
                        DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER, uniqName));
        return command;
    }

}
