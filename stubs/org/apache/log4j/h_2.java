// Stand-in for the renamed log4j FileAppender "h_2": hands on to log4j 1.2.17's FileAppender.
package org.apache.log4j;

public class h_2 extends FileAppender implements a_2 {

	public Layout g() {
		return getLayout();
	}

	public void a(Layout layout) {
		setLayout(layout);
	}

	public void d(String file) {
		setFile(file);
	}

	public void e(String encoding) {
		setEncoding(encoding);
	}

	public void a(boolean append) {
		setAppend(append);
	}

	public void i() {
		activateOptions();
	}

	public void d() {
		close();
	}
}
