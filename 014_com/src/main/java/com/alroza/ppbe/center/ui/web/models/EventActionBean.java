/*
 * Presents one event and its configured actions to a view: a localized name, a level word, and the
 * email and shutdown delays as six-digit strings, together with the matching dropdown value and
 * label arrays from ConfigEventActionBean. Delays come from the DbActionManager entry for the
 * event's id, and -1 is used when an action is not invoked, which formats to "-000001", the
 * inactive option. A shutdown delay that is not in the standard list is held in newTimeIndex,
 * newTime and newTimeLabel. getShutdownTime sets these, so it must run before
 * getShutdownTimeValues, getShutdownTimeLabels and getShutdownTimeLabel if they are to show the
 * custom entry.
 */
package com.alroza.ppbe.center.ui.web.models;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.team.i18nMessages;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Vector;

/**
 * Event action view bean: event data with its notification and shutdown
 * time settings and labels.
 * 
 * 
 */
public class EventActionBean {

    /**
     * event.
     */
    EventDefinition event;

    /**
     * actions.
     */
    DbActionManager actions;

    /**
     * indexId.
     */
    int indexId;

    /**
     * newTimeIndex.
     */
    int newTimeIndex;

    /**
     * newTime.
     */
    String newTime;

    /**
     * newTimeLabel.
     */
    String newTimeLabel;

    /**
     * Category.
     */
    DeviceType category;

    /**
     * facilityManagement.
     */
    com.alroza.ppbe.center.core.cache.FacilityStore facilityManagement = CenterContext.getInstance().getFacilityStructure();

    /**
     * Language setting default from d.
     */
    private String language = LocaleRegistry.getInstance().getDefaultLanguage();

    /**
     * The pattern pads to six digits and gives a minus sign to negatives, so -1 becomes "-000001"
     * and 120 becomes "000120", matching the strings in ConfigEventActionBean.
     */
    NumberFormat formatter = new DecimalFormat("000000");

    /**
     * EventActionBean Constructor.
     * 
     * @param eventIn
     *            event
     * @param index
     *            indexId
     * @param lang
     *            language
     * @param actionsIn
     *            actions
     * @param catIn
     *            category
     */
    public EventActionBean(final EventDefinition eventIn, final int index,
            final String lang, final DbActionManager actionsIn,
            final DeviceType catIn) {
        // newTimeIndex starts at 0, meaning no custom shutdown entry until getShutdownTime finds
        // one.
        this.event = eventIn;
        this.indexId = index;
        this.language = lang;
        this.actions = actionsIn;
        this.category = catIn;
    }

    /**
     * @return event id
     */
    public String getId() {
        return String.valueOf(this.event.id());
    }
    
    
    /**
     * @return event name
     */
    public String getName() {
        /* i18n items for messages bundle */
        i18nMessages messages = i18nMessagesEssential.createMessages();
        // displayName() is used as a message key. For the five listed device types, "%1" in the
        // message is replaced by the localized type name; any other category returns the message
        // unchanged.
        switch (category) {
        case SYSTEM:
            return messages.getString(this.language,
                    this.event.displayName())
                    .replace("%1",
                            messages.getString(this.language,
                                    "system__event"));
        case GROUP:
            return messages.getString(this.language,
                    this.event.displayName()).replace("%1",
                    messages.getString(this.language, "group__event"));
        case UPS:
            return messages.getString(this.language,
                    this.event.displayName()).replace("%1",
                    messages.getString(this.language, "ups__event"));
        case PDU:
            return messages.getString(this.language,
                    this.event.displayName()).replace("%1",
                    messages.getString(this.language, "pdu__event"));
        case ATS:
            return messages.getString(this.language,
                    this.event.displayName()).replace("%1",
                    messages.getString(this.language, "ats__event"));
        default:
            return messages.getString(this.language,
                    this.event.displayName());
        }
    }

    /**
     * @return event level
     */
    public String getLevel() {
        // Levels 1 and 2 map to warning and severe; 0, 3 and any other value map to information.
        switch (this.event.level()) {
        case 1:
            return "warning";
        case 2:
            return "severe";
        default:
            return "information";
        }
    }

    /**
     * @return event type (the catalogue's rule type)
     */
    public String getEventType() {
        return this.event.getRuleType().getValue();
    }

    /**
     * @return event device type.
     */
    public String getDeviceType() {
        return this.event.getRuleGroup().name();
    }

    /**
     * @return event category (the catalogue's rule target)
     */
    public String getCategory() {
        return this.event.getRuleTarget().getValue();
    }

    /**
     * @return configured shutdown delay origin
     */
    public String getShutdownDelayOrigin() {
        // Gives the raw shutdown delay even when shutdown is not invoked, without padding, for
        // example "90".
        return String.valueOf(this.actions.getAction(this.event.id()).getShutdown().getDelay());
    }

    /**
     * @return notification time threshold
     */
    public String getNotifyTime() {
        // When email is not invoked the result is "-000001", which selects the inactive entry of
        // getNotifyTimeValues.
        if (this.actions.getAction(this.event.id()).getEmail().isInvoke()) {
            return this.formatter.format(this.actions.getAction(this.event.id()).getEmail().getDelay());
        }
        return this.formatter.format(-1);
    }

    /**
     * @return notification repeat time
     */
    public String getReNotifyTime() {
        // Level 0 (information) events offer no repeat. -0.1 rounds to zero at six digits, so the
        // result never equals the "-000001" inactive value.
        if (this.event.level() == 0) {
            return this.formatter.format(-0.1);
        }

        long temp = -1;
        // A repeat count of 0 means no repeat, so -1 is kept; otherwise the period is shown, for
        // example 60 becomes "000060".
        if (this.actions.getAction(this.event.id()).getEmail().getRepeatCount() != 0) {
            temp = this.actions.getAction(this.event.id()).getEmail().getPeriod();
        }
        return this.formatter.format(temp);
    }

    /**
     * @return notification time values
     */
    public String[] getNotifyTimeValues() {
        // Level 0 events get only the inactive and instant choices; every other level gets the
        // full 26-entry list.
        if (this.event.level() == 0) {
            return ConfigEventActionBean.infoTimeValues;
        } else {
            return ConfigEventActionBean.timeValues;
        }
    }

    /**
     * @return notification display labels
     */
    public String[] getNotifyTimeLabels() {
        if (this.event.level() == 0) {
            return ConfigEventActionBean.getInfoTimeLabels(this.language);
        } else {
            return ConfigEventActionBean.getLabels(this.language);
        }
    }

    /**
     * @return notification repeat time values
     */
    public String[] getReNotifyTimeValues() {
        if (this.event.level() == 0) {
            return ConfigEventActionBean.emptyValues;
        } else {
            return ConfigEventActionBean.repeatTimeValues;
        }
    }

    /**
     * @return  notification repeat time labels
     */
    public String[] getReNotifyTimeLabels() {
        if (this.event.level() == 0) {
            return ConfigEventActionBean.emptyLabels;
        } else {
            return ConfigEventActionBean.getRepeatTimeLabels(this.language);
        }
    }

    /**
     * @return  shutdown threshold time values
     */
    public String[] getShutdownTimeValues() {
        // Information events and events whose shutdown is disabled get the one empty entry; a
        // nonzero newTimeIndex means getShutdownTime found an unlisted delay, which is spliced
        // into a copy so the static array stays unchanged.
        if (this.event.level() == 0
                || this.isEventDisable(this.event)) {
            return ConfigEventActionBean.emptyValues;
        } else if (this.newTimeIndex != 0) {
            /* display priority setting that is out of default prepared time values */

            Vector<String> vTv = new Vector<String>(Arrays
                    .asList(ConfigEventActionBean.timeValues));
            // Insertion at newTimeIndex keeps ascending order: with a delay of 90, "000090" goes
            // to index 12, just before "000120".
            vTv.insertElementAt(this.newTime, this.newTimeIndex);
            String[] newTv = new String[vTv.size()];
            vTv.toArray(newTv);

            return newTv;
        } else {
            return ConfigEventActionBean.timeValues;
        }
    }

    /**
     * @return shutdown threshold time labels
     */
    public String[] getShutdownTimeLabels() {
        // Mirrors getShutdownTimeValues branch by branch, so values and labels stay parallel after
        // the insertion.
        if (this.event.level() == 0
                || this.isEventDisable(this.event)) {
            return ConfigEventActionBean.emptyLabels;
        } else if (this.newTimeIndex != 0) {
            /* display priority setting that is out of default prepared time labels */
            Vector<String> vTl = new Vector<String>(Arrays
                    .asList(ConfigEventActionBean.getLabels(this.language)));
            // The custom label goes to the same index as newTime, which keeps the value and label
            // arrays aligned.
            vTl.insertElementAt(this.newTimeLabel, this.newTimeIndex);
            String[] newTl = new String[vTl.size()];
            vTl.toArray(newTl);

            return newTl;
        } else {
            return ConfigEventActionBean.getLabels(this.language);
        }
    }

    /**
     * @param newActTimeIn new action time
     * @return custom time label
     */
    public String getNewTimeLabel(final long newActTimeIn) {
        /* i18n time string for messages bundle */
        i18nMessages messages = i18nMessagesEssential.createMessages();
        StringBuffer strBuf = new StringBuffer();

        // The long is narrowed to int, then split into hours, minutes and seconds; for example
        // 3725 gives 1, 2 and 5.
        int newActTime = (int) newActTimeIn;
        int hrEvent = newActTime / 3600;
        int mEvent = (newActTime % 3600) / 60;
        int sEvent = newActTime % 60;

        // The short unit keys (h, m, s) are used when the value combines several units, and the
        // long keys when one unit stands alone. So 3600 gives "1" with hr__event, 90 gives "1"
        // with m__event then "30" with s__event, and 0 gives an empty string.
        if (hrEvent > 0) {
            if (sEvent > 0 || mEvent > 0) {
                strBuf.append(String.valueOf(hrEvent)).append(
                        messages.getString(this.language, "h__event"));
            } else {
                strBuf.append(String.valueOf(hrEvent)).append(
                        messages.getString(this.language, "hr__event"));
            }
        }

        if (mEvent > 0) {
            if (hrEvent > 0 || sEvent > 0) {
                strBuf.append(String.valueOf(mEvent)).append(
                        messages.getString(this.language, "m__event"));
            } else {
                strBuf.append(String.valueOf(mEvent)).append(
                        messages.getString(this.language, "space_min__event"));
            }
        }

        if (sEvent > 0) {
            if (hrEvent > 0 || mEvent > 0) {
                strBuf.append(String.valueOf(sEvent)).append(
                        messages.getString(this.language, "s__event"));
            } else {
                strBuf.append(String.valueOf(sEvent)).append(
                        messages.getString(this.language, "space_sec__event"));
            }
        }

        return strBuf.toString();
    }

    /**
     * @return shutdown threshold time
     */
    public String getShutdownTime() {
        // Information events show no shutdown value; see getReNotifyTime for what -0.1 formats to.
        if (this.event.level() == 0) {
            return this.formatter.format(-0.1);
        }

        long temp = -1;
        // The custom entry fields are reset on every invoked call, so a stale entry from an
        // earlier delay is never kept.
        if (this.actions.getAction(this.event.id()).getShutdown().isInvoke()) {
            temp = this.actions.getAction(this.event.id()).getShutdown().getDelay();

            String val = this.formatter.format(temp);
            String[] values = ConfigEventActionBean.timeValues;
            Vector<String> vTv = new Vector<String>(Arrays.asList(values));
            // init this.newTimeIndex
            this.newTimeIndex = 0;
            // init this.newTime
            this.newTime = null;
            // init this.newTimeLabel
            this.newTimeLabel = null;
            // An unlisted delay is placed before the first listed value that compares greater as a
            // string, or after the last one: 90 gives index 12, and 4000 ("004000") compares
            // greater than all 26 values, so i reaches values.length and it is appended.
            if (!vTv.contains(val)) {
                for (int i = 0; i <= values.length; ++i) {
                    if (i == values.length || values[i].compareTo(val) > 0) {
                        this.newTimeIndex = i;
                        this.newTime = val;
                        this.newTimeLabel = getNewTimeLabel(temp);
                        break;
                    }
                }
            }

        }
        // When shutdown is not invoked, temp stays -1 and the custom entry fields are left as they
        // were.
        return this.formatter.format(temp);
    }

    /**
     * @return notification threshold time label
     */
    public String getNotifyTimeLabel() {
        /* take -1 as undefined */
        long value = -1;

        // A notify delay not in the list gets no custom entry; transferToTimeLabel falls back to
        // the instant label.
        if (this.actions.getAction(this.event.id()).getEmail().isInvoke()) {
            value = this.actions.getAction(this.event.id()).getEmail().getDelay();
        }
        return this.transferToTimeLabel(value, false);
    }

    /**
     * @return notification repeat time label
     */
    public String getReNotifyTimeLabel() {
        // Information events get an empty label to match their empty repeat lists.
        if (this.event.level() == 0) {
            return "";
        }

        long temp = -1;
        if (this.actions.getAction(this.event.id()).getEmail().getRepeatCount() != 0) {
            temp = this.actions.getAction(this.event.id()).getEmail().getPeriod();
        }
        return this.transferToRepeatTimeLabel(temp);
    }

    /**
     * @return shutdown threshold time label
     */
    public String getShutdownTimeLabel() {
        // Passes true so a custom shutdown delay found by getShutdownTime shows its own label
        // instead of the fallback.
        if (this.event.level() == 0 || this.isEventDisable(this.event)) {
            return "";
        } else {
            /* take -1 as undefined */
            long value = -1;

            if (this.actions.getAction(this.event.id()).getShutdown().isInvoke()) {
                value = this.actions.getAction(this.event.id()).getShutdown().getDelay();
            }
            return this.transferToTimeLabel(value, true);
        }

    }

    /**
     * @return index id
     */
    public String getIndexId() {
        return String.valueOf(this.indexId);
    }

    /**
     * @return index id from formatter
     */
    public String getIndexIdSortKey() {
        // Zero padding makes string order follow numeric order: 7 gives "000007", which sorts
        // before 12 as "000012".
        return this.formatter.format(this.indexId);
    }

    /**
     * @return group availability
     */
    public boolean isGroupExist() {
        // Each call asks CenterContext again, so the result follows the current availability of
        // the group action set.
        return CenterContext.getInstance().getEventActionSet(DeviceType.GROUP).isAvailable();
    }

    /**
     * @return ups availability
     */
    public boolean isUpsExist() {
        return CenterContext.getInstance().getEventActionSet(DeviceType.UPS).isAvailable();
    }

    /**
     * @return pdu availability
     */
    public boolean isPduExist() {
        return CenterContext.getInstance().getEventActionSet(DeviceType.PDU).isAvailable();
    }

    /**
     * @return ats availability
     */
    public boolean isAtsExist() {
        return CenterContext.getInstance().getEventActionSet(DeviceType.ATS).isAvailable();
    }

    /**
     * transfer a time string into label.
     * 
     * @param time
     *            the input long value time
     * @param isTreatNewTime
     *            treat new time
     * @return label
     */
    protected String transferToTimeLabel(final long time,
            final boolean isTreatNewTime) {
        String timeFormat = this.formatter.format(time);
        // With a custom entry, the label is newTimeLabel whatever time is passed. Otherwise the
        // label at the matching index is used, so -1 gives index 0, the inactive label.
        if (isTreatNewTime && this.newTimeIndex != 0) {
            return this.newTimeLabel;
        } else {
            for (int i = 0; i < ConfigEventActionBean.timeValues.length; ++i) {
                if (timeFormat.equals(ConfigEventActionBean.timeValues[i])) {
                    return ConfigEventActionBean.getLabels(this.language)[i];
                }
            }

            // A time not in the list falls back to index 1, the instant label.
            return ConfigEventActionBean.getLabels(this.language)[1];
        }
    }

    /**
     * transfer a repeat time string into label.
     * 
     * @param time
     *            the input long value time
     * @return label
     */
    private String transferToRepeatTimeLabel(final long time) {
        // For example, a period of 300 gives "000300" at index 15, the "5 min" label.
        String timeFormat = this.formatter.format(time);
        for (int i = 0; i < ConfigEventActionBean.repeatTimeValues.length; ++i) {
            if (timeFormat.equals(ConfigEventActionBean.repeatTimeValues[i])) {
                return ConfigEventActionBean.getRepeatTimeLabels(this.language)[i];
            }
        }

        // An unlisted period falls back to index 1, the "10 sec" label.
        return ConfigEventActionBean.getRepeatTimeLabels(this.language)[1];
    }

    /**
     * Check whether the shutdown setting is disabled for this event: true
     * unless it matches one of the events 14, 5, 108 or 87.
     * 
     * @param event
     *            event
     * 
     * @return boolean
     */
    public boolean isEventDisable(final EventDefinition event) {
        // A new catalogue is built on every call, and the shutdown getters call this method each
        // time.
        EventCatalog2 eventsInfos = new EventCatalog2();

        // The event is compared by action id, not event id, so any event that shares an action id
        // with one of the four listed catalogue events counts as enabled.
        if (event.getActionId() != eventsInfos.getEvent(14).getActionId()
                && event.getActionId() != eventsInfos.getEvent(5).getActionId()
                && event.getActionId() != eventsInfos.getEvent(108).getActionId()
                && event.getActionId() != eventsInfos.getEvent(87).getActionId()) {
            return true;
        }

        return false;
    }

}
