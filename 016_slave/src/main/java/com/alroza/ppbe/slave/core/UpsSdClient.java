/*
 * Talks to a UPS device's upssd.xml HTTP endpoint at the given host address. checkSetup fetches a
 * status document and decodes its phrase with PhraseDecoder. If the reported time is below 5, it
 * waits 10 seconds and fetches again. It then sends the decoded text back as the sdreq parameter
 * and judges the result code of the final response. setMasterSlaveTimeout sends a timeout, rounded
 * up to whole minutes, as mst. Both methods share one HttpConnectHandler, connecting and
 * disconnecting around each request, so calls on one instance should not overlap.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.utility.Logger;
import com.alroza.utility.net.HttpConnectHandler;

import java.io.IOException;
import java.io.InputStream;

public class UpsSdClient {
  private HttpConnectHandler httpHandler;
  private String address;

  public UpsSdClient(String address) {
    this.address = address;
    this.httpHandler = new HttpConnectHandler();
  }

  public boolean checkSetup() {
    String url = "http://" + this.address + "/upssd.xml";
    this.httpHandler.connect(url, HttpConnectHandler.REQUEST_METHOD_GET);
    StatusXmlParser parser = null;
    String decoded = null;
    parser = readResponse();
    if (parser == null) {
      this.httpHandler.disConnect();
      return false;
    }
    String phrase = parser.getPhrase();
    decoded = decodePhrase(phrase);
    // A time below 5 means the first phrase is thrown away. The client sleeps 10 seconds and
    // reconnects, and the phrase from the second response is used instead.
    if (parser.getTime() < 5L) {
      try {
        Thread.sleep(10000L);
        this.httpHandler.disConnect();
        this.httpHandler.connect(url, HttpConnectHandler.REQUEST_METHOD_GET);
        parser = readResponse();
        if (parser == null) {
          this.httpHandler.disConnect();
          return false;
        }
        phrase = parser.getPhrase();
        decoded = decodePhrase(phrase);
      } catch (InterruptedException e) {
        Logger.println(4, e.getMessage());
        // Restores the interrupt flag so callers can still see the interruption.
        Thread.currentThread().interrupt();
        this.httpHandler.disConnect();
        return false;
      }
    }

    this.httpHandler.disConnect();
    // When decoding yields null, no sdreq request is sent, and the result code of the last status
    // response is reported instead.
    if (decoded != null) {
      url = "http://" + this.address + "/upssd.xml" + "?sdreq=" + decoded;
      this.httpHandler.connect(url, HttpConnectHandler.REQUEST_METHOD_GET);
      parser = readResponse();
      this.httpHandler.disConnect();
    }
    if (parser == null) {
      return false;
    }
    if (reportResult(parser.getResultCode())) {
      return true;
    }
    return false;
  }

  public boolean setMasterSlaveTimeout(int second) {
    // Rounds up to whole minutes, so 90 seconds sends 2 and 120 sends 2.
    int minute = second / 60;
    if (second % 60 != 0) {
      minute++;
    }
    String url = "http://" + this.address + "/upssd.xml" + "?mst=" + minute;
    this.httpHandler.connect(url, HttpConnectHandler.REQUEST_METHOD_GET);

    StatusXmlParser parser = readResponse();
    if (parser == null) {
      this.httpHandler.disConnect();
      return false;
    }

    // Any parsed response counts as success; its result code is not checked.
    this.httpHandler.disConnect();
    return true;
  }

  /**
   * Returns null when there is no response stream or the XML fails to parse. An IOException is
   * logged, and whatever parser exists at that point is returned.
   */
  private StatusXmlParser readResponse() {
    InputStream response = null;
    StatusXmlParser parser = null;
    try {
      response = this.httpHandler.getResponse();
      if (response == null) {
        return null;
      }
      parser = new StatusXmlParser(response);
      if (!parser.parse()) {
        return null;
      }
      response.close();
    } catch (IOException localIOException) {
      Logger.println(4, localIOException.getMessage());
    }
    return parser;
  }

  private String decodePhrase(String phrase) {
    PhraseDecoder decoder = new PhraseDecoder(phrase);
    decoder.decode();
    return decoder.getDecoded();
  }

  /**
   * Only code 0 is success. Codes 1 and 2 print their own message, and any other code prints a
   * generic one, all to standard error.
   */
  private boolean reportResult(short resultCode) {
    switch (resultCode) {
    case 0:
      return true;
    case 1:
      System.err.println("Setup fail");
      return false;
    case 2:
      System.err.println("Access denied");
      return false;
    }
    System.err.println("Something wrong");
    return false;
  }
}
