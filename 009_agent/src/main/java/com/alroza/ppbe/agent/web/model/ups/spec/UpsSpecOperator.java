/*
 * Builds a UpsSpec for display from several sources: device properties under key 1, battery
 * replacement dates from BatteryOperator, system preferences, and live state from SystemState and
 * AgentController. composeUpsSpec is the only public entry. It first calls getCookieLanguage, then
 * calls the private getters, each of which turns one or a few properties into text, null or a
 * boolean. Finally it adds unit suffixes and translations and copies everything into a new
 * UpsSpec. Text that depends on the language goes through the inherited i18nMsg and locale, which
 * composeUpsSpec passes to the getters that need them.
 */
package com.alroza.ppbe.agent.web.model.ups.spec;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.model.ups.configuration.BatteryOperator;
import com.alroza.ppbe.core.converse.UpsTopologyType;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UpsSpecOperator extends OperatorBase
{
    @Autowired
    private DbDevicePropertyService dbDevicePropertyService;
    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;
    @Autowired
    private BatteryOperator batteryOperator;

    private UpsSpecOperator()
    {

    }

    public UpsSpec composeUpsSpec()
    {
        // Runs before any step that uses the inherited i18nMsg or locale.
        getCookieLanguage();      
        // Both dates are numbers compared with the current time in milliseconds. lastdate also
        // feeds the Year/Month/Day map, and both are turned into display strings below.
        long lastdate=batteryOperator.getBatteryLastReplacedDateInLong();
        long nextdate=batteryOperator.getNextBatteryReplacedDateInLong();
        HashMap replacedDate=batteryOperator.getBatteryReplacedDateInKeyValue(lastdate);
        
        String upsModel = getUpsModel();
        String serialNo = getSerialNumber();
        String hardwareVersion = getHardwareVersion();
        String aloneOutletNumber = getNclBankNumber();
        String externalOutletNumber = getExternalBatteryCabinetNumber();
        String lcdVersion = getLcdVersion();
        String usbVersion = getUsbVersion();
        String replacedDateString = batteryOperator.getBatteryReplacedDateInString(lastdate);
        String nextdateString = batteryOperator.getBatteryReplacedDateInString(nextdate);
        String replacedYear=(String)replacedDate.get("Year");
        String replacedMonth=(String)replacedDate.get("Month");
        String replacedDay=(String)replacedDate.get("Day");
        String ratingPower = getRatingPower(i18nMsg, locale);
        String moduleRatingPower = getModuleRatingPower(i18nMsg, locale);
        
        String deviveName=getDeviveName();
        String location=getLocation();
        String contact=getContact();
        
        boolean isCommunicationEstablished = isCommunicationEstablished();
        boolean isThreePhase = isThreePhase();
        boolean isExpried=false;
        // "---" as the last replaced date means no replacement date is known. The spec is then
        // never expired, and the next date is shown as "---" whatever nextdate held.
        if(replacedDateString.equals("---"))
        {
        	isExpried = false;
        	nextdateString="---";
        }
        else
        	isExpried = (Calendar.getInstance().getTimeInMillis()>=nextdate)?true:false;
        		
        String upsType = getUpsType();
        // The topology key is translated only when one was found; null passes through unchanged.
        if(upsType != null && !upsType.isEmpty())
        {
            upsType = i18nMsg.getString(upsType);
        }
        String maxCurrent = getMaxCurrent(locale);
        // Units are added only to non-empty values, so a missing value stays null instead of
        // becoming a bare unit; for example "230" becomes "230 V".
        if(maxCurrent != null && !maxCurrent.isEmpty())
        {
            maxCurrent = maxCurrent + " Amp";
        }
        String ratingVolt = getRatingVolt();
        if(ratingVolt != null && !ratingVolt.isEmpty())
        {
            ratingVolt = ratingVolt + " V";
        }
        String ratingFreq = getRatingFreq(locale);
        if(ratingFreq != null && !ratingFreq.isEmpty())
        {
            ratingFreq = ratingFreq + " Hz";
        }
        UpsSpec upsSpec = new UpsSpec();
        upsSpec.setUpsModel(upsModel);
        upsSpec.setSerialNo(serialNo);
        upsSpec.setReplacedDate(replacedDateString);
        upsSpec.setNextReplacementDate(nextdateString);
        upsSpec.setRatingPower(ratingPower);
        upsSpec.setModuleRatingPower(moduleRatingPower);
        upsSpec.setHardwareVersion(hardwareVersion);
        upsSpec.setUpsType(upsType);
        upsSpec.setMaxCurrent(maxCurrent);
        upsSpec.setRatingVolt(ratingVolt);
        upsSpec.setAloneOutletNumber(aloneOutletNumber);
        upsSpec.setRatingFreq(ratingFreq);
        upsSpec.setBatteryReplacedYear(replacedYear);
        upsSpec.setBatteryReplacedMonth(replacedMonth);
        upsSpec.setBatteryReplacedDay(replacedDay);
        upsSpec.setExternalBatteryCabinetNumber(externalOutletNumber);
        upsSpec.setLcdVersion(lcdVersion);
        upsSpec.setUsbVersion(usbVersion);
        upsSpec.setDeviveName(deviveName);
        upsSpec.setLocation(location);
        upsSpec.setContact(contact);      
        upsSpec.setIsExpried(isExpried);
        upsSpec.setIsThreePhase(isThreePhase);
        upsSpec.setIsCommunicationEstablished(isCommunicationEstablished);
        return upsSpec;
    }

    private String getUpsModel()
    {
        // Availability is checked before reading, so an unset property yields null instead of
        // whatever value the record holds.
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 52);
        if(dbDeviceProperty.isAvailable())
        {
            return dbDeviceProperty.getStringValue();
        }
        return null;
    }

    private String getSerialNumber()
    {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 54);
        if(dbDeviceProperty.isAvailable())
        {
            return dbDeviceProperty.getStringValue();
        }
        return null;
    }
    private String getHardwareVersion()
    {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 53);
        if(dbDeviceProperty.isAvailable())
        {
            return dbDeviceProperty.getStringValue();
        }
        return null;
    }

    private String getMaxCurrent(Locale locale)
    {
        DbDeviceProperty dbDevicePropertyInCurrent = dbDevicePropertyService.getDbDeviceProperty(1L, 41);
        if (dbDevicePropertyInCurrent.isAvailable())
        {
            // Unlike the string getters, the current is stored as an int and formatted for the
            // request locale.
            int ratingCurrent = dbDevicePropertyInCurrent.getIntValue();
            String currentStr = JspTool.getFloatPoint(String.valueOf(ratingCurrent), 1, locale);
            return currentStr;
        }
        return null;
    }

    /**
     * Input voltage list (56) wins over the single rating (40). A list of 2 or more entries
     * gives "first~last", e.g. [100, 110, 120] gives "100~120". A single entry is shown alone
     * and an empty list gives "0".
     */
    private String getRatingVolt()
    {
        DbDeviceProperty dbDevicePropertyInInputVolt = dbDevicePropertyService.getDbDeviceProperty(1L, 56);
        // Both properties are read up front, but 40 is used only when 56 is unavailable.
        DbDeviceProperty dbDevicePropertyInVolt = dbDevicePropertyService.getDbDeviceProperty(1L, 40);
        if(dbDevicePropertyInInputVolt.isAvailable())
        {
            List<Integer> inputVolt = dbDevicePropertyInInputVolt.getIntListValue();
            StringBuffer strBufVolt = new StringBuffer();
            if(inputVolt.size() > 1)
            {
                strBufVolt.append(inputVolt.get(0));
                strBufVolt.append("~");
                strBufVolt.append(inputVolt.get(inputVolt.size() - 1));
            }
            else if(inputVolt.size() == 1)
            {
                strBufVolt.append(inputVolt.get(0));
            }
            else
            {
                strBufVolt.append(0);
            }
            return strBufVolt.toString();
        }
        else if(dbDevicePropertyInVolt.isAvailable())
        {
            return String.valueOf(dbDevicePropertyInVolt.getIntValue());
        }
        return null;
    }

    /**
     * Builds "VA part / W part". A value of 10000 or more is formatted by JspTool for the locale
     * and given the kva or kw unit key. A smaller value stays a raw integer with the va or w key.
     * For example 1500 and 900 give "1500" + va text + " / " + "900" + w text. With neither
     * property available the result is an empty string, not null.
     */
    private String getRatingPower(i18nMessages i18nMsg, Locale locale)
    {
        DbDeviceProperty dbDevicePropertyInVA = dbDevicePropertyService.getDbDeviceProperty(1L, 38);
        DbDeviceProperty dbDevicePropertyInW = dbDevicePropertyService.getDbDeviceProperty(1L, 39);
        StringBuffer stringBufferKva = new StringBuffer();
        if (dbDevicePropertyInVA.isAvailable())
        {
            int kva = dbDevicePropertyInVA.getIntValue();
            if (kva >= 10000)
            {
                String tmpKvaString = JspTool.getFloatPoint(String.valueOf(kva), 1, locale);
                // Removes every ".0" in the formatted text, or, if there is none, every ",0", so
                // either decimal separator the locale uses is handled.
                if (tmpKvaString.contains(".0"))
                {
                    tmpKvaString = tmpKvaString.replace(".0", "");
                }
                else if (tmpKvaString.contains(",0"))
                {
                    tmpKvaString = tmpKvaString.replace(",0", "");
                }

                stringBufferKva.append(tmpKvaString);
                stringBufferKva.append(i18nMsg.getString("kva__information"));
            }
            else
            {
                stringBufferKva.append(String.valueOf(kva));
                stringBufferKva.append(i18nMsg.getString("va__information"));
            }
        }

        if (dbDevicePropertyInW.isAvailable())
        {
            int kw = dbDevicePropertyInW.getIntValue();

            // The separator is added only when a VA part exists, so a W part alone has no leading
            // " / ".
            if (stringBufferKva.length() > 0)
            {
                stringBufferKva.append(" / ");
            }

            if (kw >= 10000)
            {
                String tmpKwString = JspTool.getFloatPoint(String.valueOf(kw), 1, locale);
                if (tmpKwString.contains(".0"))
                {
                    tmpKwString = tmpKwString.replace(".0", "");
                }
                else if (tmpKwString.contains(",0"))
                {
                    tmpKwString = tmpKwString.replace(",0", "");
                }
                stringBufferKva.append(tmpKwString);
                stringBufferKva.append(i18nMsg.getString("kw__information"));
            }
            else
            {
                stringBufferKva.append(String.valueOf(kw));
                stringBufferKva.append(i18nMsg.getString("w__information"));
            }
        }
        return stringBufferKva.toString();
    }
    private String getModuleRatingPower(i18nMessages i18nMsg, Locale locale)
    {
        // Same VA formatting as getRatingPower, but for property 317 alone and with no W part.
        DbDeviceProperty dbDevicePropertyInVA = dbDevicePropertyService.getDbDeviceProperty(1L, 317);
        StringBuffer stringBufferKva = new StringBuffer();
        if (dbDevicePropertyInVA.isAvailable())
        {
            int kva = dbDevicePropertyInVA.getIntValue();
            if (kva >= 10000)
            {
                String tmpKvaString = JspTool.getFloatPoint(String.valueOf(kva), 1, locale);
                if (tmpKvaString.contains(".0"))
                {
                    tmpKvaString = tmpKvaString.replace(".0", "");
                }
                else if (tmpKvaString.contains(",0"))
                {
                    tmpKvaString = tmpKvaString.replace(",0", "");
                }

                stringBufferKva.append(tmpKvaString);
                stringBufferKva.append(i18nMsg.getString("kva__information"));
            }
            else
            {
                stringBufferKva.append(String.valueOf(kva));
                stringBufferKva.append(i18nMsg.getString("va__information"));
            }
        }
        return stringBufferKva.toString();
    }
    private String getUpsType()
    {
        DbDeviceProperty dbDevicePropertyInTopology = dbDevicePropertyService.getDbDeviceProperty(1L, 174);
        // The value is read without an availability check and compared with UpsTopologyType
        // ordinals, so the result depends on that enum's declaration order. The returned strings
        // are i18n keys that composeUpsSpec translates, and any other value gives null.
        int typeUps = dbDevicePropertyInTopology.getIntValue();
        if (typeUps == UpsTopologyType.OFF_LINE.ordinal())
        {
            return "standby__information";
        }
        else if (typeUps == UpsTopologyType.LINE_INTERACTIVE.ordinal())
        {
            return "line_interactive";
        }
        else if (typeUps == UpsTopologyType.SINE_WAVE_LINE_INTERACTIVE.ordinal())
        {
            return "sinewave_line_interactive";
        }
        else if (typeUps == UpsTopologyType.ON_LINE.ordinal())
        {
            return "online__information";
        }
        else if (typeUps == UpsTopologyType.MODULAR.ordinal())
        {
            return "modular_ups";
        }
        else if (typeUps == UpsTopologyType.THREE_PHASE.ordinal())
        {
            return "three_phase_online";
        }
        else if (typeUps == UpsTopologyType.PFC_SINE_WAVE.ordinal())
        {
            return "pfc_sinewave";
        }
        return null;
    }

    /**
     * Returns null when the bank list is unavailable. Otherwise it counts the non-critical (NCL) banks.
     */
    private String getNclBankNumber()
    {
        int bankNumber = 0;
        {
            // Availability is judged by the outlet cache, while the count itself comes from
            // SystemState.countNclBanks.
            if (SystemState.getInstance().getDeviceProperties().getOutletCache().isAvailable())
            {
                bankNumber = SystemState.getInstance().countNclBanks();
                String bankNum=String.valueOf(bankNumber);
                return bankNum;
            }
        }
        return null;
    }

    /**
     * Reads inFreqMax (42), inFreqMin (43), freqMin (44) and freqMax (45). Only 42 and 43 are
     * checked for availability; the other two are compared whatever their state. Returns null when
     * neither 42 nor 43 is available.
     */
    private String getRatingFreq(Locale locale)
    {
        String ratingFreqValue = null;
        DbDeviceProperty dbDevicePropertyInInFreqMin = dbDevicePropertyService.getDbDeviceProperty(1L, 43);
        DbDeviceProperty dbDevicePropertyInInFreqMax = dbDevicePropertyService.getDbDeviceProperty(1L, 42);
        DbDeviceProperty dbDevicePropertyInFreqMin = dbDevicePropertyService.getDbDeviceProperty(1L, 44);
        DbDeviceProperty dbDevicePropertyInFreqMax = dbDevicePropertyService.getDbDeviceProperty(1L, 45);

        int inFreqMax = dbDevicePropertyInInFreqMax.getIntValue();
        int inFreqMin = dbDevicePropertyInInFreqMin.getIntValue();
        int freqMax = dbDevicePropertyInFreqMax.getIntValue();
        int freqMin = dbDevicePropertyInFreqMin.getIntValue();
        if(dbDevicePropertyInInFreqMax.isAvailable()&&dbDevicePropertyInInFreqMin.isAvailable())
        {
            // With both input limits available, this block handles any case where at least one
            // pair is equal. Equal input limits, equal output limits and different maxima give
            // "freqMax~inFreqMax", so 50, 50, 60, 60 give 60 then 50. Equal maxima give freqMax
            // alone, and any other mix leaves null.
            if((inFreqMax == inFreqMin)||(freqMax == freqMin)||(inFreqMax == freqMax))
            {
                if((inFreqMax == inFreqMin)&&(freqMax == freqMin)&&(inFreqMax != freqMax))
                {
                    ratingFreqValue = JspTool.getFloatPoint(freqMax, 0, locale) + "~" +
                            JspTool.getFloatPoint(inFreqMax, 0, locale);
                }
                else if(inFreqMax == freqMax)
                {
                    ratingFreqValue = JspTool.getFloatPoint(freqMax, 0, locale);
                }
            }

            // Applies only when all three pairs differ, which rules out the block above, so the
            // two never both assign. The order is freqMax~freqMin / inFreqMin~inFreqMax; for
            // example inFreqMax 60, inFreqMin 45, freqMax 65 and freqMin 55 give 65, 55, then 45,
            // 60.
            if((inFreqMax != inFreqMin)&&(freqMax != freqMin)&&(inFreqMax != freqMax))
            {
                ratingFreqValue = JspTool.getFloatPoint(freqMax, 0, locale) + "~" +
                        JspTool.getFloatPoint(freqMin, 0, locale) + " / " +
                        JspTool.getFloatPoint(inFreqMin, 0, locale) + "~" +
                        JspTool.getFloatPoint(inFreqMax, 0, locale);
            }
        }
        else if(dbDevicePropertyInInFreqMax.isAvailable())
        {
            // With only the input maximum available, a differing freqMax gives "freqMax~inFreqMax"
            // and an equal one gives the value once. The minimum-only branch below follows the
            // same rule with freqMin and inFreqMin.
            if(inFreqMax != freqMax)
            {
                ratingFreqValue = JspTool.getFloatPoint(freqMax, 0, locale) + "~" +
                        JspTool.getFloatPoint(inFreqMax, 0, locale);
            }
            else
            {
                ratingFreqValue = JspTool.getFloatPoint(freqMax, 0, locale);
            }
        }
        else if(dbDevicePropertyInInFreqMin.isAvailable())
        {
            if(inFreqMin != freqMin)
            {
                ratingFreqValue = JspTool.getFloatPoint(freqMin, 0, locale) + "~" +
                        JspTool.getFloatPoint(inFreqMin, 0, locale);
            }
            else
            {
                ratingFreqValue = JspTool.getFloatPoint(freqMin, 0, locale);
            }
        }
        return ratingFreqValue;
    }

  
    private String getExternalBatteryCabinetNumber()
    {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 167);
        if(dbDeviceProperty.isAvailable())
        {
            // Stored as an int and returned as its decimal text, or null when unavailable.
            int number = dbDeviceProperty.getIntValue();
            return String.valueOf(number);
        }
        return null;
    }
    private String  getLcdVersion()
    {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 227);
        if(dbDeviceProperty.isAvailable())
        {
        	return dbDeviceProperty.getStringValue();
        }
        return null;
    }
    private String  getUsbVersion()
    {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 228);
        if(dbDeviceProperty.isAvailable())
        {        	
        	return dbDeviceProperty.getStringValue();
        }
        return null;
    }

    private boolean isThreePhase()
    {
        // An unavailable property counts as false.
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 229);
        if(dbDeviceProperty.isAvailable())
        {        	
        	return dbDeviceProperty.getBooleanValue();
        }
        return false;
    }
    private boolean isCommunicationEstablished()
    {
        // Reads the live self-test communication state, not a stored property.
        return AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState()
                .getEstablished().value();
    }
    private String getDeviveName()
    {
        // Each of the three preference getters calls getDbSystemPreference on its own.
        return dbSystemPreferenceService.getDbSystemPreference().getName();
    }
    private String getLocation()
    {
        return dbSystemPreferenceService.getDbSystemPreference().getLocation();
    }
    private String getContact()
    {
        return dbSystemPreferenceService.getDbSystemPreference().getContact();
    }
}
