/*
 * Exposes the agent's device configuration to the web screens as flat getters and setters, each
 * walking a path from one shared Preference object to a single setting. Booleans are turned into
 * "yes"/"no" text and numbers into decimal strings where a screen wants text. Writes go straight
 * into that object, so one proxy's writes are seen by every other proxy. getEquipmentList merges
 * the local agent, the configured equipment and the protected clients from the device manager into
 * EquipmentItem rows. createFilter builds a log Filter from the log filter getters, and many
 * getters are aliases that delegate to others.
 */
package com.alroza.ppbe.agent.ui.web.proxy;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.EcoTaskList;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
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
     * Captured once when the class is initialized and shared by all instances; getPowerMonitor and
     * the sort read in createFilter go back to AgentContext at call time instead of using this
     * field.
     */
    private static final Preference settings = AgentContext.getInstance().getDeviceConfig();

    /**
     * Stores the UPS battery replaced date; isBatteryExpired reads it back through
     * getSessionTimeout as epoch milliseconds and treats zero or less as not set.
     */
    public void setSessionTimeout(long input) {
        settings.getUps().getReplacedDate().setValue(input);
    }

    /**
     * A null value leaves the stored setting unchanged, but an empty string is stored; the target
     * is the general password setting, which getDisplayName and getPassword both read.
     */
    public void setDisplayName(String value) {
        if (value != null) {
            settings.getGeneral().getPassword().setValue(value);
        }
    }

    /**
     * Same null rule as above; writes the general username setting that getOwner returns.
     */
    public void setOwner(String value) {
        if (value != null) {
            settings.getGeneral().getUsername().setValue(value);
        }
    }

    /**
     * Null is ignored; writes the general contact, which getEquipmentList also puts on the local
     * agent row.
     */
    public void setContact2(String value) {
        if (value != null) {
            settings.getGeneral().getContact().setValue(value);
        }
    }

    /**
     * Null is ignored; writes the general location, also shown on the local agent row.
     */
    public void setLocation2(String value) {
        if (value != null) {
            settings.getGeneral().getLocation().setValue(value);
        }
    }

    /**
     * Null is ignored; writes the general name, which becomes the local agent row's name in
     * getEquipmentList.
     */
    public void setName2(String value) {
        if (value != null) {
            settings.getGeneral().getName().setValue(value);
        }
    }

    /**
     * Null is ignored; writes the general encryption key setting, the one getDescription reads
     * back.
     */
    public void setDescription(String value) {
        if (value != null) {
            settings.getGeneral().getEncryptionKey().setValue(value);
        }
    }

    //set auto power off
    public void setAutoPowerOff(boolean value) {
        // Stores the flag that getAutoPowerOffText and getAllowOffDevice report as "yes" or "no".
        settings.getAction().getShutdown().getOffUps().setValue(value);
    }

    public long getSessionTimeout() {
        return settings.getUps().getReplacedDate().value();
    }

    public String getOwner() {
        return settings.getGeneral().getUsername().value();
    }

    public String getDisplayName() {
        return settings.getGeneral().getPassword().value();
    }

    public String getShutdownDelay() {
        // The stored delay is in seconds and is returned as decimal text, for example 150 becomes
        // "150".
        return String.valueOf(settings.getAction().getShutdown().getDelayBeforeOsDied().value());
    }

    public int getShutdownDelayMinutes() {
        // Integer division truncates, so 150 seconds gives 2 and anything under 60 gives 0.
        return settings.getAction().getShutdown().getDelayBeforeOsDied().value()/60;
    }

    public String getShutdownAction() {
        // Stored type 1 reads as "shutdown" and 0 as "hibernate"; any other stored number also
        // reads as "shutdown", so only getOsShutdownType shows the raw value.
        switch (settings.getAction().getShutdown().getOsShutdownType().value()) {
            case 1:
                return "shutdown";
            case 0:
                return "hibernate";
            default:
                return "shutdown";
        }
    }

    public String getAutoPowerOffText() {
        // The value() flag picks the text: true gives "yes" and false gives "no".
        return settings.getAction().getShutdown().getOffUps().value()?"yes":"no";
    }

    public String getMailServer() {
        return settings.getAction().getEmail().getSmtpHost().value();
    }

    public String getMailSender() {
        // Reads the address under the email poster; getSenderAddress delegates here.
        return settings.getAction().getEmail().getPoster().getAddress().value();
    }

    public String getMailPort() {
        // The SMTP port is returned as decimal text, for example 25 becomes "25".
        return String.valueOf(settings.getAction().getEmail().getPort().value());
    }

    public String getMailUser() {
        return settings.getAction().getEmail().getAccount().value();
    }

    public String getMailPassword() {
        return settings.getAction().getEmail().getPassword().value();
    }

    public String getMailTlsText() {
        return settings.getAction().getEmail().getValidation().value()?"yes":"no";
    }

    public String getMailRecipient() {
        // Reads the poster's name, the same setting getSenderName returns.
        return settings.getAction().getEmail().getPoster().getName().value();
    }

    public String getContact2() {
        return settings.getGeneral().getContact().value();
    }

    public String getLocation2() {
        return settings.getGeneral().getLocation().value();
    }

    public String getDescription() {
        return settings.getGeneral().getEncryptionKey().value();
    }

    public long getReportBegin() {
        // The report getters read the polling recording filter's time period, which is a separate
        // setting from the log filter time scope read further down.
        return settings.getPolling().getRecording().getFilter().getTimePeriod().getStartTime().value();
    }

    public long getReportEnd() {
        return settings.getPolling().getRecording().getFilter().getTimePeriod().getEndTime().value();
    }

    public boolean isSummaryEnabled() {
        // This flag and the six after it read the recording time period's day flags in order,
        // Sunday here through Saturday in isCompressEnabled.
        return settings.getPolling().getRecording().getFilter().getTimePeriod().getSunday().value();
    }

    public boolean isDetailEnabled() {
        return settings.getPolling().getRecording().getFilter().getTimePeriod().getMonday().value();
    }

    public boolean isArchiveEnabled() {
        return settings.getPolling().getRecording().getFilter().getTimePeriod().getTuesday().value();
    }

    public boolean isNotifyEnabled() {
        return settings.getPolling().getRecording().getFilter().getTimePeriod().getWednesday().value();
    }

    public boolean isVerboseEnabled() {
        return settings.getPolling().getRecording().getFilter().getTimePeriod().getThursday().value();
    }

    public boolean isAlarmEnabled() {
        return settings.getPolling().getRecording().getFilter().getTimePeriod().getFriday().value();
    }

    public boolean isCompressEnabled() {
        return settings.getPolling().getRecording().getFilter().getTimePeriod().getSaturday().value();
    }

    public long getRetentionDays() {
        // Returns the recording time period's start date, and getRetentionLimit returns its end
        // date.
        return settings.getPolling().getRecording().getFilter().getTimePeriod().getStartDate().value();
    }

    public long getRetentionLimit() {
        return settings.getPolling().getRecording().getFilter().getTimePeriod().getEndDate().value();
    }

    public String getName2() {
        return settings.getGeneral().getName().value();
    }

    public Vector<EquipmentItem> getEquipmentList() {
        // Builds a fresh Vector on each call in a fixed order: the local agent, then each
        // configured equipment entry, then each protected client. With two equipment entries and
        // three clients, one of them protected, the list has 1 + 2 + 1 = 4 rows.
        Vector<EquipmentItem> items = new Vector<EquipmentItem>();
        EquipmentItem item = new EquipmentItem();
        item.setName(settings.getGeneral().getName().value());
        item.setContact(settings.getGeneral().getContact().value());
        item.setLocation(settings.getGeneral().getLocation().value());
        item.setType(EquipmentItem.TYPE_COMPUTER);
        item.setOutletId(settings.getGeneral().getPowerByOutletId().value());
        // Only the local row takes its address from LocalNetworkInfo; it reuses the general name,
        // contact, location and outlet settings.
        item.setAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent());
        item.setOnlyNcl(false);
        // Both fields are set directly, and this is the only row marked agent hosted; every later
        // row sets false.
        item.id = 0;
        item.agentHosted = true;
        items.add(item);
        // Raw iterator: each element is cast to Preference.GeneralSettings.Equipment2, so an element of any
        // other type throws ClassCastException here.
        Iterator iter = settings.getGeneral().getEquipments().equipments();
        while (iter.hasNext()) {
            Preference.GeneralSettings.Equipment2 item2 = (Preference.GeneralSettings.Equipment2) iter.next();
            // Equipment rows get no address, so their getAddress returns null, and their lost flag
            // stays false.
            EquipmentItem item3 = new EquipmentItem();
            item3.setName(item2.getName());
            item3.setContact(item2.getContact());
            item3.setLocation(item2.getLocation());
            item3.setType(EquipmentItem.TYPE_EQUIPMENT);
            item3.setOutletId(item2.getOutletId());
            item3.setOnlyNcl(item2.isOnlyNcl());
            item3.id = item2.getId();
            item3.setAgentHosted(false);
            items.add(item3);
        }
        // The double cast turns the client manager's collection into a Collection<DbClient> without
        // a check. A non-DbClient element fails only when the loop reaches it.
        for (DbClient ci : (Collection<DbClient>) (Collection) AgentContext.getInstance().getDeviceManager().getAllClients()) {
            // Clients that are no protected system are left out of the list.
            if (!ci.isProtectedSystem()) {
                continue;
            }
            EquipmentItem ei = new EquipmentItem();
            ei.setName(ci.getName());
            ei.setContact(ci.getContact());
            ei.setLocation(ci.getLocation());
            ei.setType(EquipmentItem.TYPE_COMPUTER);
            ei.setOutletId(ci.getOutletId());
            // The stored address is taken as it is; a client without one lists a null address.
            ei.setAddress(ci.getAddress());
            ei.setOnlyNcl(ci.isOnlyNcl());
            // Ids are copied as stored from each source, so whether ids stay distinct across
            // equipment, clients and the local 0 depends on the stored data.
            ei.id = ci.getId();
            ei.setLost(ci.isLost());
            ei.setAgentHosted(false);
            items.add(ei);
        }
        return items;
    }

    /**
     * Holds one row of the equipment list with package-visible fields next to its accessors. Being
     * a non-static inner class, each instance is tied to the PreferenceProxy that created it.
     */
    public class EquipmentItem {
        /**
         * Takes TYPE_EQUIPMENT or TYPE_COMPUTER in getEquipmentList, though setType accepts any
         * int.
         */
        private int type;
        /*
         * Outlet ID.
         */
        private int outletId;
        /**
         * Type of item.
         */
        static final int TYPE_EQUIPMENT = 0;
        /**
         * The local agent and client rows take 1, and configured equipment rows take 0.
         */
        static final int TYPE_COMPUTER = 1;
        int id;
        private String address;
        String name;
        String location;
        String contact;
        /**
         * Only client rows copy this from their source; the other rows keep the default false.
         */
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
        // The same outlet setting that getEquipmentList puts on the local agent row.
        return settings.getGeneral().getPowerByOutletId().value();
    }

    //event filter
    public String getEventSource() {
        // Reads the XMPP broadcast host, the same value getXmppServer returns.
        return settings.getAction().getBroadcast().getXmpp().getHost();
    }

    public String getEventCount() {
        // XMPP port as decimal text, the same as getXmppPort.
        return String.valueOf(settings.getAction().getBroadcast().getXmpp().getPort());
    }

    public String getEventType() {
        // XMPP service, the same as getXmppService.
        return settings.getAction().getBroadcast().getXmpp().getService();
    }

    public String getEventCategory() {
        // XMPP account, the same as getXmppAccount.
        return settings.getAction().getBroadcast().getXmpp().getAccount();
    }

    //filter
    public long getTimeBegin(){
        // The getters from here through getSpecific read the log filter's time scope, severity and
        // type, and createFilter copies each of them into a Filter.
        return settings.getAction().getLog().getLogging().getFilter().getTimeScope().getStartTime().value();
    }

    public long getTimeEnd() {
        return settings.getAction().getLog().getLogging().getFilter().getTimeScope().getEndTime().value();
    }

    public long getDateBegin() {
        return settings.getAction().getLog().getLogging().getFilter().getTimeScope().getStartDate().value();
    }

    public long getDateEnd() {
        return settings.getAction().getLog().getLogging().getFilter().getTimeScope().getEndDate().value();
    }

    public boolean isSunday() {
        return settings.getAction().getLog().getLogging().getFilter().getTimeScope().getSunday().value();
    }

    public boolean isMonday() {
        return settings.getAction().getLog().getLogging().getFilter().getTimeScope().getMonday().value();
    }

    public boolean isTuesday() {
        return settings.getAction().getLog().getLogging().getFilter().getTimeScope().getTuesday().value();
    }

    public boolean isWednesday() {
        return settings.getAction().getLog().getLogging().getFilter().getTimeScope().getWednesday().value();
    }

    public boolean isThursday() {
        return settings.getAction().getLog().getLogging().getFilter().getTimeScope().getThursday().value();
    }

    public boolean isFriday() {
        return settings.getAction().getLog().getLogging().getFilter().getTimeScope().getFriday().value();
    }

    public boolean isSaturday() {
        return settings.getAction().getLog().getLogging().getFilter().getTimeScope().getSaturday().value();
    }

    public boolean isSevere() {
        return settings.getAction().getLog().getLogging().getFilter().getSeverity().getSevere().value();
    }

    public boolean isWarning() {
        return settings.getAction().getLog().getLogging().getFilter().getSeverity().getWarning().value();
    }

    public boolean isInformation() {
        return settings.getAction().getLog().getLogging().getFilter().getSeverity().getInfo().value();
    }

    public boolean isPower() {
        return settings.getAction().getLog().getLogging().getFilter().getType().getPower().value();
    }

    public boolean isSystem() {
        return settings.getAction().getLog().getLogging().getFilter().getType().getSystem().value();
    }

    public int getSpecific() {
        // The specific event id is read from the severity group, but createFilter places it in the
        // Category.
        return settings.getAction().getLog().getLogging().getFilter().getSeverity().getSpecificEventId().value();
    }

    //refresh interval
    public void setRefreshInterval(int interval) {
        // Writes the general session alive time that getRefreshInterval returns.
        settings.getGeneral().getSessionAliveTime().setValue(interval);
    }

    public int getRefreshInterval() {
        return settings.getGeneral().getSessionAliveTime().value();
    }

    //sms
    public String getSessionLimit() {
        // SMS service number as decimal text; getSmsServiceProvider returns the same.
        return String.valueOf(settings.getAction().getSms().getService().value());
    }

    public String getAdminEmail() {
        // Clickatell username, also returned by getSmsUsername.
        return settings.getAction().getSms().getClickatell().getUsername().value();
    }

    public String getAdminPhone() {
        // Clickatell password setting under the SMS group.
        return settings.getAction().getSms().getClickatell().getPassword().value();
    }

    public String getSnmpCommunity() {
        // SMS-by-email address, the same as getSmsEmailAddress; the next two read its subject and
        // body.
        return settings.getAction().getSms().getSmtp().getEmailAddress();
    }

    public String getSnmpHost() {
        return settings.getAction().getSms().getSmtp().getEmailSubject();
    }

    public String getSnmpUser() {
        return settings.getAction().getSms().getSmtp().getEmailBody();
    }

    public String getSmsGateway() {
        // HTTP SMS GET URI, the same as getSmsHttpGetUrl; the next two read the POST URI and POST
        // body.
        return settings.getAction().getSms().getHttp().getGetUri();
    }

    public String getSmsUser() {
        return settings.getAction().getSms().getHttp().getPostUri();
    }

    public String getSmsPassword() {
        return settings.getAction().getSms().getHttp().getPostBody();
    }

    public String getMailEnabledText() {
        return settings.getAction().getEmail().getActivate().value()?"yes":"no";
    }

    public String getAlarmEnabledText() {
        // The XMPP flag comes from isEnabled() directly rather than from a value() wrapper as the
        // other flags do.
        return settings.getAction().getBroadcast().getXmpp().isEnabled()?"yes":"no";
    }

    public String getAlarmSoundText() {
        return settings.getAction().getBroadcast().getWmActivate().value()?"yes":"no";
    }

    public String getAlarmRepeatText() {
        return settings.getAction().getBroadcast().getLmActivate().value()?"yes":"no";
    }

    public String getAdminAlertText() {
        return settings.getAction().getSms().getActivate().value()?"yes":"no";
    }

    public int getSizePerPage() {
        // Log filter maximum count, which createFilter uses as the page size.
        return settings.getAction().getLog().getLogging().getFilter().getMaxLogCount().value();
    }

    public int getPageCount() {
        // Reads the recording filter's maximum count, a different setting from getSizePerPage.
        return settings.getPolling().getRecording().getFilter().getMaxLogCount().value();
    }

    public boolean isAgentConfigured() {
        // Reads the quick configuration done flag, which acknowledgeAlarms sets to true.
        return settings.getGeneral().getQuickConfigurationDone().value();
    }

    public String getBackupHost() {
        // The three backup getters read the shutdown authentication group: host reads its
        // username, path its password and user its address, the same settings the VM host getters
        // read.
        return settings.getAction().getShutdown().getShutdownAuthentication().getUsername().value();
    }

    public String getBackupPath() {
        return settings.getAction().getShutdown().getShutdownAuthentication().getPassword().value();
    }

    public String getBackupUser() {
        return settings.getAction().getShutdown().getShutdownAuthentication().getAddress().value();
    }

    public void setShutdownAction(String value) {
        // Trims and lower-cases before comparing, so " Hibernate " selects 0; any other text
        // leaves the stored type unchanged, and a null value throws NullPointerException at trim.
        if (value.trim().toLowerCase().equals("shutdown")) {
            settings.getAction().getShutdown().getOsShutdownType().setValue(1);
        } else if (value.trim().toLowerCase().equals("hibernate")) {
            settings.getAction().getShutdown().getOsShutdownType().setValue(0);
        }
    }

    public void setShutdownDelay(int value) {
        // The value is stored as seconds, so setShutdownDelay(120) makes getShutdownDelayMinutes
        // return 2.
        settings.getAction().getShutdown().getDelayBeforeOsDied().setValue(value);
    }

    public boolean isDiscoverable() {
        // Reads the broadcast-by-server flag.
        return settings.getGeneral().getBroadcastByServer().value();
    }

    public String getAutoShutdownText() {
        // Reports the OS reboot flag as "yes" or "no".
        return settings.getAction().getShutdown().getOsReboot().value()?"yes":"no";
    }

    public void setBackupUser(String value) {
        // A null or blank value is ignored, while a value with surrounding spaces is stored
        // untrimmed; the same rule holds for the next two setters.
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        settings.getAction().getShutdown().getShutdownAuthentication().getAddress().setValue(value);
    }

    public void setBackupHost(String value) {
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        settings.getAction().getShutdown().getShutdownAuthentication().getUsername().setValue(value);
    }

    public void setBackupPath(String value) {
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        settings.getAction().getShutdown().getShutdownAuthentication().getPassword().setValue(value);
    }

    public EcoTaskList getPowerMonitor() {
        // Returns the UPS eco task list fetched through AgentContext at call time rather than
        // through the cached settings field.
        return AgentContext.getInstance().getDeviceConfig().getUps().getEcoTasks();
    }

    public Filter createFilter() {
        // Builds a new Filter on each call from the current settings, read through this class's
        // getters.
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

        // The sort setting is fetched through AgentContext at call time, not through the cached
        // field.
        LoggingSort sort = AgentContext.getInstance().getDeviceConfig().getAction().getLog().getLogging().getFilter().getSort().getLoggingSort();
        // A nonzero time direction orders by time, descending only when it is -1. When it is zero,
        // the order is by description under the same -1 rule, so a time value of 0 and a
        // description value of -1 give DESC descending.
        if (sort.getTimeDescending() != 0) {
            order.setColumn(OrderColumn.TIME);
            order.setDescending(sort.getTimeDescending() == -1);
        }
        else {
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

        // Page size comes from the log filter maximum count, not from the recording filter's.
        filter.setSizePerPage(getSizePerPage());

        return filter;
    }

    public void acknowledgeAlarms() {
        // Sets the quick configuration done flag, so isAgentConfigured returns true afterwards;
        // nothing in this class sets it back to false.
        settings.getGeneral().getQuickConfigurationDone().setValue(true);
    }

    /** The web login's password, which the request processor checks a remembered login against. */
    public String getPassword() {
        return settings.getGeneral().getPassword().value();
    }

    // ---- the action settings screen: the OS shutdown, VM host, SMTP, XMPP and SMS settings ----

    /** The delay before the OS is shut down, in seconds, as text. */
    public String getOsShutdownDuration() {
        return getShutdownDelay();
    }

    public String getOsShutdownType() {
        // Returns the raw stored number as text, for example "0" or "1", unlike the words that
        // getShutdownAction returns.
        return String.valueOf(settings.getAction().getShutdown().getOsShutdownType().value());
    }

    /** Whether the UPS is turned off after the OS shutdown, "yes" or "no". */
    public String getAllowOffDevice() {
        return getAutoPowerOffText();
    }

    public String getVmHostAddress() {
        // The three VM host getters read the same settings as getBackupUser, getBackupHost and
        // getBackupPath.
        return settings.getAction().getShutdown().getShutdownAuthentication().getAddress().value();
    }

    public String getVmHostUsername() {
        return settings.getAction().getShutdown().getShutdownAuthentication().getUsername().value();
    }

    public String getVmHostPassword() {
        return settings.getAction().getShutdown().getShutdownAuthentication().getPassword().value();
    }

    public String getSaveFileOnShutdownActive() {
        // Reports the save-file-on-shutdown flag as "yes" or "no".
        return settings.getAction().getShutdown().getSaveFileOnShutdown().value()?"yes":"no";
    }

    public String getSmtpServer() {
        return getMailServer();
    }

    public String getAccount() {
        return getMailUser();
    }

    public String getPort() {
        return getMailPort();
    }

    public String getSenderAddress() {
        return getMailSender();
    }

    public String getSenderName() {
        // Reads the same setting as getMailRecipient.
        return settings.getAction().getEmail().getPoster().getName().value();
    }

    public String getSmtpValidation() {
        return getMailTlsText();
    }

    public String getSmtpSecure() {
        // Returns the secure setting's name() text rather than a yes/no value.
        return settings.getAction().getEmail().getSecure().name();
    }

    public String getXmppServer() {
        return settings.getAction().getBroadcast().getXmpp().getHost();
    }

    public String getXmppPort() {
        return String.valueOf(settings.getAction().getBroadcast().getXmpp().getPort());
    }

    public String getXmppService() {
        return settings.getAction().getBroadcast().getXmpp().getService();
    }

    public String getXmppAccount() {
        return settings.getAction().getBroadcast().getXmpp().getAccount();
    }

    public String getSmsServiceProvider() {
        return String.valueOf(settings.getAction().getSms().getService().value());
    }

    public String getSmsUsername() {
        return settings.getAction().getSms().getClickatell().getUsername().value();
    }

    public String getSmsApiId() {
        // Clickatell API id, which none of the older SMS getters expose.
        return settings.getAction().getSms().getClickatell().getApiId().value();
    }

    public String getSmsHttpPostUrl() {
        return settings.getAction().getSms().getHttp().getPostUri();
    }

    public String getSmsPostBody() {
        return settings.getAction().getSms().getHttp().getPostBody();
    }

    public String getSmsHttpGetUrl() {
        return settings.getAction().getSms().getHttp().getGetUri();
    }

    public String getSmsEmailAddress() {
        return settings.getAction().getSms().getSmtp().getEmailAddress();
    }

    public String getSmsSubject() {
        return settings.getAction().getSms().getSmtp().getEmailSubject();
    }

    public String getSmsContent() {
        return settings.getAction().getSms().getSmtp().getEmailBody();
    }

    public String getLinuxMessageActive() {
        // Delegates to getAlarmRepeatText, which reports the broadcast LM activate flag.
        return getAlarmRepeatText();
    }

    /**
     * Whether the battery is due for replacement: its replaced date plus the UPS's battery life (three
     * years when the UPS keeps none) has passed, as the battery information screen counts it.
     */
    public boolean isBatteryExpired() {
        DevicePropertyProxy device = new DevicePropertyProxy(false);
        java.util.Calendar due = java.util.Calendar.getInstance();
        // The due date starts at the replaced date and adds the battery life in months. For
        // example, a date of 31 January plus one month lands on the last day of February,
        // following Calendar's rules.
        due.setTimeInMillis(getSessionTimeout());
        due.add(java.util.Calendar.MONTH, device.hasBatteryLifeMonths() ? device.getBatteryLifeMonths() : 36);
        // Expired from the due instant onward, since !after(now) is also true when the two are
        // equal; a replaced date of zero or less never counts as expired.
        return getSessionTimeout() > 0 && !due.after(java.util.Calendar.getInstance());
    }

    /** Whether the loads must be configured again: the core keeps no such mark (never). */
    public boolean isLoadReconfigureNeeded() {
        return false;
    }
}
