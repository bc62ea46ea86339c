/*
 * FileAppender holding a pattern; AppLoggerFactory swaps its %t for a logger name.
 */
package com.zalraria.logging;

import org.apache.log4j.FileAppender;

public class TemplateFileAppender extends FileAppender {
	private String pattern;

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
