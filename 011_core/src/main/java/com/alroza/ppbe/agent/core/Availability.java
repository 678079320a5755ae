/*
 * Defines a package-private contract with one boolean availability check.
 */
package com.alroza.ppbe.agent.core;

interface Availability
{
	boolean isAvailable();
}
