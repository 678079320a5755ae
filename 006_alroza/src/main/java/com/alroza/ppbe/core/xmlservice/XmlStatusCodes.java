/*
 * Gives names to the integer status codes used in XML responses, as static int fields of a class
 * with no instance members. Values run from 0 to 51, with no field for 30, and 27 is named
 * IO_EXCEPTION instead of following the XML_STATUS_n pattern.
 */
package com.alroza.ppbe.core.xmlservice;

/**
 * <p>
 * XmlStatusCodes contains the enumerated XML response status codes
 * </p>
 */
public class XmlStatusCodes {

    /**
     * Fields 0 through 7 and 10 lack final, so any code can reassign them at run time. Because
     * they are not compile-time constants, they cannot serve as case labels in a switch; the final
     * fields can.
     */
    public static int XML_STATUS_0 = 0;

    public static int XML_STATUS_1 = 1;

    public static int XML_STATUS_2 = 2;

    public static int XML_STATUS_3 = 3;

    public static int XML_STATUS_4 = 4;

    public static int XML_STATUS_5 = 5;

    public static int XML_STATUS_6 = 6;

    public static int XML_STATUS_7 = 7;

    public static final int XML_STATUS_8 = 8;

    public static final int XML_STATUS_9 = 9;

    public static int XML_STATUS_10 = 10;

    public static final int XML_STATUS_11 = 11;

    public static final int XML_STATUS_12 = 12;

    public static final int XML_STATUS_13 = 13;

    public static final int XML_STATUS_14 = 14;

    public static final int XML_STATUS_15 = 15;

    public static final int XML_STATUS_16 = 16;

    public static final int XML_STATUS_17 = 17;

    public static final int XML_STATUS_18 = 18;

    public static final int XML_STATUS_19 = 19;

    public static final int XML_STATUS_20 = 20;

    public static final int XML_STATUS_21 = 21;

    public static final int XML_STATUS_22 = 22;

    public static final int XML_STATUS_23 = 23;

    public static final int XML_STATUS_24 = 24;

    public static final int XML_STATUS_25 = 25;

    public static final int XML_STATUS_26 = 26;

    /**
     * Code 27 is exposed only under this name, so there is no XML_STATUS_27 field to refer to.
     */
    public static final int IO_EXCEPTION = 27;

    public static final int XML_STATUS_28 = 28;

    public static final int XML_STATUS_29 = 29;

    /**
     * Numbering jumps from 29 to 31, and no field holds the value 30.
     */
    public static final int XML_STATUS_31 = 31;

    public static final int XML_STATUS_32 = 32;

    public static final int XML_STATUS_33 = 33;

    public static final int XML_STATUS_34 = 34;

    public static final int XML_STATUS_35 = 35;

    public static final int XML_STATUS_36 = 36;

    public static final int XML_STATUS_37 = 37;

    public static final int XML_STATUS_38 = 38;

    public static final int XML_STATUS_39 = 39;

    public static final int XML_STATUS_40 = 40;

    public static final int XML_STATUS_41 = 41;

    public static final int XML_STATUS_42 = 42;

    public static final int XML_STATUS_43 = 43;

    public static final int XML_STATUS_44 = 44;

    public static final int XML_STATUS_45 = 45;

    public static final int XML_STATUS_46 = 46;

    public static final int XML_STATUS_47 = 47;

    public static final int XML_STATUS_48 = 48;

    public static final int XML_STATUS_49 = 49;

    public static final int XML_STATUS_50 = 50;

    public static final int XML_STATUS_51 = 51;

}
