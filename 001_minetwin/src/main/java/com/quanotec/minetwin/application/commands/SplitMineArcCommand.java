/*
 * Splits a mine arc in two at one of its bendpoints. splitMineArc creates a node at the bendpoint
 * and copies the arc. It makes the original end at that node and the copy start there, gives both
 * arcs new names, trims each arc's bendpoints to its own half, and places the copy right after the
 * original in its first mine segment. The name fields hold values that change inside the retry
 * loops, so the lambdas in the existence checks can read the current names.
 */
package com.quanotec.minetwin.application.commands;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.Scenario;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;

public class SplitMineArcCommand extends MineTwinCompoundCommand {

	
	/**
	 * Matches a bracketed sequence number such as [2] or [ 2 ], with spaces allowed inside the
	 * brackets.
	 */
	private String regex = "\\[\\s*(\\d+)\\s*\\]";
	private Pattern pattern = Pattern.compile(regex);
	private String arcName;
	private String newArcName;
	String newSourceNodeName;

	public SplitMineArcCommand(Scenario scenario) {
		super(scenario);
	}

	public SplitMineArcCommand(Scenario scenario, RedrawRestrictionManager restrictionManager) {
		super(scenario, restrictionManager);
	}

	public SplitMineArcCommand(Scenario scenario, RedrawRestrictionManager restrictionManager,
                               boolean executeFromProgressDialog) {
		super(scenario, restrictionManager, executeFromProgressDialog);
	}
	
	public void splitMineArc(MineArc arc, Bendpoint bendpoint) {
		
		String sourceNodeName = arc.getSourceNode().getIdentifier();
		newSourceNodeName = getNodeNameInSequence(sourceNodeName);
		
		boolean nodeNameAlreadyExist = scenario.getMineNodes().stream().filter(mn -> 
			mn.getIdentifier().equals(newSourceNodeName)).findFirst().isPresent();
		
		// Each clash appends another " [1]", so N5 [3] becomes N5 [3] [1], until no node has that
		// identifier.
		while (nodeNameAlreadyExist) {
			newSourceNodeName = newSourceNodeName + " [1]";
			nodeNameAlreadyExist = scenario.getMineNodes().stream().filter(mn -> 
			mn.getIdentifier().equals(newSourceNodeName)).findFirst().isPresent();
		}
		
		MineNode node = getOrCreateMineNode(newSourceNodeName, 0, getPoint(bendpoint), bendpoint.getZ(), arc.getType());
		
		AddCommand<MineArc> copyMineArcCommand = CommandFactory.copy(arc, true, true);
		append(copyMineArcCommand);
		// The copy is taken from the command so the Set, Remove and segment commands below can
		// target it.
		MineArc newArc = copyMineArcCommand.getObject();
		
		append(SetCommand.create(CommandsManager.getEditingDomain(), arc, DatamodelPackage.Literals.MINE_ARC__DEST_NODE, node));
		append(SetCommand.create(CommandsManager.getEditingDomain(), newArc, DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, node));
	
		arcName = getFirstArcNameInSequence(arc.getIdentifier());
		newArcName = getSecondArcNameInSequence(arcName);
		
		// The original arc is itself in the scenario, so a first name equal to its current
		// identifier also counts as taken and triggers the loop.
		boolean arcsNamesAlreadyExist = scenario.getMineArcs().stream()
				.filter(ma -> ma.getIdentifier().equals(arcName) || ma.getIdentifier().equals(newArcName))
				.findFirst().isPresent();
		
		while (arcsNamesAlreadyExist) {
			arcName = arcName + " [1]";
			newArcName = getSecondArcNameInSequence(arcName);
			arcsNamesAlreadyExist = scenario.getMineArcs().stream()
					.filter(ma -> ma.getIdentifier().equals(arcName) || ma.getIdentifier().equals(newArcName))
					.findFirst().isPresent();
		}
		
		renameArc(arc, arcName);
		renameArc(newArc, newArcName);
		
		// Example with bendpoints b0 to b4 split at b2 (index 2): the original drops b2, b3 and b4
		// and keeps b0 and b1, while the copy drops its first three and keeps the last two. The
		// split bendpoint is removed from both arcs because the new node now stands in its place.
		int bendpointIndex = arc.getBendpoints().indexOf(bendpoint);
		if (bendpointIndex < arc.getBendpoints().size()) {
			// The subList views are copied into new lists before the removal commands are built,
			// so the lists being iterated are fixed snapshots.
			List<Bendpoint> bendpointsForRemoveFromArc = new ArrayList<Bendpoint>(arc.getBendpoints().subList(bendpointIndex, arc.getBendpoints().size()));
			List<Bendpoint> bendpointsForRemoveFromNewArc = new ArrayList<Bendpoint>(newArc.getBendpoints().subList(0, bendpointIndex + 1));
			
			bendpointsForRemoveFromArc.forEach(b -> append(RemoveCommand.create(CommandsManager.getEditingDomain(), arc, DatamodelPackage.Literals.MINE_ARC__BENDPOINTS, b)));
			bendpointsForRemoveFromNewArc.forEach(b -> append(RemoveCommand.create(CommandsManager.getEditingDomain(), newArc, DatamodelPackage.Literals.MINE_ARC__BENDPOINTS, b)));
		}
		
		if(!arc.getMineSegments().isEmpty()) {
			MineSegment ms = arc.getMineSegments().get(0);
			List<MineArc> arcsInMineSegment = new ArrayList<MineArc>(ms.getMineArcs());
			// Inserts the copy right after the original, so [a1, arc, a3] becomes [a1, arc,
			// newArc, a3]. If the original is not in the list, indexOf gives -1 and the copy goes
			// to the front. Only the arc's first segment is updated.
			arcsInMineSegment.add(ms.getMineArcs().indexOf(arc) + 1,newArc);
			
			append(SetCommand.create(CommandsManager.getEditingDomain(), ms, DatamodelPackage.Literals.MINE_SEGMENT__MINE_ARCS, arcsInMineSegment));
		}
		
	}
	
	/**
	 * Renames through a SetCommand so the change becomes part of this compound command instead of
	 * a direct setter call.
	 */
	private void renameArc(MineArc arc, String name) {
		append(SetCommand.create(CommandsManager.getEditingDomain(), arc, DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER, name));
	}
	
	/**
	 * Increments a bracketed number or starts one: "N5 [2]" gives "N5 [3]" and "N5" gives "N5
	 * [1]". The prefix is cut at the first [ in the name, so any text after the bracket is dropped
	 * and spaces inside it are removed; for example, "N5 [ 2 ] x" gives "N5 [3]".
	 */
	private String getNodeNameInSequence(String name) {
		Matcher matcher = pattern.matcher(name);
		if (matcher.find()) {
			String numberString = matcher.group(1);
			int numberInSequence = Integer.parseInt(numberString) + 1;
			
			return name.substring(0, name.indexOf("[")) + "[" + numberInSequence + "]";
		}
		return name + " [1]";
	}

}
