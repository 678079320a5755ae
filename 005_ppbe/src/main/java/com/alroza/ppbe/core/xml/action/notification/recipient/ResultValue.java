/*
 * Outcome codes reported in the result element, with two converters from the core send enums. Both
 * converters map null to FAIL and pass SENT, ONGOING and DENIED through unchanged. They turn
 * FAILED into FAIL and map any other constant to NONE.
 */
package com.alroza.ppbe.core.xml.action.notification.recipient;

import com.alroza.ppbe.core.SendState;
import com.alroza.ppbe.core.SendStatus;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ResultValue")
@XmlEnum
public enum ResultValue {

    NONE,
    ONGOING,
    DENIED,
    FAIL,
    SENT;

    public String value() {
        return name();
    }

    public static ResultValue fromValue(String v) {
        return valueOf(v);
    }

    public static ResultValue fromName(SendState testEmailResult) {
        // A null state is reported as FAIL rather than NONE.
        if (null == testEmailResult) {
            return ResultValue.FAIL;
        }

        switch (testEmailResult) {
            case SENT:
                return ResultValue.SENT;
            case ONGOING:
                return ResultValue.ONGOING;
            case FAILED:
                return ResultValue.FAIL;
            case DENIED:
                return ResultValue.DENIED;
            // Any SendState constant not named above maps to NONE, so an unlisted state never
            // throws here.
            default:
                return ResultValue.NONE;
        }
    }

    public static ResultValue fromName(SendStatus status) {
        if (status == null) {
            return ResultValue.FAIL;
        }
        switch (status) {
            case ONGOING:
                return ResultValue.ONGOING;
            case DENIED:
                return ResultValue.DENIED;
            case FAILED:
                return ResultValue.FAIL;
            case SENT:
                return ResultValue.SENT;
            // The same fallback applies to unlisted SendStatus constants.
            default:
                return ResultValue.NONE;
        }
    }

}
