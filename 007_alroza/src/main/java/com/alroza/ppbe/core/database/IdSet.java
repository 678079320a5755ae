package com.alroza.ppbe.core.database;

import com.alroza.ppbe.core.event.EventDefinition;
import java.util.HashSet;
import java.util.Set;

/**
 * The IdSet class allows a grouping of EventLog row unique identifiers to 
 * to be correlated to others
 *
 */
public class IdSet {
	/**
	 * A set, so duplicate ids collapse and iteration order is unspecified.
	 */
	private Set<Integer> ids;
	
	public IdSet(){
		this.ids = new HashSet<Integer>();
	}
	
	/**
	 * Adds the id only if it is valid
	 * 
	 * @param id
	 * 		unique identifier for a LogRecord
	 */
	public void addId(int id){
		// Ids that fail the check are dropped without notice.
		if (EventDefinition.isValidEventId(id))
			this.ids.add(id);
	}
	
	Cursor<Integer> idIterator(){
		return new IteratorCursor<Integer>(ids.iterator());
	}

	void removeId(int id) {
		this.ids.remove(id);
	}
}
