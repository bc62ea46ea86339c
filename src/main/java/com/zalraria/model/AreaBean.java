package com.zalraria.model;

import java.util.List;

/**
 * Provinces and their cities from the citys resource.
 */
public class AreaBean {
	public List<Province> citylist;

	public static class Province {
		public String name;
		public int code;
		public List<City> citys;
	}

	public static class City {
		public String name;
		public int code;
	}
}
