/*
 * Timer task that runs one stored schedule for a bank. It sends a command with delay 0 through
 * SystemState. When the schedule has turn-on enabled, it then sends a second command whose delay
 * in seconds reaches the schedule's on time. With notify set, EndpointAgentManager is told after
 * each successful command. Failures are only logged.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.DeviceConfigSync;
import com.alroza.ppbe.agent.core.OutletCommand;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.utility.Logger;

public class OutletScheduleTask extends com.alroza.utility.TimerTask
{
  private SystemState outlets;
  private DbSchedule schedule;
  private boolean notify = false;
  private int delaySeconds = 0;
  
  public OutletScheduleTask(SystemState outlets, DbSchedule schedule, boolean notify, int delaySeconds) {
    this.outlets = outlets;
    this.schedule = schedule;
    this.notify = notify;
    this.delaySeconds = delaySeconds;
  }
  
  @Override
  public void run()
  {
    DeviceConfigSync.OutletEntry bankProperties = SystemState.getInstance().getBankById(this.schedule.getOutletId());
    boolean isSuccessful = this.outlets.sendOutletOn(command(bankProperties.getId(), 0));
    
    if (isSuccessful)
    {
      if (this.notify) EndpointAgentManager.getInstance().setTimeout(bankProperties.getDisplayId());

      if (this.schedule.isOnActive()) { // If turn on is selected, wait 1 second and then send the On command
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        
        // now is pushed forward by delaySeconds, so the second command's delay is measured from
        // that later point.
        long now = System.currentTimeMillis() + 1000 * this.delaySeconds;
        long delaySecond = this.schedule.getOnTime();
        // The delay is at least 10 seconds. For example, an on time 3 seconds after now becomes
        // now + 10000 ms, which gives onDurationSec 10.
        if (delaySecond - now < 10000L) delaySecond = now + 10000L;
        
        // The millisecond difference is cast to int before the division, so 25000 ms gives 25.
        int onDurationSec = (int)(delaySecond - now) / 1000;
        

        isSuccessful = this.outlets.sendOutletOff(command(bankProperties.getId(), onDurationSec));
        if (!isSuccessful) {
          Logger.println(4, "fail on submiting outlet outlet on");
        } else {
          if (this.notify) EndpointAgentManager.getInstance().setRetryCount(bankProperties.getDisplayId());
        }
      }
    } else { Logger.println(4, "fail on submiting outlet outlet off");
    }
  }

  /** One bank command (the bank's id and its delay in seconds), as the system state sends them. */
  private static java.util.List<OutletCommand> command(int bankId, int delaySeconds) {
    OutletCommand command = new OutletCommand();
    command.setOutletId(bankId);
    command.setDelaySeconds(delaySeconds);
    return java.util.Collections.singletonList(command);
  }
}
