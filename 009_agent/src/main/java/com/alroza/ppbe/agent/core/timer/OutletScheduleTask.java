package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.DeviceProperties;
import com.alroza.ppbe.agent.core.DeviceService;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentHost;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.utility.Logger;

/**
 * Sends the command for the schedule's bank. If the schedule turns on, a timed pair command
 * follows.
 */
public class OutletScheduleTask extends com.alroza.utility.TimerTask
{
  private DeviceService outlets;
  private DbSchedule schedule;
  private boolean notify = false;
  private int delaySeconds = 0;
  
  public OutletScheduleTask(DeviceService outlets, DbSchedule schedule, boolean notify, int delaySeconds) {
    this.outlets = outlets;
    this.schedule = schedule;
    this.notify = notify;
    this.delaySeconds = delaySeconds;
  }
  
  @Override
  public void run()
  {
    DeviceProperties.BankProperties bankProperties = DeviceService.getInstance().findBank(this.schedule.getOutletId());
    boolean isSuccessful = this.outlets.sendOutletCommand(bankProperties.id());
    
    if (isSuccessful)
    {
      // Notification state for the bank is set only when notify is true and the first command
      // succeeded.
      if (this.notify) EndpointAgentHost.getInstance().setCommandTimeout(bankProperties.getNumber());

      if (this.schedule.isOnActive()) { // If turn on is selected, wait 1 second and then send the On command
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        
        // now is shifted by delaySeconds. The on time is kept at least 10 seconds after it, so the
        // duration is never below 10.
        long now = System.currentTimeMillis() + 1000 * this.delaySeconds;
        long delaySecond = this.schedule.getOnTime();
        if (delaySecond - now < 10000L) delaySecond = now + 10000L;
        
        // E.g. an on time 45000 ms after the shifted now gives 45 seconds.
        int onDurationSec = (int)(delaySecond - now) / 1000;
        

        isSuccessful = this.outlets.sendOutletCommandPair(bankProperties.id(), onDurationSec);
        if (!isSuccessful) {
          Logger.println(4, "fail on submiting outlet outlet on");
        } else {
          if (this.notify) EndpointAgentHost.getInstance().setRetryCount(bankProperties.getNumber());
        }
      }
    } else { Logger.println(4, "fail on submiting outlet outlet off");
    }
  }
}
