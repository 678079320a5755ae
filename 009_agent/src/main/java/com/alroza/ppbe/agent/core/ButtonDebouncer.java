/*
 * Debounces three inputs by counting consecutive ticks whose value equals ON_VALUE, with each
 * count capped at its limit and zeroed by any other value. The first input has priority: while it
 * is on it zeroes the second and press counts, the second is counted only while first is inactive,
 * and press is counted only while both are inactive. Results therefore depend on calling tickFirst
 * and tickSecond before tickPress in each cycle.
 */
package com.alroza.ppbe.agent.core;

/** Utility class for debouncing button presses. */
public class ButtonDebouncer
{
	public final static int	PRESS_LIMIT	=	4;
	public final static int	ON_VALUE	=	1;
	public final static int	FIRST_LIMIT	=	1;
	public final static int	SECOND_LIMIT =	1;
	public final static int HOLD_LIMIT =	2;
	
	private int pressCount =	0;
	private int firstCount =	0;
	private int secondCount =	0;
	
	public void		reset() {pressCount =	0; firstCount =	0; secondCount = 0;}
	
	public int		tickPress(int value) 
	{ 
		if((value == ON_VALUE) && !isFirstActive() && !isSecondActive())
		{
			// The count is capped at PRESS_LIMIT, so four on-ticks return 0,0,0,1 and further
			// on-ticks keep returning 1.
			if(pressCount < PRESS_LIMIT) pressCount++;
		}
		
		else
		{	
			resetPress();
		}
		
		return pressReached();
	}
	
	public int tickFirst(int value)	
	{ 
		if(value == ON_VALUE) 
		{
			if(firstCount < FIRST_LIMIT) firstCount++;
			
			resetSecond();
			resetPress();
		}
			
		else
		{
			resetFirst();
		}
		
		return firstReached(); 
	}

	public int tickSecond(int value)	
	{ 
		
		if((value == ON_VALUE) && !isFirstActive())
		{
			if(secondCount < HOLD_LIMIT) secondCount++;
			resetPress();
		}
			
		else
		{
			resetSecond();
		}
		
		return secondReached(); 
	}

	private void	resetPress() {pressCount = 0;}
	private void	resetFirst() {firstCount = 0;}
	private void	resetSecond() {secondCount = 0;}


	private boolean isFirstActive() 
	{
		return (firstCount >= 1) && (firstCount <= FIRST_LIMIT); 	
	}
	
	private boolean isPressActive() 
	{
		return (pressCount >= 1) && (pressCount <= PRESS_LIMIT); 	
	}
	
	private boolean isSecondActive()
	{
		return (secondCount >= 1) && (secondCount <= HOLD_LIMIT);
	}
	
	public int firstReached()	{ return firstCount == FIRST_LIMIT ? ON_VALUE : 0; }
	public int pressReached()  { return pressCount == PRESS_LIMIT ? ON_VALUE : 0; }
	public int secondReached() { return secondCount == HOLD_LIMIT ? ON_VALUE : 0; }
}
