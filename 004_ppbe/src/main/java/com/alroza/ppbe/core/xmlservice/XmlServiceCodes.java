/*
 * Integer result codes, shared as static constants, that callers compare against to tell success
 * from each kind of adapter, parse, marshalling, validation or subsystem failure. Every constant
 * has a distinct value, and only NO_ERROR is zero.
 */
package com.alroza.ppbe.core.xmlservice;

public class XmlServiceCodes {
	
	/**
	 * These first nine are static but not final, so they are not compile-time constants and cannot
	 * be used as switch case labels, while the final ones further down can.
	 */
	public static int NO_ERROR = 0;
	public static int ADAPTER_IDLE = 1;
	public static int INVALID_ADAPTER_STATE_OPERATION = 2;
	public static int NOT_SUPPORTED_OPERATION = 3;
	public static int UPS_NOT_POWERED = 4;
	public static int RELAY_NOT_READY = 5;
	public static int ADAPTER_UNKNOWN = 6;
	public static int UPSTOGO_TIME_VALIDATION_FAILED = 7;
	/**
	 * Numbering does not follow declaration order: 10 sits here while 8 and 9 follow under the
	 * parse errors, so check the whole class before picking a new value.
	 */
	public static int SOCKET_CREATION_FAILED = 10;
	
	// Parse Errors
	public static final int SAX_PARSE_EXCEPTION = 8;
	public static final int SAX_EXCEPTION = 9;
	
	public static final int FILE_EXCEPTION = 11;
	public static final int MARSHALL_EXCEPTION = 12;
	public static final int VALIDATION_EXCEPTION = 13;
	
	public static final int INVALID_VALUE_EXCEPTION = 14;
	public static final int INSUFFICIENT_VALUE_EXCEPTION = 15;
	public static final int VALIDATION_MEMORY_EXCEPTION = 16;
	public static final int DATA_UNINITIALIZATION_EXCEPTION = 17;
	public static final int INVALID_FILE_EXCEPTION = 18;
	public static final int POINTER_EXCEPTION = 19;
	
	public static final int DOM_CLEANUP_EXCEPTION = 20;
	public static final int DATA_TYPE_CORRUPTION = 21;
	public static final int INVALID_POINTER_EXCEPTION = 22;
	public static final int VALIDATION_XML_PARSE_EXCEPTION = 23;
	public static final int IMPROPER_MEMBER_CALL = 24;
	public static final int VALIDATION_FACTORY_MEMORY_EXCEPTION = 25;
	public static final int VALIDATION_DOCUMENT_MEMORY_EXCEPTION = 26;
	public static final int IO_EXCEPTION = 27;
	public static final int MARSHAL_ANNOTATION = 28;
	public static final int MARSHAL_ACCESSOR = 29;
	
	/**
	 * From here each name carries its own number and a subsystem prefix; no constant in this class
	 * has the value 30.
	 */
	public static final int PPBE_ERROR_31 = 31;
	
	public static final int ALARM_ERROR_32 = 32;
	
	public static final int DEVICE_GROUP_ERROR_33 = 33;
	
	public static final int ACTIVITY_LOG_ERROR_34 = 34;
	
	public static final int SENSOR_ERROR_35 = 35;
	
	public static final int SENSOR_ERROR_36 = 36;
	
	public static final int SENSOR_ERROR_37 = 37;
	
	public static final int SENSOR_ERROR_38 = 38;
	
	public static final int SENSOR_ERROR_39 = 39;
	
	public static final int SENSOR_ERROR_40 = 40;
	
	public static final int NUT_ERROR_41 = 41;
	
	public static final int NUT_ERROR_42 = 42;
	
	public static final int NUT_ERROR_43 = 43;
	
	public static final int NUT_ERROR_44 = 44;
	
	public static final int NUT_ERROR_45 = 45;
	
	public static final int NUT_ERROR_46 = 46;
	
	public static final int UPSMART_ERROR_47 = 47;
	
	public static final int UPSMART_ERROR_48 = 48;
	
	public static final int UPSMART_ERROR_49 = 49;
	
	public static final int UPSMART_ERROR_50 = 50;
	
	public static final int UPSMART_ERROR_51 = 51;

}
