package com.alroza.ppbe.slave.ui.web.server;

import com.alroza.ppbe.core.xml.webserver.config.HttpsMode;
import com.alroza.ppbe.slave.core.WebServerConfig;

import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.UnavailableException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.PlugInConfig;
import org.apache.struts.config.SecureActionConfig;

/**
 * Overrides the Struts start-up so each action's secure flag can be set from the web server's
 * HTTPS mode before the default module is frozen.
 */
public class DynamicStruts extends ActionServlet {

    private static final long serialVersionUID = -7544826635632661635L;

    private static final String TRUE_VALUE = "true";
    private static final String FALSE_VALUE = "false";


    /**
     * Initialize this servlet and set the secure flag of the actions
     * according to the web server's HTTPS mode.
     *
     * @exception ServletException if we cannot configure ourselves correctly
     */
    @Override
    public void init() throws ServletException {

        // Initialize local variables
        String value = null;
        try {
            initInternal();

            // action servlet initialization...
            initOther();
            initServlet();
            getServletContext().setAttribute("org.apache.struts.action.ACTION_SERVLET",
                                             this);
            initModuleConfigFactory();

            // Initialize modules as needed
            ModuleConfig moduleConfig = initModuleConfig("", this.config);

            // The web server settings must be loaded here, before the plug-in and action configs
            // are changed and before freeze() makes them read-only.
            WebServerConfig wsc = WebServerConfig.getInstance();
            wsc.load();
            System.out.println("webserver config enableHttps: " + wsc.getHttpsMode().name());
            System.out.println("webserver config httpsPort: " + wsc.getHttpsPort());

            PlugInConfig[] plugInConfigs =
                moduleConfig.findPlugInConfigs();
            // Only the first SecureTilesPlugin entry gets the port. The property is written before
            // initModulePlugIns, so the plug-in sees it when it starts.
            for (PlugInConfig plugInConfig : plugInConfigs) {
                if (plugInConfig.getClassName().equals("org.apache.struts.tiles.SecureTilesPlugin")) {
                    plugInConfig.getProperties().put("httpsPort", wsc.getHttpsPort());
                    break;
                }
            }

            String httpsEnabled;
            // Only ENABLE_ALL secures every action. Every other mode, ENABLE included, first marks
            // all actions as not secure.
            if (wsc.getHttpsMode() != HttpsMode.ENABLE_ALL) {
                httpsEnabled = DynamicStruts.FALSE_VALUE;
            } else {
                httpsEnabled = DynamicStruts.TRUE_VALUE;
            }

            ActionConfig[] actionConfigs = moduleConfig.findActionConfigs();
            SecureActionConfig secureActionConfig;

            // Each action config is cast to SecureActionConfig. A plain ActionConfig here would
            // throw ClassCastException, which the catch below turns into UnavailableException.
            for (ActionConfig actionConfig : actionConfigs) {
                secureActionConfig = (SecureActionConfig) actionConfig;
                secureActionConfig.setSecure(httpsEnabled);
            }

            // This must run after the blanket loop, or that loop would overwrite these flags. If
            // any of the five paths is missing from the module, findActionConfig yields null, the
            // next call fails and the servlet becomes unavailable.
            if (wsc.getHttpsMode() == HttpsMode.ENABLE) {
                /*
                 * secure only the index, settings and security paths.
                 */
                secureActionConfig = (SecureActionConfig) moduleConfig.findActionConfig("/index");
                secureActionConfig.setSecure(DynamicStruts.TRUE_VALUE);

                secureActionConfig = (SecureActionConfig) moduleConfig.findActionConfig("/action_settings");
                secureActionConfig.setSecure(DynamicStruts.TRUE_VALUE);

                secureActionConfig = (SecureActionConfig) moduleConfig.findActionConfig("/security_login");
                secureActionConfig.setSecure(DynamicStruts.TRUE_VALUE);

                secureActionConfig = (SecureActionConfig) moduleConfig.findActionConfig("/security_authentication");
                secureActionConfig.setSecure(DynamicStruts.TRUE_VALUE);

                secureActionConfig = (SecureActionConfig) moduleConfig.findActionConfig("/security_network");
                secureActionConfig.setSecure(DynamicStruts.TRUE_VALUE);
            }

            // Initialize the module message resources for this module
            initModuleMessageResources(moduleConfig);

            // Initialize the module data-sources for this module
            initModuleDataSources(moduleConfig);

            // Initialize the plug-ins for this module
            initModulePlugIns(moduleConfig);

            // Freeze the configuration of this module
            moduleConfig.freeze();

            // Identify and initialize other modules associated with this application
            Enumeration<String> names = getServletConfig().getInitParameterNames();

            // The secure flags above are set only for the default module. Modules added here keep
            // the flags from their own config files.
            while (names.hasMoreElements()) {

                // Acquire the name and value of the next parameter
                String name = names.nextElement();
                // substring(6) keeps the leading slash, so the parameter "config/admin" becomes
                // the module prefix "/admin".
                if (!name.startsWith("config/")) {
                    continue;
                }
                value = getServletConfig().getInitParameter(name);

                // Parse this module and initialize it

                moduleConfig = initModuleConfig(name.substring(6), value);
                initModuleMessageResources(moduleConfig);
                initModuleDataSources(moduleConfig);
                initModulePlugIns(moduleConfig);
                moduleConfig.freeze();

            }

            // Finish configuring this application
            initModulePrefixes(this.getServletContext());

            // Release the configuration digester
            destroyConfigDigester();
        } catch (UnavailableException ex) {
            // Rethrown unchanged so it is not wrapped a second time by the general handler below.
            throw ex;
        } catch (Throwable t) {
            /*
             * Rather than simply allowing the error to bubble up to a global exception
             * handler (which may not exist), throw an "UnavailableException" which
             * will mark the servlet as "permanently unavailable".
             */
            log
                    .error(
                            "Unable to initialize Struts ActionServlet due to an unexpected exception or error thrown, "
                                    + "so marking the servlet as unavailable.  Most likely, this is due to an incorrect or " + "missing library dependency.", t);
            throw new UnavailableException(t.getMessage());
        }

    }
}
