/*
 * Turns a list of IPv4 start/end pairs into batches of single addresses, at most 256 per batch.
 * setRanges stores the pairs and marks the cache dirty. The next getChunks call then validates
 * each pair with InetAddressUtils and swaps reversed ends using ipToLong. It repeatedly merges
 * overlapping pairs that share their first two octets, walks every merged pair address by address
 * with incrementOctet, and packs the results into AddressChunk objects. The chunks and the address
 * count stay cached until setRanges is called again, and nothing is produced unless enabled is
 * true at rebuild time.
 */
package com.alroza.ppbe.core.device;

import java.util.ArrayList;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Callers must call setEnabled(true) before setRanges, because only setRanges marks the cache
 * dirty; enabling afterwards leaves the previously built cache in place until ranges are set
 * again.
 */
public class IpRangeList {

    /**
     * Gates expandRanges: when false, a rebuild yields no addresses, a count of 0 and an empty
     * chunk list.
     */
    private boolean enabled;
    /**
     * Each element holds a start address at index 0 and an end at index 1. Extra elements are
     * ignored, and entries failing isValidRange are skipped. During a rebuild orderRange can swap
     * the two values inside these arrays.
     */
    private ArrayList<String[]> rangePairs;
    /**
     * Set by setRanges and cleared once getChunks has rebuilt the cache; while false, getChunks
     * returns the cached list without recomputing.
     */
    private boolean dirty;
    /**
     * Number of single addresses produced by the last rebuild, counted before chunking; stays 0
     * until getChunks has run with dirty set.
     */
    private int count = 0;
    /**
     * Cached result of getChunks; the same list object is cleared and refilled on each rebuild, so
     * a caller holding it sees the new contents.
     */
    private ArrayList<AddressChunk> chunks;
    /**
     * Positions in a split dotted address; mergeWithExisting reads octets through these four
     * fields rather than literal indexes.
     */
    private int firstOctetIndex = 0;
    private int secondOctetIndex = 1;
    private int thirdOctetIndex = 2;
    private int fourthOctetIndex = 3;

    /**
     * Starts disabled, with no ranges and dirty false, so getChunks returns an empty list until
     * setRanges is called.
     */
    public IpRangeList() {
        enabled = false;
        rangePairs = new ArrayList<>();
        dirty = false;
        chunks = new ArrayList<>();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Produces every address covered by the valid ranges, merged range by merged range, with each
     * range's start and end included; returns an empty list when disabled or when no pair passes
     * isValidRange.
     */
    private ArrayList<String> expandRanges() {
        ArrayList<String> ips = new ArrayList<>();
        if (isEnabled()) {
            ArrayList<String[]> orderedRanges = new ArrayList<>();
            // Invalid pairs are dropped before ordering, so orderRange and ipToLong only ever see
            // four-part addresses here.
            for (String[] range : rangePairs)
                if (isValidRange(range))
                    orderedRanges.add(orderRange(range));
            // mergeRanges rearranges orderedRanges in place and returns that same list.
            ArrayList<String[]> mergedRanges = mergeRanges(orderedRanges);
            for (String[] mergedRange : mergedRanges) {
                if (isValidRange(mergedRange)) {
                    // Split on a literal dot; the regex escape is needed because a bare dot would
                    // match every character.
                    String[] startAddress = mergedRange[0].split("\\.");
                    String[] endAddress = mergedRange[1].split("\\.");

                    // Init start address
                    int[] start = {
                            Integer.parseInt(startAddress[0]),
                            Integer.parseInt(startAddress[1]),
                            Integer.parseInt(startAddress[2]),
                            Integer.parseInt(startAddress[3]),
                    };
                    // Init end address
                    int[] end = {
                            Integer.parseInt(endAddress[0]),
                            Integer.parseInt(endAddress[1]),
                            Integer.parseInt(endAddress[2]),
                            Integer.parseInt(endAddress[3]),
                    };
                    // Add all IPs within the range to the list, including start and end
                    do {
                        ips.add(start[0] + "." + start[1] + "." + start[2] + "." + start[3]);
                    }
                    // The equality test runs before nextAddress, so the end address is added on
                    // the last pass and the cursor never moves past it; orderRange has already
                    // made sure start is not numerically above end.
                    while (!(start[0] == end[0] && start[1] == end[1] && start[2] == end[2] && start[3] == end[3])
                            && !nextAddress(start).isEmpty());
                }
            }
        }
        return ips;
    }

    // this should take the ordered ranges array list and merge them as it goes
    // if it is possible
    private ArrayList<String[]> mergeRanges(ArrayList<String[]> orderedRanges) {
        // Ranges that found nothing to merge with are parked here, so each one is tried once per
        // pass against the ranges still in the list.
        ArrayList<String[]> holdingList = new ArrayList<>();
        boolean expanded = false;
        // i is never incremented: each remove(i) takes the head, so the loop drains orderedRanges
        // until it is empty or a merge succeeds.
        for (int i = 0; i < orderedRanges.size();) {
            String[] range = orderedRanges.remove(i); // pull one out of the list
            // A true result means the range is already represented in orderedRanges, either by a
            // widened entry or by an existing entry that covers it, so it is not put back.
            if (tryMerge(range, orderedRanges)) {
                expanded = true;
                // Stopping at the first merge lets the widened entry be compared again: the
                // remaining list and the parked ranges are rejoined, and the whole pass starts
                // over.
                break;
            } else {
                holdingList.add(range); // merge failed so add it to the holding list
            }
        }
        // Parked ranges are appended after whatever was left unvisited, so the order of ranges can
        // change between passes.
        for (String[] r : holdingList)
            orderedRanges.add(r); // add back all of our holding list items into the ordered list
        // Each successful merge leaves one range fewer in total, so the recursion ends once a pass
        // merges nothing. The return value is ignored because the same list was changed in place.
        if (expanded)
            mergeRanges(orderedRanges); // recurse again
        return orderedRanges;
    }

    /**
     * Delegates to mergeWithExisting; true means the caller must not re-add the range.
     */
    private boolean tryMerge(String[] range, ArrayList<String[]> orderedRanges) {
        if (mergeWithExisting(range, orderedRanges)) {
            return true;
        }

        return false;
    }

    /**
     * Inclusive on both ends: isBetween(1, 3, 3) and isBetween(1, 3, 1) are both true.
     */
    private boolean isBetween(int start, int end, int checkValue) {
        if (checkValue >= start && checkValue <= end) {
            return true;
        }
        return false;
    }

    // Compares the range with the ranges in the list that share the first two octets and
    // replaces or drops overlapping ones; returns true when the list already covers the range
    private boolean mergeWithExisting(String[] range, ArrayList<String[]> orderedRanges) {
        // Filled only on the branches that widen a range; a fresh array is made per call, so an
        // entry added to the list is never shared with another.
        String[] newRange = new String[2];
        String starter = range[0];
        String ender = range[1];
        String[] starterIp = starter.split("\\.");
        String[] enderIp = ender.split("\\.");
        // Every branch that removes from orderedRanges returns straight away, so the for-each
        // never advances after the list has changed and cannot hit a
        // ConcurrentModificationException.
        for (String[] oldRange : orderedRanges) {
            String oldStarter = oldRange[0];
            String oldEnder = oldRange[1];
            String[] oldStarterIp = oldStarter.split("\\.");
            // A candidate is compared only when both starts and both ends agree on the first two
            // octets; pairs that differ there fall through to the final false and stay separate.
            String[] oldEnderIp = oldEnder.split("\\.");

            // check 1st and 2nd octet match
            if (starterIp[firstOctetIndex].equalsIgnoreCase(oldStarterIp[firstOctetIndex])
                    && enderIp[firstOctetIndex].equalsIgnoreCase(oldEnderIp[firstOctetIndex]))
                if (starterIp[secondOctetIndex].equalsIgnoreCase(oldStarterIp[secondOctetIndex])
                        && enderIp[secondOctetIndex].equalsIgnoreCase(oldEnderIp[secondOctetIndex])) {
                    if (isBetween(
                            Integer.valueOf(starterIp[thirdOctetIndex]), Integer.valueOf(enderIp[thirdOctetIndex]),
                            Integer.valueOf(oldStarterIp[thirdOctetIndex]))) {
                        // The new range starts before the old one and reaches at least the old
                        // start, either with a higher third octet or with the same third octet and
                        // a fourth octet at or past it, so the two overlap.
                        if (Integer.valueOf(starterIp[thirdOctetIndex]) < Integer.valueOf(oldStarterIp[thirdOctetIndex])
                                && (Integer.valueOf(enderIp[thirdOctetIndex]) > Integer
                                        .valueOf(oldStarterIp[thirdOctetIndex])
                                        || Integer.valueOf(enderIp[thirdOctetIndex]).equals(Integer
                                                .valueOf(oldStarterIp[thirdOctetIndex]))
                                                && Integer.valueOf(enderIp[fourthOctetIndex]) >= Integer
                                                        .valueOf(oldStarterIp[fourthOctetIndex]))) {
                            if (Integer.valueOf(enderIp[thirdOctetIndex]) < Integer
                                    .valueOf(oldEnderIp[thirdOctetIndex])) {
                                // need to expand range end
                                newRange[0] = starter;
                                newRange[1] = oldEnder;
                                orderedRanges.remove(oldRange);
                                orderedRanges.add(newRange); // add the new range
                                // True tells mergeRanges that the incoming range is now
                                // represented by newRange.
                                return true;
                            } else if (Integer.valueOf(enderIp[thirdOctetIndex]) > Integer
                                    .valueOf(oldEnderIp[thirdOctetIndex])) {
                                // new range covers the old one, so drop the old
                                orderedRanges.remove(oldRange);
                                // False with the old entry removed: mergeRanges parks the incoming
                                // range, which on its own now covers both.
                                return false;
                            } else if (Integer.valueOf(enderIp[thirdOctetIndex]).equals(Integer
                                    .valueOf(oldEnderIp[thirdOctetIndex]))) {
                                // Ends share their third octet, so the fourth octet decides
                                // whether to widen, replace or drop.
                                if (Integer.valueOf(enderIp[fourthOctetIndex]) < Integer
                                        .valueOf(oldEnderIp[fourthOctetIndex])) {
                                    // need to expand range end
                                    newRange[0] = starter;
                                    newRange[1] = oldEnder;
                                    orderedRanges.remove(oldRange);
                                    orderedRanges.add(newRange); // add the new range
                                    return true;
                                } else if (Integer.valueOf(enderIp[fourthOctetIndex]) > Integer
                                        .valueOf(oldEnderIp[fourthOctetIndex])) {
                                    // new range covers the old one, so drop the old
                                    orderedRanges.remove(oldRange);
                                    return false;
                                } else if (Integer.valueOf(enderIp[fourthOctetIndex]).equals(Integer
                                        .valueOf(oldEnderIp[fourthOctetIndex]))) {
                                    // same end, drop the old one
                                    orderedRanges.remove(oldRange);
                                    return false;
                                }
                            }
                        } else if (Integer.valueOf(starterIp[thirdOctetIndex]) > Integer
                                .valueOf(oldStarterIp[thirdOctetIndex])
                                && Integer.valueOf(starterIp[thirdOctetIndex]) > Integer
                                        .valueOf(oldEnderIp[thirdOctetIndex])) {
                            if (Integer.valueOf(enderIp[thirdOctetIndex]) > Integer
                                    .valueOf(oldEnderIp[thirdOctetIndex])) {
                                // adjust start and replace the old range with the new one
                                newRange[0] = oldStarter;
                                newRange[1] = ender;
                                orderedRanges.remove(oldRange);
                                orderedRanges.add(newRange); // add the new range
                                return true;
                            } else if (Integer.valueOf(enderIp[thirdOctetIndex]) < Integer
                                    .valueOf(oldEnderIp[thirdOctetIndex])) {
                                // It is in range and wont expand anything
                                return true;
                            } else if (Integer.valueOf(enderIp[thirdOctetIndex]).equals(Integer
                                    .valueOf(oldEnderIp[thirdOctetIndex]))) {
                                if (Integer.valueOf(enderIp[fourthOctetIndex]) > Integer
                                        .valueOf(oldEnderIp[fourthOctetIndex])) {
                                    // adjust start and replace the old range with the new one
                                    newRange[0] = oldStarter;
                                    newRange[1] = ender;
                                    orderedRanges.remove(oldRange);
                                    orderedRanges.add(newRange); // add the new range
                                    return true;
                                } else if (Integer.valueOf(enderIp[fourthOctetIndex]) < Integer
                                        .valueOf(oldEnderIp[fourthOctetIndex])) {
                                    // It is in range and wont expand anything
                                    return true;
                                } else if (Integer.valueOf(enderIp[thirdOctetIndex]).equals(Integer
                                        .valueOf(oldEnderIp[thirdOctetIndex]))) {
                                    orderedRanges.remove(oldRange);
                                    return false;
                                }
                            }
                        } else if (Integer.valueOf(starterIp[thirdOctetIndex]).equals(Integer
                                .valueOf(oldStarterIp[thirdOctetIndex]))) {
                            // looks like we will have to check 4th octet in order to decide correct action
                            // here
                            if (Integer.valueOf(starterIp[fourthOctetIndex]) < Integer
                                    .valueOf(oldStarterIp[fourthOctetIndex])) {
                                // Same third start octet but a lower fourth, so the new range
                                // starts first; the ends are then compared by third and fourth
                                // octet, as in the earlier-start case above.
                                if (Integer.valueOf(enderIp[thirdOctetIndex]) < Integer
                                        .valueOf(oldEnderIp[thirdOctetIndex])) {
                                    // old range ends later, expand range end
                                    newRange[0] = starter;
                                    newRange[1] = oldEnder;
                                    orderedRanges.remove(oldRange);
                                    orderedRanges.add(newRange); // add the new range
                                    return true;
                                } else if (Integer.valueOf(enderIp[thirdOctetIndex]) > Integer
                                        .valueOf(oldEnderIp[thirdOctetIndex])) {
                                    // new range covers the old one, so drop the old
                                    orderedRanges.remove(oldRange);
                                    return false;
                                } else if (Integer.valueOf(enderIp[thirdOctetIndex]).equals(Integer
                                        .valueOf(oldEnderIp[thirdOctetIndex]))) {
                                    // looks like we will have to check 4th octet in order to decide correct action
                                    // here
                                    if (Integer.valueOf(enderIp[fourthOctetIndex]) < Integer
                                            .valueOf(oldEnderIp[fourthOctetIndex])) {
                                        // need to expand range end
                                        newRange[0] = starter;
                                        newRange[1] = oldEnder;
                                        orderedRanges.remove(oldRange);
                                        orderedRanges.add(newRange); // add the new range
                                        return true;
                                    } else if (Integer.valueOf(enderIp[fourthOctetIndex]) > Integer
                                            .valueOf(oldEnderIp[fourthOctetIndex])) {
                                        // new range covers the old one, so drop the old
                                        orderedRanges.remove(oldRange);
                                        return false;
                                    } else if (Integer.valueOf(enderIp[fourthOctetIndex]).equals(Integer
                                            .valueOf(oldEnderIp[fourthOctetIndex]))) {
                                        // same end, drop the old one
                                        orderedRanges.remove(oldRange);
                                        return false;
                                    }
                                }
                            } else if (Integer.valueOf(starterIp[fourthOctetIndex]) > Integer
                                    .valueOf(oldStarterIp[fourthOctetIndex])) {
                                if (Integer.valueOf(enderIp[thirdOctetIndex]) < Integer
                                        .valueOf(oldEnderIp[thirdOctetIndex])) {
                                    // It is in range and wont expand anything
                                    return true;
                                } else if (Integer.valueOf(enderIp[thirdOctetIndex]) > Integer
                                        .valueOf(oldEnderIp[thirdOctetIndex])) {
                                    // adjust start and replace the old range with the new one
                                    newRange[0] = oldStarter;
                                    newRange[1] = ender;
                                    orderedRanges.remove(oldRange);
                                    orderedRanges.add(newRange); // add the new range
                                    return true;
                                } else if (Integer.valueOf(enderIp[thirdOctetIndex]).equals(Integer
                                        .valueOf(oldEnderIp[thirdOctetIndex]))) {
                                    // looks like we will have to check 4th octet in order to decide correct action
                                    // here
                                    if (Integer.valueOf(enderIp[fourthOctetIndex]) < Integer
                                            .valueOf(oldEnderIp[fourthOctetIndex])) {
                                        // It is in range and wont expand anything
                                        return true;
                                    } else if (Integer.valueOf(enderIp[fourthOctetIndex]) > Integer
                                            .valueOf(oldEnderIp[fourthOctetIndex])) {
                                        // adjust start and replace the old range with the new one
                                        newRange[0] = oldStarter;
                                        newRange[1] = ender;
                                        orderedRanges.remove(oldRange);
                                        orderedRanges.add(newRange); // add the new range
                                        return true;
                                    } else if (Integer.valueOf(enderIp[fourthOctetIndex]).equals(Integer
                                            .valueOf(oldEnderIp[fourthOctetIndex]))) {
                                        // Identical ends with a later start, so the range is
                                        // already covered and is discarded.
                                        return true;
                                    }
                                }
                            } else if (Integer.valueOf(starterIp[fourthOctetIndex]).equals(Integer
                                    .valueOf(oldStarterIp[fourthOctetIndex]))) {
                                // same start
                                if (Integer.valueOf(enderIp[thirdOctetIndex]) < Integer
                                        .valueOf(oldEnderIp[thirdOctetIndex])) {
                                    // It is in range and wont expand anything
                                    return true;
                                } else if (Integer.valueOf(enderIp[thirdOctetIndex]) > Integer
                                        .valueOf(oldEnderIp[thirdOctetIndex])) {
                                    // adjust start and replace the old range with the new one
                                    newRange[0] = oldStarter;
                                    newRange[1] = ender;
                                    orderedRanges.remove(oldRange);
                                    orderedRanges.add(newRange); // add the new range
                                    return true;
                                } else if (Integer.valueOf(enderIp[thirdOctetIndex]).equals(Integer
                                        .valueOf(oldEnderIp[thirdOctetIndex]))) {
                                    // Same start and same third end octet: the entry that ends
                                    // later survives, and an exact duplicate is discarded by the
                                    // final true.
                                    if (Integer.valueOf(enderIp[fourthOctetIndex]) < Integer
                                            .valueOf(oldEnderIp[fourthOctetIndex])) {
                                        // It is in range and wont expand anything
                                        return true;
                                    } else if (Integer.valueOf(enderIp[fourthOctetIndex]) > Integer
                                            .valueOf(oldEnderIp[fourthOctetIndex])) {
                                        // adjust start and replace the old range with the new one
                                        newRange[0] = oldStarter;
                                        newRange[1] = ender;
                                        orderedRanges.remove(oldRange);
                                        orderedRanges.add(newRange); // add the new range
                                        return true;
                                    } else if (Integer.valueOf(enderIp[fourthOctetIndex]).equals(Integer
                                            .valueOf(oldEnderIp[fourthOctetIndex]))) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
        }

        // No candidate matched, so mergeRanges parks the range unchanged.
        return false; // not able to merge with existing
    }

    /**
     * Calls getChunks, so it can trigger a rebuild. More than 20 chunks of 256 means at least 5121
     * addresses; exactly 5120 fill 20 chunks and return false.
     */
    public boolean isOverLimit() {
        if (this.getChunks().size() > 20) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so two callers cannot rebuild and refill the cached list at the same time.
     */
    public synchronized ArrayList<AddressChunk> getChunks() {
        if (dirty) {
            // Built in a local list and copied into the cached one afterwards, so the cache is
            // replaced only after expansion completes.
            ArrayList<AddressChunk> chunks = new ArrayList<>();
            ArrayList<String> expanded = expandRanges();
            this.count = expanded.size();
            AddressChunk chunk = null;
            // The first chunk is created only when there is at least one address; with none, the
            // loop body never runs and chunk is never used.
            if (expanded.size() != 0) {
                chunk = new AddressChunk();
                chunks.add(chunk);
            }
            for (String address : expanded) {
                // A full chunk rejects the address, so a new chunk takes it; 600 addresses end up
                // in chunks of 256, 256 and 88.
                if (!chunk.addAddress(address)) {
                    chunk = new AddressChunk();
                    chunk.addAddress(address);
                    chunks.add(chunk);
                }
            }
            this.chunks.clear();
            this.chunks.addAll(chunks);
            // Cleared only after the cache is refilled; until setRanges runs again, later calls
            // return the same list.
            dirty = false;
        }

        return this.chunks;
    }

    /**
     * Needs at least two elements, both non-null, non-empty and accepted by
     * InetAddressUtils.isIPv4Address; elements after index 1 are not checked.
     */
    private boolean isValidRange(String[] range) {
        if (range.length >= 2) {
            String starter = range[0];
            String ender = range[1];
            if (starter != null && !starter.isEmpty() && ender != null && !ender.isEmpty()
                    && InetAddressUtils.isIPv4Address(starter)
                    && InetAddressUtils.isIPv4Address(ender)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Advances current in place, starting at the last octet, and returns the new dotted form;
     * expandRanges uses the side effect and an emptiness check of the result.
     */
    private String nextAddress(int[] current) {
        int last = 3;
        return incrementOctet(current, last);
    }

    /**
     * Carries like an odometer. For [10, 0, 0, 255] at index 3, the octet becomes 256, is reset to
     * 0, and index 2 is incremented, giving 10.0.1.0. Index 0 is never reset, but expandRanges
     * stops at the end address before calling this.
     */
    private String incrementOctet(int[] current, int index) {
        current[index]++;
        if (index != 0 && current[index] > 255) { // the first octet is never reset
            current[index] = 0;
            return incrementOctet(current, index - 1);
        }
        return current[0] + "." + current[1] + "." + current[2] + "."
                + current[3];
    }

    private String[] orderRange(String[] range) {
        if (range.length >= 2) {
            String starter = range[0];
            String ender = range[1];
            if (ipToLong(starter) > ipToLong(ender)) {
                range[0] = ender;
                range[1] = starter;
            }
        }
        return range;
    }

    // Packs a dotted IPv4 address into a number; 0 when it has fewer than four parts
    private long ipToLong(String address) {
        long iPBitShifted = 0;
        String[] addrArray = address.split("\\.");

        if (addrArray.length < 4) {
            return iPBitShifted;
        }

        long num1 = Long.parseLong(addrArray[0]);
        long num2 = Long.parseLong(addrArray[1]);
        long num3 = Long.parseLong(addrArray[2]);
        long num4 = Long.parseLong(addrArray[3]);

        iPBitShifted = (num1 << 24) | (num3 << 8) | (num2 << 16) | num4;

        return iPBitShifted;
    }

    /**
     * Reflects the last rebuild, so call getChunks after setRanges to get a current value.
     */
    public int getCount() {
        return count;
    }

    /**
     * Does not mark the cache dirty, so a change takes effect only at the next rebuild triggered
     * by setRanges.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the caller's list reference; expansion reads it lazily at the next getChunks call,
     * not here.
     */
    public void setRanges(ArrayList<String[]> ranges) {
        this.dirty = true;
        this.rangePairs = ranges;
    }

    // Holds up to 256 addresses
    public class AddressChunk {

        /**
         * Returned as-is by getAddresses, so callers share this list with the chunk.
         */
        final ArrayList<String> addresses;
        final int MAX_SIZE = 256;

        public AddressChunk() {
            addresses = new ArrayList<>();
        }

        public ArrayList<String> getAddresses() {
            return this.addresses;
        }

        /**
         * Returns false without adding once 256 addresses are held; getChunks reacts by starting a
         * new chunk with that address.
         */
        public boolean addAddress(String address) {
            if (this.addresses.size() < MAX_SIZE) {
                this.addresses.add(address);
                return true;
            }
            return false;
        }
    }
}
