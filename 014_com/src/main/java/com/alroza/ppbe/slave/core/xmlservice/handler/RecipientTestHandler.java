package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.slave.core.AlertNotifier;
import com.alroza.ppbe.core.xml.action.notification.recipient.Result;
import com.alroza.ppbe.core.xml.action.notification.recipient.ResultValue;
import com.alroza.ppbe.core.xml.action.notification.recipient.Test;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

/**
 * 測試收訊者 服務
 * 
 */
public class RecipientTestHandler implements RequestHandler
{

    @Override
    public Object execute(CommandRequest context, Object inquire) throws RequestException
    {
        AlertNotifier sender = SlaveContext.getInstance().getNotificationSender();
        Test test = (Test) inquire;
        Result result = new Result();

        // channel numbers: 0 = WM, 1 = XMPP, 3 = SMS
        switch (test.getAction())
        {
        case PEEK:
            switch (test.getType())
            {
            // Same sender as the local one, fetched again from the context.
            case EMAIL:
                result.setValue(ResultValue.fromName(SlaveContext.getInstance().getNotificationSender().getTestState()));
                break;
            case SMS:
                result.setValue(ResultValue.fromName(sender.getStateForType(3)));
                break;
            case WM:
                result.setValue(ResultValue.fromName(sender.getStateForType(0)));
                break;
            case XMPP:
                result.setValue(ResultValue.fromName(sender.getStateForType(1)));
                break;
            }

            break;
        case TODO:
            switch (test.getType())
            {
            case EMAIL:
                // The first argument is passed as an empty string; the test address comes from the
                // request parameter.
                sender.sendEmail("", test.getParameter(), test.getLanguage());

                // The state is read straight after the send call returns, and ResultValue.fromName
                // maps the sender's state name to a result value.
                result.setValue(ResultValue.fromName(sender.getTestState()));
                break;
            case SMS:
                sender.sendTestMessage(test.getParameter(), 3, test.getLanguage());

                result.setValue(ResultValue.fromName(sender.getStateForType(3)));
                break;
            case WM:
                sender.sendTestMessage(test.getParameter(), 0, test.getLanguage());

                result.setValue(ResultValue.fromName(sender.getStateForType(0)));
                break;
            case XMPP:
                sender.sendTestMessage(test.getParameter(), 1, test.getLanguage());

                result.setValue(ResultValue.fromName(sender.getStateForType(1)));
                break;
            }

            break;
        }

        return result;
    }

}
