package com.alroza.ppbe.rules.p014;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.develop.utility.jsp.JspTool;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Readings in thousandths are shown with the fraction's leading zeros kept. */
class JspToolFloatPointTest {

	@Test
	void thousandthsKeepTheirLeadingZeros() {
		assertEquals("230.1", JspTool.getFloatPoint("230060", 1, Locale.US));
		assertEquals("1.01", JspTool.getFloatPoint("1007", 2, Locale.US));
		assertEquals("0", JspTool.getFloatPoint("-20", 1, Locale.US));
	}

	@Test
	void theIntegerReadingKeepsTheLeadingZerosAndTheSignOfItsThousandths() {
		assertEquals("12.1", JspTool.getFloatPoint(12070, 1, Locale.US));
		assertEquals("-0.5", JspTool.getFloatPoint(-500, 1, Locale.US));
		assertEquals("0", JspTool.getFloatPoint(-20, 1, Locale.US));
	}
}
