/*
 * A timer task that sends a single action with sdStatus 0 to the stored address, signed with the
 * stored key. The action carries the id from the power system's last keepalive, or -1 when it has
 * none. Any exception from building or sending the action is caught and logged with the address,
 * so run never throws.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.action.Data;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

public class DelayedShutdownTask extends TimerTask
{
    String address = "";
    String encryptionKey = "";
    PowerSystem powerSystem;

    public DelayedShutdownTask(String address, String encryptionKey,
    			PowerSystem powerSystem)
    {
        super();
        this.address = address;
        this.encryptionKey = encryptionKey;
        this.powerSystem = powerSystem;
    }

    @Override
    public void run()
    {
        ActionSender actionSender = new ActionSender();
        Data data = new Data();
        data.setSdStatus(0);
        try
        {
        	int id = -1;
        	if (powerSystem.getKeepalive() != null)
        		id = powerSystem.getKeepalive().getData().getId();
        	data.setId(id);
            actionSender.sendAction(address, encryptionKey, data, false);
        }
        catch (Exception ex)
        {
            Logger.println(4, "send dealy shutdown action failed: "+address);
        }
    }
}
