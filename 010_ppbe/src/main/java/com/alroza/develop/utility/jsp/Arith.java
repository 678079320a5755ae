package com.alroza.develop.utility.jsp;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for values shown on the pages and sent to the device in hundredths. Each
 * operand goes through its shortest decimal text, so 2.3 * 100 gives 230.0 and not 229.99999999999997,
 * and an int cast of the product drops nothing but the digits finer than its unit.
 */
public class Arith {

	/** Digits kept after the point by div. */
	private static final int DIV_SCALE = 10;

	private Arith() {
	}

	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * The quotient is rounded half up to DIV_SCALE digits: 5350 / 100 gives 53.5.
	 */
	public static double div(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
	}
}
