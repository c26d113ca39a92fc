/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.html;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.quanotec.studies.core.Report;

/** A titled report whose body is an HTML fragment; written as a whole document. */
public abstract class HTMLReport implements Report, HTMLConvertable {

	public abstract HTMLFragment htmlFragment();

	@Override
	public String html() {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + HTML.escape(title()) + "</title>\n<style>"
				+ "body{font-family:sans-serif;margin:16px} table{border-collapse:collapse;margin:8px 0}"
				+ " th,td{border:1px solid #bbb;padding:3px 6px;text-align:left} th{background:#eee}</style></head>\n<body>\n"
				+ htmlFragment().html() + "</body></html>\n";
	}

	/** Writes the document to the file. */
	public void save(String path) throws IOException {
		Files.writeString(Path.of(path), html(), StandardCharsets.UTF_8);
	}
}
