/*
 * Holds a fixed catalogue of 75 action configurations, one for each id from 0 to 74, and saves or
 * restores their settings in an actions.xml file under a root directory. The constructor fills an
 * array indexed by id with default entries, then copies the filled slots in order into a vector.
 * Every later lookup, save and restore works on that vector. save and load pass the shared
 * persister to PersistHelper with the root name actions. Its store writes one action element per
 * entry, and its restore reads elements back by id into the entries that already exist.
 */
package com.alroza.ppbe.core.events;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionTable{
	final String fileName;	
	/* action list */
	private ActionConfig[] actionTable = new ActionConfig[75];
	/**
	 * Compact list of the entries in id order. getAction indexes it by position, so position
	 * matches id only while every array slot from 0 upward is filled. getActions returns this same
	 * object, so callers share it and can change it.
	 */
	Vector<ActionConfig> actions;
	
	
	/**
	 * Builds every entry with default settings in code and reads nothing from disk; saved settings
	 * replace these only when load is called afterwards.
	 */
	public ActionTable(String rootdir)
	{
		// Plain concatenation adds no separator, so rootdir must already end with one; for
		// example, "conf/" gives "conf/actions.xml".
		fileName = rootdir + "actions.xml";
		// Each id gets its own new ActionConfig stored at the array index equal to that id;
		// reusing one instance would make every slot share the same settings object.
		ActionConfig actionconfig=new ActionConfig();
		actionconfig.id = 0;
		actionconfig.name = "Communication established";
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 1;
		actionconfig.name = "Communication cannot establish";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 2;
		actionconfig.name = "Communication lost";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 3;
		actionconfig.name = "Communication lost in power problem";	
		// Only ids 3, 14 and 19 set the shutdown delay value, to 60; every other entry keeps the
		// default that ActionConfig gives it.
		actionconfig.shutdown.delay.value = 60;
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 4;
		actionconfig.name = "Communication resume";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 5;
		actionconfig.name = "Utility power failure";	
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 6;
		actionconfig.name = "Utility power has restored";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 7;
		actionconfig.name = "Battery is charging";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 8;
		actionconfig.name = "Battery stopped charging";			
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 9;
		actionconfig.name = "Battery is discharging";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 10;
		actionconfig.name = "Battery stopped discharging";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 11;
		actionconfig.name = "Batteries need to be replaced";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 12;
		actionconfig.name = "Batteries are not present";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 13;
		actionconfig.name = "Batteries have installed";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 14;
		actionconfig.name = "Battery capacity is critically low";	
		actionconfig.shutdown.delay.value = 60;
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 15;
		actionconfig.name = "Battery capacity is normal";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 16;
		actionconfig.name = "Battery-test initiated";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 17;
		actionconfig.name = "Battery-test failure";	
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 18;
		actionconfig.name = "Battery-test is successful";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 19;
		actionconfig.name = "Bypass is overloaded";	
		actionconfig.shutdown.delay.value = 60;
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 20;
		actionconfig.name = "Bypass is no longer overloaded";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 21;
		actionconfig.name = "Enters bypass mode";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 22;
		actionconfig.name = "Leaves bypass mode";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 23;
		actionconfig.name = "Output is overloaded";	
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 24;
		actionconfig.name = "Output is no longer overloaded";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 25;
		actionconfig.name = "A schedule has initiated, the system could be shutdown.";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 26;
		actionconfig.name = "Battery Backup is faulty";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 27;
		actionconfig.name = "Battery Backup is no longer faulty";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 28;
		actionconfig.name = "Output voltage is boosted";	
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 29;
		actionconfig.name = "Output voltage is no longer be boosted";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 30;
		actionconfig.name = "Output voltage is bucked";	
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 31;
		actionconfig.name = "Output voltage is no longer be bucked";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 32;
		actionconfig.name = "Remaining runtime is insufficient";		
		actionTable[actionconfig.id] = actionconfig;

		actionconfig=new ActionConfig();
		actionconfig.id = 33;
		actionconfig.name = "Remaining runtime is sufficient";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 34;
		actionconfig.name = "Shutdown initiated";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 35;
		actionconfig.name = "calibration initiated";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 36;
		actionconfig.name = "Calibration finished";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 37;
		actionconfig.name = "calibration canceled";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 38;
		actionconfig.name = "Battery Backup monitored";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 39;
		actionconfig.name = "Battery Backup monitoring stopped";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 40;
		actionconfig.name = "Battery has be replaced";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 41;
		actionconfig.name = "Shutdown asked by agent";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 42;
		actionconfig.name = "Communication established with agent";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 43;
		actionconfig.name = "Communication can't establish with agent";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 44;
		actionconfig.name = "Communication lost with agent in power problem";		
		actionTable[actionconfig.id] = actionconfig;
		
		
		actionconfig=new ActionConfig();
		actionconfig.id = 45;
		actionconfig.name = "A bank or phase is low load";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 46;
		actionconfig.name = "Low load on a bank or phase is cleared";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 47;
		actionconfig.name = "A bank or phase is near overload";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 48;
		actionconfig.name = "Near overload condition on a bank or phase is cleared";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 49;
		actionconfig.name = "A bank or phase is overload";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 50;
		actionconfig.name = "overload condition on the bank or phase is cleared";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 51;
		actionconfig.name = "Communication with a Rack PDU has been established";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 52;
		actionconfig.name = "Communication with a Rack PDU has been lost";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 53;
		actionconfig.name = "An outlet on a Switched Rack PDU has turned on";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 54;
		actionconfig.name = "An outlet on a Switched Rack PDU has turned off";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 55;
		actionconfig.name = "A device configuration change has been made";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 56;
		actionconfig.name = "An outlet configuration change has been made";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 57;
		actionconfig.name = "A Rack PDU is low load";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 58;
		actionconfig.name = "Low load condition on a Rack PDU is cleared";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 59;
		actionconfig.name = "A Rack PDU is near overload";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 60;
		actionconfig.name = "Near overload on a Rack PDU is cleared";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 61;
		actionconfig.name = "A Rack PDU is overload";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 62;
		actionconfig.name = "Overload condition on a Rack PDU is cleared";		
		actionTable[actionconfig.id] = actionconfig;	
		
		actionconfig=new ActionConfig();
		actionconfig.id = 63;
		actionconfig.name = "Power Supply 1 on Rack PDU is FAIL";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 64;
		actionconfig.name = "Power Supply 1 on Rack PDU is operating normally";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 65;
		actionconfig.name = "Power Supply 2 on Rack PDU is FAIL";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 66;
		actionconfig.name = "Power Supply 2 on Rack PDU is operating normally";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 67;
		actionconfig.name = "A phase configuration change has been made";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 68;
		actionconfig.name = "A cancel pending command has been made";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 69;
		actionconfig.name = "A Rack PDU outlet is low load";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 70;
		actionconfig.name = "Outlet low load on a Rack PDU is cleared";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 71;
		actionconfig.name = "A Rack PDU outlet is near overload";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 72;
		actionconfig.name = "Outlet near overload on a Rack PDU is cleared";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 73;
		actionconfig.name = "A Rack PDU outlet is overload";		
		actionTable[actionconfig.id] = actionconfig;
		
		actionconfig=new ActionConfig();
		actionconfig.id = 74;
		actionconfig.name = "Outlet overload condition on a Rack PDU is cleared";		
		actionTable[actionconfig.id] = actionconfig;
		

		// Build vector
		actions = new Vector<ActionConfig>(actionTable.length);
		// Copies the non-null slots in ascending index order. Because ids 0 through 74 are all
		// assigned, the vector ends with 75 entries and entry i has id i. Leaving an id unassigned
		// would shift every later entry down by one, and getAction would then return the wrong
		// entry.
		for ( int i=0; i<actionTable.length; i++ )
		{
			if ( actionTable[i] != null )
				actions.add(actionTable[i]);
		}
		// The vector was created with capacity equal to the array length; trimming drops any spare
		// capacity once the final count is known, which here is 75.
		actions.trimToSize();
	}

	/**
	 * Returns the live vector rather than a copy, so additions or removals made by a caller change
	 * what getAction, save and restore see.
	 */
	public Collection<ActionConfig> getActions()
	{
		return actions;
	}

	/**
	 * Looks up by position, not by comparing the id field. Vector.elementAt throws
	 * ArrayIndexOutOfBoundsException for an id below 0 or at or past the size, for example 75.
	 */
	public ActionConfig getAction(int id)
	{
		return actions.elementAt(id);
	}

	/**
	 * Hands persister to PersistHelper along with fileName and the root element name actions;
	 * persister.store supplies one action element for each entry.
	 */
	public void save()
	{
		new PersistHelper(fileName, "actions").store(persister);
	}

	/**
	 * Uses persister.restore to copy saved settings into the existing entries. It creates no new
	 * entries, so any id missing from the file keeps its constructor defaults.
	 */
	public void load()
	{
		new PersistHelper(fileName, "actions").restore(persister);
	}

	/**
	 * Anonymous Persist shared by save and load. It reads the actions field at call time, so it
	 * works on the vector the constructor built even though this field is initialized before the
	 * constructor body runs.
	 */
	private Persist persister = new Persist()
		{
			public void store(Node root, Document doc)
			{
				// The try wraps the whole loop, so a DOMException from any entry is ignored and
				// ends the loop, and the entries after it are not written.
				try {
					for ( ActionConfig ac : actions )
					{
						// Each entry becomes an action element whose id attribute holds the
						// numeric id; for example, id 14 is written as id="14". The element is
						// attached to root before writeTo is called with it.
						Element e = doc.createElement("action");
						e.setAttribute("id", String.valueOf(ac.id));
						root.appendChild(e);
						ac.writeTo(e, doc);	
					}
				}
				catch ( DOMException e ) {}
			}

			public void restore(Node root)
			{
				// Walks only the direct children of root and skips any child whose node name is
				// not action.
				NodeList nlist = root.getChildNodes();
				for ( int i=0; i<nlist.getLength(); i++ )
				{
					Element e = (Element)nlist.item(i);
					if ( e.getNodeName().equals("action") == false )
						continue;

					// Under the DOM standard, getAttribute returns an empty string when the
					// attribute is absent. An empty id therefore marks the layout in which the id
					// was stored as a child element.
					String id = e.getAttribute("id");
					if ( id == null || id.length() == 0 ) // for old configuration
					{
						// only the first id element is read
						NodeList nl = e.getElementsByTagName("id");
						// getElementsByTagName searches all descendants in document order, so the
						// first id element found anywhere under this action is the one used.
						if ( nl.getLength() > 0 )
						{			
							final Node item = nl.item(0);
							// Integer.valueOf does not trim its input, so text with surrounding
							// whitespace or a non-integer value throws NumberFormatException, and
							// that aborts the rest of the restore.
							int actionId = Integer.valueOf(item.getTextContent());
							ActionConfig ac = getAction(actionId);
							if ( ac != null )
								ac.readFrom(e);
						}
					}
					else
					{
						// For example, an action element with id="14" parses to 14, getAction(14)
						// returns the entry built with id 14, and readFrom applies this element to
						// it. An id outside 0 to 74 throws from elementAt.
						int actionId = Integer.valueOf(id);
						ActionConfig ac = getAction(actionId);
						if ( ac != null )
							ac.readFrom(e);
					}
				}
			}
		};

}
