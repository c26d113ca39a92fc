/*
 * Handles clicks that create underground objects. Ore passes and mobile feeders are built here
 * through CommandFactory and start with every ore type of the scenario allowed. All other clicks
 * and creation types go to the inherited handler. Two hooks supply stope as the mining front name
 * and EClass.
 */
package com.quanotec.minetwin.underground.application.graphicaleditor.handlers;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.minetwin.application.graphicaleditor.handlers.AbstractCreateObjectClickHandler;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import javafx.scene.Node;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

public class CreateObjectClickHandler extends AbstractCreateObjectClickHandler {

	@Override
	public EObject executeCreateObject(ActionModel actionModel, ContentPartFactory contentPartFactory, EClass eClass,
			IVisualPart<? extends Node> rootPart, IVisualPart<? extends Node> clickedPart,
			EObject container, double x, double y) {
		// The cast runs before any branch, so a container that is not a Scenario throws
		// ClassCastException even for requests that would be delegated.
		Scenario scenario = (Scenario) container;
		// The branch is chosen from the action model's creation EClass, not from the eClass
		// parameter. A request that is not OBJECT_CREATION, or any other EClass, reaches the super
		// call below.
		if (actionModel.getType() == ActionModel.Type.OBJECT_CREATION) {
			if (actionModel.getCreationEClass() == UndergroundPackage.Literals.ORE_PASS) {
				AddCommand<? extends EObject> addCommand = CommandFactory.create(
						scenario,
						UndergroundMessages.messages().OBJECT_ORE_PASS,
						x,
						y,
						() -> {
							// The new object's allowed ore types start as all the scenario's ore
							// types at creation time. For example, a scenario with ore types A and
							// B yields an ore pass allowing A and B, and later scenario changes
							// are not reflected.
							OrePass orePass = UndergroundFactory.eINSTANCE.createOrePass();
							orePass.getAllowedOreTypes().addAll(scenario.getOreTypes());
							return orePass;
						}
				);
				// The command is executed before getObject is read, so the object returned is the
				// one this command produced.
				addCommand.executeInStack();
				return addCommand.getObject();
			} else if (actionModel.getCreationEClass() == UndergroundPackage.Literals.MOBILE_FEEDER) {
				AddCommand<? extends EObject> addCommand = CommandFactory.create(
						scenario,
						UndergroundMessages.messages().OBJECT_MOBILE_FEEDER,
						x,
						y,
						() -> {
							// This uses the same allowed-ore-type setup as the ore pass branch.
							MobileFeeder mobileFeeder = UndergroundFactory.eINSTANCE.createMobileFeeder();
							mobileFeeder.getAllowedOreTypes().addAll(scenario.getOreTypes());
							return mobileFeeder;
						}
				);
				addCommand.executeInStack();
				return addCommand.getObject();
			}
		}
		// Also reached when neither special EClass matched, which includes creation of any other
		// underground type such as skip hoists.
		return super.executeCreateObject(actionModel, contentPartFactory, eClass, rootPart, clickedPart, container, x, y);
	}

	@Override
	protected String getMiningFrontDefaultName() {
		// Uses the same localized name as the editor's mining front palette entry.
		return UndergroundMessages.messages().OBJECT_STOPE;
	}

	@Override
	protected EClass getMiningFrontEClass() {
		return UndergroundPackage.Literals.STOPE;
	}

}
