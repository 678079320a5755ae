/*
 * Answers an information request with an Information object that describes the UPS and the agent:
 * model, versions, ratings, the rating voltage and frequency text, outlet counts, replaced-battery
 * date, name, location, contact and two outlet off delays. The handle method reads live status
 * from the UpsInfo sender and settings from the device Preference, both taken from AgentContext
 * when the handler is built. It reads them through small private getters that return null (or -1
 * for off delays) when a feature is not active. Only non-null values are then copied into the
 * Information, so absent features leave their fields unset.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.UpsInfo;
import com.alroza.ppbe.agent.core.Preference;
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
public class InformationHandler implements RequestHandler
{
  /**
   * Both references are taken once, when the handler is constructed; handle and every getter use
   * these fields rather than asking AgentContext again.
   */
  UpsInfo upsStatus = AgentContext.getInstance().getSender();
  Preference agentConfig = AgentContext.getInstance().getDeviceConfig();

  @Override
  public Object handle(RequestContext requestContext, Object args) throws RequestException
  {
    requestContext.getHandler().setAttribute("isConnected", "on");
    String localeStr = (String)requestContext.getHandler().getAttribute("loc");
    // An absent or empty loc attribute falls back to the registry language; only a language code
    // builds the Locale, which then formats the frequency numbers.
    if (localeStr == null || localeStr.equals(""))
    {
      localeStr = LocaleRegistry.getInstance().getLanguage();
    }
    Locale locale = new Locale(localeStr);
    String lastBattery = null;
    String buildDate = null;
    String deviceName = null;
    String hardwareVersion = null;
    String bootMode = null;
    String lastGasUlFlag = null;
    String runTime = null;
    String anInputVoltage = null;
    String lastPkup = null;
    String outputRate = null;
    String lastTest = null;
    String inFrequency = null;
    String outFrequency = null;
    String manufactureDate = null;
    String model = null;
    String serialNumber = null;
    String ratingPower = null;
    String maxCurrent = null;
    String ratingVoltage = null;
    String va = null;
    String aloneOutletCount = null;
    String externalCabinetCount = null;
    int nakFlag = 0;
    int timeoutFlag = 0;
    int retryFlag = 0;
    int histFlag = 0;
    UpsType2 aType = null;
    String upsTypeKey = null;
    String anName = null;
    String anLocation = null;
    String aContact = null;
    long year;
    String lastBatDate = null;
    // The replaced date is held as epoch milliseconds, and a value of 0 or less means none was
    // recorded; Calendar.MONTH counts from 0, hence the +1, and month and day are not zero-padded.
    if ( (year = agentConfig.getUps().getReplacedDate().value()) > 0)
    {
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(year);
      String yearStr = String.valueOf(cal.get(Calendar.YEAR));
      String monthStr = String.valueOf(cal.get(Calendar.MONTH) + 1);
      String dayStr = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
      lastBatDate = yearStr + "/" + monthStr + "/" + dayStr;
    }
    else
    {
      Calendar cal = Calendar.getInstance();
      String yearStr = String.valueOf(cal.get(Calendar.YEAR));
      String monthStr = String.valueOf(cal.get(Calendar.MONTH) + 1);
      String dayStr = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
      // With no recorded date the text is ---, so lastBatDate is never null when it reaches
      // setReplacedDate.
      lastBatDate = "---";
    }

    model = getUpsModel();
    serialNumber = getUpsSerialNo();
    ratingPower = getUpsRatingPower();
    hardwareVersion = getUpsHardwareVersion();
    maxCurrent = getUpsMaxCurrent();
    if (maxCurrent != null)
    {
      // Rounded to one decimal place with a dot separator so it parses back as a number.
      maxCurrent = JspTool.getFloatPoint(maxCurrent, 1, Locale.US);
    }
    ratingVoltage = getUpsRatingVoltage();
    va = getUpsVa();
    aloneOutletCount = getUpsAloneOutletCount();
    externalCabinetCount = getUpsExternalCabinetCount();
    // The four bounds are read even when their ranges are inactive; they feed only the frequency
    // text, which checks hasInputRange and hasOutputRange before using them.
    nakFlag = getUpsNakFlag();
    timeoutFlag = getUpsTimeoutFlag();
    retryFlag = getUpsRetryFlag();
    histFlag = getUpsAbortFlag();
    String rateFrequency = null;

    // Builds the rating frequency text from the supported ranges, as low~high
    if (hasInputRange() && hasOutputRange())
    {
      // With both ranges active, input is histFlag~nakFlag and output retryFlag~timeoutFlag; for
      // example, hist 45, retry 47, timeout 63 and nak 65 pass all three checks and give 45~47 /
      // 63~65.
      if (nakFlag != timeoutFlag && histFlag != retryFlag &&
          nakFlag != histFlag)
      {
        rateFrequency = JspTool.getFloatPoint(histFlag, 0, locale) + "" +
            "~" + JspTool.getFloatPoint(retryFlag, 0, locale) + " / " +
            JspTool.getFloatPoint(timeoutFlag, 0, locale) + "~" +
            JspTool.getFloatPoint(nakFlag, 0, locale);
      }
      else if (nakFlag == timeoutFlag && histFlag == retryFlag &&
               nakFlag != histFlag)
      {
        rateFrequency = JspTool.getFloatPoint(histFlag, 0, locale) + "" +
            "~" + JspTool.getFloatPoint(nakFlag, 0, locale);
      }
      else if (nakFlag == histFlag)
      {
        rateFrequency = JspTool.getFloatPoint(histFlag, 0, locale);
      }
    }
    else if (hasInputRange())
    {
      // With only the input range, hist is the low end and nak the high end, e.g. 45 and 65 give
      // 45~65; equal values print once.
      if (nakFlag != histFlag)
      {
        rateFrequency = JspTool.getFloatPoint(histFlag, 0, locale) + "" +
            "~" + JspTool.getFloatPoint(nakFlag, 0, locale);
      }
      else
      {
        rateFrequency = JspTool.getFloatPoint(histFlag, 0, locale);
      }
    }
    else if (hasOutputRange())
    {
      // With only the output range, retry is the low end and timeout the high end; equal values
      // print once.
      if (retryFlag != timeoutFlag)
      {
        rateFrequency = JspTool.getFloatPoint(retryFlag, 0, locale) + "" +
            "~" + JspTool.getFloatPoint(timeoutFlag, 0, locale);
      }
      else
      {
        rateFrequency = JspTool.getFloatPoint(retryFlag, 0, locale);
      }
    }
    // getUpsType returns a constant on every path, so aType is never null and the switch cannot
    // throw; a constant not listed here leaves upsTypeKey null and the type unset.
    aType = getUpsType();
    switch (aType)
    {
      case OFF_LINE:
        upsTypeKey = "standby__information";
        break;
      case LINE_INTERACTIVE:
        upsTypeKey = "line_interactive";
        break;
      case SINE_WAVE_LINE_INTERACTIVE:
        upsTypeKey = "sinewave_line_interactive";
        break;
      case ON_LINE:
        upsTypeKey = "online__information";
        break;
      case MODULAR:
        upsTypeKey = "modular_ups";
        break;
      case THREE_PHASE:
        upsTypeKey = "three_phase_online";
        break;
      case PFC_SINE_WAVE:
        upsTypeKey = "pfc_sinewave";
        break;
      default:
        break;
    }
    // Name, location and contact come from the device configuration, not from the live UPS status.
    anName = agentConfig.getGeneral().getName().value();
    anLocation = agentConfig.getGeneral().getLocation().value();
    aContact = agentConfig.getGeneral().getContact().value();
    // The model is set even when null; each later field is set only when its value is non-null.
    Information information = new Information();
    information.setUpsModel(model);
    if (hardwareVersion != null)
    {
      information.setHardwareVersion(hardwareVersion);
    }
    if (serialNumber != null)
    {
      information.setSerialNo(serialNumber);
    }
    if (upsTypeKey != null)
    {
      information.setUpsType(upsTypeKey);
    }
    if (va != null)
    {
      // These strings were built with String.valueOf from status values and are parsed back here;
      // text that is not a number, or a count above the short range, throws NumberFormatException
      // out of handle.
      information.setVa(Integer.parseInt(va));
    }
    if (ratingPower != null)
    {
      information.setRatingPower(Integer.parseInt(ratingPower));
    }
    if (maxCurrent != null)
    {
      // Double.parseDouble can read maxCurrent because it was formatted with Locale.US earlier,
      // which gives a dot separator.
      information.setMaxCurrent(BigDecimal.valueOf(Double.parseDouble(
          maxCurrent)));
    }
    if (ratingVoltage != null)
    {
      information.setRatingVolt(ratingVoltage);
    }
    if (rateFrequency != null)
    {
      information.setRatingFreq(rateFrequency);
    }
    if (lastBatDate != null)
    {
      information.setReplacedDate(lastBatDate);
    }
    if (aloneOutletCount != null)
    {
      information.setAloneOutletNumber(Short.parseShort(aloneOutletCount));
    }
    if (externalCabinetCount != null)
    {
      information.setExternalCabinetCount(Short.parseShort(
          externalCabinetCount));
    }
    if (anName != null)
    {
      information.setName(anName);
    }
    if (anLocation != null)
    {
      information.setLocation(anLocation);
    }
    if (aContact != null)
    {
      information.setContact(aContact);
    }
    // Outlet indexes 1 and 2 fill Ncl1 and Ncl2. The value -1 means the outlet is missing, lacks
    // flag H or has no active off time, and that field is left unset; one variable serves both
    // reads.
    int ncl1OffDelay = -1;
    ncl1OffDelay = this.getOutletOffDelay(1);
    if (ncl1OffDelay != -1)
    {
      information.setNcl1OffDelay(ncl1OffDelay);
    }
    ncl1OffDelay = this.getOutletOffDelay(2);
    if (ncl1OffDelay != -1)
    {
      information.setNcl2OffDelay(ncl1OffDelay);
    }
    return information;
  }

  private boolean hasOutlets()
  {
    return this.upsStatus.getOutlets().isActive();
  }

  private boolean hasInputRange()
  {
    // An active low-voltage limit makes the frequency text use the input pair histFlag and
    // nakFlag.
    return this.upsStatus.getLowVoltageLimit().isActive();
  }

  private boolean hasOutputRange()
  {
    // An active overload limit makes the frequency text use the output pair retryFlag and
    // timeoutFlag.
    return this.upsStatus.getOverloadLimit().isActive();
  }


  /**
   * UPS model, or null if not supported.
   * @return String
   */
  private String getUpsModel()
  {
    String aModel = null;
    if (upsStatus.getDeviceName().isActive())
    {
      aModel = this.upsStatus.getDeviceName().getText();
    }
    return aModel;
  }

  /**
   * UPS serial number, or null if not supported.
   * @return String
   */
  private String getUpsSerialNo()
  {
    String aSerialNumber = null;
    if (upsStatus.getFirmwareVersion().isActive())
    {
      // The value returned here is the firmware version text from the status.
      aSerialNumber = this.upsStatus.getFirmwareVersion().getText();
    }
    return aSerialNumber;
  }

  /**
   * UPS rating power, or null if not supported.
   * @return String
   */
  private String getUpsRatingPower()
  {
    String aRatingPower = null;
    if (upsStatus.getPowerOffDelay().isActive())
    {
      // The rating power is the power-off delay value turned into text.
      aRatingPower = String.valueOf(this.upsStatus.getPowerOffDelay().getValue());

    }
    return aRatingPower;
  }

  /**
   * UPS hardware version, or null if not supported.
   * @return String
   */
  private String getUpsHardwareVersion()
  {
    String aHardwareVersion = null;
    if (upsStatus.getDeviceModel().isActive())
    {
      // The hardware version is the device-model text from the status.
      aHardwareVersion = String.valueOf(this.upsStatus.getDeviceModel().
                                        getText());
    }
    return aHardwareVersion;

  }

  /**
   * UPS max current, or null if not supported.
   * @return String
   */
  private String getUpsMaxCurrent()
  {
    String aMaxCurrent = null;
    if (upsStatus.getHighVoltageLimit().isActive())
    {
      // The max current is the high-voltage limit value; handle later rounds it to one decimal.
      aMaxCurrent = String.valueOf(this.upsStatus.getHighVoltageLimit().getValue());

    }
    return aMaxCurrent;
  }

  /**
   * UPS rating voltage, or null if not supported.
   * @return String
   */
  private String getUpsRatingVoltage()
  {
    String aRatingVoltage = null;
    // The line-fault list takes priority, and the low-battery limit is read only when that list is
    // inactive; with neither active the result is null.
    if (upsStatus.getLineFaultList().isActive())
    {
      Vector charsetVector = this.upsStatus.getLineFaultList().getValues();
      StringBuffer inputRange = new StringBuffer();
      // Two or more entries give first~last, e.g. 100, 110, 120 give "100~120". Fewer entries
      // give "0".
      if (charsetVector.size() >= 2)
      {
        inputRange.append(charsetVector.get(0));
        inputRange.append("~");
        inputRange.append(charsetVector.get(charsetVector.size() - 1));
      }
      else
      {
        inputRange.append(0);
      }
      aRatingVoltage = inputRange.toString();
    }
    else if (this.upsStatus.getLowBatteryLimit().isActive())
    {
      aRatingVoltage = String.valueOf(this.upsStatus.getLowBatteryLimit().
                                      getValue());
    }
    return aRatingVoltage;
  }

  /**
   * UPS VA, or null if not supported.
   * @return String
   */
  private String getUpsVa()
  {
    String aVa = null;
    if (upsStatus.getPowerOnDelay().isActive())
    {
      // The VA figure is the power-on delay value turned into text.
      aVa = String.valueOf(this.upsStatus.getPowerOnDelay().getValue());
    }
    return aVa;
  }

  /**
   * Number of switchable or critical-load outlets, or null if outlets are not supported.
   * @return String
   */
  private String getUpsAloneOutletCount()
  {
    String aOutletCount = null;
    int aloneOutletCount = 0;
    if (hasOutlets())
    {
      // Each outlet counts once if it has flag H or flag L, so flags H, L and none give 2; with
      // outlets active but none flagged the result is 0, not null.
      for (int i = 0; i < this.upsStatus.getOutlets().getOutlets().length; i++)
      {
        UpsInfo.Outlet2 configRegistry = this.upsStatus.
            getOutlets().getOutlet(i);
        if (configRegistry.isOutletFlagH())
        {
          aloneOutletCount++;
        }
        else if (configRegistry.isOutletFlagL())
        {
          aloneOutletCount++;
        }
      }
      aOutletCount = String.valueOf(aloneOutletCount);
    }
    return aOutletCount;
  }

  /**
   * UPS external cabinet count, or null if not supported.
   * @return String
   */
  private String getUpsExternalCabinetCount()
  {
    String aExternalCount = null;
    // The value must be both active and readable; otherwise null is returned and the cabinet count
    // is left out.
    if (upsStatus.getAudibleAlarm().isActive() && upsStatus.getAudibleAlarm().isReadable())
    {
      aExternalCount = String.valueOf(this.upsStatus.getAudibleAlarm().getValue());
    }
    return aExternalCount;
  }

  // Bounds used for the rating frequency text
  private int getUpsNakFlag()
  {
    // Mapping of bounds: nak is the low-voltage limit (input high end), timeout the overload limit
    // (output high end), retry the output frequency (output low end) and hist the auto-restart
    // delay (input low end).
    return this.upsStatus.getLowVoltageLimit().getValue();
  }

  private int getUpsTimeoutFlag()
  {
    return this.upsStatus.getOverloadLimit().getValue();
  }

  private int getUpsRetryFlag()
  {
    return this.upsStatus.getOutputFrequency().getValue();
  }

  private int getUpsAbortFlag()
  {
    return this.upsStatus.getAutoRestartDelay().getValue();
  }

  // Maps the reported type code to a UPS type, OFF_LINE if unknown
  private UpsType2 getUpsType()
  {
    // The outlet-visible flag selects the ON_LINE ordinal when set and LINE_INTERACTIVE otherwise;
    // the chain then compares that ordinal with each constant in turn, with OFF_LINE as the
    // fallback.
    int upsType = this.upsStatus.getOutletVisible().getFlag() ? UpsType2.ON_LINE.ordinal() : UpsType2.LINE_INTERACTIVE.ordinal();
    if (upsType == UpsType2.OFF_LINE.ordinal())
    {
      return UpsType2.OFF_LINE;
    }
    else if (upsType == UpsType2.LINE_INTERACTIVE.ordinal())
    {
      return UpsType2.LINE_INTERACTIVE;
    }
    else if (upsType == UpsType2.SINE_WAVE_LINE_INTERACTIVE.ordinal())
    {
      return UpsType2.SINE_WAVE_LINE_INTERACTIVE;
    }
    else if (upsType == UpsType2.ON_LINE.ordinal())
    {
      return UpsType2.ON_LINE;
    }
    else if (upsType == UpsType2.MODULAR.ordinal())
    {
      return UpsType2.MODULAR;
    }
    else if (upsType == UpsType2.THREE_PHASE.ordinal())
    {
      return UpsType2.THREE_PHASE;
    }
   if (upsType == UpsType2.PFC_SINE_WAVE.ordinal())
   {
     return UpsType2.PFC_SINE_WAVE;
   }

   return UpsType2.OFF_LINE;
 }

 // Whether the outlet at the given index exists and is switchable
 private boolean isOutletActive(int index)
 {
   // The length check keeps getOutlet inside the array, so index 2 needs at least three outlets;
   // only flag H counts here, while the outlet count also accepts flag L.
   if (hasOutlets() &&
       this.upsStatus.getOutlets().getOutlets().length >= index + 1) {
     return this.upsStatus.getOutlets().getOutlet(index).isOutletFlagH();
   }
   else {
     return false;
   }
 }

 // Whether the outlet at the given index supports an off delay
 private boolean hasOutletLoad(int index)
 {
   if (isOutletActive(index)) {
     return this.upsStatus.getOutlets().getOutlet(index).getOffTime().isActive();
   }
   else {
     return false;
   }
 }

 /**
  * Return load OFF-DELAY if supported, otherwise -1.
  *
  * @param index OutletList index.
  */
 private int getOutletOffDelay(int index)
{
    // hasOutletLoad checks isOutletActive again, so the outlet must exist, carry flag H and have
    // an active off time before its value is read.
    if (isOutletActive(index) &&
        hasOutletLoad(index)) {
      return this.upsStatus.getOutlets().getOutlet(index).getOffTime().
          getValue();
    }
    else {
      return -1;
    }
  }
}
