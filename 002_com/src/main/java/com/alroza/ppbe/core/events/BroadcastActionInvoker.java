/*
 * Runs a worker thread that takes contexts one at a time from the processor's broadcastQueue and
 * passes each to dispatcher.onEventDispatched when its broadcast invoke flag is set. While the
 * queue is empty it waits on the queue's monitor; dispatchAction notifies it after adding work,
 * and shutdown notifies it after setting stopRequested, which ends both loops.
 */
package com.alroza.ppbe.core.events;

class BroadcastActionInvoker extends EventProcessor.InvokerThread
{
    
    final EventProcessor processor;
    
    
    BroadcastActionInvoker( final EventProcessor processor, final String s )
    {
        processor.super( s );
        this.processor = processor;
    }
    
    
    @Override
    public void run()
    {
        while ( !this.stopRequested )
        {
            while ( !this.stopRequested )
            {
                ActionListener.ActionContext ctx;
                // Only the removal holds the queue lock; the dispatcher call runs after release,
                // so dispatchAction is not held up by a slow handler.
                synchronized ( this.processor.broadcastQueue )
                {
                    if ( !this.processor.broadcastQueue.isEmpty() )
                    {
                        ctx = this.processor.broadcastQueue.remove( 0 );
                    }
                    else
                    {
                        break;
                    }
                }
                if ( ctx.action.broadcast.invoke.getValue() )
                {
                    this.processor.dispatcher.onEventDispatched( ctx );
                }
            }
            synchronized ( this.processor.broadcastQueue )
            {
                if ( this.processor.broadcastQueue.isEmpty() )
                {
                    try
                    {
                        this.processor.broadcastQueue.wait();
                    }
                    catch ( InterruptedException ex )
                    {
                        continue;
                    }
                    continue;
                }
            }
        }
    }
}
