/*
 * Builds the general property tab for a mobile feeder. It has an included flag, volume and
 * performance fields that reject negatives but accept zero, and two reference pickers that link
 * the feeder to an input mine node and an output mine position. Each editor is declared through a
 * fluent builder and bound to one EMF feature by create(), and the call order sets the order on
 * the page. The two injected services supply the picker candidate lists and the relocate handler.
 * The output picker can also request a new position over the event broker, and the callback adds
 * and links that position as one compound command.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.newproperty.PagesUtil;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.parts.EditorPart;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.application.utils.UndergroundUtils;
import com.quanotec.minetwin.underground.datamodel.underground.MobileFeeder;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import java.util.function.Function;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.SetCommand;

public class MobileFeederPage extends EmfPage<MobileFeeder> {
	
	/**
	 * Supplies the observable candidate lists for both autocomplete pickers: mine nodes for the
	 * input and mine positions for the output.
	 */
	@PageServiceInject private DataBindings dataBindings;
	/**
	 * Only used to obtain the relocate handler for the input mine node button.
	 */
	@PageServiceInject private PagesUtil pagesUtil;
	
	public MobileFeederPage() {
		super(MobileFeeder.class);
	}
	
	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<MobileFeeder> pageConfiguration) {
		// The displayed type name is a constant message, so the feeder instance passed in is
		// ignored.
		pageConfiguration.objectTypeName(feeder -> UndergroundMessages.messages().OBJECT_MOBILE_FEEDER);
	}
	
	@Override
	protected void createContentsInternal() {
		emfBooleanEditor()
			.feature(UndergroundPackage.Literals.MOBILE_FEEDER__INCLUDED)
			.label(MineTwinMessages.messages().EQUIPMENT_UNIT__INCLUDED)
			.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_UNIT__INCLUDED)
			.create();
		// Volume and performance share the same zero-allowing validation and a variation study
		// button, so a value of 0 passes and a negative one is refused.
		emfDoubleEditor()
			.feature(UndergroundPackage.Literals.MOBILE_FEEDER__VOLUME)
			.label(UndergroundMessages.messages().MOBILE_FEEDER_VOLUME)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_MOBILE_FEEDER_VOLUME)
			.addButton(new VariationStudyButton())
			.create();
		emfDoubleEditor()
			.feature(UndergroundPackage.Literals.MOBILE_FEEDER__PERFORMANCE)
			.label(UndergroundMessages.messages().MOBILE_FEEDER__PERFORMANCE)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_MOBILE_FEEDER__PERFORMANCE)
			.addButton(new VariationStudyButton())
			.create();
		// Separates the numeric settings from the two reference pickers below.
		this.separator();
		emfAutoCompleteEditor(MineNode.class)
			.feature(UndergroundPackage.Literals.MOBILE_FEEDER__INPUT_MINE_NODE)
			.label(UndergroundMessages.messages().MOBILE_FEEDER_INPUT_MINE_NODE)
			.elements(dataBindings.mineNodesObservable)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_MOBILE_FEEDER_INPUT_MINE_NODE)
			.addButton(Buttons.showProperty())
			.addButton(Buttons.selectEmfElementFromGef().filter((Object t) -> {
					// Graph selection filter: anything that is not a MineNode is rejected, and a
					// node passes only when its type is unset or ROAD, so a node typed with any
					// other ArcType value cannot be picked.
					if (t instanceof MineNode) {
						MineNode node = (MineNode) t;
						return node.getMineNodeType() == null || node.getMineNodeType() == ArcType.ROAD;
					}
					return false;
				})
			)
			.addButton(
				Buttons.simpleButton()
					.icon(PlatformImages.getImage("icons/relocate.png", this))
					.tooltip(MineTwinMessages.messages().BUTTON_RELOCATE)
					.action((e, v) -> pagesUtil.getRelocateHandler(observable, UndergroundPackage.Literals.MOBILE_FEEDER__INPUT_MINE_NODE).accept(e))
			)
			.addButton(Buttons.highlight())
			.create();
		emfAutoCompleteEditor(MinePosition.class)
			.feature(UndergroundPackage.Literals.MOBILE_FEEDER__OUTPUT_MINE_POSITION)
			.label(UndergroundMessages.messages().MOBILE_FEEDER_OUTPUT_MINE_POSITION)
			.elements(dataBindings.minePositions)
			.format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
			.tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_MOBILE_FEEDER_OUTPUT_MINE_POSITION)
			.addButton(Buttons.showProperty())
			.addButton(Buttons.selectEmfElementFromGef().filter((Object t) -> t instanceof MinePosition))
			.selectFromTableButton(builder -> {
				// The table offers four 100-wide columns: identifier, mine node, mine arc and arc
				// offset, with node and arc rendered by their identifiers.
				builder.column(IdentifiedObject::getIdentifier).width(100).name(UndergroundMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER);
				builder.column(MinePosition::getMineNode).width(100).name(UndergroundMessages.messages().MINE_POSITION__MINE_NODE).format(IdentifiedObject::getIdentifier);
				builder.column(MinePosition::getMineArc).width(100).name(UndergroundMessages.messages().MINE_POSITION__MINE_ARC).format(IdentifiedObject::getIdentifier);
				builder.column(MinePosition::getMineArcOffset).width(100).name(UndergroundMessages.messages().MINE_POSITION__MINE_ARC_OFFSET);
			})
			.addButton(
				Buttons.simpleButton()
					.icon(PlatformImages.getImage("icons/add.png", this))
					.action((e, v) -> {
						// The creator callback receives the AddCommand that creates the position
						// and is run by whichever handler receives the CREATE_MINE_POSITION event.
						Function<AddCommand<MinePosition>, EObject> creator = command -> {
							// Grouping the add and the set means a single undo removes both the
							// new position and the feeder's link to it.
							CompoundCommand compoundCommand = new CompoundCommand();
							// The add is appended before the set so that, on execution, the
							// position exists before the feeder is pointed at command.getObject().
							compoundCommand.append(command);
							compoundCommand.append(SetCommand.create(
								CommandsManager.getEditingDomain(),
								observable.getValue(),
								UndergroundPackage.Literals.MOBILE_FEEDER__OUTPUT_MINE_POSITION,
								command.getObject()));
							// Running through the editing domain's command stack is what makes the
							// change undoable.
							CommandsManager.getEditingDomain().getCommandStack().execute(compoundCommand);
							// Returns the feeder being edited, not the newly created position.
							return (EObject) observable.getValue();
						};
						// The same conveyor filter from UndergroundUtils is passed for both filter
						// arguments of the creation context.
						eventBroker.send("CREATE_MINE_POSITION", new EditorPart.MinePositionCreationContext(creator, UndergroundUtils.conveyorFilterForMinePositionCreation, UndergroundUtils.conveyorFilterForMinePositionCreation));
					})
			)
			.create();
	}
}
