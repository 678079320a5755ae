package com.alroza.ppbe.center.web.model.eventactions;

import com.alroza.ppbe.center.web.model.OperatorBase;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.slave.web.model.eventactions.EventActionData;
import com.alroza.ppbe.slave.web.model.eventactions.EventLevel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The events of the centre's catalogue that may shut VMware hosts down.
 */
@Component
public class EventActionOperator extends OperatorBase {

    private final EventCatalog2 events = new EventCatalog2();

    public EventActionGroupData composeShutdownGroupData() {
        EventActionGroupData data = new EventActionGroupData();
        data.setUpsEventActionData(composeShutdownData(DeviceType.UPS));
        data.setAtsEventActionData(composeShutdownData(DeviceType.ATS));
        data.setPduEventActionData(composeShutdownData(DeviceType.PDU));
        return data;
    }

    /**
     * The category's events, severe ones first, then warnings; hidden, information and trivial
     * events are left out.
     */
    private List<EventActionData> composeShutdownData(DeviceType category) {
        this.getCookieLanguage();
        List<EventActionData> severe = new ArrayList<>();
        List<EventActionData> warning = new ArrayList<>();
        for (EventDefinition event : events.all()) {
            if (event.getRuleGroup() != category || event.isHidden()
                    || (event.level() != 1 && event.level() != 2)) {
                continue;
            }
            EventActionData row = new EventActionData();
            row.setEventId(event.id());
            row.setName(i18nMsg.getString(language, event.displayName()));
            row.setLevel(event.level() == 2 ? EventLevel.LEVEL_SEVERE : EventLevel.LEVEL_WARNING);
            (event.level() == 2 ? severe : warning).add(row);
        }
        severe.addAll(warning);
        return severe;
    }
}
