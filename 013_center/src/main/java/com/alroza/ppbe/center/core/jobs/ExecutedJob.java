/*
 * Quartz job for the executed step of an event action. It reads the action context and identifiers
 * from the job data map and logs the start. It raises the action's counter, runs the action
 * through runExecuted, marks the executed flag for the action's level in the job status map and
 * logs the end.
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

public class ExecutedJob implements Job {
	
    public void execute(JobExecutionContext job) throws JobExecutionException {
    	//取出資料
    	EventActionContext eaCtx =(EventActionContext) job.getJobDetail().getJobDataMap().get("ACTION_CONTEXT");
    	int hmId = job.getJobDetail().getJobDataMap().getInt("TYPE");
        long id = job.getJobDetail().getJobDataMap().getLong("ID");
        int eventId = job.getJobDetail().getJobDataMap().getInt("EVENT_ID");
        long createTime = job.getJobDetail().getJobDataMap().getLong("CREATE_TIME");
        Date cTime = new Date(createTime);

        Logger.println("[EXECUTE JOB START]"
        		+ "ID:"+id
        		+ " TYPE:"+hmId
        		+ " EVENT ID:"+eventId
        		+ " CREATE TIME:"+cTime
        		+ " EXECUTE TIME:"+new Date()
        		);
        
        //設定Event Action Context
        eaCtx.action.setCounter( eaCtx.action.getCounter() + 1);
        // The counter is raised before this call, so the action runs with the context already
        // carrying the new count.
        CoreHub.getInstance().getActionExecutor().runExecuted( eaCtx );
        
        //設定Event Flag
        String key = JobKeys.key(hmId, id);
		// The status entry is keyed by the TYPE value, read here as hmId, and the ID value.
		ConcurrentHashMap<String, JobKeys.JobStatus> jobsMap = CoreHub.getInstance().getJobScheduler().getJobStatusMap();
		// An entry for the key is expected to be present when this job runs. The action's level
		// indexes the flag array and must be within its bounds.
		synchronized (jobsMap) {
			boolean finished = jobsMap.get(key).executedFlags()[ eaCtx.action.getLevel()];
			if(!finished){
				jobsMap.get(key).executedFlags()[ eaCtx.action.getLevel()]= true;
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
