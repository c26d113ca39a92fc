package com.quanotec.minetwin.application.utils;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.emf.commands.RemoveCommand;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.MiningFront;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The CommandFactory class provides utility factories for creating various types of commands.
 * It includes methods for creating commands to add, remove, and manipulate EObjects in the data model.
 */
public class CommandFactory {

	/**
	 * One static adapter is attached to every object created or copied here and passed to every
	 * RemoveCommand; ECrossReferenceAdapter tracks inverse references only for objects it is
	 * attached to.
	 */
	public static ECrossReferenceAdapter crossReferenceAdapter = new ECrossReferenceAdapter();

	public static <T extends EObject> AddCommand<T> create(EObject container, Supplier<T> creator) {
		AddCommand<T> addCommand = new AddCommand<>(container, creator);
		// The adapter is attached to the object returned by getObject right after construction,
		// whereas createInternal attaches it inside the supplier.
		addCommand.getObject().eAdapters().add(crossReferenceAdapter);
		return addCommand;
	}
	
	/**
     * Creates an AddCommand for an IdentifiedObject with a unique name.
     * @param name The base name for the object.
     * @param container The container for the object.
     * @param creator The supplier to create the object.
     * @param <C> The type of the container, must extend EObject.
     * @param <T> The type of the object to add, must extend IdentifiedObject.
     * @return An AddCommand instance.
     */
	public static <C extends EObject, T extends IdentifiedObject> AddCommand<T> create(String name, C container,
			Supplier<T> creator) {
		return createInternal(container, creator,
				t -> t.setIdentifier(UniqNamesManager.getInstance().generateUniqName(name, container, t)));
	}
	
	/**
     * Creates an AddCommand for an IdentifiedObject with a unique name within a different container.
     * @param container The container for the object.
     * @param name The base name for the object.
     * @param creator The supplier to create the object.
     * @param <C> The type of the container, must extend IdentifiedObject.
     * @param <T> The type of the object to add, must extend IdentifiedObject.
     * @return An AddCommand instance.
     */
	public static <C extends IdentifiedObject, T extends IdentifiedObject> AddCommand<T> create(C container,
			String name, Supplier<T> creator) {
		return createInternal(container, creator, (t) -> {
			t.setIdentifier(UniqNamesManager.getInstance().generateUniqName(container, t, name));
		});
	}
	
	/**
     * Creates an AddCommand for a LocatableObject with a unique name and coordinates.
     * @param container The container for the object.
     * @param name The base name for the object.
     * @param x The x-coordinate for the object.
     * @param y The y-coordinate for the object.
     * @param creator The supplier to create the object.
     * @param <C> The type of the container, must extend IdentifiedObject.
     * @param <T> The type of the object to add, must extend LocatableObject and IdentifiedObject.
     * @return An AddCommand instance.
     */
	public static <C extends IdentifiedObject, T extends LocatableObject & IdentifiedObject> AddCommand<T> create(
			C container, String name, double x, double y, Supplier<T> creator) {
		return createInternal(container, creator, t -> {
			t.setIdentifier(UniqNamesManager.getInstance().generateUniqName(container, t, name));
			t.setX(x);
			t.setY(y);
		});
	}
	
	/**
     * Creates an AddCommand for a SurfaceRecord in a layout layer with a unique name.
     * @param name The base name for the surface record.
     * @param layer The layout layer containing the surface record.
     * @param creator The supplier to create the surface record.
     * @return An AddCommand instance.
     * @throws IllegalArgumentException If the layout layer has no associated scenario.
     */
	public static AddCommand<SurfaceRecord> create(String name, LayoutLayer layer, Supplier<SurfaceRecord> creator) {
		// The layer is only used to find the scenario; the record is added to, and named uniquely
		// within, the scenario itself.
		Scenario scenario = LayoutLayerUtils.resolveScenario(layer);
		if (scenario == null) {
			// Thrown when the layer cannot be resolved to a scenario, before any command is built.
			throw new IllegalArgumentException("Cannot add SurfaceRecord: layout layer has no scenario");
		}

		return createInternal(scenario, creator,
				surfaceRecord -> surfaceRecord.setIdentifier(UniqNamesManager.getInstance().generateUniqName(name, scenario, surfaceRecord)));
	}

	/**
     * Internal helper method to create an AddCommand with additional actions.
     * @param container The container for the object.
     * @param creator The supplier to create the object.
     * @param additionalActions Additional actions to perform on the created object.
     * @param <C> The type of the container, must extend EObject.
     * @param <T> The type of the object to add, must extend IdentifiedObject.
     * @return An AddCommand instance.
     */
	private static <C extends EObject, T extends IdentifiedObject> AddCommand<T> createInternal(C container,
			Supplier<T> creator, Consumer<T> additionalActions) {
		// Naming, extra setup and adapter attachment happen inside the supplier, so they run when
		// AddCommand invokes it rather than when the command is built.
		return new AddCommand<>(container, () -> {
			final T object = creator.get();
			additionalActions.accept(object);
			object.eAdapters().add(crossReferenceAdapter);
			return object;
		});
	}

	/**
     * Creates a compound command to remove all specified EObjects.
     * @param objects The list of objects to remove.
     * @param removeDependentObjects If true, also remove dependent objects.
     * @param redrawRestrictionManager Manager to handle redraw restrictions.
     * @param <T> The type of the objects to remove, must extend EObject.
     * @return A CompoundCommand instance.
     */
	public static <T extends EObject> CompoundCommand removeAll(List<T> objects, boolean removeDependentObjects,
			RedrawRestrictionManager redrawRestrictionManager) {
		CompoundCommand cc = new CompoundCommand();

		// This command and the matching one appended last bracket all removals with a redraw
		// restriction.
		cc.append(new RedrawRestrictionCommand(redrawRestrictionManager, true));

		Set<MineArc> mineArcForRemove = new HashSet<>();
		// Objects are grouped by (runtime class, container) into one RemoveCommand per group;
		// LinkedHashMap keeps the groups in first-seen input order.
		LinkedHashMap<Pair<Class<?>, EObject>, List<T>> objectsByClassAndContainer = new LinkedHashMap<>();
		for (T object : objects) {
			if (object instanceof MineArc) {
				mineArcForRemove.add((MineArc) object);
			} else if (object instanceof MineNode) {
				MineNode mineNode = (MineNode) object;
				Scenario scenario = mineNode.getScenario();

				objectsByClassAndContainer
						.computeIfAbsent(Pair.of(object.getClass(), object.eContainer()), o -> new ArrayList<>())
						.add(object);

				// Arcs attached to a removed node are removed with it
				List<MineArc> connectedArcs = scenario.getMineArcs().stream()
						.filter(ma -> (((ma.getDestNode() == mineNode) || (ma.getSourceNode() == mineNode))
								&& !mineArcForRemove.contains(ma)))
						.distinct().collect(Collectors.toList());
				for (MineArc mineArc : connectedArcs) {
					mineArcForRemove.add(mineArc);
				}
			} else {
				objectsByClassAndContainer
						.computeIfAbsent(Pair.of(object.getClass(), object.eContainer()), o -> new ArrayList<>())
						.add(object);
			}
		}

		// Arcs, including those attached to removed nodes, are removed before any node or other
		// object, so no arc is left pointing at a removed node.
		if (!mineArcForRemove.isEmpty()) {
			cc.append(removeMineArcs(mineArcForRemove.stream().toList()));
		}

		for (List<T> group : objectsByClassAndContainer.values()) {
			cc.append(new RemoveCommand<>(group, crossReferenceAdapter));
		}

		cc.append(new RedrawRestrictionCommand(redrawRestrictionManager, false));
		return cc;
	}

	/**
     * Creates a compound command to remove a specified EObject.
     * @param object The object to remove.
     * @param removeDependentObjects If true, also remove dependent objects.
     * @param <T> The type of the object to remove, must extend EObject.
     * @return A CompoundCommand instance.
     */
	public static <T extends EObject> CompoundCommand remove(T object, boolean removeDependentObjects) {
		if (object instanceof MineArc) {
			// Arcs go through removeMineArcs so segments that reference them are unlinked or
			// removed as well.
			return removeMineArcs(Collections.singletonList((MineArc) object));
		}

		CompoundCommand cc = new CompoundCommand();
		cc.append(new RemoveCommand<>(object, crossReferenceAdapter));
		return cc;
	}

	/**
	 * Creates a compound command that removes layout layers from a scenario, together with
	 * all embedded surface records.
	 */
	public static CompoundCommand removeLayoutLayers(Scenario scenario, List<LayoutLayer> layers) {
		CompoundCommand cc = new CompoundCommand();
		// A null or empty input yields an empty CompoundCommand, which EMF reports as not
		// executable.
		if (scenario == null || layers == null || layers.isEmpty()) {
			return cc;
		}
		List<SurfaceRecord> surfaceRecords = new ArrayList<>();
		for (LayoutLayer layer : layers) {
			if (layer != null) {
				surfaceRecords.addAll(layer.getSurfaceRecords());
			}
		}
		if (!surfaceRecords.isEmpty()) {
			// Surface records of all given layers are removed from the scenario's 3D record list
			// before the layers themselves.
			cc.append(org.eclipse.emf.edit.command.RemoveCommand.create(CommandsManager.getEditingDomain(),
					scenario, DatamodelPackage.Literals.SCENARIO__OBJECT3D_RECORDS, surfaceRecords));
		}
		cc.append(org.eclipse.emf.edit.command.RemoveCommand.create(CommandsManager.getEditingDomain(), scenario,
				DatamodelPackage.Literals.SCENARIO__LAYOUT_LAYERS, layers));
		return cc;
	}

	private static CompoundCommand removeMineArcs(List<MineArc> mineArcs) {
		return new CompoundCommand() {
			private boolean initialized = false;

			@Override
			public void execute() {
				// The first execute builds and runs the child commands against the model as it is
				// at that moment and records them; later executes (redo) replay the recorded list
				// through super.execute.
				if (!initialized) {
					// The map is computed at execute time, so it reflects segment links as they
					// stand when the removal actually runs.
					Map<Scenario, Map<MineArc, List<MineSegment>>> segmentsMap = getMineSegmentsByArcsMap(mineArcs);
					RemoveCommand<MineArc> removeCommand = new RemoveCommand<>(mineArcs, crossReferenceAdapter);
					removeCommand.setActionBefore(() -> {
						for (MineArc mineArc : mineArcs) {
							CompoundCommand removeDependenciesCommand = removeMineArcDependencies(
									mineArc,
									segmentsMap.getOrDefault(mineArc.getScenario(), new HashMap<>())
											.getOrDefault(mineArc, Collections.emptyList()));
							if (removeDependenciesCommand.canExecute()) {
								removeDependenciesCommand.execute();
							}
							// removeCommand is appended only after it has executed, so dependency
							// commands appended from its callback precede it in the list; compound
							// undo runs in reverse, restoring the arcs before re-linking them to
							// segments.
							append(removeDependenciesCommand);
						}
					});

					if (removeCommand.canExecute()) {
						removeCommand.execute();
					}

					append(removeCommand);
					initialized = true;
				} else {
					super.execute();
				}
			}

			@Override
			public boolean canExecute() {
				// Always true because the child list is empty until the first execute, and an
				// empty EMF CompoundCommand would otherwise report itself not executable.
				return true;
			}

			@Override
			public boolean canUndo() {
				return true;
			}
		};
	}

	/**
	 * Covers each distinct scenario of the given arcs and maps every arc referenced by any segment
	 * there, not only the given arcs. Example: segment S1 with arcs [A, B] yields A to [S1] and B
	 * to [S1]; an arc in no segment is absent.
	 */
	public static Map<Scenario, Map<MineArc, List<MineSegment>>> getMineSegmentsByArcsMap(List<MineArc> mineArcs) {
		Map<Scenario, Map<MineArc, List<MineSegment>>> map = new HashMap<>();
		mineArcs.stream()
				.map(MineArc::getScenario)
				.distinct()
				.forEach(s -> s.getMineSegments()
						.stream()
						.forEach(ms -> ms.getMineArcs()
								.forEach(mineArc -> map.computeIfAbsent(s, sc -> new HashMap<>())
										.computeIfAbsent(mineArc, ma -> new ArrayList<>())
										.add(ms))));
		return map;
	}

	public static CompoundCommand removeMineArcDependencies(MineArc mineArc,
																	   List<MineSegment> dependentMineSegments) {
		return new CompoundCommand() {
			private boolean initialized = false;

			public void execute() {
				if (!initialized) {
					for (MineSegment mineSegment : dependentMineSegments) {
						Command removeArcFromMSCommand =
								org.eclipse.emf.edit.command.RemoveCommand.create(
										CommandsManager.getEditingDomain(),
										mineSegment,
										DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS,
										mineArc);
						if (removeArcFromMSCommand.canExecute()) {
							removeArcFromMSCommand.execute();
						}
						append(removeArcFromMSCommand);
						// A segment is removed only when unlinking leaves it with no arcs.
						// Example: segment [A, B] losing A keeps B and survives; segment [A]
						// losing A is removed.
						if (mineSegment.getMineArcs().isEmpty()) {
							if (mineSegment.getMiningFront() != null) {
								// The segment's mining front is removed before the segment itself.
								RemoveCommand<MiningFront> removeMFCommand =
										new RemoveCommand<>(mineSegment.getMiningFront(), crossReferenceAdapter);
								if (removeMFCommand.canExecute()) {
									removeMFCommand.execute();
								}
								append(removeMFCommand);
							}
							RemoveCommand<MineSegment> removeMSCommand =
									new RemoveCommand<>(mineSegment, crossReferenceAdapter);
							if (removeMSCommand.canExecute()) {
								removeMSCommand.execute();
							}
							append(removeMSCommand);
						}
					}

					initialized = true;
				} else {
					super.execute();
				}
			}

			@Override
			public boolean canExecute() {
				return true;
			}

			@Override
			public boolean canUndo() {
				return true;
			}
		};
	}

	/*
	 * Copy Factories
	 */

	public static <T extends EObject> AddCommand<T> copy(final T object, boolean copyReferences, boolean copyContainment) {
		// Passes -1 as the injection index to AddCommand.
		return copy(object, -1, copyReferences, copyContainment);
	}

	public static <T extends EObject> AddCommand<T> copy(final T object, boolean copyReferences, boolean copyContainment, List<T> additionalIdentifiedObjects) {
		return copy(object, -1, copyReferences, copyContainment, additionalIdentifiedObjects);
	}

	public static <T extends EObject> AddCommand<T> copy(final T object, int injectionIndex, boolean copyReferences,
			boolean copyContainment) {
		return copy(object, injectionIndex, copyReferences, copyContainment, Collections.emptyList());
	}

	public static <T extends EObject> AddCommand<T> copy(final T object, int injectionIndex, boolean copyReferences,
														 boolean copyContainment, List<T> additionalIdentifiedObjects) {
		return new AddCommand<>(object.eContainer(), injectionIndex, () -> {
			EcoreUtil.Copier copier = new EcoreUtil.Copier() {
				static final long serialVersionUID = 1L;

				@Override
				protected void copyAttributeValue(EAttribute eAttribute, EObject eObject, Object value,
						EStructuralFeature.Setting setting) {
					// The test is on the root object being copied, so every copied object carrying
					// the identifier attribute is renamed; eObject is the source object, so its
					// original container decides which uniqueness overload is used.
					if (eAttribute == DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER
							&& object instanceof IdentifiedObject) {
						final EObject eContainer = eObject.eContainer();
						if (eContainer instanceof IdentifiedObject) {
							super.copyAttributeValue(eAttribute, eObject,
									UniqNamesManager.getInstance().setNameUniq((IdentifiedObject) eObject.eContainer(),
											(IdentifiedObject) object, value == null ? "" : String.valueOf(value)),
									setting);
						} else {
							super.copyAttributeValue(eAttribute, eObject,
									UniqNamesManager.getInstance().setNameUniq(value == null ? "" : String.valueOf(value), eObject.eContainer(),
													(IdentifiedObject) object, (List<IdentifiedObject>) (List<?>) additionalIdentifiedObjects),
									setting);
						}
					} else {
						super.copyAttributeValue(eAttribute, eObject, value, setting);
					}
				}

				@Override
				protected void copyReference(EReference eReference, EObject eObject, EObject copyEObject) {
					// When copyReferences is false, non-containment references stay unset on the
					// copy.
					if (copyReferences) {
						super.copyReference(eReference, eObject, copyEObject);
					}
				}
			};

			T copy = (T) copier.copy(object);
			// Must follow copier.copy, because reference copying looks up copies through the
			// original-to-copy map that copy fills.
			copier.copyReferences();
			copy.eAdapters().add(crossReferenceAdapter);
			return copy;
		});
	}
}
