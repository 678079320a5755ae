package com.alroza.ppbe.core.xml.action.setting.email;

/*
    TLS Type for SMTP connection
 */
public enum TLSType {

    /** 
     * Using automatic TLS version selection
     */
    AUTO("Auto"),

    /** 
     * Using TLSv1
     */
    TLSv1("TLSv1"),

    /** 
     * Using TLSv1.1
     */
    TLSv1_1("TLSv1.1"),

    /** 
     * Using TLSv1.2
     */
    TLSv1_2("TLSv1.2");

    private final String value;

    /**
     * This value is the text fromValue compares against, and it differs from name() for the dotted
     * versions.
     */
    TLSType(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    // Unknown values fall back to AUTO
    public static TLSType fromValue(String value) {
        for(TLSType type: TLSType.values()) {
            // The comparison ignores case and uses the dotted string, not the constant name.
            // "tlsv1.2" gives TLSv1_2, but "TLSv1_2" gives AUTO, and null also gives AUTO.
            if(type.value.equalsIgnoreCase(value)) return type;
        }
        return TLSType.AUTO;
    }
}
