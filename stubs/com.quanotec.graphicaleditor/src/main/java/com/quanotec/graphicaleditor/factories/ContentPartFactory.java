/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.factories;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.quanotec.graphicaleditor.Module;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.parts.IContentPartFactory;

/**
 * Makes the part of a content object: the class from getPartClass, the instance and its adapters
 * from the injector.
 */
public abstract class ContentPartFactory implements IContentPartFactory {

	@Inject
	protected Injector injector;

	private final Map<Class<?>, IContentPart<? extends Node>> dummyParts = new HashMap<>();

	/** The part class of the content, or null when the content gets no part. */
	protected abstract Class<? extends IContentPart<? extends Node>> getPartClass(Object content);

	@Override
	public IContentPart<? extends Node> createContentPart(Object content, Map<Object, Object> contextMap) {
		Class<? extends IContentPart<? extends Node>> partClass = getPartClass(content);
		if (partClass == null) {
			return null;
		}
		IContentPart<? extends Node> part = injector.getInstance(partClass);
		Module.applyAdapters(injector, part, partClass);
		return part;
	}

	/**
	 * A part of the content's class that shows nothing and is shared, for asking the part type for
	 * its rules (names of new objects and the like) without creating a visual.
	 */
	public IContentPart<? extends Node> getDummyPart(Object content) {
		Class<? extends IContentPart<? extends Node>> partClass = getPartClass(content);
		return partClass == null ? null : dummyParts.computeIfAbsent(partClass, c -> injector.getInstance(partClass));
	}
}
