package com.alroza.ppbe.agent.core.converse;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.Vector;

/**
 * One driver command: an id and integer params, plus the reply's error code and string response
 * params. propertyIds pairs with params by index for saveProperties.
 */
public class DeviceMessage {

	public static class ParamKind {
		public final static int KIND_ZERO          = 0;
		public final static int KIND_ONE           = 1;
		public final static int KIND_TWO           = 2;
		public final static int KIND_THREE         = 3;
		public final static int KIND_FOUR          = 4;
	}

    private int     Id;
    private int     errCode;
    private Vector  params;
    private Vector  responseParams;
    private Vector  propertyIds;
    
    /** 
     * Constructor for DeviceMessage
     */
    public DeviceMessage() {
		// -1 means that no id has been set and no error code has been received yet.
		Id      = -1;
		errCode = -1;
	}
    
    public DeviceMessage(int newId) {
		Id      = newId;
		errCode = -1;
	}

    /**
     * Constructor for DeviceMessage
     * @param newId         message id
     * @param newParams     array of message params
     */
	public DeviceMessage(int newId, Integer[] newParams) {
		Id      = newId;
		errCode = -1;
		// newParams must not be null. Params keep their array order, which equals relies on.
		for (int i=0; i<newParams.length; i++) {
			getParams().add(newParams[i]);
		}
	}
	
	/**
	 * Compares only the id and params in order; errCode and response params are ignored.
	 * TransactionHelper.exchange uses this to match reply lines to request messages. A
	 * non-DeviceMessage argument throws ClassCastException.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;

		DeviceMessage device = (DeviceMessage) object;

		if (getId() != device.getId())
			return false;

		// A null params list and an empty one count as equal.
		if (hasParams() != device.hasParams())
			return false;

		if (hasParams()) {

			if (getParams().size() != device.getParams().size())
				return false;

			for (int i=0; i<getParams().size(); i++) {
				if (!getParams().elementAt(i).equals(device.getParams().elementAt(i)))
					return false;
			}
		}

		return true;
	}

	/**
	 * Returns true if this message has parameters
	 * @return true - if this message has parameters otherwise false
	 */
	public boolean hasParams() {
		return (params == null) ? false : !params.isEmpty();
	}
    
    /**
     * Get params Vector
     * @return the params Vector
     */
    public Vector getParams() {
        if (params == null) {
            params = new Vector();
        }
        return params;
    }
    
	/**
	 * Get propertyIds Vector
	 * @return the propertyIds Vector
	 */
	public Vector getPropertyIds() {
	    if (propertyIds == null) {
	        propertyIds = new Vector();
	    }
	    return propertyIds;
	}

	/**
	 * Returns true if this message has response parameters
	 * @return true - if this message has response parameters otherwise false
	 */
	public boolean hasResponseParams() {
		return (responseParams == null) ? false : !responseParams.isEmpty();
	}

    /**
     * Get responseParams Vector
     * @return the responseParams Vector
     */
    public Vector getResponseParams() {
        if (responseParams == null) {
            responseParams = new Vector();
        }
        return responseParams;
    }
    
    /**
     * Get Id
     * @return the Id
     */
    public int getId() {
        return Id;
    }
    
    /**
     * Set Id
     * @param     id the Id to set
     */
    public void setId(int id) {
        Id = id;
    }
    
    /**
     * Get errCode
     * @return the errCode
     */
    public int getErrCode() {
        return errCode;
    }
    
    /**
     * Set errCode
     * @param     errCode the errCode to set
     */
    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
    
    /**
     * Looked up each time a message is constructed.
     */
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
    /**
     * Stores each parameter value into the device property with the matching entry of propertyIds.
     */
    public void saveProperties() {
        // Pairs propertyIds[i] with params[i] and stops at the shorter list. A null params list
        // saves nothing. Any other exception ends the loop and is rethrown; properties saved
        // before it stay saved.
        if (propertyIds == null || params == null) {
            return;
        }
        int i = 0;
        try {
            while (propertyIds.size() >= i+1 && params.size() >= i+1) {
                Integer propertyId = (Integer) propertyIds.get(i);
                Integer value = (Integer) params.get(i);
                DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, propertyId);
                // Property 181 is stored as a string zero-padded to six digits, then SystemState
                // reloads it. For example, 4521 becomes "004521". A value with six or more digits
                // is kept as is.
                if(propertyId==181)
                {
                	// left-pad the value with zeros to six digits
                	String strValue=String.valueOf(value).trim();
                	String batteryReplacedDate="";
                	if(strValue.length()<6)
                	{
                		for (int j = 0; j < (6-strValue.length()); j++) {
                			batteryReplacedDate+="0";
						}
                	}
                	batteryReplacedDate+=strValue;
                	dbDeviceProperty.setValue(batteryReplacedDate);
                	dbDevicePropertyService.save(dbDeviceProperty);
                	SystemState.getInstance().syncBatteryReplacementDate();
                }
                else{
                	// For boolean properties, any nonzero value is stored as "true" and 0 as
                	// "false".
                	if (dbDeviceProperty.getValueType() == DbDeviceProperty.VALUE_TYPE_BOOLEAN) {
                		dbDeviceProperty.setValue(String.valueOf(value != 0));
					} else {
						dbDeviceProperty.setValue(String.valueOf(value));
					}
                	dbDevicePropertyService.save(dbDeviceProperty);
                    
                }
                
                i++;
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to save device property at index " + i, e);
        }
    }
    
    /**
     * Marks every device property listed in propertyIds as not configurable.
     */
    public void markNotConfigurable() {
        // Any exception ends the loop and is rethrown. Properties already marked stay marked.
        if (propertyIds == null) {
            return;
        }
        int i = 0;
        try {
            while (propertyIds.size() >= i+1) {
                Integer propertyId = (Integer) propertyIds.get(i);
                DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, propertyId);
                dbDeviceProperty.setConfigurable(false);
                dbDevicePropertyService.save(dbDeviceProperty);
                i++;
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to mark device property at index " + i, e);
        }
    }
}
