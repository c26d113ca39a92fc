/*
 * Works out which layout layer owns a text label, polyline or surface record, and derives editing
 * and visibility permissions from that layer; it also counts layer content and gathers visible
 * surface records across a scenario. Labels and polylines use their own layer reference first and
 * fall back to an enclosing layer container. Surface records first find their scenario and then
 * search its layers, because a layer may list a record that points to another layer. With no
 * owning layer, content counts as editable, but a surface record counts as hidden while labels and
 * polylines count as visible.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.TextLabel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

public final class LayoutLayerUtils {

	private LayoutLayerUtils() {
	}

	/**
	 * Returns null for a null label, or when neither the layer reference nor the EMF container is
	 * a layout layer.
	 */
	public static LayoutLayer resolveContainingLayoutLayer(TextLabel label) {
		if (label == null) {
			return null;
		}
		LayoutLayer layer = label.getLayoutLayer();
		if (layer != null) {
			return layer;
		}
		EObject container = label.eContainer();
		return container instanceof LayoutLayer layoutLayer ? layoutLayer : null;
	}

	/**
	 * Null labels and labels without a layer are editable; only a layer marked non-editable blocks
	 * editing.
	 */
	public static boolean isEditableFor(TextLabel label) {
		if (label == null) {
			return true;
		}
		LayoutLayer layer = resolveContainingLayoutLayer(label);
		return layer == null || layer.isEditable();
	}

	public static LayoutLayer resolveContainingLayoutLayer(LayoutPolyline polyline) {
		if (polyline == null) {
			return null;
		}
		LayoutLayer layer = polyline.getLayoutLayer();
		if (layer != null) {
			return layer;
		}
		EObject container = polyline.eContainer();
		return container instanceof LayoutLayer layoutLayer ? layoutLayer : null;
	}

	public static boolean isEditableFor(LayoutPolyline polyline) {
		if (polyline == null) {
			return true;
		}
		LayoutLayer layer = resolveContainingLayoutLayer(polyline);
		return layer == null || layer.isEditable();
	}

	/**
	 * Prefers the layer's scenario reference, then an enclosing scenario container, and otherwise
	 * returns null.
	 */
	public static Scenario resolveScenario(LayoutLayer layer) {
		if (layer == null) {
			return null;
		}
		Scenario scenario = layer.getScenario();
		if (scenario != null) {
			return scenario;
		}
		EObject container = layer.eContainer();
		return container instanceof Scenario sc ? sc : null;
	}

	public static boolean isOwningLayerVisible(LayoutPolyline polyline) {
		LayoutLayer layer = resolveContainingLayoutLayer(polyline);
		return layer == null || layer.isVisible();
	}

	public static boolean isOwningLayerVisible(TextLabel label) {
		LayoutLayer layer = resolveContainingLayoutLayer(label);
		return layer == null || layer.isVisible();
	}

	/**
	 * Inside a known scenario, the first layer in list order whose surface records contain this
	 * record wins; the record's own layer reference is used only if that layer belongs to the
	 * scenario. Without a scenario, the layer reference is tried first and then the container, as
	 * for labels.
	 */
	public static LayoutLayer resolveContainingLayoutLayer(SurfaceRecord surfaceRecord) {
		if (surfaceRecord == null) {
			return null;
		}
		Scenario scenario = resolveScenarioFromSurfaceRecord(surfaceRecord);
		if (scenario != null) {
			for (LayoutLayer candidate : scenario.getLayoutLayers()) {
				if (candidate != null && candidate.getSurfaceRecords().contains(surfaceRecord)) {
					return candidate;
				}
			}
			LayoutLayer fallback = surfaceRecord.getLayoutLayer();
			return fallback != null && scenario.getLayoutLayers().contains(fallback) ? fallback : null;
		}
		LayoutLayer layer = surfaceRecord.getLayoutLayer();
		if (layer != null) {
			return layer;
		}
		EObject container = surfaceRecord.eContainer();
		return container instanceof LayoutLayer layoutLayer ? layoutLayer : null;
	}

	/**
	 * Tries the record's scenario reference, then its EMF container, then the scenario reached
	 * through its layer reference.
	 */
	private static Scenario resolveScenarioFromSurfaceRecord(SurfaceRecord surfaceRecord) {
		Scenario scenario = surfaceRecord.getScenario();
		if (scenario != null) {
			return scenario;
		}
		EObject container = surfaceRecord.eContainer();
		if (container instanceof Scenario scenarioContainer) {
			return scenarioContainer;
		}
		LayoutLayer layer = surfaceRecord.getLayoutLayer();
		return layer != null ? resolveScenario(layer) : null;
	}

	/**
	 * Unlike the label and polyline variants, a record with no resolvable layer is treated as
	 * hidden.
	 */
	public static boolean isOwningLayerVisible(SurfaceRecord surfaceRecord) {
		LayoutLayer layer = resolveContainingLayoutLayer(surfaceRecord);
		return layer != null && layer.isVisible();
	}

	/**
	 * A record is visible only when it and its owning layer are both visible; null records are
	 * hidden.
	 */
	public static boolean isSurfaceRecordVisible(SurfaceRecord surfaceRecord) {
		if (surfaceRecord == null) {
			return false;
		}
		if (!surfaceRecord.isVisible()) {
			return false;
		}
		return isOwningLayerVisible(surfaceRecord);
	}

	public static boolean isEditableFor(SurfaceRecord surfaceRecord) {
		if (surfaceRecord == null) {
			return true;
		}
		LayoutLayer layer = resolveContainingLayoutLayer(surfaceRecord);
		return layer == null || layer.isEditable();
	}

	public static boolean isEditableLayerContent(EObject object) {
		// The pattern switch has a null case, so null and objects that are not layer content count
		// as editable.
		return switch (object) {
			case TextLabel textLabel -> isEditableFor(textLabel);
			case LayoutPolyline layoutPolyline -> isEditableFor(layoutPolyline);
			case SurfaceRecord surfaceRecord -> isEditableFor(surfaceRecord);
			case null, default -> true;
		};
	}

	/**
	 * Collects from visible layers and from the scenario's 3D object records, keeping only visible
	 * records with a non-empty file path. The linked set removes duplicates and keeps first-seen
	 * order, with layer records first. A record from the 3D list passes only if it resolves to a
	 * visible layer.
	 */
	public static List<SurfaceRecord> collectVisibleSurfaceRecords(Scenario scenario) {
		if (scenario == null) {
			return List.of();
		}
		Set<SurfaceRecord> records = new LinkedHashSet<>();
		for (LayoutLayer layer : scenario.getLayoutLayers()) {
			if (layer == null || !layer.isVisible()) {
				continue;
			}
			for (SurfaceRecord record : layer.getSurfaceRecords()) {
				if (record != null && record.getFilePath() != null && !record.getFilePath().isEmpty()
						&& isSurfaceRecordVisible(record)) {
					records.add(record);
				}
			}
		}
		scenario.getObject3dRecords().stream()
				.filter(SurfaceRecord.class::isInstance)
				.map(SurfaceRecord.class::cast)
				.filter(record -> record.getFilePath() != null && !record.getFilePath().isEmpty())
				.filter(LayoutLayerUtils::isSurfaceRecordVisible)
				.forEach(records::add);
		return new ArrayList<>(records);
	}

	public static LayoutLayer resolveCurrentLayoutLayer(Scenario scenario) {
		return CurrentLayoutLayerService.getCurrentLayer(scenario);
	}

	public static int countLayoutLayers(Scenario scenario) {
		return scenario == null ? 0 : scenario.getLayoutLayers().size();
	}

	public static int countLayoutPolylines(Scenario scenario) {
		if (scenario == null) {
			return 0;
		}
		// Null entries in the layer list contribute zero.
		return scenario.getLayoutLayers().stream()
				.mapToInt(layer -> layer == null ? 0 : layer.getLayoutPolylines().size())
				.sum();
	}

	public static int countTextLabels(Scenario scenario) {
		if (scenario == null) {
			return 0;
		}
		return scenario.getLayoutLayers().stream()
				.mapToInt(layer -> layer == null ? 0 : layer.getTextLabels().size())
				.sum();
	}

	/**
	 * Counts distinct records across all layers and the 3D object list, ignoring visibility and
	 * file paths; a record listed by a layer and also in the 3D list counts once.
	 */
	public static int countSurfaceRecords(Scenario scenario) {
		if (scenario == null) {
			return 0;
		}
		Set<SurfaceRecord> records = new LinkedHashSet<>();
		for (LayoutLayer layer : scenario.getLayoutLayers()) {
			if (layer != null) {
				records.addAll(layer.getSurfaceRecords());
			}
		}
		scenario.getObject3dRecords().stream()
				.filter(SurfaceRecord.class::isInstance)
				.map(SurfaceRecord.class::cast)
				.forEach(records::add);
		return records.size();
	}
}
