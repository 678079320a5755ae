/*
 * Builds the agent's periodic status publish and sends it to the known clients. Each run() fills
 * one Data object from the UPS readings in AgentServices, the stored status and property rows of
 * device 1, the status poller and the outlet cache. Then, for each local network interface, it
 * broadcasts that object once for clients on the interface's subnet and unicasts it to the rest.
 * Before every send, sendPublish serializes Data, computes an HMAC over its data element and
 * stores the code in the Auth that travels beside it. The static flags written through update(),
 * consumeAck(), clearBatteryPending() and reset() are shared by all instances, and run() reads
 * them into the bs, ro and sdbid fields.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.converse.UpsTopologyType;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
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

public class StatusPublisher extends TimerTask 
{
    /**
     * ON_FLAG and OFF_FLAG mark on and off in the outlet bank string and in the system r and b
     * fields. Every status builder puts SEPARATOR before each letter and trims at the end, so the
     * first letter never keeps its leading space.
     */
    static final String ON_FLAG = "o";
    static final String OFF_FLAG = "x";
    static final String SEPARATOR = " ";
    
    /**
     * Reading lists from state are used only when isValid() is true; item 0 fills the main field,
     * and items 1 and 2 fill the p2 and p3 fields only when the list is that long.
     */
    AgentServices state;
    DeviceConfigSync settings;
    Information2 runtime;
    Preference deviceInfo;
    AgentTimeouts clock;
    /**
     * These four are static, so every StatusPublisher instance reads and writes the same values;
     * the this.x forms used below refer to these shared fields.
     */
    private static int sdbId;
    private static boolean batteryFlag;
    private static boolean readOnly;
    private static boolean batteryPending;
    /**
     * Executed once at the end of each run(), after all broadcasts and unicasts, even when no
     * interface or client produced a send.
     */
    private Action2 callback;
    
    public StatusPublisher(AgentServices state, DeviceConfigSync settings,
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
     * Clears all four shared flags, so the next publish carries bs=false, ro=false and sdbid "0"
     * until update() sets them again.
     */
    public void reset() 
    {
        sdbId = 0;
        batteryFlag = false;
        readOnly = false;
        batteryPending = false;
    }
    
    /**
     * The parameter shadows the static field, so this.sdbId here is the shared value. Returns true
     * only once per read-only request: the id must match and readOnly must still be set, and a
     * successful match clears readOnly, so a repeated ack with the same id returns false.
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
    
    /**
     * Clears only the pending half of the bs field; bs stays true while batteryFlag is set, which
     * only reset() clears.
     */
    public void clearBatteryPending() 
    {
        batteryPending = false;
    }
    
    /**
     * Merges a new request into the shared flags. The three boolean arguments can only set their
     * flags to true here, never clear them.
     */
    public void update(boolean batteryFlag,
                          boolean readOnly, boolean batteryPending, int sdbId) 
    {        
        // The id is overwritten on every call, even when no flag is raised, so the most recent
        // caller's id is what the next publish carries.
        this.sdbId = sdbId;
        // When the battery flag is raised and the clock is enabled, the given id is replaced by 1.
        // For example, update(true, false, false, 42) with the clock enabled leaves sdbId at 1,
        // and with it disabled leaves 42 and batteryFlag unchanged.
        if (batteryFlag && clock.isEnabled())
        {    
            this.sdbId = 1;
            this.batteryFlag = true;
        }
        // readOnly and batteryPending stay set across runs until consumeAck() or
        // clearBatteryPending() (or reset()) clears them, so one update() can be reported in many
        // publishes.
        if (readOnly) 
        {     
            this.readOnly = true;
        }
        if (batteryPending) 
        {    
            this.batteryPending = true;
        }
    }
    
    /**
     * Builds the whole Data tree first, then sends it; the per-recipient fields dst and tuid are
     * the only parts changed during the send loops, so every recipient sees the same readings.
     */
    @Override
    public void run() 
    {
        Publish publish = new Publish();

        Data data = new Data();
        publish.setData(data);
        
        // The version and hash name are fixed strings; the hash name matches the HMAC that
        // sendPublish computes.
        data.setVer("1.1");
        data.setHash("hmac-sha-1");
        data.setBoot(deviceInfo.general.bootCount.value());
        data.setUpt(runtime.getUptimeHundredths());
        // The MAC is looked up for the same address that goes into src, so both fields describe
        // one interface.
        String src = LocalNetworkInfo.getInstance().getLocalhostIpContent();
        data.setSrc(src);
        data.setMst(clock.getOffDelayMinutes());
        data.setMdt(clock.getOnDelayMinutes());
        data.setMac(LocalNetworkInfo.getInstance().getMacAddress(src));
        // One Date instance feeds both the dat and tm fields, so the date and time come from the
        // same instant.
        DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date currentDate = new Date();
        data.setDat(formatter.format(currentDate));
        formatter = new SimpleDateFormat("hh:mm:ss");
        data.setTm(formatter.format(currentDate));
        data.setSuid(deviceInfo.general.uid.value());
        
        // ka is written only while a reconnect is pending; otherwise it keeps whatever default the
        // Data class gives it.
        if (SystemState.getInstance().checkPendingReconnect() == true)
        {
            data.setKa(0);
        }                        
                    
        // ast is included when either of the two second counters is set (anything other than -1),
        // and carries the limit in minutes rather than either counter.
        if (clock.getExtraSeconds() != -1 || clock.getFinalSeconds() != -1)
        {
            data.setAst(clock.getLimitMinutes());
        }                    
        // bs reports true while either the battery flag or the pending flag is set, so clearing
        // one alone does not clear bs.
        data.setBs(batteryFlag || batteryPending);
        data.setRo(readOnly);      
        // The id is sent as text; after reset() it is "0", and after a battery request with the
        // clock enabled it is "1".
        data.setSdbid(String.valueOf(sdbId));
        data.setLlc(deviceInfo.general.loadListChangeCount.value());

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
        
        // The mod element is omitted from the document entirely when the poller reports no outlet
        // group.
        if (poller().getOutletGroup().isAvailable() == true)
        {
            Module module = new Module();
            fillModule(module);
            data.setMod(module);            
        }
        
        // Auth is attached to Publish empty here; sendPublish fills its code before each
        // serialization, so every sent document carries the code for that send's Data.
        Auth auth = new Auth();
        publish.setAuth(auth);
        
        // Each interface is handled on its own: clients on its subnet share one broadcast sent
        // through that interface's address, and the others are unicast. The client list is walked
        // once per interface, so a client that is off an interface's subnet is unicast in that
        // interface's pass.
        List<NetInterface> allInterfaces =
                LocalNetworkInfo.getInstance().getAllNetworkInterfaces();
        for (NetInterface netInterface : allInterfaces)
        {
            InetAddress interfaceAddress;
            InetAddress subnetMask;
            // An interface whose address or netmask does not resolve is skipped without affecting
            // the others.
            try
            {
                interfaceAddress = InetAddress
                        .getByName(netInterface.getAddress());
                subnetMask = InetAddress.getByName(netInterface.getNetmask());
            }
            catch (UnknownHostException e)
            {
                continue;
            }
            // The local subnet id is the interface address combined with its own netmask; it is
            // compared with client ids built from the same mask.
            String localhostSubnetId = Network.generateSubnetId(
                    interfaceAddress, subnetMask);
            ClientManager deviceMgr = AgentContext.instance.getDeviceManager();
            boolean broadcasted = false;
            // Lost clients and clients whose stored address does not resolve are passed over and
            // get neither a broadcast nor a unicast.
            for (DbClient aClient : deviceMgr.getAllClients())
            {
                if (aClient.isLost())
                {
                    continue;
                }
                InetAddress clientAddr = address(aClient.getAddress());
                if (clientAddr == null)
                {
                    continue;
                }
                // The client's address is masked with the interface's netmask, not the client's,
                // so "same subnet" means the client falls inside this interface's network.
                String subnetId = Network.generateSubnetId(clientAddr,
                        subnetMask);                
                if (subnetId.equals(localhostSubnetId))
                {
                    // clients on a local subnet are reached by one broadcast per interface
                    if(broadcasted == false)
                    {
                        // Data is one object reused for every recipient. The destination and target
                        // are cleared for broadcasts and replaced for each unicast before signing.
                        data.setDst("");
                        data.setTuid(null);
                        broadcasted = true;
                        sendPublish(publish, data, auth, false, interfaceAddress.getHostAddress());
                    }
                    continue;
                }
                // For a unicast, the destination and target uid are set just before signing, so
                // the signature and the destination used by sendPublish both come from this
                // client.
                data.setDst(aClient.getAddress());
                data.setTuid(aClient.getUid());
                sendPublish(publish, data, auth, true, null);      
            }           
        }
        // Runs after every interface has been processed, including when the interface list was
        // empty and nothing was sent.
        callback.execute();
        
    }
    
    /**
     * Serializes Data alone to find the bytes to sign, then serializes the whole Publish for
     * sending. If the serialized data has no "<data" start or no "</data>" end, nothing is signed
     * and nothing is sent.
     */
    private void sendPublish(Publish publish, Data data, Auth auth, boolean isUnicast, String interfaceAddress)
    {
        String formattedData;
        String finalXml;
        JaxbUtils jaxb = new JaxbUtils();
        JaxbUtils jaxb2 = new JaxbUtils();
        
        // Data is serialized on its own here, separate from the Publish serialization below, and
        // only this text is signed.
        formattedData = jaxb.toString(Data.class, data);
        int dataStartIndex = formattedData.indexOf("<data");
        int dataEndIndex = formattedData.lastIndexOf("</data>");

        if (dataStartIndex != -1 && dataEndIndex != -1)
        {
            // The end index points at the start of the last closing tag, and 7 is the length of
            // "</data>", so the signed span runs from the opening tag through the closing tag
            // inclusive; any XML declaration before it is left out.
            String signedData = formattedData.substring(dataStartIndex, dataEndIndex + 7);
            
            // OdmIdentity.getOdmName() and the span's bytes go to the HMAC encoder; getBytes()
            // uses the platform's default charset, so the signed bytes depend on it.
            String authCode = EncryptHMAC.getInstance().encode(OdmIdentity.getOdmName(),
                    signedData.getBytes());
            
            // The code must be stored before Publish is serialized, because the Auth object is
            // already attached to Publish and is read during that serialization.
            auth.setCode(authCode);
            
            Logger.println("Agent's Routine Publish: " + formattedData);
            Logger.println("Agent's Routine Publish auth: " + authCode);
            
            // Both unicast and broadcast use port 3052; unicast goes to the dst just set in run(),
            // broadcast goes out through the given interface address.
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
    
    /**
     * Fills the input element; each numeric field is set only when its source is valid or
     * available, so missing readings leave the field unset rather than zero.
     */
    private void fillInput(Input input) 
    {
        input.setS(inputStatus());
        if (state.getUtilityVoltages().isValid()) 
        {
            // v is written as text from the float, so 120500 becomes "120.5" and 120000 becomes
            // "120.0"; the p2 and p3 voltages get the same treatment.
            input.setV(String.valueOf(toVolts(state.getUtilityVoltages().getItem(0).getValue())));
            
            if (state.getUtilityVoltages().getItems().size() > 1)
            {
                input.setVp2(String.valueOf(toVolts(state.getUtilityVoltages().getItem(1).getValue())));
            }
            
            if (state.getUtilityVoltages().getItems().size() > 2)
            {
                input.setVp3(String.valueOf(toVolts(state.getUtilityVoltages().getItem(2).getValue())));
            }                     
        }
        if (state.getUtilityFrequencies().isValid()) 
        {
            // Frequencies also pass through toVolts, which only divides by 1000, so a stored 60000
            // is sent as 60.0.
            input.setF(toVolts(state.getUtilityFrequencies().getItem(0).getValue()));
            
            if (state.getUtilityFrequencies().getItems().size() > 1)
            {
                input.setFp2(toVolts(state.getUtilityFrequencies().getItem(1).getValue()));
            }
            
            if (state.getUtilityFrequencies().getItems().size() > 2)
            {
                input.setFp3(toVolts(state.getUtilityFrequencies().getItem(2).getValue()));
            }
        }
        // Status 230 holds an int list; its first value fills j and the second and third fill jp2
        // and jp3 when present, each divided by 1000.
        if (status(230).isAvailable()) 
        {
            input.setJ(toVolts(status(230).getIntListValue().get(0)));
            
            if (status(230).getIntListValue().size() > 1)
            {
                input.setJp2(toVolts(status(230).getIntListValue().get(1)));
            }
            
            if (status(230).getIntListValue().size() > 2)
            {
                input.setJp3(toVolts(status(230).getIntListValue().get(2)));
            }
        }
        // voltageRange() can return null, in which case z is set to null.
        input.setZ(voltageRange());
        if (property(41).isAvailable()) 
        {
            float v = toVolts(property(41).getIntValue());
            input.setA(v);
        }

        if (property(69).isAvailable()) 
        {
            input.setL(property(69).getIntValue());
        }
        if (property(68).isAvailable()) 
        {
            input.setH(property(68).getIntValue());
        }
        // Property 175 maps 1 to MID and 2 to HI; every other value, including 0 and negatives,
        // maps to LO.
        if (property(175).isAvailable()) 
        {
            switch (property(175).getIntValue()) 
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
     * Builds the input status letters. When transfer state 0 or 6 is present the result is just
     * "g"; otherwise it starts with "p", may add one voltage letter when status 24 is true, and
     * may add "f" for status 23.
     */
    private String inputStatus() 
    {
        StringBuffer sb = new StringBuffer();
        DeviceStatusPoller.StateSet flags = poller().getTransferStates();
        
        // The early return means the voltage letters and "f" are never reported while state 0 or 6
        // is set.
        if (flags.hasState(0) || flags.hasState(6)) 
        {
            sb.append("g");
            return sb.toString();
        }
        sb.append("p");
        if (status(24).isAvailable() && status(24).getBooleanValue()) 
        {
            int batteryVoltage = 0;
            int lowBattThreshold = 0;

            if (state.getUtilityVoltages().isValid()) 
            {
                // The value compared here comes from item 0 of the utility voltage list.
                batteryVoltage = state.getUtilityVoltages().getItem(0).getValue();
                if (property(40).isAvailable()) 
                {
                    // Property 40 is scaled by 1000 to match the stored reading; if it is
                    // unavailable the threshold stays 0, so any positive reading yields "h".
                    lowBattThreshold = property(40).getIntValue() * 1000;
                }

                // Zero is tested first, so a zero reading gives "b" even when the threshold is
                // also zero. For example, a reading of 118000 with property 40 at 120 (threshold
                // 120000) gives "p l"; 121000 gives "p h"; exactly 120000 gives "p v".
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
                // With status 24 true but no valid utility voltages, the letter is "v".
                sb.append(SEPARATOR).append("v");
            }
            
        }
        if (status(23).isAvailable() && status(23).getBooleanValue()) 
        {
            sb.append(SEPARATOR).append("f");
        }
        
        return sb.toString().trim();
    }

    /**
     * Builds the z range text from properties 42 (hiMax), 43 (hiMin), 44 (loMax) and 45 (loMin),
     * each divided by 1000 and shown without a trailing ".0". It returns null when neither 42 nor
     * 43 is available or when no branch below matches.
     */
    private String voltageRange() 
    {
        String result = null;
        String minString;
        String maxString;
        // All four values are read before any availability check, and 44 and 45 are never checked
        // for availability.
        float hiMax = toVolts(property(42).getIntValue());
        float hiMin = toVolts(property(43).getIntValue());
        float loMax = toVolts(property(44).getIntValue());
        float loMin = toVolts(property(45).getIntValue());
        if (property(42).isAvailable() && property(43).isAvailable()) 
        {
            // Two distinct ranges are written low then high. For example, 42=140000, 43=120000,
            // 44=110000 and 45=90000 give "90~110 120~140".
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
                
                // When each pair collapses to one value, a single span from loMin to hiMax is
                // written, e.g. loMin 90 and hiMax 140 give "90~140".
                minString = formatFloat(loMin);
                maxString = formatFloat(hiMax);
                result = minString + "~" + maxString;

            } 
            else if (hiMax == loMin) 
            {
                // A single number is written when hiMax equals loMin. Mixed cases, where one pair
                // is equal and the other not and hiMax differs from loMin, match no branch and
                // leave result null.
                result = formatFloat(loMin);
            }
            
        } 
        else if (property(42).isAvailable()) 
        {
            // With only 42 available the span is loMin~hiMax, or just loMin when the two are
            // equal.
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
        else if (property(43).isAvailable()) 
        {
            // With only 43 available the span is loMax~hiMin, or just loMax when the two are
            // equal.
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
     * Divides by 1000 whatever the quantity, so it is also used for frequencies, temperature and
     * power; e.g. 230500 gives 230.5.
     */
    private float toVolts(int rawPower) 
    {
        float result = (rawPower / 1000.0f);
        return result;
    }

    /**
     * Fills the output element; string-built fields (b, i, e, y, z) are set only when non-empty,
     * and the property-backed fields only when the property is available.
     */
    private void fillOutput(Output output) 
    {
        output.setS(outputStatus());
        if (state.getOutputVoltages().isValid()) 
        {
            output.setV(toVolts(state.getOutputVoltages().getItem(0).getValue()));
            
            if (state.getOutputVoltages().getItems().size() > 1)
            {
                output.setVp2(toVolts(state.getOutputVoltages().getItem(1).getValue()));
            }
            
            if (state.getOutputVoltages().getItems().size() > 2)
            {
                output.setVp3(toVolts(state.getOutputVoltages().getItem(2).getValue()));
            }
            
        }
        if (state.getOutputFrequencies().isValid()) 
        {
            output.setF(toVolts(state.getOutputFrequencies().getItem(0).getValue()));
            
            if (state.getOutputFrequencies().getItems().size() > 1)
            {
                output.setFp2(toVolts(state.getOutputFrequencies().getItem(1).getValue()));
            }
            
            if (state.getOutputFrequencies().getItems().size() > 2)
            {
                output.setFp3(toVolts(state.getOutputFrequencies().getItem(2).getValue()));
            }
        }
        if (state.getOutputLoads().isValid()) 
        {
            // Loads use integer division, so the fraction is dropped: 45600 becomes 45.
            output.setL(state.getOutputLoads().getItem(0).getValue() / 1000);
            
            if (state.getOutputLoads().getItems().size() > 1)
            {
                output.setLp2(state.getOutputLoads().getItem(1).getValue() / 1000);
            }
            
            if (state.getOutputLoads().getItems().size() > 2)
            {
                output.setLp3(state.getOutputLoads().getItem(2).getValue() / 1000);
            }
        }
        
        // W is derived from the first load and property 39 as load * prop / 100 / 1000. For
        // example, load 50000 and property 39 at 1500 give 750000, sent as 750.0. The
        // multiplication is done in int before dividing.
        if (property(39).isAvailable() && state.getOutputLoads().isValid()) 
        {
            int rawPower = state.getOutputLoads().getItem(0).getValue() * property(39).getIntValue() / 100;
            output.setW(toVolts(rawPower));
        } 
        else 
        {
            // Only when that derivation is not possible are status 237's list values used, cast to
            // float without scaling; only this branch fills wp2 and wp3.
            if (status(237).isAvailable()) 
            {
                output.setW((float) status(237).getIntListValue().get(0));
                
                if (status(237).getIntListValue().size() > 1)
                {
                    output.setWp2((float) status(237).getIntListValue().get(1));
                }
                
                if (status(237).getIntListValue().size() > 2)
                {
                    output.setWp3((float) status(237).getIntListValue().get(2));
                }  
                               
            }
        }
        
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
        
        // u is the raw property 40 value as text, unlike the input check above, which multiplies
        // it by 1000.
        if (property(40).isAvailable())
        {
            output.setU(String.valueOf(property(40).getIntValue()));
        }
        if (property(39).isAvailable())
        {
            output.setG(property(39).getIntValue());
        }
        if (property(38).isAvailable())
        {
            output.setP(property(38).getIntValue());
        }
        if (property(66).isAvailable())
        {
            output.setN(property(66).getIntValue());
        }
        if (property(72).isAvailable())
        {
            output.setT(property(72).getIntValue());
        }
        if (property(71).isAvailable())
        {
            output.setC(property(71).getIntValue());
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
        
        if (property(178).isAvailable())
        {
            output.setD(property(178).getIntValue());
        }
        
        String z = outputCapabilities();
        if (!z.isEmpty())
        {  
             output.setZ(z);
        }             
    }
             
    /**
     * Lists capability letters. Properties 61 and 62 add their letters only when available and
     * true, while each status id adds its letter as soon as it is available, whatever its current
     * value.
     */
    private String outputCapabilities()
    {
        StringBuffer sb = new StringBuffer();
        
        if (property(61).isAvailable() && property(61).getBooleanValue())
        {
            sb.append(SEPARATOR).append("b");
        }
        if (property(62).isAvailable() && property(62).getBooleanValue())
        {
            sb.append(SEPARATOR).append("k");
        }
        
        if (status(31).isAvailable())
        {
            sb.append(SEPARATOR).append("i");            
        }
        if (status(30).isAvailable())
        {
            sb.append(SEPARATOR).append("r");            
        }        
        if (status(246).isAvailable())
        {
            sb.append(SEPARATOR).append("h");            
        }        
        if (status(306).isAvailable())
        {
            sb.append(SEPARATOR).append("g");            
        }        
        if (status(313).isAvailable())
        {
            sb.append(SEPARATOR).append("p");            
        }
        if (status(308).isAvailable())
        {
            sb.append(SEPARATOR).append("c");            
        }
        if (status(307).isAvailable())
        {
            sb.append(SEPARATOR).append("l");            
        }
        if (status(250).isAvailable())
        {
            sb.append(SEPARATOR).append("n");            
        }
        if (status(194).isAvailable())
        {
            sb.append(SEPARATOR).append("w");            
        }
        if (status(32).isAvailable())
        {
            sb.append(SEPARATOR).append("s");            
        }
        if (status(247).isAvailable())
        {
            sb.append(SEPARATOR).append("y");            
        }        
        if (status(312).isAvailable())
        {
            sb.append(SEPARATOR).append("q");            
        }
        if (status(243).isAvailable())
        {
            sb.append(SEPARATOR).append("f");            
        }
        if (status(242).isAvailable())
        {
            sb.append(SEPARATOR).append("u");            
        } 
        // An outlet group adds the fixed seven letters o m v d e t a together, in that order.
        if (poller().getOutletGroup().isAvailable() == true)
        {
            sb.append(SEPARATOR).append("o");
            sb.append(SEPARATOR).append("m");
            sb.append(SEPARATOR).append("v");
            sb.append(SEPARATOR).append("d");
            sb.append(SEPARATOR).append("e");
            sb.append(SEPARATOR).append("t");
            sb.append(SEPARATOR).append("a");
        }

        if (state.getRuntime().isValid())
        {
            sb.append(SEPARATOR).append("j");            
        }                                               
        // Returns "" when nothing applies; the caller then leaves z unset.
        return sb.toString().trim();
    }
    
    /**
     * Always starts with "b" or "l", chosen by transfer state 0, so the result is never empty; the
     * other letters are added only for available statuses whose value is true or matches.
     */
    private String outputStatus() 
    {
        StringBuffer sb = new StringBuffer();
        if (!poller().getTransferStates().hasState(0)) 
        {
            sb.append(SEPARATOR).append("b");
        } 
        else
        {
            sb.append(SEPARATOR).append("l");
        }
        
        if (status(158).isAvailable()) 
        {
            if(status(158).getBooleanValue() == true)
            {
                sb.append(SEPARATOR).append("d");
            }            
        }
        // Status 19 is read as an int: 1 or 2 adds "t" and 3 adds "k"; other values add nothing.
        if (status(19).isAvailable()) 
        {
            if((status(19).getIntValue() == 1 || status(19).getIntValue() == 2))
            {
                sb.append(SEPARATOR).append("t");
            }
            
        }
        if (status(19).isAvailable()) 
        {
            if(status(19).getIntValue() == 3)
            {
                sb.append(SEPARATOR).append("k");
            }            
        }
        if (status(34).isAvailable()) 
        {
            if(status(34).getBooleanValue() == true)
            {
                sb.append(SEPARATOR).append("o");
            }            
        }
        if (status(32).isAvailable()) 
        {
            if(status(32).getBooleanValue() == true)
            {
                sb.append(SEPARATOR).append("s");
            }            
        }
        if (status(31).isAvailable())
        {
            if(status(31).getBooleanValue() == true)
            {
                sb.append(SEPARATOR).append("p");
            }            
        }
        if (status(30).isAvailable())
        {
            if(status(30).getBooleanValue() == true)
            {
                sb.append(SEPARATOR).append("r");
            }            
        }
        if (status(195).isAvailable()) 
        {
            if(status(195).getBooleanValue() == true)
            {
                sb.append(SEPARATOR).append("e");
            }
        }
        if (status(306).isAvailable() && status(306).getBooleanValue()) 
        {
            sb.append(SEPARATOR).append("m");
        }
        if (status(313).isAvailable() && status(313).getBooleanValue()) 
        {
            sb.append(SEPARATOR).append("f");
        }
        if (status(308).isAvailable() && status(308).getBooleanValue()) 
        {
            sb.append(SEPARATOR).append("c");
        }
        if (status(312).isAvailable() && status(312).getBooleanValue()) 
        {
            sb.append(SEPARATOR).append("q");
        }
        
        return sb.toString().trim();
    }
    
    /**
     * Builds one token for the main output followed by one token per available module. The main
     * token is "o", "x" or empty depending on the output states.
     */
    private String outletBankStatus() 
    {
        StringBuffer sb = new StringBuffer();
        int numberOfOutlets = bankCount();
        DeviceStatusPoller.StateSet flags = poller().getOutputStates();
        
        // Any of states 6, 7, 1, 4, 0, 5 or 3 wins over state 2, so "x" appears only when state 2
        // is the sole match among these.
        if (flags.hasState(6)
                || flags.hasState(7)
                || flags.hasState(1) 
                || flags.hasState(4)
                || flags.hasState(0)
                || flags.hasState(5)
                || flags.hasState(3)) 
        {
            sb.append(ON_FLAG);
        }
        else if (flags.hasState(2)) 
        {
            sb.append(OFF_FLAG);
        }        

        // With one outlet or fewer (bankCount() never returns less than 1) only the main token is
        // returned.
        if (numberOfOutlets <= 1) 
        {
            return sb.toString();
        }

        // Index 0 is the main output handled above, so modules are read from 1 to one less than
        // the outlet count.
        for (int i = 1; i < numberOfOutlets; i++) 
        {
            // A module that is missing or unavailable adds no token at all, so later tokens move
            // left and do not keep their index.
            if (poller().getModuleGroup().isAvailable() && poller().getModuleGroup().getModule(i) != null
                    && poller().getModuleGroup().getModule(i).isAvailable()) 
            {
                    sb.append(" ");
                 
                    // Level 2 prefixes "d" and level 3 prefixes "g"; other levels add no prefix.
                    // For example, output state 0 with module 1 at level 2 switched on and module
                    // 2 at level 1 switched off gives "o do x".
                    switch(poller().getModuleGroup().getModule(i).getLevelValue())
                    {
                        case 2:
                            sb.append("d");                        
                            break;
                            
                        case 3:
                            sb.append("g");
                            break;
                    }
                    
                    if(poller().getModuleGroup().getModule(i).isSwitchedOn())
                    {
                        sb.append(ON_FLAG);
                    }
                    else
                    {
                        sb.append(OFF_FLAG);
                    }                   
            }
        }
        
        // Trimming removes the leading space left when the main token is empty, e.g. " o" becomes
        // "o".
        return sb.toString().trim();
    }    
    
    /**
     * Lists bank numbers separated by spaces. Property 214's list takes precedence when it is
     * non-empty; otherwise the layout's outlets are used.
     */
    private String outletBankList() 
    {
        StringBuffer sb = new StringBuffer();
        
        if (property(214).isAvailable() && property(214).getIntListValue().size() != 0)
        {
            for (Integer o : property(214).getIntListValue()) 
            {
                sb.append(SEPARATOR);
                sb.append(o);
            }
        }
        else
        {

            // The layout path returns "" when there is no layout or groupCount() is zero or less,
            // and the caller then leaves i unset.
            Layout layout =
                    AgentContext.getInstance().getProperties().getLayout();
            if (layout == null) 
            {
                return sb.toString();
            }
            if (groupCount() <= 0)
            {
                return sb.toString();
            }
            
            // One bank number is written per outlet in the layout's order, regardless of how many
            // groups groupCount() counted.
            for (Outlet theOutlet : layout.getOutlet()) 
            {
                sb.append(SEPARATOR);
                sb.append(theOutlet.getBank());
            }            
        }
        
        return sb.toString().trim();
    }
               

    
    /**
     * Slot 0 is skipped. For every later outlet whose delay state is available, the minutes come
     * from the outlet cache's entry with the same index. A separator is written before
     * the value is checked, so an entry with -1 seconds leaves an empty position. For example, 90
     * s, -1 and 60 s give "2  1" with two spaces in the middle; only the ends are trimmed.
     */
    private String offDelayList()
    {
        StringBuffer sb = new StringBuffer();
        
        DeviceConfigSync.OutletEntry[] e = settings.getOutletCache().getOutletArray();

        for (int i = 1; i < e.length; i++) 
        {
            {

                if (e[i].getDelayState().isAvailable()) 
                {
                    
                    // A null entry from getOutlet(i) is skipped before the separator is written,
                    // so unlike a -1 value it leaves no empty position.
                    DeviceConfigSync.OutletEntry spp = settings.getOutletCache().getOutlet(i);
                    if (spp == null)
                    {
                        continue;
                    }
                    
                    sb.append(SEPARATOR);
                    
                    if (spp.getDelayState().value() != -1)
                    {
                        int off = ceilMinutes(spp.getDelayState().value());
                        sb.append(off);
                    }                    
                }
            }
        }
        
        return sb.toString().trim();
    }    
    
    /**
     * Same walk as offDelayList but over each entry's count state, including the skipped slot 0,
     * the separator written before the -1 check and the rounding up to whole minutes.
     */
    private String onDelayList()
    {
        StringBuffer sb = new StringBuffer();
        
        DeviceConfigSync.OutletEntry[] e = settings.getOutletCache().getOutletArray();
        
        for (int i = 1; i < e.length; i++) 
        {
            {
                // Availability is tested on the array element, while the value is read from
                // getOutlet(i); a null there is skipped without a separator.
                if (e[i].getCountState().isAvailable()) 
                {
                    
                    DeviceConfigSync.OutletEntry spp = settings.getOutletCache().getOutlet(i);
                    if (spp == null)
                    {
                        continue;
                    }
                    
                    sb.append(SEPARATOR);
                    
                    if (spp.getCountState().value() != -1)
                    {
                        int off = ceilMinutes(spp.getCountState().value());
                        sb.append(off);
                    }                    
                }
            }
        }
        
        return sb.toString().trim();        
    }
    
    /**
     * Uses the length of the outlet cache's array and returns 1 when it is unset or empty.
     */
    private int bankCount() 
    {
        int numberOfOutlets = 0;
        
        if (settings.getOutletCache().isAvailable())
        {
            numberOfOutlets = settings.getOutletCache().getOutletArray().length;
        }
        
        if (numberOfOutlets == 0)
        {
            numberOfOutlets = 1;
        }
        
        return numberOfOutlets;
    }

    /**
     * Counts the outlet map's entries, leaving out key 0; keys {0, 1, 2} give 2. containsKey(0)
     * boxes an Integer, so a 0 stored under another key type is not matched and is counted.
     */
    private int groupCount() 
    {
        HashMap s = AgentContext
                .getInstance().getProperties().getOutlets();
        int count = s.size();
        if (s.containsKey(0)) 
        {
            count--;
        }

        return count;
    }

    /**
     * Fills the battery element; readings are included only when valid, and the replacement date
     * only when stored as a positive value.
     */
    private void fillBattery(com.alroza.ppbe.core.xml.status.publish.Battery battery) 
    {
        battery.setS(batteryStatus());
        if (state.getBatteryVoltages().isValid()) 
        {
            battery.setV(toVolts(state.getBatteryVoltages().getItem(0).getValue()));
            
            if (property(229).isAvailable() && property(229).getBooleanValue()) 
            {
                // vn reads item 1 of the battery voltage list whenever property 229 is true.
                battery.setVn(toVolts(state.getBatteryVoltages().getItem(1).getValue()));
            }            
        }
        if (state.getBatteryCapacity().isValid()) 
        {
            // Capacity and the two times use integer division: a capacity of 87500 gives 87, and a
            // runtime of 1800 gives 30.
            battery.setC(state.getBatteryCapacity().getValue() / 1000);
        }
        if (state.getRuntime().isValid()) 
        {
            battery.setT(state.getRuntime().getValue() / 60);
        }
        // Both e and x are set from property 167, and only when it is available and configurable,
        // so they always carry the same value.
        if (property(167).isAvailable()) 
        {
            if (property(167).isConfigurable() == true) 
            {
                battery.setE(property(167).getIntValue());
            }
        }
        if (state.getChargeTime().isValid()) 
        {
            battery.setG(state.getChargeTime().getValue() / 60);
        }
        if (property(70).isAvailable()) 
        {
            battery.setL(property(70).getIntValue());
        }
        if (property(167).isAvailable()) 
        {
            if (property(167).isConfigurable() == true) 
            {
                battery.setX(property(167).getIntValue());
            }
        }
        // The stored value is used as milliseconds since the epoch by Date(long) and formatted as
        // yyyy/MM/dd.
        if (deviceInfo.ups.replacedDate.value() > 0l) 
        {
            Date replaceDate = new Date(deviceInfo.ups.replacedDate.value());
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy/MM/dd");
            battery.setD(simpleDateformat.format(replaceDate));
        }
    }

    /**
     * Builds battery status letters; when none applies the result is "s", so it is never empty.
     */
    private String batteryStatus() 
    {
        StringBuffer sb = new StringBuffer();
        
        if (status(27).isAvailable())
        {
            if (status(27).getBooleanValue() == true) 
            {
                sb.append(SEPARATOR).append("d");
            }
        }        
        // "g" and "c" exclude each other: status 173 true gives "g" even when status 26 is also
        // true.
        if (status(173).isAvailable() && status(173).getBooleanValue())
        {
            sb.append(SEPARATOR).append("g");
        }
        else if (status(26).isAvailable() && status(26).getBooleanValue())
        {
            sb.append(SEPARATOR).append("c");
        }
        // Either status being available enables the check, and then both values are read; either
        // one being true adds a single "l".
        if ((status(12).isAvailable() || status(192).isAvailable())) 
        {
            if ((status(12).getBooleanValue() || status(192).getBooleanValue())) 
            {
                sb.append(SEPARATOR).append("l");
            }
        }
        if (status(29).isAvailable()) 
        {
            if (status(29).getBooleanValue() == true) 
            {
                sb.append(SEPARATOR).append("m");
            }
        }
        if (status(15).isAvailable()) 
        {
            if (status(15).getBooleanValue() == true)
            {
                // A running test (status 15 true) is reported as "p" when the diagnostics test
                // type is 2 and as "q" for any other type.
                if(runtime.diagnostics.testType == 2)
                {
                    sb.append(SEPARATOR).append("p");
                }
                else
                {
                    sb.append(SEPARATOR).append("q");
                }
            }
        }
        if (status(246).isAvailable() && status(246).getBooleanValue()) 
        {
            sb.append(SEPARATOR).append("e");
        }
        if (status(247).isAvailable() && status(247).getBooleanValue()) 
        {
            sb.append(SEPARATOR).append("r");
        }
        // The emptiness test ignores separators, so the default "s" is added only when no other
        // letter was written.
        if(sb.toString().trim().isEmpty())
        {
            sb.append(SEPARATOR).append("s");
        }
        return sb.toString().trim();
    }

    /**
     * Fills the system element. Name, model, version fields and the r, b and c flags are always
     * written, while temperature, location, contact and properties 227 and 228 depend on
     * availability.
     */
    private void fillSystem(com.alroza.ppbe.core.xml.status.publish.System system) 
    {
        system.setS(systemStatus());
        if (state.getTemperature().isValid()) 
        {
            // Temperature also passes through toVolts, so a stored 35500 is sent as 35.5.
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
        // The model name from the agent properties wins over property 52 whenever it is non-null,
        // even if empty.
        if (AgentContext.getInstance().getProperties().getModelName() != null)
        {
            system.setM(AgentContext.getInstance().getProperties().getModelName());
        }
        else
        {
            system.setM(property(52).getStringValue());
        }
        
        // Properties 53 and 54, and below property 76 and status 14, are read without an
        // availability check.
        system.setV(property(53).getStringValue());
        system.setE(property(54).getStringValue());
        
        if (property(227).isAvailable()) 
        {
            system.setZ(property(227).getStringValue());
        }
        
        if (property(228).isAvailable()) 
        {
            system.setU(property(228).getStringValue());
        }
        
        // c mirrors the connection status value directly: true when it is true, false otherwise.
        if (runtime.getState().getCommunicationState().getConnectionStatus().value() == true)
        {
            system.setC(true);
        }
        else
        {
            system.setC(false);
        }
        
        // r and b are sent as the "o" and "x" flag letters rather than as booleans.
        if (property(76).getBooleanValue() == true)
        {
            system.setR(ON_FLAG);
        }
        else
        {
            system.setR(OFF_FLAG);
        }
        
        if (status(14).getBooleanValue() == true)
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
     * Compares against UpsTopologyType ordinals, so reordering its constants changes this
     * mapping. Any value with no match falls back to OFF.
     */
    private UpsType upsType()
    {
        int controlFlag = property(174).getIntValue();      
        if(controlFlag == UpsTopologyType.OFF_LINE.ordinal())
        {
            return UpsType.OFF;
        }
        if(controlFlag == UpsTopologyType.LINE_INTERACTIVE.ordinal())
        {
            return UpsType.SEMI;
        }
        if(controlFlag == UpsTopologyType.SINE_WAVE_LINE_INTERACTIVE.ordinal())
        {
            return UpsType.SINE;
        }
        if(controlFlag == UpsTopologyType.ON_LINE.ordinal())
        {
            return UpsType.ON;
        }
        if(controlFlag == UpsTopologyType.MODULAR.ordinal())
        {
            return UpsType.MOD;
        }
        if(controlFlag == UpsTopologyType.THREE_PHASE.ordinal())
        {
            return UpsType.THREE;
        }
        if(controlFlag == UpsTopologyType.PFC_SINE_WAVE.ordinal())
        {
            return UpsType.PFC;
        }
        
        return UpsType.OFF;
    }
    private Diagnostic diagnostic() 
    {
        // the self test result is used unless the capacity test record is newer
        if (runtime.diagnostics.batteryTestRecord.date >= runtime.diagnostics.runtimeRecord.date) 
        {
            // When the record dates tie, this record is used. Result 7 maps to ABORT, 5 to FAIL
            // and 4 to PASS; any other result breaks out and ends at NEVER.
            switch (runtime.diagnostics.batteryTestRecord.result) 
            {
                case 7:
                    return Diagnostic.ABORT;
                    
                case 5:
                    return Diagnostic.FAIL;
                    
                case 4:
                    return Diagnostic.PASS;
                    
                default:
                    break;
            }
        } 
        
        else 
        {
            // Results 3 and 7 both map to ABORT and 6 to PASS; this branch never yields FAIL, and
            // other results fall through to NEVER.
            switch (runtime.diagnostics.runtimeRecord.result) 
            {
                case 3:
                    return Diagnostic.ABORT;
                    
                case 6:
                    return Diagnostic.PASS;
                    
                case 7:
                    return Diagnostic.ABORT;
            }
        }

        // Reached for any unmatched result in either branch, not only when no test has run.
        return Diagnostic.NEVER;
    }
    
    /**
     * Builds system status letters from six statuses, each added only when available and true.
     */
    private String systemStatus() 
    {
        StringBuffer sb = new StringBuffer();
        if (status(18).isAvailable()) 
        {
            if (status(18).getBooleanValue() == true) 
            {
                sb.append(SEPARATOR).append("f");
            }            
        }
        if (status(20).isAvailable()) 
        {
            if (status(20).getBooleanValue() == true) 
            {
                sb.append(SEPARATOR).append("h");
            }            
        }
        if (status(194).isAvailable() && status(194).getBooleanValue()) 
        {
            sb.append(SEPARATOR).append("w");
        }
        if (status(250).isAvailable() && status(250).getBooleanValue()) 
        {
            sb.append(SEPARATOR).append("i");
        }
        if (status(307).isAvailable() && status(307).getBooleanValue())
        {
            sb.append(SEPARATOR).append("r");
        }
        if (status(242).isAvailable() && status(242).getBooleanValue()) 
        {
            sb.append(SEPARATOR).append("b");
        }
        // When no letter applies the result is "n", so it is never empty.
        if(sb.toString().trim().isEmpty())
        {
            sb.append(SEPARATOR).append("n");
        }        
        return sb.toString().trim();
    }
    
    /**
     * Yields "f" when status 243 is available and true, otherwise "n".
     */
    private String diagnosticStatus()
    {
        StringBuffer sb = new StringBuffer();
        if (status(243).isAvailable() && status(243).getBooleanValue())
        {
            sb.append(SEPARATOR).append("f");
        }
        
        if(sb.toString().trim().isEmpty())
        {
            sb.append(SEPARATOR).append("n");
        }
        
        return sb.toString().trim();
    }

    /**
     * Only the status string is set; run() calls this only when the outlet group is available.
     */
    private void fillModule(Module module) 
    {
        module.setS(moduleStatus());
    }
    
    /**
     * Combines all outlets' status flags into one set of letters, each letter written at most
     * once.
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
        
        if (poller().getOutletGroup().isAvailable())
        {
            
            // Outlets are numbered 1 through getOutletCount() inclusive.
            for (i = 1; i <= poller().getOutletGroup().getOutletCount(); i++)
            {
                // Each letter is recorded the first time any outlet shows it, so the order follows
                // first appearance: outlet 1 with R and outlet 2 with O give "r o", not "o r".
                if (poller().getOutletGroup().getOutlet(i).hasStatusO() && !overloadCurrentByte) 
                {
                    overloadCurrentByte = true;
                    sb.append(SEPARATOR).append("o");
                }
                if (poller().getOutletGroup().getOutlet(i).hasStatusH() && !hotswapByte) 
                {
                    hotswapByte = true;
                    sb.append(SEPARATOR).append("h");
                }
                if (poller().getOutletGroup().getOutlet(i).hasStatusI() && !maintenanceByte) 
                {
                    maintenanceByte = true;
                    sb.append(SEPARATOR).append("i");
                }            
                if (poller().getOutletGroup().getOutlet(i).hasStatusP() && !replaceByte) 
                {
                    replaceByte = true;
                    sb.append(SEPARATOR).append("p");
                }
                if (poller().getOutletGroup().getOutlet(i).hasStatusR() && !replaceBatteryByte) 
                {
                    replaceBatteryByte = true;
                    sb.append(SEPARATOR).append("r");
                }            
                if (poller().getOutletGroup().getOutlet(i).hasStatusF() && !inverterByte) 
                {
                    inverterByte = true;
                    sb.append(SEPARATOR).append("f");
                }           
                if (poller().getOutletGroup().getOutlet(i).hasStatusM() && !bypassByte) 
                {
                    bypassByte = true;
                    sb.append(SEPARATOR).append("m");
                }
                
            }
            
            // With an available group and no flags, the result is "n"; without a group it is ""
            // because this check is inside the availability block.
            if(sb.toString().trim().isEmpty())
            {
                sb.append(SEPARATOR).append("n");
            }
        }
        
        return sb.toString().trim();
    }    
     
    /**
     * Drops a ".0" ending only: 120.0f gives "120", while 119.5f stays "119.5".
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
     * Rounds seconds up to whole minutes: 90 gives 1 remainder 30, so 2; 120 gives exactly 2; 0
     * gives 0.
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

    /**
     * The UPS's stored status and property rows (device 1) and the running core's status poller,
     * as the running core keeps them.
     */
    private static DbDeviceStatus status(int id)
    {
        // Every call fetches the service bean and queries the row again; the callers above call
        // this several times for one id, and the code keeps no result between those calls.
        return SpringUtilAgent.getBean(DbDeviceStatusService.class).getDbDeviceStatus(1L, id);
    }

    private static DbDeviceProperty property(int id)
    {
        return SpringUtilAgent.getBean(DbDevicePropertyService.class).getDbDeviceProperty(1L, id);
    }

    private static DeviceStatusPoller poller()
    {
        // The poller comes from the SystemState singleton on each call rather than being held by
        // this class.
        return SystemState.getInstance().getDeviceStatus();
    }

    /** A client's stored address, or null when it does not resolve (run() then skips it). */
    private static InetAddress address(String host)
    {
        try
        {
            return InetAddress.getByName(host);
        }
        catch (UnknownHostException e)
        {
            return null;
        }
    }
}
