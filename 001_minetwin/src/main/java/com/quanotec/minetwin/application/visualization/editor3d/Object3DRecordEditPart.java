/*
 * Renders an Object3DRecord in the 3D view as one of three shapes chosen from its resolved file. A
 * block model record becomes a set of cubes, a file that loads as a valid surface becomes a
 * triangle mesh, and any other file loads as a 3D model. The record sits in a WritableValue, and
 * EMF detail observables track its color, visibility, transparency and file path. Color,
 * visibility and transparency changes only ask the view to redraw, because the shapes read those
 * through suppliers. A file path change destroys and rebuilds the shape. dispose detaches the
 * listeners and removes the shape.
 */
package com.quanotec.minetwin.application.visualization.editor3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes3d.Cube3DShape;
import com.quanotec.animation.shapes.shapes3d.Cubes3DShape;
import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.shapes.shapes3d.Triangles3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.application.surfaces.SurfaceTriangles3DMesh;
import com.quanotec.minetwin.application.utils.GeoDataProvider;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.application.visualization.Object3DRecordColors;
import com.quanotec.minetwin.dataimport.blockmodel.Block;
import com.quanotec.minetwin.dataimport.blockmodel.BlockModel;
import com.quanotec.minetwin.dataimport.surface.Surface;
import com.quanotec.minetwin.datamodel.BlockModelRecord;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.Object3DRecord;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.awt.Color;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

/**
 * Part for {@link Object3DRecord}
 */
public class Object3DRecordEditPart implements IEditPart {

	protected GeoDataProvider geoDataProvider;
	protected LWJGL3DSimulationView view;
	protected Object3DRecord object3DRecord;
	protected AbstractShape record3DShape;

	private Point3D position = new Point3D(0, 0, 0);
	private Point3D scale = new Point3D(0, 0, 0);
	private Point3D angle = new Point3D(0, 0, 0);
	protected Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler;

	private java.awt.Color highlightColor = null;
	private java.awt.Color baseColor = java.awt.Color.BLUE;

	/**
	 * The EMF detail observables below follow whatever record this value holds, so they see the
	 * record only after the constructor sets it.
	 */
	protected IObservableValue<Object3DRecord> object3DRecordObservable = new WritableValue<>();

	protected IObservableValue<java.awt.Color> colorObservable = EMFProperties
			.value(DatamodelPackage.Literals.OBJECT3_DRECORD__COLOR).observeDetail(object3DRecordObservable);
	protected IObservableValue<Boolean> visibilityObservable = EMFProperties
			.value(DatamodelPackage.Literals.OBJECT3_DRECORD__VISIBLE).observeDetail(object3DRecordObservable);

	protected IObservableValue<Double> transparencyObservable = EMFProperties
			.value(DatamodelPackage.Literals.OBJECT3_DRECORD__TRANSPARENCY).observeDetail(object3DRecordObservable);
	protected IObservableValue<String> filePathObservable = EMFProperties
			.value(DatamodelPackage.Literals.OBJECT3_DRECORD__FILE_PATH)
			.observeDetail(object3DRecordObservable);
	
	protected IObservableValue<Scenario> scenarioObservable = EMFProperties
			.value(DatamodelPackage.Literals.OBJECT3_DRECORD__SCENARIO)
			.observeDetail(object3DRecordObservable);
	protected static final boolean silent = true;
	
	/**
	 * A redraw is enough here because the shapes read color and visibility through suppliers when
	 * drawn.
	 */
	private IValueChangeListener<Object> appearanceChangeListener = event -> view.updateNecessarily();
	/**
	 * A new file path needs a new shape. The rebuild is not silent, so an unusable file opens an
	 * error dialog.
	 */
	private IValueChangeListener<Object> filePathChangeListener = event -> refreshVisual(false);

	protected Bundle bundleWithModels;

	public Object3DRecordEditPart(Object3DRecord object3DRecord, LWJGL3DSimulationView view,
			Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler, GeoDataProvider geoDataProvider, Bundle bundleWithModels) {
		this.clickHandler = clickHandler;
		this.view = view;
		this.bundleWithModels = bundleWithModels;

		this.geoDataProvider = geoDataProvider;

		this.object3DRecord = object3DRecord;
		// The record is set before any listener is attached, so this first value fires no refresh.
		// The initial build below is silent, so a bad file at construction shows no dialog.
		object3DRecordObservable.setValue(object3DRecord);
		initializeActualShape(true);

		colorObservable.addValueChangeListener(appearanceChangeListener);
		visibilityObservable.addValueChangeListener(appearanceChangeListener);
		filePathObservable.addValueChangeListener(filePathChangeListener);
		transparencyObservable.addValueChangeListener(appearanceChangeListener);
	}

	/*
	 * Resolves the record's file path, against the models bundle when one is set.
	 */
	private String getFilePathForModel() {
		String path = object3DRecord.getFilePath();
		return bundleWithModels != null ? GeoDataProvider.resolveSurfaceFilePath(bundleWithModels, path)
				: geoDataProvider.resolveSurfacePath(path);
	}

	/**
	 * Checks run in this order: an empty or null path reports an error, a BlockModelRecord always
	 * takes the cube branch, a null surface falls back to a 3D model, and an invalid surface
	 * reports an error. With an empty path, a null block model or an invalid surface, no shape is
	 * added and record3DShape is left unchanged. The previous shape is not removed here, so a
	 * caller replacing it must call destroyActualShape first, as refreshVisual does.
	 */
	public void initializeActualShape(boolean silent) {
		String filePath = getFilePathForModel();

		if (filePath == null || filePath.isEmpty()) {
			showIncorrectFileErrorIfNeeded(silent);
			return;
		}
		
		if (object3DRecord instanceof BlockModelRecord) {
			initializeBlcokModelShape();
			Cubes3DShape cubes3dShape = new Cubes3DShape();
			BlockModel blockModel = geoDataProvider.getOrCreateBlockModel(filePath);
			if(blockModel != null) {
				List<Block> blocks = blockModel.getBlocks();
				// The color is read once, so the cubes keep it until the next rebuild and ignore
				// later color edits and highlights.
				Color cubeColor = getColor();
				for(Block block : blocks) {
					Point3D point = new Point3D(block.getCX(), block.getCY(), block.getCZ());
					double dx = block.getDX();
					double dy = block.getDY();
					double dz = block.getDZ();
					Cube3DShape cube = new Cube3DShape(() -> true, () -> point, () -> dz, () -> dx, () -> dy, () -> cubeColor);
					// Each cube, as well as the container, gets a handler built for this part, so
					// a click on any block resolves to this record.
					cube.withClickHandler(clickHandler.apply(this));
					cubes3dShape.addCube(cube);
				}	
				record3DShape = cubes3dShape;
				Cubes3DShape shape = (Cubes3DShape) record3DShape;
				shape.withVisibility(this::isRecordVisible);
				shape.withClickHandler(clickHandler.apply(this));
				view.addShape(shape);
			}
			return;
		}
		Surface surface = geoDataProvider.getOrCreateSurface(filePath);
		if (surface == null) {
			// Not a surface file: load it as a 3D model with the record's transform
			double locationX = object3DRecord.isEnableTransform() ? object3DRecord.getTransformLocationX() : 0;
			double locationY = object3DRecord.isEnableTransform() ? object3DRecord.getTransformLocationY() : 0;
			double locationZ = object3DRecord.isEnableTransform() ? object3DRecord.getTransformLocationZ() : 0;

			double rotationXDegrees = object3DRecord.isEnableTransform() ? object3DRecord.getTransformRotationXDegrees()
					: 0;
			double rotationYDegrees = object3DRecord.isEnableTransform() ? object3DRecord.getTransformRotationYDegrees()
					: 0;
			double rotationZDegrees = object3DRecord.isEnableTransform() ? object3DRecord.getTransformRotationZDegrees()
					: 0;

			// Transform values are captured once, when the shape is built, and only a file path
			// change rebuilds it. With the transform disabled the model sits at (0,0,0) with no
			// rotation and scale (1,1,1).
			double scaleX = object3DRecord.isEnableTransform() ? object3DRecord.getTransformScaleX() : 1;
			double scaleY = object3DRecord.isEnableTransform() ? object3DRecord.getTransformScaleY() : 1;
			double scaleZ = object3DRecord.isEnableTransform() ? object3DRecord.getTransformScaleZ() : 1;

			// The position supplier returns the fixed captured location. The file path supplier
			// reads the record on each call, and the third supplier always returns an empty
			// string.
			record3DShape = new Object3DShape(() -> {
				this.position = new Point3D(locationX, locationY, locationZ);
				return this.position;
			}, object3DRecord::getFilePath, () -> "");
			
			Object3DShape shape = (Object3DShape) record3DShape;
			shape.withVisibility(this::isRecordVisible);
			shape.withColor(this::getColor);
			shape.withScale(() -> {
				this.scale = new Point3D(scaleX, scaleY, scaleZ);
				return this.scale;
			});
			shape.withAngle(() -> {
				this.angle = new Point3D(rotationXDegrees, rotationYDegrees, rotationZDegrees);
				return this.angle;
			});
			
			shape.withClickHandler(clickHandler.apply(this));
			view.addShape(shape);
		} else {
			// An invalid surface builds no shape, and the error dialog appears only when not
			// silent.
			if (!surface.isValid()) {
				showIncorrectFileErrorIfNeeded(silent);
			} else {
				// Build a triangle mesh from the surface

				SurfaceTriangles3DMesh.Mesh points3D = SurfaceTriangles3DMesh.build(surface, p -> {
					return new Point3D(p.XP(), p.YP(), p.ZP());
				});

				record3DShape = new Triangles3DShape(() -> true, points3D.points(), points3D.indices());
				Triangles3DShape shape = (Triangles3DShape) record3DShape;
				shape.withVisibility(this::isRecordVisible);
				shape.withColor(this::getColor);
				shape.withClickHandler(clickHandler.apply(this));
				view.addShape(shape);
			}
		}

	}

	private void initializeBlcokModelShape() {
	}

	/**
	 * Visibility for a SurfaceRecord comes from LayoutLayerUtils rather than from the record's own
	 * visible flag.
	 */
	private boolean isRecordVisible() {
		final Object3DRecord object3DRecord;
		if (this.object3DRecord instanceof SurfaceRecord) {
			object3DRecord = (SurfaceRecord) this.object3DRecord;
			return LayoutLayerUtils.isSurfaceRecordVisible((SurfaceRecord) object3DRecord);
		} else {
			return this.object3DRecord.isVisible();
		}
	}

	/**
	 * asyncExec queues the dialog to open later on the SWT UI thread instead of blocking the
	 * current call.
	 */
	protected void showIncorrectFileErrorIfNeeded(boolean silent) {
		if (!silent) {
			Display.getDefault().asyncExec(() -> {
				MessageDialog.openError(Display.getDefault().getActiveShell(), MineTwinMessages.messages().OBJECT_3D_RECORD_PROCESSING_ERROR,
						MineTwinMessages.messages().OBJECT_3D_RECORD_FILE_IS_NOT_VALID);
			});
		}
	}

	/**
	 * After this, getShape returns null until initializeActualShape builds a new shape.
	 */
	public void destroyActualShape() {
		view.removeShape(record3DShape);
		record3DShape = null;
	}

	/**
	 * The old shape must be removed before the new one is added, otherwise both would stay in the
	 * view. The final update then draws the result.
	 */
	public void refreshVisual(boolean silent) {
		destroyActualShape();
		initializeActualShape(silent);
		view.updateNecessarily();
	}

	/**
	 * A highlight overrides the record's display color, and blue is the fallback passed to
	 * Object3DRecordColors.
	 */
	protected java.awt.Color getColor() {
		if (highlightColor != null) {
			return highlightColor;
		}
		return Object3DRecordColors.displayColor(this.object3DRecord, baseColor);
	}

	@Override
	public void setHighlight(java.awt.Color color) {
		// This only shows on mesh and model shapes, which read getColor on demand. Block model
		// cubes keep the color captured when they were built.
		this.highlightColor = color;
	}

	@Override
	public void unHighlight() {
		this.highlightColor = null;
	}

	@Override
	public void select() {
	}

	@Override
	public void unSelect() {
	}

	@Override
	public void dispose() {

		// With the listeners gone, later edits to the record no longer redraw this part or rebuild
		// its shape.
		filePathObservable.removeValueChangeListener(filePathChangeListener);
		visibilityObservable.removeValueChangeListener(appearanceChangeListener);
		colorObservable.removeValueChangeListener(appearanceChangeListener);
		transparencyObservable.removeValueChangeListener(appearanceChangeListener);

		view.removeShape(record3DShape);
	}

	@Override
	public LocatableObject getLocation() {
		// Records have no location here, so callers get null for this part.
		return null;
	}

	@Override
	public Object getModel() {
		return object3DRecord;
	}

	@Override
	public AbstractShape getShape() {
		return record3DShape;
	}
}
