/*
 * Holds the authentication outcome of a connection check and a text buffer of messages. The
 * manager reads isAuthenticated and getAuthErrors to set the auth and session results, and
 * messages build up through the two append methods.
 */
package com.alroza.ppbe.core.connectioncheck;

import com.alroza.ppbe.core.team.RegisterResult;

import java.util.ArrayList;
import java.util.List;

public class CheckStatus
{
    private boolean authenticated;
    private List<RegisterResult> authErrors = new ArrayList<RegisterResult>();
    private StringBuffer messages = new StringBuffer();

    public boolean isAuthenticated()
    {
        return this.authenticated;
    }
    public void setAuthenticated(boolean authenticated)
    {
        this.authenticated = authenticated;
    }

    public List<RegisterResult> getAuthErrors()
    {
        return this.authErrors;
    }
    public void setAuthErrors(List<RegisterResult> authErrors)
    {
        this.authErrors = authErrors;
    }

    public StringBuffer getMessages()
    {
        return this.messages;
    }
    /**
     * A null message leaves the buffer unchanged, and no separator is ever added here.
     */
    public void appendMessage(String message)
    {
        if(message == null)
        {
            this.messages.append("");
        }
        else
        {
            this.messages.append(message);
        }
    }
    /**
     * Skips null or empty text and puts "|" before every entry except the first, so appending "a"
     * and then "b" gives "a|b".
     */
    public void appendDetail(String message)
    {
        if(message == null || message.isEmpty())
        {
            /* does nothing */
        }
        else
        {
            if(this.getMessages().length() == 0)
            {
                this.messages.append(message);
            }
            else
            {
                this.messages.append("|" + message);
            }
        }
    }

}
