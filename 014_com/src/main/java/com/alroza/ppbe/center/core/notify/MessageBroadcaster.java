/*
 * Pushes a localized message to each browser script session whose current management view is
 * DEVICE. For each session it picks the language from the session's loc attribute, or the registry
 * default, and builds a message bundle for it. Inside the session it looks up and formats the
 * text, wraps it as one result in an action-results object, converts that to JSON and queues a
 * MessageTip.addJsonData call carrying it.
 */
package com.alroza.ppbe.center.core.notify;

import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.xml.action.result.ActionResults;
import com.alroza.ppbe.center.core.xml.action.result.Result;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.JaxbUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.directwebremoting.Browser;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.ServerContext;
import org.directwebremoting.ServerContextFactory;
import org.directwebremoting.extend.ScriptSessionManager;

public class MessageBroadcaster {

	public void sendMessage(final boolean state, final String messageKey,
			final ArrayList<String> args) {
		// A null or empty key sends nothing.
		if (messageKey == null || messageKey.isEmpty()) {
			return;
		}
		sendToDeviceSessions(state, messageKey, args);
	}

	private void sendToDeviceSessions(final boolean state, final String messageKey,
			final ArrayList<String> args) {
		ServerContext context = ServerContextFactory.get();
		// Without a DWR server context there are no script sessions to reach, so nothing is sent.
		if (context == null) {
			return;
		}
		ScriptSessionManager manager = context.getContainer().getBean(ScriptSessionManager.class);
		for (ScriptSession session : manager.getAllScriptSessions()) {
			// Reading the state also stores a new view state on the session when none was there.
			ViewState viewState = getSessionState(session);
			String l = (String) session.getAttribute("loc");
			if (l == null) {
				l = LocaleRegistry.getInstance().getLanguage();
			}
			Locale loc = new Locale(l);
			final i18nMessages messages = i18nMessagesEssential.createMessages();
			messages.setLocale(loc);

			if (viewState.getView() != ManagementView.DEVICE) {
				continue;
			}

			// The text and script are built per session, so each one gets the message in its own
			// language.
			Browser.withSession(session.getId(), new Runnable() {
				@Override
				public void run() {
					String text = "";
					if (args != null) {
						text = formatMessage(messages.getString(messageKey), args, messages, 1);
					} else {
						text = messages.getString(messageKey);
					}
					ActionResults results = new ActionResults();
					results.getResults().add(new Result(state, text));

					String json = "";
					json = toJson(results);

					ScriptBuffer script = new ScriptBuffer();
					script.appendScript("MessageTip.addJsonData(").appendData(json)
							.appendScript(");");
					session.addScript(script);
				}
			});
		}
	}

	/**
	 * this is a recursive functions, do not use it directly
	 * 
	 * @return formatted message
	 */
	private String formatMessage(String text, ArrayList<String> args, i18nMessages messages,
			int index) {
		// Replaces placeholders one index at a time, recursing up to the argument count: %n takes
		// the n-th argument as it is, %-n takes the bundle text for the n-th argument used as a
		// key. Example: text "Node %1 is %-2" with args A and state.on becomes "Node A is "
		// followed by the bundle text for state.on. Only one form is replaced per index, so when
		// %n is present a %-n for the same index stays.
		if (text.contains("%" + index)) {
			String next = text.replace("%" + index, args.get(index - 1));
			return index < args.size() ? formatMessage(next, args, messages, index + 1) : next;
		} else if (text.contains("%-" + index)) {
			String next = text.replace("%-" + index, messages.getString(args.get(index - 1)));
			return index < args.size() ? formatMessage(next, args, messages, index + 1) : next;
		} else {
			return index < args.size() ? formatMessage(text, args, messages, index + 1) : text;
		}
	}

	private String toJson(ActionResults results) {
		String json = "";
		JaxbUtils util = new JaxbUtils();
		json = util.toJSON(ActionResults.class, results);
		return json;
	}

	private ViewState getSessionState(ScriptSession session) {
		// The view name stored under the current-view attribute is parsed, and each view keeps its
		// own ViewState on the session under the view's name.
		ManagementView view = ManagementView.parse((String) session
				.getAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW));
		ViewState viewState = (ViewState) session.getAttribute(view.name());
		if (viewState == null) {
			viewState = new ViewState(view);
			session.setAttribute(view.name(), viewState);
		}
		return viewState;
	}
}
