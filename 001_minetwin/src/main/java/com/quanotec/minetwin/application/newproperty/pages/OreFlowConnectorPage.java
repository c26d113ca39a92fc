/*
 * Property page for an ore-flow node that shows and edits the node's inbound and outbound
 * connections. Each direction is shown either as a single-value editor holding the first
 * connection or as a labelled table, depending on whether the rules allow exactly one or more than
 * one connection. Allowed candidates and limits come from an OreFlowConnectionRules object that is
 * built lazily for the current scenario and dropped on every updatePage. A change to either
 * connection list triggers updatePage. All edits go through the editing domain's command stack, so
 * connecting, clearing and relocating can each be undone.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.ToolItems;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.IValidationManagerCreator;
import com.quanotec.minetwin.application.newproperty.PagesUtil;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.IOreFlowConnectionRulesCreator;
import com.quanotec.minetwin.application.validation.ValidationManager;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.Storage;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.OreFlowConnectionRules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;

public class OreFlowConnectorPage extends EmfPage<OreFlowNode> {

	/**
	 * Detail observation follows whichever node `observable` currently holds, so this list
	 * re-targets itself when the edited node changes; the constructor hooks it to updatePage.
	 */
	protected IObservableList<OreFlowNode> inboundOreFlowNode = EMFProperties
			.list(DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES).observeDetail(observable);
	protected IObservableList<OreFlowNode> outboundOreFlowNode = EMFProperties
			.list(DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES).observeDetail(observable);

	@PageServiceInject
	private DataBindings dataBindings;
	@PageServiceInject
	private PagesUtil pagesUtil;

	@PageServiceInject
	private IOreFlowConnectionRulesCreator oreFlowConnectionRulesCreator;

	@PageServiceInject
	private IValidationManagerCreator<ValidationManager> validationManagerCreator;

	/**
	 * Cached rules for the current scenario; null means they must be rebuilt by getRules before
	 * the next use.
	 */
	private OreFlowConnectionRules rules;

	public OreFlowConnectorPage() {
		super(OreFlowNode.class);
		// Any change to either list, including one made by undo or redo, refreshes the page. The
		// refresh also drops the cached rules, so limits and candidate lists are recomputed from
		// the new connections.
		inboundOreFlowNode.addListChangeListener(l -> updatePage());
		outboundOreFlowNode.addListChangeListener(l -> updatePage());
	}

	/**
	 * Callers must go through this method rather than the field, because updatePage nulls the
	 * field; the scenario is read from the data bindings at the moment of rebuilding.
	 */
	private OreFlowConnectionRules getRules() {
		if (rules == null) { // getting the rules for the current scenario
			rules = oreFlowConnectionRulesCreator.create(dataBindings.scenarioObservable.getValue());
		}
		return rules;
	}

	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected String getTab(OreFlowNode node) {
		// Mine nodes get the connectors tab and every other node type gets the general tab.
		if (node instanceof MineNode)
			return MineTwinMessages.messages().TAB_CONNECTORS;
		else
			return MineTwinMessages.messages().TAB_GENERAL;
	}

	protected void configureInternal(IPageConfiguration<OreFlowNode> pageConfiguration) {
		// The page is hidden for mine nodes and otherwise ranked with a constant priority of 100.
		pageConfiguration.visible(node -> !(node instanceof MineNode));
		pageConfiguration.pagePriority(obj -> 100);
	}

	/**
	 * Updates the page and invalidates the rules it uses. The rules are set to
	 * null and recreated on demand in {@link #getRules()}.
	 */
	@Override
	public void updatePage() {
		// The rules are dropped before the refresh, so the next getRules call rebuilds them from
		// the current scenario.
		rules = null;
		super.updatePage();
	}

	protected void createContentsInternal() {

		// Single inbound editor: it displays the first inbound node's identifier, or an empty
		// string when there is none. Its text field is disabled and the handler does nothing, so
		// the value changes only through the buttons. Both pickers pass the picked node's maximum
		// outbound count to addOreFlowNode. The picked node becomes the page node's only inbound
		// entry, and its own outbound list is trimmed when that count is 1. The editor is visible
		// only when this node allows exactly one inbound connection.
		objectEditor(OreFlowNode.class).valueExtractor(o -> {
			if (!o.getInboundOreFlowNodes().isEmpty())
				return o.getInboundOreFlowNodes().getFirst();
			else
				return null;
		}).label(MineTwinMessages.messages().STORAGE__IN_FLOW_CONNECTOR)
				.format((c, o) -> o != null ? o.getIdentifier() : "").handler((c, o) -> {
				})
				.addButton(Buttons.showProperty())
				.addButton(Buttons.<OreFlowNode, OreFlowNode>selectElementFromGef().filter((con, obj) -> getRules().filterAllowedInboundNodes(con, obj))
						.customAction((c, o) -> addOreFlowNode(
								getRules().getMaxOutboundNodesCount(o), 
								DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES, 
								o,
								DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES, 
								c)))
				.addButton(Buttons.<OreFlowNode, OreFlowNode>selectElementFromTable()
						.values(() -> new ArrayList(getRules().getAllowedInboundNodes(observable.getValue())))
						.columns(table -> {
							// Identifier column of the picker table, which lists a fresh copy of
							// the inbound candidates the rules allow for the current node.
							table.column(node -> node.getIdentifier())
									.name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).width(150);
							table.column(node -> getDescriptionNode(node))
									.name(MineTwinMessages.messages().OBJECT)
									.width(250);
						})
						.customAction((c, o) -> addOreFlowNode(
								getRules().getMaxOutboundNodesCount(o), 
								DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES, 
								o,
								DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES, 
								c)))
				.addButton(Buttons.clear().action((e, obj) -> {
					// Clear the in-flow connectors list when the button is clicked
					if (!observable.getValue().getInboundOreFlowNodes().isEmpty()) {
						// One RemoveCommand takes out every inbound entry at once; the emptiness
						// check keeps an empty removal off the command stack.
						CommandsManager.getEditingDomain().getCommandStack()
								.execute(RemoveCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
										DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES,
										observable.getValue().getInboundOreFlowNodes()));
					}
				}))
				.addButton(
						Buttons.simpleButton().icon(PlatformImages.getImage("icons/relocate.png", this))
								.tooltip(MineTwinMessages.messages().BUTTON_RELOCATE).action((e, v) -> {
									// Relocate when the button is clicked
									
									this.relocate(observable.getValue(), 
													DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES);
									
								}))
				.textProperties(TextProperties.newInstance().enable(false))
				.visible(obj -> (getRules().getMaxInboundNodesCount(obj) == 1))
				.labelProperties(LabelProperties.<OreFlowNode>label()
						.tooltip(() -> getInFlowConnectorTooltip(observable.getValue())))
				.create();

		// Single outbound editor, the mirror image of the inbound one. The picked node becomes the
		// only outbound entry, and its own inbound list is trimmed when its maximum inbound count
		// is 1. It is shown only when the node allows exactly one outbound connection.
		objectEditor(OreFlowNode.class).valueExtractor(o -> {
			if (!o.getOutboundOreFlowNodes().isEmpty())
				return o.getOutboundOreFlowNodes().getFirst();
			else
				return null;
		}).label(MineTwinMessages.messages().STORAGE__OUT_FLOW_CONNECTOR)
				.format((c, o) -> o != null ? o.getIdentifier() : "").handler((c, o) -> {
				})
				.addButton(Buttons.showProperty())
				.addButton(Buttons.<OreFlowNode, OreFlowNode>selectElementFromGef()
						.filter((con, obj) -> getRules().filterAllowedOutboundNodes(con, obj))
						.customAction((c, o) -> addOreFlowNode(
								getRules().getMaxInboundNodesCount(o), 
								DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES, 
								o,
								DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES, 
								c)))
				.addButton(Buttons.<OreFlowNode, OreFlowNode>selectElementFromTable()
						.values(() -> new ArrayList(getRules().getAllowedOutboundNodes(observable.getValue())))
						.columns(table -> {
							table.column(node -> node.getIdentifier())
									.name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).width(150);
							table.column(node -> getDescriptionNode(node))
									.name(MineTwinMessages.messages().DESCRIPTION)
									.width(250);
						})
						.customAction((c, o) -> addOreFlowNode(
								getRules().getMaxInboundNodesCount(o), 
								DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES, 
								o,
								DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES, 
								c)))
				.addButton(Buttons.clear().action((e, obj) -> {
					// Clear the out-flow connectors list when the button is clicked
					if (!observable.getValue().getOutboundOreFlowNodes().isEmpty()) {
						// Removes every outbound entry in one undoable step, and only when the
						// list is not already empty.
						CommandsManager.getEditingDomain().getCommandStack()
								.execute(RemoveCommand.create(CommandsManager.getEditingDomain(), observable.getValue(),
										DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES,
										observable.getValue().getOutboundOreFlowNodes()));
					}
				}))
				.addButton(
						Buttons.simpleButton().icon(PlatformImages.getImage("icons/relocate.png", this))
								.tooltip(MineTwinMessages.messages().BUTTON_RELOCATE).action((e, v) -> {
									// Moves this node next to its first outbound node; see
									// relocate for the offset.
									this.relocate(observable.getValue(), 
													DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES);
								}))
				.textProperties(TextProperties.newInstance().enable(false))
				.visible(obj -> getRules().getMaxOutboundNodesCount(obj) == 1)
				.labelProperties(LabelProperties.<OreFlowNode>label()
						.tooltip(() -> getOutFlowConnectorTooltip(observable.getValue())))
				.create();

		// This heading uses the same "more than one" condition as the table below it, while the
		// single editors use "exactly one". The two forms therefore never show together, and
		// neither shows when the limit is 0.
		custom().addLabel(LabelProperties.<OreFlowNode>label()
				.text(MineTwinMessages.messages().STORAGE__IN_FLOW_CONNECTOR).tooltip(() -> getInFlowConnectorTooltip(observable.getValue())))
			.visible(()-> getRules().getMaxInboundNodesCount(observable.getValue()) > 1)
			.createSection();

		// Multi-valued inbound editor bound directly to the inbound feature. The toolbar pickers
		// filter and list candidates through the rules, and the default remove action deletes
		// selected rows.
		emfTableEditor(OreFlowNode.class).elementsFeature(DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES)
				.columns(table -> {
					table.column(node -> node.getIdentifier())
							.name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).width(150);
					// Arrow button column: sends the row's node on the event broker under the
					// PROPERTY_PERSPECTIVE_CHANGED topic.
					table.column(fr -> fr).name("").width(30).format("").buttonOnTop()
							.handler(fr -> eventBroker.send("PROPERTY_PERSPECTIVE_CHANGED", fr))
							.icon(PlatformImages.getImage("icons/arrowRight.png", getClass())).build();
					// Per-row relocate button. It works like relocate(), but it places the page
					// node next to this row's node instead of next to the first entry.
					table.column(fr -> fr).name("").width(30).format("")
							.buttonOnTop().handler(fr -> {
								// Nothing happens unless both the page node and the row node carry
								// coordinates.
								OreFlowNode container = observable.getValue();
								if (container instanceof LocatableObject locatableContainer
										&& fr instanceof LocatableObject locatableValue) {
		
									// A compound command makes the three coordinate changes a
									// single undo step.
									CompoundCommand cc = new CompoundCommand();
									cc.append(SetCommand.create(
							        		   CommandsManager.getEditingDomain(), 
							        		   locatableContainer, 
							        		   DatamodelPackage.Literals.LOCATABLE_OBJECT__X, 
							                   locatableValue.getX()));
									// The Y coordinate is offset by 16.0; a row node at (100, 200,
									// 5) puts the page node at (100, 216, 5).
									cc.append(SetCommand.create(
						        		   CommandsManager.getEditingDomain(), 
						        		   locatableContainer, 
						        		   DatamodelPackage.Literals.LOCATABLE_OBJECT__Y, 
						                   locatableValue.getY() + 16.0));
									cc.append(SetCommand.create(
						        		   CommandsManager.getEditingDomain(), 
						        		   locatableContainer, 
						        		   DatamodelPackage.Literals.LOCATABLE_OBJECT__Z, 
						                   locatableValue.getZ()));
							         
							       	CommandsManager.getEditingDomain().getCommandStack()
							          .execute(cc);
							       	
							       	// After the move, the row node is published under HIGHLIGHT.
							       	eventBroker.send("HIGHLIGHT", locatableValue);
							       	
								}						
							})
							.icon(PlatformImages.getImage("icons/relocate.png", getClass())).build();
				}).height(100).width(400).toolbar()
				.selectElementsFromGefToolItem(ToolItems.selectElementsFromGef()
						.filter((con, obj) -> getRules().filterAllowedInboundNodes((OreFlowNode) con, obj)))
				.selectElementsFromTableToolItem(ToolItems.selectElementsFromTable()
						.allElements(() -> new ArrayList<>(getRules().getAllowedInboundNodes(observable.getValue())))
						.columns(table -> {
							// The toolbar picker table uses the same identifier and description
							// columns as the single-editor picker, over a fresh copy of the
							// allowed inbound nodes.
							table.column(node -> node.getIdentifier())
									.name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).width(150);
							table.column(node -> getDescriptionNode(node))
									.name(MineTwinMessages.messages().DESCRIPTION)
									.width(250);
						}))
				.defaultRemoveElementAction().end().visible(obj -> getRules().getMaxInboundNodesCount(obj) > 1)
				.create();

		// Heading for the outbound table, shown under the same "more than one" rule as that table.
		custom().addLabel(LabelProperties.<OreFlowNode>label()
				.text(MineTwinMessages.messages().STORAGE__OUT_FLOW_CONNECTOR).tooltip(() -> getOutFlowConnectorTooltip(observable.getValue())))
			.visible(()-> getRules().getMaxOutboundNodesCount(observable.getValue()) > 1)
			.createSection();

		// Outbound table editor. Unlike the inbound table, it has no per-row relocate column, only
		// the identifier and the arrow button.
		emfTableEditor(OreFlowNode.class).elementsFeature(DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES)
				.columns(table -> {
					table.column(node -> node.getIdentifier())
							.name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).width(150);
					table.column(fr -> fr).name("").width(30).format("").buttonOnTop()
							.handler(fr -> eventBroker.send("PROPERTY_PERSPECTIVE_CHANGED", fr))
							.icon(PlatformImages.getImage("icons/arrowRight.png", getClass())).build();
				}).height(100).width(400).toolbar()
				.selectElementsFromGefToolItem(ToolItems.selectElementsFromGef()
						.filter((con, obj) -> getRules().filterAllowedOutboundNodes((OreFlowNode) con, obj)))
				.selectElementsFromTableToolItem(ToolItems.selectElementsFromTable()
						.allElements(() -> new ArrayList<>(getRules().getAllowedOutboundNodes(observable.getValue())))
						.columns(table -> {
							table.column(node -> node.getIdentifier())
									.name(MineTwinMessages.messages().IDENTIFIED_OBJECT__IDENTIFIER).width(150);
							table.column(node -> getDescriptionNode(node))
									.name(MineTwinMessages.messages().DESCRIPTION)
									.width(250);
						}))
				.defaultRemoveElementAction().end().visible(obj -> getRules().getMaxOutboundNodesCount(obj) > 1)
				.create();
	}

	/**
	 * Builds the description column text. Mine nodes are described by their node type. For
	 * conveyor-type nodes, the method collects every scenario conveyor with an arc starting or
	 * ending at the node, for example OBJECT_CONVEYOR + "[C1, C2]". A mine node of any other type
	 * yields an empty string. All other node types use the validation manager's object label.
	 */
	private String getDescriptionNode(OreFlowNode node) {
		if (node instanceof MineNode) {
			MineNode n = MineNode.class.cast(node);
			String str = "";
			if (n.getMineNodeType() == ArcType.RAIL)
				str = MineTwinMessages.messages().element_rail_network;
			else if (n.getMineNodeType() == ArcType.ROAD)
				str = MineTwinMessages.messages().OBJECT_MINE_NODE;
			else if (n.getMineNodeType() == ArcType.CONVEYOR) {
				str = "";
				// Collect the identifiers of the conveyors whose arcs touch this node
				for (Conveyor con : n.getScenario().getConveyors()) {
					for (MineArc arc : con.getMineArcs())
						if (arc.getSourceNode() == n || arc.getDestNode() == n) {
							if (str.isEmpty())
								str += con.getIdentifier();
							else
								str += ", " + con.getIdentifier();
							// Stops at the first matching arc, so each conveyor is listed at most
							// once even if several of its arcs touch the node.
							break;
						}
				}
				str = MineTwinMessages.messages().OBJECT_CONVEYOR + "[" + str + "]";
			}
			return str;
		}

		else {
			// A new validation manager is created for each description requested.
			return validationManagerCreator.create().getObjectLabel(node);}
	}

	/**
	 * Places the container next to the first entry of the given list feature, using the same +16.0
	 * Y offset and HIGHLIGHT event as the inbound table's row button.
	 */
	private void relocate(EObject container, EStructuralFeature feature) {
		
        @SuppressWarnings("unchecked")
		List<EObject> objects = (List<EObject>) container.eGet(feature);
		// With no connection there is nothing to move next to, so the method returns without
		// executing a command.
		if (objects.isEmpty()) return;
		EObject value = objects.getFirst();

		// Non-locatable nodes are silently skipped, because only locatable objects have X, Y and Z
		// features to set.
		if (container instanceof LocatableObject
				&& value instanceof LocatableObject) {
			
			LocatableObject locatableContainer = LocatableObject.class.cast(container);
			LocatableObject locatableValue = LocatableObject.class.cast(value);
			
			CompoundCommand cc = new CompoundCommand();
			cc.append(SetCommand.create(
	        		   CommandsManager.getEditingDomain(), 
	        		   locatableContainer, 
	        		   DatamodelPackage.Literals.LOCATABLE_OBJECT__X, 
	                   locatableValue.getX()));
			cc.append(SetCommand.create(
	        		   CommandsManager.getEditingDomain(), 
	        		   locatableContainer, 
	        		   DatamodelPackage.Literals.LOCATABLE_OBJECT__Y, 
	                   locatableValue.getY() + 16.0));
			cc.append(SetCommand.create(
					CommandsManager.getEditingDomain(), 
					locatableContainer, 
					DatamodelPackage.Literals.LOCATABLE_OBJECT__Z, 
					         locatableValue.getZ()));
	         
	       	CommandsManager.getEditingDomain().getCommandStack()
	          .execute(cc);
	       	
	       	eventBroker.send("HIGHLIGHT", locatableValue);
	       	
		}
	}

	// Makes node the only entry of the container's feature; if the node allows a
	// single connection, its own opposite feature is reduced to the container
	private void addOreFlowNode(
			int countAllowedConnections, 
			EStructuralFeature featureForNode,
			OreFlowNode node, 
			EStructuralFeature featureForContainer, 
			OreFlowNode container) 
	{
		// Example: container C has inbound [A, B], and the user picks B, whose maximum outbound
		// count is 1 and whose outbound list is [C, D]. A is removed, B is not added again because
		// it is already present, and D is removed from B. The result is C.inbound = [B] and
		// B.outbound = [C].
		CompoundCommand cc = new CompoundCommand();
		
		@SuppressWarnings("unchecked")
		List<OreFlowNode> objectsInContainer = (List<OreFlowNode>) container.eGet(featureForContainer);
		// The entries are copied so that removing the picked node does not alter the live model
		// list; the copy holds only the entries to discard.
		List<OreFlowNode> nodes = new ArrayList<OreFlowNode>((Collection<OreFlowNode>) objectsInContainer);
		nodes.remove(node);
		if (!nodes.isEmpty())
			cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), 
					container,
					featureForContainer, 
					nodes));
		
		// Adding only when absent avoids a duplicate entry. If the node is already the sole entry,
		// no step is appended here.
		if (!objectsInContainer.contains(node))
			cc.append(AddCommand.create(CommandsManager.getEditingDomain(), 
					   container, 
					   featureForContainer, 
		               node));
		
		// A picked node that may have several connections in the opposite direction keeps all of
		// them; only a limit of exactly 1 forces trimming.
		if (countAllowedConnections == 1) {
			@SuppressWarnings("unchecked")
			List<OreFlowNode> objectsInNode = (List<OreFlowNode>) node.eGet(featureForNode);
			nodes = new ArrayList<OreFlowNode>((Collection<OreFlowNode>) objectsInNode);
			// The container is excluded so the link just made is kept while the node's other links
			// are dropped.
			nodes.remove(container);
			if (!nodes.isEmpty()) 
				cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), 
						node, 
						featureForNode, 
						nodes));
		}

		// The command is executed only when at least one step was appended, so re-picking the
		// current sole connection leaves the undo history untouched.
		if (!cc.isEmpty()) CommandsManager.getEditingDomain().getCommandStack()
			 .execute(cc);
	}

	/**
	 * A null node gets the generic tooltip. Otherwise the pattern switch checks the cases in
	 * order, so an object matching several listed types gets the first matching case's text, and
	 * unlisted types fall back to the generic tooltip.
	 */
	public String getInFlowConnectorTooltip(OreFlowNode node) {
		if (node == null)
			return MineTwinMessages.messages().TOOLTIP_IN_FLOW_CONNECTOR;
		return switch (node) {
		case Storage s -> MineTwinMessages.messages().TOOLTIP_STORAGE_IN_FLOW_CONNECTOR;
		case MineNode mineNode -> MineTwinMessages.messages().TOOLTIP_MINE_NODE_IN_FLOW_CONNECTOR;
		case Crusher c -> MineTwinMessages.messages().TOOLTIP_CRUSHER_IN_FLOW_CONNECTOR;
		case ProcessingPlant p -> MineTwinMessages.messages().TOOLTIP_PROCESSING_PLANT_IN_FLOW_CONNECTOR;
		default -> MineTwinMessages.messages().TOOLTIP_IN_FLOW_CONNECTOR;
		};

	}

	/**
	 * Outbound counterpart of the inbound tooltip, with the same null handling, case order and
	 * generic fallback.
	 */
	public String getOutFlowConnectorTooltip(OreFlowNode node) {
		if (node == null)
			return MineTwinMessages.messages().TOOLTIP_OUT_FLOW_CONNECTOR;
		return switch (node) {
		case Storage s -> MineTwinMessages.messages().TOOLTIP_STORAGE_OUT_FLOW_CONNECTOR;
		case MineNode mineNode -> MineTwinMessages.messages().TOOLTIP_MINE_NODE_OUT_FLOW_CONNECTOR;
		case Crusher c -> MineTwinMessages.messages().TOOLTIP_CRUSHER_OUT_FLOW_CONNECTOR;
		case ProcessingPlant p -> MineTwinMessages.messages().TOOLTIP_PROCESSING_PLANT_OUT_FLOW_CONNECTOR;
		default -> MineTwinMessages.messages().TOOLTIP_OUT_FLOW_CONNECTOR;
		};

	}

}
