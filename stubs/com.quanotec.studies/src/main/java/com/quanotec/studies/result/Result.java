// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of one run: a tree of groups and values. A run that failed holds its errors and no
 * values, and is not correct.
 */
public class Result extends ResultGroup {
	private final List<String> errors = new ArrayList<>();

	public Result() {
		super("");
	}

	public static Result failed(String error) {
		Result result = new Result();
		result.errors.add(error);
		return result;
	}

	public List<String> errors() {
		return errors;
	}

	public boolean isCorrect() {
		return errors.isEmpty();
	}
}
