/*
 * Holds the integer error codes carried by xml requests and responses, numbered 0 to 51 with no
 * constant for 30, plus descriptive aliases for the low request-pipeline codes. RequestException
 * stores one of these values as its errCode and prints it in toString, so callers compare a caught
 * exception's getErrCode() against these constants.
 */
package com.alroza.ppbe.core.xmlservice;

/**
 * Error code from xml request and response.
 */
public class ErrorCodes {

  /**
   * Codes 0 to 7 and 10 are declared without final, so unlike the rest they are not compile-time
   * constants and cannot serve as case labels in a switch statement.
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
   * Code 27 breaks the ERROR_CODE_n naming pattern; there is no ERROR_CODE_27, so look this value
   * up under this name.
   */
  public static final int IO_EXCEPTION = 27;
  public static final int ERROR_CODE_28 = 28;
  public static final int ERROR_CODE_29 = 29;
  // error code 30 is not defined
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

  /**
   * Names of the request pipeline's codes (xml/json request processors of the agent), in the
   * order a request meets them: success, payload, command, handler, inquire. They take the low
   * codes 0–6.
   */
  public static final int SUCCESS = 0;
  /**
   * Each alias shares its value with the ERROR_CODE_n constant of the same number, for example
   * INVALID_PAYLOAD and ERROR_CODE_1 are both 1, so a check against either name matches the same
   * errCode.
   */
  public static final int INVALID_PAYLOAD = 1;
  public static final int UNSUPPORTED_COMMAND = 2;
  public static final int HANDLER_NOT_FOUND = 3;
  public static final int EMPTY_INQUIRE = 4;
  public static final int INVALID_INQUIRE = 5;
  public static final int INQUIRE_PARSE_ERROR = 6;
}
