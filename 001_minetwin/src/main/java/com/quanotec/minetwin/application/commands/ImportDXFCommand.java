/*
 * Builds a compound command that turns DXF geometry into scenario objects. Layers marked as layout
 * become layout layers holding layout polylines, and every other layer is read primitive by
 * primitive into mine arcs with begin and end nodes and bendpoints. importDXF parses a file and
 * tags all its layers with one arc type before handing them to importData, which can also be
 * called directly with prepared layers. All coordinates are multiplied by the unit factor given to
 * the constructor, and new model objects are attached through AddCommand instances passed to
 * append.
 */
package com.quanotec.minetwin.application.commands;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.dxfparser.DXFConverter;
import com.quanotec.dxfparser.Point;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.DXFLayer;
import com.quanotec.minetwin.application.utils.LayoutPolylineDefaults;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.edit.command.AddCommand;

public class ImportDXFCommand extends MineTwinCompoundCommand {
	private static String regex = "ROAD-(\\d+)";
	private static Pattern pattern = Pattern.compile(regex);
	private double multiply; // разница в единицах измерения между импортируемым dxf файлом и minetwin
	/**
	 * Numbers layout polylines across all layers handled by one command instance, starting at 1;
	 * see createLayoutPolyline for how the identifier is built.
	 */
	private int layoutPolylineCounter = 1;
	public ImportDXFCommand(Scenario scenario, RedrawRestrictionManager restrictionManager, boolean executeFromProgressDialog,
			double multiply) {
		super(scenario, restrictionManager, executeFromProgressDialog);
		this.multiply = multiply;
	}

	/**
	 * Reads the number from the first ROAD-<digits> match anywhere in the identifier, so both
	 * ROAD-12 and X-ROAD-12a give 12; identifiers without a match give 0.
	 */
	private static int getRoadId(String value) {
		Matcher matcher = pattern.matcher(value);
		if (matcher.find()) {
			return Integer.parseInt(matcher.group(1));
		}
		return 0;
	}

	public boolean importData(DXFConverter convertor, ArcType arcType, List<DXFLayer> layers) {
		// Finds the highest existing ROAD number so new arc names continue after it: arcs ROAD-3,
		// ROAD-7 and X give 3, 7 and 0, so the counter starts at 8; an empty scenario starts at 1.
		int max_value = scenario.getMineArcs().stream()
				.map(IdentifiedObject::getIdentifier)
				.mapToInt(ImportDXFCommand::getRoadId)
				.max()
				.orElse(0);

		// An AtomicInteger lets the lambda below advance a value it cannot reassign; one counter
		// is shared by all non-layout layers, so numbering runs on from one layer to the next.
		AtomicInteger counter = new AtomicInteger(max_value + 1);

		for (DXFLayer layer : layers) {
			if (layer.getArcType() == ArcType.LAYOUT) {
				// Create or reuse LayoutLayer by name, then add LayoutPolylines
				LayoutLayer layoutLayer = getOrCreateLayoutLayer(layer.getName());

				for (DXFLayer.DXFPolyline poly : layer.getArcs()) {
					createLayoutPolyline(layoutLayer, poly);
				}
			} else {
				// The converter calls back with a point list for each primitive; each one becomes
				// an arc named from the arc type literal and the next counter value.
				convertor.readPrimitives(layer.getName(), p -> createArc(layer.getArcType().getLiteral() + "-" + counter.getAndIncrement(), layer.getArcType(), p));
			}
		}

		// Reports whether any command was queued during this import.
		if (getCommandList().size() > 0) {
			return true;
		}
		return false;
	}

	private LayoutLayer getOrCreateLayoutLayer(String identifier) {
		LayoutLayer existing = scenario.getLayoutLayers().stream()
		        .filter(l -> identifier != null && identifier.equals(l.getIdentifier()))
		        .findFirst()
		        .orElse(null);
		if (existing != null) {
			return existing;
		}
		LayoutLayer l = DatamodelFactory.eINSTANCE.createLayoutLayer();
		l.setIdentifier(identifier);
		l.setVisible(true);
		l.setEditable(true);
		append(AddCommand.create(CommandsManager.getEditingDomain(), scenario, DatamodelPackage.Literals.SCENARIO__LAYOUT_LAYERS, l));
		return l;
	}

	private LayoutPolyline createLayoutPolyline(LayoutLayer layer, DXFLayer.DXFPolyline poly) {
		LayoutPolyline lp = DatamodelFactory.eINSTANCE.createLayoutPolyline();
		// The counter is not reset per layer: polylines of layer A get A-LP-1 and A-LP-2, then the
		// first one of layer B gets B-LP-3.
		lp.setIdentifier(layer.getIdentifier() + "-LP-" + (layoutPolylineCounter++));
		// A missing color leaves the color unset here.
		if (poly.color() != null) {
			lp.setColor(poly.color());
		}
		LayoutPolylineDefaults.applyTo(lp);
        for (Point p : poly.points()) {
            Bendpoint bp = DatamodelFactory.eINSTANCE.createBendpoint();
            // With multiply 1000, a DXF point (1.5, 2, 0) becomes the bendpoint (1500, 2000, 0).
            bp.setX(p.getX() * multiply);
            bp.setY(p.getY() * multiply);
            bp.setZ(p.getZ() * multiply);
            lp.getBendpoints().add(bp);
        }
		append(AddCommand.create(CommandsManager.getEditingDomain(), layer, DatamodelPackage.Literals.LAYOUT_LAYER__LAYOUT_POLYLINES, lp));
		return lp;
	}
	public boolean importDXF(String filepath, ArcType arcType) {
		DXFConverter convertor = new DXFConverter(filepath, 2);
		convertor.parse();

		List<DXFLayer> layers = convertor.getDxfLayers()
				.stream()
				.map(l -> new DXFLayer(l.getName(), arcType, 0))
				.toList();

		return importData(convertor, arcType, layers);
	}

	public MineArc createArc(String name, ArcType type, List<Point> points) {
		MineNode beginNode = getOrCreateMineNode(name + "-b",  TOLERANCE, new com.quanotec.geometry.Point(points.getFirst().getX() * multiply, points.getFirst().getY() * multiply), points.getFirst().getZ() * multiply, type);
		MineNode endNode = getOrCreateMineNode(name + "-e",  TOLERANCE, new com.quanotec.geometry.Point(points.getLast().getX() * multiply, points.getLast().getY() * multiply), points.getLast().getZ() * multiply, type);
		List<Bendpoint> bendpoints = new ArrayList<>();
		// Only points between the first and last become bendpoints: four points give the two
		// middle ones, and two points give none. The guard also keeps limit from getting a
		// negative value when there is a single point; in that case both nodes are placed at the
		// same position.
		if (points.size() > 2) {
			points.stream().skip(1).limit(points.size() - 2)
					.forEach(p -> bendpoints.add(createBendpoint(new com.quanotec.geometry.Point(p.getX() * multiply, p.getY() * multiply), p.getZ() * multiply)));
		}
		return addMineArc(name, beginNode, endNode, bendpoints, type);
	}
}
