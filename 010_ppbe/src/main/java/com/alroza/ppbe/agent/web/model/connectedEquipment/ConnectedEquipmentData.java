/*
 * Mutable bean describing one piece of connected equipment: identity, display strings, outlet and
 * parent-device numbers, the Type and Source enums, flags, and a list of child entries of the same
 * class, so instances can nest into a tree. The class computes nothing; each getter returns its
 * field and each setter overwrites it.
 */
package com.alroza.ppbe.agent.web.model.connectedEquipment;

import java.util.ArrayList;
import java.util.List;

public class ConnectedEquipmentData {
    /**
     * Boxed Integer, so an unset id stays null, whereas int fields such as outletId,
     * parentDeviceId, bankPresentId and outletSize start at 0 and cannot tell unset from zero.
     */
    private Integer id;
    
    private String name;
    
    private String modelName;
    
    private String outletImage;
    
    private String location;
    
    private String contact;
    
    private int outletId;
    
    private String address;
    
    /**
     * Null until set; the Type enum offers AGENT, CLIENT, EQUIPMENT, EMPTY, PDU and ATS.
     */
    private Type type;
    
    private String parentDeviceAddress;
    
    private int parentDeviceId;
    
    private String bankType;
    
    private int bankPresentId;
    
    /**
     * Null until set; only Source_A or Source_B can be stored.
     */
    private Source connectSource;
    
    private int outletSize;
    
    private boolean protectedSystem;

    private boolean available;
    
    private String powerSupplyId;
    
    /**
     * Each child is itself a ConnectedEquipmentData and may carry its own children, so the depth
     * has no fixed limit.
     */
    private List<ConnectedEquipmentData> childEquipmentDatas;
    
    private boolean defaultOutlet;
    
    /**
     * Starts the child list empty, so getChildEquipmentDatas returns a non-null list unless
     * setChildEquipmentDatas is later given null.
     */
    public ConnectedEquipmentData() {
    	childEquipmentDatas = new ArrayList<ConnectedEquipmentData>();
    }

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getOutletImage() {
		return outletImage;
	}

	public void setOutletImage(String outletImage) {
		this.outletImage = outletImage;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public int getOutletId() {
		return outletId;
	}

	public void setOutletId(int outletId) {
		this.outletId = outletId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getParentDeviceAddress() {
		return parentDeviceAddress;
	}

	public void setParentDeviceAddress(String parentDeviceAddress) {
		this.parentDeviceAddress = parentDeviceAddress;
	}

	public int getParentDeviceId() {
		return parentDeviceId;
	}

	public void setParentDeviceId(int parentDeviceId) {
		this.parentDeviceId = parentDeviceId;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public int getBankPresentId() {
		return bankPresentId;
	}

	public void setBankPresentId(int bankPresentId) {
		this.bankPresentId = bankPresentId;
	}

	public Source getConnectSource() {
		return connectSource;
	}

	public void setConnectSource(Source connectSource) {
		this.connectSource = connectSource;
	}

	public int getOutletSize() {
		return outletSize;
	}

	public void setOutletSize(int outletSize) {
		this.outletSize = outletSize;
	}

	public boolean isProtectedSystem() {
		return protectedSystem;
	}

	public void setProtectedSystem(boolean isProtectedSystem) {
		this.protectedSystem = isProtectedSystem;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public String getPowerSupplyId() {
		return powerSupplyId;
	}

	public void setPowerSupplyId(String powerSupplyId) {
		this.powerSupplyId = powerSupplyId;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this object's children
	 * directly.
	 */
	public List<ConnectedEquipmentData> getChildEquipmentDatas() {
		return childEquipmentDatas;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes made through either reference show
	 * up in both.
	 */
	public void setChildEquipmentDatas(List<ConnectedEquipmentData> childEquipmentDatas) {
		this.childEquipmentDatas = childEquipmentDatas;
	}

	public boolean isDefaultOutlet() {
		return defaultOutlet;
	}

	public void setDefaultOutlet(boolean defaultOutlet) {
		this.defaultOutlet = defaultOutlet;
	}

}
