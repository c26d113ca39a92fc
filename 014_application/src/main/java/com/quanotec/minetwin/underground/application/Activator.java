/*
 * Wires the underground variant of the application into the OSGi framework when the bundle starts.
 * It first sets the message locale and calls the underground message and literal accessors. It
 * then builds creators, managers and state objects and registers each one under the name of a
 * shared interface or base class, so other bundles can look them up there. Several objects are
 * shared between services: the same AppData and AppState also go into the IDataSource, the
 * RedrawRestrictionManager goes into the geometry change manager, and the GeoDataProvider feeds
 * the SurfaceRasterService.
 */
package com.quanotec.minetwin.underground.application;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.excel.EMFExcelTransform;
import com.quanotec.localization.MessagesBase;
import com.quanotec.minetwin.application.GeometryChangeManager;
import com.quanotec.minetwin.application.IDistanceManager;
import com.quanotec.minetwin.application.IEditorPartsManager;
import com.quanotec.minetwin.application.IValidationManagerCreator;
import com.quanotec.minetwin.application.MiningFrontPatternsManager;
import com.quanotec.minetwin.application.surfaces.SurfaceRasterService;
import com.quanotec.minetwin.application.utils.AppData;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.GeoDataProvider;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.application.utils.IOreFlowConnectionRulesCreator;
import com.quanotec.minetwin.core.IModelCreator;
import com.quanotec.minetwin.core.IScenarioCreator;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.underground.application.parts.UndergroundProblemsPart;
import com.quanotec.minetwin.underground.application.parts.tree.UndergroundTreePart;
import com.quanotec.minetwin.underground.application.utils.UndergroundAppState;
import com.quanotec.minetwin.underground.application.utils.UndergroundBaseAppInfo;
import com.quanotec.minetwin.underground.application.utils.UndergroundGeometryChangeManager;
import com.quanotec.minetwin.underground.application.utils.UndergroundMappings;
import com.quanotec.minetwin.underground.application.validation.UndergroundValidationManager;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.datamodel.utils.UndergroundDataTransform;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.simulation.UndergroundModelCreator;
import com.quanotec.minetwin.underground.validation.UndergroundLiterals;
import com.quanotec.minetwin.underground.validation.UndergroundOreFlowConnectionRules;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {

        // The locale is copied from the base application's activator into MessagesBase first, so
        // it is already set when the underground messages and literals are requested on the next
        // lines.
        MessagesBase.setNL(com.quanotec.minetwin.application.Activator.getNL());
        UndergroundMessages.messages();
        UndergroundLiterals.literal(null);

        UndergroundModelCreator modelCreator = new UndergroundModelCreator();
        // The scenario creator returns a new scenario from the EMF factory on every call rather
        // than one shared instance.
        IScenarioCreator<UndergroundScenario> scenarioCreator = () -> {
            return UndergroundFactory.eINSTANCE.createUndergroundScenario();
        };
        IValidationManagerCreator<UndergroundValidationManager> validationManagerCreator = () -> {
            return new UndergroundValidationManager();
        };
        // Each call builds a new rules object bound to the scenario passed in.
        IOreFlowConnectionRulesCreator oreFlowConnectionRulesCreator = (scenario) -> {
            return new UndergroundOreFlowConnectionRules(scenario);
        };
        // Gives the shared editor code the tree and problems part classes for the underground
        // editor; only Class objects are returned, not part instances.
        IEditorPartsManager editorPartsManager = new IEditorPartsManager() {

            @Override
            public Class<?> getTreePartClass() {
                return UndergroundTreePart.class;
            }

            @Override
            public Class<?> getProblemsPartClass() {
                return UndergroundProblemsPart.class;
            }
        };

        AppData appData = new AppData();
        AppState appState = new UndergroundAppState();
        RedrawRestrictionManager redrawRestrictionManager = new RedrawRestrictionManager();
        UndergroundMappings undergroundMappings = new UndergroundMappings();
        // Each service is registered under the fully qualified name of its interface or base
        // class, with no service properties (null).
        context.registerService(IMappings.class.getName(), undergroundMappings, null);
        context.registerService(IModelCreator.class.getName(), modelCreator, null);
        context.registerService(IAppData.class.getName(), appData, null);
        context.registerService(AppState.class.getName(), appState, null);
        // The data source gets the same appData and appState objects registered just above, so
        // changes made through either reference are visible through both.
        context.registerService(IDataSource.class.getName(), new IDataSource(appData, appState,
                validationManagerCreator, (EMFExcelTransform) UndergroundDataTransform.transform), null);
        context.registerService(IAppInfo.class.getName(), new UndergroundBaseAppInfo(), null);
        context.registerService(RedrawRestrictionManager.class.getName(), redrawRestrictionManager, null);

        context.registerService(IScenarioCreator.class.getName(), scenarioCreator, null);
        context.registerService(IValidationManagerCreator.class.getName(), validationManagerCreator, null);
        context.registerService(IOreFlowConnectionRulesCreator.class.getName(), oreFlowConnectionRulesCreator, null);
        context.registerService(IEditorPartsManager.class.getName(), editorPartsManager, null);
        // Registered under the base class name, so a lookup of MiningFrontPatternsManager returns
        // the stope version.
        context.registerService(MiningFrontPatternsManager.class.getName(), new StopePatternsManager(), null);

        GeoDataProvider geoDataProvider = new GeoDataProvider();
        // The lambda captures this bundle's context, so every later call to resolve a surface file
        // path resolves it against this bundle.
        geoDataProvider.setPathResolver(path -> GeoDataProvider.resolveSurfaceFilePath(context.getBundle(), path));
        context.registerService(GeoDataProvider.class.getName(), geoDataProvider, null);
        // The raster service is built on the same provider instance, so it uses the path resolver
        // set just above.
        context.registerService(SurfaceRasterService.class.getName(),
                new SurfaceRasterService(geoDataProvider), null);
        context.registerService(IDistanceManager.class.getName(), new DistanceManager(), null);
        // The geometry change manager gets the same redraw restriction manager that was registered
        // earlier.
        context.registerService(GeometryChangeManager.class.getName(),
                new UndergroundGeometryChangeManager(redrawRestrictionManager), null);
    }

    /**
     * No cleanup is done here; the OSGi framework removes a bundle's registered services when the
     * bundle stops.
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // NOP
    }
}
