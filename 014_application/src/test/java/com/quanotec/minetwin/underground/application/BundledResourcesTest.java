/*
 * Checks the files this bundle ships outside an OSGi runtime, through a proxy Bundle whose entries
 * are resolved by the test class loader. The nested helper returns that proxy for whatever class
 * it is asked about, so code reading bundle entries finds the classpath resources. classOfABundle
 * adds a class whose loader also accepts resource names with a leading slash. The tests use these
 * to check the configured server addresses, to import each listed master data kind through the
 * Excel import dialog, and to load every template in resources/templates into a scenario.
 */
package com.quanotec.minetwin.underground.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quanotec.emf.excel.EMFExcelTransform;
import com.quanotec.minetwin.application.dialogs.ImportExcelDialog;
import com.quanotec.minetwin.application.utils.AppData;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.underground.application.scenariotemplate.UndergroundTemplateLoader;
import com.quanotec.minetwin.underground.application.utils.UndergroundBaseAppInfo;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.datamodel.utils.UndergroundDataTransform;
import com.quanotec.minetwin.underground.validation.UndergroundLiterals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/** The files this bundle ships, read by the classes that read them in the program. */
class BundledResourcesTest {

	/**
	 * Outside OSGi, FrameworkUtil asks this helper (META-INF/services) for a class's bundle: its
	 * entries are the classpath resources, its folders those of the build's classes directory.
	 */
	public static class ClasspathBundle implements FrameworkUtilHelper {
		/**
		 * Ignores the class it is given: every lookup gets the same proxy, so all classes appear
		 * to share one bundle.
		 */
		@Override
		public Optional<Bundle> getBundle(Class<?> classFromBundle) {
			return Optional.of(BUNDLE);
		}
	}

	/**
	 * Resolves every entry of the proxy bundle and is the parent of the loader built by
	 * classOfABundle.
	 */
	static final ClassLoader LOADER = BundledResourcesTest.class.getClassLoader();

	/**
	 * Only the Bundle methods named in the switch are answered. Any other call throws
	 * UnsupportedOperationException naming the method, so a caller needing more of Bundle stops at
	 * once.
	 */
	static final Bundle BUNDLE = (Bundle) Proxy.newProxyInstance(LOADER, new Class<?>[] { Bundle.class },
			(proxy, method, args) -> switch (method.getName()) {
				// ClassLoader.getResource takes no leading slash, so one is stripped:
				// "/resources/templates" is looked up as "resources/templates". A missing entry
				// gives null.
				case "getEntry" -> LOADER.getResource(((String) args[0]).replaceFirst("^/", ""));
				case "getEntryPaths" -> {
					String dir = (String) args[0];
					// Lists the directory on disk, which works only while the resources are plain
					// files rather than jar entries. Each child comes back as dir plus its name,
					// with a trailing slash for folders: "resources/templates/" with a folder "x"
					// gives "resources/templates/x/".
					File[] files = new File(LOADER.getResource(dir).toURI()).listFiles();
					yield Collections.enumeration(List.of(files).stream()
							.map(f -> dir + f.getName() + (f.isDirectory() ? "/" : "")).toList());
				}
				case "getSymbolicName" -> "classpath";
				// No bundle context is offered; callers get null.
				case "getBundleContext" -> null;
				default -> throw new UnsupportedOperationException(method.getName());
			});

	static String file(String entry) throws Exception {
		// Converts a bundle entry to a file system path. A missing entry makes getEntry return
		// null, and the following call then throws a NullPointerException.
		return new File(BUNDLE.getEntry(entry).toURI()).getPath();
	}

	/** A class of a loader that, like a bundle's, takes resource names with a leading slash. */
	static Class<?> classOfABundle() throws Exception {
		// Directory or archive holding the compiled test classes, including ClasspathBundle.
		URL classes = ClasspathBundle.class.getProtectionDomain().getCodeSource().getLocation();
		return new URLClassLoader(new URL[] { classes }, LOADER) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Only ClasspathBundle is defined by this new loader itself, so the returned class
				// reports this loader. Every other class is delegated to the parent, which keeps
				// the types it shares with the test identical.
				return name.equals(ClasspathBundle.class.getName()) ? findClass(name) : super.loadClass(name, resolve);
			}

			@Override
			public URL getResource(String name) {
				// Strips one leading slash before the normal lookup, so "/resources/x" and
				// "resources/x" resolve alike.
				return super.getResource(name.replaceFirst("^/", ""));
			}
		}.loadClass(ClasspathBundle.class.getName());
	}

	@Test
	void settingsNameThisMachine() {
		UndergroundBaseAppInfo info = new UndergroundBaseAppInfo();
		assertFalse(info.getVersion().isBlank());
		assertTrue(info.getReleaseDate().getYear() < 2100);
		List<String> addresses = new java.util.ArrayList<>(info.getLicenseServers());
		addresses.addAll(List.of(info.getCloudServerUrl(), info.getP2RepositoryForUpdate()));
		addresses.forEach(address -> assertTrue(address.startsWith("http://localhost:"), address));
	}

	/** Each kind the tree and table pages offer to import from the dictionary is in the master data and imported. */
	@Test
	void masterDataImportsIntoTheScenario() throws Exception {
		// Starts from an empty scenario, so a non-empty list after the import can only come from
		// the master data.
		UndergroundScenario scenario = UndergroundFactory.eINSTANCE.createUndergroundScenario();
		AppData appData = new AppData();
		appData.setScenario(scenario);
		IDataSource dataSource = new IDataSource(appData, null, null, (EMFExcelTransform) UndergroundDataTransform.transform);
		// Built once and passed to every dialog, so the dialog's resource lookups go through a
		// loader that accepts leading slashes.
		Class<?> bundleClass = classOfABundle();
		for (EStructuralFeature feature : List.of(DatamodelPackage.Literals.SCENARIO__DRILLING_MACHINE_TYPES,
				DatamodelPackage.Literals.SCENARIO__CHARGER_TYPES, DatamodelPackage.Literals.SCENARIO__LOADER_TYPES,
				DatamodelPackage.Literals.SCENARIO__TRUCK_TYPES, DatamodelPackage.Literals.SCENARIO__FAILURE_SETS,
				DatamodelPackage.Literals.SCENARIO__MAINTENANCE_SETS, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__ROOF_BOLTER_TYPES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SCALER_TYPES, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHOTCRETE_MACHINE_TYPES,
				UndergroundPackage.Literals.UNDERGROUND_SCENARIO__CONTINUOUS_MINER_TYPES, UndergroundPackage.Literals.UNDERGROUND_SCENARIO__SHUTTLE_CAR_TYPES))
			Realm.runWithDefault(DisplayRealm.getRealm(Display.getDefault()), () -> {
				ImportExcelDialog<?> dialog = new ImportExcelDialog<>(null, bundleClass, dataSource, feature, null);
				// A non-blocking open lets the test press the default button itself. That runs the
				// import for the current feature, whose list must then be non-empty.
				dialog.setBlockOnOpen(false);
				dialog.open();
				dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, null);
				assertFalse(((List<?>) scenario.eGet(feature)).isEmpty(), feature.getName());
			});
	}

	/** Each language's template builds a valid scenario with roads, stopes and equipment. */
	@Test
	void templatesBuildScenarios() throws Exception {
		UndergroundLiterals.literal(null); // as the Activator does
		File[] templates = new File(file("resources/templates")).listFiles();
		// Exactly five template files are expected in the folder, one per language; any other file
		// placed there breaks this count.
		assertEquals(5, templates.length);
		for (File template : templates) {
			var result = new UndergroundTemplateLoader().tryLoadTemplate(template.getPath());
			// Each assertion is labelled with the template's file name, so a failure shows which
			// language broke.
			assertEquals(List.of(), result.errors(), template.getName());
			UndergroundScenario scenario = result.value().orElseThrow();
			assertFalse(scenario.getMineArcs().isEmpty() || scenario.getStopes().isEmpty()
					|| scenario.getTrucks().isEmpty() || scenario.getLoaders().isEmpty(), template.getName());
		}
	}
}
