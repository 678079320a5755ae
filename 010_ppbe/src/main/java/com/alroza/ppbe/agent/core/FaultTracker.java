package com.alroza.ppbe.agent.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaultTracker extends StatusBase
{
    /**
     * Entries equal to this exact string are dropped by updateFaults, so they never reach the
     * current, new or cleared lists.
     */
    public final String noFaultCode = "C00.0";

    // current faults in the listening
    private List<String> currentFaults = new ArrayList<>();

    // previous faults in the listening
    private List<String> previousFaults = new ArrayList<>();

    // new Faults in the listening
    private List<String> newFaults = new ArrayList<>();

    // cleared Faults in the listening
    private List<String> clearedFaults = new ArrayList<>();

    /**
     * Keyed by the first three characters of a fault entry; describeFatalFaults and
     * describeWarningFaults append the matching text after the code.
     */
    private Map<String,String> faultDescriptions;

    public FaultTracker()
    {
        faultDescriptions = new HashMap<>();

        faultDescriptions.put("C01","Battery Over Charge");
        faultDescriptions.put("C02","Charger Fail to charge Battery");
        faultDescriptions.put("C04","Battery Low");
        faultDescriptions.put("C05","Battery (test) Failure");
        faultDescriptions.put("C06","Battery Disconnected");
        faultDescriptions.put("C07","Service Battery (=Replace Battery)");
        faultDescriptions.put("C08","Cold start Battery voltage over");
        faultDescriptions.put("C12","Load Over Setting %");
        faultDescriptions.put("C20","Cold start output short");
        faultDescriptions.put("C21","Output Short");
        faultDescriptions.put("C22","Output Overload");
        faultDescriptions.put("C23","Over temperature (AVR Transformer)");
        faultDescriptions.put("C25","EPO Off");
        faultDescriptions.put("C26","OCP (Output Current Protect)");
        faultDescriptions.put("C27","ROO Off");
        faultDescriptions.put("C29","AVR fault");
        faultDescriptions.put("C2A","Vout AD fail");
        faultDescriptions.put("C30","Inverter Fault");
        faultDescriptions.put("C31","High Output V");
        faultDescriptions.put("C32","Low Output V");
        faultDescriptions.put("C33","Over Temperature (Heat-Sink)");
        faultDescriptions.put("C34","Fan Error");
        faultDescriptions.put("C35","Fan Error (Rear)");
        faultDescriptions.put("C36","Fan Error (Middle)");
        faultDescriptions.put("C37","Fan Error (Front)");
        faultDescriptions.put("C40","Bus Fault");
        faultDescriptions.put("C41","Bus Fault +High");
        faultDescriptions.put("C42","Bus Fault +Low");
        faultDescriptions.put("C43","Bus Fault -High");
        faultDescriptions.put("C44","Bus Fault -Low");
        faultDescriptions.put("C50","Input Power Fail");
        faultDescriptions.put("C51","Input V+Hz out of range");
        faultDescriptions.put("C52","Input V out of range");
        faultDescriptions.put("C53","Input Hz out of range");
        faultDescriptions.put("C54","Line Abnormal (Auto-restart)");
        faultDescriptions.put("C55","Wiring Fault");
        faultDescriptions.put("C56","ICP (Input Current Protect)");
        faultDescriptions.put("C57","Manual Bypass Forbidden (For OL6~10K)");
    }

    /**
     * Returns the field itself, not a copy; updateFaults clears and refills this same list in
     * place, so a reference held by a caller changes on the next update. The other two getters
     * behave the same way.
     */
    public synchronized List<String> getCurrentFaults()
    {
        return currentFaults;
    }

    public synchronized List<String> getNewFaults()
    {
        return newFaults;
    }

    public synchronized List<String> getClearedFaults()
    {
        return clearedFaults;
    }

    /**
     * Example: the previous update left [C33.4, C21.5] and the new input is [C21.5, C04.1, C00.0].
     * The result is current [C21.5, C04.1], new [C04.1] and cleared [C33.4], with C00.0 skipped.
     */
    public synchronized void updateFaults(Collection<String> _faultList)
    {
        // save the current faults before the update
        previousFaults.clear();
        // The copy must be taken before currentFaults is cleared, because it is the only record of
        // the last update that the new/cleared comparison can use.
        previousFaults.addAll(currentFaults);

        // clear the current faults for the update
        currentFaults.clear();

        // clear the newFaults for the update
        newFaults.clear();

        // clear the clearedFaults for the update
        clearedFaults.clear();

        // save the current faults for the update
        for (String fname : _faultList)
        {
            // skip noFaultCode
            if (fname.equals(noFaultCode))
                continue;

            // Duplicates in the input are kept, so a code listed twice appears twice here and, if
            // it is new, twice in newFaults.
            currentFaults.add(fname);

            // check for newFaults
            if (!previousFaults.contains(fname))
            {
                newFaults.add(fname);
            }
        }

        // check for clearedFaults
        for (String fname : previousFaults)
        {
            if (!currentFaults.contains(fname))
            {
                clearedFaults.add(fname);
            }
        }
    }

    /**
     * previousFaults is forgotten too, so the next updateFaults reports every entry as new and
     * nothing as cleared.
     */
    public synchronized void clearAllFaults()
    {
        currentFaults.clear();
        previousFaults.clear();
        newFaults.clear();
        clearedFaults.clear();
    }

    public synchronized Boolean hasNewFaults()
    {
        return (!newFaults.isEmpty());
    }

    public synchronized Boolean hasClearedFaults()
    {
        return (!clearedFaults.isEmpty());
    }

    /**
     * Checks the list passed in, not the tracker's own state, so callers can ask about
     * getNewFaults() or getCurrentFaults(). Each entry must be at least five characters long or
     * substring throws. For "C33.4" the fifth character is "4", so the method returns true.
     */
    public synchronized Boolean hasFatalFault(List<String> _faults)
    {
        List<String> fatalLevels = Arrays.asList("4","5");

        for (String ftype : _faults)
        {
            String flevel = ftype.substring(4,5); // the level digit sits at index 4
            if (fatalLevels.contains(flevel))
            {
                return true;
            }
        }

        return false;
    }

    public synchronized String describeFatalFaults(List<String> _faults)
    {
        List<String> fatalLevels = Arrays.asList("4","5");
        String aff = "";
        String fnum = "";
        String faults = "";


        for (String ftype : _faults)
        {
            aff = ftype.substring(0,3);
            String flevel = ftype.substring(4,5); // the level digit sits at index 4
            if (fatalLevels.contains(flevel))
            {
                // A fatal entry such as "C21.5" adds "C21, Output Short; ". The description
                // depends only on the first three characters, so the level digit is not part of
                // the lookup.
                faults += aff + ", " + faultDescriptions.get(aff) +"; ";
            }
        }

        if (!faults.isEmpty())
        {
            // Drops the final "; ", so [C33.4, C21.5] yields "C33, Over Temperature (Heat-Sink);
            // C21, Output Short". An input with no fatal entries returns an empty string.
            faults = faults.substring(0, faults.length() - 2);
        }

        return faults;
    }

    /**
     * Same scan as hasFatalFault with levels 1 to 3; a level digit such as 0 or 6 counts as
     * neither warning nor fatal.
     */
    public synchronized Boolean hasWarningFault(List<String> _faults)
    {
        List<String> warningLevels = Arrays.asList("1","2","3");

        for (String ftype : _faults)
        {
            String flevel = ftype.substring(4,5); // the level digit sits at index 4
            if (warningLevels.contains(flevel))
            {
                return true;
            }
        }

        return false;
    }

    public synchronized String describeWarningFaults(List<String> _faults)
    {
        List<String> warningLevels = Arrays.asList("1","2","3");
        String aff = "";
        String fnum = "";
        String faults = "";


        for (String ftype : _faults)
        {
            aff = ftype.substring(0,3);
            String flevel = ftype.substring(4,5); // the level digit sits at index 4
            if (warningLevels.contains(flevel))
            {
                faults += aff + ", " + faultDescriptions.get(aff) +"; ";
            }
        }

        if (!faults.isEmpty())
        {
            faults = faults.substring(0, faults.length() - 2);
        }

        return faults;
    }

    /**
     * Joins fatal and warning text with "; ". For [C33.4, C04.1] the result is "C33, Over
     * Temperature (Heat-Sink); C04, Battery Low". With only fatal entries the added "; " is
     * removed again, and with only warnings the result is just the warning text.
     */
    public synchronized String describeAllFaults(List<String> _faults)
    {
        String faults = "";

        faults = faults + describeFatalFaults(_faults);

        if (!faults.isEmpty())
        {
            faults+="; ";
        }

        if (hasWarningFault(_faults))
        {
            faults=faults+describeWarningFaults(_faults);
        }
        else if (!faults.isEmpty())
        {
            // chop off unnecessary ;
            faults = faults.substring(0, faults.length() - 2);
        }

        return faults;
    }
}
