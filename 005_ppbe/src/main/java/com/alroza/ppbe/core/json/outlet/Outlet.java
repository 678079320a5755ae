package com.alroza.ppbe.core.json.outlet;

/**
 * One outlet of a Layout in outlets.json, filled by Jackson through the setters below: its id,
 * the bank it belongs to, its label and its place (x, y, width, height) on the outlet image.
 * Absent numbers read as 0 and absent flags as false.
 */
public class Outlet {
    private int id;
    private String displayName;
    private boolean ncl = false;
    private int x;
    private int y;
    private int outletWidth = 0;
    private int outletHeight = 0;
    private int bank;
    private boolean surgeOnly = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isNcl() {
        return ncl;
    }

    public void setNcl(boolean ncl) {
        this.ncl = ncl;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getOutletWidth() {
        return outletWidth;
    }

    public void setOutletWidth(int outletWidth) {
        this.outletWidth = outletWidth;
    }

    public int getOutletHeight() {
        return outletHeight;
    }

    public void setOutletHeight(int outletHeight) {
        this.outletHeight = outletHeight;
    }

    public int getBank() {
        return bank;
    }

    public void setBank(int bank) {
        this.bank = bank;
    }

    public boolean isSurgeOnly() {
        return surgeOnly;
    }

    public void setSurgeOnly(boolean surgeOnly) {
        this.surgeOnly = surgeOnly;
    }
}
