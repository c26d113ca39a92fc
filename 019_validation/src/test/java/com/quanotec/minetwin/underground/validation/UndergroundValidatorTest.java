package com.quanotec.minetwin.underground.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.validation.issues.Issue;
import com.quanotec.minetwin.validation.issues.ObjectIssue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A skip hoist fed by an ore pass must find at least one full skip in it: a skip of 50 under an ore
 * pass of 49 is an error on the skip hoist, one of 50 is not.
 */
class UndergroundValidatorTest {

	@Test
	void anOrePassSmallerThanTheSkipItFeedsIsAnError() {
		assertEquals(1, capacityIssues(49).size());
		assertEquals(Issue.Type.ERROR, capacityIssues(49).getFirst().getType());
		assertEquals(List.of(), capacityIssues(50));
	}

	static List<ObjectIssue> capacityIssues(double orePassVolume) {
		UndergroundFactory factory = UndergroundFactory.eINSTANCE;
		UndergroundScenario scenario = factory.createUndergroundScenario();
		OrePass orePass = factory.createOrePass();
		orePass.setIdentifier("Ore pass");
		orePass.setVolume(orePassVolume);
		scenario.getOrePasses().add(orePass);
		SkipHoist skipHoist = factory.createSkipHoist();
		skipHoist.setIdentifier("Skip");
		skipHoist.setSkipCapacity(50);
		skipHoist.getInboundOreFlowNodes().add(orePass);
		scenario.getSkipHoists().add(skipHoist);

		// The product's activator puts the underground labels in place before any validation.
		UndergroundLiterals.literal(null);
		String message = UndergroundMessages.messages().SKIP_HOIST_INPUT_STORAGE_CAPACITY_MUST_NOT_BE_LESS_THAN_SKIP_CAPACITY;
		return new UndergroundValidator().validate(scenario).stream()
				.filter(i -> message.equals(i.getMessageError()) && i instanceof ObjectIssue o && o.getObject() == skipHoist)
				.map(ObjectIssue.class::cast).toList();
	}
}
