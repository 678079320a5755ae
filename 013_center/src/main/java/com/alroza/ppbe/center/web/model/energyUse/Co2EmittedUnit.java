package com.alroza.ppbe.center.web.model.energyUse;

public enum Co2EmittedUnit {
	KG,
	LB
}
