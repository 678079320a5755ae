package com.alroza.ppbe.agent.core;

/**
 * The processor to process loads off/on
 */
interface Processor {

	/**
	 * The default processor of ScheduleTimer; both calls do nothing.
	 */
	Processor NO_OP = new Processor() {
		public void stop() {}
		public void start(int stage) {}
	};

	/** stop an existing stage process */
	public void stop();

	/** start a new stage process */
	public void start(int stage);
}
