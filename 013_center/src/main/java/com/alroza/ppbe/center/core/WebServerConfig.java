/*
 * Holds the web server's HTTPS settings as a JAXB-bound WebServer object, shared through a lazily
 * created singleton. The constructor fills defaults: HTTPS disabled and port 53568 for both
 * current and last. restore replaces these once from etc/center/webserver.xml, and store writes
 * the current object back; a missing file makes restore write the defaults out. Setters change
 * only memory and mirror the new value into an awarer field, so a change reaches the file only
 * through a later store.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.xml.webserver.config.HttpsMode;
import com.alroza.ppbe.core.xml.webserver.config.WebServer;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.StringValue;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class WebServerConfig {
    static final String CONFIG_PATH = "etc/center/webserver.xml";
    private WebServer webServer;
    /**
     * Set only when the file yields a non-null object. A failed or missing-file restore leaves it
     * false, so the next restore reads the file again.
     */
    private boolean restored = false;

    StringValue httpsModeName = new StringValue();
    IntValue httpsPortValue = new IntValue();
    StringValue lastHttpsModeName = new StringValue();
    IntValue lastHttpsPortValue = new IntValue();
    /**
     * The last port lives only in this value, not in the WebServer object, so store and restore do
     * not carry it.
     */
    IntValue lastPort = new IntValue();
    
    IntValue spareIntValue = new IntValue();
    LongValue timestampValue = new LongValue();
    
    /**
     * Volatile lets the unlocked first read in getInstance see a fully built instance; the local
     * copy keeps the fast path to a single volatile read.
     */
    private static volatile WebServerConfig instance = null;

    private WebServerConfig() {
        webServer = new WebServer();
        webServer.setHttpsMode(HttpsMode.DISABLE);
        webServer.setHttpsPort(53568);
        webServer.setLastHttpsMode(HttpsMode.DISABLE);
        webServer.setLastHttpsPort(53568);
    }

    public static WebServerConfig getInstance() {
        WebServerConfig _instance = instance;
        if (_instance != null) {
            return(_instance);
        }

        synchronized (WebServerConfig.class) {
            if (instance == null) {
                instance = new WebServerConfig();
            }
            return(instance);
        }
    }

    /**
     * Synchronized so concurrent callers cannot both read the file; after one success later calls
     * return at once.
     */
    public synchronized void restore() {
        if (restored) {
            return;
        }
        FileInputStream fis = null;
        IdleResourceUtil clr = new IdleResourceUtil();
        try {
            JAXBContext context = null;
            Unmarshaller u = null;

            fis = new FileInputStream(CONFIG_PATH);
            context = JAXBContext
                    .newInstance("com.alroza.ppbe.core.xml.webserver.config");
            u = context.createUnmarshaller();
            JAXBElement<WebServer> r = (JAXBElement<WebServer>) u.unmarshal(fis);
            WebServer obj = r.getValue();
            if (obj != null) {
                Logger.println("enableHttps: " + obj.getHttpsMode().name());
                Logger.println("httpsPort: " + obj.getHttpsPort());
                webServer = obj;
                restored = true;
            }
        }
        catch (JAXBException e) {
            // On a parse error the defaults stay in place and nothing is written.
            Logger.println(e);
            return;
        }
        catch (FileNotFoundException e) {
            Logger.println(e);
            // A missing file is created by writing the current settings, which on a first run are
            // the constructor defaults.
            store();
            return;
        }
        finally {
            clr.cleanUp(fis);
        }
    }

    /**
     * Overwrites the whole file. JAXB and file errors are only logged, so callers cannot tell
     * whether the write succeeded.
     */
    public void store() {
        JAXBContext context = null;
        Marshaller m = null;
        FileOutputStream fos = null;
        IdleResourceUtil clr = new IdleResourceUtil();
        try {
            context = JAXBContext
                    .newInstance("com.alroza.ppbe.core.xml.webserver.config");
            m = context.createMarshaller();
            fos = new FileOutputStream(CONFIG_PATH);
            m.marshal(webServer, fos);
        }
        catch (JAXBException e) {
            Logger.println(e);
            return;
        }
        catch (FileNotFoundException e) {
            Logger.println(e);
            return;
        }
        finally {
            clr.cleanUp(fos);
        }
    }

    public HttpsMode getHttpsMode() {
        // In the shown code webServer is never null, since the constructor sets it and restore
        // assigns only a non-null object.
        if(webServer != null){
            return webServer.getHttpsMode();
        }
        return null;
    }

    public Integer getHttpsPort() {
        if(webServer != null){
            return webServer.getHttpsPort();
        }
        return null;
    }

    /**
     * Example: setHttpsPort(8443) updates the in-memory object and httpsPortValue, but the file
     * keeps the old port until store is called.
     */
    public void setHttpsPort(int httpsPort) {
        webServer.setHttpsPort(httpsPort);
        httpsPortValue.setValue(httpsPort);
    }

    public void setHttpsMode(HttpsMode mode) {
        webServer.setHttpsMode(mode);
        httpsModeName.setValue(mode.name());
    }

    public void setLastPort(int port) {
        lastPort.setValue(port);
    }
    
    public Integer getLastPort() {
        return lastPort.value();
    }
}
