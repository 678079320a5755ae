package com.alroza.ppbe.core.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * The Class SearchTargets.
 */
public class SearchTargets {

	/** The count - is the total count of all hosts for all ranges */
	private int count = 0;

	/**
	 * The first octet current position of the first octet on the IP address
	 * string using split() with a delimiter of "."
	 */
	private int firstOctet;

	/** The second octet. */
	private int secondOctet;

	/** The third octet. */
	private int thirdOctet;

	/** The fourth octet. */
	private int fourthOctet;

	/**
	 * The enabled - is current search enabled.
	 */
	private boolean enabled;

	/**
	 * The settings - the current list of ranges, there are start ip and end ip
	 * in each range
	 */
	private ArrayList<SnmpSettings> settings;

	/**
	 * The dirty - set when new settings are given, cleared when the groups are
	 * rebuilt by {@link SearchTargets#getGroups()}.
	 */
	private boolean dirty;

	/**
	 * The groups - the expanded groups of individual ips in the ranges, a
	 * subgroup of the expanded search.
	 */
	private ArrayList<TargetGroup> groups;

	/**
	 * Instantiates a new search targets.
	 */
	public SearchTargets() {
		// Index positions into the arrays produced by split("\\.") on a dotted address, used by
		// mergeInto to pick each octet.
		this.firstOctet = 0;
		this.secondOctet = 1;
		this.thirdOctet = 2;
		this.fourthOctet = 3;
		this.enabled = false;
		this.settings = new ArrayList<SnmpSettings>();
		// Starts dirty because no groups have been built yet.
		this.dirty = true;
		this.groups = new ArrayList<SearchTargets.TargetGroup>();
	}

	/**
	 * Checks if is enabled.
	 *
	 * @return true, if is enabled
	 */
	public boolean isEnabled() {
		return this.enabled;
	}

	
	/**
	 * Gets the groups as a map where the keys are the SNMP configuration ids
	 * that map to a list of groups of Ips.
	 * 
	 * This method is similar to getGroups() in that is returns an array of TargetGroup, and each expanded
	 * group has a maximum size of 256. In getGroups, the entire list of ranges are handled as one set,
	 * whereas in this method the ranges are merged and expanded per id.
	 * 
	 * @return Map<Long, ArrayList<TargetGroup>> - a list of groups are returned for each id
	 */
	public Map<Long, ArrayList<TargetGroup>> groupsById() {
		// Keys come from a HashMap, so the order of ids is not defined. An id whose ranges yield
		// no valid address still gets an entry, with an empty list.
		Map<Long, ArrayList<TargetGroup>> map = new HashMap<Long, ArrayList<TargetGroup>>();
		Map<Long, ArrayList<String>> allAddresses = expandByIdMap();
		TargetGroup group = null;
		for (Long key : allAddresses.keySet()) {
			ArrayList<TargetGroup> expandedGroups = new ArrayList<SearchTargets.TargetGroup>();
			// A group takes at most 256 addresses. When add refuses one, it goes into a fresh
			// group, so 600 addresses give groups of 256, 256 and 88.
			if (allAddresses.get(key) != null && allAddresses.get(key).size() != 0) {
				group = new TargetGroup();
				expandedGroups.add(group);
		
				for (String ip : allAddresses.get(key)) {				
					if (!group.add(ip)) {
						group = new TargetGroup();
						group.add(ip);
						expandedGroups.add(group);
					}
				}
			}
			
			map.put(key, expandedGroups);
			
		}
		return map;	
	}
	
	/**
	 * Expand ranges normalized based on the SNMP configuration id.
	 * 
	 * @return the list of ips in the range(s) by their configId attribute
	 */
	private Map<Long, ArrayList<String>> expandByIdMap() {
		ArrayList<String> groupedByIdList = null;
		Map<Long, ArrayList<String[]>> unexpandedGroups = null;
		Map<Long, ArrayList<String>> expandedGroups = new HashMap<Long, ArrayList<String>>();
		int[] start;
		int[] end;
		groupedByIdList = new ArrayList<String>();
		unexpandedGroups = new HashMap<Long, ArrayList<String[]>>();
		// When disabled, nothing is expanded and an empty map is returned.
		if (isEnabled()) {
			for (SnmpSettings setting : settings) {
				for (SnmpConfig config : setting.getSnmpConfigs()) {
					ArrayList<String[]> list = new ArrayList<String[]>();
					// The normalized range is stored back into the setting, so its hosts stay
					// start-first after this call.
					setting.setHosts(this.normalize(setting.getHosts()));
					// A setting listing several config ids contributes its range to each of them.
					// Ranges are merged within one id only, never across ids.
					if (unexpandedGroups.get(config.getId()) == null) {
						list.add(setting.getHosts());
						unexpandedGroups.put(config.getId(), list);
					} else {
						unexpandedGroups.get(config.getId()).add(setting.getHosts());
					}
				}
			}

			for (Long key : unexpandedGroups.keySet()) {
				groupedByIdList = new ArrayList<String>();
				ArrayList<String[]> allRanges = unexpandedGroups.get(key);
				// mergeRanges reorders and rewrites this list in place.
				allRanges = mergeRanges(allRanges);
				for (String[] ranges : allRanges) {
					// if we can butcher the range into quads
					if (isValidRange(ranges)) {
						String start1 = ranges[0];
						String end1 = ranges[1];
						String[] octetsStart = start1.split("\\.");
						String[] octetsEnd = end1.split("\\.");
						start = new int[] { Integer.parseInt(octetsStart[0]),
								Integer.parseInt(octetsStart[1]),
								Integer.parseInt(octetsStart[2]),
								Integer.parseInt(octetsStart[3]) };
						end = new int[] { Integer.parseInt(octetsEnd[0]),
								Integer.parseInt(octetsEnd[1]),
								Integer.parseInt(octetsEnd[2]),
								Integer.parseInt(octetsEnd[3]) };
						do {
							groupedByIdList.add((start[0] + "." + start[1] + "."
									+ start[2] + "." + start[3]));
						} while (!same(start, end) && increment(start) != null);
					}

				}
				expandedGroups.put((long) key, groupedByIdList);
			}
		}

		return expandedGroups;
	}
	
	/**
	 * Expand all ranges despite any distinctions by the SNMP configuration id.
	 * Only configurations with a MIB type of zero are taken.
	 * 
	 * @return the list of ips in the range(s)
	 */
	private ArrayList<String> expandAll() {
		ArrayList<String> expanded = new ArrayList<String>();
		ArrayList<String[]> unexpandedGroup = new ArrayList<String[]>();
		int[] start;
		int[] end;
		if (isEnabled()) {
			for (SnmpSettings setting : this.settings) {
				for (SnmpConfig element : setting.getSnmpConfigs()) {
					// Only configs with MIB type 0 count here. A setting with two such configs
					// adds its range twice, and merging drops the duplicate.
					if (element.getMibType().intValue() == 0) {
						setting.setHosts(this.normalize(setting.getHosts()));
						unexpandedGroup.add(setting.getHosts());
					}
				}
			}

			ArrayList<String[]> list = unexpandedGroup;

			list = this.mergeRanges(list);
			for (String[] sr : list) {
				// if we can butcher the range into quads
				if (this.isValidRange(sr)) {
					String start1 = sr[0];
					String end1 = sr[1];
					String[] octetsStart = start1.split("\\.");
					String[] octetsEnd = end1.split("\\.");
					start = new int[] { Integer.parseInt(octetsStart[0]),
							Integer.parseInt(octetsStart[1]),
							Integer.parseInt(octetsStart[2]),
							Integer.parseInt(octetsStart[3]) };
					end = new int[] { Integer.parseInt(octetsEnd[0]),
							Integer.parseInt(octetsEnd[1]),
							Integer.parseInt(octetsEnd[2]),
							Integer.parseInt(octetsEnd[3]) };

					do {

						expanded.add((start[0] + "." + start[1] + "."
								+ start[2] + "." + start[3]));
					} while (!this.same(start, end)
							&& (this.increment(start) != null));
				}

			}
		}
		return expanded;
	}

	/**
	 * Merge ranges.
	 *
	 * @param test
	 *            the test
	 * @return the array list
	 */
	private ArrayList<String[]> mergeRanges(ArrayList<String[]> test) {
		ArrayList<String[]> temp = new ArrayList<String[]>();
		boolean unmergable = false;
		for (int index = 0; index < test.size();) {
			// grab an element by removing it from the list
			String[] element = test.remove(index);
			// On the first overlap the pass stops. The absorbed element is not put back, and the
			// whole list is processed again until a pass finds no overlap.
			if (this.overlaps(element, test)) {
				unmergable = true;
				break;
			}
			temp.add(element);
		}
		for (String[] elements : temp) {
			test.add(elements);
		}

		if (unmergable) {
			test = this.mergeRanges(test);
		}
		return test;
	}

	/**
	 * Overlaps - is there an overlap between the range candidate and another
	 * range in a list. If there is an overlap, we can merge the two into one
	 * single tighter one.
	 *
	 * @param candidate
	 *            is the range we want to merge with another range in an array
	 * @param list
	 *            is the list of Strings (ranges) so far. The candidate there is
	 *            any overlap is merged at this list.
	 * @return true: if candidate was merged into or covered by the list, so
	 *         the list must be fed back through again. false: if candidate
	 *         must still be added to the list.
	 */
	private boolean overlaps(String[] candidate, ArrayList<String[]> list) {
		boolean found = false;

		found = mergeInto(candidate, list);
		return found;
	}

	/**
	 * In range.
	 *
	 * @param start the start
	 * @param end the end
	 * @param test the test
	 * @return true, if successful
	 */
	private boolean inRange(int start, int end, int test) {
		boolean found = false;
		// Both bounds are inclusive.
		if (test >= start && test <= end) {
			found = true;
		}
		return found;
	}

	/**
	 * Merge into - compares the candidate range with the ranges of the list
	 * that share its first two octets. Ranges the candidate covers are removed,
	 * ranges that overlap it are replaced with a merged range.
	 *
	 * @param candidate1 the candidate
	 * @param list the list
	 * @return true: if the candidate was merged into or covered by the list,
	 *         so we must reprocess the list.
	 */
	private boolean mergeInto(String[] candidate1, ArrayList<String[]> list) {
		boolean grown = false;
		String[] newElement = new String[] { "", "" };
		String enew = "N/A";
		String snew = "N/A";
		String candidate;
		String element;
		String[] eSection;
		String[] sSection;

		if (candidate1.length < 2) {
			return false;
		}
		candidate = candidate1[0];
		element = candidate1[1];

		String[] candidates = candidate.split("\\.");
		String[] elements = element.split("\\.");

		for (String[] sSet : list) {
			grown = false;
			if (sSet.length < 2) {
				continue;
			}
			snew = sSet[0];
			enew = sSet[1];

			eSection = enew.split("\\.");
			sSection = snew.split("\\.");

			// Only ranges whose start and end share the candidate's first two octets are compared,
			// so ranges in different x.y prefixes are never merged.
			if (candidates[firstOctet].equalsIgnoreCase(sSection[firstOctet])
					&& elements[firstOctet]
							.equalsIgnoreCase(eSection[firstOctet])
							&& candidates[secondOctet]
									.equalsIgnoreCase(sSection[secondOctet])
									&& elements[secondOctet]
											.equalsIgnoreCase(eSection[secondOctet])) {

				// Proceeds only when the sSet starts within the candidate's third-octet span.
				if (this.inRange(Integer.valueOf(candidates[thirdOctet])
						.intValue(), Integer.valueOf(elements[thirdOctet])
						.intValue(), Integer.valueOf(sSection[thirdOctet])
						.intValue())) {

					if (Integer.valueOf(candidates[thirdOctet]).intValue() < Integer
							.valueOf(sSection[thirdOctet]).intValue()
							&& (Integer.valueOf(elements[thirdOctet]).intValue() > Integer
									.valueOf(sSection[thirdOctet]).intValue()
									|| (Integer.valueOf(elements[thirdOctet]).intValue() == Integer
											.valueOf(sSection[thirdOctet]).intValue()
											&& Integer.valueOf(elements[fourthOctet]).intValue() >= Integer
													.valueOf(sSection[fourthOctet]).intValue()))) {
						/*
						 * the candidate starts before the sSet and ends after
						 * its start, compare the ends.
						 */

						if (Integer.valueOf(elements[thirdOctet]).intValue() < Integer
								.valueOf(eSection[thirdOctet]).intValue()) {
							// the candidate ends inside the sSet: merge into
							// one range from the candidate's start to the
							// sSet's end.
							newElement[0] = candidate;
							newElement[1] = enew;
							// Every remove or add on list is followed by break. Continuing the
							// for-each over a modified ArrayList would throw
							// ConcurrentModificationException. newElement is also added at most
							// once because of this.
							list.remove(sSet);
							list.add(newElement);
							grown = true;
							break;

						} else if (Integer.valueOf(elements[thirdOctet])
								.intValue() > Integer.valueOf(eSection[thirdOctet])
								.intValue()) {
							// NOTE: the candidate supersedes the sSet entirely.
							// Remove the sSet from the list. The candidate will
							// be added later when the caller resumes.
							list.remove(sSet);
							// Returning false after removing the sSet lets mergeRanges keep the
							// candidate in its place.
							break;
						} else if (Integer.valueOf(elements[thirdOctet]).equals(
								Integer.valueOf(eSection[thirdOctet]))) {

							if (Integer.valueOf(elements[fourthOctet])
									.intValue() < Integer
									.valueOf(eSection[fourthOctet]).intValue()) {
								// candidate's fourth octet isn't as far as the
								// sSet's. We can overlap this candidate up to
								// the end of sSet.
								newElement[0] = candidate;
								newElement[1] = enew;
								list.remove(sSet);
								list.add(newElement);
								grown = true;
								break;

							} else if (Integer.valueOf(elements[fourthOctet])
									.intValue() > Integer
									.valueOf(eSection[fourthOctet]).intValue()) {
								// NOTE: the candidate supersedes the sSet
								// entirely. Remove the sSet from the list.
								list.remove(sSet);
								break;
							} else if (Integer.valueOf(elements[fourthOctet])
									.equals(Integer.valueOf(eSection[fourthOctet]))) {
								// An identical end means the candidate covers the sSet, so the
								// sSet is dropped and the candidate kept.
								list.remove(sSet);
								break;
							}
						}

					} else if (Integer.valueOf(candidates[thirdOctet]).intValue() > Integer
							.valueOf(sSection[thirdOctet]).intValue()
							&& Integer.valueOf(candidates[thirdOctet]).intValue() > Integer
									.valueOf(eSection[thirdOctet]).intValue()) {
						/*
						 * The start candidate's third octet is greater than
						 * both the s section's and the e section's third
						 * octet, compare the ends.
						 */

						if (Integer.valueOf(elements[thirdOctet]).intValue() > Integer
								.valueOf(eSection[thirdOctet]).intValue()) {
							// merge into one range from the sSet's start to
							// the candidate's end.
							newElement[0] = snew;
							newElement[1] = element;
							list.remove(sSet);
							list.add(newElement);
							grown = true;
							break;
						} else if (Integer.valueOf(elements[thirdOctet])
								.intValue() < Integer.valueOf(eSection[thirdOctet])
								.intValue()) {
							// the sSet already covers the candidate, so we
							// shouldn't add candidate.
							grown = true;
							break;
						} else if (Integer.valueOf(elements[thirdOctet]).equals(
								Integer.valueOf(eSection[thirdOctet]))) {
							if (Integer.valueOf(elements[fourthOctet])
									.intValue() > Integer
									.valueOf(eSection[fourthOctet]).intValue()) {
								newElement[0] = snew;
								newElement[1] = element;
								list.remove(sSet);
								list.add(newElement);
								grown = true;
								break;
							} else if (Integer.valueOf(elements[fourthOctet])
									.intValue() < Integer
									.valueOf(eSection[fourthOctet]).intValue()) {
								grown = true;
								break;
							} else if (Integer.valueOf(elements[thirdOctet])
									.equals(Integer.valueOf(eSection[thirdOctet]))) {
								list.remove(sSet);
								grown = false;
								break;
							}
						}
					} else if (Integer.valueOf(candidates[thirdOctet]).equals(
							Integer.valueOf(sSection[thirdOctet]))) {

						/*
						 * The candidate and the sSet start in the same third
						 * octet, compare the fourth octets of the starts.
						 */
						if (Integer.valueOf(candidates[fourthOctet]).intValue() < Integer
								.valueOf(sSection[fourthOctet]).intValue()) {
							// the candidate starts before the sSet.

							if (Integer.valueOf(elements[thirdOctet]).intValue() < Integer
									.valueOf(eSection[thirdOctet]).intValue()) {
								// the candidate ends inside the sSet: merge
								// from the candidate's start to the sSet's end.
								newElement[0] = candidate;
								newElement[1] = enew;
								list.remove(sSet);
								list.add(newElement);
								grown = true;
								break;

							} else if (Integer.valueOf(elements[thirdOctet])
									.intValue() > Integer
									.valueOf(eSection[thirdOctet]).intValue()) {
								/*
								 * NOTE: the candidate supersedes the sSet
								 * entirely. Remove the sSet from the list. The
								 * candidate will be added later when the
								 * caller resumes.
								 */

								list.remove(sSet);
								grown = false;
								break;

							} else if (Integer.valueOf(elements[thirdOctet])
									.equals(Integer.valueOf(eSection[thirdOctet]))) {
								if (Integer.valueOf(elements[fourthOctet])
										.intValue() < Integer
										.valueOf(eSection[fourthOctet]).intValue()) {
									newElement[0] = candidate;
									newElement[1] = enew;
									list.remove(sSet);
									list.add(newElement);
									grown = true;
									break;
								} else if (Integer.valueOf(elements[fourthOctet])
										.intValue() > Integer
										.valueOf(eSection[fourthOctet]).intValue()) {
									list.remove(sSet);
									grown = false;
									break;
								} else if (Integer.valueOf(elements[fourthOctet])
										.equals(Integer.valueOf(eSection[fourthOctet]))) {
									list.remove(sSet);
									grown = false;
									break;
								}
							}
						} else if (Integer.valueOf(candidates[fourthOctet])
								.intValue() > Integer
								.valueOf(sSection[fourthOctet]).intValue()) {
							/*
							 * the candidate starts after the sSet, check
							 * whether its end is contained in the sSet.
							 */
							if (Integer.valueOf(elements[thirdOctet]).intValue() < Integer
									.valueOf(eSection[thirdOctet]).intValue()) {
								grown = true;
								break;
							} else if (Integer.valueOf(elements[thirdOctet])
									.intValue() > Integer
									.valueOf(eSection[thirdOctet]).intValue()) {
								// the candidate ends after the sSet: merge
								// from the sSet's start to the candidate's end.
								newElement[0] = snew;
								newElement[1] = element;
								list.remove(sSet);
								list.add(newElement);
								grown = true;
								break;
							} else if (Integer.valueOf(elements[thirdOctet])
									.equals(Integer.valueOf(eSection[thirdOctet]))) {
								// the third octets of the ends are equal,
								// compare the fourth octets.
								if (Integer.valueOf(elements[fourthOctet])
										.intValue() < Integer
										.valueOf(eSection[fourthOctet])
										.intValue()) {
									// the sSet contains the candidate.
									grown = true;
									break;

								} else if (Integer.valueOf(elements[fourthOctet])
										.intValue() > Integer
										.valueOf(eSection[fourthOctet]).intValue()) {
									newElement[0] = snew;
									newElement[1] = element;
									list.remove(sSet);
									list.add(newElement);
									grown = true;
									break;
								} else if (Integer.valueOf(elements[fourthOctet])
										.equals(Integer.valueOf(eSection[fourthOctet]))) {
									// An identical start and end make the candidate redundant, so
									// returning true drops it. This is how duplicate ranges
									// collapse.
									grown = true;
									break;

								}
							}

						} else if (Integer.valueOf(candidates[fourthOctet])
								.equals(Integer.valueOf(sSection[fourthOctet]))) {
							// the candidate and the sSet start at the same
							// address.
							if (Integer.valueOf(elements[thirdOctet]).intValue() < Integer
									.valueOf(eSection[thirdOctet]).intValue()) {
								grown = true;
								break;
							} else if (Integer.valueOf(elements[thirdOctet])
									.intValue() > Integer
									.valueOf(eSection[thirdOctet]).intValue()) {
								newElement[0] = snew;
								newElement[1] = element;
								list.remove(sSet);
								list.add(newElement);
								grown = true;
								break;
							} else if (Integer.valueOf(elements[thirdOctet])
									.equals(Integer.valueOf(eSection[thirdOctet]))) {
								if (Integer.valueOf(elements[fourthOctet])
										.intValue() < Integer
										.valueOf(eSection[fourthOctet]).intValue()) {
									grown = true;
									break;
								} else if (Integer.valueOf(elements[fourthOctet])
										.intValue() > Integer
										.valueOf(eSection[fourthOctet]).intValue()) {
									newElement[0] = snew;
									newElement[1] = element;
									list.remove(sSet);
									list.add(newElement);
									grown = true;
									break;
								} else if (Integer.valueOf(elements[fourthOctet])
										.equals(Integer.valueOf(eSection[fourthOctet]))) {
									grown = true;
									break;
								}
							}
						}
					}

				}
			}
		} // for each

		return grown;
	}

	/**
	 * Checks for more than 20 groups in current search configuration.
	 *
	 * @return true, if successful
	 */
	public boolean hasMoreThan20() {
		// Each call rebuilds the groups, so this also updates count and the cached groups. More
		// than 20 groups means more than 5120 addresses (20 × 256).
		if (this.getGroups().size() > 20) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the groups, rebuilt from the current ranges on each call; this
	 * clears dirty.
	 * 
	 * NOTE: the list of individual groups are all fully expanded from all
	 * ranges.
	 *
	 * @return the groups
	 */
	public synchronized ArrayList<SearchTargets.TargetGroup> getGroups() {
		// Synchronized so that concurrent callers do not interleave the clear and refill of the
		// shared groups list.
		ArrayList<SearchTargets.TargetGroup> list = new ArrayList<SearchTargets.TargetGroup>();
		ArrayList<String> ips = this.expandAll();
		// count is the number of addresses after merging, not the sum of the raw range sizes.
		this.count = ips.size();
		TargetGroup group = null;
		if(ips.size() != 0) {
			group = new TargetGroup();
			list.add(group);
			
			for (String ip : ips) {
				if (!group.add(ip)) {
					group = new TargetGroup();
					group.add(ip);
					list.add(group);
				}
			}
		}
		// The same list object is cleared and refilled each time, so a list returned earlier sees
		// the new contents.
		this.groups.clear();
		this.groups.addAll(list);
		this.dirty = false;
		return this.groups;

	}

	/**
	 * Check range data. ranges will be an array consisting of two elements: the
	 * start ip and the end ip
	 *
	 * @param ranges
	 *            the ranges
	 * @return true, if successful
	 */
	private boolean isValidRange(String[] ranges) {
		if (ranges.length < 2) {
			return false;
		}
		String start = ranges[0];
		String end = ranges[1];
		if (start == null || start.isEmpty() || end == null || end.isEmpty()) {
			return false;
		}

		// Leading checks keep null or empty strings from reaching the validator.
		boolean startIsValid = InetAddressUtils.isIPv4Address(start);
		boolean endIsValid = InetAddressUtils.isIPv4Address(end);
		if (startIsValid && endIsValid) {
			return true;
		}
		return false;
	}

	/**
	 * Increments the start ip.
	 *
	 * @param candidate
	 *            the candidate
	 * @return the string
	 */
	private String increment(int[] candidate) {
		return this.incrementOctet(candidate, 3);
	}

	/**
	 * Describe <code>incrementOctet</code> method here. the octet at the
	 * position is incremented by one; if it goes over 255 it is reset to 0 and
	 * the previous octet is incremented, down to the first octet.
	 *
	 * @param candidate
	 *            a <code>int</code> value
	 * @param position
	 *            a <code>int</code> value
	 * @return a <code>String</code> value
	 */
	private String incrementOctet(int[] candidate, int position) {
		String checker = null;
		int current_position = position;
		int octet_1 = candidate[current_position];

		octet_1++;
		// candidate is modified in place, and the caller's loop depends on that.
		candidate[position] = octet_1;

		if (position == 0 || octet_1 <= 255) {
			checker = "" + candidate[0] + "." + candidate[1] + "."
					+ candidate[2] + "." + candidate[3];
		} else {
			octet_1 = 0;
			candidate[current_position] = octet_1;
			checker = this.incrementOctet(candidate, --position);

		}

		return checker;
	}

	/**
	 * Orders a range so that the start ip is not after the end ip.
	 * 
	 * @return candidate
	 */
	private String[] normalize(String[] candidate) {
		// Arrays shorter than two are returned untouched and later rejected by isValidRange.
		if (candidate.length < 2) {
			return candidate;
		}
		String tempString = "";
		String start = candidate[0];
		String end = candidate[1];
		long s_num = this.ipToLong(start);
		long e_num = this.ipToLong(end);
		// The swap happens in place, so the caller's array is reordered and also returned.
		if (s_num > e_num) {
			tempString = start;
			candidate[0] = end;
			candidate[1] = tempString;
		}
		return candidate;
	}

	/**
	 * Describe <code>ipToLong</code> method here. Converts
	 * given IP to its integer value after bit shifting.
	 *
	 * @param ipAddress
	 *            a <code>String</code> value
	 * @return a <code>long</code> value
	 */
	private long ipToLong(String ipAddress) {
		long result = 0;
		String[] ipAddressInArray = ipAddress.split("\\.");

		// Fewer than four parts gives 0, so such a range is never swapped. Extra parts beyond four
		// are ignored.
		if (ipAddressInArray.length < 4) {
			return result;
		}

		result = Long.parseLong(ipAddressInArray[0]) << 24
				| Long.parseLong(ipAddressInArray[2]) << 8
				| Long.parseLong(ipAddressInArray[1]) << 16
				| Long.parseLong(ipAddressInArray[3]);
		return result;
	}

	/**
	 * Gets the count.
	 *
	 * @return the count - Is the total
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Sets the enabled.
	 *
	 * @param enabled
	 *            the new enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Sets the settings, this sets dirty to true.
	 *
	 * @param settings
	 *            the settings
	 */
	public void setSettings(ArrayList<SnmpSettings> settings) {
		this.dirty = true;
		// The list is stored by reference, so later changes by the caller, and the host rewrites
		// done during expansion, are shared.
		this.settings = settings;
	}

	/**
	 * Gets the settings.
	 *
	 * @return the settings
	 */
	public ArrayList<SnmpSettings> getSettings() {
		return this.settings;
	}

	/**
	 * The Class TargetGroup.
	 */
	public class TargetGroup {

		/**
		 * The addresses stored in this expanded group of IP addresses from all
		 * the ranges under testing.
		 */
		final ArrayList<String> addresses;

		/** The Constant MAX_SIZE. */
		final int MAX_SIZE = 256;

		/**
		 * Instantiates a new target group.
		 */
		public TargetGroup() {
			// TargetGroup is an inner class, so each instance holds a reference to its
			// SearchTargets.
			this.addresses = new ArrayList<String>();
		}

		/**
		 * Gets the addresses.
		 *
		 * @return the addresses
		 */
		public ArrayList<String> getAddresses() {
			// This returns the live list, not a copy.
			return addresses;
		}

		/**
		 * Adds the address if the group is not full.
		 *
		 * @param address
		 *            the address
		 * @return true, if successful
		 */
		public boolean add(String address) {
			boolean success = true;
			// When the group already holds 256 addresses, the address is not stored. The caller
			// must start a new group and add it there.
			if (addresses.size() < this.MAX_SIZE) {
				addresses.add(address);
			} else {
				success = false;
			}
			return success;
		}

	}

	/**
	 * Same - used to compare arrays.
	 *
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 * @return true, if successful
	 */
	private boolean same(int[] start, int[] end) {
		// The loop runs over start's length, so end must be at least as long.
		for (int i = 0; i < start.length; i++) {
			if (start[i] != end[i]) {
				return false;
			}
		}
		return true;
	}

}
