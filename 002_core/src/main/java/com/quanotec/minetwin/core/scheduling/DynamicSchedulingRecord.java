package com.quanotec.minetwin.core.scheduling;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.graph.TransportationSource;

/**
 * Container class for dynamic scheduling parameters, for which scheduling should take place
 * @param source possible source, which still requires full or partial coverage
 * @param transporter possible transporter, which will carry material or will remain free
 * @param loader possible loader, which will load material
 * @param <TS> type of TransportationSource
 * @param <T> type of MobileEquipment which can be Haulage
 * @param <L> type of MobileEquipment which can be Loading
 */
public record DynamicSchedulingRecord<TS extends TransportationSource, T extends MobileEquipment, L extends MobileEquipment>
		(TS source,
		 T transporter,
		 L loader) {
}
