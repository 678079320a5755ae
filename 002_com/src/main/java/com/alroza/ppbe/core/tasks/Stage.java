/*
 * Base for stages that start and stop around a shared context. A stage can pass start or stop on
 * to an optional parent, and does nothing when there is none.
 */
package com.alroza.ppbe.core.tasks;

public abstract class Stage<CONTEXT> {
	protected CONTEXT context;
	private Stage<?> parent;
	
	public Stage(CONTEXT task){
		context = task;
	}
	
	public Stage(CONTEXT task, Stage<?> parent){
		context = task;
		this.parent = parent;
	}
	
	public abstract void start();
	
	public abstract void stop();
	
	protected void startParent(){
		if(parent != null){
			parent.start();
		}
	}
	
	protected void stopParent(){
		if(parent != null){
			parent.stop();
		}
	}
}
