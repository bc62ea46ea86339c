package com.zalraria.logging;

import org.apache.log4j.h_2;

public class TemplateFileAppender extends h_2 {
	/**
	 * AppLoggerFactory copies this template per logger and replaces each "%t" with the logger
	 * name.
	 */
	private String pattern;

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
