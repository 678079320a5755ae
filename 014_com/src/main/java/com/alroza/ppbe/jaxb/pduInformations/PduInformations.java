package com.alroza.ppbe.jaxb.pduInformations;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The PDU layouts of pduInformations.xml: one "layout" element per PDU model, with the model's
 * rated voltage (or voltage range), frequency range and current. Callers index the layouts by
 * model name to fill in the ratings a PDU does not report itself.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "layout" })
@XmlRootElement(name = "pduInformations")
public class PduInformations {

	protected List<Layout> layout;

	/** The layouts in file order; never null. */
	public List<Layout> getLayout() {
		if (layout == null) {
			layout = new ArrayList<Layout>();
		}
		return this.layout;
	}

	/**
	 * One PDU model. lowerVoltage/upperVoltage and lowerFrequency/upperFrequency are left out
	 * (null) for a model with a single rating; voltage then holds it.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "modelName", "voltage", "lowerVoltage", "upperVoltage",
			"lowerFrequency", "upperFrequency", "amp" })
	public static class Layout {

		@XmlElement(required = true)
		protected String modelName;
		protected int voltage;
		protected Integer lowerVoltage;
		protected Integer upperVoltage;
		protected Integer lowerFrequency;
		protected Integer upperFrequency;
		protected int amp;

		public String getModelName() {
			return modelName;
		}

		public int getVoltage() {
			return voltage;
		}

		public Integer getLowerVoltage() {
			return lowerVoltage;
		}

		public Integer getUpperVoltage() {
			return upperVoltage;
		}

		public Integer getLowerFrequency() {
			return lowerFrequency;
		}

		public Integer getUpperFrequency() {
			return upperFrequency;
		}

		public int getAmp() {
			return amp;
		}
	}
}
