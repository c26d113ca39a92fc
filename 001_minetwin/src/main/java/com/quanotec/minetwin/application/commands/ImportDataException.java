/*
 * Checked exception that carries a list of import errors, each with a description and the object,
 * row and column it concerns; its message joins the descriptions with commas and no spaces, for
 * example "a,b".
 */
package com.quanotec.minetwin.application.commands;

import java.util.List;
import java.util.stream.Collectors;

public class ImportDataException extends Exception {
    public record ImportError(String description, String object, String row, String column) {
    }

    private List<ImportError> errors;

    public ImportDataException(List<ImportError> errors) {
        this.errors = errors;
    }

    @Override
    public String getMessage() {
        return errors.stream().map(e -> e.description()).collect(Collectors.joining(","));
    }

    public List<ImportError> getErrors() {
        return errors;
    }
    
    private static final long serialVersionUID = 2584460600044713934L;
}
