/*
 * Keeps a named queue of AgentClient entries served round-robin: next() takes the head and puts it
 * back at the tail, and addOrMoveToEnd pushes a client to the back. Equality and hash use only the
 * name, and clone gives an independent list of cloned clients.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

@Deprecated
public class RotatingList implements Cloneable{
	private String name;
	private Vector<AgentClient> entries;
	
	public RotatingList(String name){
		this.name=name;
		entries= new Vector<AgentClient>();
	}

	public String getName(){
		return this.name;
	}
	
	/**
	 * Returns the live Vector, not a copy, so changes made by callers affect the rotation.
	 */
	public synchronized Collection<AgentClient> getEntries(){
		return entries;
	}

	private Collection<AgentClient> copyEntries(){
		Vector<AgentClient> copy=new Vector<AgentClient>();
		for (AgentClient client : entries) {
			copy.add((AgentClient)client.clone());
		}
		return copy;
	}
	
	/**
	 * Uses equals to find an existing entry; e.g. [a,b,c] given b becomes [a,c,b].
	 */
	public synchronized void addOrMoveToEnd(AgentClient c){
		if(!entries.contains(c)){
			entries.add(c);
		}else{
			int index=entries.indexOf(c);
			entries.remove(index);
			entries.add(c);
		}
	}
	
	public void addAll(Collection<AgentClient> clients){
		entries.addAll(clients);
	}

	public void remove(AgentClient client){
		entries.remove(client);
	}
	
	/**
	 * E.g. [a,b,c] returns a and leaves [b,c,a]; an empty list returns null and stays empty.
	 */
	public AgentClient next(){
		AgentClient out=null;
		for(Iterator<AgentClient> iter=entries.iterator(); iter.hasNext();){
			out = iter.next();
			iter.remove();
			break;
		}
		if(out!=null){
			entries.add(out);
		}
		return out;
	}

	public boolean equals(Object other){
		if(this==other){
			return true;
		}
		if(other==null || other.getClass()!=this.getClass()){
			return false;
		}
		
		return ((RotatingList)other).getName().equals(this.name);
	}
	
	public int hashCode(){
		return this.name.hashCode();
	}
	
	public boolean hasMultiple(){
		return entries.size()>1;
	}
	
	public Object clone(){
		RotatingList copy=null;
		try{
			copy=(RotatingList)super.clone();
			copy.entries=(Vector<AgentClient>)copyEntries();
		}catch(CloneNotSupportedException e){
			Logger.println(4, e.getMessage());
		}
		return copy;
	}
}
