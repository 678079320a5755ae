/*
 * Declares the callbacks that receive event notices, plus two carriers: EventInfo, a plain set of
 * public fields, and EventNotice, which bundles a scheduled action with its event record, database
 * action and event definition so each callback gets them in one object.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.database.model.filedb.DbAction;

public interface EventSink	{
	class  EventInfo
	{
		public int     eventId;
		public String  eventName;

		public String  description;
		public String  detail;

		public int     level;
		public boolean sticky;

	}

	class  EventNotice
	{
		 public  final ScheduledAction  context;
		 public  final com.alroza.ppbe.core.event.EventRecord  device;
		 public  final DbAction    action;
		 public  final  com.alroza.ppbe.core.event.EventDefinition details;

		 public  EventNotice(ScheduledAction ctx, com.alroza.ppbe.core.event.EventRecord eventRecod,
				 DbAction act, com.alroza.ppbe.core.event.EventDefinition def ) {
		    context = ctx;
		    device  = eventRecod;

		    action  = act;
		    details = def;
		 }

		 /**
		  * Takes the record, action and definition from the context, so ctx and the event it
		  * returns must be non-null.
		  */
		 public  EventNotice(ScheduledAction ctx)	{
			 context = ctx;
			 device  = ctx.getEvent();

			 action  = ctx.getAction();
			 details = ctx.getEvent().getDefinition();
		 }
	}

	public  void  onEvent (  EventNotice  record );
	public  void  onAlarm (  EventNotice  record );
	public  void  onRestore( EventNotice  record );
	public  void  onDelete(  EventNotice  record );
	public  void  onUpdate(  EventNotice  record );

	public  void  flush();
	public  void  recordDevice( com.alroza.ppbe.core.event.EventRecord record);
	public  void  setLevel(int level);
}
