package com.alroza.ppbe.center.database.model.filedb;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;

import javax.persistence.MappedSuperclass;

/**
 * Name and address of a VMware device (vCenter, ESXi host, storage), and the name under which it
 * appears in the event log: the name, with "@address" appended when asked, inside the device's
 * label, for example "ESXi(esx1@10.0.0.1)".
 */
@MappedSuperclass
public abstract class DbVMwareNode {

    private String name;
    private String address;
    /** The account its web service was added with; a host shutdown logs in with it. */
    @JsonIgnore
    private String userName;
    @JsonIgnore
    private String password;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setAccount(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The label the name is wrapped in, such as "vCenter".
     */
    protected abstract String getFormatLabel();

    /**
     * A null or empty name reads "Unknown".
     */
    public String getFormatName(boolean containAddress) {
        String formatName = "Unknown";
        if (name != null && !name.isEmpty()) {
            formatName = name;
        }
        return label(formatName, containAddress);
    }

    /**
     * A null or empty name becomes the placeholder "%-N" for the entry "ViewPresent.Unknown"
     * appended to orphans, N being its 1-based position; with a name, orphans is left unchanged.
     */
    public String getFormatName(boolean containAddress, ArrayList<String> orphans) {
        String formatName;
        if (name != null && !name.isEmpty()) {
            formatName = name;
        } else {
            orphans.add("ViewPresent.Unknown");
            formatName = "%-" + orphans.size();
        }
        return label(formatName, containAddress);
    }

    private String label(String formatName, boolean containAddress) {
        if (containAddress) {
            formatName += "@" + address;
        }
        return getFormatLabel() + "(" + formatName + ")";
    }
}
