/*
 * Declares an empty nested class, Normal, whose only use is as a type marker.
 */
package com.alroza.ppbe.web.model.profile;

public class ProfileJsonView
{
	public static class Normal {};
}
