/*
 * Holds a tab, an int index and a query type, set once in the constructor with no setters;
 * currentTabKey is a public non-final static string, so any code can reassign it.
 */
package com.alroza.ppbe.center.core.cache;

import com.alroza.ppbe.center.core.xml.facility.node.details.QueryType;

public class NodeDetailTabState {
	public static String currentTabKey = "CurrentNodeDetailTab";
	private NodeDetailTab tab;
	private int index;
	private QueryType queryType;
	
	public NodeDetailTabState (NodeDetailTab tab, int index, QueryType queryType){
		this.tab = tab;
		this.index = index;
		this.queryType = queryType;
	}

	public NodeDetailTab getTab() {
		return tab;
	}

	public int getIndex() {
		return index;
	}
	
	public QueryType getQueryType(){
	    return queryType;
	}
	
}
