/*
 * Declares a single hook through which a Schedule result is delivered.
 */
package com.alroza.ppbe.agent.core;

interface Callback{
		public void onResult(Schedule s);
}
