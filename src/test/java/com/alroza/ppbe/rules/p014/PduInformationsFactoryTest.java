package com.alroza.ppbe.rules.p014;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alroza.ppbe.jaxb.pduInformations.PduInformations;
import com.alroza.ppbe.jaxb.pduInformations.PduInformationsFactory;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** pduInformations.xml gives each PDU model its ratings; a single-rating model has no ranges. */
class PduInformationsFactoryTest {

	@TempDir
	Path dir;

	@Test
	void readsRangesAndLeavesThemOutForSingleRatings() throws Exception {
		Path file = dir.resolve("pduInformations.xml");
		Files.write(file, ("<pduInformations>"
				+ "<layout><modelName>PDU-A</modelName><voltage>230</voltage><lowerVoltage>200</lowerVoltage>"
				+ "<upperVoltage>240</upperVoltage><lowerFrequency>50</lowerFrequency><upperFrequency>60</upperFrequency><amp>16</amp></layout>"
				+ "<layout><modelName>PDU-B</modelName><voltage>120</voltage><amp>12</amp></layout>"
				+ "</pduInformations>").getBytes(StandardCharsets.UTF_8));

		PduInformations info = PduInformationsFactory.getInstance().factory(file.toUri().toURL());

		assertEquals(2, info.getLayout().size());
		PduInformations.Layout a = info.getLayout().get(0);
		assertEquals("PDU-A", a.getModelName());
		assertEquals(Integer.valueOf(200), a.getLowerVoltage());
		assertEquals(Integer.valueOf(60), a.getUpperFrequency());
		assertEquals(16, a.getAmp());
		PduInformations.Layout b = info.getLayout().get(1);
		assertNull(b.getLowerVoltage());
		assertEquals(120, b.getVoltage());
	}
}
