/*
 * Pushes one JavaScript call to each listed DWR session. The data is marshalled to JSON once with
 * RequestProcessor.marshalReply, then Browser.withSession queues a script of the form
 * functionName(json); on every target session.
 */
package com.alroza.ppbe.center.core;

import java.util.List;

import org.directwebremoting.Browser;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSessions;

import com.alroza.ppbe.center.core.jsonservice.RequestProcessor;

public class ScriptPusher
{
    public void pushToSessions(List<String> targets, final String functionName,
                    Object data)
    {
        final String json = RequestProcessor.marshalReply(data);

        // An empty target list pushes nothing.
        for (String target : targets)
        {
            Browser.withSession(target, new Runnable()
            {
                @Override
                public void run()
                {
                    ScriptBuffer script = new ScriptBuffer();
                    script.appendScript(functionName + "(").appendData(json)
                                    .appendScript(");");
                    ScriptSessions.addScript(script);
                }
            });
        }
    }
}
