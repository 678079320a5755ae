/*
 * Builds the UPS status as JSON for a page script. It picks a language from the HTTP session,
 * falling back to the registry default, and has StatusFormatter fill a Status held inside a
 * StatusObject using localized messages. It then serializes that wrapper, which JSObject.toScript
 * turns into a JavaScript variable assignment.
 */
package com.alroza.ppbe.agent.ui.web.javascriptproduce.json;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.display.StatusFormatter;
import com.alroza.ppbe.agent.core.json.battery.backup.status.Status;
import com.alroza.ppbe.agent.core.json.battery.backup.status.StatusObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestProcessor;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InitStatus extends JSObject {

    public InitStatus(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    @Override
    public String buildJson() {
        String loc = (String) request.getSession().getAttribute("loc");
        // language information
        if (loc == null || loc.equals("")) {
            // A null or empty "loc", as on a session that never chose a language, falls back to
            // the registry's language.
            loc = LocaleRegistry.getInstance().getLanguage();
        }
        Locale locale = new Locale(loc);
        i18nMessages messages = AgentMessages.create();
        messages.setLocale(locale);

        StatusObject info = new StatusObject();

        Status status = new Status();
        info.setStatus(status);

        // formatAll's return value is not used; only what it writes into status reaches the JSON,
        // through info.
        new StatusFormatter().formatAll(AgentContext.getInstance().getDeviceConfig().getUps(), locale, messages, status,
                AgentContext.getInstance().getUnits());
        return RequestProcessor.toJson(info);
    }

    @Override
    protected String getVarName() {
        return "ppbeJsObj";
    }
}
