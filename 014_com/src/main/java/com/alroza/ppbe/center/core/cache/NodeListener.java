/*
 * Abstract callback, built on YesVaryAwarer, that subclasses implement to react to node changes
 * and node moves.
 */
package com.alroza.ppbe.center.core.cache;

import com.alroza.utility.awarer.YesVaryAwarer;

public abstract class NodeListener extends YesVaryAwarer {
	public NodeListener() {}
	public abstract void onNodeChanged(int nodeId);
	public abstract void onNodeMoved(int nodeId, int srcId);
}
