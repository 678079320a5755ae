/*
 * Carries one property entry of a device request: an id, the integer values sent with it, and the
 * error code and string tokens read back from a reply. TransactionHelper writes the id and values
 * into request lines and, when parsing a reply, fills errCode and strings or builds new items from
 * reply lines. equals and hashCode compare only the id and the values, which is how reply lines
 * are matched back to request items. applyValues and markPropertiesNotConfigurable use a separate
 * list of property ids to update stored property rows for device 1 through the database service.
 */
package com.alroza.ppbe.agent.core.transaction;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.Vector;

public class DevicePropertyItem {

    /**
     * Looked up when each item is constructed, including the items built while parsing a reply.
     */
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
    /**
     * -1 marks an id that has not been set by the no-argument constructor.
     */
    private int Id;
    /**
     * Stays -1 until a reply line supplies the error code.
     */
    private int errCode;

    /**
     * Written after the id on the request line; applyValues pairs entry i here with entry i of
     * propertyIds.
     */
    private Vector<Integer> values;
    /**
     * Filled with the reply tokens that follow the error code.
     */
    private Vector<String> strings;
    /**
     * Read only by applyValues and markPropertiesNotConfigurable; the request and reply text never
     * carries it.
     */
    private Vector<Integer> propertyIds;

    public DevicePropertyItem() {
        Id = -1;
        errCode = -1;
    }

    public DevicePropertyItem(int id) {
        Id = id;
        errCode = -1;
    }

    /**
     * Copies id_key into values in its original order, so those numbers follow the id on the
     * request line.
     */
    public DevicePropertyItem(int dev_id, Integer[] id_key) {
        this.Id = dev_id;
        errCode = -1;
        if (values == null) {
            values = new Vector<Integer>();
        }
        for (int i = 0; i < id_key.length; i++) {
            values.add(id_key[i]);
        }
    }

    /**
     * A null values list and an empty one both add 0, which agrees with equals; for example, Id 5
     * with no values gives 31*(31*1+5)+0 = 1116.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Id;
        result = prime * result + (hasValues() ? values.hashCode() : 0);
        return result;
    }

    /**
     * Ignores errCode, strings and propertyIds, so a reply item equals a request item whatever the
     * device answered. Values must match in order: (5,[1,2]) equals (5,[1,2]) but not (5,[2,1]).
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        DevicePropertyItem objDpi = (DevicePropertyItem) obj;
        if (this.getId() == objDpi.getId() && this.hasValues() == objDpi.hasValues()) {
            if (!this.hasValues()) {
                return true;
            }
            if (this.getValues().size() == objDpi.getValues().size()) {
                for (int i = 0; i < this.getValues().size(); i++) {
                    if (!this.getValues().elementAt(i).equals(objDpi.getValues().elementAt(i))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public boolean hasValues() {
        return values != null && !values.isEmpty();
    }

    /**
     * Creates the list on first call so callers can add to it directly; hasValues stays false
     * until something is added.
     */
    public Vector<Integer> getValues() {
        if (values == null) {
            values = new Vector<>();
        }
        return values;
    }

    //Return the property IDs list.
    public Vector<Integer> getPropertyIds() {
        if (propertyIds == null) {
            propertyIds = new Vector<Integer>();
        }
        return propertyIds;
    }

    public boolean hasStrings() {
        return strings != null && !strings.isEmpty();
    }

    public Vector<String> getStrings() {
        if (strings == null) {
            strings = new Vector<String>();
        }
        return strings;
    }

    public int getId() {
        return Id;
    }

    public void setId(int dev_id) {
        Id = dev_id;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    //Loop through each property id and associated value, then update the config property value in the database
    public void applyValues() {
        if (propertyIds == null) {
            return;
        }
        // i walks both lists together and stops at the end of the shorter one.
        int i = 0;
        while (true) {
            try {
                if (propertyIds.size() >= i + 1 && values.size() >= i + 1) {
                    Integer propId = propertyIds.get(i);
                    Integer sValue = values.get(i);
                    // Every entry updates the row for device 1, whatever this item's own Id is.
                    DbDeviceProperty dp = dbDevicePropertyService.getDbDeviceProperty(1L, propId);
                    if (propId == 181) { //date value, stored zero-padded to six digits
                        String value = String.valueOf(sValue).trim();
                        String prefix = "";
                        if (value.length() < 6) {
                            for (int i1 = 0; i1 < 6 - value.length(); i1++) {
                                prefix += "0";
                            }
                        }
                        // For example, the value 10523 becomes "010523"; values that already have
                        // six or more digits are kept unchanged.
                        value = prefix + value;
                        dp.setValue(value);
                        dbDevicePropertyService.save(dp);
                        SystemState.getInstance().syncBatteryReplacementDate();
                    } else {
                        // Properties of value type 2 are stored as "true" for any nonzero value
                        // and "false" for 0.
                        if (dp.getValueType() == 2) {
                            dp.setValue(String.valueOf(sValue != 0));
                        } else {
                            dp.setValue(String.valueOf(sValue));
                        }
                        dbDevicePropertyService.save(dp);

                        // The expiry check runs after the save, so it sees the newly stored value.
                        if (propId == 387) {
                            SystemState.getInstance().checkBatteryExpiry();
                        }
                    }
                } else {
                    break;
                }
            } catch (Exception e) {
                //the failing entry is skipped, so a missing row cannot loop forever
            }
            // i also advances after a caught exception, so the entry that failed is skipped and
            // the loop continues with the next one.
            i++;
        }
    }

    //Marks every listed property as not configurable in the database
    public void markPropertiesNotConfigurable() {
        if (propertyIds == null) {
            return;
        }
        int i = 0;
        while (true) {
            try {
                // Only propertyIds bounds this loop; values are neither read nor required.
                if (propertyIds.size() >= i + 1) {
                    Integer propId = propertyIds.get(i);
                    DbDeviceProperty dp = dbDevicePropertyService.getDbDeviceProperty(1L, propId);
                    dp.setConfigurable(false);
                    dbDevicePropertyService.save(dp);
                } else {
                    break;
                }
            } catch (Exception e) {
                //the failing entry is skipped, so a missing row cannot loop forever
            }
            i++;
        }
    }

    public static class ItemCode {
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
    }
}
