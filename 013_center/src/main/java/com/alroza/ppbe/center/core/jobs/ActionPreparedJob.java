/*
 * Quartz job for the action-prepared step of an event action. It reads the action context and
 * identifiers from the job data map and logs the start. It raises the action's counter, runs the
 * action through runActionPrepared, marks the action-prepared flag for the action's level in the
 * job status map and logs the end.
 */
package com.alroza.ppbe.center.core.jobs;

import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.core.event.JobKeys;
import com.alroza.ppbe.core.event.action.EventActionContext;
import com.alroza.utility.Logger;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class ActionPreparedJob implements Job {
	
    public void execute(JobExecutionContext jobCtx) throws JobExecutionException {
    	//取出資料
    	EventActionContext eaCtx =(EventActionContext) jobCtx.getJobDetail().getJobDataMap().get("ACTION_CONTEXT");
    	int hmId = jobCtx.getJobDetail().getJobDataMap().getInt("TYPE");
    	int actionType = jobCtx.getJobDetail().getJobDataMap().getInt("ACTION_TYPE");
        long id = jobCtx.getJobDetail().getJobDataMap().getLong("ID");   
        int eventId  = jobCtx.getJobDetail().getJobDataMap().getInt("EVENT_ID");
        long createTime = jobCtx.getJobDetail().getJobDataMap().getLong("CREATE_TIME");
        Date cTime = new Date(createTime);

        Logger.println("[EXECUTE JOB START]"
        		+ "ID:"+id
        		+ " TYPE:"+hmId
        		+ " ACTION TYPE:"+actionType
        		+ " EVENT ID:"+eventId
        		+ " CREATE TIME:"+cTime
        		+ " EXECUTE TIME:"+new Date()
        		);
        
        //設定Event Action Context
        eaCtx.action.setCounter( eaCtx.action.getCounter() + 1); 
        // The counter is raised before this call, so the action runs with the context already
        // carrying the new count.
        CoreHub.getInstance().getActionExecutor().runActionPrepared( eaCtx );
        
        //設定Event Flag
        String key = JobKeys.key(hmId, id);
		// The status entry is keyed by the TYPE value, read here as hmId, and the ID value.
		ConcurrentHashMap<String, JobKeys.JobStatus> jobsMap = CoreHub.getInstance().getJobScheduler().getJobStatusMap();
		// Check and set run as one step under the map's monitor; with no entry for the key,
		// nothing is marked. The action's level indexes the flag array, so it must be within its
		// bounds.
		synchronized (jobsMap) {
			if(jobsMap.get(key) != null){
				boolean finished = jobsMap.get(key).actionPreparedFlags()[ eaCtx.action.getLevel()];
				if(!finished){
					jobsMap.get(key).actionPreparedFlags()[ eaCtx.action.getLevel()] = true;
				}
			}
		}
        
        Logger.println("[EXECUTE JOB END]"
        		+ "ID:"+id
        		+ " TYPE:"+hmId
        		+ " EVENT ID:"+eventId
        		+ " CREATE TIME:"+cTime
        		+ " FINISH TIME:"+new Date()
        		);
        
    }
}
