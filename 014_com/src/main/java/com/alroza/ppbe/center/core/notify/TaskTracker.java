/*
 * Tracks the status of each target of each operation task and reports a task once all its targets
 * have finished. addTask lists the task and sets each target's status to NONE; setStatus records a
 * result and then rechecks all tasks, queuing one summary per finished task on the broadcaster and
 * sending everything queued. Status keys join a node id with the operation name, and for outlet
 * power operations on a load the id is the load's device id, so a result reported for the device
 * matches the target.
 */
package com.alroza.ppbe.center.core.notify;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.xml.facility.structure.NodeType;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Deprecated
public class TaskTracker
{
    public static enum TaskStatus
    {
        /**
         * NONE marks a pending target; each of the other three counts its target as finished.
         */
        NONE,
        SUCCEED,
        FAILED,        
        DUPLICATE;  
    }
    
    // key: nodeId + NodeOperation    
    private ConcurrentHashMap< String, TaskStatus > statusByTarget = new ConcurrentHashMap< String, TaskStatus >();
    private CopyOnWriteArrayList< OperationTask > tasks = new CopyOnWriteArrayList< OperationTask >();
    private ResultBroadcaster broadcaster;
    
    /**
     * The broadcaster receives the summary of each finished task.
     */
    public TaskTracker( ResultBroadcaster broadcaster )
    {
        this.broadcaster = broadcaster;
    }
    
    public void addTask( OperationTask task )
    {
        // The task is listed before its statuses are set; a check that runs in between finds no
        // statuses and counts none of its targets as finished.
        tasks.add( task );
        
        // Target ids go through statusNodeId so load power targets share their device's key.
        FacilityStore store = CenterContext.getInstance().getFacilityStructure();
        Iterator< Map.Entry< Integer,  NodeOperation2 >> iterator = task.getTargets().entrySet().iterator();
        while ( iterator.hasNext() ) {
            Map.Entry< Integer, NodeOperation2 > entry = iterator.next();
            initStatus( statusNodeId( store, entry.getKey(), entry.getValue() ), entry.getValue() );
        }        
    }
    
    private void initStatus( int nodeId, NodeOperation2 operation)
    {
        // key = node id + node operation
        statusByTarget.put( nodeId + operation.toString(), TaskStatus.NONE );        
    }
    
    public CopyOnWriteArrayList<OperationTask> getTasks() {
        return tasks;
    }    
    
    public TaskStatus getStatus( int targetId, NodeOperation2 operation )
    {
        // Returns null for a key never set. Example: target 12 with RESTART reads the key
        // 12RESTART.
        return statusByTarget.get( targetId + operation.toString() );
    }

    
    public void setStatus( int nodeId, NodeOperation2 operation, TaskStatus status )
    {
        statusByTarget.put( nodeId + operation.toString(), status );
        // Every status change rechecks all tasks and sends results, so setting the last pending
        // status is enough to report a task.
        notifyCompletedTasks();
    }
    
    public void notifyCompletedTasks()
    {        
        FacilityStore store = CenterContext.getInstance().getFacilityStructure();
        
        Iterator< OperationTask > taskIterator = tasks.iterator();
        while ( taskIterator.hasNext() )
        {
            OperationTask task = taskIterator.next();
            
            int completedCount = 0;
            boolean succeed = true;
            String suffix = "";
            
            Iterator< Map.Entry< Integer, NodeOperation2 > > targetIterator = task.getTargets().entrySet().iterator();
            while ( targetIterator.hasNext() )
            {
                Map.Entry< Integer, NodeOperation2 > target = targetIterator.next();
                NodeOperation2 operation = target.getValue();
                // The key is rebuilt exactly as in addTask so the lookup matches.
                int targetId = statusNodeId( store, target.getKey(), operation );

                TaskStatus status = getStatus( targetId, operation );
                
                // A null status or NONE leaves the target unfinished.
                if ( status != null )
                {
                    switch ( status )
                    {
                        case SUCCEED:
                            completedCount++;
                            break;

                        case FAILED:
                            succeed = false;
                            completedCount++;
                            break;

                        case DUPLICATE:
                            succeed = false;
                            // Only DUPLICATE adds this suffix to the failure text; when several
                            // targets are duplicates the suffix still appears once.
                            suffix = "(Duplicated ip address)";
                            completedCount++;                  
                            break;
                    }                    
                }
            }
                                  
            // A task is reported only when all of its targets have finished; one FAILED or
            // DUPLICATE target makes the whole task report failure. Example: 3 targets, 2 SUCCEED
            // and 1 FAILED gives failure with the plural verb.
            // Removing from the copy-on-write list does not disturb the iterator that is
            // already running; only the thread whose removal succeeds reports the task.
            if ( task.getTargets().size() == completedCount && tasks.remove( task ) )
            {
                // Plural verb for more than one target, singular otherwise.
                String subject = task.getTargets().size() > 1 ? " are " : " is ";
                String end = succeed ? " completed." : " failed." + suffix;
                // The task name is the broadcaster's grouping key for this result.
                broadcaster.addResult( succeed, task.getName(), task.getDescription() + subject + end );                
            }
        }    
        
        // Results are sent on every call, also when no task finished, which flushes anything
        // queued earlier.
        broadcaster.sendResults();
    }

    // if outlet power operation, need to determine device id
    private static int statusNodeId( FacilityStore store, int targetId, NodeOperation2 operation )
    {
        // A LOAD target with any power operation is keyed by its load's device id; any other node
        // type or operation keeps the target id. Example: a load on device 5 with POWER_CYCLE maps
        // to 5.
        if ( store.getNodeType( targetId ) == NodeType.LOAD )
        {
            switch ( operation )
            {
                case POWER_ON:
                case POWER_OFF:
                case FORCED_POWER_ON:
                case FORCED_POWER_OFF:
                case POWER_CYCLE:
                case FORCED_POWER_CYCLE:                          
                    return store.getLoad( targetId ).getDeviceId();
            }
        }
        return targetId;
    }
}
