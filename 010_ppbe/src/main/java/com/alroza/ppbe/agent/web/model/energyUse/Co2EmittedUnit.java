/*
 * Names the two units, KG and LB, that a CO2 amount may use.
 */
package com.alroza.ppbe.agent.web.model.energyUse;

public enum Co2EmittedUnit {
	KG,
	LB
}
