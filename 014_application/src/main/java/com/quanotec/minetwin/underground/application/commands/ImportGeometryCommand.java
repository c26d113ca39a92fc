/*
 * Imports mine workings from a semicolon-separated CSV file into an underground scenario as arcs,
 * nodes and ore passes. importGeometry first picks a charset by reading the header line, then
 * parses each data row into a MineArcData record and splits the rows into ore passes and ordinary
 * workings. It creates nodes and arcs for the workings, records which arcs meet at each node in
 * nodesToArcs, and merges same-typed chains through two-arc nodes in joinArcs. Only after that are
 * ore passes linked to their top and bottom nodes. Errors gathered in importErrors during the
 * whole run are thrown together at the end.
 */
package com.quanotec.minetwin.underground.application.commands;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.application.commands.ImportDataException;
import com.quanotec.minetwin.application.commands.ImportDataException.ImportError;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.RemoveCommand;

public class ImportGeometryCommand extends UndergroudCompoundCommand {

	/**
	 * One parsed CSV row: id from column 0, source coordinates from columns 1-3, destination from
	 * 4-6, name from column 7 and type text from column 8.
	 */
	record MineArcData(String id, String name, Point3D sourcePoint, Point3D destPoint, String type) {
	}

	;

	protected double Z_TOLERANCE = 5.0;
	/**
	 * Passed as the tolerance argument to every getOrCreateMineNode call in this class.
	 */
	protected double TOLERANCE = 0.25;
	private static final String COLUMNS_DIVIDER = ";";
	private static final String ORE_PASS_NAME = "Рудоспуск";

	private List<String> columnNames = new ArrayList<>();
	private List<ImportError> importErrors = new ArrayList<>();

	/**
	 * For each node, the main-network arcs that end at it; a list of size two marks a node where
	 * exactly two arcs meet, which is what joinArcs chains through. Ore-pass nodes are never
	 * entered here.
	 */
	private Map<MineNode, List<MineArc>> nodesToArcs = new HashMap<>();

	/**
	 * Replaced by getColumnNames with the charset that decoded the header, so the data rows are
	 * read the same way.
	 */
	private Charset csvCharset = StandardCharsets.UTF_8;

	public ImportGeometryCommand(UndergroundScenario scenario, RedrawRestrictionManager redrawRestrictionManager) {
		super(scenario, redrawRestrictionManager);
	}

	public void importGeometry(String csvFilePath) throws Exception {

		List<MineArcData> rawData = new ArrayList<>();
		importErrors.clear();

		// Парсинг CSV файла
		getColumnNames(csvFilePath);

		if (columnNames.isEmpty()) {
			importErrors.add(
					new ImportError(UndergroundMessages.messages().IMPORT_ERROR_UNREADABLE_COLUMN, "", "", ""));
		}
		// The header is split again and dropped by skip(1). String.split drops trailing empty
		// fields, so a row whose last columns are blank yields fewer than 9 items and is rejected
		// by parseArcData.
		try (Stream<String> lines = Files.lines(Path.of(csvFilePath), csvCharset)) {
			rawData = lines.map(line -> Arrays.asList(line.split(COLUMNS_DIVIDER))).skip(1L)
					.map(this::parseArcData).filter(parsed -> parsed != null).toList();
		}

		// Ore-pass rows are kept out of the main network so they never enter nodesToArcs or get
		// merged by joinArcs.
		List<MineArcData> arcData = rawData.stream().filter(a -> !isOrePass(a)).toList();
		List<MineArcData> orePassData = rawData.stream().filter(a -> isOrePass(a)).toList();

		// Создание главной сети
		arcData.forEach(mineArcData -> {

			// Node identifiers are the arc id with "-b" for the source end and "-e" for the
			// destination end.
			MineNode sourceNode = getOrCreateMineNode(mineArcData.id + "-b", TOLERANCE,
					new Point(mineArcData.sourcePoint.getX(), mineArcData.sourcePoint.getY()),
					mineArcData.sourcePoint.getZ(), getTypeFromString(mineArcData.type));

			MineNode destNode = getOrCreateMineNode(mineArcData.id + "-e", TOLERANCE,
					new Point(mineArcData.destPoint.getX(), mineArcData.destPoint.getY()), mineArcData.destPoint.getZ(),
					getTypeFromString(mineArcData.type));

			MineArc arc = addMineArc(mineArcData.id, sourceNode, destNode, getTypeFromString(mineArcData.type));
			// Добавляем в коллекцию, чтобы потом соединить все одинаковые выработки
			nodesToArcs.computeIfAbsent(sourceNode, n -> new ArrayList<MineArc>()).add(arc);
			// Both ends are registered, so a node shared by exactly two rows ends with a list of
			// size two.
			nodesToArcs.computeIfAbsent(destNode, n -> new ArrayList<MineArc>()).add(arc);
		});

		// Must run after every main arc is added, because it relies on the final per-node arc
		// counts.
		joinArcs();
		// Создание рудоспусков
		orePassData.forEach(mineArcData -> {
			// Направление потока в рудоспусках только сверху вниз
			Point3D enterPoint = mineArcData.sourcePoint.getZ() > mineArcData.destPoint.getZ() ? mineArcData.sourcePoint
					: mineArcData.destPoint;
			// Flow goes top to bottom: for source z -100 and destination z -250 the entry is the
			// source and the exit the destination; with equal z the destination becomes the entry.
			Point3D outPoint = mineArcData.sourcePoint.getZ() > mineArcData.destPoint.getZ() ? mineArcData.destPoint
					: mineArcData.sourcePoint;

			// Создаем модель рудоспуска и узлы сбора/выгонки
			OrePass orePass = addOrePass(mineArcData.id, 0d, enterPoint.getX(), enterPoint.getY(), enterPoint.getZ(),
					List.of(), 0d, List.of());

			MineNode inNode = getOrCreateMineNode(mineArcData.id + "-b", TOLERANCE,
					new Point(enterPoint.getX(), enterPoint.getY()), enterPoint.getZ(), ArcType.ROAD);

			MineNode outNode = getOrCreateMineNode(mineArcData.id + "-e", TOLERANCE,
					new Point(outPoint.getX(), outPoint.getY()), outPoint.getZ(), ArcType.ROAD);

			// The upper node becomes the ore pass's sole inbound node and the lower node its sole
			// outbound node.
			addOreFlowNode(inNode, DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES, orePass);
			addOreFlowNode(outNode, DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES, orePass);

		});

		// Rows are still imported when errors were recorded; the exception is raised only after
		// all commands are built.
		if (!importErrors.isEmpty()) {
			throw new ImportDataException(importErrors);
		}

	}

	/**
	 * Groups arcs into chains and replaces each chain with one polyline arc that keeps the first
	 * arc's id and type. It then drops the queued AddCommands of the replaced arcs and interior
	 * nodes.
	 */
	private void joinArcs() {
		List<List<MineArc>> arcsToJoin = new ArrayList<>();
		List<MineArc> currentJoinArcs = new ArrayList<>();

		// Working copy: arcs pulled into a chain are removed from it, so each arc joins at most
		// one chain.
		ArrayList<MineArc> nextArcs = new ArrayList<>(addedArcs);

		while (!nextArcs.isEmpty()) {
			// An arc with no two-arc end forms no chain and stays as it was.
			MineArc arc = nextArcs.remove(0);

			// нельзя объединять дуги, у которых ни один узел не имеет ровно двух дуг
			if (isNoMoreOneInOrOutArcs(arc)) {
				// добавляем текущую дугу
				currentJoinArcs.add(arc);

				// ищем следующую в начальной ноде
				fillArcsToJoin(arc, nextArcs, currentJoinArcs, true, arc.getSourceNode());
				// потом в конце
				fillArcsToJoin(arc, nextArcs, currentJoinArcs, false, arc.getDestNode());
			}

			// если получили набор из дуг
			if (!currentJoinArcs.isEmpty()) {
				// то добавляем в список
				arcsToJoin.add(currentJoinArcs);
				// и сбрасываем рабочий набор
				currentJoinArcs = new ArrayList<>();
			}
		}

		// теперь в каждом наборе
		List<EObject> objectsForRemove = new ArrayList<>();
		for (List<MineArc> groupToJoin : arcsToJoin) {
			// берем в работу первую
			List<MineNode> directionNodes = new ArrayList<>();
			MineArc firstArc = groupToJoin.remove(0);
			directionNodes.add(firstArc.getSourceNode());
			directionNodes.add(firstArc.getDestNode());
			// If the first arc's source touches the next arc, the chain continues from the source,
			// so the node order is reversed to start at the free end. Example: A n1→n2 and B n1→n3
			// give [n2,n1]; then B's source n1 matches the last node, so n3 is added and n1 is
			// removed, giving n2,n1,n3.
			if (!groupToJoin.isEmpty() && (firstArc.getSourceNode().equals(groupToJoin.get(0).getSourceNode())
					|| firstArc.getSourceNode().equals(groupToJoin.get(0).getDestNode()))) {
				Collections.reverse(directionNodes);
			}
			addedArcs.remove(firstArc);
			// The first arc is discarded, but both of its nodes stay because they bound the
			// polyline.
			objectsForRemove.add(firstArc);

			for (MineArc arc : groupToJoin) {
				if (directionNodes.getLast().equals(arc.getSourceNode())) {
					directionNodes.add(arc.getDestNode());
					removeArc(arc, true, objectsForRemove);
				} else {
					directionNodes.add(arc.getSourceNode());
					removeArc(arc, false, objectsForRemove);
				}
			}

			// Builds the replacement arc from the ordered node coordinates.
			addMineArc(firstArc.getIdentifier(), firstArc.getType(),
					directionNodes.stream().map(n -> new Point3D(n.getX(), n.getY(), n.getZ())).toList());
		}
		// Any AddCommand whose object was merged away is dropped from commandList, so those arcs
		// and nodes are not created when the list runs.
		commandList.removeIf(c -> {
			if (c instanceof AddCommand addC) {
				return objectsForRemove.contains(addC.getObject());
			} else {
				return false;
			}
		});
	}

	/**
	 * Discards an arc together with the node it shares with the chain built so far, which is the
	 * interior node. The node is also taken out of the coordinate index keyed by its x,y.
	 */
	private void removeArc(MineArc mineArc, boolean removeSourceNode, List<EObject> objectsForRemove) {
		addedArcs.remove(mineArc);
		objectsForRemove.add(mineArc);

		MineNode mineNode = removeSourceNode ? mineArc.getSourceNode() : mineArc.getDestNode();
		mineNodesByCoordinates.get(new Point(mineNode.getX(), mineNode.getY())).remove(mineNode);
		addedNodes.remove(mineNode);
		objectsForRemove.add(mineNode);
	}

	/**
	 * Extends the chain recursively through previousNode. It stops at a node without exactly two
	 * arcs, at an arc already taken, or at a type change. fromSource prepends, so the list stays
	 * ordered along the chain.
	 */
	private void fillArcsToJoin(MineArc arc, List<MineArc> nextArcs, List<MineArc> currentJoinArcs, boolean fromSource,
			MineNode previousNode) {
		// если вторая дуга только одна и она в это же узле (где еще и первая заканчивается)
		if (nodesToArcs.get(previousNode).size() == 2) {
			MineArc nextArc = nodesToArcs.get(previousNode).stream().filter(a -> !a.equals(arc)).findFirst().get();
			// если дуга еще не обработана и того же типа
			if (!currentJoinArcs.contains(nextArc) && nextArcs.contains(nextArc) && nextArc.getType().equals(arc.getType())) {
				// то добавляем найденную дугу в набор
				currentJoinArcs.add(fromSource ? 0 : currentJoinArcs.size(), nextArc);

				nextArcs.remove(nextArc);
				// продолжаем поиск
				fillArcsToJoin(nextArc, nextArcs, currentJoinArcs, fromSource,
						nextArc.getDestNode().equals(previousNode) ? nextArc.getSourceNode() : nextArc.getDestNode());
			}
		}
	}

	/**
	 * True when at least one end has exactly two arcs, meaning the arc could extend a chain.
	 */
	private boolean isNoMoreOneInOrOutArcs(MineArc arc) {
		if (nodesToArcs.get(arc.getSourceNode()).size() != 2 && nodesToArcs.get(arc.getDestNode()).size() != 2) {
			return false;
		}
		return true;
	}

	private boolean isOrePass(MineArcData data) {
		// A row named ORE_PASS_NAME with a vertical extent of 0.5 stays an ordinary arc; it needs
		// more than 1.0.
		if (ORE_PASS_NAME.equals(data.name) && Math.abs(data.destPoint.getZ() - data.sourcePoint.getZ()) > 1.0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tries charsets in order: BOM-detected or platform default, then UTF-8, windows-1251 and the
	 * platform default. The first that decodes the header line without MalformedInputException
	 * wins. An empty file leaves columnNames empty, and any other IOException is recorded as an
	 * unreadable-column error.
	 */
	protected void getColumnNames(String csvFilePath) {
		try {
			List<Charset> tryCharsets = List.of(detectCharset(csvFilePath), StandardCharsets.UTF_8,
					Charset.forName("windows-1251"), Charset.defaultCharset());

			for (Charset charset : tryCharsets) {
				try (BufferedReader reader = Files.newBufferedReader(Path.of(csvFilePath), charset)) {
					String headerLine = reader.readLine();
					if (headerLine == null) {
						continue;
					}
					columnNames = Arrays.asList(headerLine.split(COLUMNS_DIVIDER));
					csvCharset = charset;
					break;
				} catch (MalformedInputException e) {
					continue; // пробуем следующую
				}
			}

			if (columnNames == null) {
				throw new IOException("Не удалось определить кодировку CSV");
			}

		} catch (IOException e) {
			importErrors.add(
					new ImportError(UndergroundMessages.messages().IMPORT_ERROR_UNREADABLE_COLUMN, "", "", ""));
		}
	}

	/**
	 * Checks for byte order marks: EF BB BF gives UTF-8, FE FF gives UTF-16BE, FF FE gives
	 * UTF-16LE; files shorter than the mark, or with no mark, get the platform default.
	 */
	private static Charset detectCharset(String filePath) throws IOException {
		try (InputStream inputStream = new FileInputStream(filePath)) {
			byte[] bom = new byte[3];
			int read = inputStream.read(bom, 0, bom.length);
			if (read >= 3 && bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF)
				return StandardCharsets.UTF_8;
			if (read >= 2 && bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF)
				return StandardCharsets.UTF_16BE;
			if (read >= 2 && bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE)
				return StandardCharsets.UTF_16LE;
		}
		return Charset.defaultCharset();
	}

	/**
	 * Short rows record an error and return null, which importGeometry filters out. Non-numeric
	 * coordinates throw from getDouble and end the import.
	 */
	public MineArcData parseArcData(List<String> row) {
		if (row.size() < 9) {
			importErrors.add(new ImportError("Columns count < 9", "", "", ""));
			return null;
		} else {
			return new MineArcData(row.get(0), row.size() >= 9 ? row.get(7) : "",
					new Point3D(getDouble(row.get(1)), getDouble(row.get(2)), getDouble(row.get(3))),
					new Point3D(getDouble(row.get(4)), getDouble(row.get(5)), getDouble(row.get(6))), row.get(8));

		}
	}

	protected double getDouble(String value) {
		// Accepts comma decimals: "12,5" parses as 12.5.
		return Double.parseDouble(value.replace(',','.'));
	}

	private ArcType getTypeFromString(String type) {
		// An unknown type records an error but falls back to ROAD so the row still imports.
		switch (type) {
		case "ROAD":
			return ArcType.ROAD;
		case "RAIL_VEYOR":
			return ArcType.RAIL_VEYOR;
		case "CONVEYOR":
			return ArcType.CONVEYOR;
		case "RAIL":
			return ArcType.RAIL;
		default:
			importErrors.add(new ImportError("Unexpected value: " + type, "", "", ""));
			return ArcType.ROAD;
		}
	}

	/**
	 * Makes node the only member of the container's list feature. For a list [x,y] and node y, x
	 * is removed and nothing is added. The compound runs directly on the editing domain's command
	 * stack, not through commandList.
	 */
	private void addOreFlowNode(OreFlowNode node, EStructuralFeature feature, OreFlowNode container) {
		CompoundCommand cc = new CompoundCommand();
		@SuppressWarnings("unchecked")
		List<OreFlowNode> objects = (List<OreFlowNode>) container.eGet(feature);
		List<OreFlowNode> nodes = new ArrayList<>(objects);
		nodes.remove(node);
		if (!nodes.isEmpty()) {
			cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), container, feature, nodes));
		}
		if (!objects.contains(node)) {
			cc.append(org.eclipse.emf.edit.command.AddCommand.create(CommandsManager.getEditingDomain(), container,
					feature, node));
		}
		if (!cc.isEmpty()) {
			CommandsManager.getEditingDomain().getCommandStack().execute(cc);
		}
	}

}
