/*
 * Runs a worker thread that takes contexts one at a time from the processor's commandQueue and
 * hands each to dispatcher.onEventRecorded if its command invoke flag is set. While the queue is
 * empty it waits on the queue's monitor, which dispatchAction and shutdown notify; stopRequested
 * ends both loops and leaves any remaining contexts queued.
 */
package com.alroza.ppbe.core.events;

class CommandActionInvoker extends EventProcessor.InvokerThread
{
    
    final EventProcessor processor;
    
    
    CommandActionInvoker( final EventProcessor processor, final String s )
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
                synchronized ( this.processor.commandQueue )
                {
                    if ( !this.processor.commandQueue.isEmpty() )
                    {
                        ctx = this.processor.commandQueue.remove( 0 );
                    }
                    else
                    {
                        break;
                    }
                }
                // The flag is read at delivery time, after the context has left the queue, so a
                // setting changed while it waited still applies.
                if ( ctx.action.command.invoke.getValue() )
                {
                    this.processor.dispatcher.onEventRecorded( ctx );
                }
            }
            synchronized ( this.processor.commandQueue )
            {
                if ( this.processor.commandQueue.isEmpty() )
                {
                    try
                    {
                        this.processor.commandQueue.wait();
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
