/*
 * Binds the material container stats part to storages: the rows are the model's storages, and each
 * row's stats come from model.getStoragesStats, using the part's stored model field rather than a
 * parameter.
 */
package com.quanotec.minetwin.application.parts.simulation;

import com.quanotec.minetwin.core.MaterialContainerStats;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.core.Storage;

import java.util.List;

public abstract class StorageStatsPart<M extends Model> extends MaterialContainerStatsPart<Storage, MaterialContainerStats, M> {

	@Override
	protected List<Storage> getElements(M model) {
		return model.getStorages();
	}

	@Override
	protected MaterialContainerStats getStats(Storage element) {
		return model.getStoragesStats(element);
	}

}
