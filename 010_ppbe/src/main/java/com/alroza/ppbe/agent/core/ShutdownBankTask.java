/*
 * Sends outlet commands for the banks named by a set of schedules, in two batches. run() keeps
 * only active schedules whose bank ID resolves through SystemState.getBankById. It sends every
 * such bank through sendOutletOn with shutdownDelaySec as the delay. Only if that returns true
 * does it wait one second and send a second batch through sendOutletOff for schedules with an on
 * action, each delayed to its own on time. When updateBankState is set, each successful batch is
 * followed by EndpointAgentManager updates. Everything, including the sleep, runs on the caller's
 * thread.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ShutdownBankTask
{
	private SystemState			outletController;
	private List<DbSchedule>	schedules;
	private boolean updateBankState = false;
	private int shutdownDelaySec = 0;

	public ShutdownBankTask(SystemState outletController, List<DbSchedule> schedules, boolean updateBankState, int shutdownDelaySec)
	{
		this.outletController = outletController;
		this.schedules = schedules;
		this.updateBankState = updateBankState;
		this.shutdownDelaySec = shutdownDelaySec;
	}

	public void run()
	{
		if (this.schedules == null || this.schedules.isEmpty())
		{
			return;
		}
		List<Integer> bankList = new ArrayList<>();
		List<Integer> bankIdList = new ArrayList<>();
		// Keyed by outlet ID, so if two schedules name the same bank, the later one in the list
		// decides its on time.
		Map<Integer, DbSchedule> turnOnList = new HashMap<>();
		
		for (DbSchedule schedule : this.schedules)
		{
			Integer bankId = schedule.getBankId();
			if (bankId != null)
			{
				DeviceConfigSync.OutletEntry bankInfo = SystemState.getInstance().getBankById(bankId);
				if (bankInfo != null && schedule.isActive())
				{
					bankList.add(bankId);
					bankIdList.add(bankInfo.getId());
					if (schedule.isOnActive())
					{
						turnOnList.put(bankInfo.getId(), schedule);
					}
				}
			}
		}
		
		Logger.println("start to shutdown bank: " + bankList.toString());
		boolean outletOffSuccess = false;
		try
		{
			List<OutletCommand> ob = new ArrayList<OutletCommand>();
			for (Integer id : bankIdList)
			{
				OutletCommand bc = new OutletCommand();
				bc.setOutletId(id);
				bc.setDelaySeconds(shutdownDelaySec);
				ob.add(bc);
			}

			outletOffSuccess = this.outletController.sendOutletOn(ob);
		}
		catch (Exception e)
		{
			Logger.println(4, "outletShutdown exception: " + e.getMessage());
		}
		
		Logger.println(2, "shutdown bank: " + bankList.toString() + "/" + System.currentTimeMillis() + "/" + outletOffSuccess);
		
		if (outletOffSuccess)
		{
			if (this.updateBankState)
			{
				for (Integer bankId : bankList)
				{
					EndpointAgentManager.getInstance().setTimeout(bankId);
				}
			}
			
			// After the outlets are turned off, turn on those that have an on action
			
			// Delay 1s before send turn on command
			if (!turnOnList.isEmpty())
			{
				try
				{
					Thread.sleep(1 * 1000);
				}
				catch (InterruptedException e)
				{
					Logger.println(e);
				}
				
				List<OutletCommand> ob = new ArrayList<OutletCommand>();
				// rt is when the first batch's delay ends. An on time less than 10 s after rt, or
				// already past, is raised to rt + 10 s. With shutdownDelaySec 30, an on time 35 s
				// from now gives a 10 s delay and one 90 s from now gives 60 s.
				long rt = System.currentTimeMillis() + this.shutdownDelaySec * 1000;
				
				for (Entry<Integer, DbSchedule> entry : turnOnList.entrySet())
				{
					long onTimeMs = entry.getValue().getOnTime();
					
                    if (onTimeMs - rt < (10 * 1000))
                    {
                        onTimeMs = rt + (10 * 1000);
                    }
					int seconds = (int) (onTimeMs - rt) / 1000;
					
					OutletCommand bc = new OutletCommand();
					bc.setOutletId(entry.getKey());
					bc.setDelaySeconds(seconds);
					
					ob.add(bc);
				}
				
				outletOffSuccess = this.outletController.sendOutletOff(ob);
				
				if (!outletOffSuccess)
				{
					Logger.println(4, "fail on submiting outlet outlet on");
				}
				else
				{
					if (this.updateBankState)
					{
						for (Entry<Integer, DbSchedule> entry : turnOnList.entrySet())
						{
							EndpointAgentManager.getInstance().setRetryCount(entry.getValue().getBankId());
						}
					}
				}
			}
		}
		else
		{
			Logger.println(4, "fail on submiting outlet outlet off");
		}
		Logger.println("SwitchableBankShutdown end: " + bankList.toString());
	}

}
