package com.zalraria.logging;

import java.util.Enumeration;

import org.apache.log4j.a_2;
import org.apache.log4j.q;

public class AppLoggerFactory {
	static final String LOGGER_NAME = "com.zalraria.log";
	static q ROOT_LOGGER = q.g(LOGGER_NAME);

	public static q getLogger(String name) {
		// For example, name "pos" gives "com.zalraria.log[pos]", and a null name gives
		// "com.zalraria.log[null]".
		q logger = q.g(LOGGER_NAME + "[" + name + "]");
		attachAppenders(logger, name);
		return logger;
	}

	// 为新 logger 复制根 logger 上的模板文件 appender，并用 logger 名替换 "%t"
	private static void attachAppenders(q logger, String name) {
		// Runs only while logger.a() yields no elements; otherwise nothing is attached.
		if (!logger.a().hasMoreElements()) {
			Enumeration iter = q.t().a();

			while (iter.hasMoreElements()) {
				a_2 app = (a_2) iter.nextElement();

				// Only TemplateFileAppender instances are copied; other appenders are skipped.
				if (!(app instanceof TemplateFileAppender))
					continue;
				TemplateFileAppender fileApp = (TemplateFileAppender) app;

				try {
					TemplateFileAppender appender = new TemplateFileAppender();
					appender.a(fileApp.g());
					String pattern = fileApp.getPattern();
					// For example, pattern "logs/%t.log" gives "logs/pos.log", or "logs/other.log"
					// when name is null. A null pattern throws here, and that appender is skipped.
					appender.d(pattern.replace("%t", name == null ? "other"
							: name));
					appender.e("UTF-8");		
					appender.a(true);
					appender.i();
					logger.a(appender);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
