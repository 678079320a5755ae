package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.action.Data;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

public class DelayShutdownTask extends TimerTask
{
    TeamMember member;

    String address = "";

    String key = "";

    public DelayShutdownTask(String address, String key, TeamMember member)
    {
        this.address = address;
        this.key = key;
        this.member = member;
    }

    @Override
    public void run()
    {
        ActionInvoker invoker = new ActionInvoker();
        Data data = new Data();
        data.setSdStatus(0);
        try
        {
            int id = -1;
            if (member.getKeepalive() != null)
            {
                id = member.getKeepalive().getData().getId();
            }
            data.setId(id);
            invoker.send(address, key, data, false);
        }
        catch (Exception e)
        {
            Logger.println(4, "send dealy shutdown action failed: " + address);
        }
    }

}
