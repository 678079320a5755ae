/*
 * Picks outlet image names for a device by scoring each layout in outlets.xml against the stored
 * model, output voltages, VA and firmware version. The setters set changed only when a value
 * really differs, and refresh does nothing unless changed is set. Then it loads the resource,
 * keeps the highest-scoring layout and fills outletImages keyed 0 (main) to 7. refresh needs model
 * set first, and needs voltages and firmware set whenever a matching layout gives bounds for them.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.jaxb.outlets.Outlets;
import com.alroza.ppbe.jaxb.outlets.Outlets.Layout;
import com.alroza.ppbe.jaxb.outlets.OutletsFactory;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Based upon the model, uutput voltages, va and firmware version
 * this class will use the outlets.xml to find appropriate outlet
 * name and also assign approriate icon based upon its mapping.
 */
public class OutletMapper
{
    /**
     * Only an identity match scores; each bound met then adds its weight. Example: identity 10,
     * both voltage bounds 4+4, a VA minimum 3 gives 21, plus any rank.
     */
    static final int IDENTITY_SCORE = 10;
    static final int VOLTAGE_SCORE = 4;
    static final int VA_SCORE = 3;
    static final int FIRMWARE_SCORE = 2;
    static final String DEFAULT_IMAGE = "unknown.png";
    
    String model;
    int outputVoltages[];
    int va;
    String firmwareVersion;
    HashMap<Integer,String> outletImages;
    /**
     * Set by the setters and cleared only at the end of a completed refresh.
     */
    boolean changed = false;

    public OutletMapper()
    {
        // Until a refresh succeeds, only key 0 is present and it maps to the default image.
        outletImages = new HashMap<Integer,String>();
        outletImages.put(0, DEFAULT_IMAGE);
    }
    
   void setFirmwareVersion(String firmwareVersion)
   {
       // The argument must be non-null, because equals is called on it; the same holds for
       // setModel.
       if(!firmwareVersion.equals(this.firmwareVersion))
       {
            changed = true;
            this.firmwareVersion = firmwareVersion;
       }
   }

   void setModel(String model)
   {
       if(!model.equals(this.model))
       {
            changed = true;
            this.model = model;
       }
   }

  void setOutputVoltages(int[] outputVoltages)
   {
       // A null array is ignored. The array is kept by reference, so later edits to it by the
       // caller do not set changed.
       if(outputVoltages==null) 
           return;
       
       if(!Arrays.equals(this.outputVoltages, outputVoltages))
       {
           changed = true;
           this.outputVoltages = outputVoltages;
       }
    }
   
   void setVa(int va)
   {
       // va starts at 0, so setVa(0) on a new mapper does not set changed.
       if(va!=this.va)
       {
            changed = true;
            this.va = va;
       }
   }

   /**
    * This looks for the right outlet images if
    * any data is changed
    */
   public void refresh()
   {
       if(!changed) return; 
       // Modify The outlet based upon the changed values
       URL url = getClass().getClassLoader().getResource("outlets.xml");
       OutletsFactory factory = OutletsFactory.getInstance();
       Outlets outlets = factory.factory(url);
       // If parsing gives null, this returns with changed still true and the old map kept, so the
       // next refresh tries again.
       if(outlets==null) return;
       // A new map is built, so images from an earlier layout do not carry over.
       outletImages = new HashMap<Integer,String>();
       List<Layout> layouts = outlets.getLayout();
       // With a start of 0 and a strict greater-than, a layout must score above 0, and on a tie
       // the earlier layout wins.
       int currentScore = 0;
       int indexOfMax = 0;
       for(int i=0;i<layouts.size();i++)
       {
           Layout layout = layouts.get(i);
           int score = 0;
           for(String str: layout.getIdentity())
           {
               // The match ignores case. The break below stops after the first matching identity,
               // so a layout counts only once.
               if(str.toLowerCase().equals(this.model.toLowerCase()))
               {
                   score = score + IDENTITY_SCORE;
                   if(layout.getOutputVoltage()!=null)
                   {
                    if(layout.getOutputVoltage().getBigger()!=null)
                    {
                        int minimumVoltage = layout.getOutputVoltage().getBigger().intValue();
                        // The lower bound is checked against the first voltage and the upper bound
                        // against the last one.
                        if(this.outputVoltages[0]>=minimumVoltage)
                            score = score +VOLTAGE_SCORE;
                    }
                    if(layout.getOutputVoltage().getLess()!=null)
                    {
                        int maximumVoltage = layout.getOutputVoltage().getLess().intValue();
                        if(this.outputVoltages[this.outputVoltages.length-1]<=maximumVoltage)
                            score = score + VOLTAGE_SCORE;
                    }
                   }
                   if(layout.getVa()!=null)
                   {
                    if(layout.getVa().getBigger()!=null)
                    {
                        int minimumVa = layout.getVa().getBigger();
                        if(this.va>=minimumVa)
                            score = score + VA_SCORE;
                    }
                    if(layout.getVa().getLess()!=null)
                    {
                        int maximumVa = layout.getVa().getLess();
                        if(this.va<=maximumVa)
                            score = score + VA_SCORE;
                    }
                   }
                   if(layout.getFirmwareVersion()!=null)
                   {
                    if(layout.getFirmwareVersion().getBigger()!=null)
                    {
                        String minimumFirmware = layout.getFirmwareVersion().getBigger();
                        // Firmware versions are compared as strings, character by character, so
                        // "10" sorts before "9".
                        if(this.firmwareVersion.compareTo(minimumFirmware)>=0)
                            score = score + FIRMWARE_SCORE;
                    }
                    if(layout.getFirmwareVersion().getLess()!=null)
                    {
                        String maximumFirmware = layout.getFirmwareVersion().getLess();
                        if(this.firmwareVersion.compareTo(maximumFirmware)<=0)
                            score = score + FIRMWARE_SCORE;
                    }
                   }
                   if(layout.getRank()!=null)
                       score = score + layout.getRank().intValue();
                   break;
               }

           }
           if(score>currentScore)
           {
               currentScore = score;
               indexOfMax = i;
           }
       }
           if(currentScore!=0)
           {
            Layout layout = layouts.get(indexOfMax);
            // Only outlets the layout defines get a key; if it has no main image, key 0 is absent
            // too.
            if(layout.getOutletMain()!=null)
                  outletImages.put(0, layout.getOutletMain());
            if(layout.getOutlet1()!=null)
                  outletImages.put(1, layout.getOutlet1());
            if(layout.getOutlet2()!=null)
                  outletImages.put(2, layout.getOutlet2());
            if(layout.getOutlet3()!=null)
                  outletImages.put(3, layout.getOutlet3());
            if(layout.getOutlet4()!=null)
                  outletImages.put(4, layout.getOutlet4());
            if(layout.getOutlet5()!=null)
                  outletImages.put(5, layout.getOutlet5());
            if(layout.getOutlet6()!=null)
                  outletImages.put(6, layout.getOutlet6());
            if(layout.getOutlet7()!=null)
                  outletImages.put(7, layout.getOutlet7());
           }
           else
           {
               outletImages.put(0, DEFAULT_IMAGE);
           }
        changed = false;
   }

    /**
     * refresh replaces the map rather than changing it, so a caller holding an old reference keeps
     * the old images.
     */
    public HashMap<Integer,String> getOutletImages()
    {
        return outletImages;
    }
}
