package com.alroza.ppbe.core.xmlservice;

/**
 * The exception that represent errors during requests for Xml Service 
 * 
 *  The data member error code is a number that indicates the kind of error.
 *  The data member desc is the human readable description.
 *  See the class ErrorCodes for the error code values.
 */
public class RequestException extends Exception {

  /**
   * The fixed serialVersionUID keeps the serialized form compatible across changes to this class.
   */
  private static final long serialVersionUID = -584477869929615146L;

  private int errCode;
  private String desc;

  /** 
   * Constructor
   *
   * @param errCode the error code
   */
  public RequestException(int errCode) {
    // The default description embeds the code, so code 27 gives "Error code is 27".
    init(errCode, "Error code is " + errCode); 
  }

  /**
   * Constructor allowing a String descriptor describing the exception.<p>
   *
   * @param errCode the error code
   * @param desc describes the error
   */
  public RequestException(int errCode, String desc) {
    // desc may be null, and toString then prints "null".
    init(errCode, desc);
  }

  private void init(int errCode, String desc) {
    // The no-argument super constructor runs first, so getMessage() returns null. The text is
    // reachable only through getDesc() and toString().
    this.errCode = errCode;
    this.desc = desc;
  }

  /**
   * Gets error code
   *
   * @return the error code
   */
  public int getErrCode() {
    return errCode;
  }

  /**
   * Gets error description
   *
   * @return the describing string
   */
  public String getDesc() {
    return desc;
  }

  /**
   * To string
   *
   * @return string representation of the exception
   */
  @Override
  public String toString() {
    // This replaces Throwable's format. For example, code 27 with description "x" gives
    // "RequestException: 27: x".
    return "RequestException: " + errCode + ": " + desc;
  }
}
