/*
 * Builds the underground version of the editor's scenario tree on top of EditorTreePart. At
 * startup it runs the base setup, hides the modeling toolbar, hides the 3D map parts on macOS and
 * wires the variation study button. It adds validate, simulate and create-study commands to the
 * toolbar. It fills group nodes with underground child nodes, labels each list node with its
 * element count, adds sixteen UndergroundScenario list features to the inherited feature list, and
 * adds import-dictionary context menu items for several equipment type nodes.
 */
package com.quanotec.minetwin.underground.application.parts.tree;

import com.quanotec.desktop.ui.columndescriptors.IEMFColumn;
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
import com.quanotec.minetwin.underground.application.handlers.OpenPerspectiveHandler;
import com.quanotec.minetwin.underground.application.parts.UndergroundStudyPart;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMiningTask;
import com.quanotec.minetwin.underground.datamodel.underground.CrossDockingTask;
import com.quanotec.minetwin.underground.datamodel.underground.HaulageTask;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBolterType;
import com.quanotec.minetwin.underground.datamodel.underground.ScalerType;
import com.quanotec.minetwin.underground.datamodel.underground.RoofBoltingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ScalingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcretingTask;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttlingTask;
import com.quanotec.minetwin.underground.datamodel.underground.TrainTask;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.UndergroundVariationStudy;
import com.quanotec.studies.core.LoadedScenarioStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.utils.OperatingSystemUtils;
import com.quanotec.utils.format.Formats;
import com.quanotec.utils.random.Distributions;

import jakarta.annotation.PostConstruct;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;

/**
 * Most overrides call the superclass first and then append underground entries, so the base
 * entries stay in place and come before the ones added here.
 */
public class UndergroundTreePart extends EditorTreePart {

    /**
     * The base postConstruct runs before anything here, so any base setup is in place before the
     * toolbar, 3D parts and study button are changed.
     */
    @Override
    @PostConstruct
    public void postConstruct(Composite parent, EModelService modelService, MWindow window, MPerspective currentPerspective) {
        super.postConstruct(parent, modelService, window, currentPerspective);
        // Passing false hides the modeling toolbar in this window while the editor tree part is
        // open.
        OpenPerspectiveHandler.setVisibleForModelingToolBar(false, modelService, window);
        // Runs on every construction, so a window that had the 3D map parts visible on macOS gets
        // them hidden again.
        hide3DRelatedPartsOnMacOS(modelService, window);
        // Gives the shared variation study button the injected services plus UndergroundStudyPart
        // as the part class to open and UndergroundVariationStudy::new as the factory for new
        // studies.
        VariationStudyButton.initialize(
                appState,
                handlerService,
                commandService,
                messageManager,
                appData,
                application,
                modelService,
                UndergroundStudyPart.class,
                validationManagerCreator,
                editorPartsManager,
                partService,
                UndergroundVariationStudy::new
        );
    }


    /**
     * Public and static, so it can run without an instance; it needs only the model service and
     * the window to search. Display.getCurrent() returns null off the UI thread, so callers must
     * be on the SWT UI thread when the lambda runs.
     */
    public static void hide3DRelatedPartsOnMacOS(EModelService modelService, MWindow window) {
        // Finds every MPart in the window with this exact element id; if none match, the loop body
        // never runs and nothing changes.
        modelService.findElements(window, "com.quanotec.minetwin.underground.application.part.map3d", MPart.class).forEach(part -> {
            // asyncExec queues the change on the UI thread instead of applying it at once. The
            // flag is the negation of isMac(), so on other systems the part is set visible, which
            // also re-shows a part hidden earlier.
            Display.getCurrent().asyncExec(() -> part.setVisible(!OperatingSystemUtils.isMac()));
        });
    }

    /**
     * Adds three command items after whatever the base toolbar creates; they use the inherited
     * toolbar field, so super.createToolbar must run first.
     */
    @Override
    public void createToolbar(Composite parent) {
        super.createToolbar(parent);
        // Validate button: runs the inherited validateScenario and does not change the
        // perspective.
        ToolbarUtils.addCommandItem(
                toolbar,
                PlatformImages.getImage("icons/validation.png", this),
                UndergroundMessages.messages().TREE_TOOLBAR__CHECK,
                UndergroundMessages.messages().TREE_TOOLBAR__CHECK_TOOLTIP,
                () -> validateScenario());
        // Simulate button: only switches to the modeling perspective, whose id comes from
        // appState; it starts no simulation itself.
        ToolbarUtils.addCommandItem(
                toolbar,
                PlatformImages.getImage("icons/model.png", this),
                UndergroundMessages.messages().TREE_TOOLBAR__SIMULATE,
                UndergroundMessages.messages().TREE_TOOLBAR__SIMULATE_TOOLTIP,
                () -> {
                    PerspectiveUtils.openPerspective(appState, handlerService, commandService, appState.getPerspectiveModelingId());
                });
        // Create-study button: does two things in order, switching perspective and then opening a
        // new study part.
        ToolbarUtils.addCommandItem(
                toolbar,
                PlatformImages.getImage("icons/study.png", this),
                UndergroundMessages.messages().CREATE_STUDY,
                UndergroundMessages.messages().CREATE_STUDY_TOOLTIP,
                () -> {
                    // The study perspective is opened before the part is created, so the new part
                    // appears after the perspective change.
                    PerspectiveUtils.openPerspective(appState, handlerService, commandService, appState.getPerspectiveStudyId());
                    // Does nothing if no scenario is loaded, so on an empty workspace the button
                    // only switches the perspective.
                    createAndShowStudyPart();

                }
        );
    }

    /**
     * Builds a study with a single step that loads the current scenario, then opens it in an
     * UndergroundStudyPart in the main window. With no scenario loaded it returns without opening
     * anything.
     */
    protected void createAndShowStudyPart() {
        if (appData.getScenario() != null) {
            // The study name comes from StudyPart.newStudyName using the part service, so naming
            // is handled by that helper.
            Study newStudy = new Study(StudyPart.newStudyName(partService));
            // The step gets the new study as its parent and is also added as its child, along with
            // the current scenario, its file path and the fixed value 1.
            newStudy.addChild(new LoadedScenarioStudyStep(newStudy, appData.getScenario(), appData.getFilePath(), 1));
            // The study is passed to showPart as the part's input, and the main window is looked
            // up through PerspectiveUtils rather than using the injected window.
            messageManager.showPart(
                    UndergroundStudyPart.class,
                    newStudy,
                    PerspectiveUtils.getMainWindow(appState, modelService, application)
            );
        }
    }

    /**
     * Appends child nodes for a parent node based on the parent's type; types with no branch get
     * no children. Each child shares the parent's scenario, and children are added in list order,
     * so reordering the calls reorders the nodes. Constants from TreeElementType and
     * UndergroundTreeElementType are mixed freely in the same lists.
     */
    protected void initializeTreeElementChilds(TreeElement parentTreeElement, List<TreeElement> childs) {
        TreeElementType treeElementType = parentTreeElement.getTreeElementType();
        Scenario scenario = parentTreeElement.getScenario();
        // The first branches call equals on the constant and work even for a null type. From
        // GROUP_EQUIPMENT_TYPES on, equals is called on treeElementType, so a null type that
        // reaches those branches throws NullPointerException.
        if (TreeElementType.SCENARIO.equals(treeElementType)) {
            // Top level of a scenario: ten group nodes. Each group is expanded by its own branch
            // below, except GROUP_LAYOUT, which has no branch in this method and gets no children
            // here.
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
            // Layout layer nodes carry their LayoutLayer as payload. If the payload is missing or
            // has another type, the node gets no children.
            Object payload;
            if ((payload = parentTreeElement.getPayload()) instanceof LayoutLayer) {
                LayoutLayer layer = (LayoutLayer) payload;
                // Each child also gets the layer as its payload, so polylines, labels and surface
                // records are tied to this one layer.
                childs.add(new TreeElement(TreeElementType.LAYOUT_POLYLINES, scenario, layer));
                childs.add(new TreeElement(TreeElementType.LAYOUT_TEXT_LABELS, scenario, layer));
                childs.add(new TreeElement(TreeElementType.SURFACE_RECORDS, scenario, layer));
            }
        } else if (TreeElementType.GROUP_ORE.equals(treeElementType)) {
            childs.add(new TreeElement(TreeElementType.ORE_TYPES, scenario));
            childs.add(new TreeElement(TreeElementType.MATERIALS, scenario));
            // Stopes and excavation rules come from UndergroundTreeElementType and sit with the
            // shared ore types and materials.
            childs.add(new TreeElement(UndergroundTreeElementType.STOPES, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.EXCAVATION_RULES, scenario));

        } else if (TreeElementType.GROUP_MATERIAL_FLOW.equals(treeElementType)) {
            // Underground flow nodes (ore passes, skip hoists, cross-dock points) are placed
            // between the shared ones, giving this mixed display order.
            childs.add(new TreeElement(UndergroundTreeElementType.ORE_PASSES, scenario));
            childs.add(new TreeElement(TreeElementType.STORAGES, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.SKIP_HOISTS, scenario));
            childs.add(new TreeElement(TreeElementType.CRUSHERS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.CROSS_DOCK_POINTS, scenario));
            childs.add(new TreeElement(TreeElementType.CONVEYORS, scenario));
            childs.add(new TreeElement(TreeElementType.PROCESSING_PLANTS, scenario));
            childs.add(new TreeElement(TreeElementType.RAIL_VEYOR_ROUTES, scenario));

        } else if (treeElementType.equals(TreeElementType.GROUP_EQUIPMENT_TYPES)) {
            // The first four type nodes are shared; the five underground equipment types follow in
            // the same order as the matching unit nodes in the next branch.
            childs.add(new TreeElement(TreeElementType.DRILLING_MACHINE_TYPES, scenario));
            childs.add(new TreeElement(TreeElementType.CHARGER_TYPES, scenario));
            childs.add(new TreeElement(TreeElementType.LOADER_TYPES, scenario));
            childs.add(new TreeElement(TreeElementType.TRUCK_TYPES, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.ROOF_BOLTER_TYPES, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.SHOTCRETE_MACHINE_TYPES, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.SCALER_TYPES, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.CONTINUOUS_MINER_TYPES, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.SHUTTLE_CAR_TYPES, scenario));

        } else if (treeElementType.equals(TreeElementType.GROUP_EQUIPMENT_UNITS)) {
            // Units follow the order of the type nodes above, then trains and rail veyors, which
            // have no matching type node in the previous branch.
            childs.add(new TreeElement(TreeElementType.DRILLING_MACHINES, scenario));
            childs.add(new TreeElement(TreeElementType.CHARGERS, scenario));
            childs.add(new TreeElement(TreeElementType.LOADERS, scenario));
            childs.add(new TreeElement(TreeElementType.TRUCKS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.ROOF_BOLTERS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.SHOTCRETE_MACHINES, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.SCALERS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.CONTINUOUS_MINERS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.SHUTTLE_CARS, scenario));
            childs.add(new TreeElement(TreeElementType.TRAINS, scenario));
            childs.add(new TreeElement(TreeElementType.RAIL_VEYORS, scenario));

        } else if (treeElementType.equals(TreeElementType.GROUP_SCHEDULES)) {
            childs.add(new TreeElement(TreeElementType.SHIFTS, scenario));
            childs.add(new TreeElement(TreeElementType.BLAST_PERIODS, scenario));
            childs.add(new TreeElement(TreeElementType.OFFSCHEDULE_PERIOD_SETS, scenario));
            childs.add(new TreeElement(TreeElementType.MAINTENANCE_SETS, scenario));
            childs.add(new TreeElement(TreeElementType.FAILURE_SETS, scenario));

        } else if (treeElementType.equals(TreeElementType.GROUP_TASKS)) {
            // Drilling and charging tasks are shared types; the rest are underground task nodes,
            // and each has a counting label registered in initializeTreeElementNamesMap.
            childs.add(new TreeElement(TreeElementType.DRILLING_TASKS, scenario));
            childs.add(new TreeElement(TreeElementType.CHARGING_TASKS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.HAULAGE_TASKS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.CROSS_DOCKING_TASKS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.LOAD_OUT_TASKS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.ROOF_BOLTING_TASKS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.SHOTCRETING_TASKS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.SCALING_TASKS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.CONTINUOUS_MINING_TASKS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.SHUTTLING_TASKS, scenario));
            childs.add(new TreeElement(UndergroundTreeElementType.TRAIN_TASKS, scenario));

        } else if (treeElementType.equals(TreeElementType.GROUP_PLANS)) {
            childs.add(new TreeElement(TreeElementType.STOPE_PLAN_RECORDS, scenario));
            childs.add(new TreeElement(TreeElementType.TARGET_PLAN_RECORDS, scenario));

        }
    }

    /**
     * Registers a label function for each underground list node, giving "name (count)". For
     * example, if getName returns "X" and the scenario has 2 stopes, the label is "X (2)". Entries
     * are put after super, so any key the base also maps is replaced by the version here.
     */
    @Override
    protected void initializeTreeElementNamesMap(Map<TreeElementType, Function<TreeElement, String>> map) {
        super.initializeTreeElementNamesMap(map);
        // List-based labels cast the scenario to UndergroundScenario; a node whose scenario is any
        // other Scenario type throws ClassCastException when its label is built.
        map.put(UndergroundTreeElementType.ORE_PASSES, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getOrePasses().size() + ")";
        });
        map.put(UndergroundTreeElementType.CROSS_DOCK_POINTS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getCrossDockPoints().size() + ")";
        });
        map.put(UndergroundTreeElementType.STOPES, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getStopes().size() + ")";
        });
        map.put(UndergroundTreeElementType.ROOF_BOLTERS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getRoofBolters().size() + ")";
        });
        map.put(UndergroundTreeElementType.ROOF_BOLTER_TYPES, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getRoofBolterTypes().size() + ")";
        });
        map.put(UndergroundTreeElementType.EXCAVATION_RULES, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getExcavationRules().size() + ")";
        });
        map.put(UndergroundTreeElementType.SHUTTLE_CARS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getShuttleCars().size() + ")";
        });
        map.put(UndergroundTreeElementType.SHUTTLE_CAR_TYPES, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getShuttleCarTypes().size() + ")";
        });
        map.put(UndergroundTreeElementType.CONTINUOUS_MINERS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getContinuousMiners().size() + ")";
        });
        map.put(UndergroundTreeElementType.CONTINUOUS_MINER_TYPES, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getContinuousMinerTypes().size() + ")";
        });
        map.put(UndergroundTreeElementType.SKIP_HOISTS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getSkipHoists().size() + ")";
        });
        map.put(UndergroundTreeElementType.SCALERS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getScalers().size() + ")";
        });
        map.put(UndergroundTreeElementType.SCALER_TYPES, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getScalerTypes().size() + ")";
        });
        // Task labels need no cast. They scan the base Scenario task list and count instances of
        // one class, so each label costs a full pass over all tasks. A subclass instance is
        // counted under its superclass's node too.
        map.put(UndergroundTreeElementType.HAULAGE_TASKS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof HaulageTask).count() + ")";
        });
        map.put(UndergroundTreeElementType.CROSS_DOCKING_TASKS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof CrossDockingTask).count() + ")";
        });
        map.put(UndergroundTreeElementType.ROOF_BOLTING_TASKS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof RoofBoltingTask).count() + ")";
        });
        map.put(UndergroundTreeElementType.SHOTCRETING_TASKS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof ShotcretingTask).count() + ")";
        });
        map.put(UndergroundTreeElementType.CONTINUOUS_MINING_TASKS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof ContinuousMiningTask).count() + ")";
        });
        map.put(UndergroundTreeElementType.SHUTTLING_TASKS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof ShuttlingTask).count() + ")";
        });
        map.put(UndergroundTreeElementType.LOAD_OUT_TASKS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof LoadOutTask).count() + ")";
        });
        map.put(UndergroundTreeElementType.SCALING_TASKS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof ScalingTask).count() + ")";
        });
        // Mobile feeders get a label here, although no branch of initializeTreeElementChilds above
        // adds that node type.
        map.put(UndergroundTreeElementType.MOBILE_FEEDERS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getMobileFeeders().size() + ")";
        });
        map.put(UndergroundTreeElementType.TRAIN_TASKS, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + treeElement.getScenario().getTasks().stream().filter(t -> t instanceof TrainTask).count() + ")";
        });
        map.put(UndergroundTreeElementType.SHOTCRETE_MACHINES, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getShotcreteMachines().size() + ")";
        });
        map.put(UndergroundTreeElementType.SHOTCRETE_MACHINE_TYPES, treeElement -> {
            return treeElement.getTreeElementType().getName() + " (" + ((UndergroundScenario) treeElement.getScenario()).getShotcreteMachineTypes().size() + ")";
        });

    }

    /**
     * Adds sixteen UndergroundScenario list features to the inherited list, after those from
     * super. They are the same sixteen lists whose sizes appear in the labels registered above.
     */
    @Override
    protected void initializeDependentScenarioListFields(List<EStructuralFeature> list) {
        super.initializeDependentScenarioListFields(list);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ORE_PASSES);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CROSS_DOCK_POINTS);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__STOPES);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTERS);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTER_TYPES);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALERS);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALER_TYPES);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__EXCAVATION_RULES);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CARS);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CAR_TYPES);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINERS);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINER_TYPES);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SKIP_HOISTS);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__MOBILE_FEEDERS);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINES);
        list.add(UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINE_TYPES);

    }

    /**
     * Base menu items are created first; this then adds one import-dictionary item for the
     * selected node type. Truck types use the hauler helper and the other equipment types use the
     * generic equipment helper. Other node types get only the base items.
     */
    @Override
    protected void createMenuItems(Menu menu, TreeElement treeElement, Class<?> classLoader) {
        super.createMenuItems(menu, treeElement, classLoader);
        TreeElementType type = treeElement.getTreeElementType();
        if (type == TreeElementType.TRUCK_TYPES) {
            // The explicit TruckType type argument lets the method references below be typed. The
            // lambda only sets up columns on the table the helper provides.
            this.<TruckType>createHaulerTypeItemWithImportDictionary(menu, classLoader, DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES, table -> {
                ((IEMFColumn) table.column(TruckType::getCapacity)
                        .name(UndergroundMessages.messages().TRUCK_TYPE__CAPACITY))
                        .format((Function<Double, String>) Formats.getDefaultFormats()::twoDecimals);
                ((IEMFColumn) table.column(TruckType::getVolume)
                        .name(UndergroundMessages.messages().TRUCK_TYPE__VOLUME))
                        .format((Function<Double, String>) Formats.getDefaultFormats()::twoDecimals);
                // Distributions.toString turns the dumping-duration distribution into text for the
                // column.
                table.column(p -> Distributions.toString(p.getDumpingDuration()))
                        .name(UndergroundMessages.messages().TRUCK_TYPE__DUMPING_DURATION);
            });
        } else if (type == UndergroundTreeElementType.ROOF_BOLTER_TYPES) {
            // Roof bolter speed uses the same column cast and format pattern as truck capacity;
            // time per bolt is shown as distribution text.
            this.<RoofBolterType>createEquipmentTypeItemWithImportDictionary(menu, classLoader, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTER_TYPES, table -> {
                ((IEMFColumn) table.column(RoofBolterType::getSpeed)
                        .name(UndergroundMessages.messages().ROOF_BOLTER_TYPE__SPEED))
                        .format((Function<Double, String>) Formats.getDefaultFormats()::twoDecimals);
                table.column(p -> Distributions.toString(p.getTimePerBolt()))
                        .name(UndergroundMessages.messages().ROOF_BOLTER_TYPE__TIME_PER_BOLT);
            });
        } else if (type == UndergroundTreeElementType.SCALER_TYPES) {
            this.<ScalerType>createEquipmentTypeItemWithImportDictionary(menu, classLoader, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALER_TYPES, table -> {
                // Here the speed is formatted inside the value lambda, so the column already holds
                // a string and needs no IEMFColumn cast or format call.
                table.column(p -> Formats.getDefaultFormats().twoDecimals(p.getSpeed()))
                        .name(UndergroundMessages.messages().SCALER_TYPE__SPEED);
                table.column(p -> Distributions.toString(p.getPerformance()))
                        .name(UndergroundMessages.messages().SCALER_TYPE__PERFORMANCE);
            });
        } else if (type == UndergroundTreeElementType.CONTINUOUS_MINER_TYPES) {
            // The empty lambda adds no columns of its own, so continuous miner and shuttle car
            // type tables show only what the helper itself sets up.
            createEquipmentTypeItemWithImportDictionary(menu, classLoader, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINER_TYPES, table -> {
            });
        } else if (type == UndergroundTreeElementType.SHUTTLE_CAR_TYPES) {
            createEquipmentTypeItemWithImportDictionary(menu, classLoader, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CAR_TYPES, table -> {
            });
        }
    }

}
