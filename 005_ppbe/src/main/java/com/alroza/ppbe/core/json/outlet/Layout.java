/*
 * Describes one layout entry read from JSON by Jackson. Outlets deserializes a whole list of
 * these: each is created through the no-argument constructor and filled through the setters, and
 * the setter names decide the JSON property names. The fields cover naming, size, nested Watt and
 * FirmwareVersion objects, a list of Outlet entries, outlet image data, a rank and forty-nine
 * string slots. No method does more than read or write one field, so every rule about missing or
 * null values comes from the field types and their initial values.
 */
package com.alroza.ppbe.core.json.outlet;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.List;

public class Layout {
    private String modelName;
    private String displayName;
    /**
     * Jackson string shape hint; because the field is already a String, it is read and written as
     * JSON text either way.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private String description;
    /**
     * With ACCEPT_SINGLE_VALUE_AS_ARRAY enabled on the mapper in Outlets, a lone JSON string here
     * becomes a list of size one instead of failing.
     */
    private List<String> identity;
    /**
     * Filled from the nested watt object; it stays null when the JSON entry has no watt property,
     * so callers must check it before reading less or bigger.
     */
    private Watt watt;
    /**
     * Filled from the nested firmwareVersion object; like watt, it is null when the property is
     * absent.
     */
    private FirmwareVersion firmwareVersion;
    /**
     * Integer rather than int, so an absent width or height stays null and can be told apart from
     * zero; unboxing a null value into an int throws NullPointerException.
     */
    private Integer width;
    private Integer height;
    /**
     * Starts as false, so an entry without panelOnly reads as false rather than null; an explicit
     * JSON null still reaches the setter and stores null.
     */
    private Boolean panelOnly = false;
    /**
     * List of Outlet entries under the JSON property outlet, separate from the numbered outletN
     * strings below; it is null when absent, and a single object is accepted as a one-element
     * list.
     */
    private List<Outlet> outlet;
    private String outletImage;
    /**
     * Primitive ints, so absent image sizes stay 0 instead of null; a caller scaling by them must
     * handle 0.
     */
    private int outletImageWidth = 0;
    private int outletImageHeight = 0;
    /**
     * Integer, so it stays null when the JSON gives no rank.
     */
    private Integer rank;
    /**
     * outletMain and outlet1 to outlet48 are plain strings, each with its own field, getter and
     * setter. For example, the JSON property outlet7 goes to setOutlet7 and nowhere else.
     */
    private String outletMain;
    private String outlet1;
    private String outlet2;
    private String outlet3;
    private String outlet4;
    private String outlet5;
    private String outlet6;
    private String outlet7;
    private String outlet8;
    private String outlet9;
    private String outlet10;
    private String outlet11;
    private String outlet12;
    private String outlet13;
    private String outlet14;
    private String outlet15;
    private String outlet16;
    private String outlet17;
    private String outlet18;
    private String outlet19;
    private String outlet20;
    private String outlet21;
    private String outlet22;
    private String outlet23;
    private String outlet24;
    private String outlet25;
    private String outlet26;
    private String outlet27;
    private String outlet28;
    private String outlet29;
    private String outlet30;
    private String outlet31;
    private String outlet32;
    private String outlet33;
    private String outlet34;
    private String outlet35;
    private String outlet36;
    private String outlet37;
    private String outlet38;
    private String outlet39;
    private String outlet40;
    private String outlet41;
    private String outlet42;
    private String outlet43;
    private String outlet44;
    private String outlet45;
    private String outlet46;
    private String outlet47;
    /**
     * Last numbered slot. The mapper built in Outlets keeps Jackson's default of failing on
     * unknown properties, so an outlet49 key would throw while reading. Outlets would log the
     * exception and leave its whole list null.
     */
    private String outlet48;

    /**
     * Jackson needs this no-argument constructor to create each entry before calling setters;
     * adding another constructor without keeping this one would break deserialization.
     */
    public Layout() {
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this entry.
     */
    public List<String> getIdentity() {
        return identity;
    }

    public void setIdentity(List<String> identity) {
        this.identity = identity;
    }

    /**
     * May be null when the source had no watt object.
     */
    public Watt getWatt() {
        return watt;
    }

    public void setWatt(Watt watt) {
        this.watt = watt;
    }

    public FirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(FirmwareVersion firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Null when the source gave no width; see the field note on unboxing.
     */
    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * Returns the wrapper: false by default, and null only if null was set.
     */
    public Boolean isPanelOnly() {
        return this.panelOnly;
    }

    public void setPanelOnly(Boolean panelOnly) {
        this.panelOnly = panelOnly;
    }

    /**
     * Returns the stored list itself. When this entry came from the shared Outlets instance, a
     * caller's edits change what every other caller of that instance sees.
     */
    public List<Outlet> getOutlet() {
        return outlet;
    }

    public void setOutlet(List<Outlet> outlet) {
        this.outlet = outlet;
    }

    public String getOutletImage() {
        return this.outletImage;
    }

    public void setOutletImage(String outletImage) {
        this.outletImage = outletImage;
    }

    /**
     * Returns 0 when no width was ever set.
     */
    public int getOutletImageWidth() {
        return this.outletImageWidth;
    }

    public void setOutletImageWidth(int outletImageWidth) {
        this.outletImageWidth = outletImageWidth;
    }

    public int getOutletImageHeight() {
        return this.outletImageHeight;
    }

    public void setOutletImageHeight(int outletImageHeight) {
        this.outletImageHeight = outletImageHeight;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * Null when the entry had no outletMain property.
     */
    public String getOutletMain() {
        return outletMain;
    }

    public void setOutletMain(String outletMain) {
        this.outletMain = outletMain;
    }

    /**
     * Returns null when the entry had no outlet1 property; each numbered getter below behaves the
     * same way for its own slot.
     */
    public String getOutlet1() {
        return outlet1;
    }

    public void setOutlet1(String outlet1) {
        this.outlet1 = outlet1;
    }

    public String getOutlet2() {
        return outlet2;
    }

    public void setOutlet2(String outlet2) {
        this.outlet2 = outlet2;
    }

    public String getOutlet3() {
        return outlet3;
    }

    public void setOutlet3(String outlet3) {
        this.outlet3 = outlet3;
    }

    public String getOutlet4() {
        return outlet4;
    }

    public void setOutlet4(String outlet4) {
        this.outlet4 = outlet4;
    }

    public String getOutlet5() {
        return outlet5;
    }

    public void setOutlet5(String outlet5) {
        this.outlet5 = outlet5;
    }

    public String getOutlet6() {
        return outlet6;
    }

    public void setOutlet6(String outlet6) {
        this.outlet6 = outlet6;
    }

    public String getOutlet7() {
        return outlet7;
    }

    public void setOutlet7(String outlet7) {
        this.outlet7 = outlet7;
    }

    public String getOutlet8() {
        return outlet8;
    }

    public void setOutlet8(String outlet8) {
        this.outlet8 = outlet8;
    }

    public String getOutlet9() {
        return outlet9;
    }

    public void setOutlet9(String outlet9) {
        this.outlet9 = outlet9;
    }

    public String getOutlet10() {
        return outlet10;
    }

    public void setOutlet10(String outlet10) {
        this.outlet10 = outlet10;
    }

    public String getOutlet11() {
        return outlet11;
    }

    public void setOutlet11(String outlet11) {
        this.outlet11 = outlet11;
    }

    public String getOutlet12() {
        return outlet12;
    }

    public void setOutlet12(String outlet12) {
        this.outlet12 = outlet12;
    }

    public String getOutlet13() {
        return outlet13;
    }

    public void setOutlet13(String outlet13) {
        this.outlet13 = outlet13;
    }

    public String getOutlet14() {
        return outlet14;
    }

    public void setOutlet14(String outlet14) {
        this.outlet14 = outlet14;
    }

    public String getOutlet15() {
        return outlet15;
    }

    public void setOutlet15(String outlet15) {
        this.outlet15 = outlet15;
    }

    public String getOutlet16() {
        return outlet16;
    }

    public void setOutlet16(String outlet16) {
        this.outlet16 = outlet16;
    }

    public String getOutlet17() {
        return outlet17;
    }

    public void setOutlet17(String outlet17) {
        this.outlet17 = outlet17;
    }

    public String getOutlet18() {
        return outlet18;
    }

    public void setOutlet18(String outlet18) {
        this.outlet18 = outlet18;
    }

    public String getOutlet19() {
        return outlet19;
    }

    public void setOutlet19(String outlet19) {
        this.outlet19 = outlet19;
    }

    public String getOutlet20() {
        return outlet20;
    }

    public void setOutlet20(String outlet20) {
        this.outlet20 = outlet20;
    }

    public String getOutlet21() {
        return outlet21;
    }

    public void setOutlet21(String outlet21) {
        this.outlet21 = outlet21;
    }

    public String getOutlet22() {
        return outlet22;
    }

    public void setOutlet22(String outlet22) {
        this.outlet22 = outlet22;
    }

    public String getOutlet23() {
        return outlet23;
    }

    public void setOutlet23(String outlet23) {
        this.outlet23 = outlet23;
    }

    public String getOutlet24() {
        return outlet24;
    }

    public void setOutlet24(String outlet24) {
        this.outlet24 = outlet24;
    }

    public String getOutlet25() {
        return outlet25;
    }

    public void setOutlet25(String outlet25) {
        this.outlet25 = outlet25;
    }

    public String getOutlet26() {
        return outlet26;
    }

    public void setOutlet26(String outlet26) {
        this.outlet26 = outlet26;
    }

    public String getOutlet27() {
        return outlet27;
    }

    public void setOutlet27(String outlet27) {
        this.outlet27 = outlet27;
    }

    public String getOutlet28() {
        return outlet28;
    }

    public void setOutlet28(String outlet28) {
        this.outlet28 = outlet28;
    }

    public String getOutlet29() {
        return outlet29;
    }

    public void setOutlet29(String outlet29) {
        this.outlet29 = outlet29;
    }

    public String getOutlet30() {
        return outlet30;
    }

    public void setOutlet30(String outlet30) {
        this.outlet30 = outlet30;
    }

    public String getOutlet31() {
        return outlet31;
    }

    public void setOutlet31(String outlet31) {
        this.outlet31 = outlet31;
    }

    public String getOutlet32() {
        return outlet32;
    }

    public void setOutlet32(String outlet32) {
        this.outlet32 = outlet32;
    }

    public String getOutlet33() {
        return outlet33;
    }

    public void setOutlet33(String outlet33) {
        this.outlet33 = outlet33;
    }

    public String getOutlet34() {
        return outlet34;
    }

    public void setOutlet34(String outlet34) {
        this.outlet34 = outlet34;
    }

    public String getOutlet35() {
        return outlet35;
    }

    public void setOutlet35(String outlet35) {
        this.outlet35 = outlet35;
    }

    public String getOutlet36() {
        return outlet36;
    }

    public void setOutlet36(String outlet36) {
        this.outlet36 = outlet36;
    }

    public String getOutlet37() {
        return outlet37;
    }

    public void setOutlet37(String outlet37) {
        this.outlet37 = outlet37;
    }

    public String getOutlet38() {
        return outlet38;
    }

    public void setOutlet38(String outlet38) {
        this.outlet38 = outlet38;
    }

    public String getOutlet39() {
        return outlet39;
    }

    public void setOutlet39(String outlet39) {
        this.outlet39 = outlet39;
    }

    public String getOutlet40() {
        return outlet40;
    }

    public void setOutlet40(String outlet40) {
        this.outlet40 = outlet40;
    }

    public String getOutlet41() {
        return outlet41;
    }

    public void setOutlet41(String outlet41) {
        this.outlet41 = outlet41;
    }

    public String getOutlet42() {
        return outlet42;
    }

    public void setOutlet42(String outlet42) {
        this.outlet42 = outlet42;
    }

    public String getOutlet43() {
        return outlet43;
    }

    public void setOutlet43(String outlet43) {
        this.outlet43 = outlet43;
    }

    public String getOutlet44() {
        return outlet44;
    }

    public void setOutlet44(String outlet44) {
        this.outlet44 = outlet44;
    }

    public String getOutlet45() {
        return outlet45;
    }

    public void setOutlet45(String outlet45) {
        this.outlet45 = outlet45;
    }

    public String getOutlet46() {
        return outlet46;
    }

    public void setOutlet46(String outlet46) {
        this.outlet46 = outlet46;
    }

    public String getOutlet47() {
        return outlet47;
    }

    public void setOutlet47(String outlet47) {
        this.outlet47 = outlet47;
    }

    public String getOutlet48() {
        return outlet48;
    }

    public void setOutlet48(String outlet48) {
        this.outlet48 = outlet48;
    }

}
