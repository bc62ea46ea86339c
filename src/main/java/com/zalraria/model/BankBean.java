package com.zalraria.model;

import java.util.List;

/**
 * The bank list from the banks resource.
 */
public class BankBean {
	public List<Bank> banklist;

	public static class Bank {
		public String name;
		public int code;
	}
}
