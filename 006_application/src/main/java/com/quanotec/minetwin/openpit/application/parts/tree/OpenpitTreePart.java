/*
 * Extends the generic scenario editor tree with open-pit content and tooling. On startup it runs
 * the base setup, hides the modeling toolbar, queues a check that hides the 3D parts on macOS, and
 * wires the variation study button so it builds OpenpitVariationStudy instances. The toolbar gains
 * commands to validate the scenario, switch to the modeling perspective, and start a study from
 * the loaded scenario. Further overrides extend the tree: open-pit child groups under each parent
 * node, count labels for the open-pit nodes, extra scenario list features, and import menus for
 * dozer, excavator and truck types.
 */
package com.quanotec.minetwin.openpit.application.parts.tree;

import com.quanotec.desktop.ui.studies.StudyPart;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.parts.tree.EditorTreePart;
import com.quanotec.minetwin.application.parts.tree.TreeElement;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.PerspectiveUtils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LoadOutTask;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.openpit.application.handlers.OpenPerspectiveHandler;
import com.quanotec.minetwin.openpit.application.parts.OpenpitStudyPart;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorRelocationTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.HaulageTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.LevelingDozingTask;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.TrainRunTask;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.studies.OpenpitVariationStudy;
import com.quanotec.studies.core.LoadedScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.utils.OperatingSystemUtils;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;

import jakarta.annotation.PostConstruct;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;

/**
 * Holds no fields of its own; it reads inherited services such as appState, appData,
 * handlerService and toolbar, and adds its behaviour by calling each base method first and then
 * appending to it.
 */
public class OpenpitTreePart extends EditorTreePart {
	
	/**
	 * The base postConstruct runs before anything else here, so the base setup is finished before
	 * the toolbar visibility and study button calls below, which read inherited services.
	 */
	@Override
	@PostConstruct
	public void postConstruct(Composite parent, EModelService modelService,
			MWindow window, MPerspective currentPerspective) {
		super.postConstruct(parent, modelService, window, currentPerspective);
		// Passing false hides the modeling toolbar in this window whenever the tree part is
		// created.
		OpenPerspectiveHandler.setVisibleForModelingToolBar(false, modelService, window);	
		hide3DRelatedPartsOnMacOS(modelService, window);
		// The OpenpitVariationStudy::new constructor reference is the factory the button is given,
		// and OpenpitStudyPart.class is the part type it is given, so variation studies started
		// here are built as open-pit studies.
		VariationStudyButton.initialize(
				appState, 
				handlerService, 
				commandService, 
				messageManager, 
				appData, 
				application,
				modelService,
				OpenpitStudyPart.class, 
				validationManagerCreator, 
				editorPartsManager,
				partService,
				OpenpitVariationStudy::new);
	}
	
	/**
	 * Hides 3D related parts for MAC OS.
	 */
	public static void hide3DRelatedPartsOnMacOS(EModelService modelService, MWindow window) {
		// Display.getCurrent() returns null on a thread that is not an SWT UI thread, so this
		// method must be called from the UI thread. asyncExec only queues the lookup, so it runs
		// later on the event loop rather than during the caller's setup.
		Display.getCurrent().asyncExec(() -> {
			// An id that is not found yields null and the part is left as it is, so a window
			// without this part is skipped.
			MUIElement elem = modelService.find("com.quanotec.minetwin.openpit.application.part.animation3dEditorPart", window);
			if (elem != null) {
				// The value is the negation of the macOS check, so the part is hidden on macOS and
				// made visible on every other system, even if it was hidden before.
				elem.setVisible(!OperatingSystemUtils.isMac());
			}});
		// The second part is looked up in its own queued runnable with the same rule, so a missing
		// first part does not stop the second from being handled.
		Display.getCurrent().asyncExec(() -> {
			MUIElement elem = modelService.find("com.quanotec.minetwin.openpit.application.part.animation3dPart", window);
			if (elem != null) {
				elem.setVisible(!OperatingSystemUtils.isMac());
		}});
	}
	
	@Override
	public void createToolbar(Composite parent) {
		// The base toolbar is built first, so the shared toolbar field exists and the base items
		// come before the three open-pit items added below in this order.
		super.createToolbar(parent);
		// The validation button just calls the inherited validateScenario, so it checks the
		// scenario the way the base editor does.
		ToolbarUtils.addCommandItem(toolbar, PlatformImages.getImage("icons/validation.png", this), 
				OpenPitMessages.messages().TREE_TOOLBAR__CHECK, OpenPitMessages.messages().TREE_TOOLBAR__CHECK_TOOLTIP, 
				() -> validateScenario());
		// The simulate button does not run anything itself; it only switches to the perspective
		// whose id appState reports as the modeling one.
		ToolbarUtils.addCommandItem(toolbar, PlatformImages.getImage("icons/model.png", this), 
				OpenPitMessages.messages().TREE_TOOLBAR__SIMULATE, OpenPitMessages.messages().TREE_TOOLBAR__SIMULATE_TOOLTIP, 
				() -> PerspectiveUtils.openPerspective(appState,
						handlerService,
						commandService,
						appState.getPerspectiveModelingId()));
		ToolbarUtils.addCommandItem(toolbar, PlatformImages.getImage("icons/study.png", this), 
				OpenPitMessages.messages().CREATE_STUDY, OpenPitMessages.messages().CREATE_STUDY_TOOLTIP, 
				() -> {
					// The study perspective opens first, even when no scenario is loaded; in that
					// case the button does nothing else.
					PerspectiveUtils.openPerspective(appState,
							handlerService,
							commandService,
							appState.getPerspectiveStudyId());
					if (appData.getScenario() != null) {
						// The new study's name comes from StudyPart.newStudyName, which is given
						// the part service. Its first child step loads the current scenario
						// together with the file path it came from, and the study is then shown in
						// an OpenpitStudyPart in the main window.
						Study newStudy = new Study(StudyPart.newStudyName(partService));
						newStudy.addChild(new LoadedScenarioStudyStep(newStudy, appData.getScenario(),
								appData.getFilePath(), 1));
						messageManager.showPart(OpenpitStudyPart.class, newStudy, 
								PerspectiveUtils.getMainWindow(appState, modelService, application));
					}
				});
	}

	/**
	 * Fills childs with the nodes to show under the given parent, chosen by the parent's type and
	 * appended in the order listed. A type with no branch below adds nothing and so has no
	 * children from this method. GROUP_LAYOUT is one such type here, although the SCENARIO branch
	 * adds it. Each child shares the parent's scenario, and open-pit node kinds from
	 * OpenPitTreeElementType are mixed in with the base TreeElementType kinds.
	 */
	protected void initializeTreeElementChilds(TreeElement parentTreeElement, List<TreeElement> childs) {
		TreeElementType treeElementType = parentTreeElement.getTreeElementType();
        Scenario scenario = parentTreeElement.getScenario();
        if (TreeElementType.SCENARIO.equals(treeElementType)) {
            childs.add(new TreeElement(TreeElementType.GROUP_MAP, scenario));
            childs.add(new TreeElement(TreeElementType.GROUP_LAYOUT, scenario));
            childs.add(new TreeElement(TreeElementType.GROUP_ENERGY, scenario));
            childs.add(new TreeElement(TreeElementType.GROUP_ORE, scenario));
            childs.add(new TreeElement(TreeElementType.GROUP_MATERIAL_FLOW, scenario));
            childs.add(new TreeElement(TreeElementType.GROUP_EQUIPMENT_TYPES, scenario));
            childs.add(new TreeElement(TreeElementType.GROUP_EQUIPMENT_UNITS, scenario));
            childs.add(new TreeElement(TreeElementType.GROUP_SCHEDULES, scenario));
            childs.add(new TreeElement(TreeElementType.GROUP_TASKS, scenario));
            childs.add(new TreeElement(TreeElementType.GROUP_PLANS, scenario));
        } else if (TreeElementType.GROUP_MAP.equals(treeElementType)) {
        	childs.add(new TreeElement(TreeElementType.MINE_NODES, scenario));
            childs.add(new TreeElement(TreeElementType.MINE_ARCS, scenario));
            childs.add(new TreeElement(TreeElementType.ZONES, scenario));
            childs.add(new TreeElement(TreeElementType.MINE_AREAS, scenario));
            childs.add(new TreeElement(TreeElementType.MINE_SEGMENTS, scenario));
        } else if (TreeElementType.GROUP_ENERGY.equals(treeElementType)) {
            childs.add(new TreeElement(TreeElementType.FUELING_STATIONS, scenario));
            childs.add(new TreeElement(TreeElementType.RECHARGING_STATIONS, scenario));
            childs.add(new TreeElement(TreeElementType.RECHARGING_BAYS, scenario));
            childs.add(new TreeElement(TreeElementType.FIXED_BATTERIES, scenario));
            childs.add(new TreeElement(TreeElementType.SWAPPABLE_BATTERIES, scenario));
        } else if (TreeElementType.LAYOUT_LAYER.equals(treeElementType)) {
        	Object payload;
        	// A LAYOUT_LAYER node gets children only when its payload is a LayoutLayer. Its three
        	// children carry that same layer as their payload, so they can be matched to the
        	// layer, while any other payload, including null, leaves the list unchanged.
        	if ((payload = parentTreeElement.getPayload()) instanceof LayoutLayer) {
        		LayoutLayer layer = (LayoutLayer)payload;
        		childs.add(new TreeElement(TreeElementType.LAYOUT_POLYLINES, scenario, layer));
                childs.add(new TreeElement(TreeElementType.LAYOUT_TEXT_LABELS, scenario, layer));
                childs.add(new TreeElement(TreeElementType.SURFACE_RECORDS, scenario, layer));
        	}
        } else if (TreeElementType.GROUP_ORE.equals(treeElementType)) {
            childs.add(new TreeElement(TreeElementType.ORE_TYPES, scenario));
            childs.add(new TreeElement(TreeElementType.MATERIALS, scenario));
            // Blocks sit under the ore group beside the base ore types and materials.
            childs.add(new TreeElement(OpenPitTreeElementType.BLOCKS, scenario));
        } else if (TreeElementType.GROUP_MATERIAL_FLOW.equals(treeElementType)) {
            // Dump areas are open-pit specific and listed first in the material flow group.
            childs.add(new TreeElement(OpenPitTreeElementType.DUMP_AREAS, scenario));
            childs.add(new TreeElement(TreeElementType.STORAGES, scenario));
            childs.add(new TreeElement(TreeElementType.CRUSHERS, scenario));
            childs.add(new TreeElement(TreeElementType.CONVEYORS, scenario));
            childs.add(new TreeElement(TreeElementType.PROCESSING_PLANTS, scenario));
        } else if (treeElementType.equals(TreeElementType.GROUP_EQUIPMENT_TYPES)) {
        	childs.add(new TreeElement(TreeElementType.DRILLING_MACHINE_TYPES, scenario));
        	childs.add(new TreeElement(TreeElementType.CHARGER_TYPES, scenario));
            childs.add(new TreeElement(TreeElementType.LOADER_TYPES, scenario));
            childs.add(new TreeElement(TreeElementType.TRUCK_TYPES, scenario));
            childs.add(new TreeElement(OpenPitTreeElementType.EXCAVATOR_TYPES, scenario));
            childs.add(new TreeElement(OpenPitTreeElementType.DOZER_TYPES, scenario));
        } else if (treeElementType.equals(TreeElementType.GROUP_EQUIPMENT_UNITS)) {
        	childs.add(new TreeElement(TreeElementType.DRILLING_MACHINES, scenario));
        	childs.add(new TreeElement(TreeElementType.CHARGERS, scenario));
        	childs.add(new TreeElement(TreeElementType.LOADERS, scenario));
        	childs.add(new TreeElement(TreeElementType.TRUCKS, scenario));
            childs.add(new TreeElement(OpenPitTreeElementType.EXCAVATORS, scenario));
        	childs.add(new TreeElement(OpenPitTreeElementType.DOZERS, scenario));
            childs.add(new TreeElement(TreeElementType.TRAINS, scenario));
        } else if (treeElementType.equals(TreeElementType.GROUP_SCHEDULES)) {
            childs.add(new TreeElement(TreeElementType.SHIFTS, scenario));
            childs.add(new TreeElement(TreeElementType.BLAST_PERIODS, scenario));
        	childs.add(new TreeElement(TreeElementType.OFFSCHEDULE_PERIOD_SETS, scenario));
        	childs.add(new TreeElement(TreeElementType.MAINTENANCE_SETS, scenario));
        	childs.add(new TreeElement(TreeElementType.FAILURE_SETS, scenario));
        } else if (treeElementType.equals(TreeElementType.GROUP_TASKS)) {
            childs.add(new TreeElement(TreeElementType.DRILLING_TASKS, scenario));
            childs.add(new TreeElement(TreeElementType.CHARGING_TASKS, scenario));
            // The six open-pit task kinds follow the base drilling and charging tasks in the tasks
            // group.
            childs.add(new TreeElement(OpenPitTreeElementType.HAULAGE_TASKS, scenario));
            childs.add(new TreeElement(OpenPitTreeElementType.LOAD_OUT_TASKS, scenario));
            childs.add(new TreeElement(OpenPitTreeElementType.EXCAVATOR_RELOCATION_TASKS, scenario));
            childs.add(new TreeElement(OpenPitTreeElementType.DOZING_TASKS, scenario));
            childs.add(new TreeElement(OpenPitTreeElementType.LEVELING_DOZING_TASKS, scenario));
            childs.add(new TreeElement(OpenPitTreeElementType.TRAIN_RUN_TASKS, scenario));
        } else if (treeElementType.equals(TreeElementType.GROUP_PLANS)) {
        	childs.add(new TreeElement(TreeElementType.TARGET_PLAN_RECORDS, scenario));
        }
	}

	/**
	 * The base labels are added first, and Map.put then replaces any base entry for the same key.
	 * Each label here is the type's name plus a count in parentheses, so an open-pit scenario with
	 * three dozers gives the DOZERS node its name followed by " (3)". Several entries cast the
	 * scenario to OpenpitScenario, which throws ClassCastException for any other scenario class.
	 */
	@Override
	protected void initializeTreeElementNamesMap(Map<TreeElementType, Function<TreeElement, String>> map) {
		super.initializeTreeElementNamesMap(map);
		map.put(OpenPitTreeElementType.BLOCKS, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + ((OpenpitScenario)treeElement.getScenario()).getBlocks().size() + ")");
		map.put(OpenPitTreeElementType.DUMP_AREAS, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + ((OpenpitScenario)treeElement.getScenario()).getDumpAreas().size() + ")");
		map.put(OpenPitTreeElementType.EXCAVATORS, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + ((OpenpitScenario)treeElement.getScenario()).getExcavators().size() + ")");
		map.put(OpenPitTreeElementType.EXCAVATOR_TYPES, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + ((OpenpitScenario)treeElement.getScenario()).getExcavatorTypes().size() + ")");
		// Task counts walk the whole task list and count entries by runtime type. For example, two
		// HaulageTask and one DozingTask give this label " (2)" and the dozing label " (1)".
		map.put(OpenPitTreeElementType.HAULAGE_TASKS, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof HaulageTask).count() + ")");
		map.put(OpenPitTreeElementType.LOAD_OUT_TASKS, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof LoadOutTask).count() + ")");
		map.put(OpenPitTreeElementType.DOZING_TASKS, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof DozingTask).count() + ")");
		map.put(OpenPitTreeElementType.LEVELING_DOZING_TASKS, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof LevelingDozingTask).count() + ")");
		map.put(OpenPitTreeElementType.EXCAVATOR_RELOCATION_TASKS, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof ExcavatorRelocationTask).count() + ")");
		map.put(OpenPitTreeElementType.TRAIN_RUN_TASKS, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof TrainRunTask).count() + ")");
		map.put(OpenPitTreeElementType.DOZERS, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + ((OpenpitScenario)treeElement.getScenario()).getDozers().size() + ")");
		map.put(OpenPitTreeElementType.DOZER_TYPES, treeElement -> treeElement.getTreeElementType().getName()
                + " (" + ((OpenpitScenario)treeElement.getScenario()).getDozerTypes().size() + ")");	
	}
	
	/**
	 * Appends seven scenario list features after the base ones. One of them, the 3D object
	 * records, belongs to the base datamodel package, not the open-pit one. The list does not
	 * check for duplicates, so a feature the base already added would appear twice.
	 */
	@Override
	protected void initializeDependentScenarioListFields(List<EStructuralFeature> list) {
		super.initializeDependentScenarioListFields(list);
		list.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATORS);
		list.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATOR_TYPES);
		list.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__BLOCKS);
		list.add(DatamodelPackage.Literals.SCENARIO__OBJECT3D_RECORDS);
		list.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__DUMP_AREAS);
		list.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZER_TYPES);
		list.add(OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZERS);
	} 
	
	/**
	 * The base menu items come first. For dozer types, excavator types and truck types, one more
	 * import-dictionary item is added, and each lambda sets up the columns shown in its table. Any
	 * other node type gets only the base items.
	 */
	@Override
	protected void createMenuItems(Menu menu, TreeElement treeElement, Class<?> classLoader) {
		super.createMenuItems(menu, treeElement, classLoader);
		TreeElementType type = treeElement.getTreeElementType();
		// Types are compared by reference with ==, unlike the equals calls used when building
		// children.
		if (type == OpenPitTreeElementType.DOZER_TYPES) {
			this.<DozerType>createEquipmentTypeItemWithImportDictionary(menu, classLoader, 
					OpenpitPackage.Literals.OPENPIT_SCENARIO__DOZER_TYPES, table -> {
						// Number columns use the default two-decimal format, and distribution
						// columns use Distributions.toString.
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getSpeed()))
							 .name(OpenPitMessages.messages().DOZER_TYPE__SPEED);
						table.column(p -> Distributions.toString(p.getDozingPerformance()))
							 .name(OpenPitMessages.messages().DOZER_TYPE__DOZING_PERFORMANCE);
						table.column(p -> Distributions.toString(p.getLevelingPerformance()))
							 .name(OpenPitMessages.messages().DOZER_TYPE__LEVELING_DOZING_PERFORMANCE);
					});
		} else if (type == OpenPitTreeElementType.EXCAVATOR_TYPES) {
			this.<ExcavatorType>createEquipmentTypeItemWithImportDictionary(menu, classLoader, 
					OpenpitPackage.Literals.OPENPIT_SCENARIO__EXCAVATOR_TYPES, table -> {
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getShovelCapacity()))
							 .name(OpenPitMessages.messages().EXCAVATOR_TYPE__SHOVEL_CAPACITY);
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getLoadingCycleDuration()))
							 .name(OpenPitMessages.messages().EXCAVATOR_TYPE__LOADING_CYCLE_DURATION);
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getSpeed()))
							 .name(OpenPitMessages.messages().EXCAVATOR_TYPE__SPEED);
						table.column(p -> Distributions.toString(p.getSetupDuration()))
							 .name(OpenPitMessages.messages().SETUP_DURATION);
					});
		} else if (type == TreeElementType.TRUCK_TYPES) {
			// Truck types use the hauler variant of the import item, bound to the base scenario's
			// truck type list rather than an open-pit feature, with columns for capacity, volume
			// and dumping duration.
			this.<TruckType>createHaulerTypeItemWithImportDictionary(menu, classLoader, 
					DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES, table -> {
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getCapacity()))
							 .name(OpenPitMessages.messages().TRUCK_TYPE__CAPACITY);
						table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getVolume()))
							 .name(OpenPitMessages.messages().TRUCK_TYPE__VOLUME);
						table.column(p -> Distributions.toString(p.getDumpingDuration()))
							 .name(OpenPitMessages.messages().TRUCK_TYPE__DUMPING_DURATION);
					});
		}
	}	
	
}
