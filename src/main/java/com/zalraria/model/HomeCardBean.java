package com.zalraria.model;

/**
 * A card on the home screen: its title and image.
 */
public class HomeCardBean {
	private String name;
	private int resId;

	public HomeCardBean(String name, int resId) {
		this.name = name;
		this.resId = resId;
	}

	public String getName() {
		return name;
	}

	public int getResId() {
		return resId;
	}
}
