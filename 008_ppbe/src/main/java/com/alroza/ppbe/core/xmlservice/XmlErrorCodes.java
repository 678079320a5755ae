/*
 * Holds the integer error codes of the XML service as public static int constants, one for each
 * number from 0 to 51 except 30. Code 27 is published under the name IO_EXCEPTION rather than an
 * ERROR_CODE_ name.
 */
package com.alroza.ppbe.core.xmlservice;

/**
 * To save XML Service error code.
 *
 */
public class XmlErrorCodes {

	
	/**
	 * Constants 0 through 7 and 10 are declared without final, so they are not compile-time
	 * constants and cannot be used as case labels in a switch. The remaining fields, from 8 onward
	 * apart from 10, are final.
	 */
	public static int ERROR_CODE_0 = 0;
	public static int ERROR_CODE_1 = 1;
	public static int ERROR_CODE_2 = 2;
	public static int ERROR_CODE_3 = 3;
	public static int ERROR_CODE_4 = 4;
	
	public static int ERROR_CODE_5 = 5;
	public static int ERROR_CODE_6 = 6;
	public static int ERROR_CODE_7 = 7;
	public static final int ERROR_CODE_8 = 8;
	public static final int ERROR_CODE_9 = 9;
	
	public static int ERROR_CODE_10 = 10;
	public static final int ERROR_CODE_11 = 11;
	public static final int ERROR_CODE_12 = 12;
	public static final int ERROR_CODE_13 = 13;
	public static final int ERROR_CODE_14 = 14;
	
	public static final int ERROR_CODE_15 = 15;
	public static final int ERROR_CODE_16 = 16;
	public static final int ERROR_CODE_17 = 17;
	public static final int ERROR_CODE_18 = 18;
	public static final int ERROR_CODE_19 = 19;
	
	
	public static final int ERROR_CODE_20 = 20;
	public static final int ERROR_CODE_21 = 21;
	public static final int ERROR_CODE_22 = 22;
	public static final int ERROR_CODE_23 = 23;
	public static final int ERROR_CODE_24 = 24;
	
	
	public static final int ERROR_CODE_25 = 25;
	public static final int ERROR_CODE_26 = 26;
	
	/**
	 * The value 27 is reachable only through this name, as no ERROR_CODE_27 field is declared.
	 */
	public static final int IO_EXCEPTION = 27;
	public static final int ERROR_CODE_28 = 28;
	public static final int ERROR_CODE_29 = 29;
	/**
	 * The numbering jumps from 29 to 31 here, so no field in this class has the value 30.
	 */
	public static final int ERROR_CODE_31 = 31;
	
	public static final int ERROR_CODE_32 = 32;
	public static final int ERROR_CODE_33 = 33;
	public static final int ERROR_CODE_34 = 34;
	public static final int ERROR_CODE_35 = 35;
	public static final int ERROR_CODE_36 = 36;
	
	
	public static final int ERROR_CODE_37 = 37;
	public static final int ERROR_CODE_38 = 38;
	public static final int ERROR_CODE_39 = 39;
	public static final int ERROR_CODE_40 = 40;
	public static final int ERROR_CODE_41 = 41;
	
	
	public static final int ERROR_CODE_42 = 42;
	public static final int ERROR_CODE_43 = 43;
	
	public static final int ERROR_CODE_44 = 44;
	public static final int ERROR_CODE_45 = 45;
	public static final int ERROR_CODE_46 = 46;
	
	public static final int ERROR_CODE_47 = 47;
	
	public static final int ERROR_CODE_48 = 48;
	
	public static final int ERROR_CODE_49 = 49;
	
	public static final int ERROR_CODE_50 = 50;
	
	public static final int ERROR_CODE_51 = 51;
}
