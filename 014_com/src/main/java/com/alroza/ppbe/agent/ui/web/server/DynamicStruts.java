/*
 * Replaces the Struts ActionServlet startup so that the default module's action mappings take
 * their secure flags from the loaded web server HTTPS settings before the module is frozen. init
 * repeats the ActionServlet initialization steps. Between reading the default module and
 * initializing its resources, it copies the HTTPS port into the SecureTilesPlugin configuration
 * and marks mappings secure or not. In ENABLE mode, doGet switches the battery backup mapping
 * between secure and plain, depending on whether InformationProxy reports established
 * communication. It then hands the request to Struts.
 */
package com.alroza.ppbe.agent.ui.web.server;

import com.alroza.ppbe.agent.core.WebServerConfig;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.core.xml.webserver.config.HttpsMode;
import com.alroza.utility.Logger;
import com.alroza.utility.PpbeTimeZone;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.PlugInConfig;
import org.apache.struts.config.SecureActionConfig;

public class DynamicStruts extends ActionServlet {
    private static final long serialVersionUID = -7544826635632661635L;

    private static final String SECURE_TRUE = "true";
    private static final String SECURE_FALSE = "false";

    public void init() throws ServletException {
        PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();

        try {
            this.initInternal();
            this.initOther();
            this.initServlet();
            // The servlet is stored under the standard Struts key before any module is read, so
            // Struts lookups of the action servlet find this subclass.
            getServletContext().setAttribute(Globals.ACTION_SERVLET_KEY, this);
            this.initModuleConfigFactory();

            // The default module has an empty prefix and is left unfrozen, so its mappings can
            // still be edited below.
            ModuleConfig config = initModuleConfig("", this.config);

            WebServerConfig webServerConfig = WebServerConfig.getInstance();
            webServerConfig.load();

            System.out.println("webserver config enableHttps: "
                    + webServerConfig.getHttpsMode().name());
            System.out.println("webserver config httpsPort: "
                    + webServerConfig.getHttpsPort());

            // Only the first plugin with a matching class name gets the port; if none matches,
            // nothing is set.
            PlugInConfig[] plugincfgs = config.findPlugInConfigs();
            for (PlugInConfig plugin : plugincfgs) {
                if (plugin.getClassName().equals(
                        "org.apache.struts.tiles.SecureTilesPlugin")) {
                    plugin.getProperties().put("httpsPort",
                            webServerConfig.getHttpsPort());
                    break;
                }
            }

            // First disable all SSL mapping
            String secure;
            // Only ENABLE_ALL makes every mapping secure; any other mode, including ENABLE, starts
            // with all of them false.
            if (webServerConfig.getHttpsMode() != HttpsMode.ENABLE_ALL) {
                secure = SECURE_FALSE;
            } else {
                secure = SECURE_TRUE;
            }

            SecureActionConfig secureActionConfig;
            ActionConfig[] cfgs = config.findActionConfigs();
            for (ActionConfig cfg : cfgs) {
                // Every default-module mapping must be a SecureActionConfig; any other type raises
                // ClassCastException, which the catch below turns into UnavailableException.
                secureActionConfig = (SecureActionConfig) cfg;
                secureActionConfig.setSecure(secure);
            }

            // Each of the six listed paths must exist in the default module: a missing one fails
            // the call and leaves the servlet unavailable.
            if (webServerConfig.getHttpsMode() == HttpsMode.ENABLE) {
                // and then enable needed mapping only
                ((SecureActionConfig) config.findActionConfig("/index"))
                        .setSecure(SECURE_TRUE);
                ((SecureActionConfig) config
                        .findActionConfig("/action_settings"))
                        .setSecure(SECURE_TRUE);
                ((SecureActionConfig) config
                        .findActionConfig("/security_login"))
                        .setSecure(SECURE_TRUE);
                ((SecureActionConfig) config
                        .findActionConfig("/security_authentication"))
                        .setSecure(SECURE_TRUE);
                ((SecureActionConfig) config
                        .findActionConfig("/security_network"))
                        .setSecure(SECURE_TRUE);
                ((SecureActionConfig) config
                        .findActionConfig("/battery_backup_config"))
                        .setSecure(SECURE_TRUE);
            }

            initModuleMessageResources(config);
            initModuleDataSources(config);
            initModulePlugIns(config);
            // Freezing happens only after the secure flags and plugins are set.
            config.freeze();

            for (Enumeration names = getServletConfig()
                    .getInitParameterNames(); names.hasMoreElements();) {
                String name = (String) names.nextElement();

                if (!name.startsWith("config/"))
                    continue;

                // substring(6) keeps the slash, so the parameter config/admin gives the module
                // prefix /admin.
                config = initModuleConfig(name.substring(6), getServletConfig()
                        .getInitParameter(name));
                initModuleMessageResources(config);
                initModuleDataSources(config);
                initModulePlugIns(config);
                config.freeze();
            }

            initModulePrefixes(getServletContext());
            destroyConfigDigester();
        } catch (UnavailableException ex) {
            // The exception is rethrown unchanged; any other Throwable is logged and wrapped,
            // which marks the servlet unavailable.
            throw ex;
        } catch (Throwable t) {
            log.error(
                    "Unable to initialize Struts ActionServlet due to an unexpected exception or error thrown, so marking the servlet as unavailable.  "
                            + "Most likely, this is due to an incorrect or missing library dependency.",
                    t);
            throw new UnavailableException(t.getMessage());
        }
    }

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) {

        PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
        try {
            String path = request.getServletPath();

            WebServerConfig webServerConf = AgentContext.getInstance()
                    .getOutletManager();
            SystemState systemState = SystemState.getInstance();
            if (webServerConf != null && systemState != null) {
                // Only in ENABLE mode is the battery backup flag recomputed on each matching GET;
                // in other modes it keeps the value set in init.
                if (webServerConf.getHttpsMode().equals(HttpsMode.ENABLE)) {
                    // dynamically disable or enable secure mapping for battery
                    // backup actions
                    if (path.startsWith("/battery_backup_config")) {
                        SecureActionConfig secureActionConfig = (SecureActionConfig) getModuleConfig(
                                request).findActionConfig(
                                "/battery_backup_config");

                        // the running core keeps the UPS as present while it talks to it
                        if (new InformationProxy().isCommunicationEstablished()) {
                            secureActionConfig.setSecure(SECURE_TRUE);
                        } else {
                            secureActionConfig.setSecure(SECURE_FALSE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure while adjusting the flag is only logged, and the request is still
            // processed.
            Logger.println(e);
        }
        try {
            // IOException and ServletException are printed rather than rethrown, so the container
            // sees no error from this method.
            super.doGet(request, response);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ServletException e) {
            e.printStackTrace();
        }
    }

}
