/*
 * Keeps one process-wide web server configuration. It starts as a WebServer bean with HTTPS
 * disabled on port 53568, and the first successful load replaces it with the JAXB content of
 * etc/center/webserver.xml. load reads the file at most once; if the file is absent it writes the
 * current defaults through save and stays unloaded, so a later load reads again. The HTTPS setters
 * change the bean and also publish the new value through the matching awarer value objects, while
 * the HTTP port is held only in its IntValue; changes reach the file only when save is called.
 */
package com.alroza.ppbe.center.core;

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

public class WebServerConfig {

    static final String WEBSERVER_FILE = "etc/center/webserver.xml";

    private WebServer webServer;
    private boolean loaded = false;

    /**
     * Private, so instances come only from getInstance; current and last HTTPS fields start equal
     * and hold until a loaded file replaces the whole bean.
     */
    private WebServerConfig() {
        this.webServer = new WebServer();
        this.webServer.setHttpsMode(HttpsMode.DISABLE);
        this.webServer.setHttpsPort(53568);
        this.webServer.setLastHttpsMode(HttpsMode.DISABLE);
        this.webServer.setLastHttpsPort(53568);
    }

    /**
     * Value holders that the setters update alongside the bean; httpPortValue is also the only
     * storage for the HTTP port.
     */
    StringValue httpsModeValue = new StringValue();
    IntValue httpsPortValue = new IntValue();
    StringValue lastHttpsModeValue = new StringValue();
    IntValue lastHttpsPortValue = new IntValue();

    IntValue httpPortValue = new IntValue();
    IntValue lastHttpPortValue = new IntValue();

    LongValue timestampValue = new LongValue();

    private static WebServerConfig instance = null;

    /**
     * Lazily creates the singleton; synchronizing on the class makes concurrent first calls share
     * one instance.
     */
    public static synchronized WebServerConfig getInstance() {
        if (instance == null) {
            instance = new WebServerConfig();
        }

        return instance;
    }

    /**
     * Synchronized on the instance; once a read succeeds, the loaded flag makes every later call
     * return at once.
     */
    public synchronized void load() {
        if (loaded) {
            return;
        }

        FileInputStream stream = null;
        try {
            JAXBContext jc = JAXBContext.newInstance("com.alroza.ppbe.core.xml.webserver.config");
            Unmarshaller unmarshaller = jc.createUnmarshaller();

            stream = new FileInputStream(WEBSERVER_FILE);
            // The unmarshaller yields a JAXBElement wrapper whose value is the WebServer root.
            JAXBElement rootNode = (JAXBElement) unmarshaller.unmarshal(stream);
            WebServer wslocal = (WebServer) rootNode.getValue();
            // A null root value keeps the defaults and leaves loaded false, so the next call tries
            // the file again.
            if (wslocal != null) {
                Logger.println("enableHttps: " + wslocal.getHttpsMode().name());
                Logger.println("httpsPort: " + wslocal.getHttpsPort());
                this.webServer = wslocal;
                loaded = true;
            }
        } catch (JAXBException je) {
            // A parse or binding error is only logged; the defaults stay in use and loaded stays
            // false.
            Logger.println(je);
        } catch (FileNotFoundException e) {
            // no config file yet: write the defaults
            Logger.println(e);
            // With the defaults still in place, save writes them out, so a later load can read the
            // file if that write succeeds.
            save();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioe) {
                    Logger.println(ioe);
                }
            }
        }
    }

    /**
     * Not synchronized, unlike load; it marshals the current bean over the whole file, and checked
     * errors are logged or printed rather than thrown.
     */
    public void save() {
        FileOutputStream out = null;
        try {
            JAXBContext jc = JAXBContext.newInstance("com.alroza.ppbe.core.xml.webserver.config");
            Marshaller marshaller = jc.createMarshaller();
            out = new FileOutputStream(WEBSERVER_FILE);
            marshaller.marshal(this.webServer, out);
        } catch (JAXBException je) {
            // A failure to open the file for writing is logged here, and the bean is not written.
            Logger.println(je);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    Logger.println(ioe);
                }
            }
        }
    }

    /**
     * Reads straight from the bean, so after a successful load this reports the file's mode.
     */
    public HttpsMode getHttpsMode() {
        if (this.webServer != null) {
            return this.webServer.getHttpsMode();
        }

        return null;
    }

    public Integer getHttpsPort() {
        if (this.webServer != null) {
            return this.webServer.getHttpsPort();
        }

        return null;
    }

    /**
     * The parameter is the HTTPS port; it goes to the bean and to httpsPortValue.
     */
    public void setHttpsPort(int httpPort) {
        this.webServer.setHttpsPort(httpPort);
        this.httpsPortValue.setValue(httpPort);
    }

    /**
     * httpsMode must not be null, because name() is called on it after the bean is updated.
     */
    public void setHttpsMode(HttpsMode httpsMode) {
        this.webServer.setHttpsMode(httpsMode);
        this.httpsModeValue.setValue(httpsMode.name());
    }

    public void setHttpPort(int httpPort) {
        this.httpPortValue.setValue(httpPort);
    }

    /**
     * Reports the IntValue that setHttpPort fills; the bean and the file are not consulted.
     */
    public Integer getHttpPort() {
        return this.httpPortValue.value();
    }
}
