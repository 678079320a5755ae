/*
 * Routes receipts to notifiers by using each receipt's priority as a key into a map of handlers.
 * Keys 0 to 2 are always filled, by a Windows notifier, an XMPP notifier and an MSN notifier. Key
 * 3, an SMS notifier, exists only when the dispatcher is built with SMS and SMTP settings. Each
 * dispatch method looks up the handler and enqueues the message. A receipt whose priority has no
 * handler is skipped without error.
 */
package com.alroza.ppbe.core.events;

import com.alroza.ppbe.core.notify.Notifier;
import com.alroza.ppbe.core.notify.Receipt;
import com.alroza.ppbe.core.notify.SmsNotifier;
import com.alroza.ppbe.core.notify.SmsSettings;
import com.alroza.ppbe.core.notify.SmtpSettings;
import com.alroza.ppbe.core.notify.MsnNotifier;
import com.alroza.ppbe.core.notify.WindowsNotifier;
import com.alroza.ppbe.core.notify.XmppNotifier;
import com.alroza.utility.ImmutableIterator;
import com.alroza.utility.OperationSystem;

import java.util.Enumeration;
import java.util.HashMap;

public class EventDispatcher {
	
	// notifiers keyed by notification type
	HashMap<Integer, Notifier> handlers = new HashMap<Integer, Notifier>();

	public EventDispatcher()
	{
		// The Windows notifier is constructed with 1 on Vista and later and with 0 otherwise.
		if(OperationSystem.isVistaAndLater()){
			handlers.put(0, new WindowsNotifier(1));
		} else {
			handlers.put(0, new WindowsNotifier(0));
		}
		
		handlers.put(1, new XmppNotifier());
		handlers.put(2, new MsnNotifier());		
	}
	
	public EventDispatcher(SmsSettings sms, SmtpSettings smtp)
	{
		// Chains to the default constructor first, so keys 0 to 2 are present before key 3 is
		// added.
		this();
		handlers.put(3, new SmsNotifier(sms, smtp));
	}

	public void dispatchAll(ImmutableIterator<Receipt> all, String msg)
	{
		while ( all.hasNext() )
		{
			Receipt recpt = all.next();
			Notifier receiver = handlers.get(recpt.getPriority());
			if ( receiver == null )
				continue;

			receiver.enqueuePost(recpt, msg);
		}
	}
	
	public void dispatchEnumeration(Enumeration<Receipt> all, String msg)
	{
		while ( all.hasMoreElements() )
		{
			Receipt recpt = all.nextElement();
			Notifier receiver = handlers.get(recpt.getPriority());
			if ( receiver == null )
				continue;

			receiver.enqueuePost(recpt, msg);
		}
	}
	
	public void dispatch(Receipt setting, String msg)
	{
		Notifier n = handlers.get(setting.getPriority());
		if ( n == null )
			return;

		n.enqueuePost(setting, msg);
	}

	public Notifier getHandler(Integer Kind)
	{
		return handlers.get(Kind);
	}
}
