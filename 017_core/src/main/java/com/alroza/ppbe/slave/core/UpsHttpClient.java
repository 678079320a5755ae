/*
 * Talks to a UPS web interface over plain HTTP at /upssd.xml on the given host. One
 * HttpConnectHandler is connected and disconnected around each request. queryDeviceStatus reads
 * the status document, decodes its phrase with CodeDecoder into a request value, sends that value
 * back when decoding yields one, and reports success from the result code. setTimeoutMinutes sends
 * a timeout in whole minutes.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.utility.Logger;
import com.alroza.utility.net.HttpConnectHandler;

import java.io.IOException;
import java.io.InputStream;

public class UpsHttpClient {
  private String host;
  private HttpConnectHandler http;
  
  public UpsHttpClient (String host) {
    this.host = host;
    this.http = new HttpConnectHandler();
  }
  
  public boolean queryDeviceStatus(){
    String url = "http://"+ this.host +"/upssd.xml";
    this.http.connect(url,HttpConnectHandler.REQUEST_METHOD_GET);
    
    StatusXmlParser parser = fetchResponse();
    if(parser == null) {
      this.http.disConnect();
      return false;
    }
    
    String s;
    s = parseSdRequest(parser.getPhrase());
    
    // When the reported time is below 5, waits 10 seconds and queries the status again, replacing
    // the decoded value. An interrupt is logged and the first result is kept.
    if (parser.getTime() < 5)
    {
      try {
        Thread.sleep(10000L);
        this.http.disConnect();
        this.http.connect(url, HttpConnectHandler.REQUEST_METHOD_GET);
        parser = fetchResponse();
        if(parser == null) {
          this.http.disConnect();
          return false;
        }
        s = parseSdRequest(parser.getPhrase());
      } catch (InterruptedException e) {
        Logger.println(4, e.getMessage());
      }
    }
    
    this.http.disConnect();
    
    // With a decoded value, the request is sent as sdreq and the result code of that reply is
    // checked. With null, the status reply's own result code decides.
    if (s != null) {
      String sdUrl = "http://" + this.host + "/upssd.xml?sdreq=" + s;
      this.http.connect(sdUrl, HttpConnectHandler.REQUEST_METHOD_GET);
      parser = fetchResponse();
      this.http.disConnect();
      if(parser == null)
        return false;
    }
    
    if(!checkResultCode(parser.getResultCode()))
      return false;

    return true;
  }
  
  /**
   * Seconds are rounded up to whole minutes: 61 gives 2, 120 gives 2 and 0 gives 0. Returns true
   * whenever a reply parses, whatever its result code.
   */
  public boolean setTimeoutMinutes (int second) {
    int min = second / 60;
    if (second % 60 != 0)
      min ++;
    String url = "http://"+ this.host +"/upssd.xml?mst=" + min;
    this.http.connect(url,HttpConnectHandler.REQUEST_METHOD_GET);
    StatusXmlParser parser = fetchResponse();
    this.http.disConnect();   
    return parser != null;
  }
  
  /**
   * Returns null when there is no stream or the parse fails. The stream is closed after it has
   * been read.
   */
  private StatusXmlParser fetchResponse () {
    StatusXmlParser statusXml = null;
    InputStream in = null;
    try {
      in = this.http.getResponse();
      if (in == null)
        return null;
      statusXml = new StatusXmlParser(in);
      if(!statusXml.parse())
        return null;
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          Logger.println(4, e.getMessage());
        }
      }
    }
    return statusXml;
  }
  
  private String parseSdRequest (String code) {
    CodeDecoder decoder = new CodeDecoder(code);
    decoder.decode();
    return decoder.getDecoded();
  }
  
  /**
   * Only code 0 counts as success. Codes 1 and 2 print specific messages to standard error, any
   * other code prints a generic one, and all of them return false.
   */
  private boolean checkResultCode(short code){
    switch(code)
    {
    case 0:
      return true;
    case 1:
      System.err.println("Setup fail");
      return false;
    case 2:
      System.err.println("Access denied");
      return false;
    default:
      System.err.println("Something wrong");       
    }
    return false;
  }
}
