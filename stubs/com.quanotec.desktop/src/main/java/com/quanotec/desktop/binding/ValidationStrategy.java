/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.binding;

import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Converts between a model value M and its shown form T and checks the shown form; a value that
 * fails the check is refused with the message.
 */
public class ValidationStrategy<M, T> {
	private final String message;
	private Predicate<T> check = v -> true;
	private Function<T, M> toModel;
	private Function<M, T> toTarget;

	public ValidationStrategy(String message) {
		this.message = message;
	}

	public ValidationStrategy<M, T> check(Predicate<T> check) {
		this.check = check;
		return this;
	}

	public ValidationStrategy<M, T> setToModelConverter(Function<T, M> toModel) {
		this.toModel = toModel;
		return this;
	}

	public ValidationStrategy<M, T> setToTargetConverter(Function<M, T> toTarget) {
		this.toTarget = toTarget;
		return this;
	}

	public String getMessage() {
		return message;
	}

	/** @return null when the shown value is valid, else the message. */
	public String validate(T target) {
		try {
			return check.test(target) ? null : message;
		} catch (RuntimeException e) {
			return message;
		}
	}

	@SuppressWarnings("unchecked")
	public M toModel(T target) {
		return toModel == null ? (M) target : toModel.apply(target);
	}

	public T convertToTarget(M model) {
		return toTarget(model);
	}

	@SuppressWarnings("unchecked")
	public T toTarget(M model) {
		return toTarget == null ? (T) model : toTarget.apply(model);
	}
}
