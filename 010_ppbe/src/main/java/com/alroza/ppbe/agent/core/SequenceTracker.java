package com.alroza.ppbe.agent.core;

/**
 * This class keeps three counters of consecutive observations.
 * 
 * Each counter reports 1 once it has reached its required count.
 */
public class SequenceTracker {
	/**
	 * First sequence: 4 required observations with action == 1.
	 */
	public static final int FIRST_STEPS = 4;

	/**
	 * Second sequence: 1 required observation with action == 1.
	 */
	public static final int SECOND_TARGET = 1;
	public static final int SECOND_LIMIT = 1;

	/**
	 * Third sequence: 2 required observations with action == 1.
	 */
	public static final int THIRD_LIMIT = 2;
	public static final int THIRD_TARGET = 1;

	private int firstCount = 0;
	private int secondCount = 0;
	private int thirdCount = 0;

	/**
	 * Resets all observation counters.
	 */
	public void reset() {
		firstCount = 0;
		secondCount = 0;
		thirdCount = 0;
	} // end reset()

	/**
	 * Counts an observation for the first sequence. The counter is reset when
	 * action is not 1, or when the second sequence is complete or the third
	 * sequence is in progress.
	 * 
	 * @param action
	 * 
	 * @return 1 if the first sequence is complete; otherwise 0.
	 */
	public int advanceFirst(int action) {
		if ((1 != action) || secondDone() || thirdPending()) {
			resetFirst();
		} else {
			if (firstCount < FIRST_STEPS)
				firstCount++;
		}

		return firstSatisfied();

	} // end advanceFirst(int action)

	/**
	 * Counts an observation for the second sequence. An observation with
	 * action == 1 also resets the first and third counters.
	 * 
	 * @param action
	 * 
	 * @return 1 if the second sequence is complete; otherwise 0.
	 */
	public int advanceSecond(int action) {
		if (1 == action) {
			if (secondCount < SECOND_TARGET)
				secondCount++;
			resetThird();
			resetFirst();
		} else {
			resetSecond();
		}

		return secondSatisfied();

	} // end advanceSecond()

	/**
	 * Counts an observation for the third sequence. The counter is reset when
	 * action is not 1 or when the second sequence is complete; otherwise the
	 * first counter is reset.
	 * 
	 * @param action
	 * 
	 * @return 1 if the third sequence is complete; otherwise 0.
	 */
	public int advanceThird(int action) {
		if ((1 != action) || secondDone()) {
			resetThird();
		} else {
			if (thirdCount < THIRD_LIMIT)
				thirdCount++;
			resetFirst();
		}

		return thirdSatisfied();

	} // end advanceThird()

	/**
	 * Resets the first observation counter.
	 */
	private void resetFirst() {
		firstCount = 0;
		return;

	} // end resetFirst()

	/**
	 * Resets the second observation counter.
	 */
	private void resetSecond() {
		secondCount = 0;
		return;

	} // end resetSecond()

	/**
	 * Resets the third observation counter.
	 */
	private void resetThird() {
		thirdCount = 0;
		return;

	} // end resetThird()

	/**
	 * Indicates whether the second sequence has completed.
	 */
	private boolean secondDone() {
		return (SECOND_TARGET <= secondCount) && (secondCount <= SECOND_LIMIT);

	} // end secondDone()

	/**
	 * Indicates whether the third sequence is active.
	 */
	private boolean thirdPending() {
		return (THIRD_TARGET <= thirdCount) && (thirdCount <= THIRD_LIMIT);

	} // end thirdPending()

	/**
	 * Returns 1 if the second sequence has occurred; otherwise, returns 0.
	 */
	public int secondSatisfied() {
		return (SECOND_TARGET == secondCount) ? 1 : 0;

	} // end secondSatisfied()

	/**
	 * Returns 1 if the first sequence has occurred; otherwise, returns 0.
	 */
	public int firstSatisfied() {
		return (FIRST_STEPS == firstCount) ? 1 : 0;

	} // end firstSatisfied()

	/**
	 * Returns 1 if the third sequence has occurred; otherwise, returns 0.
	 */
	public int thirdSatisfied() {
		return (THIRD_LIMIT == thirdCount) ? 1 : 0;

	} // end thirdSatisfied()

} // end class SequenceTracker
