/*
 * Timer task that marks each registered client as lost once its last keepalive is more than an
 * hour old, and clears that flag otherwise.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.ClientManager;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

public class ClientKeepAliveTask
  extends TimerTask
{
  private ClientManager clientRegistry;
  
  public ClientKeepAliveTask(ClientManager clientRegistry)
  {
    this.clientRegistry = clientRegistry;
  }
  
  @Override
  public void run()
  {
    for (DbClient client : clientRegistry.getAllClients())
    {
      // 3600000 ms is one hour. Timed-out clients are passed to notifyClientChanged on every run,
      // while a valid client only has its flag reset, with no notification.
      if (System.currentTimeMillis() - client.getAliveTime() > 3600000L)
      {
        Logger.println("ClientStatusUpdate:: the client's keepalive is timeout, ip: " + client.getAddress());
        client.setLost(true);
        clientRegistry.notifyClientChanged(client);
      }
      else {
        Logger.println("ClientStatusUpdate:: the client's keepalive is still valid, ip: " + client.getAddress());
        client.setLost(false);
      }
    }
  }
}
