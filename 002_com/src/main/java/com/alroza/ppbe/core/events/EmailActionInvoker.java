/*
 * Runs a worker thread that drains the processor's emailQueue in order and passes each context to
 * dispatcher.onEventCompleted when its email invoke flag is set. When the queue runs dry it waits
 * on the queue's monitor until dispatchAction adds work or shutdown sets stopRequested and
 * notifies.
 */
package com.alroza.ppbe.core.events;

class EmailActionInvoker extends EventProcessor.InvokerThread
{
    
    final EventProcessor processor;
    
    
    EmailActionInvoker( final EventProcessor processor, final String s )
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
                synchronized ( this.processor.emailQueue )
                {
                    if ( !this.processor.emailQueue.isEmpty() )
                    {
                        ctx = this.processor.emailQueue.remove( 0 );
                    }
                    else
                    {
                        break;
                    }
                }
                if ( ctx.action.email.invoke.getValue() )
                {
                    this.processor.dispatcher.onEventCompleted( ctx );
                }
            }
            // The emptiness test is repeated under the lock, so a notify sent after the inner loop
            // gave up is not lost before the wait starts.
            synchronized ( this.processor.emailQueue )
            {
                if ( this.processor.emailQueue.isEmpty() )
                {
                    try
                    {
                        this.processor.emailQueue.wait();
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
