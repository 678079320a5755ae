package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.converse.ExchangeEntry;
import com.alroza.ppbe.core.flags.IntFlag;
import com.alroza.utility.Logger;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.VaryAwarer;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeviceProperties
{ 
    final static String DEVICE_PROPERTIES_PATH = "etc/agent/device_properties.xml";
    
    private void loadIntSetting(ExchangeEntry ee, IntSetting pv)
    {
        // Only an entry at position 0 that carries extras activates the setting. Any other entry
        // deactivates it and keeps the old value. The first extra must be a String holding a
        // decimal integer. Otherwise the cast or Integer.valueOf throws after activate has already
        // run, which leaves the setting active with its old value.
        if (ee.getPosition() == 0 && ee.hasExtras()) {
            // Holding the setting's lock makes activation and the new value appear together to its
            // synchronized getters.
            synchronized (pv) {
                pv.activate();
                pv.setIntValue(Integer.valueOf((String) ee.getExtras().firstElement()));
            }
        }
        else {
            pv.deactivate();
        }
    }

    private void loadConfigurableFlag(ExchangeEntry ee, Setting flag)
    {
        // Only the configurable field changes here; the value and the active state are left alone.
        // An entry that is not at position 0 with extras makes the setting unconfigurable.
        if (ee.getPosition() == 0 && ee.hasExtras()) {
            synchronized (flag) {
                // Only the result of IntFlag.isConfigurable is kept from the decoded number.
                int valuesEtClaims = Integer.valueOf((String) ee.getExtras().firstElement());
                flag.configurable = new IntFlag(valuesEtClaims).isConfigurable();
            }
        }
        else {
            flag.configurable = false;
        }
    }

    void savePropertiesFile()
    {
        // Store and load must use the same path and the same root name, "properties", or the saved
        // file will not be read back.
        PersistHelper ph = new PersistHelper(DEVICE_PROPERTIES_PATH, "properties");
        ph.store(persister);
    }

    public void saveConfigsFile()
    {
        // This path is repeated in four methods, and all of them must change together.
        PersistHelper ph = new PersistHelper("etc/agent/device_configs.xml", "properties");
        ph.store(devicePersist);
    }

    public int restoreConfigs()
    {
        PersistHelper ph = new PersistHelper("etc/agent/device_configs.xml", "properties");
        return ph.restore(devicePersist);
    }

    public boolean configFileExists()
    {
        File f = new File("etc/agent/device_configs.xml");
        if (f.exists()) {
            return true;
        }
        else {
            return false;
        }
    }

    public void deleteConfigFile()
    {
        File f = new File("etc/agent/device_configs.xml");
        if (f.exists()) {
            // Does nothing when the file is absent.
            f.delete();
        }
    }

    void loadPropertiesFile()
    {
        PersistHelper ph = new PersistHelper(DEVICE_PROPERTIES_PATH, "properties");
        ph.restore(persister);
    }

    public class ValueMatcher extends GatedFlag
    {
        private int expectedValue;

        ValueMatcher(boolean active, boolean configurable, int ev)
        {
            super(active, configurable);
            expectedValue = ev;
        }

        // an expected value of 0 matches any value
        public boolean matches(int value)
        {
            // Example: expected 2 matches only 2. Expected 0 matches every value, so 0 itself can
            // never be required exactly.
            if (expectedValue == value || expectedValue == 0) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    class GatedFlag extends IntSetting  {
        Availability source;
        int mode;

        GatedFlag(boolean active, boolean configurable)
        {
            super(active, configurable);
        }

        @Override
        public synchronized boolean isActive()
        {
            // An unconfigurable gated flag reports itself inactive, whatever its active field
            // holds.
            if (!configurable) {
                return false;
            }

            return super.isActive();
        }

        @Override
        public synchronized boolean isConfigurable()
        {
            // The stored flag gates everything. When it is false the result is false, even in mode
            // 1 with an available source.
            if (!configurable) {
                return false;
            }
            // This local hides the field. The field is already true at this point, so outside mode
            // 1, or when source is null, the method returns true.
            boolean configurable = false;
            // in mode 1 the linked source decides
            if (mode == 1 && source != null) {
                configurable = source.isAvailable();
            }
            else {
                configurable = super.isConfigurable();
            }
            return configurable;
        }
    }
    
    static final int ACTION_NONE =          0;
    static final int ACTION_START =         1;
    static final int ACTION_STOP =          2;
    static final int ACTION_RESET =         3;
    
    final DeviceProperties.IntSetting apparentPower = 			new IntSetting(true, false);
    final DeviceProperties.IntSetting inputVoltageHigh = 		new IntSetting(true, false);
    final DeviceProperties.IntSetting activePower = 			new IntSetting(true, false);

    final DeviceProperties.IntSetting outputFrequency = 		new IntSetting(true, false);
    final DeviceProperties.IntSetting ackFlag = 				new IntSetting(true, false);
    final DeviceProperties.IntSetting batteryVoltage = 			new IntSetting(true, false);
    final DeviceProperties.IntSetting batteryCharge = 			new IntSetting(true, false);

    final DeviceProperties.IntSetting abortFlag = 				new IntSetting(true, false);
    /**
     * Accepts only the value 2 (1 << 1). A zero here would accept any value.
     */
    final DeviceProperties.ConditionalIntSetting batteryPackAmount = 	new ConditionalIntSetting(true, false, 1 << 1);
    final DeviceProperties.IntSetting alarmStatus = 			new IntSetting(true, false);
    final DeviceProperties.IntSetting batteryVoltage2 = 		new IntSetting(true, false);
    
    final DeviceProperties.IntSetting firmwareVersion =			new IntSetting(true, false);
    final DeviceProperties.StringSetting cycleCounter = 		new StringSetting(true, false);
    /**
     * Only cabinetId and autoSave start configurable. Every other top-level setting starts active
     * but not configurable.
     */
    final DeviceProperties.IntSetting cabinetId = 				new IntSetting(true, true);
    final DeviceProperties.IntSetting autoSave = 				new IntSetting(true, true);
    
    
    public class AwarerFlag extends BooleanSetting {
        VaryAwarer awarer;
        
        AwarerFlag(boolean active, boolean configurable) {
            super(active, configurable);
        }
        
        public VaryAwarer getAwarer() {
            return awarer;
        }
        
        public void setAwarer(VaryAwarer awarer) {
            this.awarer = awarer;
        }        
        
        @Override
        public synchronized boolean isFlag()
        {
            return super.isFlag();
        }

        // notifies the awarer when the flag changes
        @Override
        synchronized void setFlag(boolean flag)
        {
            // The awarer is told only on a real change, so setting the same value twice notifies
            // once. done runs while this flag's lock is held.
            boolean dirty = false;
            if (this.flag != flag)
                dirty = true;
            this.flag = flag;
            if (dirty && this.awarer != null)
                awarer.done();
        }
    }
    
    public class BooleanSetting extends Setting {
        boolean flag;

        BooleanSetting(boolean active, boolean configurable) {
            super(active, configurable);
        }

        public synchronized boolean isFlag()
        {
            return flag;
        }

        synchronized void setFlag(boolean flag)
        {
            this.flag = flag;
        }
        
        /**
         * Elements are matched by name on read, so their order here does not matter. A
         * DOMException leaves only some children written and is not reported.
         */
        public void writeXml(Node pNode, Document doc) {
            try
            {
                Element availableEl = doc.createElement("available");
                Element configurableEl = doc.createElement("configurable");
                Element instantEl = doc.createElement("instant");
                Element valEl = doc.createElement("value");
                
                pNode.appendChild(availableEl);
                pNode.appendChild(configurableEl);
                pNode.appendChild(instantEl);
                pNode.appendChild(valEl);             
                
                availableEl.setTextContent(String.valueOf(active));
                configurableEl.setTextContent(String.valueOf(configurable));
                instantEl.setTextContent(String.valueOf(instant));
                valEl.setTextContent(String.valueOf(flag));
            }
            catch (DOMException e)
            {
            }
        }

        /**
         * parseBoolean does not throw. Any text other than "true" (in any case) reads as false, so
         * valid is not changed by this method.
         */
        public void readXml(Node pNode) {
            try
            {
                NodeList settingChildList = pNode.getChildNodes();
                for (int i = 0; i < settingChildList.getLength(); i++)
                {
                    Node refSetChildItem = settingChildList.item(i);
                    String refSetChildName = refSetChildItem.getNodeName();
                    if (refSetChildName.equals("available"))
                    {
                        this.active = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("configurable"))
                    {
                        this.configurable = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("instant"))
                    {
                        this.instant = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("value"))
                    {
                        this.flag = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                }
            }
            catch(NumberFormatException nfe)
            {
                this.valid = false;
                Logger.println(nfe);
            }
        }

        @Override
        public synchronized void set(Object value)
        {
            // The value must be an Integer. Any nonzero number sets the flag and zero clears it.
            setFlag(((Integer) value) !=0);
        }

        @Override
        public synchronized void reset()
        {
            makeUnconfigurable();
        }
    }
    
    public class ChoiceSetting extends Setting {
        Vector<Integer> values = new Vector<Integer>();
        @SuppressWarnings("unused")
        boolean valid2 = true;

        ChoiceSetting(boolean active, boolean configurable) {
            super(active, configurable);
        }

        /**
         * The live vector is returned, so callers share it with this setting.
         */
        synchronized public Vector<Integer> getValues()
        {
            return values;
        }

        synchronized void setValues(Vector<Integer> values)
        {
            this.values = values;
        }
        
        public void writeXml(Node pNode, Document doc) {
            try
            {
                Element availableEl = doc.createElement("available");
                Element configurableEl = doc.createElement("configurable");
                Element instantEl = doc.createElement("instant");
                
                pNode.appendChild(availableEl);
                pNode.appendChild(configurableEl);
                pNode.appendChild(instantEl);
                
                availableEl.setTextContent(String.valueOf(active));
                configurableEl.setTextContent(String.valueOf(configurable));
                instantEl.setTextContent(String.valueOf(instant));
                
                // One value element is written per entry, in vector order; an empty vector writes
                // none.
                for (Integer value : values)
                {
                    Element valEl = doc.createElement("value");
                    pNode.appendChild(valEl);
                    valEl.setTextContent(String.valueOf(value));
                }
            }
            catch (DOMException e)
            {
            }
        }

        /**
         * Values are appended to the existing vector, so reading twice without clearing repeats
         * each entry. A non-numeric value stops the loop, keeps the values read so far and marks
         * the setting invalid.
         */
        public void readXml(Node pNode) {
            try
            {
                NodeList settingChildList = pNode.getChildNodes();
                for (int i = 0; i < settingChildList.getLength(); i++)
                {
                    Node refSetChildItem = settingChildList.item(i);
                    String refSetChildName = refSetChildItem.getNodeName();
                    if (refSetChildName.equals("available"))
                    {
                        this.active = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("configurable"))
                    {
                        this.configurable = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("instant"))
                    {
                        this.instant = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("value"))
                    {
                        int value = Integer.parseInt(refSetChildItem.getTextContent());
                        this.values.add(value);
                    }
                }
            }
            catch(NumberFormatException nfe)
            {
                this.valid = false;
                Logger.println(nfe);
            }
        }
    }

    public class ConditionalIntSetting extends IntSetting {
        private int expected;

        ConditionalIntSetting(boolean active, boolean configurable, int expectedValue) {
            super(active, configurable);
            expected = expectedValue;
        }

        // an expected value of 0 accepts any value
        public boolean accepts(int value)
        {
            // Example: expected 2 accepts only 2, and expected 0 accepts everything.
            if (expected == value || expected == 0) {
                return true;
            }
            else {
                return false;
            }
        }
    }
    
    public class DateField extends StringSetting  {
        DateField(boolean active, boolean configurable) {
            super(active, configurable);
        }

        // left-pads the value with zeros to six characters
        @Override
        public synchronized void set(Object value)
        {
            String ds = "";
            // Spaces at both ends are removed before padding. Example: 9 becomes "000009", while a
            // value of six or more characters, such as "1234567", is kept whole.
            String valueString = String.valueOf(value).trim();
            if (valueString.length() < 6) {
                int len = 6 - valueString.length();
                for (int i = 0; i < len; i++) {
                    ds += "0";
                }
            }
            ds += valueString;

            setValue(ds);
            // The value is stored before the reload so the reload sees it. The reload runs while
            // this setting's lock is held.
            AgentContext.instance.reload();
        }
    }
    
    /**
     * Base of all settings, carrying the active, configurable, instant, dirty and valid flags. The
     * plain mutators are not synchronized. Callers that need them applied together with other
     * changes hold the setting's lock, as the loaders above do.
     */
    public class Setting {
        boolean active;
        boolean configurable;
        boolean instant;
        boolean dirty;
        @SuppressWarnings("unused")
        boolean valid;

        Setting() {
            active = true;
            configurable = false;
            instant = false;
            dirty = false;
            valid = true;
        }

        /**
         * instant is left false here, as in the no-argument constructor.
         */
        Setting(boolean active, boolean configurable) {
            this.active = active;
            this.configurable = configurable;
            this.dirty = false;
            this.valid = true;
        }

        public synchronized boolean isActive()
        {
            return active;
        }

        public synchronized boolean isConfigurable()
        {
            return configurable;
        }

        public synchronized boolean isInstant()
        {
            return instant;
        }

        public synchronized boolean isDirty()
        {
            return dirty;
        }

        public synchronized boolean isValid()
        {
            return valid;
        }

        void deactivate()
        {
            active = false;
        }

        void activate()
        {
            active = true;
        }

        void makeUnconfigurable()
        {
            configurable = false;
        }
        
        /**
         * This makes the setting configurable.
         */
        void lock() {
            configurable = true;
        }

        void clean()
        {
            dirty = false;
        }

        void markDirty()
        {
            dirty = true;
        }

        synchronized void setInstant(boolean b)
        {
            instant = b;
        }

        /**
         * Base settings ignore set; subclasses give it meaning.
         */
        public synchronized void set(Object value)
        {

        }

        /**
         * Reset only clears configurable; values are kept.
         */
        public synchronized void reset()
        {
            makeUnconfigurable();
        }
    }
    
    public class IntSetting extends Setting {
        int value;

        IntSetting(boolean active, boolean configurable) {
            super(active, configurable);
        }

        public synchronized int getIntValue()
        {
            return value;
        }

        synchronized void setIntValue(int value)
        {
            this.value = value;
        }
        
        public void writeXml(Node pNode, Document doc) {
            try
            {
                Element availableEl = doc.createElement("available");
                Element configurableEl = doc.createElement("configurable");
                Element instantEl = doc.createElement("instant");
                Element valEl = doc.createElement("value");
                
                pNode.appendChild(availableEl);
                pNode.appendChild(configurableEl);
                pNode.appendChild(instantEl);
                pNode.appendChild(valEl);             
                
                availableEl.setTextContent(String.valueOf(active));
                configurableEl.setTextContent(String.valueOf(configurable));
                instantEl.setTextContent(String.valueOf(instant));
                valEl.setTextContent(String.valueOf(value));
            }
            catch (DOMException e)
            {
            }
        }

        /**
         * A non-numeric value marks the setting invalid and stops the loop. Elements before it
         * have already been applied; elements after it are not read.
         */
        public void readXml(Node pNode) {
            try
            {
                NodeList settingChildList = pNode.getChildNodes();
                for (int i = 0; i < settingChildList.getLength(); i++)
                {
                    Node refSetChildItem = settingChildList.item(i);
                    String refSetChildName = refSetChildItem.getNodeName();
                    if (refSetChildName.equals("available"))
                    {
                        this.active = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("configurable"))
                    {
                        this.configurable = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("instant"))
                    {
                        this.instant = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("value"))
                    {
                        this.value = Integer.parseInt(refSetChildItem.getTextContent());
                    }
                }
            }
            catch(NumberFormatException nfe)
            {
                this.valid = false;
                Logger.println(nfe);
            }
        }
        
        @Override
        public synchronized void set(Object value) {
            // The value must be an Integer; other types throw ClassCastException.
            setIntValue(((Integer) value).intValue());
        }
    }
    
    public class OutletList extends Setting {
        final Map<Integer, DeviceProperties.ConfigRegistry> outlets = new HashMap<Integer, DeviceProperties.ConfigRegistry>();
        
        OutletList() {
            super(true, true);
        }
        
        public synchronized ConfigRegistry[] getOutlets() {
            ConfigRegistry[] outlets = new ConfigRegistry [this.outlets.size()];
            for (int i=0; i < outlets.length; i++) {
                // Slots are filled by looking up keys 0 to size-1, so the ids must run from 0
                // without gaps. Any other id leaves a null slot, and its registry is not returned.
                // Example: ids {0, 1, 5} give a 3-slot array with slot 2 null.
                outlets[i] = this.outlets.get(i); 
            }
            return outlets;
        }
        
        public synchronized ConfigRegistry getOutlet(int id) {
            return outlets.get(id);
        }        

        void writeXml(Node theNode, Document doc) {
            // Outlets are written in HashMap order, not by id, each under an outlet element
            // carrying its id attribute.
            Collection<ConfigRegistry> registries = outlets.values();
            for (Iterator<ConfigRegistry> items = registries.iterator(); items.hasNext(); )
            {
                ConfigRegistry registry = items.next();
                Element rEl = doc.createElement("outlet");
                rEl.setAttribute("id", String.valueOf(registry.getId()));
                theNode.appendChild(rEl);
                registry.writeXml(rEl, doc);
            }
        }

        /**
         * Registries already present are updated in place, and an id not seen before gets a new
         * registry. Outlets absent from the XML are kept as they were.
         */
        void readXml(Node theNode) {
            NodeList rChildList = theNode.getChildNodes();
            for (int i = 0; i < rChildList.getLength(); i++)
            {
                Element rElCur = (Element) rChildList.item(i);
                if (rElCur.getNodeName().equals("outlet"))
                {
                    String idAttr = rElCur.getAttribute("id");
                    if (idAttr != null)
                    {
                        Integer id = Integer.valueOf(idAttr);
                        ConfigRegistry registry = outlets.get(id);
                        if (registry == null)
                        {
                            registry = new ConfigRegistry();
                            registry.id = id;
                            outlets.put(id, registry);
                        }
                        registry.readXml(rElCur);
                    }
                }
            }
        }
    }

    public class ConfigRegistry {
        /**
         * Sentinel passed to setOffTime meaning there is no off time.
         */
        public static final int NO_VALUE = 3932100;
        public static final int MIN_VALUE = 0;
        public static final int DEFAULT_VALUE = 0;

        int id;

        IntSetting offTime;
        IntSetting offTimeMax;
        IntSetting offLevel;
        IntSetting onTime;
        IntSetting onTimeMax;
        boolean switchable;

        boolean offTimeSet;
        boolean offLevelSet;
        boolean onTimeSet;
        /**
         * Set only by readXml; this class has no setter for it.
         */
        boolean criticalLoad;

        ConfigRegistry() {
            offTime = new IntSetting(true, true);
            offTimeMax = new IntSetting(true, true);
            offLevel = new IntSetting(true, true);
            onTime = new IntSetting(true, true);
            onTimeMax = new IntSetting(true, true);
            // A new outlet starts with no off time (-1) and with zero on time and off level, the
            // same state the setters record as not set.
            offTime.value = -1;
            offLevel.value = 0;
            onTime.value = 0;
        }

        public synchronized int getId()
        {
            return id;
        }

        public synchronized IntSetting getOffTime()
        {
            return offTime;
        }

        public synchronized IntSetting getOffTimeMax()
        {
            return offTimeMax;
        }

        public synchronized IntSetting getOffLevel()
        {
            return offLevel;
        }

        public synchronized IntSetting getOnTime()
        {
            return onTime;
        }

        public synchronized IntSetting getOnTimeMax()
        {
            return onTimeMax;
        }

        public synchronized boolean isOffTimeSet()
        {
            return offTimeSet;
        }

        public synchronized boolean isOffLevelSet()
        {
            return offLevelSet;
        }

        public synchronized boolean isOnTimeSet()
        {
            return onTimeSet;
        }

        public synchronized boolean isSwitchable()
        {
            return switchable;
        }

        public synchronized boolean isCriticalLoad()
        {
            return criticalLoad;
        }

        synchronized void setOffTime(int value)
        {
            // NO_VALUE marks an absent off time. It is stored as -1, which matches the
            // constructor's default, and offTimeSet goes false.
            offTimeSet = (value != NO_VALUE);
            if (!offTimeSet) {
                value = -1;
            }
            offTime.value = value;
        }

        synchronized void setOffTimeMax(int i)
        {
            // Zero and anything outside 0..65535 become 65535. Example: 0, -5 and 70000 all give
            // 65535, while 300 stays 300.
            if (i == 0) {
                offTimeMax.value = 65535;
            }
            else if (i > 65535 || i < 0) {
                offTimeMax.value = 65535;
            }
            else {
                offTimeMax.value = i;
            }
        }

        synchronized void setOffLevel(int value)
        {
            // Zero counts as not set. Any other value, negative ones included, sets the flag.
            offLevelSet = (value != DEFAULT_VALUE);
            offLevel.value = value;
        }

        synchronized void setOnTime(int value)
        {
            // Zero counts as not set. Any other value sets the flag.
            onTimeSet = (value != DEFAULT_VALUE);
            onTime.value = value;
        }

        synchronized void setOnTimeMax(int i)
        {
            // Same clamp as the off time maximum: 0 or out-of-range values become 65535.
            if (i == 0) {
                onTimeMax.value = 65535;
            }
            else if (i > 65535 || i < 0) {
                onTimeMax.value = 65535;
            }
            else {
                onTimeMax.value = i;
            }
        }

        synchronized void setId(int id)
        {
            this.id = id;
        }

        synchronized void setSwitchable(boolean switchable)
        {
            this.switchable = switchable;
        }
        
        void writeXml(Node rElCur, Document doc) {
            try
            {
                Element offTimeEl = doc.createElement("offTime");
                Element offTimeMaxEl = doc.createElement("offTimeMax");
                Element onTimeEl = doc.createElement("onTime");
                Element onTimeMaxEl = doc.createElement("onTimeMax");
                Element offLevelEl = doc.createElement("offLevel");
                Element switchableEl = doc.createElement("switchable");
                Element isCriticalLoadEl = doc.createElement("isCriticalLoad");
                
                rElCur.appendChild(offTimeEl);
                rElCur.appendChild(offTimeMaxEl);
                rElCur.appendChild(onTimeEl);
                rElCur.appendChild(onTimeMaxEl);
                rElCur.appendChild(offLevelEl);
                rElCur.appendChild(switchableEl);
                rElCur.appendChild(isCriticalLoadEl);
                
                offTimeEl.setTextContent(String.valueOf(offTime.value));
                offTimeMaxEl.setTextContent(String.valueOf(offTimeMax.value));
                onTimeEl.setTextContent(String.valueOf(onTime.value));
                onTimeMaxEl.setTextContent(String.valueOf(onTimeMax.value));
                offLevelEl.setTextContent(String.valueOf(offLevel.value));
                switchableEl.setTextContent(String.valueOf(switchable));
                isCriticalLoadEl.setTextContent(String.valueOf(criticalLoad));
            }
            catch (DOMException e)
            {
                Logger.println(4, e.getMessage() + " at class:DeviceProperties");
            }
        }
        
        /**
         * Fields are assigned directly rather than through the setters. The offTimeSet,
         * offLevelSet and onTimeSet flags are not updated, and offTimeMax and onTimeMax are not
         * clamped to 65535. A non-numeric value throws NumberFormatException out of this method
         * and leaves the remaining elements unread.
         */
        void readXml(Node rElCur) {
            NodeList rPropChildList = rElCur.getChildNodes();
            for (int i = 0; i < rPropChildList.getLength(); i++)
            {
                Node rPropChildItem = rPropChildList.item(i);
                String rPropChildName = rPropChildItem.getNodeName();
                if (rPropChildName.equals("offTime"))
                {
                    this.offTime.value = Integer.valueOf(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("offTimeMax"))
                {
                    this.offTimeMax.value = Integer.valueOf(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("onTime"))
                {
                    this.onTime.value = Integer.valueOf(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("onTimeMax"))
                {
                    this.onTimeMax.value = Integer.valueOf(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("offLevel"))
                {
                    this.offLevel.value = Integer.valueOf(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("switchable"))
                {
                    this.switchable = Boolean.parseBoolean(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("isCriticalLoad"))
                {
                    this.criticalLoad = Boolean.parseBoolean(rPropChildItem.getTextContent());
                }
            }
        }
    }

    public class StringSetting extends Setting {
        String value;
        @SuppressWarnings("unused")
        boolean valid3;

        StringSetting(boolean active, boolean configurable) {
            super(active, configurable);
            // Starts empty rather than null, so getValue and writeXml see an empty string until
            // setValue stores something else.
            value = new String();
            valid3 = true;
        }

        synchronized public String getValue()
        {
            return value;
        }

        synchronized void setValue(String value)
        {
            this.value = value;
        }
        
        public void writeXml(Node pNode, Document doc) {
            try
            {
                Element availableEl = doc.createElement("available");
                Element configurableEl = doc.createElement("configurable");
                Element instantEl = doc.createElement("instant");
                Element valEl = doc.createElement("value");
                
                pNode.appendChild(availableEl);
                pNode.appendChild(configurableEl);
                pNode.appendChild(instantEl);
                pNode.appendChild(valEl);
                
                availableEl.setTextContent(String.valueOf(active));
                configurableEl.setTextContent(String.valueOf(configurable));
                instantEl.setTextContent(String.valueOf(instant));
                valEl.setTextContent(String.valueOf(value));
            }
            catch (DOMException e)
            {
            }
        }

        public void readXml(Node pNode) {
            try
            {
                NodeList settingChildList = pNode.getChildNodes();
                for (int i = 0; i < settingChildList.getLength(); i++)
                {
                    Node refSetChildItem = settingChildList.item(i);
                    String refSetChildName = refSetChildItem.getNodeName();
                    if (refSetChildName.equals("available"))
                    {
                        this.active = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("configurable"))
                    {
                        this.configurable = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("instant"))
                    {
                        this.instant = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("value"))
                    {
                        this.value = refSetChildItem.getTextContent();
                    }
                }
            }
            catch(NumberFormatException nfe)
            {
                this.valid = false;
                Logger.println(nfe);
            }
        }
    }

    /**
     * Codes are given explicitly, so reordering the constants does not change what getCode
     * returns.
     */
    enum DeviceType {
        OTHER(0),
        TITAN(1),
        V1(2),
        V2E(3),
        HID(4),
        INVT(5);

        int value;
        
        DeviceType(int value) {
            this.value = value;
        }
        
        public int getCode() {
            return value;
        }
    }

}
