package com.zalraria.model;

import java.io.Serializable;
import java.util.List;

/**
 * Bank branches found by the branch search.
 */
public class BranchBean {
	private List<Branch> root;

	public List<Branch> getRoot() {
		return root;
	}

	public static class Branch implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String code;
	}
}
