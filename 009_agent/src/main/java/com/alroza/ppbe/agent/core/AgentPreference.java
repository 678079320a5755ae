/*
 * Holds the agent's whole configuration as a tree of inner setting classes whose leaves are value
 * holders, and writes that tree to and reads it back from an XML DOM. Persist.store, reached
 * through store() or store(fileName), appends one element per section under the root, and each
 * section appends its own children. Persist.restore walks the root's children and hands each known
 * element to the matching section, which matches its own children by name and skips unknown ones.
 * The classes are non-static inner classes, so every nested store and restore can read the shared
 * version value to choose the legacy or flagged credential format. Lists of receivers and SNMP
 * users take ids from static counters shared by all instances.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.xml.auth.snmpService.AccessType;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.config.value.IntChoiceValue;
import com.alroza.ppbe.core.config.value.StringChoiceValue;
import com.alroza.ppbe.core.event.WeekSchedule;
import com.alroza.ppbe.core.logging.LoggingSort;
import com.alroza.ppbe.core.logging.RecordingSort;
import com.alroza.ppbe.core.logging.SortListener;
import com.alroza.ppbe.core.messaging.NotifyAccount;
import com.alroza.ppbe.core.notification.NotificationListener;
import com.alroza.ppbe.core.notification.XmppConfig;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.FloatValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.StringValue;
import com.alroza.utility.awarer.VaryAwarer;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.Hibernate;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Root of the settings tree. Each instance owns exactly one object per top-level section; the
 * constructor builds them all and the getters below return those same objects, so callers edit the
 * live settings rather than copies.
 */
public class AgentPreference
{
  /**
   * Recording section. It holds an invoke flag, a period, an expiry rule and a recording filter,
   * stored under the record element as the children invoke, period, expired and recording.
   */
  public class RecordSetting
  {
    final BoolValue invoke = new BoolValue();
    final LongValue period = new LongValue();
    final ExpiredSetting expired = new ExpiredSetting();
    final RecordingSetting recording = new RecordingSetting();
    
    RecordSetting()
    {
      // Recording is on by default; a restored file overrides this only when it holds an invoke
      // element.
      invoke.setValue(true);
      // The default period is 10l * 60 * 1000 = 600000. The long literal makes the whole product
      // long arithmetic, which matches the LongValue it is stored in.
      period.setValue(10l * 60 * 1000);
    }
    
    public BoolValue getInvoke()
    {
      return invoke;
    }
    
    public LongValue getPeriod()
    {
      return period;
    }
    
    public ExpiredSetting getExpired()
    {
      return expired;
    }
    
    public RecordingSetting getRecording()
    {
      return recording;
    }
    
    /**
     * All four children are appended to parent before any value is written into them. If a
     * DOMException occurs, it is caught and dropped, the elements already appended stay in place,
     * and the caller goes on with its next section.
     */
    void store(Node parent, Document document)
    {
      try
      {
        Element invokeElement = document.createElement("invoke");
        Element periodElement = document.createElement("period");
        Element expiredElement = document.createElement("expired");
        Element recordingElement = document.createElement("recording");
        
        parent.appendChild(invokeElement);
        parent.appendChild(periodElement);
        parent.appendChild(expiredElement);
        parent.appendChild(recordingElement);
        
        invoke.store(invokeElement, document);
        period.store(periodElement, document);
        expired.store(expiredElement, document);
        recording.store(recordingElement, document);
      }
      catch (DOMException e)
      {
      }
    }
    
    /**
     * Children are matched by element name, so their order in the file does not matter. Unknown
     * elements are skipped, and a missing element leaves its field at the value already held,
     * which on a fresh instance is the constructor default. A repeated element is restored again
     * in document order.
     */
    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("invoke"))
        invoke.restore(node);
        else
        if (name.equals("period"))
        period.restore(node);
        else
        if (name.equals("expired"))
        expired.restore(node);
        else
        if (name.equals("recording"))
        recording.restore(node);
      }
    }
    
    /**
     * Expiry rule for recordings. type holds one of the three TYPE_ constants, and number and time
     * are kept and stored alongside it whichever type is chosen.
     */
    public class ExpiredSetting
    {
      final IntValue type = new IntValue();
      final IntValue number = new IntValue();
      final LongValue time = new LongValue();
      
      /**
       * TYPE_COUNT, TYPE_TIME and TYPE_ALWAYS are the values type may hold. They are
       * package-private, so only code in this package can compare against them by name.
       */
      static final int TYPE_COUNT = 0;
      static final int TYPE_TIME = 1;
      static final int TYPE_ALWAYS = 2;
      
      ExpiredSetting()
      {
        // The default type is TYPE_TIME. number starts at 1000, and time starts at 7 * 24 * 60 *
        // 60 * 1000 = 604800000, which is seven days counted in milliseconds and still fits in int
        // before it is widened to long.
        type.setValue(TYPE_TIME);
        number.setValue(1000);
        time.setValue(7 * 24 * 60 * 60 * 1000);
      }
      
      public IntValue getType()
      {
        return type;
      }
      
      public IntValue getNumber()
      {
        return number;
      }
      
      public LongValue getTime()
      {
      return time;
      }
      
      /**
       * Writes type, number and time as three sibling elements. Restore below matches these same
       * three names.
       */
      void store(Node parent, Document document)
      {
        try
        {
          Element typeElement = document.createElement("type");
          Element numberElement = document.createElement("number");
          Element timeElement = document.createElement("time");
          
          parent.appendChild(typeElement);
          parent.appendChild(numberElement);
          parent.appendChild(timeElement);
          
          type.store(typeElement, document);
          number.store(numberElement, document);
          time.store(timeElement, document);
        }
        catch (DOMException e)
        {
        }
      }
      
      /**
       * Each of the three fields is restored only if its element is present. Otherwise the field
       * keeps its value, which on a fresh instance is TYPE_TIME, 1000 or 604800000.
       */
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("type"))
          type.restore(node);
          else
          if (name.equals("number"))
          number.restore(node);
          else
          if (name.equals("time"))
          time.restore(node);
        }
      }
    }
    
    /**
     * Chooses between recording everything and recording through the filter. type holds TYPE_ALL
     * or TYPE_FILTERED and starts as TYPE_FILTERED. The filter is stored whichever type is set, so
     * switching type back later finds the earlier filter intact.
     */
    public class RecordingSetting
    {
      final IntValue type = new IntValue();
      final RecordingFilter filter = new RecordingFilter();
      
      public static final int TYPE_ALL = 0;
      public static final int TYPE_FILTERED = 1;
      
      RecordingSetting()
      {
        type.setValue(TYPE_FILTERED);
      }
      
      public IntValue getType()
      {
        return type;
      }
      
      public RecordingFilter getFilter()
      {
        return filter;
      }
      
      /**
       * type is stored first and filter second. The filter element receives its own nested
       * children from RecordingFilter.store.
       */
      void store(Node parent, Document document)
      {
        try
        {
          Element typeElement = document.createElement("type");
          Element filterElement = document.createElement("filter");
          
          parent.appendChild(typeElement);
          parent.appendChild(filterElement);
          
          type.store(typeElement, document);
          filter.store(filterElement, document);
        }
        catch (DOMException e)
        {
        }
      }
      
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("type"))
          type.restore(node);
          else
          if (name.equals("filter"))
          filter.restore(node);
        }
      }
      
      /**
       * Filter for recordings. It combines a schedule window, a cap on the log count that starts
       * at 100, and a sort order, persisted as the elements time_scope, maxLogCount and sort.
       */
      public class RecordingFilter
      {
        SchedulePeriod timeScope = new SchedulePeriod();
        IntValue maxLogCount = new IntValue();
        RecordingSortOrder sort;
        
        RecordingFilter()
        {
          // The count cap starts at 100. timeScope needs no constructor work because
          // SchedulePeriod sets its own defaults.
          maxLogCount.setValue(100);
          sort = new RecordingSortOrder();
        }
        
        public SchedulePeriod getTimeScope()
        {
          return timeScope;
        }
        
        public IntValue getMaxLogCount()
        {
          return maxLogCount;
        }
        
        public RecordingSortOrder getSort()
        {
          return sort;
        }
        
        /**
         * The time scope's element is named time_scope while the cap uses camel case
         * (maxLogCount). Restore matches these exact spellings, so renaming either element on one
         * side alone breaks reading of existing files.
         */
        void store(Node parent, Document document)
        {
          try
          {
            Element timeScopeElement = document.createElement("time_scope");
            Element maxLogCountElement = document.createElement("maxLogCount");
            Element sortElement = document.createElement("sort");
            
            parent.appendChild(timeScopeElement);
            parent.appendChild(maxLogCountElement);
            parent.appendChild(sortElement);
            
            timeScope.store(timeScopeElement, document);
            maxLogCount.store(maxLogCountElement, document);
            sort.store(sortElement, document);
          }
          catch (DOMException e)
          {
          }
        }
        
        void restore(Node parent)
        {
          NodeList nodes = parent.getChildNodes();
          for (int i = 0; i < nodes.getLength(); i++)
          {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("time_scope"))
            timeScope.restore(node);
            else
            if (name.equals("maxLogCount"))
            maxLogCount.restore(node);
            else
            if (name.equals("sort"))
            sort.restore(node);
          }
        }
        
        /**
         * A schedule window. It has a period kind taken from the KIND_ constants, a start and end
         * time, seven weekday flags, a specific date, and a start and end date.
         */
        public class SchedulePeriod
        {
          IntValue period = new IntValue();
          LongValue startTime = new LongValue();
          LongValue endTime = new LongValue();
          BoolValue sunday = new BoolValue();
          BoolValue monday = new BoolValue();
          BoolValue tuesday = new BoolValue();
          BoolValue wednesday = new BoolValue();
          BoolValue thursday = new BoolValue();
          BoolValue friday = new BoolValue();
          BoolValue saturday = new BoolValue();
          LongValue specificDate = new LongValue();
          LongValue startDate = new LongValue();
          LongValue endDate = new LongValue();
          
          /**
           * KIND_0 to KIND_4 are the values period may hold. In this class only KIND_0 is used, as
           * the default.
           */
          static final int KIND_0 = 0;
          static final int KIND_1 = 1;
          static final int KIND_2 = 2;
          static final int KIND_3 = 3;
          static final int KIND_4 = 4;
          
          /**
           * Defaults: period KIND_0, start and end time -1, every weekday flag true, and start and
           * end date -1.
           */
          SchedulePeriod()
          {
            period.setValue(KIND_0);
            startTime.setValue(-1);
            endTime.setValue(-1);
            sunday.setValue(true);
            monday.setValue(true);
            tuesday.setValue(true);
            wednesday.setValue(true);
            thursday.setValue(true);
            friday.setValue(true);
            saturday.setValue(true);
            // specificDate defaults to the construction time in epoch milliseconds. Two instances
            // built at different moments therefore start with different values until a file
            // supplies one.
            specificDate.setValue(System.currentTimeMillis());
            startDate.setValue(-1);
            endDate.setValue(-1);
          }
          
          public IntValue getPeriod()
          {
          return period;
          }
          
          public LongValue getStartTime()
          {
          return startTime;
          }
          
          public LongValue getEndTime()
          {
          return endTime;
          }
          
          public BoolValue getSunday()
          {
          return sunday;
          }
          
          public BoolValue getMonday()
          {
          return monday;
          }
          
          public BoolValue getTuesday()
          {
          return tuesday;
          }
          
          public BoolValue getWednesday()
          {
          return wednesday;
          }
          
          public BoolValue getThursday()
          {
          return thursday;
          }
          
          public BoolValue getFriday()
          {
          return friday;
          }
          
          public BoolValue getSaturday()
          {
          return saturday;
          }
          
          public LongValue getSpecificDate()
          {
          return specificDate;
          }
          
          public LongValue getStartDate()
          {
          return startDate;
          }
          
          public LongValue getEndDate()
          {
          return endDate;
          }
          
          /**
           * All thirteen fields are written: period, two times, seven weekday flags and three
           * dates. The element names mix snake case (start_time, specific_date) with camel case
           * (startDate, endDate), and restore below relies on those exact spellings.
           */
          void store(Node parent, Document document)
          {
            try
            {
              Element periodElement = document.createElement("period");
              Element startTimeElement = document.createElement("start_time");
              Element endTimeElement = document.createElement("end_time");
              Element sundayElement = document.createElement("sunday");
              Element mondayElement = document.createElement("monday");
              Element tuesdayElement = document.createElement("tuesday");
              Element wednesdayElement = document.createElement("wednesday");
              Element thursdayElement = document.createElement("thursday");
              Element fridayElement = document.createElement("friday");
              Element saturdayElement = document.createElement("saturday");
              Element specificDateElement = document.createElement("specific_date");
              Element startDateElement = document.createElement("startDate");
              Element endDateElement = document.createElement("endDate");
              
              parent.appendChild(periodElement);
              parent.appendChild(startTimeElement);
              parent.appendChild(endTimeElement);
              parent.appendChild(sundayElement);
              parent.appendChild(mondayElement);
              parent.appendChild(tuesdayElement);
              parent.appendChild(wednesdayElement);
              parent.appendChild(thursdayElement);
              parent.appendChild(fridayElement);
              parent.appendChild(saturdayElement);
              parent.appendChild(specificDateElement);
              parent.appendChild(startDateElement);
              parent.appendChild(endDateElement);
              
              period.store(periodElement, document);
              startTime.store(startTimeElement, document);
              endTime.store(endTimeElement, document);
              sunday.store(sundayElement, document);
              monday.store(mondayElement, document);
              tuesday.store(tuesdayElement, document);
              wednesday.store(wednesdayElement, document);
              thursday.store(thursdayElement, document);
              friday.store(fridayElement, document);
              saturday.store(saturdayElement, document);
              specificDate.store(specificDateElement, document);
              startDate.store(startDateElement, document);
              endDate.store(endDateElement, document);
            }
            catch (DOMException e)
            {
            }
          }
          
          /**
           * Each of the thirteen fields is restored only when its element is present. A file
           * holding only some weekday elements leaves the others at their current values, which
           * are true on a fresh instance.
           */
          void restore(Node parent)
          {
            NodeList nodes = parent.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
              Node node = nodes.item(i);
              String name = node.getNodeName();
              if (name.equals("period"))
              period.restore(node);
              else
              if (name.equals("start_time"))
              startTime.restore(node);
              else
              if (name.equals("end_time"))
              endTime.restore(node);
              else
              if (name.equals("sunday"))
              sunday.restore(node);
              else
              if (name.equals("monday"))
              monday.restore(node);
              else
              if (name.equals("tuesday"))
              tuesday.restore(node);
              else
              if (name.equals("wednesday"))
              wednesday.restore(node);
              else
              if (name.equals("thursday"))
              thursday.restore(node);
              else
              if (name.equals("friday"))
              friday.restore(node);
              else
              if (name.equals("saturday"))
              saturday.restore(node);
              else
              if (name.equals("specific_date"))
              specificDate.restore(node);
              else
              if (name.equals("startDate"))
              startDate.restore(node);
              else
              if (name.equals("endDate"))
              endDate.restore(node);
            }
          }
        }
        
        /**
         * Links a RecordingSort object to two persisted integers. The listener given to
         * RecordingSort copies each column and direction change into columnIdx and
         * descendingState, so the next store writes them, and restore pushes the stored pair back
         * into the sort.
         */
        public class RecordingSortOrder
        {
          RecordingSort sort;
          IntValue columnIdx;
          IntValue descendingState;
          
          RecordingSortOrder()
          {
            // The anonymous listener reaches the two fields through RecordingSortOrder.this when
            // it is called, not when it is built. It therefore uses the IntValue objects assigned
            // just below, even though sort is created first.
            sort = new RecordingSort(new SortListener()
            {
             public void setDescendingColumn(int columnIdx, int decendingState)
             {
               RecordingSortOrder.this.columnIdx.setValue(columnIdx);
               RecordingSortOrder.this.descendingState
               .setValue(decendingState);
             }
           });
            
            columnIdx = new IntValue();
            descendingState = new IntValue();
            
            // Defaults: column 0 and descendingState -1. restore passes these same values to the
            // sort when a file lacks both elements.
            columnIdx.setValue(0);
            descendingState.setValue(-1);
          }
          
          public RecordingSort getSort()
          {
            return sort;
          }
          
          /**
           * Only the two integers are persisted; the RecordingSort object is rebuilt by the
           * constructor. The element is spelled decendingState, and restore matches that same
           * spelling.
           */
          void store(Node parent, Document document)
          {
            try
            {
              Element columnIdxElement = document.createElement("columnIdx");
              Element descendingStateElement = document
              .createElement("decendingState");
              
              parent.appendChild(columnIdxElement);
              parent.appendChild(descendingStateElement);
              
              columnIdx.store(columnIdxElement, document);
              descendingState.store(descendingStateElement, document);
            }
            catch (DOMException e)
            {
            }
          }
          
          /**
           * Reads both integers, then applies them to the sort once, after the loop.
           */
          void restore(Node parent)
          {
            NodeList nodes = parent.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
              Node node = nodes.item(i);
              String name = node.getNodeName();
              if (name.equals("columnIdx"))
              columnIdx.restore(node);
              else
              if (name.equals("decendingState"))
              descendingState.restore(node);
            }
            // This runs after the loop so both values are known before the sort is touched. If the
            // file lacks either element, the value already held is passed instead, which is 0 or
            // -1 on a fresh instance.
            sort.setDescendingColumn(columnIdx.value(),
            descendingState.value());
          }
        }
      }
    }
  }
  
  /**
   * Tag record for one device: index, name, roles, keywords, importance and type. The constructor
   * only creates empty holders and sets no values.
   */
  public class DeviceTagSetting
  {
    IntValue index;
    StringValue name;
    StringValue roles;
    StringValue keywords;
    IntValue importance;
    StringValue type;
    
    public DeviceTagSetting()
    {
      index = new IntValue();
      name = new StringValue();
      roles = new StringValue();
      keywords = new StringValue();
      importance = new IntValue();
      type = new StringValue();
    }
    
    public IntValue getIndex()
    {
      return index;
    }
    
    public StringValue getName()
    {
      return name;
    }
    
    public StringValue getRoles()
    {
      return roles;
    }
    
    public StringValue getKeywords()
    {
      return keywords;
    }
    
    public IntValue getImportance()
    {
      return importance;
    }
    
    public StringValue getType()
    {
      return type;
    }
    
    /**
     * Children are appended in the order index, roles, name, keywords, importance, type, which
     * differs from the creation order above. Restore matches by name, so both orders read back the
     * same.
     */
    void store(Node parent, Document document)
    {
      try
      {
        Element indexElement = document.createElement("index");
        Element nameElement = document.createElement("name");
        Element rolesElement = document.createElement("roles");
        Element keywordsElement = document.createElement("keywords");
        Element importanceElement = document.createElement("importance");
        Element typeElement = document.createElement("type");
        
        parent.appendChild(indexElement);
        parent.appendChild(rolesElement);
        parent.appendChild(nameElement);
        parent.appendChild(keywordsElement);
        parent.appendChild(importanceElement);
        parent.appendChild(typeElement);
        
        index.store(indexElement, document);
        name.store(nameElement, document);
        roles.store(rolesElement, document);
        keywords.store(keywordsElement, document);
        importance.store(importanceElement, document);
        type.store(typeElement, document);
      }
      catch (DOMException e)
      {
      }
    }
    
    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
        // The local variable name shadows the field, so the field is reached as this.name in the
        // branch below.
        if (name.equals("index"))
        index.restore(node);
        else
        if (name.equals("name"))
        this.name.restore(node);
        else
        if (name.equals("roles"))
        roles.restore(node);
        else
        if (name.equals("keywords"))
        keywords.restore(node);
        else
        if (name.equals("importance"))
        importance.restore(node);
        else
        if (name.equals("type"))
        type.restore(node);
      }
    }
  }
  
  /**
   * Two temperature thresholds, warning and severe. The top level stores this section under the
   * event element and getEvent returns it. The constructor sets nothing, so both start at whatever
   * a new IntValue holds.
   */
  public class TemperatureSetting
  {
    final IntValue tempWarn = new IntValue();
    final IntValue tempSevere = new IntValue();
    
    TemperatureSetting()
    {
    }
    
    public IntValue getTempWarn()
    {
      return tempWarn;
    }
    
    public IntValue getTempSevere()
    {
      return tempSevere;
    }
    
    /**
     * The severe threshold is written as temp_sever, and restore matches that spelling.
     */
    void store(Node parent, Document document)
    {
      try
      {
        Element tempWarnElement = document.createElement("temp_warn");
        Element tempSevereElement = document.createElement("temp_sever");
        
        parent.appendChild(tempWarnElement);
        parent.appendChild(tempSevereElement);
        
        tempWarn.store(tempWarnElement, document);
        tempSevere.store(tempSevereElement, document);
      }
      catch (DOMException e)
      {
      }
    }
    
    /**
     * The loop variable is called nodeName here rather than name. Restore is still by element name
     * and ignores anything else.
     */
    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String nodeName = node.getNodeName();
        if (nodeName.equals("temp_warn"))
        tempWarn.restore(node);
        else
        if (nodeName.equals("temp_sever"))
        tempSevere.restore(node);
      }
    }
  }   
  
  /**
   * General agent settings: identity, login and encryption strings, power source ids, working-day
   * schedule, counters, access and appliance choices, and the quick-configuration and network-scan
   * options. Stored under the system element.
   */
  public class SystemSetting
  {
    final StringValue uid = new StringValue();
    final StringValue location = new StringValue();
    final StringValue contact = new StringValue();
    final StringValue username = new StringValue();
    final StringValue password = new StringValue();
    final BoolValue broadcastByServer = new BoolValue();
    final BoolValue emailByServer = new BoolValue();
    final StringValue encryptionKey = new StringValue();
    final StringValue name = new StringValue();
    final IntValue powerByOutletId = new IntValue();
    final IntValue powerByDeviceId = new IntValue();
    final BoolValue assignedClOutlet = new BoolValue();
    final IntValue bootCount = new IntValue();
    final IntValue loadListChangeCount = new IntValue();
    final IntValue sessionAliveTime = new IntValue();
    final BoolValue workingDaySun = new BoolValue();
    final BoolValue workingDayMon = new BoolValue();
    final BoolValue workingDayTue = new BoolValue(); 
    final BoolValue workingDayWed = new BoolValue();
    final BoolValue workingDayThu = new BoolValue();
    final BoolValue workingDayFri = new BoolValue();
    final BoolValue workingDaySat = new BoolValue();
    final IntValue dutyOnTime = new IntValue();
    final IntValue dutyOffTime = new IntValue();
    final BoolValue needResetLoad = new BoolValue(); 
    public static final int AGENT_EQUIP_ID = 0;
    final IntChoiceValue configAccessLevel;
    final StringChoiceValue inhibitBypassPowerFailure;
    final StringChoiceValue virtualApplianceSetting;
    final StringValue specificHostIp;
    final StringValue turnAutoSelfTest;
    final BoolValue quickConfigurationDone = new BoolValue();
    final BoolValue customScan = new BoolValue();
    final StringValue startIp = new StringValue();
    final StringValue endIp = new StringValue();
    
    /**
     * Several final holders are assigned in this constructor rather than at their declaration:
     * configAccessLevel, the two choice values, specificHostIp and turnAutoSelfTest. Every path
     * through the constructor must assign each of them exactly once.
     */
    SystemSetting()
    {
      startIp.setValue("");
      endIp.setValue("");
      
      // Registers options 0 to 5 from the ACCESS_LEVEL_ statics. No value is set here, so the
      // initial choice is whatever IntChoiceValue starts with until a file supplies
      // config_access_level.
      configAccessLevel = new IntChoiceValue();
      configAccessLevel.addOption(ACCESS_LEVEL_0);
      configAccessLevel.addOption(ACCESS_LEVEL_1);
      configAccessLevel.addOption(ACCESS_LEVEL_2);
      configAccessLevel.addOption(ACCESS_LEVEL_3);
      configAccessLevel.addOption(ACCESS_LEVEL_4);
      configAccessLevel.addOption(ACCESS_LEVEL_5);
      
      // inhibitBypassPowerFailure may take TRUE_TEXT or FALSE_TEXT and starts at TRUE_TEXT.
      // virtualApplianceSetting below uses the _2 texts and starts at FALSE_TEXT_2. Both pairs
      // currently hold the same strings, but they are separate statics.
      inhibitBypassPowerFailure = new StringChoiceValue();
      inhibitBypassPowerFailure.addOption(TRUE_TEXT);
      inhibitBypassPowerFailure.addOption(FALSE_TEXT);
      inhibitBypassPowerFailure.setValue(TRUE_TEXT);
      
      virtualApplianceSetting = new StringChoiceValue();
      virtualApplianceSetting.addOption(TRUE_TEXT_2);
      virtualApplianceSetting.addOption(FALSE_TEXT_2);
      virtualApplianceSetting.setValue(FALSE_TEXT_2);
      
      // uid is a random UUID made at construction. A restored file replaces it with the stored
      // one, so a new id survives only if no uid element is ever read.
      uid.setValue(UUID.randomUUID().toString());
      
      // Working days default to Monday through Friday; Saturday and Sunday are left at the
      // BoolValue default. dutyOnTime 9 and dutyOffTime 17 are stored as plain integers.
      dutyOnTime.setValue(9);
      dutyOffTime.setValue(17);
      workingDayMon.setValue(true);
      workingDayTue.setValue(true);
      workingDayWed.setValue(true);
      workingDayThu.setValue(true);
      workingDayFri.setValue(true);
      specificHostIp = new StringValue();
      specificHostIp.setValue("");
      turnAutoSelfTest = new StringValue();
      turnAutoSelfTest.setValue("");
      location.setValue("");
      contact.setValue("");
      // The default login values set here are saved on the next store like any other value. Later
      // in the file, username, password and encryptionKey follow the version rule on both store
      // and restore.
      username.setValue("admin");
      password.setValue("admin");
      powerByOutletId.setValue(1);
      powerByDeviceId.setValue(0);
      assignedClOutlet.setValue(false);
      broadcastByServer.setValue(false);
      emailByServer.setValue(false);
      encryptionKey.setValue("powermaster.encryption.key");
      
      // The name defaults to the local host name. If the local host cannot be resolved, the
      // UnknownHostException leaves it empty and prints the trace to standard error.
      try
      {
        name.setValue(InetAddress.getLocalHost().getHostName());
      }
      catch (UnknownHostException e1)
      {
        name.setValue("");
        e1.printStackTrace();
      }
      // sessionAliveTime starts at -1, bootCount at 0 and needResetLoad at true.
      // loadListChangeCount, quickConfigurationDone and customScan get no value here.
      sessionAliveTime.setValue(-1);
      bootCount.setValue(0);
      needResetLoad.setValue(true);
    }
    
    public StringValue getUid()
    {
      return uid;
    }
    
    public StringValue getLocation()
    {
      return location;
    }
    
    public StringValue getContact()
    {
      return contact;
    }
    
    public StringValue getUsername()
    {
      return username;
    }
    
    public StringValue getPassword()
    {
      return password;
    }
    
    public BoolValue getBroadcastByServer()
    {
      return broadcastByServer;
    }
    
    public BoolValue getEmailByServer()
    {
      return emailByServer;
    }
    
    public StringValue getEncryptionKey()
    {
      return encryptionKey;
    }
    
    public StringValue getName()
    {
      return name;
    }    
    
    public IntValue getPowerByOutletId()
    {
      return powerByOutletId;
    }
    
    public IntValue getPowerByDeviceId()
    {
      return powerByDeviceId;
    }
    
    public BoolValue getAssignedClOutlet()
    {
      return assignedClOutlet;
    }
    
    public IntValue getBootCount()
    {
      return bootCount;
    }
    
    public IntValue getLoadListChangeCount()
    {
      return loadListChangeCount;
    }
    
    public IntValue getSessionAliveTime()
    {
      return sessionAliveTime;
    }
    
    public BoolValue getWorkingDaySun()
    {
      return workingDaySun;
    }
    
    public BoolValue getWorkingDayMon()
    {
      return workingDayMon;
    }
    
    public BoolValue getWorkingDayTue()
    {
      return workingDayTue;
    }
    
    public BoolValue getWorkingDayWed()
    {
      return workingDayWed;
    }
    
    public BoolValue getWorkingDayThu()
    {
      return workingDayThu;
    }
    
    public BoolValue getWorkingDayFri()
    {
      return workingDayFri;
    }
    
    public BoolValue getWorkingDaySat()
    {
      return workingDaySat;
    }
    
    public IntValue getDutyOnTime()
    {
      return dutyOnTime;
    }
    
    public IntValue getDutyOffTime()
    {
      return dutyOffTime;
    }    
    
    public BoolValue getNeedResetLoad()
    {
      return needResetLoad;
    }
    
    public IntChoiceValue getConfigAccessLevel()
    {
      return configAccessLevel;
    }
    
    public StringChoiceValue getInhibitBypassPowerFailure()
    {
      return inhibitBypassPowerFailure;
    }
    
    public StringChoiceValue getVirtualApplianceSetting()
    {
      return virtualApplianceSetting;
    }
    
    public BoolValue getQuickConfigurationDone()
    {
      return quickConfigurationDone;
    }
    
    public BoolValue getCustomScan()
    {
      return customScan;
    }
    
    public StringValue getStartIp()
    {
      return startIp;
    }
    
    public StringValue getEndIp()
    {
      return endIp;
    }
    
    /**
     * Compares turnAutoSelfTest with on, ignoring case, so On and ON also give true. The empty
     * default and any other text give false.
     */
    public boolean isTurnAutoSelfTestOn()
    {
      if (turnAutoSelfTest.value().equalsIgnoreCase("on"))
        return true;
      
      return false;
    }
    
    /**
     * Writes every field under its own element. outlets is appended as an empty element with no
     * value written into it, and restore skips it.
     */
    void store(Node parent, Document document)
    {
      try
      {
        Element uidElement = document.createElement("uid");
        Element locationElement = document.createElement("location");
        Element contactElement = document.createElement("contact");
        Element outletsElement = document.createElement("outlets");
        Element usernameElement = document.createElement("username");
        Element passwordElement = document.createElement("password");
        Element broadcastByServerElement = document
        .createElement("broadcast_by_server");
        Element emailByServerElement = document
        .createElement("email_by_server");
        Element encryptionKeyElement = document
        .createElement("encryption_key");
        Element nameElement = document.createElement("name");
        Element powerByOutletIdElement = document
        .createElement("power_by_outlet_id");
        Element powerByDeviceIdElement = document
        .createElement("power_by_device_id");
        Element assignedClOutletElement = document
        .createElement("assigned_cl_outlet");
        Element sessionAliveTimeElement = document
        .createElement("session_alive_time");
        Element workingDaySunElement = document
        .createElement("workding_day_sun");
        Element workingDayMonElement = document
        .createElement("workding_day_mon");
        Element workingDayTueElement = document
        .createElement("workding_day_tue");
        Element workingDayWedElement = document
        .createElement("workding_day_wed");
        Element workingDayThuElement = document
        .createElement("workding_day_thu");
        Element workingDayFriElement = document
        .createElement("workding_day_fri");
        Element workingDaySatElement = document
        .createElement("workding_day_sat");
        Element dutyOnTimeElement = document.createElement("duty_on_time");
        Element dutyOffTimeElement = document.createElement("duty_off_time");
        Element bootCountElement = document.createElement("boot_count");
        Element loadListChangeCountElement = document.createElement("load_list_change_count");
        Element needResetLoadElement = document.createElement("need_reset_load");
        Element specificHostIpElement = document.createElement("specific_host_ip");
        Element turnAutoSelfTestElement = document.createElement("turnAutoSelfTest");
        Element configAccessLevelElement = document.createElement("config_access_level");
        Element inhibitBypassPowerFailureElement = document.createElement("inhibit_bypass_power_failure");
        Element virtualApplianceSettingElement = document.createElement("virtual_appliance_setting");
        Element quickConfigurationDoneElement = document.createElement("quick_configuration_done");
        Element customScanElement = document.createElement("custom_scan");
        Element startIpElement = document.createElement("start_ip");
        Element endIpElement = document.createElement("end_ip");
                
        // The append order fixes the order of elements in the file. specificHostIp and
        // turnAutoSelfTest are not in this list because they are appended conditionally below.
        parent.appendChild(uidElement);
        parent.appendChild(locationElement);
        parent.appendChild(contactElement);
        parent.appendChild(usernameElement);
        parent.appendChild(passwordElement);
        parent.appendChild(broadcastByServerElement);
        parent.appendChild(emailByServerElement);
        parent.appendChild(encryptionKeyElement);
        parent.appendChild(nameElement);
        parent.appendChild(powerByOutletIdElement);
        parent.appendChild(powerByDeviceIdElement);
        parent.appendChild(outletsElement);
        parent.appendChild(assignedClOutletElement);
        parent.appendChild(bootCountElement);
        parent.appendChild(loadListChangeCountElement);
        parent.appendChild(sessionAliveTimeElement);
        parent.appendChild(workingDaySunElement);
        parent.appendChild(workingDayMonElement);
        parent.appendChild(workingDayTueElement);
        parent.appendChild(workingDayWedElement);
        parent.appendChild(workingDayThuElement);
        parent.appendChild(workingDayFriElement);
        parent.appendChild(workingDaySatElement);
        parent.appendChild(dutyOnTimeElement);
        parent.appendChild(dutyOffTimeElement);
        parent.appendChild(needResetLoadElement);
        parent.appendChild(configAccessLevelElement);
        parent.appendChild(inhibitBypassPowerFailureElement);
        parent.appendChild(virtualApplianceSettingElement);
        parent.appendChild(quickConfigurationDoneElement);
        parent.appendChild(customScanElement);
        parent.appendChild(startIpElement);
        parent.appendChild(endIpElement);
        
        // specificHostIp and turnAutoSelfTest are appended only when non-empty. For an empty value
        // no element is written, and on restore the field keeps its current value, which is the
        // empty constructor default on a fresh instance.
        if(specificHostIp != null && !specificHostIp.value().equals(""))
        {
          parent.appendChild(specificHostIpElement);
          specificHostIp.store(specificHostIpElement, document);
        }
        
        if(turnAutoSelfTest != null && !turnAutoSelfTest.value().equals(""))
        {
          parent.appendChild(turnAutoSelfTestElement);
          turnAutoSelfTest.store(turnAutoSelfTestElement, document);
        }
        
        // Values are written only after all elements are attached. Every element appended above is
        // filled below, except outlets, which stays empty.
        uid.store(uidElement, document);
        location.store(locationElement, document);
        contact.store(contactElement, document);
        
        broadcastByServer.store(broadcastByServerElement, document);
        emailByServer.store(emailByServerElement, document);
        name.store(nameElement, document);
        powerByOutletId.store(powerByOutletIdElement, document);
        powerByDeviceId.store(powerByDeviceIdElement, document);
        assignedClOutlet.store(assignedClOutletElement, document);        
        needResetLoad.store(needResetLoadElement, document);
        // The credential triple uses the variant with a true flag unless version holds the legacy
        // text 1.0. The format written therefore follows the version held at store time, and a
        // preference restored from a legacy file is stored back in the legacy format.
        if(!version.value().equals("1.0"))
        {
          username.store(usernameElement, document, true);
          password.store(passwordElement, document, true);
          encryptionKey.store(encryptionKeyElement, document, true);
        }
        else
        {
          username.store(usernameElement, document);
          password.store(passwordElement, document);
          encryptionKey.store(encryptionKeyElement, document);
        }
        // The remaining fields are written plainly, whatever version holds.
        sessionAliveTime.store(sessionAliveTimeElement, document);
        workingDaySun.store(workingDaySunElement, document);
        workingDayMon.store(workingDayMonElement, document);
        workingDayTue.store(workingDayTueElement, document);
        workingDayWed.store(workingDayWedElement, document);
        workingDayThu.store(workingDayThuElement, document);
        workingDayFri.store(workingDayFriElement, document);
        workingDaySat.store(workingDaySatElement, document);
        dutyOnTime.store(dutyOnTimeElement, document);
        dutyOffTime.store(dutyOffTimeElement, document);
        bootCount.store(bootCountElement, document);
        loadListChangeCount.store(loadListChangeCountElement, document);
        configAccessLevel.store(configAccessLevelElement, document);
        inhibitBypassPowerFailure.store(inhibitBypassPowerFailureElement, document);
        virtualApplianceSetting.store(virtualApplianceSettingElement, document);
        quickConfigurationDone.store(quickConfigurationDoneElement, document);
        customScan.store(customScanElement, document);
        startIp.store(startIpElement, document);
        endIp.store(endIpElement, document);
      }
      catch (DOMException e)
      {
      }
    }
    
    /**
     * Reads each child by name. The equipments, clients, protectedDevices and outlets elements are
     * recognised but not read back, so they are ignored like unknown elements.
     */
    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      // Records whether the file had a quick_configuration_done element; the check after the loop
      // depends on it.
      boolean isQuickConfigDoneNodeFound = false;
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("uid"))
        uid.restore(node);
        else if (name.equals("location"))
        location.restore(node);
        else if (name.equals("contact"))
        contact.restore(node);
        else if (name.equals("equipments"))
        {
          // not restored
        }
        else if (name.equals("clients"))
        {
          // not restored
        }
        else if (name.equals("protectedDevices"))
        {
          // not restored
        }
        else
        {
          if (name.equals("username")){
            // version must already hold the file's value at this point. Persist.restore meets the
            // version element first in files written by Persist.store, because store appends it
            // first.
            if(!version.value().equals("1.0")){
              username.restore(node, true);
            }else{
              username.restore(node);
            }
              
          } else if (name.equals("password")){
            if(!version.value().equals("1.0")){
              password.restore(node, true);
            }else{
              password.restore(node);
            }
              
          } else if (name.equals("broadcast_by_server"))
            broadcastByServer.restore(node);
          else if (name.equals("email_by_server"))
            emailByServer.restore(node);
          else if (name.equals("encryption_key")){
            if(!version.value().equals("1.0")){
              encryptionKey.restore(node, true);
            }else{
              encryptionKey.restore(node);
            }
          }else if (name.equals("name"))
            this.name.restore(node);
          else if (name.equals("power_by_outlet_id"))
            powerByOutletId.restore(node);
          else if (name.equals("power_by_device_id"))
            powerByDeviceId.restore(node);        
          else if (name.equals("assigned_cl_outlet"))
            assignedClOutlet.restore(node);
          else if (name.equals("session_alive_time"))
            sessionAliveTime.restore(node);
          else if (name.equals("workding_day_sun"))
            workingDaySun.restore(node);
          else if (name.equals("workding_day_mon"))
            workingDayMon.restore(node);
          else if (name.equals("workding_day_tue"))
            workingDayTue.restore(node);
          else if (name.equals("workding_day_wed"))
            workingDayWed.restore(node);
          else if (name.equals("workding_day_thu"))
            workingDayThu.restore(node);
          else if (name.equals("workding_day_fri"))
            workingDayFri.restore(node);
          else if (name.equals("workding_day_sat"))
            workingDaySat.restore(node);
          else if (name.equals("duty_on_time"))
            dutyOnTime.restore(node);
          else if (name.equals("duty_off_time"))
            dutyOffTime.restore(node);                      
          else if (name.equals("boot_count")){
            // The stored count is read first and then raised by one.
            bootCount.restore(node);
            // Each restore adds one to the stored boot count. A file holding 5 yields 6 in memory,
            // and the next store writes 6. A file without boot_count leaves the count unchanged
            // and adds nothing.
            bootCount.setValue(bootCount.value()+1);
          } else if (name.equals("load_list_change_count"))
            loadListChangeCount.restore(node);
          else if (name.equals("outlets"))
          {
            // not restored
          }
          else if (name.equals("need_reset_load"))
            needResetLoad.restore(node);
          else if (name.equals("specific_host_ip"))
          {
            // After specificHostIp is read, it is applied only when it is non-empty and
            // LocalNetworkInfo returns a MAC address for it. The address is then resolved with
            // InetAddress.getByName and set as the local host IP, with the fixed-host flag turned
            // on.
            specificHostIp.restore(node);
            if(specificHostIp != null && !specificHostIp.value().equals("")) {
              if(LocalNetworkInfo.getInstance().getMacAddress(specificHostIp.value()) != null) {
                try
                {
                  InetAddress fixIp = InetAddress.getByName(specificHostIp.value());
                  LocalNetworkInfo.getInstance().setLocalHostIp(fixIp);
                  LocalNetworkInfo.getInstance().setFixHostIp(true);
                }
                catch (UnknownHostException e)
                {
                  // If the address does not resolve, the stored value is cleared, so the next
                  // store omits the specific_host_ip element altogether.
                  specificHostIp.setValue("");
                }
              }
            }
          }
          else if (name.equals("turnAutoSelfTest"))
            turnAutoSelfTest.restore(node);
          else if (name.equals("config_access_level"))
          configAccessLevel.restore(node);
          else if (name.equals("inhibit_bypass_power_failure"))
            inhibitBypassPowerFailure.restore(node);
          else if (name.equals("virtual_appliance_setting"))
            virtualApplianceSetting.restore(node);
          else if (name.equals("quick_configuration_done"))
          {
            // Marks that the element was present, so the default below does not override the value
            // just read.
            quickConfigurationDone.restore(node);
            isQuickConfigDoneNodeFound = true;
          }
          else if (name.equals("custom_scan"))
          {
            customScan.restore(node);
          }
          else if(name.equals("start_ip"))
          {
            startIp.restore(node);
          }
          else if(name.equals("end_ip"))
          {
            endIp.restore(node);
          }
        }
      }
      
      // A file with no quick_configuration_done element is treated as having finished quick
      // configuration. Only a file that holds the element can leave the flag false.
      if(!isQuickConfigDoneNodeFound)
      {
        quickConfigurationDone.setValue(true);
      }
    }    
  }
  
  /**
   * Settings of the attached device: a name, a replaced date, an energy reset date, the outlet
   * count, eco tasks and the self-test schedule, stored under the device element.
   */
  public class DeviceSetting
  {
    final StringValue upsName = new StringValue();
    final LongValue replacedDate = new LongValue();
    final LongValue energyResetDate;
    boolean enabled;
    final IntValue outletsCount;
    final EcoTaskStore ecoTasks;
    final SelfTestSetting selfTest;
    
    DeviceSetting()
    {
      // replacedDate and energyResetDate start at -1 through setUnwareValue rather than setValue.
      // -1 is therefore what a never-restored instance stores for both.
      replacedDate.setUnwareValue(-1);
      energyResetDate = new LongValue();
      energyResetDate.setUnwareValue(-1);
      outletsCount = new IntValue();
      outletsCount.setValue(8);
      ecoTasks = new EcoTaskStore();
      // enabled is a plain boolean, not a value holder. It is neither stored nor restored, so it
      // lasts only as long as this object.
      enabled = false;
      selfTest = new SelfTestSetting();
    }
    
    public StringValue getUpsName()
    {
      return upsName;
    }
    
    public LongValue getReplacedDate()
    {
      return replacedDate;
    }
    
    public LongValue getEnergyResetDate()
    {
      return energyResetDate;
    }
    
    public boolean isEnabled()
    {
      return enabled;
    }
    
    /**
     * getOutletsAmount and setOutletsAmount wrap outletsCount, which defaults to 8 and is
     * persisted under the element outlets_amount.
     */
    public int getOutletsAmount()
    {
      return outletsCount.value();
    }
    
    public EcoTaskStore getEcoTasks()
    {
      return ecoTasks;
    }
    
    public SelfTestSetting getSelfTest()
    {
      return selfTest;
    }
    
    public void setOutletsAmount(int amount)
    {
      this.outletsCount.setValue(amount);
    }
    
    public void setEnabled(boolean enabled)
    {
      this.enabled = enabled;
    }
    
    /**
     * The outlet count is written under outlets_amount and the self-test schedule under
     * selfTest_Schedule. Restore uses the same spellings.
     */
    void store(Node parent, Document document)
    {
      try
      {
        Element upsNameElement = document.createElement("ups_name");
        Element replacedDateElement = document.createElement("replaced_date");
        Element energyResetDateElement = document.createElement("output_cumulative_energy_reset_date");
        Element outletsAmountElement = document.createElement("outlets_amount");
        Element ecoTasksElement = document.createElement("eco_tasks");
        Element selfTestScheduleElement = document.createElement("selfTest_Schedule");
        
        parent.appendChild(upsNameElement);
        parent.appendChild(replacedDateElement);
        parent.appendChild(energyResetDateElement);
        parent.appendChild(outletsAmountElement);
        parent.appendChild(ecoTasksElement);
        parent.appendChild(selfTestScheduleElement);
        
        upsName.store(upsNameElement, document);
        replacedDate.store(replacedDateElement, document);
        energyResetDate.store(energyResetDateElement, document);
        outletsCount.store(outletsAmountElement, document);
        ecoTasks.store(ecoTasksElement, document);
        selfTest.store(selfTestScheduleElement, document);
      }
      catch (DOMException e)
      {
      }
    }
    
    /**
     * Each child is matched by name. ecoTasks and selfTest receive their whole element and read
     * their own children from it.
     */
    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("ups_name"))
          upsName.restore(node);
        else if (name.equals("replaced_date"))
          replacedDate.restore(node);
        else if (name.equals("output_cumulative_energy_reset_date"))
          energyResetDate.restore(node);
        else if (name.equals("outlets_amount"))
          outletsCount.restore(node);
        else if(name.equals("eco_tasks"))
          ecoTasks.restore(node);
        else if(name.equals("selfTest_Schedule"))
          selfTest.restore(node);
      }
    }
    
    /**
     * Keeps a ScheduleFrequency and its ordinal in testPeriodical side by side. Only the ordinal
     * is persisted, and restore rebuilds the enum from it, so the two must be changed together.
     */
    public class SelfTestSetting
    {
      final IntValue testPeriodical = new IntValue();
      ScheduleFrequency selfTestPeriodical;
      
      public SelfTestSetting()
      {
        // Starts as Disabled, so testPeriodical starts at Disabled's ordinal.
        setSelfTestPeriodical(ScheduleFrequency.Disabled);
      }
      
      /**
       * Updates the enum and its stored ordinal together. A null argument fails at ordinal(),
       * after the field has already been assigned.
       */
      public void setSelfTestPeriodical(ScheduleFrequency selfTestSchedule)
      {
        this.selfTestPeriodical = selfTestSchedule;
        testPeriodical.setValue(selfTestPeriodical.ordinal());
      }
      
      /**
       * Rounds up to the next whole-week bucket. 10 days (864000 s) gives Every2Week, and exactly
       * 7 days (604800 s) gives EveryWeek. 0 or a negative value disables. Above 28 days
       * (2419200 s) the current frequency is kept and its ordinal is written back unchanged. mins10, mins60 and day1 are never chosen here.
       */
      public void setSelfTestPeriodicalSecond(int second)
      {
        if(second <= 0)
        {
          selfTestPeriodical = ScheduleFrequency.Disabled;
        }
        else if(second <= (7*24*60*60))
        {
          selfTestPeriodical = ScheduleFrequency.EveryWeek;
        }
        else if(second <= (14*24*60*60))
        {
          selfTestPeriodical = ScheduleFrequency.Every2Week;
        }
        else if(second <= (21*24*60*60))
        {
          selfTestPeriodical = ScheduleFrequency.Every3Week;
        }
        else if(second <= (28*24*60*60))
        {
          selfTestPeriodical = ScheduleFrequency.Every4Week;
        }
        testPeriodical.setValue(selfTestPeriodical.ordinal());
      }      
      
      public ScheduleFrequency getSelfTestPeriodical()
      {
        return selfTestPeriodical;
      }
      
      /**
       * This is not the inverse of setSelfTestPeriodicalSecond. Disabled reads as -1 and is set by
       * 0 or less, and mins10, mins60 and day1 can be read but not set from seconds. Example:
       * Every3Week gives 86400 * 21 = 1814400.
       */
      public int getSelfTestPeriodicalSecond()
      {
        final int secondPerDay = 24*60*60;
        switch (selfTestPeriodical)
        {
        case Disabled:
          return -1;
        case EveryWeek:
          return secondPerDay*7;
        case Every2Week:
          return secondPerDay*14;
        case Every3Week:
          return secondPerDay*21;
        case Every4Week:
          return secondPerDay*28;
        case mins10:
          return 10*60;
        case mins60:
          return 60*60;
        case day1:
          return secondPerDay*1;
        }
        // Reached only if selfTestPeriodical holds a constant that the switch does not list. A
        // null field instead throws from the switch itself.
        return -1;
      }
      
      /**
       * Writes only testPeriodical, the ordinal, under selfTest_Schedule's child element
       * testPeriodical.
       */
      void store(Node parent, Document document)
      {
        try
        {
          Element testPeriodicalElement = document.createElement("testPeriodical");

          parent.appendChild(testPeriodicalElement);

          testPeriodical.store(testPeriodicalElement, document);
        }
        catch (DOMException e)
        {
        }
      }
      
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("testPeriodical"))
          {
            testPeriodical.restore(node);
            // ScheduleFrequency.valueOf is called with the restored int to map the ordinal back to
            // a constant. The result replaces the enum the constructor set, which is Disabled.
            // Reordering the ScheduleFrequency constants would change what stored ordinals mean.
            this.selfTestPeriodical = ScheduleFrequency.valueOf(testPeriodical.value());
          }
        }
      }
    }
  }    
  
  /**
   * Groups the event log, email, instant-message, SMS and shutdown actions with the receiver and
   * trap receiver lists. They are stored under action in the fixed order log, email, broadcast,
   * sms, shutdown, receivers, trapReceivers.
   */
  public class ActionSetting
  {
    final EventSetting log = new EventSetting();
    final EmailSetting email = new EmailSetting();
    final ImSetting broadcast = new ImSetting();
    final SmsSetting sms = new SmsSetting();
    final ShutdownSetting shutdown = new ShutdownSetting();
    
    final ReceiverList receivers = new ReceiverList();
    final TrapReceiverList trapReceivers = new TrapReceiverList();
    
    ActionSetting()
    {
    }
    
    public EventSetting getLog()
    {
      return log;
    }
    
    public EmailSetting getEmail()
    {
      return email;
    }
    
    public ImSetting getBroadcast()
    {
      return broadcast;
    }
    
    public SmsSetting getSms()
    {
      return sms;
    }
    
    public ShutdownSetting getShutdown()
    {
      return shutdown;
    }
    
    public ReceiverList getReceivers()
    {
      return receivers;
    }
    
    public TrapReceiverList getTrapReceivers()
    {
      return trapReceivers;
    }
    
    /**
     * The ImSetting object is stored under the element broadcast, and the trap receiver list under
     * trapReceivers. Restore matches those names, not the field names.
     */
    void store(Node parent, Document document)
    {
      try
      {
        Element logElement = document.createElement("log");
        Element emailElement = document.createElement("email");
        Element broadcastElement = document.createElement("broadcast");
        Element smsElement = document.createElement("sms");
        Element shutdownElement = document.createElement("shutdown");
        
        Element receiversElement = document.createElement("receivers");
        Element trapReceivers2Element = document.createElement("trapReceivers");
        
        parent.appendChild(logElement);
        parent.appendChild(emailElement);
        parent.appendChild(broadcastElement);
        parent.appendChild(smsElement);
        parent.appendChild(shutdownElement);
        
        parent.appendChild(receiversElement);
        parent.appendChild(trapReceivers2Element);
        
        log.store(logElement, document);
        email.store(emailElement, document);
        broadcast.store(broadcastElement, document);
        sms.store(smsElement, document);
        shutdown.store(shutdownElement, document);
        
        receivers.store(receiversElement, document);
        trapReceivers.store(trapReceivers2Element, document);
      }
      catch (DOMException e)
      {
      }
    }
    
    /**
     * A missing section element leaves that section untouched. receivers and trapReceivers clear
     * and rebuild their lists only when their own element is present.
     */
    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("log"))
          log.restore(node);
        else if (name.equals("email"))
          email.restore(node);
        else if (name.equals("broadcast"))
          broadcast.restore(node);
        else if (name.equals("sms"))
          sms.restore(node);
        else if (name.equals("shutdown"))
          shutdown.restore(node);
        else if (name.equals("receivers"))
          receivers.restore(node);
        else if (name.equals("trapReceivers"))
          trapReceivers.restore(node);
      }
    }
    
    /**
     * Event log section: an expiry rule, a logging filter, and a flag that is off by default,
     * stored as expired, logging and sync_event_viewer.
     */
    public class EventSetting
    {
      final EventExpiredSetting expired = new EventExpiredSetting();
      final EventLoggingSetting logging = new EventLoggingSetting();
      final BoolValue syncEventViewer = new BoolValue();
      
      EventSetting()
      {
        syncEventViewer.setValue(false);
      }
      
      public EventExpiredSetting getExpired()
      {
        return expired;
      }
      
      public EventLoggingSetting getLogging()
      {
        return logging;
      }
      
      public BoolValue getSyncEventViewer()
      {
        return syncEventViewer;
      }
      
      /**
       * The flag's element uses snake case (sync_event_viewer), while the field is camel case.
       */
      void store(Node parent, Document document)
      {
        try
        {
          Element expiredElement = document.createElement("expired");
          Element loggingElement = document.createElement("logging");
          Element syncEventViewerElement = document.createElement("sync_event_viewer");
          
          parent.appendChild(expiredElement);
          parent.appendChild(loggingElement);
          parent.appendChild(syncEventViewerElement);
          
          expired.store(expiredElement, document);
          logging.store(loggingElement, document);
          syncEventViewer.store(syncEventViewerElement, document);
        }
        catch (DOMException e)
        {
        }
      }
      
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("expired"))
            expired.restore(node);
          else if (name.equals("logging"))
            logging.restore(node);
          else if (name.equals("sync_event_viewer"))
            syncEventViewer.restore(node);
        }
      }
      
      /**
       * Same layout and defaults as the record section's ExpiredSetting: TYPE_TIME, 1000 and
       * 604800000. The two are separate classes, so changing one does not change the other.
       */
      public class EventExpiredSetting
      {
        final IntValue type = new IntValue();
        final IntValue number = new IntValue();
        final LongValue time = new LongValue();
        
        static final int TYPE_COUNT = 0;
        static final int TYPE_TIME = 1;
        static final int TYPE_ALWAYS = 2;
        
        EventExpiredSetting()
        {
          type.setValue(TYPE_TIME);
          number.setValue(1000);				
          time.setValue(7 * 24 * 60 * 60 * 1000);
        }
        
        public IntValue getType()
        {
          return type;
        }
        
        public IntValue getNumber()
        {
          return number;
        }
        
        public LongValue getTime()
        {
          return time;
        }
        
        /**
         * Writes type, number and time under the same element names the record section uses.
         */
        void store(Node parent, Document document)
        {
          try
          {
            Element typeElement = document.createElement("type");
            Element numberElement = document.createElement("number");
            Element timeElement = document.createElement("time");
            
            parent.appendChild(typeElement);
            parent.appendChild(numberElement);
            parent.appendChild(timeElement);
            
            type.store(typeElement, document);
            number.store(numberElement, document);
            time.store(timeElement, document);
          }
          catch (DOMException e)
          {
          }
        }
        
        void restore(Node parent)
        {
          NodeList nodes = parent.getChildNodes();
          for (int i = 0; i < nodes.getLength(); i++)
          {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("type"))
              type.restore(node);
            else if (name.equals("number"))
              number.restore(node);
            else if (name.equals("time"))
              time.restore(node);
          }
        }
      }
      
      /**
       * Declares TYPE_ALL and TYPE_FILTERED but, unlike RecordingSetting, holds no type value.
       * Only the filter is persisted, under the element filter.
       */
      public class EventLoggingSetting
      {
        final EventLogFilter filter = new EventLogFilter();
        
        public static final int TYPE_ALL = 0;
        public static final int TYPE_FILTERED = 1;
        
        EventLoggingSetting()
        {
        }  
        
        public EventLogFilter getFilter()
        {
          return filter;
        }  
        
        void store(Node parent, Document document)
        {
          try
          {
            Element filterElement = document.createElement("filter");			
            
            parent.appendChild(filterElement);
            
            filter.store(filterElement, document);
          }
          catch (DOMException e)
          {
          }
        }
        
        void restore(Node parent)
        {
          NodeList nodes = parent.getChildNodes();
          for (int i = 0; i < nodes.getLength(); i++)
          {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("filter"))
              filter.restore(node);
          }
        }
        
        /**
         * Log filter. It adds a severity filter and a power/system type filter to the time scope,
         * count cap and sort found in RecordingFilter, and persists all five.
         */
        public class EventLogFilter
        {
          EventSchedulePeriod timeScope = new EventSchedulePeriod();
          SeverityFilter severity = new SeverityFilter();
          IntValue maxLogCount = new IntValue();
          PowerSystemFilter type = new PowerSystemFilter();
          LogSortOrder sort;
          
          EventLogFilter()
          {
            // The count cap starts at 100, as in RecordingFilter.
            maxLogCount.setValue(100);
            sort = new LogSortOrder();
          }
          
          public EventSchedulePeriod getTimeScope()
          {
            return timeScope;
          }
          
          public SeverityFilter getSeverity()
          {
            return severity;
          }
          
          public IntValue getMaxLogCount()
          {
            return maxLogCount;
          }
          
          public PowerSystemFilter getType()
          {
            return type;
          }
          
          public LogSortOrder getSort()
          {
            return sort;
          }
          
          /**
           * The PowerSystemFilter is stored under the element type, which here holds two child
           * flags rather than a single value.
           */
          void store(Node parent, Document document)
          {
            try
            {
              Element timeScopeElement = document.createElement("time_scope");
              Element severityElement = document.createElement("severity");
              Element maxLogCountElement = document.createElement("maxLogCount");
              Element typeElement = document.createElement("type");
              Element sortElement = document.createElement("sort");
              
              parent.appendChild(timeScopeElement);
              parent.appendChild(severityElement);
              parent.appendChild(maxLogCountElement);
              parent.appendChild(typeElement);
              parent.appendChild(sortElement);
              
              timeScope.store(timeScopeElement, document);
              severity.store(severityElement, document);
              maxLogCount.store(maxLogCountElement, document);
              type.store(typeElement, document);
              sort.store(sortElement, document);
            }
            catch (DOMException e)
            {
            }
          }
          
          /**
           * The nested else-if chain gives each of the five names exactly one target. Anything
           * else is ignored.
           */
          void restore(Node parent)
          {
            NodeList nodes = parent.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
              Node node = nodes.item(i);
              String name = node.getNodeName();
              if (name.equals("time_scope"))
                timeScope.restore(node);
              else
                if (name.equals("severity"))
                  severity.restore(node);
                else
                  if (name.equals("maxLogCount"))
                    maxLogCount.restore(node);
                  else
                    if (name.equals("type"))
                      type.restore(node);
                    else
                      if (name.equals("sort"))
                        sort.restore(node);
            }
          }
          
          /**
           * Field for field the same as SchedulePeriod, with the same element names, defaults and
           * KIND_ constants, but a separate class whose values are independent.
           */
          public class EventSchedulePeriod
          {
            IntValue period = new IntValue();
            LongValue startTime = new LongValue();
            LongValue endTime = new LongValue();
            BoolValue sunday = new BoolValue();
            BoolValue monday = new BoolValue();
            BoolValue tuesday = new BoolValue();
            BoolValue wednesday = new BoolValue();
            BoolValue thursday = new BoolValue();
            BoolValue friday = new BoolValue();
            BoolValue saturday = new BoolValue();
            LongValue specificDate = new LongValue();
            LongValue startDate = new LongValue();
            LongValue endDate = new LongValue();
            
            static final int KIND_0 = 0;
            static final int KIND_1 = 1;
            static final int KIND_2 = 2;
            static final int KIND_3 = 3;
            static final int KIND_4 = 4;
            
            EventSchedulePeriod()
            {
              period.setValue(KIND_0);
              startTime.setValue(-1);
              endTime.setValue(-1);
              sunday.setValue(true);
              monday.setValue(true);
              tuesday.setValue(true);
              wednesday.setValue(true);
              thursday.setValue(true);
              friday.setValue(true);
              saturday.setValue(true);
              // As in SchedulePeriod, specificDate defaults to the construction time in epoch
              // milliseconds.
              specificDate.setValue(System.currentTimeMillis());
              startDate.setValue(-1);
              endDate.setValue(-1);
            }
            
            public IntValue getPeriod()
            {
              return period;
            }
            
            public LongValue getStartTime()
            {
              return startTime;
            }
            
            public LongValue getEndTime()
            {
              return endTime;
            }
            
            public BoolValue getSunday()
            {
              return sunday;
            }
            
            public BoolValue getMonday()
            {
              return monday;
            }
            
            public BoolValue getTuesday()
            {
              return tuesday;
            }
            
            public BoolValue getWednesday()
            {
              return wednesday;
            }
            
            public BoolValue getThursday()
            {
              return thursday;
            }
            
            public BoolValue getFriday()
            {
              return friday;
            }
            
            public BoolValue getSaturday()
            {
              return saturday;
            }
            
            public LongValue getSpecificDate()
            {
              return specificDate;
            }
            
            public LongValue getStartDate()
            {
              return startDate;
            }
            
            public LongValue getEndDate()
            {
              return endDate;
            }
            
            /**
             * The element names match SchedulePeriod.store exactly, so the two sections share one
             * XML shape.
             */
            void store(Node parent, Document document)
            {
              try
              {
                Element periodElement = document.createElement("period");
                Element startTimeElement = document.createElement("start_time");
                Element endTimeElement = document.createElement("end_time");
                Element sundayElement = document.createElement("sunday");
                Element mondayElement = document
                .createElement("monday");
                Element tuesdayElement = document
                .createElement("tuesday");
                Element wednesdayElement = document
                .createElement("wednesday");
                Element thursdayElement = document
                .createElement("thursday");
                Element fridayElement = document.createElement("friday");
                Element saturdayElement = document
                .createElement("saturday");
                Element specificDateElement = document
                .createElement("specific_date");
                Element startDateElement = document
                .createElement("startDate");
                Element endDateElement = document
                .createElement("endDate");
                
                parent.appendChild(periodElement);
                parent.appendChild(startTimeElement);
                parent.appendChild(endTimeElement);
                parent.appendChild(sundayElement);
                parent.appendChild(mondayElement);
                parent.appendChild(tuesdayElement);
                parent.appendChild(wednesdayElement);
                parent.appendChild(thursdayElement);
                parent.appendChild(fridayElement);
                parent.appendChild(saturdayElement);
                parent.appendChild(specificDateElement);
                parent.appendChild(startDateElement);
                parent.appendChild(endDateElement);
                
                period.store(periodElement, document);
                startTime.store(startTimeElement, document);
                endTime.store(endTimeElement, document);
                sunday.store(sundayElement, document);
                monday.store(mondayElement, document);
                tuesday.store(tuesdayElement, document);
                wednesday.store(wednesdayElement, document);
                thursday.store(thursdayElement, document);
                friday.store(fridayElement, document);
                saturday.store(saturdayElement, document);
                specificDate.store(specificDateElement, document);
                startDate.store(startDateElement, document);
                endDate.store(endDateElement, document);
              }
              catch (DOMException e)
              {
              }
            }
            
            void restore(Node parent)
            {
              NodeList nodes = parent.getChildNodes();
              for (int i = 0; i < nodes.getLength(); i++)
              {
                Node node = nodes.item(i);
                String name = node.getNodeName();
                if (name.equals("period"))
                  period.restore(node);
                else
                  if (name.equals("start_time"))
                    startTime.restore(node);
                  else
                    if (name.equals("end_time"))
                      endTime.restore(node);
                    else
                      if (name.equals("sunday"))
                        sunday.restore(node);
                      else
                        if (name.equals("monday"))
                          monday.restore(node);
                        else
                          if (name.equals("tuesday"))
                            tuesday.restore(node);
                          else
                            if (name.equals("wednesday"))
                              wednesday.restore(node);
                            else
                              if (name.equals("thursday"))
                                thursday.restore(node);
                              else
                                if (name.equals("friday"))
                                  friday.restore(node);
                                else
                                  if (name.equals("saturday"))
                                    saturday.restore(node);
                                  else
                                    if (name.equals("specific_date"))
                                      specificDate.restore(node);
                                    else
                                      if (name.equals("startDate"))
                                        startDate.restore(node);
                                      else
                                        if (name.equals("endDate"))
                                          endDate.restore(node);
              }
            }
          }  
          
          /**
           * Severity selection. All three severities start selected, and specificEventId starts at
           * -1.
           */
          public class SeverityFilter
          {
            BoolValue severe = new BoolValue();
            BoolValue warning = new BoolValue();
            BoolValue info = new BoolValue();
            IntValue specificEventId = new IntValue();
            
            SeverityFilter()
            {
              severe.setValue(true);
              warning.setValue(true);
              info.setValue(true);
              specificEventId.setValue(-1);
            }
            
            public BoolValue getSevere()
            {
              return severe;
            }
            
            public BoolValue getWarning()
            {
              return warning;
            }
            
            public BoolValue getInfo()
            {
              return info;
            }  
            
            public IntValue getSpecificEventId()
            {
              return specificEventId;
            }
            
            /**
             * specificEventId is stored in camel case, as specificEventId, unlike most other
             * elements in this file.
             */
            void store(Node parent, Document document)
            {
              try
              {
                Element severeElement = document.createElement("severe");
                Element warningElement = document.createElement("warning");
                Element infoElement = document.createElement("info");  
                Element specificEventIdElement = document.createElement("specificEventId");  
                
                parent.appendChild(severeElement);
                parent.appendChild(warningElement);
                parent.appendChild(infoElement);
                parent.appendChild(specificEventIdElement);  
                
                severe.store(severeElement, document);
                warning.store(warningElement, document);
                info.store(infoElement, document);
                specificEventId.store(specificEventIdElement, document);
              }
              catch (DOMException e)
              {
              }
            }
            
            void restore(Node parent)
            {
              NodeList nodes = parent.getChildNodes();
              for (int i = 0; i < nodes.getLength(); i++)
              {
                Node node = nodes.item(i);
                String name = node.getNodeName();
                if (name.equals("severe"))
                  severe.restore(node);
                else
                  if (name.equals("warning"))
                    warning.restore(node);
                  else
                    if (name.equals("info"))
                      info.restore(node);
                    else if (name.equals("specificEventId"))
                      specificEventId.restore(node);
              }
            }
          }
          
          /**
           * Power and system event selection. Both flags start true.
           */
          public class PowerSystemFilter
          {
            BoolValue power = new BoolValue();
            BoolValue system = new BoolValue();
            
            public PowerSystemFilter()
            {
              power.setValue(true);
              system.setValue(true);
            }
            
            public BoolValue getPower()
            {
              return power;
            }
            
            public BoolValue getSystem()
            {
              return system;
            }  
            
            void store(Node parent, Document document)
            {
              try
              {
                Element powerElement = document.createElement("power");
                Element systemElement = document.createElement("system");	
                
                parent.appendChild(powerElement);
                parent.appendChild(systemElement);
                
                power.store(powerElement, document);
                system.store(systemElement, document);			
              }
              catch (DOMException e)
              {
              }
            }
            
            void restore(Node parent)
            {
              NodeList nodes = parent.getChildNodes();
              for (int i = 0; i < nodes.getLength(); i++)
              {
                Node node = nodes.item(i);
                String name = node.getNodeName();
                if (name.equals("power"))
                  power.restore(node);
                else
                  if (name.equals("system"))
                    system.restore(node);
              }
            }
          }  
          
          /**
           * Same bridge as RecordingSortOrder, but for a LoggingSort. The listener copies changes
           * into columnIdx and descendingState, and restore applies the stored pair back to the
           * sort after reading both.
           */
          public class LogSortOrder
          {
            LoggingSort sort;
            IntValue columnIdx;
            IntValue descendingState;
            
            LogSortOrder()
            {
              // The listener reads the fields through LogSortOrder.this when it is called, so
              // assigning them after the sort is built is fine for later callbacks.
              sort = new LoggingSort(new SortListener()
              {
               public void setDescendingColumn(int columnIdx, int decendingState)
               {
                 LogSortOrder.this.columnIdx.setValue(columnIdx);
                 LogSortOrder.this.descendingState.setValue(decendingState);			
               }
              });
              
              columnIdx = new IntValue();
              descendingState = new IntValue();
              
              columnIdx.setValue(0);
              descendingState.setValue(-1);
            }
            
            public LoggingSort getSort()
            {
              return sort;
            }
            
            void store(Node parent, Document document)
            {
              try
              {
                Element columnIdxElement = document.createElement("columnIdx");
                Element descendingStateElement = document.createElement("decendingState");
                
                parent.appendChild(columnIdxElement);
                parent.appendChild(descendingStateElement);
                
                columnIdx.store(columnIdxElement, document);
                descendingState.store(descendingStateElement, document);			
              }
              catch (DOMException e)
              {
              }
            }
            
            void restore(Node parent)
            {
              NodeList nodes = parent.getChildNodes();
              for (int i = 0; i < nodes.getLength(); i++)
              {
                Node node = nodes.item(i);
                String name = node.getNodeName();
                if (name.equals("columnIdx"))
                  columnIdx.restore(node);
                else
                  if (name.equals("decendingState"))
                    descendingState.restore(node);			
              }
              // Applied after the loop, once both values are known. A file missing either element
              // passes the current value, which is 0 or -1 on a fresh instance.
              sort.setDescendingColumn(columnIdx.value(), descendingState.value());
            }
          }
        }
      }
    }
    
    /**
     * Outgoing mail settings: an activation flag, a provider choice, SMTP host and port, sender,
     * account credentials, a security type text, a validation flag and an OAuth sub-setting.
     */
    public class EmailSetting
    {
      /**
       * OTHER (1) and the constant 2 are the values emailServiceProvider may hold; the default of
       * 1 matches OTHER.
       */
      public static final int OTHER = 1;
      public static final int GMAIL = 2;
      final BoolValue activate = new BoolValue();
      final IntValue emailServiceProvider=new IntValue();
      final StringValue smtpHost = new StringValue();
      final EmailSender poster = new EmailSender();
      final StringValue account = new StringValue();
      final StringValue password = new StringValue();
      final StringValue secureType = new StringValue();
      final BoolValue validation = new BoolValue();
      final IntValue port = new IntValue();
      final OAuthSetting gmail=new OAuthSetting();
      
      /**
       * Defaults: active, provider 1, empty host, account and password, port 25, and the text of
       * SecureType.NONE. validation gets no value here.
       */
      EmailSetting()
      {
        activate.setValue(true);
        emailServiceProvider.setValue(1);
        smtpHost.setValue("");
        account.setValue("");
        password.setValue("");
        port.setValue(25);
        secureType.setValue(SecureType.NONE.value());
      }
      
      public BoolValue getActivate()
      {
        return activate;
      }
      
      public IntValue getEmailServiceProvider()
      {
        return emailServiceProvider;
      }
      
      public StringValue getSmtpHost()
      {
        return smtpHost;
      }
      
      public EmailSender getPoster()
      {
        return poster;
      }
      
      public StringValue getAccount()
      {
        return account;
      }
      
      public StringValue getPassword()
      {
        return password;
      }
      
      /**
       * secureType holds the text from SecureType.value(). getSecure converts it back with
       * SecureType.valueOf on each call, and setSecure writes the text form, so the stored element
       * is the text, not an ordinal.
       */
      public SecureType getSecure()
      {
        return SecureType.valueOf(secureType.value());
      }
      
      public void setSecure(SecureType secure)
      {
        secureType.setValue(secure.value());
      }
      
      public BoolValue getValidation()
      {
        return validation;
      }
      
      public IntValue getPort()
      {
        return port;
      }
      
      public OAuthSetting getGmail()
      {
        return gmail;
      }
      
      /**
       * Writes ten children. Only account and password follow the version rule; the rest,
       * including the OAuth sub-setting, are written the same way for every version.
       */
      void store(Node parent, Document document)
      {
        try
        {
          Element activateElement = document.createElement("activate");
          Element emailServiceProviderElement= document.createElement("email_service_provider");
          Element smtpHostElement = document.createElement("smtp_host");
          Element posterElement = document.createElement("poster");
          Element accountElement = document.createElement("account");
          Element passwordElement = document.createElement("password");
          Element secureElement = document.createElement("secure");
          Element validationElement = document.createElement("validation");
          Element portElement = document.createElement("port");
          Element gmailElement=document.createElement("gmail");
          
          parent.appendChild(activateElement);
          parent.appendChild(emailServiceProviderElement);
          parent.appendChild(smtpHostElement);
          parent.appendChild(posterElement);
          parent.appendChild(accountElement);
          parent.appendChild(passwordElement);
          parent.appendChild(secureElement);
          parent.appendChild(validationElement);
          parent.appendChild(portElement);
          parent.appendChild(gmailElement);
          
          activate.store(activateElement, document);
          emailServiceProvider.store(emailServiceProviderElement, document);
          smtpHost.store(smtpHostElement, document);
          poster.store(posterElement, document);
          
          // Outside the legacy 1.0 format, account and password use the variant with a true flag.
          // restore below applies the same rule, so a file must be read with the version it was
          // written with.
          if(!version.value().equals("1.0"))
          {
            account.store(accountElement, document, true);
            password.store(passwordElement, document, true);
          }
          else
          {
            account.store(accountElement, document);
            password.store(passwordElement, document);
          }
          secureType.store(secureElement, document);
          validation.store(validationElement, document);
          port.store(portElement, document);
          gmail.store(gmailElement, document);
        }
        catch (DOMException e)
        {
        }
      }
      
      /**
       * The account and password branches check version when their element is met. The file's
       * version must therefore already have been restored by Persist.restore.
       */
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("activate"))
            activate.restore(node);
          else if(name.equals("email_service_provider"))
            emailServiceProvider.restore(node);
          else if (name.equals("smtp_host"))
            smtpHost.restore(node);
          else if (name.equals("poster"))
            poster.restore(node);
          else if (name.equals("account"))
          {
            if(!version.value().equals("1.0"))
            {
              account.restore(node, true);
            }
            else
            {
              account.restore(node);
            }
          }
          else if (name.equals("password"))
          {
            if(!version.value().equals("1.0"))
            {
              password.restore(node, true);
            }
            else
            {
              password.restore(node);
            }
          }
          else if (name.equals("secure"))
            secureType.restore(node);
          else if (name.equals("validation"))
            this.validation.restore(node);
          else if (name.equals("port"))
            this.port.restore(node);
          else if (name.equals("gmail"))
            this.gmail.restore(node);
        }
      }
      
      /**
       * Sender identity for outgoing mail: a display name and an address, both empty by default.
       */
      public class EmailSender
      {
        final StringValue name = new StringValue();
        final StringValue address = new StringValue();
        
        EmailSender()
        {
          name.setValue("");
          address.setValue("");
        }
        
        public StringValue getName()
        {
          return name;
        }
        
        public StringValue getAddress()
        {
          return address;
        }
        
        void store(Node parent, Document document)
        {
          try
          {
            Element nameElement = document.createElement("name");
            Element addressElement = document.createElement("address");
            
            parent.appendChild(nameElement);
            parent.appendChild(addressElement);
            
            name.store(nameElement, document);
            address.store(addressElement, document);
          }
          catch (DOMException e)
          {
          }
        }
        
        void restore(Node parent)
        {
          NodeList nodes = parent.getChildNodes();
          for (int i = 0; i < nodes.getLength(); i++)
          {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("name"))
              this.name.restore(node);
            else if (name.equals("address"))
              address.restore(node);
          }
        }
      }
      
      /**
       * OAuth account and tokens for mail. The OAUTH_ string constants are public keys for
       * callers; store and restore here use their own element names account, access_token and
       * refresh_token.
       */
      public class OAuthSetting
      {
        public static final String OAUTH_ACCOUNT = "OAuth_Account";
        public static final String OAUTH_SENDER = "OAuth_Sender";
        public static final String OAUTH_ACCESS_TOKEN = "OAuth_Access_Token";
        public static final String OAUTH_REFRESH_TOKEN = "OAuth_Refresh_token";
        public static final String OAUTH_PROVIDER = "OAuth_Provider";
        
        final StringValue account = new StringValue();
        final StringValue accessToken = new StringValue();
        final StringValue refreshToken = new StringValue();
        
        OAuthSetting()
        {
          account.setValue("");
          accessToken.setValue("");
          refreshToken.setValue("");
        }
        
        public StringValue getAccount()
        {
          return account;
        }
        
        public StringValue getAccessToken()
        {
          return accessToken;
        }
        
        public StringValue getRefreshToken()
        {
          return refreshToken;
        }
        
        void store(Node parent, Document document)
        {
          try
          {
            Element accountElement = document.createElement("account");
            Element accessTokenElement = document.createElement("access_token");
            Element refreshTokenElement = document.createElement("refresh_token");
            
            parent.appendChild(accountElement);
            parent.appendChild(accessTokenElement);
            parent.appendChild(refreshTokenElement);
            
            account.store(accountElement, document);
            // Both tokens always use the variant with a true flag, whatever version holds, and
            // restore passes true to match. The account is always plain.
            accessToken.store(accessTokenElement, document, true);
            refreshToken.store(refreshTokenElement, document, true);
          }
          catch (DOMException e)
          {
          }
        }
        
        void restore(Node parent)
        {
          NodeList nodes = parent.getChildNodes();
          for (int i = 0; i < nodes.getLength(); i++)
          {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("account"))
              this.account.restore(node);
            else if (name.equals("access_token"))
              this.accessToken.restore(node, true);
            else if (name.equals("refresh_token"))
              this.refreshToken.restore(node, true);
          }
        }
      }
    }
    
    /**
     * SMS notification settings: an activation flag, an HTTP-request form, a mail-based form, a
     * service selector, gateway credentials and an optional encoding.
     */
    public class SmsSetting
    {
      final BoolValue activate = new BoolValue();
      final HttpSmsSetting http = new HttpSmsSetting();
      final EmailMessage smtp = new EmailMessage();
      final IntValue service = new IntValue();
      final ClickatellSetting clickatell = new ClickatellSetting();
      final StringValue encode;
      
      SmsSetting()
      {
        // service starts at 4, the same number as SERVICE_SMS among the SERVICE_ statics. It is a
        // literal, not a reference to that static.
        service.setValue(4);
        activate.setValue(true);
        encode = new StringValue();
        encode.setValue("");
      }
      
      public BoolValue getActivate()
      {
        return activate;
      }
      
      public HttpSmsSetting getHttp()
      {
        return http;
      }
      
      public EmailMessage getSmtp()
      {
        return smtp;
      }
      
      public IntValue getService()
      {
        return service;
      }
      
      
      public ClickatellSetting getClickatell()
      {
        return clickatell;
      }
      
      public StringValue getEncode()
      {
        return encode;
      }
      
      /**
       * The http, smtp and clickatell sub-settings are always written, whichever service is
       * selected.
       */
      void store(Node parent, Document document)
      {
        try
        {
          Element activateElement = document.createElement("activate");
          Element httpElement = document.createElement("http");
          Element smtpElement = document.createElement("smtp");
          Element serviceElement = document.createElement("service");
          Element clickatellElement = document.createElement("clickatell");
          
          parent.appendChild(activateElement);
          parent.appendChild(httpElement);
          parent.appendChild(smtpElement);
          parent.appendChild(serviceElement);
          parent.appendChild(clickatellElement);
          
          activate.store(activateElement, document);
          http.store(httpElement, document);
          smtp.store(smtpElement, document);
          service.store(serviceElement, document);
          clickatell.store(clickatellElement, document);
          
          // the encoding is only written when one is set
          if(encode.value()!=null && !encode.value().equals(""))
          {
            Element EncodeElement = 
              document.createElement("encode");
            parent.appendChild(EncodeElement);
            encode.store(EncodeElement, document);
          }
        }
        catch (DOMException e)
        {
        }
      }
      
      /**
       * encode is restored only when its element exists. A file written while encode was empty
       * therefore leaves encode at its current value.
       */
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("activate"))
            activate.restore(node);
          else if (name.equals("http"))
            http.restore(node);
          else if (name.equals("smtp"))
            smtp.restore(node);
          else if (name.equals("service"))
            service.restore(node);
          else if (name.equals("clickatell"))
            clickatell.restore(node);
          else if (name.equals("encode"))
            encode.restore(node);
        }
      }
    }
    
    /**
     * SMS gateway credentials. Username, password and API id are persisted, while the url and the
     * post-body template are fixed in the constructor and never stored.
     */
    public class ClickatellSetting
    {
      
      final StringValue username = new StringValue();
      final StringValue password = new StringValue();
      final StringValue apiId = new StringValue();
      
      private String url;
      private String postBodyTemplate;
      
      public ClickatellSetting()
      {
        username.setValue("");
        password.setValue("");
        apiId.setValue("");
        
        url = "https://api.clickatell.com/http/sendmsg";
        postBodyTemplate = "user=%user%&password=%password%&api_id=%apiid%&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE";
      }
      
      public StringValue getUsername()
      {
        return username;
      }
      
      public StringValue getPassword()
      {
        return password;
      }
      
      public StringValue getApiId()
      {
        return apiId;
      }
      
      public String getUrl()
      {
        return url;
      }
      
      /**
       * Fills the three placeholders with String.replace, inserting the values exactly as held.
       * The phone-number and message markers are left in place for later substitution. Example:
       * user u1, password p and API id 7 give user=u1&password=p&api_id=7 followed by the fixed to
       * and text parts.
       */
      public String getPostBody()
      {
        
        return postBodyTemplate
        .replace("%user%", username.value())
        .replace("%password%", password.value())
        .replace("%apiid%", apiId.value());
      }
      
      void store(Node parent, Document document)
      {
        try
        {
          Element usernameElement = document.createElement("username");
          Element passwordElement = document.createElement("password");
          Element apiIdElement = document.createElement("apiId");
          
          parent.appendChild(usernameElement);
          parent.appendChild(passwordElement);
          parent.appendChild(apiIdElement);
          
          // All three credentials follow the version rule. Restore below checks the same version
          // text for each element.
          if(!version.value().equals("1.0"))
          {
            username.store(usernameElement, document, true);
            password.store(passwordElement, document, true);
            apiId.store(apiIdElement, document, true);
          }
          else
          {
            username.store(usernameElement, document);
            password.store(passwordElement, document);
            apiId.store(apiIdElement, document);
          }
        }
        catch (DOMException e)
        {
        }
      }
      
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("username"))
          {
            if(!version.value().equals("1.0"))
            {
              username.restore(node, true);
            }
            else
            {
              username.restore(node);
            }
          }
          else if(name.equals("password"))
          {
            if(!version.value().equals("1.0"))
            {
              password.restore(node, true);
            }
            else
            {
              password.restore(node);
            }
            
          }
          else if(name.equals("apiId"))
          {
            if(!version.value().equals("1.0"))
            {
              apiId.restore(node, true);
            }
            else
            {
              apiId.restore(node);
            }
            
          }
        }
      }
    }
    
    /**
     * Settings for SMS sent through HTTP requests: a GET address, a POST address and a POST body,
     * all empty by default.
     */
    public class HttpSmsSetting
    {
      final StringValue uri = new StringValue();
      final StringValue postUri = new StringValue();
      final StringValue postBody = new StringValue();
      
      HttpSmsSetting()
      {
        uri.setValue("");
        postUri.setValue("");
        postBody.setValue("");
      }
      
      public String getUri()
      {
        return uri.value();
      }
      
      public String getPostUri()
      {
        return postUri.value();
      }
      
      public String getPostBody()
      {
        return postBody.value();
      }
      
      public void setUri(String uri)
      {
        this.uri.setValue(uri);
      }
      
      public void setPostUri(String postUri)
      {
        this.postUri.setValue(postUri);
      }
      
      public void setPostBody(String postBody)
      {
        this.postBody.setValue(postBody);
      }
      
      void store(Node parent, Document document)
      {
        try
        {
          // The uri field is persisted under the element name getUri, and restore matches that
          // name.
          Element uriElement = document.createElement("getUri");
          Element postUriElement = document.createElement("postUri");
          Element postBodyElement = document.createElement("postBody");
          
          parent.appendChild(uriElement);
          parent.appendChild(postUriElement);
          parent.appendChild(postBodyElement);
          
          // postUri is always written plainly. uri and postBody follow the version rule just
          // below.
          postUri.store(postUriElement, document);
          
          if(!version.value().equals("1.0"))
          {
            uri.store(uriElement, document, true);
            postBody.store(postBodyElement, document, true);
          }
          else
          {
            uri.store(uriElement, document);
            postBody.store(postBodyElement, document);
          }
        }
        catch (DOMException e)
        {
        }
      }
      
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("getUri"))
          {
            if(!version.value().equals("1.0"))
            {
              uri.restore(node, true);
            }
            else
            {
              uri.restore(node);
            }
          }
          else if (name.equals("postUri"))
          {
            postUri.restore(node);
          }
          else if (name.equals("postBody"))
          {
            if(!version.value().equals("1.0"))
            {
              postBody.restore(node, true);
            }
            else
            {
              postBody.restore(node);
            }
          }
        }
      }
    }
    
    /**
     * Mail-based SMS message: a recipient address, a subject and a body, all empty by default.
     */
    public class EmailMessage
    {
      final StringValue emailAddress = new StringValue();
      final StringValue emailSubject = new StringValue();
      final StringValue emailBody = new StringValue();
      
      EmailMessage()
      {
        emailAddress.setValue("");
        emailSubject.setValue("");
        emailBody.setValue("");
      }
      
      public String getEmailAddress()
      {
        return emailAddress.value();
      }
      
      public String getEmailSubject()
      {
        return emailSubject.value();
      }
      
      public String getEmailBody()
      {
        return emailBody.value();
      }
      
      
      public void setEmailAddress(String emailAddress)
      {
        this.emailAddress.setValue(emailAddress);
      }
      
      public void setEmailSubject(String emailSubject)
      {
        this.emailSubject.setValue(emailSubject);
      }
      
      public void setEmailBody(String emailBody)
      {
        this.emailBody.setValue(emailBody);
      }
      
      void store(Node parent, Document document)
      {
        try
        {
          Element emailAddressElement = document.createElement("emailAddress");
          Element emailSubjectElement = document.createElement("emailSubject");
          Element emailBodyElement = document.createElement("emailBody");
          
          parent.appendChild(emailAddressElement);
          parent.appendChild(emailSubjectElement);
          parent.appendChild(emailBodyElement);
          
          emailAddress.store(emailAddressElement, document);
          emailSubject.store(emailSubjectElement, document);
          
          // Only the body follows the version rule; the address and subject are always plain.
          if(!version.value().equals("1.0"))
          {
            emailBody.store(emailBodyElement, document, true);
          }
          else
          {
            emailBody.store(emailBodyElement, document);
          }
          
        }
        catch (DOMException e)
        {
        }
      }
      
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("emailAddress"))
          {
            emailAddress.restore(node);
          }
          else if (name.equals("emailSubject"))
          {
            emailSubject.restore(node);
          }
          else if (name.equals("emailBody"))
          {
            if(!version.value().equals("1.0"))
            {
              emailBody.restore(node, true);
            }
            else
            {
              emailBody.restore(node);
            }
          }
        }
      }
    }
    
    /**
     * Instant-message settings: two activation flags, both true by default, and an XMPP account,
     * stored as wmActivate, lmActivate and xmpp.
     */
    public class ImSetting
    {
      final XmppSetting xmpp = new XmppSetting();
      final BoolValue wmActivate = new BoolValue();
      final BoolValue lmActivate = new BoolValue();
      
      NotificationListener handler;
      
      ImSetting()
      {
        wmActivate.setValue(true);
        lmActivate.setValue(true);
      }
      
      public XmppSetting getXmpp()
      {
        return xmpp;
      }
      
      public BoolValue getWmActivate()
      {
        return wmActivate;
      }
      
      public BoolValue getLmActivate()
      {
        return lmActivate;
      }
      
      void store(Node parent, Document document)
      {
        try
        {
          Element wmActivateElement = document.createElement("wmActivate");
          Element lmActivateElement = document.createElement("lmActivate");
          Element xmppElement = document.createElement("xmpp");
          
          parent.appendChild(wmActivateElement);
          parent.appendChild(lmActivateElement);
          parent.appendChild(xmppElement);
          
          wmActivate.store(wmActivateElement, document);
          lmActivate.store(lmActivateElement, document);
          xmpp.store(xmppElement, document);
        }
        catch (DOMException e)
        {
        }
      }
      
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("wmActivate"))
            wmActivate.restore(node);
          else
            if (name.equals("lmActivate"))
              lmActivate.restore(node);
            else
              if (name.equals("xmpp"))
                xmpp.restore(node);
        }
      }
      
      /**
       * Exposes the stored values through the XmppConfig accessors and setters. The port defaults
       * to 5222, the standard XMPP client port, and the text fields start empty.
       */
      public class XmppSetting implements XmppConfig
      {
        final BoolValue activateValue = new BoolValue();
        final StringValue serviceValue = new StringValue();
        final StringValue hostValue = new StringValue();
        final StringValue accountValue = new StringValue();
        final StringValue passwordValue = new StringValue();
        final IntValue portValue = new IntValue();
        
        XmppSetting()
        {
          activateValue.setValue(true);
          portValue.setValue(5222);
          hostValue.setValue("");
          serviceValue.setValue("");
          accountValue.setValue("");
          passwordValue.setValue("");
        }
        
        public boolean activated()
        {
          return activateValue.value();
        }
        
        public String account()
        {
          return accountValue.value();
        }
        
        public String host()
        {
          return hostValue.value();
        }
        
        public String password()
        {
          return passwordValue.value();
        }
        
        public int port()
        {
          return portValue.value();
        }
        
        public String service()
        {
          return serviceValue.value();
        }          
        
        public void setActivate(boolean activate)
        {
          activateValue.setValue(activate);
        }
        
        public void setAccount(String account)
        {
          accountValue.setValue(account);
        }          
        
        public void setService(String service)
        {
          serviceValue.setValue(service);
        }             
        
        public void setHost(String host)
        {
          hostValue.setValue(host);
        }
        
        public void setPassword(String password)
        {
          passwordValue.setValue(password);
        }
        
        public void setPort(int port)
        {
          portValue.setValue(port);
        }
        
        /**
         * activate, host and service are plain; account and password follow the version rule; port
         * is written last.
         */
        void store(Node parent, Document document)
        {
          try
          {
            Element activateElement = document.createElement("activate");
            Element hostElement = document.createElement("host");
            Element serviceElement = document.createElement("service");
            Element accountElement = document.createElement("account");
            Element passwordElement = document.createElement("password");
            Element portElement = document.createElement("port");
            
            parent.appendChild(activateElement);
            parent.appendChild(hostElement);
            parent.appendChild(serviceElement);
            parent.appendChild(accountElement);
            parent.appendChild(passwordElement);
            parent.appendChild(portElement);
            
            activateValue.store(activateElement, document);
            hostValue.store(hostElement, document);
            serviceValue.store(serviceElement, document);
            
            if(!version.value().equals("1.0"))
            {
              accountValue.store(accountElement, document, true);
              passwordValue.store(passwordElement, document, true);
            }
            else
            {
              accountValue.store(accountElement, document);
              passwordValue.store(passwordElement, document);
            }
            portValue.store(portElement, document);
          }
          catch (DOMException e)
          {
          }
        }
        
        /**
         * The element order in the file does not matter. The account and password branches read
         * version at the moment their element is met.
         */
        void restore(Node parent)
        {
          NodeList nodes = parent.getChildNodes();
          for (int i = 0; i < nodes.getLength(); i++)
          {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("activate"))
              activateValue.restore(node);
            else
              if (name.equals("host"))
                hostValue.restore(node);
              else
                if (name.equals("port"))
                  portValue.restore(node);
                else if (name.equals("service"))
                  serviceValue.restore(node);
                else if (name.equals("account"))
                {
                  if(!version.value().equals("1.0"))
                  {
                    accountValue.restore(node, true);
                  }
                  else
                  {
                    accountValue.restore(node);
                  }
                }
                else if (name.equals("password"))
                {
                  if(!version.value().equals("1.0"))
                  {
                    passwordValue.restore(node, true);
                  }
                  else
                  {
                    passwordValue.restore(node);
                  }
                }
          }
        }
      }
    }
    
    /**
     * Shutdown behaviour: delay, OS shutdown type, reboot and UPS-off flags, restore thresholds,
     * remote-host credentials, save-on-shutdown, VM shutdown timing, and a cluster shutdown
     * sub-setting.
     */
    public class ShutdownSetting
    {
      final IntValue delayBeforeOsDied = new IntValue();
      final IntValue osShutdownType = new IntValue();
      final BoolValue osReboot = new BoolValue();
      final BoolValue offUps = new BoolValue();
      final IntValue restoreCapacity = new IntValue();
      final IntValue restoreRuntime = new IntValue();
      final ShutdownAuthentication shutdownAuthentication = new ShutdownAuthentication();
      final BoolValue saveFileOnShutdown = new BoolValue();
      
      final BoolValue shutdownVm = new BoolValue();
      final IntValue shutdownVmDuration = new IntValue();
      final IntValue shutdownHostDuration = new IntValue();
      
      final NutanixShutdownSetting nutanixShutdownAuthentication = new NutanixShutdownSetting();
      
      /**
       * TYPE_0 to TYPE_2 are the values osShutdownType may hold. The constructor sets 0 or 1 as
       * literals rather than through these names.
       */
      public static final int TYPE_0 = 0;
      public static final int TYPE_1 = 1;
      public static final int TYPE_2 = 2;
      
      ShutdownSetting()
      {
        // Starts with a delay of 2 * 60 = 120, and then the platform checks below may override it
        // and the type. Later checks win over earlier ones.
        delayBeforeOsDied.setValue(2 * 60);
        Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
        // osShutdownType 0 is chosen only when hibernation is both supported and enabled;
        // otherwise it is 1.
        if(hibernate.supported() && hibernate.isEnabled())
        {
          osShutdownType.setValue(0);
        }
        else
        {
          osShutdownType.setValue(1);
        }
        String osName = OperationSystem.getOsName();
        if (OperationSystem.isWindows())
        {
          saveFileOnShutdown.setValue(true);
          NetworkInfo netinfo = new NetworkInfo();
          // Windows server editions get a delay of 5 * 60 = 300, type 1 and no save-on-shutdown.
          // Other Windows editions keep save-on-shutdown true.
          if (netinfo.isServerEdition())
          {
            delayBeforeOsDied.setValue(5 * 60); // increase delay for server edition
            osShutdownType.setValue(1);
            saveFileOnShutdown.setValue(false);
          }
        }
        else
        {
          saveFileOnShutdown.setValue(false);
        }

        // Any OS name containing Server, on any platform, forces type 1 and turns save-on-shutdown
        // off, even if the Windows edition check above found no server edition.
        if ((osName != null) && (osName.indexOf("Server") != -1))
        {
          osShutdownType.setValue(1);
          saveFileOnShutdown.setValue(false);
        }

        // Linux always ends at type 1, whatever the hibernate check gave. Example: a Windows
        // desktop with hibernation enabled ends at delay 120, type 0, save true; a Linux host ends
        // at delay 120, type 1, save false.
        if (OperationSystem.isLinux())
        {
          osShutdownType.setValue(1);
        }
            
        // The remaining defaults do not depend on the platform: no reboot, UPS off true, restore
        // capacity and runtime 0, VM shutdown off with duration 0, and host duration 2 * 60 = 120.
        osReboot.setValue(false);
        offUps.setValue(true);
        restoreCapacity.setValue(0);
        restoreRuntime.setValue(0);
        
        shutdownVmDuration.setValue(0);
        shutdownHostDuration.setValue(2*60);
        shutdownVm.setValue(false);
      }
      
      public IntValue getDelayBeforeOsDied()
      {
        return delayBeforeOsDied;
      }
      
      public IntValue getOsShutdownType()
      {
        return osShutdownType;
      }
      
      public BoolValue getOsReboot()
      {
        return osReboot;
      }
      
      public BoolValue getOffUps()
      {
        return offUps;
      }
      
      public IntValue getRestoreCapacity()
      {
        return restoreCapacity;
      }
      
      public IntValue getRestoreRuntime()
      {
        return restoreRuntime;
      }
      
      public ShutdownAuthentication getShutdownAuthentication()
      {
        return shutdownAuthentication;
      }
      
      public BoolValue getSaveFileOnShutdown()
      {
        return saveFileOnShutdown;
      }
      
      public BoolValue getShutdownVm()
      {
        return shutdownVm;
      }
      
      public IntValue getShutdownVmDuration()
      {
        return shutdownVmDuration;
      }
      
      public IntValue getShutdownHostDuration()
      {
        return shutdownHostDuration;
      }
      
      public NutanixShutdownSetting getNutanixShutdownAuthentication()
      {
        return nutanixShutdownAuthentication;
      }
      
      /**
       * Writes twelve children. shutdown_authentication and nutanix_shutdown_authentication
       * receive nested credential elements from their own store methods.
       */
      void store(Node parent, Document document)
      {
        try
        {
          Element delayBeforeOsDiedElement = document.createElement("delay_before_os_died");
          Element osShutdownTypeElement = document.createElement("os_shutdown_type");
          Element osRebootElement = document.createElement("os_reboot");
          Element offUpsElement = document.createElement("off_ups");
          Element restoreCapacityElement = document.createElement("restore_capacity");
          Element restoreRuntimeElement = document.createElement("restore_runtime");
          Element shutdownAuthenticationElement = document
          .createElement("shutdown_authentication");
          Element saveFileOnShutdownElement = document
          .createElement("save_file_on_shutdown");           
          Element shutdownVmElement = document
              .createElement("shutdown_vm");
          Element shutdownVmDurationElement = document
              .createElement("shutdown_vm_duration");            
          Element shutdownHostDurationElement = document
              .createElement("shutdown_host_duration");            
          Element nutanixShutdownAuthenticationElement = document
              .createElement("nutanix_shutdown_authentication");
                    
          parent.appendChild(delayBeforeOsDiedElement);
          parent.appendChild(osShutdownTypeElement);
          parent.appendChild(osRebootElement);
          parent.appendChild(offUpsElement);
          parent.appendChild(restoreCapacityElement);
          parent.appendChild(restoreRuntimeElement);
          parent.appendChild(shutdownAuthenticationElement);
          parent.appendChild(saveFileOnShutdownElement);
          parent.appendChild(shutdownVmElement);
          parent.appendChild(shutdownVmDurationElement);  
          parent.appendChild(shutdownHostDurationElement);
          parent.appendChild(nutanixShutdownAuthenticationElement);
          
          delayBeforeOsDied.store(delayBeforeOsDiedElement, document);
          osShutdownType.store(osShutdownTypeElement, document);
          osReboot.store(osRebootElement, document);
          offUps.store(offUpsElement, document);
          restoreCapacity.store(restoreCapacityElement, document);
          restoreRuntime.store(restoreRuntimeElement, document);
          shutdownAuthentication.store(shutdownAuthenticationElement, document);
          saveFileOnShutdown.store(saveFileOnShutdownElement, document);
          shutdownVm.store(shutdownVmElement, document);
          shutdownVmDuration.store(shutdownVmDurationElement, document);
          shutdownHostDuration.store(shutdownHostDurationElement, document);
          
          // The cluster sub-setting's store has no try/catch of its own, so a DOMException raised
          // there ends up in the catch below and is dropped.
          nutanixShutdownAuthentication.store(nutanixShutdownAuthenticationElement, document);
        }
        catch (DOMException e)
        {
        }
      }
      
      /**
       * The chain gives each element name exactly one target, even though the last branches are
       * indented differently. Unknown names are skipped.
       */
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("delay_before_os_died"))
            delayBeforeOsDied.restore(node);
          else
            if (name.equals("os_shutdown_type"))
              osShutdownType.restore(node);
            else
              if (name.equals("os_reboot"))
                osReboot.restore(node);
              else
                if (name.equals("off_ups"))
                  offUps.restore(node);
                else
                  if (name.equals("restore_capacity"))
                    restoreCapacity.restore(node);
                  else
                    if (name.equals("restore_runtime"))
                      restoreRuntime.restore(node);
                    else
                      if (name.equals("shutdown_authentication"))
                        shutdownAuthentication.restore(node);
                      else
                        if (name.equals("save_file_on_shutdown"))
                          saveFileOnShutdown.restore(node);
                        else
                          if (name.equals("shutdown_vm"))
                            shutdownVm.restore(node);
                          else
                            if (name.equals("shutdown_vm_duration"))
                              shutdownVmDuration.restore(node);
                          else if(name.equals("shutdown_host_duration"))
                            shutdownHostDuration.restore(node);
                          else if (name.equals("nutanix_shutdown_authentication"))
                          {
                            nutanixShutdownAuthentication.restore(node);
                          }
        }
      }
      
      /**
       * Address, username and password for a remote host. isComplete decides whether they are
       * enough to use.
       */
      public class ShutdownAuthentication
      {
        final StringValue address = new StringValue();
        
        final StringValue username = new StringValue();
        
        final StringValue password = new StringValue();
        
        public ShutdownAuthentication()
        {
          // The username starts with a fixed default. Address and password keep whatever a new
          // StringValue holds until clear or a setter runs.
          username.setValue("root");
        }
        
        public StringValue getAddress()
        {
          return address;
        }
        
        public StringValue getUsername()
        {
          return username;
        }
        
        public StringValue getPassword()
        {
          return password;
        }
        
        /**
         * Sets all three fields to empty. The cluster sub-setting and each node entry call this,
         * so their credentials start blank rather than with the default username.
         */
        public void clear()
        {
          address.setValue("");
          username.setValue("");
          password.setValue("");
        }
        
        /**
         * Complete only when all three values are non-null and non-empty. The null checks run
         * first, so isEmpty is never called on null. Example: address and username set with an
         * empty password gives false.
         */
        public boolean isComplete()
        {
          if ((username.value() == null) || (password.value() == null)
          || (address.value() == null) || (username.value().isEmpty())
          || (password.value().isEmpty()) || (address.value().isEmpty()))
          {
            return false;
          }
          
          return true;
        }
        
        void store(Node parent, Document document)
        {
          try
          {
            Element addressElement = document.createElement("address");
            Element usernameElement = document.createElement("username");
            Element passwordElement = document.createElement("password");
            
            parent.appendChild(addressElement);
            parent.appendChild(usernameElement);
            parent.appendChild(passwordElement);
            
            // The address uses the false flag, and the username and password the true flag,
            // regardless of version. restore must pass the same flag for each element.
            address.store(addressElement, document, false);
            username.store(usernameElement, document, true);
            password.store(passwordElement, document, true);
          }
          catch (DOMException e)
          {
          }
        }
        
        void restore(Node parent)
        {
          NodeList nodes = parent.getChildNodes();
          for (int i = 0; i < nodes.getLength(); i++)
          {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("username"))
              username.restore(node, true);
            else
              if (name.equals("password"))
                password.restore(node, true);
              else
                if (name.equals("address"))
                  address.restore(node, false);
          }
        }
      }
      
      /**
       * for Nutanix to enable the shutdown process and user can set the authentication
       *  of the Host and CVM.
       */
      public class NutanixShutdownSetting
      {
        /**
         * TYPE_0 to TYPE_2 are declared for this sub-setting; no code shown here reads them.
         */
        static final int TYPE_0 = 0;
        static final int TYPE_1 = 1;
        static final int TYPE_2 = 2;
        
        /**
         * Kept so the holder is known after setAwarer. setAwarer also pushes the same awarer into
         * every nested value holder.
         */
        VaryAwarer awarer;
        BoolValue enableNutanixShutdown = new BoolValue();
        ShutdownAuthentication prismAuth;
        HashMap<Integer, NutanixNodeAuth> nodeAuths;
        StringValue vcenterVmName;
        IntValue uvmShutdownTime;
        IntValue vcenterShutdownTime;
        IntValue clusterShutdownTime;
        IntValue cvmShutdownTime;
        IntValue hostShutdownTime;
        IntValue agentShutdownTime;
        
        /**
         * Shutdown is off by default. The top-level credentials are cleared to empty, and four
         * node entries keyed 1 to 4 are seeded, each with cleared host and CVM credentials.
         */
        public NutanixShutdownSetting()
        {
          enableNutanixShutdown.setValue(false);
          /**
           * clear the prism auth
           */
          prismAuth = new ShutdownAuthentication();
          prismAuth.clear();
          nodeAuths = new HashMap<Integer, NutanixNodeAuth>();
          //create node auth for 4
          for(int index = 1; index <= 4; ++index)
          {
            nodeAuths.put(index, createNodeAuth(index));
          }
          
          vcenterVmName = new StringValue();
          vcenterVmName.setValue("");
          
          // Default step times are 120, 180, 90, 90, 60 and 120, for the six steps in the order
          // the fields are declared. This class does not fix a unit for them.
          uvmShutdownTime = new IntValue();
          uvmShutdownTime.setValue(2 * 60);
          
          vcenterShutdownTime = new IntValue();
          vcenterShutdownTime.setValue(3 * 60);
          
          clusterShutdownTime = new IntValue();
          clusterShutdownTime.setValue(90);
          
          cvmShutdownTime = new IntValue();
          cvmShutdownTime.setValue(90);
          
          hostShutdownTime = new IntValue();
          hostShutdownTime.setValue(1 * 60);
          
          agentShutdownTime = new IntValue();
          agentShutdownTime.setValue(2 * 60);
        }
        
        /**
         * Builds an entry with cleared credentials and stamps the given index into it, so the map
         * key and the stored nodeIndex agree.
         */
        private NutanixNodeAuth createNodeAuth(int index)
        {
          NutanixNodeAuth nodeAuth = new NutanixNodeAuth();
          nodeAuth.getNodeIndex().setValue(index);
          
          return nodeAuth;
        }
        
        public BoolValue getEnableNutanixShutdown()
        {
          return enableNutanixShutdown;
        }
        
        public ShutdownAuthentication getPrismAuth()
        {
          return prismAuth;
        }
        
        public HashMap<Integer, NutanixNodeAuth> getNodeAuths()
        {
          return nodeAuths;
        }
        
        /**
         * Returns null for an index not in the map, for example 5 on a freshly built setting whose
         * keys are 1 to 4.
         */
        public NutanixNodeAuth getNodeAuth(Integer nodeIndex)
        {
          if(nodeAuths.containsKey(nodeIndex))
          {
            return nodeAuths.get(nodeIndex);
          }
          
          return null;
        }
        
        public StringValue getVcenterVmName()
        {
          return vcenterVmName;
        }
        
        public IntValue getUvmShutdownTime()
        {
          return uvmShutdownTime;
        }
        
        public IntValue getVcenterShutdownTime()
        {
          return vcenterShutdownTime;
        }
        
        public IntValue getClusterShutdownTime()
        {
          return clusterShutdownTime;
        }
        
        public IntValue getCvmShutdownTime()
        {
          return cvmShutdownTime;
        }
        
        public IntValue getHostShutdownTime()
        {
          return hostShutdownTime;
        }
        
        public IntValue getAgentShutdownTime()
        {
          return agentShutdownTime;
        }
        
        /**
         * Sets the awarer on the flag, the top-level credentials, every node entry present at call
         * time and the name and timing holders. Entries that restore adds later are new objects
         * and do not carry this awarer until setAwarer runs again.
         */
        public void setAwarer(VaryAwarer awarer)
        {
          this.awarer = awarer;
          enableNutanixShutdown.awarer = awarer;
          prismAuth.address.awarer = awarer;
          prismAuth.username.awarer = awarer;
          prismAuth.password.awarer = awarer;
          for(Integer key : nodeAuths.keySet())
          {
            NutanixNodeAuth nodeAuth = nodeAuths.get(key);
            nodeAuth.nodeIndex.awarer = awarer;
            nodeAuth.cvmAuthentication.address.awarer = awarer;
            nodeAuth.cvmAuthentication.username.awarer = awarer;
            nodeAuth.cvmAuthentication.password.awarer = awarer;
            nodeAuth.hostAuthentication.address.awarer = awarer;
            nodeAuth.hostAuthentication.username.awarer = awarer;
            nodeAuth.hostAuthentication.password.awarer = awarer;
          }
          vcenterVmName.awarer = awarer;
          uvmShutdownTime.awarer = awarer;
          vcenterShutdownTime.awarer = awarer;
          clusterShutdownTime.awarer = awarer;
          cvmShutdownTime.awarer = awarer;
          hostShutdownTime.awarer = awarer;
          agentShutdownTime.awarer = awarer;
        }
        
        /**
         * No try/catch here; a DOMException propagates to ShutdownSetting.store. Node entries are
         * written first, one nodeAuth element per map entry in HashMap key iteration order, and
         * the remaining nine values follow.
         */
        void store(Node parent, Document document)
        {
          Iterator<Integer> iter = nodeAuths.keySet().iterator();
          while (iter.hasNext())
          {
            Element nodeAuthElement = document.createElement("nodeAuth");
            parent.appendChild(nodeAuthElement);
            nodeAuths.get(iter.next()).store(nodeAuthElement, document);
          }
          Element enableNutanixShutdownElement = document.createElement("enableNutanixShutdown");
          Element prismAuthElement = document.createElement("prismAuth");
          Element vcenterVmNameElement = document.createElement("vcenterVMName");
          Element uvmShutdownTimeElement = document.createElement("uvmShutdownTime");
          Element vcenterShutdownTimeElement = document.createElement("vcenterShutdownTime");
          Element clusterShutdownTimeElement = document.createElement("clusterShutdownTime");
          Element cvmShutdownTimeElement = document.createElement("cvmShutdownTime");
          Element hostShutdownTimeElement = document.createElement("hostShutdownTime");
          Element agentShutdownTimeElement = document.createElement("agentShutdownTime");
          
          parent.appendChild(enableNutanixShutdownElement);
          parent.appendChild(prismAuthElement);
          parent.appendChild(vcenterVmNameElement);
          parent.appendChild(uvmShutdownTimeElement);
          parent.appendChild(vcenterShutdownTimeElement);
          parent.appendChild(clusterShutdownTimeElement);
          parent.appendChild(cvmShutdownTimeElement);
          parent.appendChild(hostShutdownTimeElement);
          parent.appendChild(agentShutdownTimeElement);
          
          enableNutanixShutdown.store(enableNutanixShutdownElement, document);
          prismAuth.store(prismAuthElement, document);
          vcenterVmName.store(vcenterVmNameElement, document);
          uvmShutdownTime.store(uvmShutdownTimeElement, document);
          vcenterShutdownTime.store(vcenterShutdownTimeElement, document);
          clusterShutdownTime.store(clusterShutdownTimeElement, document);
          cvmShutdownTime.store(cvmShutdownTimeElement, document);
          hostShutdownTime.store(hostShutdownTimeElement, document);
          agentShutdownTime.store(agentShutdownTimeElement, document);
        }
        
        void restore(Node parent)
        {
          NodeList nodes = parent.getChildNodes();
          for (int i = 0; i < nodes.getLength(); i++)
          {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            // Each nodeAuth element builds a new entry and puts it under its restored index,
            // replacing any entry already under that key. Keys absent from the file keep their
            // entries, and an entry without a nodeIndex element lands under -1.
            if (name.equals("nodeAuth"))
            {
              NutanixNodeAuth nodeAuth = new NutanixNodeAuth();
              nodeAuth.restore(node);
              nodeAuths.put(nodeAuth.getNodeIndex().value(), nodeAuth);
            }
            else if (name.equals("enableNutanixShutdown"))
            {
              enableNutanixShutdown.restore(node);
            }
            else if (name.equals("prismAuth"))
            {
              prismAuth.restore(node);
            }
            else if (name.equals("vcenterVMName"))
            {
              vcenterVmName.restore(node);
            }
            else if (name.equals("uvmShutdownTime"))
            {
              uvmShutdownTime.restore(node);
            }
            else if (name.equals("vcenterShutdownTime"))
            {
              vcenterShutdownTime.restore(node);
            }
            else if (name.equals("clusterShutdownTime"))
            {
              clusterShutdownTime.restore(node);
            }
            else if (name.equals("cvmShutdownTime"))
            {
              cvmShutdownTime.restore(node);
            }
            else if (name.equals("hostShutdownTime"))
            {
              hostShutdownTime.restore(node);
            }
            else if (name.equals("agentShutdownTime"))
            {
              agentShutdownTime.restore(node);
            }
          }
        }
      }
      
      /**
       * Host and CVM credentials for one node. nodeIndex starts at -1 and becomes the map key when
       * the entry is restored.
       */
      public class NutanixNodeAuth
      {
        IntValue nodeIndex = new IntValue();
        ShutdownAuthentication hostAuthentication;
        ShutdownAuthentication cvmAuthentication;
        
        public NutanixNodeAuth()
        {
          nodeIndex.setValue(-1);
          hostAuthentication = new ShutdownAuthentication();
          hostAuthentication.clear();
          cvmAuthentication = new ShutdownAuthentication();
          cvmAuthentication.clear();
        }
        
        public IntValue getNodeIndex()
        {
          return nodeIndex;
        }
        
        public ShutdownAuthentication getHostAuthentication()
        {
          return hostAuthentication;
        }
        
        public ShutdownAuthentication getCvmAuthentication()
        {
          return cvmAuthentication;
        }
        
        /**
         * True only when both the host and the CVM credentials pass
         * ShutdownAuthentication.isComplete.
         */
        public boolean isComplete()
        {
          if((hostAuthentication.isComplete()) && (cvmAuthentication.isComplete()))
          {
            return true;
          }
          
          return false;
        }
        
        /**
         * No try/catch here either; a DOMException reaches the enclosing store call. Writes the
         * index and the two credential blocks.
         */
        void store(Node parent, Document document)
        {
          Element nodeIndexElement = document.createElement("nodeIndex");
          Element hostAuthenticationElement = document.createElement("hostAuthentication");
          Element cvmAuthenticationElement = document.createElement("cvmAuthentication");
          
          parent.appendChild(nodeIndexElement);
          parent.appendChild(hostAuthenticationElement);
          parent.appendChild(cvmAuthenticationElement);
          
          nodeIndex.store(nodeIndexElement, document);
          hostAuthentication.store(hostAuthenticationElement, document);
          cvmAuthentication.store(cvmAuthenticationElement, document);
        }
        
        void restore(Node parent)
        {
          NodeList nodes = parent.getChildNodes();
          for (int i = 0; i < nodes.getLength(); i++)
          {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("nodeIndex"))
            {
              nodeIndex.restore(node);
            }
            else if (name.equals("hostAuthentication"))
            {
              hostAuthentication.restore(node);
            }
            else if (name.equals("cvmAuthentication"))
            {
              cvmAuthentication.restore(node);
            }
          }
        }
      }
    }
    
    /**
     * A list of receivers.
     */
    public class ReceiverList
    {
      /**
       * No setter for awarer exists in this class. When it is null, addReceiver and removeReceiver
       * change the list without any notification.
       */
      VaryAwarer awarer;
      Vector<Receiver> receivers;
      NotificationListener handler;
      
      public ReceiverList()
      {
        receivers = new Vector<Receiver>();
      }
      
      /**
       * Returns an Enumeration over the live vector, not a snapshot, so it reflects later changes
       * to the list.
       */
      public Enumeration<Receiver> enumerateReceivers()
      {
        return Collections.enumeration(this.receivers);
      }
      
      /**
       * Silently rejects a receiver whose id matches an existing one, or whose non-null name
       * equals an existing name. Example: adding id 3 named Ops while Ops already exists with id 1
       * returns without change. Otherwise the receiver's holders are wired to this list's awarer,
       * it is appended, and the awarer, if any, is notified.
       */
      public void addReceiver(Receiver receiver)
      {
        Iterator iter = this.receivers.iterator();
        while(iter.hasNext())
        {
          Receiver element = (Receiver)iter.next();
          if(receiver.id.value() == element.id.value())
          {
            return;
          }
        }
        iter = this.receivers.iterator();
        while(iter.hasNext())
        {
          Receiver element = (Receiver)iter.next();
          // A null name skips this check, so several receivers with a null name can be added as
          // long as their ids differ.
          if(receiver.name.value() != null && receiver.name.value().equals(element.name.value()))
          {
            return;
          }
        }
        receiver.activeOption.setStartAwarer(awarer);
        receiver.activeOption.setEndAwarer(awarer);
        receiver.getEmail().accountName.awarer = this.awarer;
        receiver.getEmail().enabled.awarer = this.awarer;
        receiver.getXmpp().accountName.awarer = this.awarer;
        receiver.getXmpp().enabled.awarer = this.awarer;
        receiver.getWm().accountName.awarer = this.awarer;
        receiver.getWm().enabled.awarer = this.awarer;
        receiver.getSms().accountName.awarer = this.awarer;
        receiver.getSms().enabled.awarer = this.awarer;
        receiver.name.awarer = this.awarer;
        receiver.language.awarer = this.awarer;
        receiver.active.awarer = this.awarer;
        // Days 0 to 6 of the receiver's week schedule get the awarer one at a time, after the
        // start and end holders set above.
        for (int i = 0; i < 7; i++)
        {
          receiver.activeOption.getDay(i).awarer = this.awarer;
        }
        
        receivers.add(receiver);
        // onChanged(0, 0) may throw OmitOnChangeMethodException, which is swallowed so that done()
        // is still called.
        if (awarer != null){
          try{
            awarer.onChanged(0, 0);
          }catch(OmitOnChangeMethodException e){}
          awarer.done();
        }
      }
      
      /**
       * Removes every entry with the given id through the iterator, so several matches are all
       * dropped. The awarer, if set, is notified even when nothing matched.
       */
      public void removeReceiver(int receiverId)
      {
        Iterator iter = this.receivers.iterator();
        while (iter.hasNext())
        {
          Receiver element = (Receiver)iter.next();
          int getId = element.id.value();
          if (getId == receiverId)
          {
            iter.remove();
          }
        }
        if (awarer != null){
          try{
            awarer.onChanged(0, 0);
          }catch(OmitOnChangeMethodException e){}
          awarer.done();
        }
      }
      
      /**
       * Linear search by id; returns the first match, or null when none has that id.
       */
      public Receiver getReceiver(int receiverId) 
      {
        Iterator iter = this.receivers.iterator();
        while (iter.hasNext())
        {
          Receiver element = (Receiver)iter.next();
          int id = element.id.value();
          if (id == receiverId)
          {
            return element;
          }
        }
        return null;
      }
      
      /**
       * One receiver element per entry, in list order. Each receiver fills its element with its
       * own children, including its id.
       */
      void store(Node parent, Document document)
      {
        try
        {
          Iterator iterator = this.receivers.iterator();
          while (iterator.hasNext())
          {
            Element receiverElement = document
            .createElement("receiver");
            parent.appendChild(receiverElement);
            Receiver receiver = (Receiver)iterator.next();
            receiver.store(receiverElement, document);
          }
        }
        catch (DOMException e)
        {
        }
      }
      
      /**
       * Clears the list first, so the file replaces it entirely. Each receiver is built with a
       * fresh id from the shared counter, and the stored id element, if present, then overwrites
       * that id. Restored receivers go straight into the vector, bypassing addReceiver, so there
       * is no duplicate check, awarer wiring or notification.
       */
      void restore(Node parent)
      {
        this.receivers.clear();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("receiver"))
          {
            Receiver receiver = new Receiver(nextReceiverId());
            receiver.restore(node);
            receivers.add(receiver);
          }
        }
      }
    }
    
    /**
     * A receiver with id, name, language, activity and its email, wm, lm, xmpp and sms accounts.
     */
    public class Receiver
    {
      /**
       * Private but read directly by ReceiverList, which this enclosing class allows. The
       * constructor sets it, and restore overwrites it from the id element.
       */
      private IntValue id = new IntValue();
      final BoolValue active;
      final StringValue name;
      final StringValue language;
      
      private EmailReceiverAccount email = new EmailReceiverAccount();
      private WmReceiverAccount wm = new WmReceiverAccount();
      private LmReceiverAccount lm = new LmReceiverAccount();
      private XmppReceiverAccount xmpp = new XmppReceiverAccount();
      private SmsReceiverAccount sms = new SmsReceiverAccount();
      final WeekSchedule activeOption;
      
      public Receiver(int id)
      {
        active = new BoolValue();
        name = new StringValue();
        language = new StringValue();
        activeOption = new WeekSchedule();
        
        // The name starts empty and active keeps its BoolValue default. The five accounts start
        // with an empty account name.
        name.setValue("");
        this.id.setValue(id);
        // The language defaults to the app session's current language. LocaleRegistry.getInstance must
        // therefore be usable whenever a receiver is built, restore included.
        final LocaleRegistry app = LocaleRegistry.getInstance();
        language.setValue(app.getLanguage());
      }
      
      public int getId()
      {
        return id.value();
      }
      
      public boolean isActive()
      {
        return active.value();
      }
      
      public String getName()
      {
        return name.value();
      }
      
      public String getLanguage()
      {
        return language.value();
      }
      
      public EmailReceiverAccount getEmail()
      {
        return email;
      }
      
      public WmReceiverAccount getWm()
      {
        return wm;
      }
      
      public LmReceiverAccount getLm()
      {
        return lm;
      }
      
      public XmppReceiverAccount getXmpp()
      {
        return xmpp;
      }
      
      public SmsReceiverAccount getSms()
      {
        return sms;
      }
      
      public WeekSchedule getActiveOption()
      {
        return activeOption;
      }
      
      public void setActive(boolean active)
      {
        this.active.setValue(active);
      }
      
      public void setName(String name)
      {
        this.name.setValue(name);
      }
      
      public void setLanguage(String language)
      {
        this.language.setValue(language);
      }
      
      /**
       * Writes the id and the five accounts first, then active, name, language and the week
       * schedule. Restore matches by name, so this order is only the order in the file.
       */
      void store(Node parent, Document document)
      {
        try
        {
          Element idElement = document.createElement("id");
          Element emailElement = document.createElement("email");
          Element xmppElement = document.createElement("xmpp");
          Element wmElement = document.createElement("wm");
          Element lmElement = document.createElement("lm");
          Element smsElement = document.createElement("sms");
          Element activeElement = document.createElement("active");
          Element nameElement = document.createElement("name");
          Element languageElement = document.createElement("language");
          Element activeOptionElement = document.createElement("activeOption");
          
          parent.appendChild(idElement);
          parent.appendChild(emailElement);
          parent.appendChild(xmppElement);
          parent.appendChild(wmElement);
          parent.appendChild(lmElement);
          parent.appendChild(smsElement);
          parent.appendChild(activeElement);
          parent.appendChild(nameElement);
          parent.appendChild(languageElement);
          parent.appendChild(activeOptionElement);
          
          id.store(idElement, document);
          email.store(emailElement, document);
          xmpp.store(xmppElement, document);
          wm.store(wmElement, document);
          lm.store(lmElement, document);
          sms.store(smsElement, document);
          active.store(activeElement, document);
          name.store(nameElement, document);
          language.store(languageElement, document);
          activeOption.store(activeOptionElement, document);
        }
        catch (DOMException e)
        {
        }
      }
      
      /**
       * The local variable name shadows the field, so the field is reached as this.name. Every
       * child, the id included, overwrites the value set in the constructor.
       */
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("id"))
            id.restore(node);
          else if (name.equals("email"))
            email.restore(node);
          else if (name.equals("xmpp"))
            xmpp.restore(node);
          else if (name.equals("wm"))
            wm.restore(node);
          else if (name.equals("lm"))
            lm.restore(node);
          else if (name.equals("sms"))
            sms.restore(node);
          else if (name.equals("active"))
            active.restore(node);
          else if (name.equals("name"))
            this.name.restore(node);
          else if (name.equals("language"))
            language.restore(node);
          else if(name.equals("activeOption"))
            activeOption.restore(node);
        }
      }
      
      /**
       * One notification address of a receiver: an account name and an enabled flag. getEvent
       * returns the enclosing Receiver's activeOption, so all five accounts of one receiver share
       * a single week schedule.
       */
      public class ReceiverAccount implements NotifyAccount {
        final StringValue accountName = new StringValue();
        final BoolValue enabled = new BoolValue();
        
        public ReceiverAccount()
        {
          accountName.setValue("");
        }
        
        public String getAccount()
        {
          return accountName.value();
        }
        
        public WeekSchedule getEvent()
        {
          return activeOption;
        }
        
        public boolean isEnabled()
        {
          return enabled.value();
        }
        
        public void setAccount(String accountName)
        {
          this.accountName.setValue(accountName);
        }
        
        public void setEnabled(boolean enabled)
        {
          this.enabled.setValue(enabled);
        }
        
        /**
         * Writes only the account name and the flag; the shared schedule is stored once by the
         * Receiver.
         */
        void store(Node parent, Document document)
        {
          try
          {
            Element accountElement = document.createElement("account");
            Element enabledElement = document.createElement("enabled");
            
            parent.appendChild(accountElement);
            parent.appendChild(enabledElement);
            
            accountName.store(accountElement, document);
            enabled.store(enabledElement, document);
          }
          catch (DOMException e)
          {
          }
        }
        
        void restore(Node parent)
        {
          NodeList nodes = parent.getChildNodes();
          for (int i = 0; i < nodes.getLength(); i++)
          {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("account"))
              accountName.restore(node);
            else if (name.equals("enabled"))
              enabled.restore(node);
          }
        }
      }
      
      public class WmReceiverAccount extends ReceiverAccount
      {
        public WmReceiverAccount()
        {
          super();
        }
      }
      
      public class XmppReceiverAccount extends ReceiverAccount
      {
        public XmppReceiverAccount()
        {
          super();
        }
      }
      
      public class SmsReceiverAccount extends ReceiverAccount
      {
        public SmsReceiverAccount()
        {
          super();
        }
      }
      
      public class EmailReceiverAccount extends ReceiverAccount
      {
        public EmailReceiverAccount()
        {
          super();
        }
      }
      
      public class LmReceiverAccount extends ReceiverAccount
      {
        public LmReceiverAccount()
        {
          super();
        }

        /**
         * The lm account reports enabled regardless of the stored flag. That flag is still stored
         * and restored through the inherited methods.
         */
        @Override
        public boolean isEnabled()
        {
          return true;
        }
      }
    }
    
    /**
     * List of SNMP trap receivers with optional change notification through awarer, which has no
     * setter here.
     */
    public class TrapReceiverList
    {
      VaryAwarer awarer;
      Vector<TrapReceiver2> receivers;
      
      public TrapReceiverList()
      {
        receivers = new Vector<TrapReceiver2>();
      }
      
      public Enumeration<TrapReceiver2> enumerateReceivers()
      {
        return Collections.enumeration(this.receivers);
      }
      
      public int getCount()
      {
        return receivers.size();
      }
      
      /**
       * Unlike ReceiverList.addReceiver, this performs no duplicate check; every receiver passed
       * is wired to the awarer and appended.
       */
      public void addReceiver(TrapReceiver2  receiver)
      {
          receiver.name.awarer = this.awarer;
          receiver.status.awarer = this.awarer;
          receiver.type.awarer = this.awarer;
          receiver.community.awarer = this.awarer;
          receiver.address.awarer = this.awarer;
        
        receivers.add(receiver);
        if (awarer != null){
          try{
            awarer.onChanged(0, 0);
          }catch(OmitOnChangeMethodException e){}
          awarer.done();
        }
      }
      
      /**
       * Removes every entry with the given id and notifies the awarer, if set, even when nothing
       * matched.
       */
      public void removeReceiver(int receiverId)
      {
        Iterator iter = this.receivers.iterator();
        while (iter.hasNext())
        {
          TrapReceiver2  element = (TrapReceiver2)iter.next();
          int getId = element.id.value();
          if (getId == receiverId)
          {
            iter.remove();
          }
        }
        if (awarer != null){
          try{
            awarer.onChanged(0, 0);
          }catch(OmitOnChangeMethodException e){}
          awarer.done();
        }
      }
      
      /**
       * A null argument fails at intValue(). Otherwise returns the first entry with that id, or
       * null.
       */
      public TrapReceiver2  getReceiver(Integer receiverId)
      {
        Iterator iter = this.receivers.iterator();
        while (iter.hasNext())
        {
          TrapReceiver2  element = (TrapReceiver2)iter.next();
          int id = element.id.value();
          if (id == receiverId.intValue())
          {
            return element;
          }
        }
        return null;
      }
      
      /**
       * Writes one trapReceiver element per entry, then an empty isEnabled element that carries no
       * value. restore reads only trapReceiver elements.
       */
      void store(Node parent, Document document)
      {
        try
        {
          Iterator iterator = this.receivers.iterator();
          while (iterator.hasNext())
          {
            Element receiverElement = document
            .createElement("trapReceiver");
            parent.appendChild(receiverElement);
            TrapReceiver2 receiver = (TrapReceiver2)iterator.next();
            receiver.store(receiverElement, document);
          }
          Element enabledElement = document.createElement("isEnabled");
          parent.appendChild(enabledElement);
        }
        catch (DOMException e)
        {
        }
      }
      
      /**
       * TrapReceiver2.store writes no id, so every restore assigns new ids from the shared
       * counter. Example: restoring three receivers after the counter reached 2 gives ids 2, 3 and
       * 4. Entries are added directly, without awarer wiring.
       */
      void restore(Node parent)
      {
        this.receivers.clear();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
         if (name.equals("trapReceiver"))
          {
            TrapReceiver2  receiver = new TrapReceiver2(nextTrapReceiverId());
            receiver.restore(node);
            receivers.add(receiver);
          }
        }
      }
    }
    
    /**
     * trap receiver includes address, type, status, name and community
     */
    public class TrapReceiver2
    {
      IntValue id = new IntValue();
      StringValue name;
      BoolValue status;
      IntValue type;
      StringValue address;
      StringValue community;
      
      public IntValue getId()
      {
        return id;
      }
      
      
      public StringValue getName()
      {
        return name;
      }
      
      public BoolValue getStatus()
      {
        return status;
      }
      
      public IntValue getType()
      {
        return type;
      }
      
      public StringValue getAddress()
      {
        return address;
      }
      
      public StringValue getCommunity()
      {
        return community;
      }
      
      /**
       * Only the id gets a value; name, status, type, address and community are fresh holders with
       * no value set.
       */
      public TrapReceiver2(int id)
      {
        this.id.setValue(id);
        name = new StringValue();
        status = new BoolValue();
        type = new IntValue();
        address = new StringValue();
        community = new StringValue();
      }
      
      /**
       * The id is not among the elements written, which is why restore cannot bring it back.
       */
      void store(Node parent, Document document)
      {
        try
        {
          Element nameElement = document.createElement("name");
          Element statusElement = document.createElement("status");
          Element typeElement = document.createElement("type");
          Element addressElement = document.createElement("address");
          Element communityElement = document.createElement("community");
          
          parent.appendChild(nameElement);
          parent.appendChild(statusElement);
          parent.appendChild(typeElement);
          parent.appendChild(addressElement);
          parent.appendChild(communityElement);
          
          name.store(nameElement, document);
          status.store(statusElement, document);
          type.store(typeElement, document);
          address.store(addressElement, document);
          community.store(communityElement, document);
        }
        catch (DOMException e)
        {
        }
      }
      
      void restore(Node parent)
      {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
          Node node = nodes.item(i);
          String name = node.getNodeName();
          if (name.equals("name"))
          {
            this.name.restore(node);
          }
          else if (name.equals("status"))
          {
            this.status.restore(node);
          }
          else if (name.equals("type"))
          {
            this.type.restore(node);
          }
          else if (name.equals("address"))
          {
            address.restore(node);
          }
          else if (name.equals("community"))
          {
            community.restore(node);
          }
        }
      }
    }
  }
  
  /**
   * Settings for an energy-management protocol service: ports, domain and shared secret, enable
   * flags, a sequence id, model name, connection history and a version string.
   */
  public class EnergyWiseSetting
  {
   /**
    * Constants used only as constructor defaults: port 43440, connection port 0, and fixed domain
    * and secret strings.
    */
   final int DEFAULT_PORT = 43440;
   final int DEFAULT_CONNECTION_PORT = 0;
   final String DEFAULT_DOMAIN = "cyber";
   final String DEFAULT_SECRET = "cyber";
   IntValue port = new IntValue();
   IntValue connectionPort = new IntValue();
   StringValue domain = new StringValue();
   StringValue secret = new StringValue();
   BoolValue sharedSecretEnable = new BoolValue();
   BoolValue offstateEnable = new BoolValue();
   BoolValue startService = new BoolValue();
   BoolValue energywiseEnable = new BoolValue();
   IntValue seqId = new IntValue();
   StringValue modelName = new StringValue();
   BoolValue everConnected = new BoolValue();
   StringValue sdkVersion = new StringValue();
   BoolValue energywiseSupported = new BoolValue();
   
   public EnergyWiseSetting()
   {
     port.setValue(DEFAULT_PORT);
     connectionPort.setValue(DEFAULT_CONNECTION_PORT);
     domain.setValue(DEFAULT_DOMAIN);
     secret.setValue(DEFAULT_SECRET);
     modelName.setValue("");
     startService.setValue(false);
     // Shared-secret use starts on. The service, off-state and main enable flags start off, seqId
     // starts at 0 and everConnected at false.
     sharedSecretEnable.setValue(true);
     offstateEnable.setValue(false);
     energywiseEnable.setValue(false);
     seqId.setValue(0);
     everConnected.setValue(false);
     sdkVersion.setValue("1.2.0");
     energywiseSupported.setValue(true);
   }
   
   public IntValue getPort()
   {
     return port;
   }
   
   public IntValue getConnectionPort()
   {
     return connectionPort;
   }
   
   public StringValue getDomain()
   {
     return domain;
   }
   
   public StringValue getSecret()
   {
     return secret;
   }
   
   public BoolValue getSharedSecretEnable()
   {
     return sharedSecretEnable;
   }
   
   public BoolValue getOffstateEnable()
   {
     return offstateEnable;
   }
   
   public BoolValue getEnergywiseEnable()
   {
     return energywiseEnable;
   }
   
   public BoolValue getStartService()
   {
     return startService;
   }
   
   public IntValue getSeqId()
   {
     return seqId;
   }
   
   public StringValue getModelName()
   {
     return modelName;
   }
   
   public BoolValue getEverConnected()
   {
     return everConnected;
   }
   
   public StringValue getSdkVersion()
   {
     return sdkVersion;
   }
   
   public BoolValue getEnergywiseSupported()
   {
     return energywiseSupported;
   }
   
   void store(Node parent, Document document)
   {
     try
     {
       Element portElement = document.createElement("port");
       Element connectionPortElement = document.createElement("connectionPort");
       Element domainElement = document.createElement("domain");
       Element secretElement = document.createElement("secret");
       Element sharedSecreteEnableElement = document
       .createElement("sharedSecreteEnable");
       Element offstateEnableElement = document
       .createElement("offstateEnable");
       Element energywiseEnableElement = document
       .createElement("energywiseEnable");
       Element seqIdElement = document.createElement("seqId");
       Element modelNameElement = document.createElement("modelName");
       Element everConnectedElement = document
       .createElement("everConnected");
       Element startServiceEnableElement = document
       .createElement("startService");
       // children is written as an empty element, and restore recognises it and reads nothing from
       // it.
       Element childrenElement = document.createElement("children");
       Element sdkVersionElement = document.createElement("sdkVersion");
       parent.appendChild(portElement);
       parent.appendChild(connectionPortElement);
       parent.appendChild(domainElement);
       parent.appendChild(secretElement);
       parent.appendChild(sharedSecreteEnableElement);
       parent.appendChild(offstateEnableElement);
       parent.appendChild(energywiseEnableElement);
       parent.appendChild(seqIdElement);
       parent.appendChild(everConnectedElement);
       parent.appendChild(modelNameElement);
       parent.appendChild(startServiceEnableElement);
       parent.appendChild(childrenElement);
       parent.appendChild(sdkVersionElement);
       port.store(portElement, document);
       connectionPort.store(connectionPortElement, document);
       domain.store(domainElement, document);
       
       // The secret always uses the variant with a true flag, whatever version holds, and restore
       // passes true to match.
       secret.store(secretElement, document, true);
       
       sharedSecretEnable.store(sharedSecreteEnableElement, document);
       offstateEnable.store(offstateEnableElement, document);
       energywiseEnable.store(energywiseEnableElement, document);
       seqId.store(seqIdElement, document);
       everConnected.store(everConnectedElement, document);
       modelName.store(modelNameElement, document);
       startService.store(startServiceEnableElement, document);
       sdkVersion.store(sdkVersionElement, document);
     }
     catch (DOMException e)
     {
     }
   }
   
   void restore(Node parent)
   {
     NodeList nodes = parent.getChildNodes();
     for (int i = 0; i < nodes.getLength(); i++)
     {
       Node node = nodes.item(i);
       String name = node.getNodeName();
       if (name.equals("port"))
       port.restore(node);
       else if (name.equals("connectionPort"))
       connectionPort.restore(node);
       else if (name.equals("domain"))
       domain.restore(node);
       else if (name.equals("secret"))
       {
         secret.restore(node, true);
       }
       else if (name.equals("sharedSecreteEnable"))
       sharedSecretEnable.restore(node);
       else if (name.equals("offstateEnable"))
       offstateEnable.restore(node);
       else if(name.equals("energywiseEnable") && energywiseSupported.value())
       {
         energywiseEnable.restore(node);
       }
       else if (name.equals("seqId"))
         seqId.restore(node);
       else if (name.equals("modelName"))
         modelName.restore(node);
       else if (name.equals("everConnected"))
         everConnected.restore(node);
       else if (name.equals("startService"))
         startService.restore(node);
       else if (name.equals("children")){}
       else if (name.equals("sdkVersion")){
         sdkVersion.restore(node);
       }
     }
   }
  }
  
  /**
   * Ordered list of energy costs, persisted as one energyCost element per entry.
   */
  public class EnergyCostList{
    ArrayList<EnergyCost> costs;
    
    public EnergyCostList(){
      costs = new ArrayList<EnergyCost>();
    }
    
    public ArrayList<EnergyCost> getCosts(){
      return costs;
    }
    
    /**
     * Replaces the list reference itself. A later restore then clears and refills the list the
     * caller passed in.
     */
    public void setCosts(ArrayList<EnergyCost> costs){
      this.costs = costs;
    }
    
    /**
     * Factory for a blank EnergyCost; the new object is not added to the list.
     */
    public EnergyCost createCost(){
      return new EnergyCost();
    }
    
    void store(Node parent, Document document)
    {
      try
      {
        Iterator<EnergyCost> it = costs.iterator();
        while(it.hasNext()){
          Element energyCostElement = document.createElement("energyCost");
          parent.appendChild(energyCostElement);
          EnergyCost energyCost = it.next();
          energyCost.store(energyCostElement, document);
        }
      }
      catch (DOMException e)
      {
      }
    }
    
    /**
     * Clears the list first, so the file replaces it entirely, even when the element holds no
     * energyCost children.
     */
    void restore(Node parent)
    {
      costs.clear();
      
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        
        Node node = nodes.item(i);
        String name = node.getNodeName();
        // Only energyCost children become costs; other nodes are skipped.
        if (name.equals("energyCost"))
        {
          EnergyCost cost = createCost();
          cost.restore(node);
          costs.add(cost);
        }
      }      
      
    }
    
    
  }
  
  /**
   * One cost entry: a start date, an end date and a float cost. The constructor sets no values.
   */
  public class EnergyCost{
    LongValue startDate;
    LongValue endDate;
    FloatValue cost;
    
    public EnergyCost(){
      startDate = new LongValue();
      endDate = new LongValue();
      cost = new FloatValue();
    }
    
    public LongValue getStartDate(){
      return startDate;
    }
    
    public LongValue getEndDate(){
      return endDate;
    }
    
    public FloatValue getCost(){
      return cost;
    }
    
    void store(Node parent, Document document)
    {
      try
      {
        Element startDateElement = document.createElement("startDate");
        Element endDateElement = document.createElement("endDate");
        Element costElement = document.createElement("cost");
        
        parent.appendChild(startDateElement);
        parent.appendChild(endDateElement);
        parent.appendChild(costElement);
        
        startDate.store(startDateElement, document);
        endDate.store(endDateElement, document);
        cost.store(costElement, document);
      }
      catch (DOMException e)
      {
      }
    }
    
    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("startDate"))
          startDate.restore(node);
        else if (name.equals("endDate"))
          endDate.restore(node);
        else if (name.equals("cost"))
          cost.restore(node);
      }      
      
    }
    
    
  }  
  
  /**
   * Region and emission settings plus the list of energy costs. The country code starts empty, CO2
   * emitted at 0 and its unit at 0.
   */
  public class EnergySetting{
    StringValue countryCode;
    FloatValue co2Emitted;
    IntValue co2EmittedUnit;

    EnergyCostList energyCosts;
    
    public EnergySetting(){
      countryCode = new StringValue();
      co2Emitted = new FloatValue();
      co2EmittedUnit = new IntValue();
      energyCosts = new EnergyCostList();
      
      countryCode.setValue("");
      co2Emitted.setValue(0f);
      co2EmittedUnit.setValue(0);
    }
    
    public StringValue getCountryCode(){
      return countryCode;
    }
    
    public FloatValue getCo2Emitted(){
      return co2Emitted;
    }
    
    public IntValue getCo2EmittedUnit(){
      return co2EmittedUnit;
    }
    
    public EnergyCostList getEnergyCosts(){
      return energyCosts;
    }
    
    /**
     * The cost list is written under energyCosts, and EnergyCostList fills it with its own
     * energyCost children.
     */
    void store(Node parent, Document document)
    {
      try
      {
        Element countryCodeElement = document.createElement("countryCode");
        Element co2EmittedElement = document.createElement("co2Emitted");
        Element co2EmittedUnitElement = document.createElement("co2EmittedUnit");
        Element energyCostsElement = document.createElement("energyCosts");
        
        parent.appendChild(countryCodeElement);
        parent.appendChild(co2EmittedElement);
        parent.appendChild(co2EmittedUnitElement);
        parent.appendChild(energyCostsElement);
        
        countryCode.store(countryCodeElement, document);
        co2Emitted.store(co2EmittedElement, document);
        co2EmittedUnit.store(co2EmittedUnitElement, document);
        energyCosts.store(energyCostsElement, document);
      }
      catch (DOMException e)
      {
      }
    }

    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("countryCode"))
          countryCode.restore(node);
        else if (name.equals("co2Emitted"))
          co2Emitted.restore(node);
        else if (name.equals("co2EmittedUnit"))
          co2EmittedUnit.restore(node);
        else if (name.equals("energyCosts"))
          energyCosts.restore(node);
      }
    }

  }
  
  /**
   * Holds one timestamp, seeded by the constructor argument. Its element sits inside the top-level
   * setupTime element, so the file nests setupTime within setupTime.
   */
  public class SetupTime
  {
    LongValue time = new LongValue();
    
    public SetupTime(long now)
    {
      time.setValue(now);
    }
    
    public LongValue getTime()
    {
      return time;
    }
    
    void store(Node parent, Document document)
    {
      try
      {
        Element time = document.createElement("setupTime");
        parent.appendChild(time);
        this.time.store(time, document);
      }
      catch (DOMException e)
      {
        // Unlike most store methods here, this one logs the DOMException at level 4 instead of
        // dropping it silently.
        Logger.println(4,  e.getMessage()
                               + " at class:Preference");
      }
    }
    
    /**
     * Reads only the nested setupTime child; the value seeded by the constructor remains when that
     * child is absent.
     */
    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("setupTime"))
          time.restore(node);
      }
    }
    
    public void setValue(long time) {
      this.time.setValue(time);
    }
  }
  
  /**
   * SNMP settings: the base agent port and the v1 and v3 user lists, stored under the elements
   * snmpBaseSetting, snmpv1Service and snmpv3Service.
   */
  public class SnmpSetting
  {
   SnmpBaseSetting snmpBaseSetting;
    SnmpV1Service snmpv1Service;
   SnmpV3Service snmpv3Service;
    
    public SnmpSetting()
    {
     this.snmpBaseSetting = new SnmpBaseSetting();
     this.snmpv1Service = new SnmpV1Service();
      this.snmpv3Service = new SnmpV3Service();
    }
    
   public SnmpBaseSetting getSnmpBaseSetting()
   {
     return this.snmpBaseSetting;
    }
    
    public SnmpV1Service getSnmpV1Service()
    {
      return this.snmpv1Service;
    }
    
    public SnmpV3Service getSnmpV3Service()
    {
      return this.snmpv3Service;
    }
    
    void store(Node parent, Document document)
    {
      try
      {
        // ensureDefaults runs before anything is written, so storing with an empty v1 or v3 user
        // list seeds that list in memory and writes the seeded users.
        ensureDefaults();
        Element snmpBaseSetting = document.createElement("snmpBaseSetting");
        Element snmpv1Service = document.createElement("snmpv1Service");
        Element snmpv3Service = document.createElement("snmpv3Service");   
        parent.appendChild(snmpBaseSetting);
        parent.appendChild(snmpv1Service);
        parent.appendChild(snmpv3Service);
       this.snmpBaseSetting.store(snmpBaseSetting, document);
        this.snmpv1Service.store(snmpv1Service, document);
        this.snmpv3Service.store(snmpv3Service, document);    
      }
      catch (DOMException e)
      {
      }
    }
    
    /**
     * Restore does not call ensureDefaults. A file with no users leaves the lists empty until the
     * next store.
     */
    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
       if (name.equals("snmpBaseSetting"))
          this.snmpBaseSetting.restore(node);
        else if (name.equals("snmpv1Service"))
          this.snmpv1Service.restore(node);   
        else if (name.equals("snmpv3Service"))
          this.snmpv3Service.restore(node);
      }
    }
    
    /**
     * Runs only from store. Each list is seeded only when it is empty: four users are added and
     * allow is set to false. Each user takes the next id from the static counter, so the ids
     * depend on how many ids were handed out before.
     */
    void ensureDefaults()
    {
     if(this.snmpv1Service.users.size() == 0)
     {
        this.snmpv1Service.allow.setValue(false);
        
        SnmpV1User item1 = new SnmpV1User(AgentPreference.nextSnmpV1UserId());
        SnmpV1User item2 = new SnmpV1User(AgentPreference.nextSnmpV1UserId());
        SnmpV1User item3 = new SnmpV1User(AgentPreference.nextSnmpV1UserId());
        SnmpV1User item4 = new SnmpV1User(AgentPreference.nextSnmpV1UserId());
        
        // All four v1 defaults bind address 0.0.0.0. The first is read-only, the second
        // read-write, and the third and fourth disabled. Access is stored as the AccessType
        // ordinal, so reordering the AccessType constants changes what stored files mean.
        item1.getAddress().setValue("0.0.0.0");
        item1.getCommunity().setValue("public");
       item1.getAccessType().setValue(AccessType.READ_ONLY.ordinal());
        
        item2.getAddress().setValue("0.0.0.0");
        item2.getCommunity().setValue("private");
        item2.getAccessType().setValue(AccessType.READ_WRITE.ordinal());
        
        item3.getAddress().setValue("0.0.0.0");
        item3.getCommunity().setValue("public2");
        item3.getAccessType().setValue(AccessType.DISABLE.ordinal());
        
        item4.getAddress().setValue("0.0.0.0");
        item4.getCommunity().setValue("public3");
        item4.getAccessType().setValue(AccessType.DISABLE.ordinal());
                
       // Goes through addUser, so each default user is wired to the service's awarer and, if one
       // is set, triggers a notification.
       this.snmpv1Service.addUser(item1);
        this.snmpv1Service.addUser(item2);
        this.snmpv1Service.addUser(item3);
        this.snmpv1Service.addUser(item4);
     }      
      
     if(this.snmpv3Service.users.size() == 0)
     {
         this.snmpv3Service.allow.setValue(false);
         
          SnmpV3User2 item1 = new SnmpV3User2(AgentPreference.nextSnmpV3UserId());
         SnmpV3User2 item2 = new SnmpV3User2(AgentPreference.nextSnmpV3UserId());
         SnmpV3User2 item3 = new SnmpV3User2(AgentPreference.nextSnmpV3UserId());
         SnmpV3User2 item4 = new SnmpV3User2(AgentPreference.nextSnmpV3UserId());
         
         item1.userName.setValue("cyber snmpv3 user1");
          item1.access.setValue(false);
          item1.address.setValue("0.0.0.0");
          item1.authenticationType.setValue(0);
          item1.privacyType.setValue(0);
          
          item2.userName.setValue("cyber snmpv3 user2");
          item2.access.setValue(false);
          item2.address.setValue("0.0.0.0");
          item2.authenticationType.setValue(0);
          item2.privacyType.setValue(0);
          
          item3.userName.setValue("cyber snmpv3 user3");
          item3.access.setValue(false);
          item3.address.setValue("0.0.0.0");
          item3.authenticationType.setValue(0);
          item3.privacyType.setValue(0);
          
          item4.userName.setValue("cyber snmpv3 user4");
          item4.access.setValue(false);
          item4.address.setValue("0.0.0.0");
          item4.authenticationType.setValue(0);
          item4.privacyType.setValue(0);
         
        
          this.snmpv3Service.addUser(item1);
          this.snmpv3Service.addUser(item2);
          this.snmpv3Service.addUser(item3);
          this.snmpv3Service.addUser(item4);
     }
    }
  }
  
  /**
   * The SNMP agent port, defaulting to the static defaultSnmpPort.
   */
  public class SnmpBaseSetting
  {
   IntValue snmpAgentPort = new IntValue();
    VaryAwarer awarer;
    
    public SnmpBaseSetting()
    {
      this.snmpAgentPort.setValue(defaultSnmpPort);
    }
    
    /**
     * Accepts only 0 to 65535 and silently ignores anything else. Example: 70000 leaves the port
     * unchanged, while 162 is stored.
     */
    public void setSnmpAgentPort(int port)
    {
      if(port < 0 || port >= 65536)
      {
        return;
      }
      this.snmpAgentPort.setValue(port);
    }

    public IntValue getSnmpAgentPort()
    {
     return this.snmpAgentPort;
    }
    
    void store(Node parent, Document document)
    {
      try
      {
       Element snmpAgentPort = document.createElement("SnmpAgentPort");
        parent.appendChild(snmpAgentPort);
       this.snmpAgentPort.store(snmpAgentPort, document);
      }
      catch (DOMException e)
      {
        Logger.println(4,  e.getMessage()
                               + " at class:Preference");
      }
    }
    
    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
       // The restored port is not range-checked, unlike a value set through setSnmpAgentPort.
       if (name.equals("SnmpAgentPort"))
       {
         this.snmpAgentPort.restore(node);
       }        
      }
    }
  }
  
  /**
   * SNMP v1 users plus an allow flag. awarer has no setter in this class.
   */
  public class SnmpV1Service
  {
    BoolValue allow;
    Vector<SnmpV1User> users;
    VaryAwarer awarer;
    
    public SnmpV1Service()
    {
      this.users = new Vector<SnmpV1User>();
      this.allow = new BoolValue();
    }
    
    public Enumeration<SnmpV1User> enumerateUsers()
    {
      return Collections.enumeration(this.users);
    }
    
   public BoolValue getAllow()
   {
     return this.allow;
   }
   
   public int getUserCount()
   {
     return this.users.size();
   }
   
   /**
    * Wires the user's four text and access holders to this service's awarer, appends the user, and
    * notifies the awarer if one is set. No duplicate check is made.
    */
   public void addUser(SnmpV1User user)
   {
     user.accessType.awarer = this.awarer;
     user.userName.awarer = this.awarer;
     user.community.awarer = this.awarer;
     user.address.awarer = this.awarer;
    
     this.users.add(user);
     if (awarer != null){
       try{
         awarer.onChanged(0, 0);
       }catch(OmitOnChangeMethodException e){}
       awarer.done();
     }
   }
   
   /**
    * A null argument fails at intValue(). Otherwise returns the first user with that id, or null.
    */
   public SnmpV1User getUser(Integer userId) 
   {
     Iterator iter = this.users.iterator();
     while (iter.hasNext())
     {
       SnmpV1User u = (SnmpV1User)iter.next();
       int id = u.id.value();
       if (id == userId.intValue())
       {
        return u;
       }
     }
     return null;
   }
   
   /**
    * Users are written first, then isAllow, which holds the allow flag. Restore matches by name,
    * so the order is only cosmetic.
    */
   void store(Node parent, Document document)
   {
     try
     {
       Iterator iterator = this.users.iterator();
       while (iterator.hasNext())
       {
         Element userElement = document.createElement("snmpv1User");
         parent.appendChild(userElement);
         SnmpV1User user = (SnmpV1User)iterator.next();
         user.store(userElement, document);
       }
       
       Element allowElement = document.createElement("isAllow");
       parent.appendChild(allowElement);
       this.allow.store(allowElement, document);
     }
     catch (DOMException e)
     {
     }
   }
   
   /**
    * Clears the list and rebuilds it. SnmpV1User.store writes no id, so each restored user gets a
    * fresh id from the counter. Example: the first restore of four users gives ids 0 to 3 and a
    * second restore gives 4 to 7. Users are added without awarer wiring.
    */
   void restore(Node parent)
   {
     this.users.clear();
     NodeList nodes = parent.getChildNodes();
     for (int i = 0; i < nodes.getLength(); i++)
     {
       Node node = nodes.item(i);
       String name = node.getNodeName();
       if (name.equals("snmpv1User"))
       {
         SnmpV1User user = new SnmpV1User(nextSnmpV1UserId());
          user.restore(node);
          this.users.add(user);
       }
       else if (name.equals("isAllow"))
         this.allow.restore(node);
      }
    }
  }
  /**
   * SNMP v3 users plus an allow flag, handled like the v1 service.
   */
  public class SnmpV3Service
  {
    BoolValue allow;
    Vector<SnmpV3User2> users;
    VaryAwarer awarer;
    
   public SnmpV3Service()
   {
     this.users = new Vector<SnmpV3User2>();
     this.allow = new BoolValue();
    }
   
    public Enumeration<SnmpV3User2> enumerateUsers() 
    {
      return Collections.enumeration(this.users);
    }
    
    public BoolValue getAllow()
    {
      return this.allow;
    }
    
    public int getUserCount()
    {
      return this.users.size();
    }
    
    /**
     * Wires seven holders of the user, but not the id, to the awarer, appends the user, and
     * notifies the awarer if one is set.
     */
    public void addUser(SnmpV3User2 user)
    {
      user.access.awarer = this.awarer;
      user.userName.awarer = this.awarer;
      user.address.awarer = this.awarer;
      user.authenticationPassword.awarer = this.awarer;
      user.authenticationType.awarer = this.awarer;
      user.privacyPassword.awarer = this.awarer;
      user.privacyType.awarer = this.awarer;
      this.users.add(user);
      if (awarer != null){
        try{
          awarer.onChanged(0, 0);
        }catch(OmitOnChangeMethodException e){}
        awarer.done();
      }
    }
    
    public SnmpV3User2 getUser(Integer userId) 
    {
      Iterator iter = this.users.iterator();
      while (iter.hasNext())
      {
        SnmpV3User2 u = (SnmpV3User2)iter.next();
        int id = u.id.value();
        if (id == userId.intValue())
        {
         return u;
        }
      }
     return null;
    }
    
    void store(Node parent, Document document)
    {
      try
      {
        Iterator iterator = this.users.iterator();
        while (iterator.hasNext())
        {
         Element userElement = document.createElement("snmpv3User");
          parent.appendChild(userElement);
          SnmpV3User2 user = (SnmpV3User2)iterator.next();
          user.store(userElement, document);
        }
        
        Element allowElement = document.createElement("isAllow");
        parent.appendChild(allowElement);
        this.allow.store(allowElement, document);
      }
      catch (DOMException e)
      {
      }
    }
    
    /**
     * Clears and rebuilds the list, with fresh ids from the v3 counter, because SnmpV3User2.store
     * writes no id either.
     */
    void restore(Node parent)
    {
      this.users.clear();
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("snmpv3User"))
        {
         SnmpV3User2 user = new SnmpV3User2(nextSnmpV3UserId());
          user.restore(node);
          this.users.add(user);
       }
       else if (name.equals("isAllow"))
          this.allow.restore(node);
      }
    }
  }
  
  /**
   * One SNMP v1 entry: user name, community, address and access type. The id is set at
   * construction and is not persisted.
   */
  public class SnmpV1User
  {
    IntValue id= new IntValue();
    StringValue userName;
    StringValue community;
    StringValue address;
   IntValue accessType;
    
   public SnmpV1User(int id)
    {
      this.userName = new StringValue();
      this.community = new StringValue();
      this.address = new StringValue();
      this.accessType = new IntValue();
      this.id.setValue(id);
    }
    
   public IntValue getId()
   {
     return this.id;
   }

    public StringValue getUserName()
    {
      return this.userName;
    }

   public StringValue getCommunity()
   {
     return this.community;
   }

   public StringValue getAddress()
    {
     return this.address;
    }

    public IntValue getAccessType()
    {
     return this.accessType;
    }

    /**
     * The local Element variables shadow the fields, so the fields are reached as this.userName
     * and so on.
     */
    void store(Node parent, Document document)
    {
      try
      {
        Element userName = document.createElement("userName");
        Element community = document.createElement("community");
        Element address = document.createElement("address");
        Element accessType = document.createElement("accessType");

        parent.appendChild(userName);
        parent.appendChild(community);
        parent.appendChild(address);
        parent.appendChild(accessType);

        this.userName.store(userName, document);
        this.community.store(community, document);
        this.address.store(address, document);
       this.accessType.store(accessType, document);
      }
      catch (DOMException e)
      {
      }
    }

    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("userName"))
        {
          this.userName.restore(node);
        }
        else if (name.equals("community"))
        {
          this.community.restore(node);
        }
        else if (name.equals("address"))
        {
          this.address.restore(node);
        }
        else if (name.equals("accessType"))
        {
          this.accessType.restore(node);
        }
      }
    }
  }
  
  /**
   * One SNMP v3 entry: access flag, user name, address, two passwords and two type values. The id
   * is set at construction and is not persisted.
   */
  public class SnmpV3User2
  {
   IntValue id = new IntValue();
    BoolValue access;
    StringValue userName;
    StringValue address;
    StringValue authenticationPassword;
    StringValue privacyPassword;
    IntValue authenticationType;
    IntValue privacyType;

    public SnmpV3User2(int id)
    {
      this.access = new BoolValue();
      this.userName = new StringValue();
      this.address = new StringValue();
      this.authenticationPassword = new StringValue();
      this.privacyPassword = new StringValue();
      this.authenticationType = new IntValue();
      this.privacyType = new IntValue();
      this.id.setValue(id);
    }
    
   public IntValue getId()
   {
     return this.id;
   }

    public BoolValue getAccess()
    {
      return this.access;
    }

    public StringValue getUserName()
    {
      return this.userName;
    }

    public StringValue getAddress()
    {
      return this.address;
    }

    public StringValue getAuthenticationPassword()
    {
      return this.authenticationPassword;
    }

    public StringValue getPrivacyPassword()
    {
     return this.privacyPassword;
    }

    public IntValue getAuthenticationType()
    {
      return this.authenticationType;
    }

    public IntValue getPrivacyType()
    {
      return this.privacyType;
    }


    void store(Node parent, Document document)
    {
      try
      {
       Element access = document.createElement("access");
       Element userName = document.createElement("userName");
        Element address = document.createElement("address");
        Element authenticationPassword = document.createElement("authenticationPassword");
        Element privacyPassword = document.createElement("privacyPassword");
        Element authenticationType = document.createElement("authenticationType");
        Element privacyType = document.createElement("privacyType");

        parent.appendChild(access);
        parent.appendChild(userName);
        parent.appendChild(address);
        parent.appendChild(authenticationPassword);
        parent.appendChild(privacyPassword);
        parent.appendChild(authenticationType);
        parent.appendChild(privacyType);

        this.access.store(access, document);
        this.userName.store(userName, document);
        this.address.store(address, document);
       // Both passwords always use the variant with a true flag, whatever version holds, and
       // restore passes true to match. The other five values are plain.
       this.authenticationPassword.store(authenticationPassword, document, true);
       this.privacyPassword.store(privacyPassword, document, true);
       this.authenticationType.store(authenticationType, document);
        this.privacyType.store(privacyType, document);
      }
      catch (DOMException e)
      {
      }
    }

    void restore(Node parent)
    {
      NodeList nodes = parent.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
       if (name.equals("access"))
        {
          this.access.restore(node);
        }
        else if (name.equals("userName"))
        {
          this.userName.restore(node);
        }
        else if (name.equals("address"))
        {
          this.address.restore(node);
        }
        else if (name.equals("authenticationPassword"))
        {
          this.authenticationPassword.restore(node, true);
        }
        else if (name.equals("privacyPassword"))
        {
         this.privacyPassword.restore(node, true);
        }
        else if (name.equals("authenticationType"))
        {
         this.authenticationType.restore(node);
        }
        else if (name.equals("privacyType"))
        {
         this.privacyType.restore(node);
        }
      }
    }
  }
  
  /**
   * The default agent port, 161, is the standard SNMP agent port. It is static and not final.
   */
  private static int defaultSnmpPort = 161; 
  
  /**
   * Format marker that every nested store and restore reads. The constructor sets the current
   * value, and Persist.restore resets it to the legacy value before reading a file.
   */
  final StringValue version = new StringValue();
  
  /**
   * The ten sections are final and built once in the constructor. A restore updates them in place
   * and never replaces them.
   */
  final DeviceSetting device;
  final SystemSetting system;
  final ActionSetting action;
  final TemperatureSetting event;
  final RecordSetting record;
  final StringValue connectLocation;
  final EnergyWiseSetting energywise;
  final EnergySetting energySettings;
 final SnmpSetting snmpService;
  final SetupTime setupTime;
  
  public DeviceSetting getDevice()
  {
    return device;
  }
  
  public SystemSetting getSystem()
  {
    return system;
  }
  
  public ActionSetting getAction()
  {
    return action;
  }
  
  public TemperatureSetting getEvent()
  {
    return event;
  }
  
  public RecordSetting getRecord()
  {
    return record;
  }
  
  public StringValue getConnectLocation()
  {
    return connectLocation;
  }
  
  public EnergyWiseSetting getEnergywise()
  {
    return energywise;
  }
  
  public EnergySetting getEnergySettings()
  {
    return energySettings;
  }
  
  public SetupTime getSetupTime()
  {
    return setupTime;
  }
  
  public SnmpSetting getSnmpService()
  {
   return snmpService;
  }
  
  /**
   * The legacy text 1.0 is the value the nested version checks compare against. Any other text,
   * including 2.0, selects the flagged format.
   */
  private final String legacyVersion = "1.0";
  private final String currentVersion = "2.0";
  
  /**
   * Builds every section with its defaults. baseFileName is only remembered here and is used by
   * store() and restorePreferences(). No nested constructor reads version, so setting it after the
   * sections are built is safe.
   */
  public AgentPreference(String baseFileName) {
    action = new ActionSetting();
    device = new DeviceSetting();
    system = new SystemSetting();
    event = new TemperatureSetting();
    record  = new RecordSetting();
    connectLocation = new StringValue();
    energywise = new EnergyWiseSetting();
    energySettings = new EnergySetting();
   snmpService = new SnmpSetting();
    setupTime = new SetupTime(System.currentTimeMillis());
    
    version.setValue(currentVersion);
    connectLocation.setValue("");
    this.baseFileName = baseFileName;
  }
  
  /**
   * Returns the current value and then adds one, starting from 0. The counter is static, so it
   * keeps counting across restores and across instances.
   */
  public static int nextReceiverId()
  {
    return receiverSeq++;
  }
  
  public static int nextTrapReceiverId()
  {
    return trapReceiverSeq++;
  }
  
  public static int nextSnmpV1UserId()
 {
    return snmpV1Seq++;
  }
  
  public static int nextSnmpV3UserId()
  {
    return snmpV3Seq++;
  }
  
  /**
   * Four independent counters. Receivers, trap receivers, v1 users and v3 users each draw ids from
   * their own sequence.
   */
  private static int receiverSeq = 0;
  private static int trapReceiverSeq = 0;
  private static int snmpV1Seq = 0;
  private static int snmpV3Seq = 0;
  
  /**
   * Values for the SMS service selector. SmsSetting's default of 4 matches SERVICE_SMS as a
   * literal, not by reference.
   */
  public static int SERVICE_NONE = 1;
  public static int SERVICE_HTTP_GET = 2;
  public static int SERVICE_SMTP = 3;
  public static int SERVICE_SMS = 4;
  public static int ACCESS_LEVEL_0 = 0;
  public static int ACCESS_LEVEL_1 = 1;
  public static int ACCESS_LEVEL_2 = 2;
  public static int ACCESS_LEVEL_3 = 3;
  public static int ACCESS_LEVEL_4 = 4;
  public static int ACCESS_LEVEL_5 = 5;
  /**
   * Option texts for the two string choice settings in SystemSetting. The plain pair is used by
   * inhibitBypassPowerFailure, and the _2 pair by virtualApplianceSetting.
   */
  public static String TRUE_TEXT = "true";
  public static String FALSE_TEXT = "false";
  public static String TRUE_TEXT_2 = "true";
  public static String FALSE_TEXT_2 = "false";
  public static final int UNDEFINED = -1;
  static int reservedSeq = 0;
  static int reservedTrapSeq = 0;
  static int reservedUserSeq = 0;
  
  /**
   * Writes through PersistHelper to the base file name given to the constructor, with preference
   * as the second argument, using the persist callback below.
   */
  public void store()
  {
    new PersistHelper(baseFileName, "preference").store(persist);
  }
  
  /**
   * Same as store(), but targets the given file name instead of the base name.
   */
  public void store(String fileName)
  {
    new PersistHelper(fileName, "preference").store(persist);
  }
  
  /**
   * Reads the base file through PersistHelper into the persist callback and returns
   * PersistHelper's int result unchanged.
   */
  public int restorePreferences()
  {
    return new PersistHelper(baseFileName, "preference").restore(persist);
  }
  
  /**
   * Same as restorePreferences, but reads from the given file name.
   */
  public int restoreFrom(String fileName)
  {
    return new PersistHelper(fileName, "preference").restore(persist);
  }
  
  private final String baseFileName;
  
  /**
   * Callback that PersistHelper drives. store appends all sections under the root node, and
   * restore dispatches the root's children to the sections.
   */
  Persist persist = new Persist()
  {
    public void store(Node root, Document document)
    {
      try
      {
        Element versionSetting = document.createElement("version");
        Element deviceSetting = document.createElement("device");
        Element systemSetting = document.createElement("system");
        Element actionSetting = document.createElement("action");
        Element temperatureSetting = document.createElement("event");
        Element recordSetting = document.createElement("record");
        Element dataSourceElement = document.createElement("data_source");
        Element connectLocationElement = document.createElement("connectLocation");
        Element energywiseElement = document.createElement("energywise");
        Element energySettingsElement = document.createElement("energySettings");
        Element setupTimeElement = document.createElement("setupTime"); 
        Element snmpServiceElement = document.createElement("snmpService");
        // version is appended first, so on restore it is read before system and action, whose
        // credential branches depend on it.
        root.appendChild(versionSetting);
        root.appendChild(deviceSetting);
        root.appendChild(systemSetting);
        root.appendChild(actionSetting);
        root.appendChild(temperatureSetting);
        root.appendChild(recordSetting);
        // data_source is written as an empty element, and restore recognises it and reads nothing
        // from it.
        root.appendChild(dataSourceElement);
        root.appendChild(connectLocationElement);
        root.appendChild(energywiseElement);
        root.appendChild(energySettingsElement);
        root.appendChild(setupTimeElement);
        root.appendChild(snmpServiceElement);
        
        version.store(versionSetting, document);
        device.store(deviceSetting, document);
        system.store(systemSetting, document);
        action.store(actionSetting, document);
        event.store(temperatureSetting, document);
        record.store(recordSetting, document);
        connectLocation.store(connectLocationElement, document);
        energywise.store(energywiseElement, document);
        energySettings.store(energySettingsElement, document);
        setupTime.store(setupTimeElement, document);  
       snmpService.store(snmpServiceElement, document);
      }
      catch (DOMException e)
      {
        // A DOMException from any section whose store does not catch its own is logged here at
        // level 4. Sections already written stay in the document.
        Logger.println(4,  e.getMessage()
                               + " at class:Preference");
      }
    }
    
    public void restore(Node root)
    {
      
      NodeList nodes = root.getChildNodes();
      
      // version starts as the legacy version and connectLocation is cleared, so that a file
      // without them cannot inherit values from the previous state and a file without a version
      // element is read in the legacy format. Every other section keeps its current values for
      // any element the file lacks.
      version.setValue(legacyVersion);
      connectLocation.setValue("");
      
      // version is applied when its element is met. A file whose version element came after system
      // or action would have those sections read in the legacy format; files written by store put
      // version first.
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("device"))
          device.restore(node);
        else if (name.equals("system"))
          system.restore(node);
        else if (name.equals("action"))
          action.restore(node);
        else if (name.equals("event"))
          event.restore(node);
        else if (name.equals("record"))
          record.restore(node);
        else if (name.equals("data_source")){
          // not restored
        }
        else if (name.equals("version"))
          version.restore(node);
        else if (name.equals("connectLocation"))
          connectLocation.restore(node);
        else if (name.equals("energywise"))
        {
          energywise.restore(node);
        }
        else if (name.equals("energySettings"))
        {
          energySettings.restore(node);
        }
        else if (name.equals("setupTime"))
        {
          setupTime.restore(node);
        }      
        else if(name.equals("snmpService"))
       {
          // The SNMP section is restored without seeding defaults; seeding happens only on the
          // next store.
          snmpService.restore(node);
       }
      }
      // an empty version element is treated as the legacy format
      if(version.value().equals(""))
      {
        version.setValue(legacyVersion);
      }
      
    }    
  };
}
