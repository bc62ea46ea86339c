package com.zalraria.logging;

import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;

public class AppLoggerFactory {
	static final String LOGGER_NAME = "com.zalraria.log";
	static Logger ROOT_LOGGER = Logger.getLogger(LOGGER_NAME);

	public static Logger getLogger(String name) {
		// For example, name "pos" gives "com.zalraria.log[pos]", and a null name gives
		// "com.zalraria.log[null]".
		Logger logger = Logger.getLogger(LOGGER_NAME + "[" + name + "]");
		attachAppenders(logger, name);
		return logger;
	}

	// 为新 logger 复制根 logger 上的模板文件 appender，并用 logger 名替换 "%t"
	private static void attachAppenders(Logger logger, String name) {
		// Runs only while the logger has no appenders; otherwise nothing is attached.
		if (!logger.getAllAppenders().hasMoreElements()) {
			Enumeration iter = Logger.getRootLogger().getAllAppenders();

			while (iter.hasMoreElements()) {
				Appender app = (Appender) iter.nextElement();

				// Only TemplateFileAppender instances are copied; other appenders are skipped.
				if (!(app instanceof TemplateFileAppender))
					continue;
				TemplateFileAppender fileApp = (TemplateFileAppender) app;

				try {
					TemplateFileAppender appender = new TemplateFileAppender();
					appender.setLayout(fileApp.getLayout());
					String pattern = fileApp.getPattern();
					// For example, pattern "logs/%t.log" gives "logs/pos.log", or "logs/other.log"
					// when name is null. A null pattern throws here, and that appender is skipped.
					appender.setFile(pattern.replace("%t", name == null ? "other"
							: name));
					appender.setEncoding("UTF-8");		
					appender.setAppend(true);
					appender.activateOptions();
					logger.addAppender(appender);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
