/*
 * Keeps the web server HTTPS mode and port as a JAXB-mapped WebServer object, read from and
 * written to CONFIG_PATH relative to the working directory. The singleton starts with DISABLE and
 * port 53568 for both the current and the last values. restore() replaces these with the file's
 * content once; when the file does not exist, it writes them out instead. The setters change the
 * in-memory object and the matching awarer values but do not save anything; store() must be called
 * to persist them.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.xml.webserver.config.HttpsMode;
import com.alroza.ppbe.core.xml.webserver.config.WebServer;
import com.alroza.utility.Logger;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.StringValue;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Holds the web server HTTPS settings kept in etc/client/webserver.xml.
 *
 */
public class WebServerSettings
{
  static final String CONFIG_PATH = "etc/client/webserver.xml";
  private WebServer webServer;
  /**
   * Set only after a successful read, so restore() tries the file again on every call until one
   * succeeds.
   */
  private boolean loaded = false;

  StringValue httpsModeValue = new StringValue();
  IntValue httpsPortValue = new IntValue();
  IntValue intSetting = new IntValue();
  IntValue spareIntSetting = new IntValue();

  LongValue longSetting = new LongValue();

  private static WebServerSettings instance = null;

  private WebServerSettings()
  {
    webServer = new WebServer();
    webServer.setHttpsMode(HttpsMode.DISABLE);
    webServer.setHttpsPort(53568);

    webServer.setLastHttpsMode(HttpsMode.DISABLE);
    webServer.setLastHttpsPort(53568);
  }

  public static WebServerSettings getInstance()
  {
    if (instance == null)
      instance = new WebServerSettings();
    return instance;
  } 

  public synchronized void restore()
  {
    if (loaded) 
    {
      return;
    }
    try (FileInputStream in = new FileInputStream(CONFIG_PATH))
    {
      JAXBContext jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.core.xml.webserver.config");
      Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
      JAXBElement<WebServer> jElement =  (JAXBElement<WebServer>)
          jaxbUnmarshaller.unmarshal(in);
      WebServer webServer = jElement.getValue();

      // A null value leaves the defaults in place and loaded false.
      if (webServer != null)
      { 
        Logger.println("enableHttps: " + webServer.getHttpsMode().name());
        Logger.println("httpsPort: " + webServer.getHttpsPort().intValue());

        this.webServer = webServer;
        loaded = true;
      }
    }
    catch (JAXBException e)
    {
      Logger.println(e);
    }
    catch (FileNotFoundException e)
    {
      Logger.println(e);
      // A missing file is created from the in-memory defaults; if that write fails, store() only
      // prints the error.
      store();
    }
    catch (IOException e)
    {
      Logger.println(e);
    }
  }

  public void store()
  {
    // Rewrites the whole file from webServer. Errors are printed, not thrown, so callers cannot
    // tell whether the save succeeded.
    try (FileOutputStream out = new FileOutputStream(CONFIG_PATH))
    {
      JAXBContext jaxbContext = JAXBContext.newInstance("com.alroza.ppbe.core.xml.webserver.config");
      Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
      jaxbMarshaller.marshal(webServer, out);
    }
    catch (JAXBException e)
    {
      Logger.println(e);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public HttpsMode getHttpsMode()
  {
    // webServer is set in the constructor and is only ever replaced by a non-null value, so the
    // null branches are not reached through this class.
    return (webServer != null) ? webServer.getHttpsMode() : null;
  }

  public Integer getHttpsPort()
  {
    return (webServer != null) ? webServer.getHttpsPort() : null;
  }

  /**
   * @param val
   */
  public void setHttpsPort(int val)
  { 
    webServer.setHttpsPort(val);
    // restore() never sets httpsPortValue, so it reflects only the calls made here.
    httpsPortValue.setValue(val);
  }

  /**
   * @param mode
   */
  public void setHttpsMode(HttpsMode mode)
  {
    webServer.setHttpsMode(mode);
    // A null mode is stored in webServer before mode.name() throws NullPointerException.
    httpsModeValue.setValue(mode.name());
  }

  public void setIntSetting(int val)
  {
    intSetting.setValue(val);
  }

  public Integer getIntSetting()
  {
    // Returns whatever the IntValue holds; nothing in this class loads it from the file.
    return intSetting.value();
  }
}
