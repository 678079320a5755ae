/*
 * Pushes a localized result tip to every browser script session whose current management view is
 * DEVICE. For each session, it picks the language from the session's "loc" attribute, or the
 * registry default if that is missing. It then translates the message key, fills in the parameters
 * with a recursive placeholder replacement, and wraps the text as a single Result in
 * ActionResults. The JSON form of that result is queued for the browser as a
 * MessageTip.addJsonData script call.
 */
package com.alroza.ppbe.center.core.push;

import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.xml.action.result.ActionResults;
import com.alroza.ppbe.center.core.xml.action.result.Result;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.JaxbUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import org.directwebremoting.Browser;
import org.directwebremoting.Container;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.ServerContext;
import org.directwebremoting.ServerContextFactory;
import org.directwebremoting.extend.ScriptSessionManager;

public class MessageTipSender
{
    /**
     * Returns without doing anything for a null or empty key. A null parameter list means the
     * translated text is sent as it is.
     */
    public void sendTip(boolean success, String localMessageKey,
            ArrayList<String> localMessageParams)
    {
        if (localMessageKey == null || localMessageKey.isEmpty())
        {
            return;
        }

        sendToSessions(success, localMessageKey, localMessageParams);
    }

    private void sendToSessions(final boolean success, final String messageKey,
            final ArrayList<String> params)
    {
        // Outside a running server context there are no sessions to reach, so the tip is dropped.
        ServerContext serverContext = ServerContextFactory.get();

        if (serverContext == null)
        {
            return;
        }

        Container container = serverContext.getContainer();
        ScriptSessionManager manager = container
                .getBean(ScriptSessionManager.class);
        Collection<ScriptSession> sessions = manager.getAllScriptSessions();

        for (final ScriptSession scriptSession : sessions)
        {
            // Reading the view may also store a new ViewState on the session as a side effect.
            ViewState view = getSessionView(scriptSession);

            String locale = (String) scriptSession.getAttribute("loc");
            if (locale == null)
            {
                locale = LocaleRegistry.getInstance().getLanguage();
            }

            // Only a language is set on the Locale, taken from the attribute or the default
            // language.
            final Locale sessionLocale = new Locale(locale);
            final i18nMessages messages = i18nMessagesEssential
                    .createMessages();
            messages.setLocale(sessionLocale);

            // Sessions in any other management view get nothing; the work is done inside the
            // session's context through Browser.withSession.
            if (view.getView() == ManagementView.DEVICE)
            {
                Browser.withSession(scriptSession.getId(), new Runnable()
                {
                    public void run()
                    {
                        String json = "", resultText = "";
                        if (params != null)
                        {
                            resultText = translateTemplateToI18nMessage(
                                    messages.getString(messageKey), params,
                                    messages, 1);
                        }
                        else
                        {
                            resultText = messages.getString(messageKey);
                        }

                        ActionResults results = new ActionResults();
                        results.getResults().add(
                                new Result(success, resultText));
                        json = toJson(results);

                        ScriptBuffer script = new ScriptBuffer();
                        script.appendScript("MessageTip.addJsonData(")
                                .appendData(json).appendScript(");");
                        scriptSession.addScript(script);
                    }
                });
            }
        }
    }

    /**
     * Replaces the local placeholders %1, %2, ... with the given parameters;
     * %-1, %-2, ... are replaced with the i18n string whose key is the
     * parameter.
     */
    private String translateTemplateToI18nMessage(String temp,
            ArrayList<String> params, i18nMessages message, int i)
    {
        // Placeholder i is 1-based and maps to params.get(i - 1). The method checks the plain %i
        // form before the %-i form, so only one form is replaced for each index, and it recurses
        // until i reaches params.size(). For example, "Port %1 is %-2" with ["3", "state.on"]
        // becomes "Port 3 is " followed by the translation of "state.on".
        if (temp.contains("%" + i))
        {
            temp = temp.replace("%" + i, params.get(i - 1));

            if (i < params.size())
            {
                return translateTemplateToI18nMessage(temp, params, message,
                        i + 1);
            }

            return temp;
        }

        if (temp.contains("%-" + i))
        {
            temp = temp.replace("%-" + i, message.getString(params.get(i - 1)));

            if (i < params.size())
            {
                return translateTemplateToI18nMessage(temp, params, message,
                        i + 1);
            }

            return temp;
        }

        // If neither form is present for this index, it moves on to the next one, so gaps in
        // numbering do not stop the later placeholders.
        if (i < params.size())
        {
            return translateTemplateToI18nMessage(temp, params, message, i + 1);
        }

        return temp;
    }

    private String toJson(ActionResults results)
    {
        String json = "";

        JaxbUtils jaxbUtils = new JaxbUtils();
        json = jaxbUtils.<ActionResults> toJSON(ActionResults.class, results);

        return json;
    }

    private ViewState getSessionView(ScriptSession session)
    {
        ViewState viewState = null;

        // The "CurrentManagementView" attribute is parsed, and the ViewState is stored under that
        // view's name.
        ManagementView currentManagementView = ManagementView
                .parse((String) session
                        .getAttribute("CurrentManagementView"));
        viewState = (ViewState) session.getAttribute(
                currentManagementView.name());

        // On first access a new ViewState is created and saved on the session, so later lookups
        // return the same object.
        if (viewState == null)
        {
            viewState = new ViewState(currentManagementView);
            session.setAttribute(currentManagementView.name(), viewState);
        }

        return viewState;
    }
}
