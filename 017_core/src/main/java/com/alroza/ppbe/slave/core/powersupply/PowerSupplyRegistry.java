/*
 * Holds one power supply and answers device lookups and option checks across its three devices.
 * Lookups by name, team member and MAC return nothing while the supply is disabled. The option and
 * PDU-type checks look only at enabled devices of active supplies. State moves along two paths:
 * writeTo and restoreFromNode exchange a snapshot node holding each supply's available flag and
 * device elements, while the persister's store and restore write and read device settings in the
 * file at DEVICE_PROPERTIES_PATH. restoreFromNode reads the snapshot first and then that file, and
 * save writes the file. Every slot index resolves to the same single supply, so all reads and
 * writes act on one object.
 */
package com.alroza.ppbe.slave.core.powersupply;

import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.BoolValue;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PowerSupplyRegistry
{
  /**
   * Slot numbers passed to getSupply, which returns the single supply for each of them. SLOT_1
   * also gives that supply its index and id, and it is the starting value of the restore counter.
   */
  public static final int     SLOT_1 = 1;
  public static final int     SLOT_2 = 2;
  public static final int     SLOT_3 = 3;

  /**
   * Device positions for PowerSupply.getDevice, valid from 1 to 3. Any other number makes
   * getDevice return device 1.
   */
  public static final int     PROPERTY_1 = 1;
  public static final int     PROPERTY_2 = 2;
  public static final int     PROPERTY_3 = 3;

  public static final String  MONITORED_KEY = "monitored__power_information";
  public static final String  SWITCHED_KEY = "switched__power_information";

  public static final String  EMPTY_KEY = "";

  /**
   * save and restoreFromNode both pass this path to PersistHelper, so the file that save writes is
   * the one restoreFromNode reads back.
   */
  static final String DEVICE_PROPERTIES_PATH = "etc/client/device_properties.xml";

  // This class manages power supplies and their devices.
  // Each power supply holds up to three devices
  PowerSupply supply;

  /**
   * The file format that store writes is a version element followed by one powerSupply element per
   * supply, and each of those holds one property element per device in the order 1, 2, 3. restore
   * reads back this same layout.
   */
  Persist persister = new Persist()
                      {
                          public void store(Node tag, Document doc)
                          {
                            try
                            {
                              //version is used for the file header
                              Element versionElem = doc.createElement("version");
                              // This text must match the exact string that restore compares
                              // against. If only one of them changes, saved files are read through
                              // the older single-device branch.
                              versionElem.setTextContent("3.0");
                              tag.appendChild(versionElem);

                              // getSupplies includes the supply whether or not it is enabled, so a
                              // disabled supply's settings are saved as well.
                              for (PowerSupply supply : getSupplies())
                              {
                                Element supplyElem = doc.createElement("powerSupply");

                                for (Outlet2 device : supply.getDevices())
                                {
                                  Element deviceElem = doc.createElement("property");
                                  // Writes the device's DeviceSettings, which is the same object
                                  // restoreField fills on restore. writeTo uses the device's own
                                  // writeXml instead.
                                  device.getSettings().writeXml(deviceElem, doc);
                                  supplyElem.appendChild(deviceElem);
                                }
                                tag.appendChild(supplyElem);
                              }
                            }
                            catch (DOMException ignorable) {}
                          }
                          // Runs in two passes. The first pass only decides the format, and the
                          // second pass applies the fields.
                          public void restore(Node tag)
                          {
                            NodeList child = tag.getChildNodes();

                            // The version element may appear anywhere among the children, which is
                            // why the first pass scans all of them before any field is restored.
                            boolean found = false;
                            for (int i=0; i<child.getLength(); i++)
                            {
                              String key = child.item(i).getNodeName();
                              String value = child.item(i).getTextContent();

                              if (key.equals("version"))
                              {
                                // The check compares the node's text content exactly, so text such
                                // as " 3.0" with surrounding whitespace fails it and the file is
                                // read as the older format.
                                if (value.equals("3.0"))
                                {
                                  found = true;
                                }
                              }
                            }
                            if (found)
                            {
                              // Counts powerSupply elements. getSupply returns the one supply for
                              // any count, so a file with two powerSupply elements restores both
                              // into the same devices, and the second overwrites the fields set by
                              // the first.
                              int supplyCount = SLOT_1;
                              //version 3 writes all power supply info to file
                              //restore all supplies
                              for (int i=0; i<child.getLength(); i++)
                              {
                                String nodeName = child.item(i).getNodeName();
                                if (nodeName.equals("version"))
                                {
                                  //skip version tag
                                }
                                else if (nodeName.equals("powerSupply"))
                                {
                                  //restore all devices on supply
                                  NodeList deviceTag = child.item(i).getChildNodes();
                                  // n counts every child node of powerSupply, not only property
                                  // elements. With store's output, which has only elements, n = 0,
                                  // 1, 2 map to devices 1, 2, 3 and any fourth child also lands on
                                  // device 3. Text nodes between elements would move the mapping.
                                  for (int n=0; n<deviceTag.getLength(); n++)
                                  {
                                    PowerSupply ps = getSupply(supplyCount);

                                    //read properties for this device
                                    //restore device properties
                                    Outlet2 device = null;
                                    DeviceSettings devset = null;
                                    if (n == 0)
                                    {
                                      device = ps.getDevice(PROPERTY_1);
                                      devset = device.getSettings();
                                    }
                                    else if (n == 1)
                                    {
                                      device = ps.getDevice(PROPERTY_2);
                                      devset = device.getSettings();
                                    }
                                    else
                                    {
                                      device = ps.getDevice(PROPERTY_3);
                                      devset = device.getSettings();
                                    }

                                    // Each child of a property element is offered to restoreField.
                                    NodeList property = deviceTag.item(n).getChildNodes();
                                    for (int j=0; j<property.getLength(); j++)
                                    {
                                      //restore property node values
                                      restoreField(devset, property.item(j));
                                    }
                                  }
                                  //done with this supply
                                  supplyCount++;
                                }
                              }
                            }
                            else
                            {
                              //older format: properties of the first device only
                              for (int i=0; i<child.getLength(); i++)
                              {
                                // Older format: each child of tag is treated as a field of device
                                // 1. Devices 2 and 3 keep their current settings.
                                Node node = child.item(i);
                                restoreField(supply.getDevice(PROPERTY_1).getSettings(), node);
                              }
                            }
                          }

                          private void restoreField(DeviceSettings devset, Node node)
                          {
                            // Dispatch depends only on the node name. Names that match no branch,
                            // such as those of text nodes, are ignored without error.
                            String field = node.getNodeName();
                            if(field.equals("va"))  
                            {
                              devset.getApparentPower().readXml(node);
                            }
                            else if(field.equals("aloneOutletNumber"))  
                            {
                              devset.getAloneOutletNumber().readXml(node);
                            }
                            else if(field.equals("outletAmount"))  
                            {
                              devset.getOutletAmount().readXml(node);
                            }
                            else if(field.equals("maxCurrent"))  
                            {
                              devset.getMaxCurrent().readXml(node);
                            }
                            else if(field.equals("serialNo"))  
                            {
                              devset.getSerialNo().readXml(node);
                            }
                            else if(field.equals("ratingPower"))  
                            {
                              devset.getRatingPower().readXml(node);
                            }
                            else if(field.equals("ratingFreq"))  
                            {
                              devset.getRatingFreq().readXml(node);
                            }
                            else if(field.equals("replacedDate"))  
                            {
                              devset.getReplacedDate().readXml(node);
                            }
                            else if(field.equals("upsModel"))  
                            {
                              devset.getUpsModel().readXml(node);
                            }
                            else if(field.equals("hardwareVersion"))  
                            {
                              devset.getHardwareVersion().readXml(node);
                            }
                            else if(field.equals("upsType"))  
                            {
                              devset.getUpsType().readXml(node);
                            }
                            else if(field.equals("ratingVolt"))  
                            {
                              devset.getRatingVolt().readXml(node);
                            }
                            else if(field.equals("agentAddress"))  
                            {
                              devset.getAgentAddress().readXml(node);
                            }
                            else if(field.equals("externalCabinetCount"))  
                            {
                              devset.getExternalCabinetCount().readXml(node);
                            }
                            else if(field.equals("mac"))  
                            {
                              devset.getMac().readXml(node);
                            }
                            else if(field.equals("name"))  
                            {
                              devset.getName().readXml(node);
                            }
                            else if(field.equals("location"))  
                            {
                              devset.getLocation().readXml(node);
                            }
                            else if(field.equals("contact"))  
                            {
                              devset.getContact().readXml(node);
                            }
                            else if(field.equals("bank"))  
                            {
                              // Each bank element appends one new Bank. The list is not cleared
                              // first, so banks already present stay and each restore adds to
                              // them.
                              DeviceSettings.Bank bank = devset.new Bank();
                              bank.readXml(node);
                              devset.getBanks().add(bank);
                            }
                            else if(field.equals("pduType"))
                            {
                              devset.getPduType().readXml(node);
                            }
                          }
                      };

  public PowerSupplyRegistry()
  {
    // PowerSupply starts disabled, with only device 1 enabled. Enabling the supply here is what
    // lets the name, team and MAC lookups and getActiveSupplies find it.
    supply = new PowerSupply(SLOT_1);
    supply.setEnabled(true);
  }

  public PowerSupply getSupply(int index)
  {
    // Any index returns the same supply, including 0, negative numbers and numbers above 3. For
    // example, getSupply(2) and getSupply(7) both return the object that getSupply(1) returns.
    switch (index)
    {
      case SLOT_1:
        return supply;
      case SLOT_2:
      case SLOT_3:
      default:
        return supply;
    }
  }

  public boolean hasDeviceNamed(String name)
  {
    if (name == null || name.isEmpty())
    {
      return false;
    }
    else  if (supply.isEnabled()
              && supply.getDeviceByName(name) != null)
    {
      return true;
    }
    return false;
  }

  public boolean hasDeviceWithCode(short code)
  {
    // Unlike the name lookup, this does not check whether the supply is enabled. PowerSupply
    // checks only each device's own enabled flag, so an enabled device on a disabled supply still
    // counts.
    if (supply.hasDeviceWithCode(code))
    {
      return true;
    }
    return false;
  }

  public boolean hasDeviceWithValue(int value)
  {
    // Same rule as hasDeviceWithCode, but it compares each enabled device's connect type instead
    // of its agent type.
    if (supply.hasDeviceWithValue(value))
    {
      return true;
    }
    return false;
  }

  public ArrayList<Outlet2> findDevicesByName(String name)
  {
    if (name == null || name.isEmpty())
    {
      return null;
    }
    else
    {
      // The list holds at most one entry: the first device in the order 1, 2, 3 whose name
      // matches. The method returns null instead of an empty list.
      ArrayList<Outlet2> devices = new ArrayList<Outlet2>();
      if (supply.isEnabled()
          && supply.getDeviceByName(name) != null)
      {
        devices.add(supply.getDeviceByName(name));
      }

      if (devices.isEmpty())
      {
        return null;
      }
      else
      {
        return devices;
      }
    }
  }

  public Outlet2 getDeviceByTeamMember(TeamMember member)
  {
    if (member == null)
    {
      return null;
    }
    else if (supply.isEnabled()
              && supply.getDeviceByTeamMember(member) != null)
    {
      return supply.getDeviceByTeamMember(member);
    }
    else
    {
      return null;
    }
  }

  public ArrayList<Outlet2> findDevicesByMac(String mac)
  {
    if (mac == null || mac.isEmpty())
    {
      return null;
    }
    else
    {
      // Same contract as findDevicesByName: at most one device, the first whose MAC matches, and
      // null when the MAC is blank, nothing matches or the supply is disabled.
      ArrayList<Outlet2> devices = new ArrayList<Outlet2>();
      if (supply.isEnabled()
          && supply.getDeviceByMac(mac) != null)
      {
        devices.add(supply.getDeviceByMac(mac));
      }

      if (devices.isEmpty())
      {
        return null;
      }
      else
      {
        return devices;
      }
    }
  }

  //update supplies and devices from node found in file
  public void restoreFromNode(Node data, String version)
  {
    //finds and copies devices to corresponding target
    //devices for each discovered power supply

    if (!version.equals("3.0"))
    {
      //old snapshot holds the first device only
      supply.getDevice(PROPERTY_1).readXml(data);
    }
    else
    {
      //if new snapshot
      NodeList supplyNodes = data.getChildNodes();
      // This branch is reached only when version is exactly "3.0". A null version throws before
      // this point because equals is called on it. Each child node of data is treated as one
      // supply and passed to getSupply as o + 1, which always returns the single supply.
      for (int o=0; o<supplyNodes.getLength(); o++)
      {
        // This local variable hides the field, but getSupply returns the same object, so updates
        // land on the field's supply.
        PowerSupply supply = getSupply((o + 1));

        // deviceCount advances only on device elements, so available elements and text nodes do
        // not move the mapping. The first three device elements go to devices 1 to 3, and any
        // later ones also go to device 3.
        int deviceCount = 1;
        NodeList deviceNodes = supplyNodes.item(o).getChildNodes();
        for (int p=0; p<deviceNodes.getLength(); p++)
        {
          Node property = deviceNodes.item(p);
          String key = property.getNodeName();

          if (key.equals("device"))
          {
            Outlet2 target = null;
            if (deviceCount == 1)
            {
              target = supply.getDevice(PROPERTY_1);
            }
            else if (deviceCount == 2)
            {
              target = supply.getDevice(PROPERTY_2);
            }
            else
            {
              target = supply.getDevice(PROPERTY_3);
            }
            //setup existing device parameters
            target.readXml(property);

            deviceCount++;
          }
          else if (key.equals("available"))
          {
            // Restores into the BoolValue that the supply itself holds, so isEnabled reflects the
            // restored value right away.
            BoolValue flag = supply.getEnabledFlag();
            flag.restore(property);
          }
        }
      }
    }
    // Runs after both branches. The settings in the properties file are therefore applied after
    // the snapshot has been read, so any field the file contains ends up with the file's value.
    new PersistHelper(DEVICE_PROPERTIES_PATH, "properties").restore(persister);
  }

  public void save()
  {
    // Writes only what the persister's store produces: the version and each device's settings. The
    // available flags and device state written by writeTo are not part of this file.
    new PersistHelper(DEVICE_PROPERTIES_PATH, "properties").store(persister);
  }

  //write each power supply and its devices to the target node
  public void writeTo(Node target, Document doc)
  {
    try
    {
      //write all power supplies
      for (PowerSupply supply : getSupplies())
      {
        Element supplyElem = doc.createElement("powerSupply");
        // The supply element is added to target before it is filled. If a DOMException occurs
        // partway, the inner catch leaves a partly filled powerSupply in place and the loop goes
        // on to the next supply.
        target.appendChild(supplyElem);

        try
        {
          //write each device on this supply
          Element availableElem = doc.createElement("available");
          // The available element comes first, then the device elements. restoreFromNode picks
          // them out by name, but it maps device elements by their order, so the devices must stay
          // in the order 1, 2, 3.
          supply.getEnabledFlag().store(availableElem, doc);
          supplyElem.appendChild(availableElem);

          Element deviceElem = doc.createElement("device");
          if (supply.getDevice(PROPERTY_1) != null)
          {
            supply.getDevice(PROPERTY_1).writeXml(deviceElem, doc);
            supplyElem.appendChild(deviceElem);
          }
          // A fresh element is created for each device. Reusing one element would just move the
          // same node, so one device element would hold the data of all three.
          deviceElem = doc.createElement("device");
          if (supply.getDevice(PROPERTY_2) != null)
          {
            supply.getDevice(PROPERTY_2).writeXml(deviceElem, doc);
            supplyElem.appendChild(deviceElem);
          }
          deviceElem = doc.createElement("device");
          if (supply.getDevice(PROPERTY_3) != null)
          {
            supply.getDevice(PROPERTY_3).writeXml(deviceElem, doc);
            supplyElem.appendChild(deviceElem);
          }
        }
        catch (DOMException ignorable)
        {
        }
      }
    }
    catch (DOMException ignorable)
    {
    }
  }

  public ArrayList<PowerSupply> getSupplies()
  {
    // Builds a new list on each call with the one supply, whether or not it is enabled, so callers
    // may change the list without affecting the registry.
    ArrayList<PowerSupply> supplies = new ArrayList<PowerSupply>();
    supplies.add(supply);
    return supplies;
  }

  //get enabled power supplies
  public ArrayList<PowerSupply> getActiveSupplies()
  {
    ArrayList<PowerSupply> supplies = new ArrayList<PowerSupply>();
    // Returns an empty list while the supply is disabled. hasPduType and every hasFlag check then
    // return false without looking at any device.
    if (supply.isEnabled())
    {
      supplies.add(supply);
    }
    return supplies;
  }

  public boolean hasPduType(String typeId)
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getPduType()
                      .getValue()
                      .equals(typeId))
        {
          found = true;
          // break leaves only the device loop. found stays true, so a later supply cannot clear
          // it.
          break;
        }
      }
    }
    return found;
  }

  // Each hasFlag check reports whether an enabled device
  // on an active supply has the matching option set
  public boolean hasFlagT()
  {
    boolean found = false;

    // For example, if the supply is disabled, the loop does not run and the result is false even
    // when a device has option T set.
    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        // getDevices returns all three devices, including disabled ones, and this test skips the
        // disabled ones. In a freshly built PowerSupply only device 1 is enabled, so only its
        // option counts.
        if (device.isEnabled()
            && device.getSettings().getOptionT()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagS()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionS()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagW()
  {
    boolean found = false;

    // For example, if option W is set only on device 2 and device 2 is disabled, the result is
    // false.
    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionW()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagX()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionX()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagY()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionY()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagZ()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionZ()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagA()
  {
    boolean found = false;

    // The result is true as soon as any one enabled device has option A set. The other devices
    // cannot turn it back to false.
    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionA()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagB()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionB()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagC()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionC()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagD()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionD()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagE()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionE()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagF()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionF()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagG()
  {
    boolean found = false;

    // Option G is read from each device's settings, the same DeviceSettings that the properties
    // file restores. A value restored from that file therefore takes part here.
    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionG()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagH()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionH()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagI()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionI()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagJ()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionJ()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagK()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionK()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagL()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionL()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagM()
  {
    boolean found = false;

    // As in the other flag checks, a device whose option M is set still counts only while both the
    // device and the supply are enabled.
    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionM()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagN()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionN()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagO()
  {
    boolean found = false;

    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionO()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  public boolean hasFlagP()
  {
    boolean found = false;

    // For example, if option P is set on devices 1 and 3 and only device 3 is enabled, device 3
    // makes the result true.
    for (PowerSupply supply : getActiveSupplies())
    {
      for (Outlet2 device : supply.getDevices())
      {
        if (device.isEnabled()
            && device.getSettings().getOptionP()
                      .getValue())
        {
          found = true;
          break;
        }
      }
    }
    return found;
  }

  /**
   * The devices whose agent address is the given one; same contract as findDevicesByName: null for
   * a blank address or no match.
   */
  public ArrayList<Outlet2> getOutlets(String address)
  {
    // Unlike the name and MAC lookups, this collects every matching device, so the list can hold
    // up to three, in the order 1, 2, 3. For example, if devices 1 and 3 match, the result is
    // [device 1, device 3].
    ArrayList<Outlet2> devices = new ArrayList<Outlet2>();
    for (Outlet2 device : supply.getDevices())
    {
      // Whether the supply is enabled is checked for each device. A disabled supply adds nothing,
      // so the method returns null.
      if (supply.isEnabled() && device.matchesAgentAddress(address))
      {
        devices.add(device);
      }
    }
    // Returns null instead of an empty list, matching findDevicesByName and findDevicesByMac.
    return devices.isEmpty() ? null : devices;
  }
}
