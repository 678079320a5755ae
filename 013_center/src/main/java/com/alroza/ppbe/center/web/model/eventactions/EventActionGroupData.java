package com.alroza.ppbe.center.web.model.eventactions;

import com.alroza.ppbe.slave.web.model.eventactions.EventActionData;
import java.util.List;

/**
 * The events that may shut hosts down, one list per device category (UPS, ATS, PDU), each ordered severe, then warning.
 */
public class EventActionGroupData {

    private List<EventActionData> upsEventActionData;
    private List<EventActionData> atsEventActionData;
    private List<EventActionData> pduEventActionData;

    public List<EventActionData> getUpsEventActionData() {
        return upsEventActionData;
    }

    public void setUpsEventActionData(List<EventActionData> upsEventActionData) {
        this.upsEventActionData = upsEventActionData;
    }

    public List<EventActionData> getAtsEventActionData() {
        return atsEventActionData;
    }

    public void setAtsEventActionData(List<EventActionData> atsEventActionData) {
        this.atsEventActionData = atsEventActionData;
    }

    public List<EventActionData> getPduEventActionData() {
        return pduEventActionData;
    }

    public void setPduEventActionData(List<EventActionData> pduEventActionData) {
        this.pduEventActionData = pduEventActionData;
    }

}
