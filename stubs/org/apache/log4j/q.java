// Stand-in for the renamed log4j Logger "q" the app calls: hands on to log4j 1.2.17's Logger.
package org.apache.log4j;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class q {
	private final Logger logger;

	private q(Logger logger) {
		this.logger = logger;
	}

	public static q b(Class<?> clazz) {
		return new q(Logger.getLogger(clazz));
	}

	public static q g(String name) {
		return new q(Logger.getLogger(name));
	}

	public static q t() {
		return new q(Logger.getRootLogger());
	}

	/** The logger's appenders of the renamed type a_2. */
	public Enumeration<?> a() {
		List<Object> list = Collections.list(logger.getAllAppenders());
		list.removeIf(app -> !(app instanceof a_2));
		return Collections.enumeration(list);
	}

	public void a(a_2 appender) {
		logger.addAppender(appender);
	}

	public void a(Object message) {
		logger.info(message);
	}

	public void b(Object message, Throwable t) {
		logger.error(message, t);
	}

	public void d(Object message) {
		logger.debug(message);
	}

	public void e(Object message) {
		logger.warn(message);
	}
}
