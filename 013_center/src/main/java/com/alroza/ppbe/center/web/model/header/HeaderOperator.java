/*
 * Builds the data the web page header shows, creating a fresh object on every call and keeping no
 * state between calls. composeHeaderData combines the local host address and name with a display
 * language taken from the request's cookie, the JVM default locale and the locale registry.
 * composeSoftwareUpdateData reads the update state from the center manager and software updater
 * singletons and decides whether the major-update reminder appears.
 */
package com.alroza.ppbe.center.web.model.header;

import com.alroza.ppbe.agent.web.model.header.HeaderData;
import com.alroza.ppbe.agent.web.model.header.SoftwareUpdateData;
import com.alroza.ppbe.center.core.CenterManager;
import com.alroza.ppbe.center.web.model.OperatorBase;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.softwareupdate.SoftwareUpdater;
import com.alroza.ppbe.core.softwareupdate.UpdateAction;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.servlet.http.Cookie;

import org.springframework.stereotype.Component;

@Component
public class HeaderOperator extends OperatorBase
{
    public HeaderData composeHeaderData()
    {
        LocaleRegistry appSettings = null;
        HeaderData headerData = new HeaderData();
        try
        {
            LocalNetworkInfo networkInfo = LocalNetworkInfo.getInstance();
            String hostIp = networkInfo.getLocalhostIpContent();
            headerData.setHostIp(hostIp);

            InetAddress address = InetAddress.getLocalHost();
            String hostName = address.getHostName();
            headerData.setHostName(hostName);
        }
        catch (UnknownHostException e)
        {
            // Reached if anything in the try throws UnknownHostException; both fields are blanked
            // together, so an IP already set above is overwritten.
            headerData.setHostIp("");
            headerData.setHostName("");
            Logger.println(e);
        }

        String lang = null;
        Cookie[] cookies = request.getCookies();
        if (cookies != null)
        {
            // The loop does not stop at the first match, so when several cookies are named lang
            // the last one wins.
            for (Cookie cookie : cookies)
            {
                if (cookie.getName().equals("lang"))
                {
                    lang = cookie.getValue();
                }
            }
        }

        // An empty cookie value counts as absent and falls back to the JVM default locale's
        // language code, e.g. en.
        if (lang == null || lang.isEmpty())
        {
            lang = Locale.getDefault().getLanguage();
        }

        appSettings = LocaleRegistry.getInstance();
        // Support is checked on the value as received, but the stored value is lowercased; an
        // unsupported code falls back to the registry's default language.
        if (appSettings.isSupportedLanguage(lang))
        {
            headerData.setLang(lang.toLowerCase());
        }
        else
        {
            headerData.setLang(appSettings.getDefaultLanguage());
        }

        return headerData;
    }

    public SoftwareUpdateData composeSoftwareUpdateData()
    {
        SoftwareUpdateData data = new SoftwareUpdateData();
        boolean isSoftwareUpdatable = CenterManager.getInstance().isSoftwareUpdatable();
        String latestSoftwareVersion = CenterManager.getInstance().getLatestSoftwareVersion();

        if (isSoftwareUpdatable)
        {
            boolean isMajorSoftwareUpdate = CenterManager.getInstance().isMajorSoftwareUpdate();
            boolean isShowReminderDialog = true;

            // The reminder is hidden only for a major update that the updater is already running
            // as an UPDATE or DOWNLOAD task.
            if (isMajorSoftwareUpdate && SoftwareUpdater.getInstance().isUpdating())
            {
                UpdateAction action = SoftwareUpdater.getInstance().getUpdateType();

                if (action.equals(UpdateAction.UPDATE) || action.equals(UpdateAction.DOWNLOAD))
                {
                    isShowReminderDialog = false;
                }
            }

            data.setMajorSoftwareUpdate(isMajorSoftwareUpdate);
            data.setShowReminderDialog(isShowReminderDialog);
        }
        else
        {
            // The reminder flag is not set here and keeps the data object's initial value; the
            // version and reminder cycle below are filled in either way.
            data.setMajorSoftwareUpdate(false);
        }

        data.setLatestSoftwareVersion(latestSoftwareVersion);
        data.setMajorUpdateReminderCycle(CenterManager.getInstance().getMajorUpdateReminderCycle());
        return data;
    }
}
