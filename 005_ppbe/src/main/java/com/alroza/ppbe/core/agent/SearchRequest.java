package com.alroza.ppbe.core.agent;

import com.alroza.ppbe.core.codec.SearchTargets;

/**
 * What NetworkDeviceExplorer.startSearch is asked for: whether to pick the best match when the search
 * ends, whether this is the initial search, and the interfaces of the local network to search.
 */
public class SearchRequest {

	private final boolean findBestMatch;
	private final boolean init;
	private final SearchTargets interfaceList;

	public SearchRequest(boolean findBestMatch, boolean init, SearchTargets interfaceList) {
		this.findBestMatch = findBestMatch;
		this.init = init;
		this.interfaceList = interfaceList;
	}

	public boolean isFindBestMatch() {
		return findBestMatch;
	}

	public boolean isInit() {
		return init;
	}

	public SearchTargets getInterfaceList() {
		return interfaceList;
	}
}
