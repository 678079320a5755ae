package com.alroza.ppbe.core.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * What a device search is asked to do. A plain search broadcasts its probe; an extended one also
 * sends it to every address of its targets, one target (an address list, such as an IP range) at a
 * time. The targets are kept by the kind of device they are meant for.
 */
public class ExploreRequest {

    private boolean extended;
    private final Map<DeviceKind, List<ProbeTarget>> targetMap = new EnumMap<DeviceKind, List<ProbeTarget>>(DeviceKind.class);

    public boolean isExtended() {
        return extended;
    }

    public Map<DeviceKind, List<ProbeTarget>> getTargetMap() {
        return targetMap;
    }

    /** The targets of every kind together. */
    public Collection<ProbeTarget> getTargets() {
        List<ProbeTarget> all = new ArrayList<ProbeTarget>();
        for (List<ProbeTarget> list : targetMap.values()) {
            all.addAll(list);
        }
        return all;
    }

    /** One target of an extended search: the addresses its probe is sent to. */
    public static class ProbeTarget {

        private final ArrayList<String> address = new ArrayList<String>();

        public ArrayList<String> getAddress() {
            return address;
        }
    }

    /** A custom scan (the agent's device search over IP ranges) is an extended one. */
    public void setCustomScan(boolean customScan) {
        extended = customScan;
    }

    /** The ranges ({first, last}) become CPS targets, one a chunk of the addresses IpRangeList expands them to. */
    public void setIpRangeList(List<String[]> ranges) {
        IpRangeList rangeList = new IpRangeList();
        rangeList.setEnabled(true);
        rangeList.setRanges(new ArrayList<String[]>(ranges));
        List<ProbeTarget> targets = new ArrayList<ProbeTarget>();
        for (IpRangeList.AddressChunk chunk : rangeList.getChunks()) {
            ProbeTarget target = new ProbeTarget();
            target.getAddress().addAll(chunk.getAddresses());
            targets.add(target);
        }
        targetMap.put(DeviceKind.CPS, targets);
    }
}
