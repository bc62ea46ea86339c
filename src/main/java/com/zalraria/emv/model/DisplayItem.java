/*
 * Holds a display text, a value and a highlight flag, which defaults to off, for one list entry.
 * matchesValue compares items by value alone, ignoring text and highlight.
 */
package com.zalraria.emv.model;

/**
 * 显示的内容部分
 */
public class DisplayItem {
	
	private String text;
	private String value;
	private boolean highlighted = false;
	
	public DisplayItem(){}
	
	public DisplayItem(String text,String value){
		this.text = text;
		this.value = value;
	}
	
	public DisplayItem(String text,String value,boolean hightLighted){
		this.text = text;
		this.value = value;
		this.highlighted = hightLighted;
	}
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	
	/**
	 * 判断显示值相同
	 * @param di 显示的项目
	 * @return 显示值相同：true，反之：false
	 */
	public boolean matchesValue(DisplayItem di) {
		// Throws NullPointerException when this item's value is null, as after the no-argument
		// constructor.
		return value.equals(di.getValue());
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isHighlighted() {
		return highlighted;
	}


	
}
