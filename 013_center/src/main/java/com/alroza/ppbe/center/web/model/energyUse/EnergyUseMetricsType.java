package com.alroza.ppbe.center.web.model.energyUse;

/**
 * The energy charts, in the order they are answered: the day by hour, the month by day, the year
 * by month and the lifetime by year.
 */
public enum EnergyUseMetricsType {
	DAY,
	MONTH,
	YEAR,
	LIFETIME
}
