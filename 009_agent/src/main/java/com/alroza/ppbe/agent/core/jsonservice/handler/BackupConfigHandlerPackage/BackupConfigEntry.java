/*
 * Describes one backup configuration entry: three flags, a label, a special item, a mark item and
 * one of two target lists, either a vector of page numbers or an array of names. Each constructor
 * fills one of those lists and leaves the other null, so readers must check which one is set.
 * Nothing can be changed after construction because there are no setters. FloatRangeEntry and
 * IntRangeEntry build on it and add range limits.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;
import com.alroza.ppbe.agent.core.json.battery.backup.config.SpecialItem;

import java.util.Vector;

public class BackupConfigEntry {

    private BoolValue primaryFlag;
    private BoolValue secondaryFlag;
    private String label;
    private Vector<Integer> pageNumbers = null;
    private SpecialItem specialItem;

    private MarkItem markItem;
    private BoolValue tertiaryFlag;
    private String names[] = null;

    public String[] getNames() {
        return names;
    }

    public BoolValue getPrimaryFlag() {
        return primaryFlag;
    }

    public BoolValue getSecondaryFlag() {
        return secondaryFlag;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the stored vector itself, so changes made through it are seen by this entry. It is
     * null when the entry was built from names.
     */
    public Vector<Integer> getPageNumbers() {
        return pageNumbers;
    }

    public SpecialItem getSpecialItem() {
        return specialItem;
    }

    public MarkItem getMarkItem() {
        return markItem;
    }

    public BoolValue getTertiaryFlag() {
        return tertiaryFlag;
    }

    public BackupConfigEntry(BoolValue primaryFlag, BoolValue secondaryFlag, String label,
                             Vector<Integer> pageNumbers, SpecialItem specialItem, MarkItem markItem,
                             BoolValue tertiaryFlag) {
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.label = label;
        this.pageNumbers = pageNumbers;
        this.specialItem = specialItem;
        this.markItem = markItem;
        this.tertiaryFlag = tertiaryFlag;
    }

    /**
     * Sets names and leaves pageNumbers null. The array is stored by reference and is not copied.
     */
    public BackupConfigEntry(BoolValue primaryFlag, BoolValue secondaryFlag, String label,
                             String names[], SpecialItem specialItem, MarkItem markItem,
                             BoolValue tertiaryFlag) {
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.label = label;
        this.names = names;
        this.specialItem = specialItem;
        this.markItem = markItem;
        this.tertiaryFlag = tertiaryFlag;
    }

}
