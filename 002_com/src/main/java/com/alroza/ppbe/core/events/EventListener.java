/*
 * Declares plain and data event callbacks plus a name-based accept test.
 */
package com.alroza.ppbe.core.events;

public interface EventListener
{
    void onEvent( int eventId, long timestamp );
    
    
    void onEventWithData( int eventId, long timestamp, EventData data );
    
    
    boolean accepts( String name );
}
