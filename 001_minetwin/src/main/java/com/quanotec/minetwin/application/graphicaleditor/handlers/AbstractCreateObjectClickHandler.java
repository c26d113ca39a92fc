/*
 * Handles primary-button clicks on a scenario canvas and builds the objects selected in the
 * ActionModel as undoable EMF commands. click() first checks whether layout polyline drawing or
 * polyline mine arc creation should take the click, and otherwise leaves it to the inherited
 * handler. executeCreateObject, the inherited creation hook, picks a builder by creation EClass.
 * Text labels and layout polylines go into the layer that LayoutLayerUtils resolves, or into a new
 * visible, editable layer when none resolves. Mine positions attach to a clicked node or arc, and
 * mining fronts and segments to a clicked arc; subclasses supply the mining front EClass and its
 * default name.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.geometry.Point;
import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.graphicaleditor.handlers.CreateObjectClickHandler;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.parts.AbstractContainerPart;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineArcPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineNodePart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MinePositionPart;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.application.utils.LayoutPolylineDefaults;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.RechargingBay;
import com.quanotec.minetwin.datamodel.RechargingStation;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Pair;

import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Obtains LayoutLayer and runs object creation
 *
 */
public abstract class AbstractCreateObjectClickHandler extends CreateObjectClickHandler {

	/**
	 * Horizontal distance in logical units between the two bendpoints of a new layout polyline: a
	 * click at (100, 40) gives bendpoints (100, 40) and (150, 40).
	 */
	private static final double DEFAULT_INITIAL_POLYLINE_LENGTH = 50.0;

	/**
	 * One instance is handed to PolylineMineArcDrawingSupport on every polyline arc click, so
	 * whatever state it keeps lasts across clicks of this handler.
	 */
	private final CreateMineArcClickHandler polylineMineArcClickHandler = new CreateMineArcClickHandler();

	@Override
	public void click(MouseEvent e) {
		// Any other button, or a host without a root, does nothing here and never reaches
		// super.click.
		if (e.isPrimaryButtonDown() && getHost().getRoot() != null ) {
			InfiniteCanvasViewer viewer = getContentViewer();
			// A restricted viewer ignores the click before any drawing or creation happens.
			if (viewer.isEditingRestricted()) {
				return;
			}

			ActionModel actionModel = viewer.getAdapter(ActionModel.class);
			if (viewer.getRootPart() == null) {
				return;
			}
			ObservableList<IVisualPart<? extends Node>> rootChildren = viewer.getRootPart().getChildrenUnmodifiable();
			if (rootChildren.isEmpty()) {
				return;
			}
			// The first root child is taken as the container part; if it is not one, its root is
			// tried instead.
			IVisualPart<? extends Node> topPart = rootChildren.get(0);
			if(!(topPart instanceof AbstractContainerPart)) {
				topPart = topPart.getRoot();
			}
			// Drawing modes are checked only when the container shows a Scenario; any other
			// content falls through to super.click.
			if (topPart instanceof AbstractContainerPart<?> containerPart
					&& containerPart.getContent() instanceof Scenario) {
				// Layout polyline drawing is checked before polyline arc creation. Each one skips
				// clicks that are already consumed or that land on a mine node, and consumes the
				// clicks it handles. Each returns even for a skipped click, so super.click never
				// runs while a drawing mode is active.
				if (LayoutPolylineDrawingSupport.isDrawingMode(actionModel)) {
					if (!e.isConsumed() && ! PolylineMineArcDrawingSupport.isClickOnMineNode(viewer, e)) {
						// Screen coordinates are turned into the container's logical coordinates
						// before the click is recorded.
						Point2D logicalPoint = LayoutPolylineDrawingSupport.getLogicalClickPoint(e, containerPart);
						LayoutPolylineDrawingSupport.handleCanvasClick(e, actionModel, viewer, containerPart,
								logicalPoint.getX(), logicalPoint.getY());
						e.consume();
					}
					return;
				}
				if (PolylineMineArcDrawingSupport.isPolylineArcCreation(actionModel)) {
					if (!e.isConsumed() && ! PolylineMineArcDrawingSupport.isClickOnMineNode(viewer, e)) {
						Point2D logicalPoint = PolylineMineArcDrawingSupport.getLogicalClickPoint(e, containerPart);
						PolylineMineArcDrawingSupport.handleCanvasClick(polylineMineArcClickHandler, e, actionModel,
								viewer, containerPart, logicalPoint.getX(), logicalPoint.getY());
						e.consume();
					}
					return;
				}
			}
			super.click(e);
		}
	}

	/**
	 * Returns the created object, or null when the action is not OBJECT_CREATION or a builder
	 * creates nothing. Classes are matched by identity against the package literals, and unmatched
	 * classes go to super. The polyline, label, station and bay cases cast container to Scenario,
	 * so they need a Scenario container.
	 */
	@Override
	public EObject executeCreateObject(ActionModel actionModel, ContentPartFactory contentPartFactory, EClass eClass,
									   IVisualPart<? extends Node> rootPart, IVisualPart<? extends Node> clickedPart, EObject container, double x, double y) {
		if (actionModel.getType() == ActionModel.Type.OBJECT_CREATION) {
			if(actionModel.getCreationEClass() == DatamodelPackage.Literals.LAYOUT_POLYLINE) {
				// In drawing mode, LayoutPolylineDrawingSupport builds polylines click by click,
				// so no object is created here.
				if(LayoutPolylineDrawingSupport.isDrawingMode(actionModel)) {
					return null;
				}
				return createLayoutPolyline((Scenario) container, x,y);
			} else if(actionModel.getCreationEClass() == DatamodelPackage.Literals.TEXT_LABEL) {
				return createTextLabel((Scenario) container, x, y);
			} else if(actionModel.getCreationEClass() == getMiningFrontEClass() ||
				actionModel.getCreationEClass() == DatamodelPackage.Literals.MINE_SEGMENT) {
				// Mining fronts and mine segments share createMineSegment. Its compound command
				// runs as one undoable step. For a mining front, the object returned is the mine
				// segment it was attached to, not the front itself.
				EClass miningFrontEClass = getMiningFrontEClass();
				var commandAndObject = createMineSegment(miningFrontEClass, actionModel, clickedPart);
				if(commandAndObject != null) {
					CommandsManager.getEditingDomain().getCommandStack().execute(commandAndObject.first());
					return commandAndObject.second();
				} else {
					return null;
				}
			} else if(actionModel.getCreationEClass() == DatamodelPackage.Literals.MINE_POSITION) {
				return createMinePosition(actionModel, contentPartFactory, clickedPart, x, y);
			} else if(actionModel.getCreationEClass() == DatamodelPackage.Literals.RECHARGING_STATION) {
				Scenario scenario = (Scenario) container;
				// A new recharging station starts with the scenario's fixed batteries as its
				// allowed batteries.
				AddCommand<? extends EObject> addCommand = CommandFactory.create(scenario, MineTwinMessages.messages().OBJECT_RECHARGING_STATION, x, y,
					() -> {
						RechargingStation rechargingStation = DatamodelFactory.eINSTANCE.createRechargingStation();
						rechargingStation.getAllowedBatteries().addAll(scenario.getFixedBatteries());
						return rechargingStation;
					});
				addCommand.executeInStack();
				return addCommand.getObject();
			} else if(actionModel.getCreationEClass() == DatamodelPackage.Literals.RECHARGING_BAY) {
				Scenario scenario = (Scenario) container;
				// A new recharging bay starts with the scenario's swappable batteries as its
				// allowed batteries.
				AddCommand<? extends EObject> addCommand = CommandFactory.create(scenario, MineTwinMessages.messages().OBJECT_RECHARGING_BAY, x, y,
					() -> {
						RechargingBay rechargingBay = DatamodelFactory.eINSTANCE.createRechargingBay();
						rechargingBay.getAllowedBatteries().addAll(scenario.getSwappableBatteries());
						return rechargingBay;
					});
				addCommand.executeInStack();
				return addCommand.getObject();
			} else {
				return super.executeCreateObject(actionModel, contentPartFactory, eClass, rootPart, clickedPart, container, x,y);
			}
		}
		return null;
	}

	/**
	 * With no current layer, the label is built inside a new layer by a single command, so one
	 * undo removes both; the label returned is the first text label of that new layer, which is
	 * the one just made. Otherwise the label is added to the resolved layer. Either way it gets
	 * the scenario, the click position and the default text.
	 */
	protected EObject createTextLabel(Scenario scenario, double x, double y) {
		LayoutLayer layer = LayoutLayerUtils.resolveCurrentLayoutLayer(scenario);
		if(layer == null) {
			AddCommand<LayoutLayer> addLayerCmd = CommandFactory.create(MineTwinMessages.messages().OBJECT_LAYOUT_LAYER, scenario, () -> {
				final var ll = DatamodelFactory.eINSTANCE.createLayoutLayer();
				ll.setVisible(true);
				ll.setEditable(true);

				final var tl = DatamodelFactory.eINSTANCE.createTextLabel();
				tl.setScenario(scenario);
				tl.setX(x); tl.setY(y);
				tl.setText(MineTwinMessages.messages().TEXT_LABEL__TEXT);

				ll.getTextLabels().add(tl);

				return ll;
			});

			CommandsManager.getEditingDomain().getCommandStack().execute(addLayerCmd);
			return addLayerCmd.getObject().getTextLabels().getFirst();
		} else {
			AddCommand<TextLabel> addLabelCmd = CommandFactory.create(layer, () -> {
				final var tl = DatamodelFactory.eINSTANCE.createTextLabel();
				tl.setScenario(scenario);
				tl.setX(x); tl.setY(y);
				tl.setText(MineTwinMessages.messages().TEXT_LABEL__TEXT);
				return tl;
			});
			addLabelCmd.executeInStack();
			return addLabelCmd.getObject();
		}
	}

	/**
	 * Works like createTextLabel. The polyline gets LayoutPolylineDefaults and two bendpoints
	 * spaced DEFAULT_INITIAL_POLYLINE_LENGTH apart on the click's y. It is placed either in a new
	 * layer made by the same command or in the resolved layer.
	 */
	protected EObject createLayoutPolyline(Scenario scenario, double x, double y) {
		LayoutLayer layer = LayoutLayerUtils.resolveCurrentLayoutLayer(scenario);
		if(layer == null) {
			AddCommand<LayoutLayer> addLayerCmd = CommandFactory.create(MineTwinMessages.messages().OBJECT_LAYOUT_LAYER, scenario, () -> {
				final var ll = DatamodelFactory.eINSTANCE.createLayoutLayer();
				ll.setVisible(true);
				ll.setEditable(true);

				final var lp = DatamodelFactory.eINSTANCE.createLayoutPolyline();
				LayoutPolylineDefaults.applyToNew(lp);
				final var bp1 = DatamodelFactory.eINSTANCE.createBendpoint();
				bp1.setX(x);
				bp1.setY(y);
				final var bp2 = DatamodelFactory.eINSTANCE.createBendpoint();
				bp2.setX(x+DEFAULT_INITIAL_POLYLINE_LENGTH);
				bp2.setY(y);
				lp.getBendpoints().add(bp1);
				lp.getBendpoints().add(bp2);

				ll.getLayoutPolylines().add(lp);

				return ll;
			});

			CommandsManager.getEditingDomain().getCommandStack().execute(addLayerCmd);
			return addLayerCmd.getObject().getLayoutPolylines().getFirst();
		} else {
			AddCommand<LayoutPolyline> addPolylineCmd = CommandFactory.create(layer, MineTwinMessages.messages().OBJECT_LAYOUT_POLYLINE,
				() -> {
					final var lp = DatamodelFactory.eINSTANCE.createLayoutPolyline();
					LayoutPolylineDefaults.applyToNew(lp);
					final var bp1 = DatamodelFactory.eINSTANCE.createBendpoint();
					bp1.setX(x);
					bp1.setY(y);
					final var bp2 = DatamodelFactory.eINSTANCE.createBendpoint();
					bp2.setX(x+DEFAULT_INITIAL_POLYLINE_LENGTH);
					bp2.setY(y);
					lp.getBendpoints().add(bp1);
					lp.getBendpoints().add(bp2);
					return lp;
				});
			addPolylineCmd.executeInStack();
			return addPolylineCmd.getObject();
		}
	}

	/**
	 * A clicked MineNodePart attaches the position to that node. A clicked MineArcPart attaches it
	 * to the arc at an offset along it. Any other part, or one rejected by the availability hooks,
	 * returns null. When the creation context is a Function, it receives the unexecuted AddCommand
	 * and its result is returned, so it decides how the command runs. Otherwise the command runs
	 * on the stack here.
	 */
	protected EObject createMinePosition(ActionModel actionModel, ContentPartFactory contentPartFactory,
										 IVisualPart<? extends Node> clickedPart,  double x, double y) {
		Function<AddCommand<MinePosition>, EObject> creater = null;
		if(actionModel.getCreationContext() instanceof Function) {
			creater = (Function<AddCommand<MinePosition>, EObject>) actionModel.getCreationContext();
		}

		AddCommand<MinePosition> addCom = null;
		if (clickedPart instanceof MineNodePart mineNodePart && availableNodeForCreateMinePosition(mineNodePart.getContent())) {
			addCom = CommandFactory.create(mineNodePart.getContent().getScenario(), MineTwinMessages.messages().OBJECT_MINE_POSITION, () -> {
				MinePosition minePosition = DatamodelFactory.eINSTANCE.createMinePosition();
				minePosition.setMineNode(mineNodePart.getContent());
				return minePosition;
			});
		} else if (clickedPart instanceof MineArcPart mineArcPart && availableArcForCreateMinePosition(mineArcPart.getContent())) {
			addCom = CommandFactory.create(mineArcPart.getContent().getScenario(), MineTwinMessages.messages().OBJECT_MINE_POSITION, () -> {
				MinePosition minePosition = DatamodelFactory.eINSTANCE.createMinePosition();
				minePosition.setMineArc(mineArcPart.getContent());
					// A dummy MinePositionPart for the new position supplies the arc's polyline.
					// The offset is taken from the polyline point closest to (x, -y), with the
					// click's y negated before the lookup.
					MinePositionPart part1 = (MinePositionPart) contentPartFactory.getDummyPart(minePosition);
				minePosition.setMineArcOffset(part1.getPolyline(mineArcPart.getContent()).getClosestPointAbsOffset(new Point(x, -y)));
				return minePosition;
			});
		}
		if(addCom != null) {
			if (creater != null) {
				return creater.apply(addCom);
			} else {
				addCom.executeInStack();
				return addCom.getObject();
			}
		}
		return null;
	}


	/**
	 * Extension points that let subclasses refuse an arc or node; here every arc and every node is
	 * accepted.
	 */
	protected boolean availableArcForCreateMinePosition(MineArc mineArc) {
		return true;
	}

	protected boolean availableNodeForCreateMinePosition(MineNode mineNode) {
		return true;
	}

	/**
	 * Works only when the clicked part is a MineArcPart, and returns null otherwise or when the
	 * creation class matches neither case. For a mining front, it reuses the arc's first segment
	 * that has no mining front, or builds a new segment linked to the arc. It then adds a front
	 * pointing at that segment. For a mine segment, it always builds a new segment linked to the
	 * arc. Nothing runs here; the caller executes the returned compound command.
	 */
	protected Pair<CompoundCommand, EObject> createMineSegment(EClass miningFrontEClass, ActionModel actionModel, IVisualPart<? extends Node> clickedPart) {
		if(actionModel.getCreationEClass() == miningFrontEClass && clickedPart instanceof MineArcPart) {
			CompoundCommand cc = new CompoundCommand();

			MineArcPart mineArcPart = (MineArcPart)clickedPart;
			MineArc mineArc = mineArcPart.getContent();
			MineSegment suitableMineSegment = mineArc.getMineSegments().stream()
				.filter(ms -> ms.getMiningFront() == null)
				.findFirst()
				.orElse(null);
			if(suitableMineSegment == null) {
				// The new segment is read through getObject before the compound command runs, so
				// the AddCommand already holds it and the later add and set commands can refer to
				// it.
				AddCommand<MineSegment> mscAddCommand = CommandFactory.create(mineArc.getScenario(), MineTwinMessages.messages().OBJECT_MINE_SEGMENT, DatamodelFactory.eINSTANCE::createMineSegment);

				cc.append(mscAddCommand);
				cc.append(new org.eclipse.emf.edit.command.AddCommand(CommandsManager.getEditingDomain(), mscAddCommand.getObject(), DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS, mineArc));
				// The segment joins the scenario's first mine area only when the scenario has one;
				// otherwise it gets no area.
				if(!mineArc.getScenario().getMineAreas().isEmpty()) {
					cc.append(new org.eclipse.emf.edit.command.SetCommand(CommandsManager.getEditingDomain(), mscAddCommand.getObject(),
						DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA, mineArc.getScenario().getMineAreas().get(0)));
				}
				suitableMineSegment = mscAddCommand.getObject();
			}
			AddCommand<MiningFront> mscAddMiningfFrontCommand = null;
			if(actionModel.getCreationEClass() == miningFrontEClass) {
				// The front is created through the factory of the EClass's own package and cast to
				// MiningFront, so the subclass EClass must describe a MiningFront type.
				mscAddMiningfFrontCommand = CommandFactory.create(mineArc.getScenario(), getMiningFrontDefaultName(), () -> {
					return (MiningFront) miningFrontEClass.getEPackage().getEFactoryInstance().create(miningFrontEClass);
				});
				if(!mineArc.getScenario().getOreTypes().isEmpty()) {
					// The new front takes the scenario's first ore type, set straight on the
					// object before the command runs; with no ore types it gets none.
					mscAddMiningfFrontCommand.getObject().setOreType(mineArc.getScenario().getOreTypes().getFirst());
				}
				cc.append(mscAddMiningfFrontCommand);
				cc.append(new org.eclipse.emf.edit.command.SetCommand(CommandsManager.getEditingDomain(), mscAddMiningfFrontCommand.getObject(),
					DatamodelPackage.Literals.MINING_FRONT__MINE_SEGMENT, suitableMineSegment));
			}

			if(mscAddMiningfFrontCommand != null) {
				return new Pair<>(cc, suitableMineSegment);
			}
		} else if(actionModel.getCreationEClass() == DatamodelPackage.Literals.MINE_SEGMENT && clickedPart instanceof MineArcPart) {
			MineArcPart mineArcPart = (MineArcPart)clickedPart;
			MineArc mineArc = mineArcPart.getContent();
			AddCommand<MineSegment> mscAddCommand = CommandFactory.create(mineArc.getScenario(), MineTwinMessages.messages().OBJECT_MINE_SEGMENT, DatamodelFactory.eINSTANCE::createMineSegment);

			CompoundCommand cc = new CompoundCommand();
			cc.append(mscAddCommand);
			cc.append(new org.eclipse.emf.edit.command.AddCommand(CommandsManager.getEditingDomain(), mscAddCommand.getObject(), DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS, mineArc));
			if(!mineArc.getScenario().getMineAreas().isEmpty()) {
				cc.append(new org.eclipse.emf.edit.command.SetCommand(CommandsManager.getEditingDomain(), mscAddCommand.getObject(),
					DatamodelPackage.Literals.MINE_SEGMENT__MINE_AREA, mineArc.getScenario().getMineAreas().get(0)));
			}

			return new Pair<>(cc, mscAddCommand.getObject());
		}
		return null;
	}

	/**
	 * Used both to match the creation class in executeCreateObject and to instantiate new mining
	 * fronts.
	 */
	protected abstract EClass getMiningFrontEClass();

	/**
	 * Name given to CommandFactory for each new mining front.
	 */
	protected abstract String getMiningFrontDefaultName();

}
