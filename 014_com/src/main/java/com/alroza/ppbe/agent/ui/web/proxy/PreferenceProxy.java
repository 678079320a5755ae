package com.alroza.ppbe.agent.ui.web.proxy;

import com.alroza.ppbe.agent.core.AgentConfig;
import com.alroza.ppbe.agent.core.OutletClient;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.PowerMonitor;
import com.alroza.ppbe.core.logging.LoggingSort;
import com.alroza.ppbe.core.xml.logs.event.present.Category;
import com.alroza.ppbe.core.xml.logs.event.present.DateScope;
import com.alroza.ppbe.core.xml.logs.event.present.DayScope;
import com.alroza.ppbe.core.xml.logs.event.present.Filter;
import com.alroza.ppbe.core.xml.logs.event.present.OrderColumn;
import com.alroza.ppbe.core.xml.logs.event.present.OrderScope;
import com.alroza.ppbe.core.xml.logs.event.present.Severity;
import com.alroza.ppbe.core.xml.logs.event.present.TimeScope;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class PreferenceProxy {

    /**
     * The configuration reference is taken once, when the class is initialised. Every accessor
     * that uses it keeps that same object for the life of the class.
     */
    private static final AgentConfig settings = AgentContext.getInstance().getConfig();

    /**
     * No range check: the value goes to the configuration as given. setRefreshInterval and
     * setShutdownDelay behave the same way.
     */
    public void setSessionTimeout(long input) {
        settings.getSystem().getSessionTimeout().setValue(input);
    }

    public void setDisplayName(String value) {
        // Null leaves the stored value unchanged, but an empty or blank string is stored, so these
        // local fields can be cleared. The same rule holds for the owner, contact, location, name
        // and description setters.
        if (value != null) {
            settings.getLocal().getDisplayName().setValue(value);
        }
    }

    public void setOwner(String value) {
        if (value != null) {
            settings.getLocal().getOwner().setValue(value);
        }
    }

    public void setContact2(String value) {
        if (value != null) {
            settings.getLocal().getContact().setValue(value);
        }
    }

    public void setLocation2(String value) {
        if (value != null) {
            settings.getLocal().getLocation().setValue(value);
        }
    }

    public void setName2(String value) {
        if (value != null) {
            settings.getLocal().getName().setValue(value);
        }
    }

    public void setDescription(String value) {
        if (value != null) {
            settings.getLocal().getDescription().setValue(value);
        }
    }

    //set auto power off
    public void setAutoPowerOff(boolean value) {
        settings.getActions().getShutdown().getAutoPowerOff().setValue(value);
    }

    public long getSessionTimeout() {
        return settings.getSystem().getSessionTimeout().value();
    }

    public String getOwner() {
        return settings.getLocal().getOwner().value();
    }

    public String getDisplayName() {
        return settings.getLocal().getDisplayName().value();
    }

    public String getShutdownDelay() {
        return String.valueOf(settings.getActions().getShutdown().getDelay().value());
    }

    public int getShutdownDelayMinutes() {
        // Integer division truncates toward zero, so a stored delay of 150 gives 2 and 59 gives 0.
        return settings.getActions().getShutdown().getDelay().value()/60;
    }

    public String getShutdownAction() {
        // Only 0 maps to "hibernate". 1 and every other stored code read as "shutdown", so this
        // page never shows an unknown action.
        switch (settings.getActions().getShutdown().getAction().value()) {
            case 1:
                return "shutdown";
            case 0:
                return "hibernate";
            default:
                return "shutdown";
        }
    }

    public String getAutoPowerOffText() {
        // The flag is rendered as "yes" or "no" for the page. The other ...Text accessors use the
        // same two strings.
        return settings.getActions().getShutdown().getAutoPowerOff().value()?"yes":"no";
    }

    public String getMailServer() {
        return settings.getActions().getMail().getServer().value();
    }

    public String getMailSender() {
        return settings.getActions().getMail().getSender().value();
    }

    public String getMailPort() {
        return String.valueOf(settings.getActions().getMail().getPort().value());
    }

    public String getMailUser() {
        return settings.getActions().getMail().getAccount().getUser().value();
    }

    public String getMailPassword() {
        return settings.getActions().getMail().getAccount().getPassword().value();
    }

    public String getMailTlsText() {
        return settings.getActions().getMail().getTls().value()?"yes":"no";
    }

    public String getMailRecipient() {
        return settings.getActions().getMail().getRecipient().value();
    }

    public String getContact2() {
        return settings.getLocal().getContact().value();
    }

    public String getLocation2() {
        return settings.getLocal().getLocation().value();
    }

    public String getDescription() {
        return settings.getLocal().getDescription().value();
    }

    public long getReportBegin() {
        return settings.getReport().getDataLog().getDataView().getSchedule().getTimeBegin().value();
    }

    public long getReportEnd() {
        return settings.getReport().getDataLog().getDataView().getSchedule().getTimeEnd().value();
    }

    public boolean isSummaryEnabled() {
        return settings.getReport().getDataLog().getDataView().getSchedule().getSunday().value();
    }

    public boolean isDetailEnabled() {
        return settings.getReport().getDataLog().getDataView().getSchedule().getMonday().value();
    }

    public boolean isArchiveEnabled() {
        return settings.getReport().getDataLog().getDataView().getSchedule().getTuesday().value();
    }

    public boolean isNotifyEnabled() {
        return settings.getReport().getDataLog().getDataView().getSchedule().getWednesday().value();
    }

    public boolean isVerboseEnabled() {
        return settings.getReport().getDataLog().getDataView().getSchedule().getThursday().value();
    }

    public boolean isAlarmEnabled() {
        return settings.getReport().getDataLog().getDataView().getSchedule().getFriday().value();
    }

    public boolean isCompressEnabled() {
        return settings.getReport().getDataLog().getDataView().getSchedule().getSaturday().value();
    }

    public long getRetentionDays() {
        return settings.getReport().getDataLog().getDataView().getSchedule().getDateBegin().value();
    }

    public long getRetentionLimit() {
        return settings.getReport().getDataLog().getDataView().getSchedule().getDateEnd().value();
    }

    public String getName2() {
        return settings.getLocal().getName().value();
    }

    /**
     * The list order is fixed: the local agent first, then configured equipment in the order the
     * configuration iterates it, then the qualifying registry clients. The result is a new Vector
     * on each call.
     */
    public Vector<EquipmentItem> getEquipmentList() {
        Vector<EquipmentItem> items = new Vector<EquipmentItem>();
        EquipmentItem item = new EquipmentItem();
        item.setName(settings.getLocal().getName().value());
        item.setContact(settings.getLocal().getContact().value());
        item.setLocation(settings.getLocal().getLocation().value());
        item.setType(EquipmentItem.TYPE_COMPUTER);
        item.setOutletId(settings.getLocal().getOutletId().value());
        item.setAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent());
        item.setOnlyNcl(false);
        // Id 0 and agentHosted true mark this entry as the local agent. It is the only entry built
        // with agentHosted true.
        item.id = 0;
        item.agentHosted = true;
        items.add(item);
        // Raw iterator: each element is cast to AgentConfig.Local.Equipment, so an element of any
        // other type throws ClassCastException here.
        Iterator iter = settings.getLocal().getEquipments().iterator();
        while (iter.hasNext()) {
            AgentConfig.Local.Equipment item2 = (AgentConfig.Local.Equipment) iter.next();
            EquipmentItem item3 = new EquipmentItem();
            item3.setName(item2.getName());
            item3.setContact(item2.getContact());
            item3.setLocation(item2.getLocation());
            // Configured equipment gets no address and no lost flag, so these stay null and false.
            item3.setType(EquipmentItem.TYPE_EQUIPMENT);
            item3.setOutletId(item2.getOutletId());
            item3.setOnlyNcl(item2.isOnlyNcl());
            item3.id = item2.getId();
            item3.setAgentHosted(false);
            items.add(item3);
        }
        // The double cast turns the registry's collection into a Collection<OutletClient> without
        // a check. A non-OutletClient element fails only when the loop reaches it.
        for (OutletClient ci : (Collection<OutletClient>) (Collection) AgentContext.getInstance().getClientRegistry().getClients()) {
            // Clients for which x() returns false are left out of the list.
            if (!ci.x()) {
                continue;
            }
            EquipmentItem ei = new EquipmentItem();
            ei.setName(ci.p());
            ei.setContact(ci.m());
            ei.setLocation(ci.o());
            ei.setType(EquipmentItem.TYPE_COMPUTER);
            ei.setOutletId(ci.u());
            // j() must return non-null for every client that passes the x() check, or this line
            // throws.
            ei.setAddress(ci.j().getHostAddress());
            ei.setOnlyNcl(ci.y());
            ei.id = ci.n();
            ei.setLost(ci.l());
            ei.setAgentHosted(false);
            items.add(ei);
        }
        return items;
    }

    /**
     * This is an inner class, not a static one, so each item needs an enclosing PreferenceProxy.
     * The id and agentHosted fields are package-private, and getEquipmentList writes them
     * directly.
     */
    public class EquipmentItem {
        private int type;
        /*
         * Outlet ID.
         */
        private int outletId;
        /**
         * Type of item.
         */
        static final int TYPE_EQUIPMENT = 0;
        static final int TYPE_COMPUTER = 1;
        /**
         * 0 is the local agent. Other entries take the id from the configured equipment or from
         * the client.
         */
        int id;
        private String address;
        String name;
        String location;
        String contact;
        boolean lost;
        boolean onlyNcl;
        boolean agentHosted;

        /**
         *
         * @return the id, 0 for the local agent.
         */
        public int getId() {
            return id;
        }

        /**
         * @return the address
         */
        public String getAddress() {
            return address;
        }

        /**
         * @param address the address to set
         */
        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * @return the contact
         */
        public String getContact() {
            return contact;
        }

        /**
         * @param memo the contact to set
         */
        public void setContact(String memo) {
            this.contact = memo;
        }

        /**
         * @return the location
         */
        public String getLocation() {
            return location;
        }

        /**
         * @param location the location to set
         */
        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return the type
         */
        public int getType() {
            return type;
        }

        /**
         * @param type the type to set
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * @return the outlet id
         */
        public int getOutletId() {
            return outletId;
        }

        /**
         * @param outletId the outlet id to set
         */
        public void setOutletId(int outletId) {
            this.outletId = outletId;
        }

        public void setLost(boolean lost) {
            this.lost = lost;
        }

        public boolean isLost() {
            return this.lost;
        }

        public void setOnlyNcl(boolean onlyNcl) {
            this.onlyNcl = onlyNcl;
        }

        public boolean isOnlyNcl() {
            return this.onlyNcl;
        }

        public void setAgentHosted(boolean flag) {
            this.agentHosted = flag;
        }

        public boolean isAgentHosted() {
            return this.agentHosted;
        }
    }

    //outlet id
    public int getOutletId2() {
        return settings.getLocal().getOutletId().value();
    }

    //event filter
    public String getEventSource() {
        return settings.getActions().getAlarm().getEvent().getSource();
    }

    public String getEventCount() {
        // The count is returned as text so the page can show it directly. getMailPort,
        // getShutdownDelay and getSessionLimit do the same.
        return String.valueOf(settings.getActions().getAlarm().getEvent().getCount());
    }

    public String getEventType() {
        return settings.getActions().getAlarm().getEvent().getType();
    }

    public String getEventCategory() {
        return settings.getActions().getAlarm().getEvent().getCategory();
    }

    //filter
    public long getTimeBegin(){
        return settings.getActions().getEventLog().getEventView().getFilter().getSchedule().getTimeBegin().value();
    }

    public long getTimeEnd() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSchedule().getTimeEnd().value();
    }

    public long getDateBegin() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSchedule().getDateBegin().value();
    }

    public long getDateEnd() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSchedule().getDateEnd().value();
    }

    public boolean isSunday() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSchedule().getSunday().value();
    }

    public boolean isMonday() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSchedule().getMonday().value();
    }

    public boolean isTuesday() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSchedule().getTuesday().value();
    }

    public boolean isWednesday() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSchedule().getWednesday().value();
    }

    public boolean isThursday() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSchedule().getThursday().value();
    }

    public boolean isFriday() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSchedule().getFriday().value();
    }

    public boolean isSaturday() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSchedule().getSaturday().value();
    }

    public boolean isSevere() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSeverity().getSevere().value();
    }

    public boolean isWarning() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSeverity().getWarning().value();
    }

    public boolean isInformation() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSeverity().getInformation().value();
    }

    public boolean isPower() {
        return settings.getActions().getEventLog().getEventView().getFilter().getCategory().getPower().value();
    }

    public boolean isSystem() {
        return settings.getActions().getEventLog().getEventView().getFilter().getCategory().getSystem().value();
    }

    public int getSpecific() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSeverity().getSpecific().value();
    }

    //refresh interval
    public void setRefreshInterval(int interval) {
        settings.getLocal().getRefreshInterval().setValue(interval);
    }

    public int getRefreshInterval() {
        return settings.getLocal().getRefreshInterval().value();
    }

    //sms
    public String getSessionLimit() {
        return String.valueOf(settings.getActions().getSms().getSessionLimit().value());
    }

    public String getAdminEmail() {
        return settings.getActions().getSms().getAdmin().getEmail().value();
    }

    public String getAdminPhone() {
        return settings.getActions().getSms().getAdmin().getPhone().value();
    }

    public String getSnmpCommunity() {
        return settings.getActions().getSms().getSnmp().getCommunity();
    }

    public String getSnmpHost() {
        return settings.getActions().getSms().getSnmp().getHost();
    }

    public String getSnmpUser() {
        return settings.getActions().getSms().getSnmp().getUser();
    }

    public String getSmsGateway() {
        return settings.getActions().getSms().getGateway().getHost();
    }

    public String getSmsUser() {
        return settings.getActions().getSms().getGateway().getUser();
    }

    public String getSmsPassword() {
        return settings.getActions().getSms().getGateway().getPassword();
    }

    public String getMailEnabledText() {
        return settings.getActions().getMail().getEnabled().value()?"yes":"no";
    }

    public String getAlarmEnabledText() {
        return settings.getActions().getAlarm().getEvent().isEnabled()?"yes":"no";
    }

    public String getAlarmSoundText() {
        return settings.getActions().getAlarm().getSound().value()?"yes":"no";
    }

    public String getAlarmRepeatText() {
        return settings.getActions().getAlarm().getRepeat().value()?"yes":"no";
    }

    public String getAdminAlertText() {
        return settings.getActions().getSms().getAdminAlert().value()?"yes":"no";
    }

    public int getSizePerPage() {
        return settings.getActions().getEventLog().getEventView().getFilter().getSizePerPage().value();
    }

    public int getPageCount() {
        return settings.getReport().getDataLog().getDataView().getPageCount().value();
    }

    public boolean isAgentConfigured() {
        return settings.getSystem().isConfigured();
    }

    public String getBackupHost() {
        return settings.getActions().getShutdown().getBackup().getHost().value();
    }

    public String getBackupPath() {
        return settings.getActions().getShutdown().getBackup().getPath().value();
    }

    public String getBackupUser() {
        return settings.getActions().getShutdown().getBackup().getUser().value();
    }

    /**
     * The text is trimmed and lower-cased before matching, so " Shutdown " selects 1 and
     * "HIBERNATE" selects 0. Any other text leaves the stored action as it was. The value must not
     * be null, because trim() is called on it.
     */
    public void setShutdownAction(String value) {
        if (value.trim().toLowerCase().equals("shutdown")) {
            settings.getActions().getShutdown().getAction().setValue(1);
        } else if (value.trim().toLowerCase().equals("hibernate")) {
            settings.getActions().getShutdown().getAction().setValue(0);
        }
    }

    public void setShutdownDelay(int value) {
        settings.getActions().getShutdown().getDelay().setValue(value);
    }

    public boolean isDiscoverable() {
        return settings.getLocal().getDiscoverable().value();
    }

    public String getAutoShutdownText() {
        return settings.getActions().getShutdown().getAutoShutdown().value()?"yes":"no";
    }

    public void setBackupUser(String value) {
        // Null, empty and whitespace-only values are ignored, so the backup host, path and user
        // cannot be cleared through these setters. A value that passes the check is stored
        // untrimmed.
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        settings.getActions().getShutdown().getBackup().getUser().setValue(value);
    }

    public void setBackupHost(String value) {
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        settings.getActions().getShutdown().getBackup().getHost().setValue(value);
    }

    public void setBackupPath(String value) {
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        settings.getActions().getShutdown().getBackup().getPath().setValue(value);
    }

    public PowerMonitor getPowerMonitor() {
        // Unlike most accessors, this one reads the configuration from AgentContext again on each
        // call.
        return AgentContext.getInstance().getConfig().getSystem().getPowerMonitor();
    }

    /**
     * Builds a new Filter on each call from the stored event-view settings. Changing it does not
     * write anything back to the configuration.
     */
    public Filter createFilter() {
        Filter filter = new Filter();
        Category category = new Category();
        DateScope date = new DateScope();
        DayScope day = new DayScope();
        OrderScope order = new OrderScope();
        Severity severity = new Severity();
        TimeScope time = new TimeScope();

        category.setPower(isPower());
        category.setSpecific(getSpecific());
        category.setSystem(isSystem());
        filter.setCategory(category);

        date.setBegin(getDateBegin());
        date.setEnd(getDateEnd());
        filter.setDate(date);

        day.setSun(isSunday());
        day.setMon(isMonday());
        day.setTue(isTuesday());
        day.setWed(isWednesday());
        day.setThu(isThursday());
        day.setFri(isFriday());
        day.setSat(isSaturday());
        filter.setDay(day);

        // This reads the configuration through AgentContext on each call, not through the settings
        // field captured when the class loaded.
        LoggingSort sort = AgentContext.getInstance().getConfig().getActions().getEventLog().getEventView().getFilter().getSorting().getSort();
        // A nonzero time flag makes time the sort column, and only -1 makes it descending; 1 or
        // any other nonzero value sorts ascending. Only when the time flag is 0 does the
        // description setting decide the order.
        if (sort.getTimeDescending() != 0) {
            order.setColumn(OrderColumn.TIME);
            order.setDescending(sort.getTimeDescending() == -1);
        }
        else {
            // Here too only -1 means descending, so 0 or 1 in the description flag both give
            // ascending order.
            order.setColumn(OrderColumn.DESC);
            order.setDescending(sort.getDescriptionDescending() == -1);
        }
        filter.setOrder(order);

        severity.setInformation(isInformation());
        severity.setWarning(isWarning());
        severity.setSevere(isSevere());
        filter.setSeverity(severity);

        time.setBegin(getTimeBegin());
        time.setEnd(getTimeEnd());
        filter.setTime(time);

        filter.setSizePerPage(getSizePerPage());

        return filter;
    }

    public void acknowledgeAlarms() {
        // This only sets the flag to true; nothing in this class sets it back to false.
        settings.getLocal().getAlarmAcknowledged().setValue(true);
    }
}
