package com.alroza.ppbe.center.web.model.energyUse;

/**
 * What a node of the energy metrics tree stands for.
 */
public enum EnergyUseTreeNodeType {
	GROUP,
	DEVICE,
	OUTLET
}
