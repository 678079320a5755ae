package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.ups.UpsType2;
import com.alroza.ppbe.core.xml.status.publish.Auth;
import com.alroza.ppbe.core.xml.status.publish.Battery;
import com.alroza.ppbe.core.xml.status.publish.Data;
import com.alroza.ppbe.core.xml.status.publish.Diagnostic;
import com.alroza.ppbe.core.xml.status.publish.Input;
import com.alroza.ppbe.core.xml.status.publish.Module;
import com.alroza.ppbe.core.xml.status.publish.Output;
import com.alroza.ppbe.core.xml.status.publish.Publish;
import com.alroza.ppbe.core.xml.status.publish.SensitivityMode;
import com.alroza.ppbe.core.xml.status.publish.UpsType;
import com.alroza.ppbe.jaxb.outlets.Outlets;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;
import com.alroza.utility.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A timer task that builds a Publish status message, signs its Data element with HMAC, and sends
 * it to every known client that is not lost.
 */
public class StatusPublisher extends TimerTask 
{
    static final String ON_FLAG = "o";
    static final String OFF_FLAG = "x";
    static final String SEPARATOR = " ";
    
    AgentServices state;
    DeviceProperties settings;
    Information2 runtime;
    Preference deviceInfo;
    AgentTimeouts clock;
    /**
     * These flags are static, so every StatusPublisher instance reads and writes the same values,
     * even though the methods reach them through "this".
     */
    private static int sdbId;
    private static boolean batteryFlag;
    private static boolean readOnly;
    private static boolean batteryPending;
    private Action2 callback;
    
    public StatusPublisher(AgentServices state, DeviceProperties settings,
                           Preference deviceInfo,Information2 runtime,
                           AgentTimeouts clock, Action2 callback) 
    {
        this.state = state;
        this.settings = settings;
        this.deviceInfo = deviceInfo;
        this.runtime = runtime;
        this.clock = clock;
        this.callback = callback;
    }
    
    /**
     * Clears the shared flags for all instances.
     */
    public void reset() 
    {
        sdbId = 0;
        batteryFlag = false;
        readOnly = false;
        batteryPending = false;
    }
    
    /**
     * Returns true at most once per raised readOnly flag, and only when the id matches the stored
     * one. The parameter shadows the static field, so this.sdbId is the shared value.
     */
    public boolean consumeAck(int sdbId) 
    {
        if (sdbId == this.sdbId) 
        {
            if (readOnly) 
            {
                readOnly = false;
                return true;
            }
        }
        return false;
    }
    
    public void clearBatteryPending() 
    {
        batteryPending = false;
    }
    
    /**
     * Merges a new report into the shared flags. The id is overwritten on every call. readOnly and
     * batteryPending can only be raised here; they are lowered by consumeAck, clearBatteryPending
     * or reset. batteryFlag is only lowered by reset.
     */
    public void update(boolean batteryFlag,
                          boolean readOnly, boolean batteryPending, int sdbId) 
    {        
        this.sdbId = sdbId;
        // When the battery flag is reported while the clock is enabled, the id passed in is
        // discarded and forced to 1.
        if (batteryFlag && clock.isEnabled())
        {    
            this.sdbId = 1;
            this.batteryFlag = true;
        }
        if (readOnly) 
        {     
            this.readOnly = true;
        }
        if (batteryPending) 
        {    
            this.batteryPending = true;
        }
    }
    
    @Override
    public void run() 
    {
        Publish publish = new Publish();

        Data data = new Data();
        publish.setData(data);
        
        data.setVer("1.1");
        data.setHash("hmac-sha-1");
        data.setBoot(deviceInfo.general.boot.value());
        data.setUpt(runtime.getUptime());
        String src = LocalNetworkInfo.getInstance().getLocalhostIpContent();
        data.setSrc(src);
        data.setMst(clock.getOffDelayMinutes());
        data.setMdt(clock.getOnDelayMinutes());
        data.setMac(LocalNetworkInfo.getInstance().getMacAddress(src));
        DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date currentDate = new Date();
        data.setDat(formatter.format(currentDate));
        formatter = new SimpleDateFormat("hh:mm:ss");
        data.setTm(formatter.format(currentDate));
        data.setSuid(deviceInfo.general.uid.value());
        
        // Ka is written only when keep-alive is disabled; otherwise it stays unset.
        if (AgentContext.instance.isKeepAliveDisabled() == true)
        {
            data.setKa(0);
        }                        
                    
        // -1 marks an unset value, so Ast is included when either seconds value is set.
        if (clock.getExtraSeconds() != -1 || clock.getFinalSeconds() != -1)
        {
            data.setAst(clock.getLimitMinutes());
        }                    
        // Bs is true if either the battery flag or the pending flag is raised.
        data.setBs(batteryFlag || batteryPending);
        data.setRo(readOnly);      
        data.setSdbid(String.valueOf(sdbId));
        data.setLlc(deviceInfo.general.llc.value());

        Input input = new Input();
        fillInput(input);
        data.setInp(input);
        
        Output output = new Output();
        fillOutput(output);
        data.setOut(output);
        
        Battery battery = new Battery();
        fillBattery(battery);
        data.setBatt(battery);

        com.alroza.ppbe.core.xml.status.publish.System system =
                new com.alroza.ppbe.core.xml.status.publish.System();
        fillSystem(system);
        data.setSys(system);
        
        if (state.getModules().isSupported() == true)
        {
            Module module = new Module();
            fillModule(module);
            data.setMod(module);            
        }
        
        Auth auth = new Auth();
        publish.setAuth(auth);
        
        // Each interface is handled on its own. Clients whose address falls in this interface's
        // subnet get one shared broadcast. Every other client gets a unicast, and this happens
        // once per interface pass, so with several interfaces a client can receive more than one
        // copy.
        List<NetInterface> allInterfaces =
                LocalNetworkInfo.getInstance().getAllNetworkInterfaces();
        for (NetInterface netInterface : allInterfaces)
        {
            InetAddress interfaceAddress;
            InetAddress subnetMask;
            try
            {
                // An interface whose address or netmask cannot be resolved is skipped entirely.
                interfaceAddress = InetAddress
                        .getByName(netInterface.getAddress());
                subnetMask = InetAddress.getByName(netInterface.getNetmask());
            }
            catch (UnknownHostException e)
            {
                continue;
            }
            String localhostSubnetId = Network.generateSubnetId(
                    interfaceAddress, subnetMask);
            DeviceManager2 deviceMgr = AgentContext.instance.getDeviceManager();
            boolean broadcasted = false;
            for (AgentClient aClient : deviceMgr.getDevices())
            {
                if (aClient.isLost())
                {
                    continue;
                }
                // The client address is masked with this interface's netmask, so equality means
                // the client lies in this interface's network.
                String subnetId = Network.generateSubnetId(aClient.getAddress(),
                        subnetMask);                
                if (subnetId.equals(localhostSubnetId))
                {
                    // clients on a local subnet are reached by one broadcast per interface
                    if(broadcasted == false)
                    {
                        // Data is one object reused for every recipient. The destination is
                        // cleared for broadcasts and replaced for each unicast before signing.
                        data.setDst("");
                        broadcasted = true;
                        sendPublish(publish, data, auth, false, interfaceAddress.getHostAddress());
                    }
                    continue;
                }
                // The unicast sends to whatever address is set here, because sendPublish reads the
                // destination back from Data.
                data.setDst(aClient.getAddress().getHostAddress());
                data.setTuid(aClient.getUid());
                sendPublish(publish, data, auth, true, null);      
            }           
        }
        // Runs after every interface is processed, including when there are no interfaces or no
        // clients.
        callback.execute();
        
    }
    
    /**
     * Signs only the serialized Data element and sends the whole Publish to port 3052. If the
     * serialized Data has no "<data" start or "</data>" end, nothing is logged or sent and the
     * caller is not told.
     */
    private void sendPublish(Publish publish, Data data, Auth auth, boolean isUnicast, String interfaceAddress)
    {
        String formattedData;
        String finalXml;
        JaxbUtils jaxb = new JaxbUtils();
        JaxbUtils jaxb2 = new JaxbUtils();
        
        formattedData = jaxb.toString(Data.class, data);
        int dataStartIndex = formattedData.indexOf("<data");
        int dataEndIndex = formattedData.lastIndexOf("</data>");

        if (dataStartIndex != -1 && dataEndIndex != -1)
        {
            // The +7 is the length of "</data>", so the signed text runs from the opening tag
            // through the closing tag. Anything outside the element is not covered by the code.
            String signedData = formattedData.substring(dataStartIndex, dataEndIndex + 7);
            
            String authCode = EncryptHMAC.getInstance().encode(OdmIdentity.getOdmName(),
                    signedData.getBytes());
            
            // Auth is part of Publish, so the code must be set before Publish is serialized below.
            // Because Data changes per recipient, the signature is recomputed on every send.
            auth.setCode(authCode);
            
            Logger.println("Agent's Routine Publish: " + formattedData);
            Logger.println("Agent's Routine Publish auth: " + authCode);
            
            finalXml = jaxb2.toString(Publish.class, publish);
            if (isUnicast == true)
            {
                Network.send(data.getDst(), 3052,
                        finalXml.getBytes());
            }
            else
            {
                Network.broadcast(3052, finalXml.getBytes(), interfaceAddress);
            }            
        }        
    }
    
    private void fillInput(Input input) 
    {
        input.setS(inputStatus());
        if (state.inputVoltage.isSupported()) 
        {
            input.setV(String.valueOf(toVolts(state.inputVoltage.get(0).getValue())));
            
            // Entries 1 and 2 are written only when present; entry 0 is read whenever the quantity
            // is supported.
            if (state.inputVoltage.get(1) != null)
            {
                input.setVp2(String.valueOf(toVolts(state.inputVoltage.get(1).getValue())));
            }
            
            if (state.inputVoltage.get(2) != null)
            {
                input.setVp3(String.valueOf(toVolts(state.inputVoltage.get(2).getValue())));
            }                     
        }
        if (state.inputFrequency.isSupported()) 
        {
            input.setF(toVolts(state.inputFrequency.get(0).getValue()));
            
            if (state.inputFrequency.get(1) != null)
            {
                input.setFp2(toVolts(state.inputFrequency.get(1).getValue()));
            }
            
            if (state.inputFrequency.get(2) != null)
            {
                input.setFp3(toVolts(state.inputFrequency.get(2).getValue()));
            }
        }
        if (state.inputCurrent.isSupported()) 
        {
            input.setJ(toVolts(state.inputCurrent.get(0).getValue()));
            
            if (state.inputCurrent.get(1) != null)
            {
                input.setJp2(toVolts(state.inputCurrent.get(1).getValue()));
            }
            
            if (state.inputCurrent.get(2) != null)
            {
                input.setJp3(toVolts(state.inputCurrent.get(2).getValue()));
            }
        }
        input.setZ(voltageRange());
        if (settings.inputVoltageSetting.isSet()) 
        {
            float v = toVolts(settings.inputVoltageSetting.getValue());
            input.setA(v);
        }

        if (settings.lowTransferVoltage.isSet()) 
        {
            input.setL(settings.lowTransferVoltage.getValue());
        }
        if (settings.highTransferVoltage.isSet()) 
        {
            input.setH(settings.highTransferVoltage.getValue());
        }
        // A value of 1 maps to MID, 2 maps to HI, and every other value, including 0, maps to LO.
        if (settings.sensitivity.isSet()) 
        {
            switch (settings.sensitivity.getValue()) 
            {
                
                case 1:
                    
                    input.setE(SensitivityMode.MID);                  
                    break;
                    
                case 2:
                    
                    input.setE(SensitivityMode.HI);                    
                    break;
                    
                default:
                    
                    input.setE(SensitivityMode.LO);
                

            }

        }

    }

    /**
     * Returns "g" alone when status bit 0 or 6 is set. Otherwise it starts with "p" and may add
     * one voltage letter and an "f".
     */
    private String inputStatus() 
    {
        StringBuffer sb = new StringBuffer();
        AgentServices.StatusFlags flags = state.statusFlags;
        
        if (flags.isSet(0) || flags.isSet(6)) 
        {
            sb.append("g");
            return sb.toString();
        }
        sb.append("p");
        if (state.inputVoltageAbnormal.supported && state.inputVoltageAbnormal.active) 
        {
            int batteryVoltage = 0;
            int lowBattThreshold = 0;

            if (state.inputVoltage.supported) 
            {
                batteryVoltage = state.inputVoltage.get(0).value;
                if (settings.ratedVoltage.isSet()) 
                {
                    // The setting is multiplied by 1000 to match the readings' scale. For example,
                    // a setting of 120 against a reading of 118500 gives "l". If the setting is
                    // unset, the threshold stays 0, so any nonzero reading gives "h".
                    lowBattThreshold = settings.ratedVoltage.getValue() * 1000;
                }

                if (batteryVoltage == 0)
                {
                    sb.append(SEPARATOR).append("b");
                }
                else if (batteryVoltage < lowBattThreshold) 
                {
                    sb.append(SEPARATOR).append("l");
                }
                else if (batteryVoltage > lowBattThreshold) 
                {
                    sb.append(SEPARATOR).append("h");
                }
                else 
                {
                    sb.append(SEPARATOR).append("v");
                }
                
            } 
            else
            {
                sb.append(SEPARATOR).append("v");
            }
            
        }
        if (state.inputFrequencyAbnormal.supported && state.inputFrequencyAbnormal.active) 
        {
            sb.append(SEPARATOR).append("f");
        }
        
        return sb.toString().trim();
    }

    /**
     * Builds the voltage range text, or returns null when neither high bound is set, leaving the
     * element unset. All four values are read before their isSet checks.
     */
    private String voltageRange() 
    {
        String result = null;
        String minString;
        String maxString;
        float hiMax = toVolts(settings.highRangeMax.getValue());
        float hiMin = toVolts(settings.highRangeMin.getValue());
        float loMax = toVolts(settings.lowRangeMax.getValue());
        float loMin = toVolts(settings.lowRangeMin.getValue());
        if (settings.highRangeMax.isSet() && settings.highRangeMin.isSet()) 
        {
            // With both high bounds set and two distinct ranges, both ranges are written. For
            // example, 90000, 140000, 160000 and 280000 give "90~140 160~280". Other mixes of
            // equal and unequal bounds that match none of the branches return null.
            if (hiMax != hiMin && loMin != loMax && hiMax != loMin) 
            {
                
                minString = formatFloat(loMin);
                maxString = formatFloat(loMax);
                result = minString + "~" + maxString + " ";
                minString = formatFloat(hiMin);
                maxString = formatFloat(hiMax);
                result += minString + "~" + maxString;
         

            } 
            else if (hiMax == hiMin && loMin == loMax && hiMax != loMin) 
            {
                
                // Both ranges have collapsed to single values, so one span is written from the low
                // minimum to the high maximum.
                minString = formatFloat(loMin);
                maxString = formatFloat(hiMax);
                result = minString + "~" + maxString;

            } 
            else if (hiMax == loMin) 
            {
                // A single value is written when the two ranges meet at one point.
                result = formatFloat(loMin);
            }
            
        } 
        else if (settings.highRangeMax.isSet()) 
        {
            if (hiMax != loMin) 
            {
                minString = formatFloat(loMin);
                maxString = formatFloat(hiMax);
                result = minString + "~" + maxString;
            } 
            else 
            {
                result = formatFloat(loMin);
            }
            
        } 
        else if (settings.highRangeMin.isSet()) 
        {
            if (hiMin != loMax) 
            {
                minString = formatFloat(loMax);
                maxString = formatFloat(hiMin);
                result = minString + "~" + maxString;
            } 
            else 
            {
                result = formatFloat(loMax);
            }
            
        }
        return result;
    }

    /**
     * Divides by 1000 for every quantity passed in, not just voltage. For example, 230500 becomes
     * 230.5.
     */
    private float toVolts(int rawPower) 
    {
        float result = (float) (rawPower / 1000.0f);
        return result;
    }

    private void fillOutput(Output output) 
    {
        output.setS(outputStatus());
        if (state.outputVoltage.isSupported()) 
        {
            output.setV(toVolts(state.outputVoltage.get(0).value));
            
            if (state.outputVoltage.get(1) != null)
            {
                output.setVp2(toVolts(state.outputVoltage.get(1).value));
            }
            
            if (state.outputVoltage.get(2) != null)
            {
                output.setVp3(toVolts(state.outputVoltage.get(2).value));
            }
            
        }
        if (state.outputFrequency.isSupported()) 
        {
            output.setF(toVolts(state.outputFrequency.get(0).value));
            
            if (state.outputFrequency.get(1) != null)
            {
                output.setFp2(toVolts(state.outputFrequency.get(1).value));
            }
            
            if (state.outputFrequency.get(2) != null)
            {
                output.setFp3(toVolts(state.outputFrequency.get(2).value));
            }
        }
        if (state.outputLoad.isSupported()) 
        {
            // Integer division truncates, so 45999 becomes 45.
            output.setL(state.outputLoad.get(0).value / 1000);
            
            if (state.outputLoad.get(1) != null)
            {
                output.setLp2(state.outputLoad.get(1).value / 1000);
            }
            
            if (state.outputLoad.get(2) != null)
            {
                output.setLp3(state.outputLoad.get(2).value / 1000);
            }
        }
        
        // When a load percentage is set and load is supported, W is derived as rated power times
        // percent divided by 100, then divided by 1000. For example, 1500000 at 40 gives 600.0.
        // Multiplying before dividing keeps the percent from truncating to 0. Per-phase power is
        // only written in the other branch.
        if (settings.loadPercentage.isSet() && state.outputLoad.isSupported()) 
        {
            int rawPower = state.getRatedPower().get(0).value * settings.loadPercentage.getValue() / 100;
            output.setW(toVolts(rawPower));
        } 
        else 
        {
            if (state.getOutputPower().isSupported()) 
            {
                // Output power is written as read, without the divide by 1000.
                output.setW((float) state.getOutputPower().get(0).getValue());
                
                if (state.getOutputPower().get(1) != null)
                {
                    output.setWp2((float) state.getOutputPower().get(1).getValue());
                }
                
                if (state.getOutputPower().get(2) != null)
                {
                    output.setWp3((float) state.getOutputPower().get(2).getValue());
                }  
                               
            }
        }
        
        // Empty lists are skipped so the element is omitted rather than sent empty.
        String b = outletBankStatus();
        if (!b.isEmpty())
        {
             output.setB(b);
        }
        
        String i = outletBankList();
        if (!i.isEmpty())
        {
            output.setI(i);
        }
        
        if (settings.ratedVoltage.isSet())
        {
            output.setU(String.valueOf(settings.ratedVoltage.getValue()));
        }
        if (settings.getPingFlag().isSet())
        {
            output.setG(settings.getPingFlag().getValue());
        }
        if (settings.getConnectFlag().isSet())
        {
            output.setP(settings.getConnectFlag().getValue());
        }
        if (settings.outputSettingN.isSet())
        {
            output.setN(settings.outputSettingN.getValue());
        }
        if (settings.outputSettingT.isSet())
        {
            output.setT(settings.outputSettingT.getValue());
        }
        if (settings.outputSettingC.isSet())
        {
            output.setC(settings.outputSettingC.getValue());
        }
        
        String e = offDelayList();
        if (!e.isEmpty())
        {
            output.setE(e);
        }
        
        String y = onDelayList();
        if (!y.isEmpty())
        {
            output.setY(y);
        }
        
        if (settings.outputSettingD.isSet())
        {
            output.setD(settings.outputSettingD.getValue());
        }
        
        String z = outputCapabilities();
        if (!z.isEmpty())
        {  
             output.setZ(z);
        }             
    }
             
    /**
     * Lists what the device supports, not what is currently active. Some flags use different
     * letters here than in outputStatus; for example, outputStatusP is "i" here but "p" there.
     */
    private String outputCapabilities()
    {
        StringBuffer sb = new StringBuffer();
        
        if (settings.capabilityB != null &&
            settings.capabilityB.isSet() && settings.capabilityB.isEnabled())
        {
            sb.append(SEPARATOR).append("b");
        }
        if (settings.capabilityK != null &&
            settings.capabilityK.isSet() && settings.capabilityK.isEnabled())
        {
            sb.append(SEPARATOR).append("k");
        }
        
        if (state.outputStatusP != null &&
            state.outputStatusP.isSupported())
        {
            sb.append(SEPARATOR).append("i");            
        }
        if (state.outputStatusR != null &&
            state.outputStatusR.isSupported())
        {
            sb.append(SEPARATOR).append("r");            
        }        
        if (state.batteryStatusE != null &&
            state.batteryStatusE.isSupported())
        {
            sb.append(SEPARATOR).append("h");            
        }        
        if (state.outputStatusM != null &&
            state.outputStatusM.isSupported())
        {
            sb.append(SEPARATOR).append("g");            
        }        
        if (state.outputStatusF != null &&
            state.outputStatusF.isSupported())
        {
            sb.append(SEPARATOR).append("p");            
        }
        if (state.outputStatusC != null &&
            state.outputStatusC.isSupported())
        {
            sb.append(SEPARATOR).append("c");            
        }
        if (state.emergencyPowerOff != null &&
            state.emergencyPowerOff.isSupported())
        {
            sb.append(SEPARATOR).append("l");            
        }
        if (state.inputFailure != null &&
            state.inputFailure.isSupported())
        {
            sb.append(SEPARATOR).append("n");            
        }
        if (state.siteWiringFault != null &&
            state.siteWiringFault.isSupported())
        {
            sb.append(SEPARATOR).append("w");            
        }
        if (state.outputStatusS != null && state.outputStatusS.isSupported())
        {
            sb.append(SEPARATOR).append("s");            
        }
        if (state.batteryStatusR != null && state.batteryStatusR.isSupported())
        {
            sb.append(SEPARATOR).append("y");            
        }        
        if (state.outputStatusQ != null && state.outputStatusQ.isSupported())
        {
            sb.append(SEPARATOR).append("q");            
        }
        if (state.batteryErrorDetected != null && state.batteryErrorDetected.isSupported())
        {
            sb.append(SEPARATOR).append("f");            
        }
        if (state.batteryFailure != null && state.batteryFailure.isSupported())
        {
            sb.append(SEPARATOR).append("u");            
        } 
        // Module support adds all seven letters together.
        if (state.getModules().isSupported() == true)
        {
            sb.append(SEPARATOR).append("o");
            sb.append(SEPARATOR).append("m");
            sb.append(SEPARATOR).append("v");
            sb.append(SEPARATOR).append("d");
            sb.append(SEPARATOR).append("e");
            sb.append(SEPARATOR).append("t");
            sb.append(SEPARATOR).append("a");
        }

        if (state.batteryRuntime != null && state.batteryRuntime.isSupported())
        {
            sb.append(SEPARATOR).append("j");            
        }                                               
        return sb.toString().trim();
    }
    
    /**
     * Always begins with "b" or "l" depending on status bit 0. Unlike outputCapabilities, these
     * fields are read without null checks, so they must all be non-null.
     */
    private String outputStatus() 
    {
        StringBuffer sb = new StringBuffer();
        if (!state.statusFlags.isSet(0)) 
        {
            sb.append(SEPARATOR).append("b");
        } 
        else
        {
            sb.append(SEPARATOR).append("l");
        }
        
        if (state.outputStatusD.supported) 
        {
            if(state.outputStatusD.active == true)
            {
                sb.append(SEPARATOR).append("d");
            }            
        }
        if (state.outputStatusT.supported) 
        {
            if(state.outputStatusT.active == true)
            {
                sb.append(SEPARATOR).append("t");
            }
            
        }
        if (state.outputStatusK.supported) 
        {
            if(state.outputStatusK.active == true)
            {
                sb.append(SEPARATOR).append("k");
            }            
        }
        if (state.outputOverload.supported) 
        {
            if(state.outputOverload.active == true)
            {
                sb.append(SEPARATOR).append("o");
            }            
        }
        if (state.outputStatusS.supported) 
        {
            if(state.outputStatusS.active == true)
            {
                sb.append(SEPARATOR).append("s");
            }            
        }
        if (state.outputStatusP.supported)
        {
            if(state.outputStatusP.active == true)
            {
                sb.append(SEPARATOR).append("p");
            }            
        }
        if (state.outputStatusR.supported)
        {
            if(state.outputStatusR.active == true)
            {
                sb.append(SEPARATOR).append("r");
            }            
        }
        if (state.outputStatusE.supported) 
        {
            if(state.outputStatusE.active == true)
            {
                sb.append(SEPARATOR).append("e");
            }
        }
        if (state.outputStatusM.isSupported() && state.outputStatusM.isActive()) 
        {
            sb.append(SEPARATOR).append("m");
        }
        if (state.outputStatusF.isSupported() && state.outputStatusF.isActive()) 
        {
            sb.append(SEPARATOR).append("f");
        }
        if (state.outputStatusC.isSupported() && state.outputStatusC.isActive()) 
        {
            sb.append(SEPARATOR).append("c");
        }
        if (state.outputStatusQ.isSupported() && state.outputStatusQ.isActive()) 
        {
            sb.append(SEPARATOR).append("q");
        }
        
        return sb.toString().trim();
    }
    
    /**
     * The first token is the overall outlet state taken from the flags. Then, for each supported
     * bank from index 1 on, a space, an optional type prefix and an on/off flag are added. For
     * example, "o do x". Unsupported banks are left out, so later banks shift position.
     */
    private String outletBankStatus() 
    {
        StringBuffer sb = new StringBuffer();
        int numberOfOutlets = bankCount();
        AgentServices.StatusFlags flags = state.getOutletFlags();
        
        // Any of bits 0, 1, 3, 4, 5, 6 or 7 counts as on, and that takes precedence over bit 2. If
        // none of these bits is set, no leading token is written.
        if (flags.isSet(6)
                || flags.isSet(7)
                || flags.isSet(1) 
                || flags.isSet(4)
                || flags.isSet(0)
                || flags.isSet(5)
                || flags.isSet(3)) 
        {
            sb.append(ON_FLAG);
        }
        else if (flags.isSet(2)) 
        {
            sb.append(OFF_FLAG);
        }        

        // bankCount never returns less than 1, so a single bank yields only the leading token.
        if (numberOfOutlets <= 1) 
        {
            return sb.toString();
        }

        for (int i = 1; i < numberOfOutlets; i++) 
        {
            if (state.getOutletBanks().isSupported() && state.getOutletBanks().get(i) != null
                    && state.getOutletBanks().get(i).isSupported()) 
            {
                    sb.append(" ");
                 
                    // Device types 2 and 3 get a prefix letter; other types get none.
                    switch(state.getOutletBanks().get(i).getDeviceType())
                    {
                        case 2:
                            sb.append("d");                        
                            break;
                            
                        case 3:
                            sb.append("g");
                            break;
                    }
                    
                    if(state.outletStates.get(i).isOn())
                    {
                        sb.append(ON_FLAG);
                    }
                    else
                    {
                        sb.append(OFF_FLAG);
                    }                   
            }
        }
        
        return sb.toString().trim();
    }    
    
    private String outletBankList() 
    {
        StringBuffer sb = new StringBuffer();
        
        // Configured bank numbers take precedence over the outlet layout.
        if (settings.bankNumbers.isSet() && settings.bankNumbers.getValue().size() != 0)
        {
            for (Integer o : settings.bankNumbers.getValue()) 
            {
                sb.append(SEPARATOR);
                sb.append(o);
            }
        }
        else
        {

            Outlets.Layout layout =
                    AgentContext.getInstance().getProperties().getOutletLayout();
            if (layout == null) 
            {
                return sb.toString();
            }
            // The layout is used only if at least one group exists besides key 0.
            if (groupCount() <= 0)
            {
                return sb.toString();
            }
            
            for (Outlets.Layout.Outlet theOutlet : layout.getOutlet()) 
            {
                sb.append(SEPARATOR);
                sb.append(theOutlet.getBank());
            }            
        }
        
        return sb.toString().trim();
    }
               

    
    /**
     * Slot 0 is skipped. For every later slot whose off time is enabled in outletSchedules, the
     * minutes come from the history log entry with the same index. A separator is written before
     * the value is checked, so an entry with -1 seconds leaves an empty position. For example, 90
     * s, -1 and 60 s give "2  1" with two spaces in the middle; only the ends are trimmed.
     */
    private String offDelayList()
    {
        StringBuffer sb = new StringBuffer();
        
        DeviceProperties.Entry[] e = settings.outletSchedules.getValue();

        for (int i = 1; i < e.length; i++) 
        {
            {

                if (e[i].getOffTime().enabled) 
                {
                    
                    DeviceProperties.Entry spp = settings.getHistoryLog().get(i);
                    if (spp == null)
                    {
                        continue;
                    }
                    
                    sb.append(SEPARATOR);
                    
                    if (spp.offTime.seconds != -1)
                    {
                        int off = ceilMinutes(spp.offTime.seconds);
                        sb.append(off);
                    }                    
                }
            }
        }
        
        return sb.toString().trim();
    }    
    
    /**
     * Same layout rules as offDelayList, applied to on times.
     */
    private String onDelayList()
    {
        StringBuffer sb = new StringBuffer();
        
        DeviceProperties.Entry[] e = settings.outletSchedules.getValue();
        
        for (int i = 1; i < e.length; i++) 
        {
            {
                if (e[i].getOnTime().enabled) 
                {
                    
                    DeviceProperties.Entry spp = settings.getHistoryLog().get(i);
                    if (spp == null)
                    {
                        continue;
                    }
                    
                    sb.append(SEPARATOR);
                    
                    if (spp.onTime.seconds != -1)
                    {
                        int off = ceilMinutes(spp.onTime.seconds);
                        sb.append(off);
                    }                    
                }
            }
        }
        
        return sb.toString().trim();        
    }
    
    /**
     * Uses the length of the history log array and returns 1 when it is unset or empty.
     */
    private int bankCount() 
    {
        int numberOfOutlets = 0;
        
        if (settings.getHistoryLog().isSet())
        {
            numberOfOutlets = settings.getHistoryLog().getValue().length;
        }
        
        if (numberOfOutlets == 0)
        {
            numberOfOutlets = 1;
        }
        
        return numberOfOutlets;
    }

    /**
     * Counts outlet groups, excluding key 0.
     */
    private int groupCount() 
    {
        HashMap s = AgentContext
                .getInstance().getProperties().getOutletGroups();
        int count = s.size();
        if (s.containsKey(0)) 
        {
            count--;
        }

        return count;
    }

    private void fillBattery(com.alroza.ppbe.core.xml.status.publish.Battery battery) 
    {
        battery.setS(batteryStatus());
        if (state.batteryVoltage.isSupported()) 
        {
            battery.setV(toVolts(state.batteryVoltage.get(0).value));
            
            if (settings.getLastCommand().isSet() && settings.getLastCommand().isEnabled()) 
            {
                // Index 1 is read here without the null check used elsewhere, so it must exist
                // whenever the last-command setting is enabled.
                battery.setVn(toVolts(state.batteryVoltage.get(1).value));
            }            
        }
        if (state.batteryCapacity.isSupported()) 
        {
            // Integer division truncates, so 75999 becomes 75.
            battery.setC(state.batteryCapacity.getValue() / 1000);
        }
        if (state.batteryRuntime.isSupported()) 
        {
            // Divided by 60 and truncated, so 359 becomes 5.
            battery.setT(state.batteryRuntime.getValue() / 60);
        }
        if (settings.batterySettingE.isSet()) 
        {
            if (settings.batterySettingE.isValid() == true) 
            {
                battery.setE(settings.batterySettingE.getValue());
            }
        }
        if (state.batteryTimeG.isSupported()) 
        {
            battery.setG(state.batteryTimeG.getValue() / 60);
        }
        if (settings.batterySettingL.isSet()) 
        {
            battery.setL(settings.batterySettingL.getValue());
        }
        // The same setting also fills X.
        if (settings.batterySettingE.isSet()) 
        {
            if (settings.batterySettingE.isValid() == true) 
            {
                battery.setX(settings.batterySettingE.getValue());
            }
        }
        // The stored value is passed to Date as milliseconds since the epoch. It is formatted in
        // the default time zone, and only positive values are written.
        if (deviceInfo.ups.batteryReplaceDate.value() > 0l) 
        {
            Date replaceDate = new Date(deviceInfo.ups.batteryReplaceDate.value());
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy/MM/dd");
            battery.setD(simpleDateformat.format(replaceDate));
        }
    }

    /**
     * When both are active, "g" takes precedence over "c". The letter for the P flag depends on
     * battery mode 2. If no flag applies, the result is "s".
     */
    private String batteryStatus() 
    {
        StringBuffer sb = new StringBuffer();
        
        if (state.batteryStatusD.supported)
        {
            if (state.batteryStatusD.active == true) 
            {
                sb.append(SEPARATOR).append("d");
            }
        }        
        if (state.batteryStatusG.supported && state.batteryStatusG.active)
        {
            sb.append(SEPARATOR).append("g");
        }
        else if (state.batteryStatusC.supported && state.batteryStatusC.active)
        {
            sb.append(SEPARATOR).append("c");
        }
        if (state.batteryStatusL.supported) 
        {
            if (state.batteryStatusL.active == true) 
            {
                sb.append(SEPARATOR).append("l");
            }
        }
        if (state.batteryStatusM.supported) 
        {
            if (state.batteryStatusM.active == true) 
            {
                sb.append(SEPARATOR).append("m");
            }
        }
        if (state.batteryStatusP.supported) 
        {
            if (state.batteryStatusP.active == true)
            {
                if(runtime.upsState.batteryMode == 2)
                {
                    sb.append(SEPARATOR).append("p");
                }
                else
                {
                    sb.append(SEPARATOR).append("q");
                }
            }
        }
        if (state.batteryStatusE.isSupported() && state.batteryStatusE.isActive()) 
        {
            sb.append(SEPARATOR).append("e");
        }
        if (state.batteryStatusR.isSupported() && state.batteryStatusR.isActive()) 
        {
            sb.append(SEPARATOR).append("r");
        }
        // A status with no active flags is never sent empty.
        if(sb.toString().trim().isEmpty())
        {
            sb.append(SEPARATOR).append("s");
        }
        return sb.toString().trim();
    }

    private void fillSystem(com.alroza.ppbe.core.xml.status.publish.System system) 
    {
        system.setS(systemStatus());
        if (state.getTemperature().isSupported()) 
        {
            system.setT(toVolts(state.getTemperature().getValue()));
        }
        
        system.setD(diagnostic());
        system.setF(diagnosticStatus());
        
        system.setN(deviceInfo.general.name.value());
        String c = deviceInfo.getGeneral().getLocation().value();
        if (c != null && !c.isEmpty())
        {
            system.setL(c);
        }
        c = deviceInfo.getGeneral().getContact().value();
        if (c != null && !c.isEmpty())
        {
            system.setO(c);
        }
        // The model from the agent properties takes precedence over the device setting.
        if (AgentContext.getInstance().getProperties().getModel() != null)
        {
            system.setM(AgentContext.getInstance().getProperties().getModel());
        }
        else
        {
            system.setM(settings.model.getValue());
        }
        
        system.setV(settings.cycleCounter.getValue());
        system.setE(settings.selfTestLog.getValue());
        
        if (settings.systemSettingZ.isSet()) 
        {
            system.setZ(settings.systemSettingZ.value);
        }
        
        if (settings.systemSettingU.isSet()) 
        {
            system.setU(settings.systemSettingU.value);
        }
        
        if (runtime.upsState.options.enabled.value() == true)
        {
            system.setC(true);
        }
        else
        {
            system.setC(false);
        }
        
        if (settings.systemSettingR.isEnabled() == true)
        {
            system.setR(ON_FLAG);
        }
        else
        {
            system.setR(OFF_FLAG);
        }
        
        if (state.getSystemFlagB().isActive() == true)
        {
            system.setB(ON_FLAG);
        }
        else
        {
            system.setB(OFF_FLAG);
        }                
        
        system.setA(upsType());
                                  
    }
    
    /**
     * Compares against UpsType2 ordinals, so reordering the UpsType2 constants changes this
     * mapping. Any value with no match falls back to OFF.
     */
    private UpsType upsType()
    {
        int controlFlag = settings.getControlFlag().getValue();      
        if(controlFlag == UpsType2.OFF_LINE.ordinal())
        {
            return UpsType.OFF;
        }
        if(controlFlag == UpsType2.LINE_INTERACTIVE.ordinal())
        {
            return UpsType.SEMI;
        }
        if(controlFlag == UpsType2.SINE_WAVE_LINE_INTERACTIVE.ordinal())
        {
            return UpsType.SINE;
        }
        if(controlFlag == UpsType2.ON_LINE.ordinal())
        {
            return UpsType.ON;
        }
        if(controlFlag == UpsType2.MODULAR.ordinal())
        {
            return UpsType.MOD;
        }
        if(controlFlag == UpsType2.THREE_PHASE.ordinal())
        {
            return UpsType.THREE;
        }
        if(controlFlag == UpsType2.PFC_SINE_WAVE.ordinal())
        {
            return UpsType.PFC;
        }
        
        return UpsType.OFF;
    }
    private Diagnostic diagnostic() 
    {
        // the self test result is used unless the capacity test record is newer
        if (runtime.upsState.selfTest.time >= runtime.upsState.capacityTest.time) 
        {
            switch (runtime.upsState.selfTest.result) 
            {
                case 7:
                    return Diagnostic.ABORT;
                    
                case 5:
                    return Diagnostic.FAIL;
                    
                case 4:
                    return Diagnostic.PASS;
                    
                // An unmatched self-test code gives NEVER; it does not fall back to the capacity
                // test.
                default:
                    break;
            }
        } 
        
        else 
        {
            // Only codes 3, 6 and 7 are mapped. Every other capacity-test code gives NEVER.
            switch (runtime.upsState.capacityTest.result) 
            {
                case 3:
                    return Diagnostic.ABORT;
                    
                case 6:
                    return Diagnostic.PASS;
                    
                case 7:
                    return Diagnostic.ABORT;
            }
        }

        return Diagnostic.NEVER;
    }
    
    /**
     * Returns "n" when no fault letter applies. These fields are read without null checks.
     */
    private String systemStatus() 
    {
        StringBuffer sb = new StringBuffer();
        if (state.fanFailure.supported) 
        {
            if (state.fanFailure.active == true) 
            {
                sb.append(SEPARATOR).append("f");
            }            
        }
        if (state.overTemperature.supported) 
        {
            if (state.overTemperature.active == true) 
            {
                sb.append(SEPARATOR).append("h");
            }            
        }
        if (state.siteWiringFault.isSupported() && state.siteWiringFault.isActive()) 
        {
            sb.append(SEPARATOR).append("w");
        }
        if (state.inputFailure.isSupported() && state.inputFailure.isActive()) 
        {
            sb.append(SEPARATOR).append("i");
        }
        if (state.emergencyPowerOff.isSupported() && state.emergencyPowerOff.isActive())
        {
            sb.append(SEPARATOR).append("r");
        }
        if (state.batteryFailure.isSupported() && state.batteryFailure.isActive()) 
        {
            sb.append(SEPARATOR).append("b");
        }
        if(sb.toString().trim().isEmpty())
        {
            sb.append(SEPARATOR).append("n");
        }        
        return sb.toString().trim();
    }
    
    private String diagnosticStatus()
    {
        StringBuffer sb = new StringBuffer();
        if (state.batteryErrorDetected.isSupported() && state.batteryErrorDetected.isActive())
        {
            sb.append(SEPARATOR).append("f");
        }
        
        if(sb.toString().trim().isEmpty())
        {
            sb.append(SEPARATOR).append("n");
        }
        
        return sb.toString().trim();
    }

    private void fillModule(Module module) 
    {
        module.setS(moduleStatus());
    }
    
    /**
     * Each letter appears at most once, however many modules report it, in the order the flag is
     * first found. For example, module 1 in bypass and module 2 overloaded give "m o". Modules are
     * numbered from 1 to the count inclusive.
     */
    private String moduleStatus() 
    {
        StringBuffer sb = new StringBuffer();
        int i = 1;
        boolean overloadCurrentByte = false;
        boolean hotswapByte = false;
        boolean maintenanceByte = false;
        boolean replaceByte = false;
        boolean replaceBatteryByte = false;
        boolean inverterByte = false;
        boolean bypassByte = false;
        
        if (state.getModules().isSupported())
        {
            
            for (i = 1; i <= state.getModules().getCount(); i++)
            {
                if (state.getModules().get(i).isOverloadCurrent() && !overloadCurrentByte) 
                {
                    overloadCurrentByte = true;
                    sb.append(SEPARATOR).append("o");
                }
                if (state.getModules().get(i).isHotSwap() && !hotswapByte) 
                {
                    hotswapByte = true;
                    sb.append(SEPARATOR).append("h");
                }
                if (state.getModules().get(i).isMaintenance() && !maintenanceByte) 
                {
                    maintenanceByte = true;
                    sb.append(SEPARATOR).append("i");
                }            
                if (state.getModules().get(i).isReplaceModule() && !replaceByte) 
                {
                    replaceByte = true;
                    sb.append(SEPARATOR).append("p");
                }
                if (state.getModules().get(i).isReplaceBattery() && !replaceBatteryByte) 
                {
                    replaceBatteryByte = true;
                    sb.append(SEPARATOR).append("r");
                }            
                if (state.getModules().get(i).isInverterFail() && !inverterByte) 
                {
                    inverterByte = true;
                    sb.append(SEPARATOR).append("f");
                }           
                if (state.getModules().get(i).isBypass() && !bypassByte) 
                {
                    bypassByte = true;
                    sb.append(SEPARATOR).append("m");
                }
                
            }
            
            // A supported module set with no flags gives "n"; an unsupported one gives an empty
            // string.
            if(sb.toString().trim().isEmpty())
            {
                sb.append(SEPARATOR).append("n");
            }
        }
        
        return sb.toString().trim();
    }    
     
    /**
     * Drops a trailing ".0", so 120.0 becomes "120" while 120.5 stays "120.5".
     */
    private String formatFloat(float value) 
    {
        String valueString = String.valueOf(value);
        if (valueString.endsWith(".0")) 
        {
            return String.valueOf((int) value);
        }
        return valueString;
    }
    
    /**
     * Rounds seconds up to whole minutes: 90 becomes 2, 120 becomes 2 and 0 becomes 0.
     */
    private int ceilMinutes(int timeOfSeconds) 
    {
        int minute = timeOfSeconds / 60;
        int timeOfSecond = timeOfSeconds % 60;

        if (timeOfSecond != 0) 
        {
            minute = minute + 1;
        }
        return minute;
    }   
}
