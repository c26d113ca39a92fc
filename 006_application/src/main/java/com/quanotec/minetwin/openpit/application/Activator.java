/*
 * Brings up the open-pit variant of the application when the OSGi bundle starts. It takes the
 * localization language from the shared application bundle and builds the open-pit factories, data
 * holders and managers. It then publishes each one in the service registry under an interface or
 * base-class name, so shared application code can look it up. Several objects are shared between
 * services: the same validation-manager creator goes both into the data source and into the
 * registry, the redraw restriction manager is handed to the geometry change manager, and the
 * geo-data provider feeds the surface raster service.
 */
package com.quanotec.minetwin.openpit.application;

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
import com.quanotec.minetwin.openpit.application.parts.OpenpitProblemsPart;
import com.quanotec.minetwin.openpit.application.parts.tree.OpenpitTreePart;
import com.quanotec.minetwin.openpit.application.utils.OpenPitBaseAppInfo;
import com.quanotec.minetwin.openpit.application.utils.OpenPitMappings;
import com.quanotec.minetwin.openpit.application.utils.OpenpitAppState;
import com.quanotec.minetwin.openpit.application.utils.OpenpitGeometryChangeManager;
import com.quanotec.minetwin.openpit.application.validation.OpenpitValidationManager;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitScenario;
import com.quanotec.minetwin.openpit.datamodel.utils.OpenpitDataTransform;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;
import com.quanotec.minetwin.openpit.simulation.OpenpitModelCreator;
import com.quanotec.minetwin.openpit.validation.OpenPitOreFlowConnectionRules;
import com.quanotec.minetwin.openpit.validation.OpenpitLiterals;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	@Override
	public void start(BundleContext context) throws Exception {
		// Takes the language setting from the shared application bundle's activator, so both
		// bundles use the same one.
		MessagesBase.setNL(com.quanotec.minetwin.application.Activator.getNL());
		OpenPitMessages.messages();
		OpenpitLiterals.literal(null);
		OpenpitModelCreator modelCreator = new OpenpitModelCreator();
		// Each creator is a lambda, so a new scenario, validation manager or rule set is built on
		// every call rather than once here. The rule creator binds its rules to the scenario it is
		// given.
		IScenarioCreator<OpenpitScenario> scenarioCreator = () -> OpenpitFactory.eINSTANCE.createOpenpitScenario();
		IValidationManagerCreator<OpenpitValidationManager> validationManagerCreator = () -> new OpenpitValidationManager();
		IOreFlowConnectionRulesCreator ruleCreator = (scenario) -> new OpenPitOreFlowConnectionRules(scenario);
		// Supplies the open-pit classes that the shared editor uses for its tree part and its
		// problems part.
		IEditorPartsManager editorPartsManager = new IEditorPartsManager() {

			@Override
			public Class<?> getTreePartClass() {
				return OpenpitTreePart.class;
			}

			@Override
			public Class<?> getProblemsPartClass() {
				return OpenpitProblemsPart.class;
			}
		};

		AppData appData = new AppData();
		AppState appState = new OpenpitAppState();
		RedrawRestrictionManager redrawRestrictionManager = new RedrawRestrictionManager();

		// The data source gets the very appData and appState instances that are registered below,
		// so lookups through any of these services reach the same state. The transform field is
		// cast to EMFExcelTransform.
		IDataSource dataSource = new IDataSource(appData, appState, validationManagerCreator,
				(EMFExcelTransform) OpenpitDataTransform.transform);
		// Every registration passes null properties, so consumers find these services by class
		// name alone.
		context.registerService(IModelCreator.class.getName(), modelCreator, null);
		context.registerService(IAppData.class.getName(), appData, null);
		context.registerService(IMappings.class.getName(), new OpenPitMappings(), null);
		context.registerService(AppState.class.getName(), appState, null);
		context.registerService(IDataSource.class.getName(), dataSource, null);
		context.registerService(IAppInfo.class.getName(), new OpenPitBaseAppInfo(), null);
		context.registerService(RedrawRestrictionManager.class.getName(), redrawRestrictionManager, null);
		context.registerService(IOreFlowConnectionRulesCreator.class.getName(), ruleCreator, null);
		context.registerService(IScenarioCreator.class.getName(), scenarioCreator, null);
		context.registerService(IValidationManagerCreator.class.getName(), validationManagerCreator, null);
		context.registerService(IEditorPartsManager.class.getName(), editorPartsManager, null);
		context.registerService(MiningFrontPatternsManager.class.getName(), new BlockPatternsManager(), null);
		GeoDataProvider geoDataProvider = new GeoDataProvider();
		// Relative surface file paths are resolved against this bundle, which is captured from the
		// start context.
		geoDataProvider.setPathResolver(path -> GeoDataProvider.resolveSurfaceFilePath(context.getBundle(), path));
		context.registerService(GeoDataProvider.class.getName(), geoDataProvider, null);
		context.registerService(SurfaceRasterService.class.getName(), new SurfaceRasterService(geoDataProvider), null);
		context.registerService(IDistanceManager.class.getName(), new DistanceManager(), null);
		// Receives the same redraw restriction manager instance that is registered above.
		context.registerService(GeometryChangeManager.class.getName(),
				new OpenpitGeometryChangeManager(redrawRestrictionManager), null);
	}

	/**
	 * Nothing needs undoing here: the OSGi framework unregisters the services registered through
	 * this bundle's context when the bundle stops.
	 */
	@Override
	public void stop(BundleContext bundleContext) throws Exception {
	}

}
