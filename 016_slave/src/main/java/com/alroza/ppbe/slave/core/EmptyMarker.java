/*
 * An empty public class with no fields, constructors or methods.
 */
package com.alroza.ppbe.slave.core;

public class EmptyMarker {}
