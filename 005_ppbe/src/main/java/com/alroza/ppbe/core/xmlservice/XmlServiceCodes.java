/*
 * Holds a flat set of public static int codes for the XML service, each named after its own value,
 * from code0 = 0 up to code51 = 51; no field holds 30, and callers read them directly by name.
 */
package com.alroza.ppbe.core.xmlservice;

/**
 * Numeric codes used by the XML service.
 *
 */
public class XmlServiceCodes {
    /**
     * code0 to code7 are not final, so they are not compile-time constants, cannot serve as switch
     * case labels, and any code can reassign them.
     */
    public static int code0 = 0;
    public static int code1 = 1;
    public static int code2 = 2;
    public static int code3 = 3;
    public static int code4 = 4;
    public static int code5 = 5;
    public static int code6 = 6;
    public static int code7 = 7;
    /**
     * From here on the fields are final, except code10, so their values are inlined where they are
     * used.
     */
    public static final int code8 = 8;
    public static final int code9 = 9;

    /**
     * Not final, unlike its neighbours, so it behaves like code0 to code7.
     */
    public static int code10 = 10;
    public static final int code11 = 11;
    public static final int code12 = 12;
    public static final int code13 = 13;
    public static final int code14 = 14;
    public static final int code15 = 15;
    public static final int code16 = 16;
    public static final int code17 = 17;
    public static final int code18 = 18;
    public static final int code19 = 19;
    public static final int code20 = 20;
    public static final int code21 = 21;
    public static final int code22 = 22;
    public static final int code23 = 23;
    public static final int code24 = 24;
    public static final int code25 = 25;
    public static final int code26 = 26;
    public static final int code27 = 27;
    public static final int code28 = 28;
    public static final int code29 = 29;


    public static final int code31 = 31;
    public static final int code32 = 32;
    public static final int code33 = 33;
    public static final int code34 = 34;
    public static final int code35 = 35;
    public static final int code36 = 36;
    public static final int code37 = 37;

    public static final int code38 = 38;
    public static final int code39 = 39;

    public static final int code40 = 40;
    public static final int code41 = 41;
    
    public static final int code42 = 42;
    public static final int code43 = 43;
    
    public static final int code44 = 44;
    public static final int code45 = 45;
    public static final int code46 = 46;
    public static final int code47 = 47;
    public static final int code48 = 48;
    public static final int code49 = 49;
    public static final int code50 = 50;
    public static final int code51 = 51;
}
