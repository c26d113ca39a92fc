/*
 * Builds the 3D shape for one object record. If the record's resolved file loads as a surface, the
 * shape is a triangle mesh; otherwise it is a model drawn from that file with the record's
 * transform. A null or empty path, or a surface that reports itself invalid, adds nothing to the
 * view. Location, rotation and scale are fixed when the shape is built, while color is read
 * through suppliers.
 */
package com.quanotec.minetwin.application.visualization.simulation3d;

import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.shapes.shapes3d.Triangles3DShape;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.application.surfaces.SurfaceTriangles3DMesh;
import com.quanotec.minetwin.application.utils.GeoDataProvider;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.application.utils.ModelsLibrary;
import com.quanotec.minetwin.application.visualization.Object3DRecordColors;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.awt.Color;
import java.io.File;
import java.util.function.Supplier;

import org.osgi.framework.Bundle;

public class Object3DRecordShape3D {

	/**
	 * The shape is registered with the view as a side effect, and the instance keeps no state; the
	 * layout deltas shift X and Y the same way in both branches.
	 */
	public Object3DRecordShape3D(LWJGL3DSimulationView view, Object3DRecord o, double layoutDeltaX, double layoutDeltaY,
			GeoDataProvider geoDataProvider, Bundle bundleWithModels) {
		String modelFilePath = getFilePathForModel(o, bundleWithModels);

		// Nothing to show without a model file
		if (modelFilePath == null || modelFilePath.isEmpty()) {
			return;
		}

		// Surface files are drawn as a triangle mesh
		Surface surface = geoDataProvider.getOrCreateSurface(modelFilePath);
		if (surface != null) {
			if (!surface.isValid()) {
				return;
			}
			Supplier<Boolean> visible = surfaceRecordVisibility(o);
			SurfaceTriangles3DMesh.Mesh mesh = SurfaceTriangles3DMesh.build(surface,
					p -> new Point3D(p.XP() + layoutDeltaX, -p.YP() - layoutDeltaY, p.ZP()));
			Triangles3DShape shape = new Triangles3DShape(visible, mesh.points(), mesh.indices());
			// The display color is resolved on each call, with blue passed to Object3DRecordColors
			// as the fallback.
			shape.withColor(() -> Object3DRecordColors.displayColor(o, Color.BLUE));
			view.addShape(shape);
			return;
		}

		// The transform values are read once here, so later record edits do not move the model.
		// When the transform is disabled, location and rotation are 0.0 and the three scale factors are 1.0.
		double transformLocationX = o.isEnableTransform() ? o.getTransformLocationX() : 0.0;
		double transformLocationY = o.isEnableTransform() ? o.getTransformLocationY() : 0.0;
		double transformLocationZ = o.isEnableTransform() ? o.getTransformLocationZ() : 0.0;
		double transformRotationXDegrees = o.isEnableTransform() ? o.getTransformRotationXDegrees() : 0.0;
		double transformRotationYDegrees = o.isEnableTransform() ? o.getTransformRotationYDegrees() : 0.0;
		double transformRotationZDegrees = o.isEnableTransform() ? o.getTransformRotationZDegrees() : 0.0;
		double transformScaleX = o.isEnableTransform() ? o.getTransformScaleX() : 1.0;
		double transformScaleY = o.isEnableTransform() ? o.getTransformScaleY() : 1.0;
		double transformScaleZ = o.isEnableTransform() ? o.getTransformScaleZ() : 1.0;

		// Y is negated before layoutDeltaY is subtracted, which matches the mesh mapping above.
		Object3DShape model = new Object3DShape(
				() -> new Point3D(transformLocationX + layoutDeltaX, -transformLocationY - layoutDeltaY, transformLocationZ),
				() -> modelFilePath, () -> null);
		model.withAngle(() -> new Point3D(transformRotationXDegrees,
				transformRotationYDegrees,
				transformRotationZDegrees));
		model.withScale(() -> new Point3D(transformScaleX,
				transformScaleY,
				transformScaleZ));
		// Unlike the transform, the color is read from the record each time this supplier runs,
		// and blue is used when none is set.
		model.withColor(() -> o.getColor() == null ? Color.BLUE : o.getColor());
		view.addShape(model);
	}

	// Surface records follow their own display setting; other records are always visible
	private static Supplier<Boolean> surfaceRecordVisibility(Object3DRecord record) {
		if (record instanceof SurfaceRecord surfaceRecord) {
			return () -> LayoutLayerUtils.isSurfaceRecordVisible(surfaceRecord);
		}
		return () -> true;
	}

	/**
	 * A null or empty path comes back unchanged so the constructor can stop. An absolute path is
	 * used as it is, and a relative path is resolved through ModelsLibrary against the given
	 * bundle.
	 */
	private String getFilePathForModel(Object3DRecord object3DRecord, Bundle bundleWithModels) {
		String modelFilePath = object3DRecord.getFilePath();
		if (modelFilePath == null || modelFilePath.isEmpty()) {
			return modelFilePath;
		}
		File file = new File(modelFilePath);
		if (file.isAbsolute()) {
			return modelFilePath;
		}
		return ModelsLibrary.getAbsoluteEmbeddedPathModels(bundleWithModels, modelFilePath);

	}
}
