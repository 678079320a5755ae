/*
 * Holds a menu item and sub-item name and builds message keys from them. getTitleKey gives item +
 * "__menu". getSubTitleKey gives item + "_" + subItem + "__menu", except for "logout" and
 * "attributes", which have no subtitle key.
 */
package com.alroza.ppbe.agent.ui.web.models;

import java.io.Serializable;

public class Menu implements Serializable {

	private static final long serialVersionUID = 6550775839410386178L;

	String item = null;

	String subItem = null;
	
	String hideItem = null;

	public Menu(String item, String subItem) {
		super();
		this.item = item;
		this.subItem = subItem;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getSubItem() {
		return subItem;
	}

	public void setSubItem(String subItem) {
		this.subItem = subItem;
	}
	
	public String getHideItem() {
		return hideItem;}
	public void setHideItem(String hideItem) {
		this.hideItem= hideItem;	}
		
	/**
	 * item must not be null here. For example, item "a" and subItem "b" give "a_b__menu".
	 */
	public String getSubTitleKey() {
		if (item.equals("logout") || item.equals("attributes"))
			return null;
		else {
			String key = item + "_" + subItem + "__" + "menu";

			return key;
		}
	}

	public String getTitleKey() {
		return item + "__" + "menu";
	}

}
