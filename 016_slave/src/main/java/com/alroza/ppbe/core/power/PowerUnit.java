package com.alroza.ppbe.core.power;

/**
 * Marks a power supply of the client: one unit that feeds the host through its outlets. Nothing
 * reads it through this type yet, so it declares no members.
 */
public interface PowerUnit {
}
