package com.alroza.ppbe.core.event;

/**
 * Provides a simple way to trigger multiple actions for one event.
 *
 * <p>
 * The sink accepts two parameters -- the first and second event sinks -- and
 * passes each record to both of them.
 * </p>
 */
public class CompositeEventSink implements EventSink2 {
	/**
	 * Initializes the sink.
	 *
	 * @param s1
	 *            the first sink to trigger.
	 * @param s2
	 *            the second sink to trigger.
	 */
	public CompositeEventSink(EventSink2 s1, EventSink2 s2) {
		s1st = s1;
		s2nd = s2;
	}

	@Override
	public void accept(EventRecord rec) {
		// A null sink is skipped. The first sink always runs before the second, and if the first
		// throws, the second is not called.
		if (s1st != null)
			s1st.accept(rec);
		if (s2nd != null)
			s2nd.accept(rec);
	}

	private EventSink2 s1st;
	private EventSink2 s2nd;
}
