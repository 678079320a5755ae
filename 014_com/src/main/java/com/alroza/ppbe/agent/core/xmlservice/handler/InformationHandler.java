/*
 * Builds the UPS information reply for the XML service from the agent's outlet registry and filter
 * state. Each private getter first asks the registry whether a value is supported and returns null
 * if not, and handle copies into the Information result only the values that are non-null, so
 * unsupported fields stay unset. The voltage range text is put together from the four input and
 * output voltages, using whichever input ranges the registry supports. Both fields are read from
 * the AgentContext singleton when the handler is built, so that context must be set up first.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentFilterState;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.OutletRegistry;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.ups.UpsType2;
import com.alroza.ppbe.core.xml.battery.backup.information.Information;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

@Deprecated
public class InformationHandler implements RequestHandler {

	/**
	 * Shared by every getter below; captured once per handler instance, not per request.
	 */
	OutletRegistry upsState = AgentContext.getInstance().getOutletRegistry();
	AgentFilterState deviceInfo = AgentContext.getInstance().getAgentFilterState();

	@SuppressWarnings( {"unchecked"})
	@Override
	public Object handle(RequestContext requestContext, Object arg) throws RequestException {

		requestContext.getAttributes().setAttribute("isConnected", "on");

		String localeConfig =(String)requestContext.getAttributes().getAttribute("loc");

		// A missing or empty "loc" attribute falls back to the registry's default language; the
		// resulting locale only affects how the range numbers in voltFreq are formatted.
		if (localeConfig == null || localeConfig.equals("")) {
			localeConfig = LocaleRegistry.getInstance().getDefaultLanguage();
		}
		Locale locale = new Locale(localeConfig);

		String model = null;
		String mac = null;
		String serialNo = null;
		String power = null;
		String maxLoad = null;
		String volt = null;
		String voltOut = null;
		String voltFreq = null;
		String outletNo = null;
		String compName = null;
		String miscName = null;
		String cabinetNo = null;
		String battChangeDate = null;
		String contact = null;
		String location = null;
		String upsType = null;

		long replacedTime = deviceInfo.getBatteryInfo().getReplacedTime().value();

		// A replaced time of zero or less means no replacement is recorded, and the reply shows
		// "---" instead of a date.
		if (replacedTime > 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(replacedTime);
			String year = String.valueOf(cal.get(Calendar.YEAR));
			// Calendar months are zero-based, so one is added; parts are not zero-padded, so the
			// fifth day of the third month gives "3" and "5".
			String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
			String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
			battChangeDate = year + "/" + month + "/" + day;
		} else {
			Calendar cal = Calendar.getInstance();
			String year = String.valueOf(cal.get(Calendar.YEAR));
			String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
			String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
			battChangeDate = "---";
		}

		// Any of these may be null when the registry does not support the value; the null checks
		// further down rely on that.
		model = (String) getUpsModel();
		serialNo = (String) getSerialNumber();
		power = (String) getRatingPower();
		mac = (String) getHardwareVersion();
		maxLoad = (String)getMaxCurrent();
		if( maxLoad != null ) {
			// Formatted with Locale.ENGLISH rather than the request locale because the result is
			// later read back by Double.parseDouble, which needs a dot as decimal separator.
			maxLoad = JspTool.getFloatPoint(maxLoad, 1, Locale.ENGLISH);
		}
		volt = (String) getRatingVolt();
		voltOut = (String) getVa();
		outletNo = (String) getAloneOutletCount();
		cabinetNo = (String) getExternalCabinetCount();

		// Read without a support check; they are only used inside the branches below that test
		// hasLowInputRange or hasHighInputRange.
		int lowVoltaIn = getLowInputVoltage();
		int highVoltIn = getHighInputVoltage();
		int lowVoltOut = getLowOutputVoltage();
		int highVoltOut = getHighOutputVoltage();

		// Build the rating range text from whichever ranges the UPS reports
		if(hasLowInputRange() && hasHighInputRange()) {
			
			// Example: lowIn 160, highIn 280, lowOut 200, highOut 240 differ pairwise, giving
			// "240~200 / 280~160" (high output, low output, then high input, low input).
			// Combinations that match none of the three branches leave voltFreq null, and no
			// rating frequency is set.
			if(lowVoltaIn != highVoltIn && 
					highVoltOut != lowVoltOut && 
					lowVoltaIn != highVoltOut ) {
				voltFreq = JspTool.getFloatPoint(highVoltOut, 0, locale)+"~"+ JspTool.getFloatPoint(lowVoltOut, 0, locale)+" / "+
					JspTool.getFloatPoint(highVoltIn, 0, locale)+"~"+ JspTool.getFloatPoint(lowVoltaIn, 0, locale);
			} else if( lowVoltaIn == highVoltIn && 
					highVoltOut == lowVoltOut && 
					lowVoltaIn != highVoltOut ) {
				voltFreq = JspTool.getFloatPoint(highVoltOut, 0, locale)+"~"+ JspTool.getFloatPoint(lowVoltaIn, 0, locale);
			} else if( lowVoltaIn == highVoltOut ) {	
				voltFreq = JspTool.getFloatPoint(highVoltOut, 0, locale);
			}
		} else if(hasLowInputRange()) {
			
			// Only the low input range is supported: the text runs from high output to low input,
			// or is a single value when the two are equal.
			if(lowVoltaIn != highVoltOut) {
				voltFreq = JspTool.getFloatPoint(highVoltOut, 0, locale)+"~"
							+ JspTool.getFloatPoint(lowVoltaIn, 0, locale);
			} else {
				voltFreq = JspTool.getFloatPoint(highVoltOut, 0, locale);
			}
		} else if(hasHighInputRange()) {
			
			// Only the high input range is supported: low output to high input, collapsing to one
			// value when equal.
			if( highVoltIn != lowVoltOut ) {
				voltFreq = JspTool.getFloatPoint(lowVoltOut, 0, locale)+"~"
							+JspTool.getFloatPoint(highVoltIn, 0, locale);
			} else {
				voltFreq = JspTool.getFloatPoint(lowVoltOut, 0, locale);
			}
		}


		// getUpsType only returns one of the eight constants listed here, falling back to
		// OFF_LINE, so upsType always receives one of these key strings.
		UpsType2 type = getUpsType();

		switch (type) {
			case OFF_LINE:
				upsType = "standby__information";
				break;
			case LINE_INTERACTIVE:
				upsType = "line_interactive";
				break;
			case SINE_WAVE_LINE_INTERACTIVE:
				upsType = "sinewave_line_interactive";
				break;
			case ON_LINE:
				upsType = "online__information";
				break;
			case MODULAR:
				upsType = "modular_ups";
				break;
			case THREE_PHASE:
				upsType = "three_phase_online";
				break;
			case PFC_SINE_WAVE:
				upsType = "pfc_sinewave";				
				break;
			case ONLINE_PERFORMANCE:
				upsType = "online_performance";				
				break;
			default:
				break;
		}

		compName = deviceInfo.getSystemInfo().getName().value();
		miscName = deviceInfo.getSystemInfo().getLocation().value();
		contact = deviceInfo.getSystemInfo().getContact().value();

		Information upsInfo = new Information();
		// The model is set even when null; every other field below is only set when present.
		upsInfo.setUpsModel(model);
		if (mac != null) {
			upsInfo.setHardwareVersion(mac);
		}
		if (serialNo != null) {
			upsInfo.setSerialNo(serialNo);
		}
		if (upsType != null) {
			upsInfo.setUpsType(upsType);
		}
		if (voltOut != null) {
			// These strings come from String.valueOf in the getters and are parsed back here; a
			// value not in integer form would make handle throw NumberFormatException.
			upsInfo.setVa(Integer.parseInt(voltOut));
		}
		if (power != null) {
			upsInfo.setRatingPower(Integer.parseInt(power));
		}
		if( maxLoad != null ) {
			upsInfo.setMaxCurrent(BigDecimal.valueOf(Double.parseDouble(maxLoad)));
		}
		if (volt != null) {
			upsInfo.setRatingVolt(volt);
		}
		if (voltFreq != null) {
			upsInfo.setRatingFreq(voltFreq);
		}
		if (battChangeDate != null) {
			upsInfo.setReplacedDate(battChangeDate);
		}		
		if (outletNo != null) {
			upsInfo.setAloneOutletNumber(Short.parseShort(outletNo));
		}
		if (cabinetNo != null) {
			upsInfo.setExternalCabinetCount(Short.parseShort(cabinetNo));
		}
		if (compName != null) {
			upsInfo.setName(compName);
		}
		if (miscName != null) {
			upsInfo.setLocation(miscName);
		}
		if (contact != null) {
			upsInfo.setContact(contact);
		}
		int delayOut ;
		
		// -1 means outlet 1 is unavailable or has no supported off delay; outlet id 1 feeds
		// Ncl1OffDelay and id 2 feeds Ncl2OffDelay.
		delayOut = getNcl1OffDelay(1);
		
		if (delayOut != -1) {
			upsInfo.setNcl1OffDelay(delayOut);
		}
		
		delayOut = getNcl1OffDelay(2);
		
		if (delayOut != -1) {
			upsInfo.setNcl2OffDelay(delayOut);
		}

		return upsInfo;
	}

	private boolean hasOutlets() {
		return upsState.getOutlets().isSupported();
	}

	private boolean hasLowInputRange() {
		return upsState.getLowInputVoltage().isSupported();
	}

	private boolean hasHighInputRange() {
		return upsState.getHighInputVoltage().isSupported();
	}


	private String getUpsModel() {
		if (upsState.getUpsModel().isSupported()) {
			return upsState.getUpsModel().getValue();
		}
		return null;
	}

	private String getSerialNumber() {
		if (upsState.getSerialNumber().isSupported()) {
			return upsState.getSerialNumber().getValue();
		}
		return null;
	}

	private String getRatingPower() {
		if (upsState.getRatingPower().isSupported()) {
			return String.valueOf(upsState.getRatingPower().getValue());
		}
		return null;
	}

	private String getHardwareVersion() {
		if (upsState.getHardwareVersion().isSupported()) {
			return String.valueOf(upsState.getHardwareVersion().getValue());
		}
		return null;
	}

	private String getMaxCurrent() {
		if (upsState.getMaxCurrent().isSupported()) {
			return String.valueOf(upsState.getMaxCurrent().getValue());
		}
		return null;
	}

	private String getRatingVolt() {
		// A rating voltage list takes precedence over the single rating volt. With two or more
		// entries it gives "first~last", so [100, 110, 120] becomes "100~120"; with fewer it gives
		// "0".
		if ( upsState.getRatingVoltages().isSupported()) {
			Vector volt = upsState.getRatingVoltages().getValue();
			StringBuffer voltage = new StringBuffer();
			if (volt.size() >= 2) {
				voltage.append(volt.get(0));
				voltage.append("~");
				voltage.append(volt.get(volt.size() - 1));
			} else {
				voltage.append(0);
			}
			return voltage.toString();
		} else if (upsState.getRatingVolt().isSupported()) {
			return String.valueOf(upsState.getRatingVolt().getValue());
		}
		return null;
	}

	private String getVa() {
		if (upsState.getVa().isSupported()) {
			return String.valueOf(upsState.getVa().getValue());
		}
		return null;
	}

	private String getFrequency() {
		if (upsState.getFrequency().isSupported()) {
			return String.valueOf(upsState.getFrequency().getValue());
		}
		return null;
	}

	/**
	 * Counts each outlet that is available or independent, once per outlet because of the else-if.
	 * For example, outlets that are available, independent only, and neither give "2".
	 */
	private String getAloneOutletCount() {
		if (hasOutlets()) {
			int outletCount = 0;
			for (int i = 0; i < upsState.getOutlets().getValue().length; i++) {
				OutletRegistry.OutletState outlet = upsState.getOutlets().getOutlet(i);
				if (outlet.isAvailable()) {
					outletCount++;
				} else if (outlet.isIndependent()) {
					outletCount++;
				}
			}
			return String.valueOf(outletCount);
		}
		return null;
	}

	private String getExternalCabinetCount() {
		// The count is reported only when the value is both supported and enabled.
		if (upsState.getExternalCabinetCount().isSupported() && upsState.getExternalCabinetCount().isEnabled()) {
			return String.valueOf(upsState.getExternalCabinetCount().getValue());
		}
		return null;
	}

	private int getLowInputVoltage() {
		return upsState.getLowInputVoltage().getValue();
	}

	private int getHighInputVoltage() {
		return upsState.getHighInputVoltage().getValue();
	}

	private int getLowOutputVoltage() {
		return upsState.getLowOutputVoltage().getValue();
	}

	private int getHighOutputVoltage() {
		return upsState.getHighOutputVoltage().getValue();
	}

	private UpsType2 getUpsType() {
		// The stored integer is matched against enum ordinals; any unmatched value falls back to
		// OFF_LINE.
		int typeId = upsState.getUpsType().getValue();
		if( typeId == UpsType2.OFF_LINE.ordinal()) {
			return UpsType2.OFF_LINE;
		} else if( typeId == UpsType2.LINE_INTERACTIVE.ordinal()) {
			return UpsType2.LINE_INTERACTIVE;
		} else if( typeId == UpsType2.SINE_WAVE_LINE_INTERACTIVE.ordinal()) {
			return UpsType2.SINE_WAVE_LINE_INTERACTIVE;
		} else if( typeId == UpsType2.ON_LINE.ordinal()) {
			return UpsType2.ON_LINE;
		} else if( typeId == UpsType2.MODULAR.ordinal()) {
			return UpsType2.MODULAR;
		} else if( typeId == UpsType2.THREE_PHASE.ordinal()) {
			return UpsType2.THREE_PHASE;
		} else if( typeId == UpsType2.PFC_SINE_WAVE.ordinal()) {
			return UpsType2.PFC_SINE_WAVE;
		} else if( typeId == UpsType2.ONLINE_PERFORMANCE.ordinal()) {
			return UpsType2.ONLINE_PERFORMANCE;			
		}

		return UpsType2.OFF_LINE;
	}
	
	private boolean isOutletAvailable( int id ) {
		
		// The length check keeps getOutlet in range: id 2 needs at least three outlets.
		if( upsState.getOutlets().isSupported() && upsState.getOutlets().getValue().length >= id+1 ) {
			return upsState.getOutlets().getOutlet( id ).isAvailable();
		}
		
		return false;
	}
	
	private boolean hasOutletNcl( int id ) {
		
		if( isOutletAvailable( id )) {
			
			return upsState.getOutlets().getOutlet(id).getOffDelay().isSupported();
		}
		
		return false;
	}
	
	/**
	 * Returns the off delay of outlet id, or -1 when the outlet is unavailable or has no off-delay
	 * support.
	 */
	private int getNcl1OffDelay(int id) {
		
		if( isOutletAvailable( id )) {
			
			if( hasOutletNcl( id )) {
				return upsState.getOutlets().getOutlet(id).getOffDelay().getValue();
			}
		}
		
		return -1;		
	}
}
