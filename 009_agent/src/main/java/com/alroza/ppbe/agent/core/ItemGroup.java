package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/*
 * ItemGroup.java
 *
 * Manages items scheduled with the same name together to be cycleable.
 */
@Deprecated
public class ItemGroup implements Cloneable
{

	/** Vector of Client objects */
	private Vector<Client> items;
	private String id;

	/**
	 * Constructor. Sets the ID and constructs an empty object of the items
	 * Vector.
	 * @param id A symbolic name for all scheduled items in this group.
	 */
	public ItemGroup(String id)
	{
		this.id = id;
		this.items = new Vector<Client>();
	}

	public String getId()
	{
		return id;
	}

	/**
	 * Returns the backing vector itself, so changes made through it reorder or alter this group
	 * directly.
	 */
	public synchronized Collection<Client> getItems()
	{
		return items;
	}

	private Collection<Client> copyItems()
	{
		Vector<Client> itemsCopy = new Vector<Client>();
		for (Client task : items)
		{
			itemsCopy.add((Client)task.clone());
		}
		return itemsCopy;
	}

	/**
	 * Adds the task to the end of the group, moving it there if it is
	 * already present.
	 */
	public synchronized void addItem(Client task)
	{
		// A task already present is moved to the end, so each task appears at most once; matching
		// uses Client.equals.
		if (!items.contains(task))
		{
			items.add(task);
		}
		else
		{
			int position = items.indexOf(task);
			items.remove(position);
			items.add(task);
		}
	}

	/**
	 * Add a collection of items to the group.
	 * @param tasks Collection of Client objects.
	 */
	public void addItems(Collection<Client> tasks)
	{
		// Unlike addItem, this appends without checking for tasks already in the group.
		items.addAll(tasks);
	}

	public void removeItem(Client task)
	{
		items.remove(task);
	}

	/**
	 * Move the first item of the group to the end and return it. If the
	 * group is empty then return null.
	 * @return Client object.
	 */
	public synchronized Client cycleNext()
	{
		Client item = null;

		Iterator iter = items.iterator();
		if (iter.hasNext())
		{
			item = (Client)iter.next();
			// Takes the head off and appends it at the tail, e.g. [A,B,C] returns A and leaves
			// [B,C,A]; a single item is returned every call.
			iter.remove();
		}
		if (item != null)
		{
			items.add(item);
		}
		return item;
	}

	/**
	 * Compare this object with another ItemGroup object.
	 * @param objectReference Object to be compared with.
	 * @return True if objects IDs match.
	 */
	@Override
	public boolean equals(Object objectReference)
	{
		if (this == objectReference)
		{
			return true;
		}

		if ((objectReference == null) || (objectReference.getClass() != this.getClass()))
		{
			return false;
		}

		ItemGroup group = (ItemGroup)objectReference;
		// Groups are equal by id alone; hashCode agrees, and both need a non-null id.
		return (group.getId().equals(id));
	}

	/**
	 * Returns the hash code for this object.
	 * @return Object hash code.
	 */
	@Override
	public int hashCode()
	{
		return id.hashCode();
	}

	/**
	 * Check if item is a group or not.
	 * @return True if the items Vector object contains more than one element.
	 */
	public boolean isGroup()
	{
		return (items.size() > 1);
	}

	/**
	 * Creates a clone of the current object.
	 * @return Cloned object.
	 */
	@Override
	public Object clone()
	{
		ItemGroup newGroup = null;
		try
		{
			newGroup = (ItemGroup)super.clone();
			// Tasks are cloned so cycling the copy cannot reorder the original; the id is shared.
			newGroup.items = (Vector)newGroup.copyItems();
		}
		catch (CloneNotSupportedException e)
		{
			// On failure the method returns null.
			Logger.println(4, e.getMessage());
		}
		return newGroup;
	}

}
