/*
 * Turns the paths of 3D model files bundled with the application into file system paths and wraps
 * them in 3D shapes whose position and paths come from lambdas.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.application.parts.simulation.AbstractSimulation3DPart;
import com.quanotec.utils.OperatingSystemUtils;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class ModelsLibrary {
	
	 /**
	  * Returns an empty string when the entry cannot be resolved or when resolution throws an
	  * IOException.
	  */
	 public static String getAbsoluteEmbeddedPathModels(Bundle applicationBundle, String relativePath) {
		 URL url = applicationBundle.getEntry(relativePath);
		 try {
			 // prefix separating the URL scheme from the file system path
			 String splitter = OperatingSystemUtils.isWindows() ? "file:/" : "file:";
			 // resolves the bundle entry to a file URL
			 if (FileLocator.toFileURL(url) == null) {
				 return "";
			 }
			 
			 // Keeps the text after the last scheme prefix; on Windows, file:/C:/models/a.obj
			 // splits into an empty part and C:/models/a.obj.
			 String[] filePathParts = FileLocator.toFileURL(url).toExternalForm().split(splitter);
			 return filePathParts[filePathParts.length - 1];
			 
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
		 return "";
	 }
	 
	 /**
	  * The shape sits at the origin, and its OBJ and optional MTL paths resolve against the bundle
	  * that loaded the given class; with no MTL path, the material path is null.
	  */
	 public static Object3DShape createObject3DShape(AbstractSimulation3DPart.PathToModels3D pathToModels3D, Class<?> clFromBundle) {
		 return  new Object3DShape(() -> new Point3D(0.0, 0.0, 0.0),
					() -> getAbsoluteEmbeddedPathModels(FrameworkUtil.getBundle(clFromBundle), pathToModels3D.obj()),
					() -> pathToModels3D.mtl() == null ? null
							: getAbsoluteEmbeddedPathModels(FrameworkUtil.getBundle(clFromBundle), pathToModels3D.mtl()));
	 }

}
