package com.alroza.ppbe.center.core.event;

import com.alroza.ppbe.center.core.jobs.ActionExecutedJob;
import com.alroza.ppbe.center.core.jobs.ActionPreparedJob;
import com.alroza.ppbe.center.core.jobs.ExecutedJob;
import com.alroza.ppbe.center.core.jobs.PreparedJob;
import com.alroza.ppbe.core.event.action.EventActionContext;

import java.util.Date;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Runs the four stages of an event action as Quartz jobs, in order (prepared, action prepared,
 * action executed, executed) on one worker thread, and keeps each action's stage flags by its key.
 */
public class JobScheduler {

    private final ConcurrentHashMap<String, JobKeys.JobStatus> jobStatusMap = new ConcurrentHashMap<>();
    private Scheduler scheduler;

    public ConcurrentHashMap<String, JobKeys.JobStatus> getJobStatusMap() {
        return jobStatusMap;
    }

    public synchronized void start() throws SchedulerException {
        if (scheduler == null) {
            Properties properties = new Properties();
            properties.setProperty("org.quartz.scheduler.instanceName", "management");
            properties.setProperty("org.quartz.threadPool.threadCount", "1");
            properties.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
            properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
            scheduler = new StdSchedulerFactory(properties).getScheduler();
        }
        scheduler.start();
    }

    public synchronized void shutdown() throws SchedulerException {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * Schedules the action's stages to run after delayMillis; type and id key its stage flags.
     */
    public synchronized void schedule(EventActionContext ctx, int type, long id, int eventId, int actionType,
            long delayMillis) throws SchedulerException {
        jobStatusMap.put(JobKeys.key(type, id), new JobKeys.JobStatus());
        long now = System.currentTimeMillis();
        Date start = new Date(now + delayMillis);
        Class<?>[] stages = { PreparedJob.class, ActionPreparedJob.class, ActionExecutedJob.class, ExecutedJob.class };
        for (int i = 0; i < stages.length; i++) {
            @SuppressWarnings("unchecked")
            JobDetail job = JobBuilder.newJob((Class<? extends Job>) stages[i])
                    .withIdentity(JobKeys.key(type, id) + "_" + stages[i].getSimpleName() + "_" + now).build();
            job.getJobDataMap().put("ACTION_CONTEXT", ctx);
            job.getJobDataMap().put("TYPE", type);
            job.getJobDataMap().put("ACTION_TYPE", actionType);
            job.getJobDataMap().put("ID", id);
            job.getJobDataMap().put("EVENT_ID", eventId);
            job.getJobDataMap().put("CREATE_TIME", now);
            // One worker thread and falling priorities keep the stages in order.
            scheduler.scheduleJob(job, TriggerBuilder.newTrigger().startAt(start).withPriority(stages.length - i).build());
        }
    }
}
