/*
 * Matches a device's reported model name, wattage and firmware against the layouts from
 * Outlets.getInstance() and keeps the best one. That layout then supplies the image path,
 * panel-only flag and per-outlet details. Setters store new readings and raise the changed flag
 * only when a value differs; refreshLayout scores every layout, stores the winner and lowers the
 * flag again. Scoring runs under a private lock, while the getters read the results without it.
 */
package com.alroza.ppbe.core.outlet;

import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.json.outlet.Outlets;
import com.alroza.utility.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OutletModel {

	/**
	 * Points per layout: 10 for an identity equal to the model name ignoring case, 3 for watt
	 * within its range, 2 for each firmware bound met, plus its rank. For example, model "X" at
	 * 1500 W with firmware "2.1" against a layout listing "x", range 1000 to 2000, lower firmware
	 * bound "2.0" and rank 1 scores 10+3+2+1 = 16.
	 */
	static final int identityScore = 10;
	static final int wattScore = 3;
	static final int firmwareScore = 2;
	static final int rankScore = 4;
	static final int panelScore = 3;

	public static final String UNKNOWN_IMAGE_PATH = "img/outlets/unknown.png";
	public static final String UNKNOWN_IMAGE_NAME = "unknown.png";
	public static final String GENERATED_IMAGE_DIR = "img/outlets/generate/";
	public static final String PDU_IMAGE_DIR = "img/outlets/PDU%PDUID/";
	public static final int MAX_OUTLET_ID = 8;

	int outletCount;
	int[] outletBanks;
	int watt;
	String modelName;
	String bks;
	String firmwareVersion;
	String ob;
	boolean changed = false;
	boolean panelOnly;
	private final boolean updateModelName;
	private final String modelKey;
	private String imagePrefix;
	private final HashMap<Integer, String> outletImages;
	private Layout matchedLayout;
	private Object lock;

	/**
	 * Three or more recorded failures make isTooManyFailures return true.
	 */
	private int failureCount;

	/**
	 * Outlet images start as the unknown image for ids 0 to MAX_OUTLET_ID, nine entries, and no
	 * layout is matched until refreshLayout runs.
	 */
	public OutletModel(String key, boolean includeModelNameForSnmtTool, String imagePrefix) {
		this.modelKey = key;
		this.updateModelName = includeModelNameForSnmtTool;
		this.imagePrefix = imagePrefix;
		this.lock = new Object();
		this.outletImages = new HashMap<Integer, String>();
		this.resetOutletImages();
		this.panelOnly = false;
	}

	public String getImagePath(){
		if (this.matchedLayout != null)
			return imagePrefix + matchedLayout.getOutletImage();
		else
			return imagePrefix + UNKNOWN_IMAGE_NAME;
	}

	public void setImagePrefix(String imagePrefix) {
		this.imagePrefix = imagePrefix;
	}

	/**
	 * Each setter ignores null and unchanged values, so repeating the same reading does not raise
	 * changed.
	 */
	public void setFirmwareVersion(String fw) {
		if (fw == null || fw.equals(this.firmwareVersion))
			return;
		this.changed = true;
		this.firmwareVersion = fw;
	}

	public void setModelName(String modelName) {
		if (modelName == null)
			return;
		modelName = modelName.trim();
		if (modelName.equals(this.modelName))
			return;
		this.changed = true;
		this.modelName = modelName;
	}
	public void setBanks(int[] banks) {
		if (banks == null || Arrays.equals(banks, this.outletBanks))
			return;
		this.changed = true;
		this.outletBanks = banks;
	}
	public void setOutletCount(int outletCount) {
		if (outletCount == this.outletCount)
			return;
		this.changed = true;
		this.outletCount = outletCount;
	}
	public void setWatt(int watt) {
		if (watt == this.watt)
			return;
		this.changed = true;
		this.watt = watt;
	}
	public void setBks(String bks) {
		if (bks == null || bks.equals(this.bks))
			return;
		this.changed = true;
		this.bks = bks;
	}

	public void setOb(String ob) {
		if (ob == null || ob.equals(this.ob))
			return;
		this.changed = true;
		this.ob = ob;
	}

	public void recordFailure() {
		this.failureCount++;
	}

	public boolean isTooManyFailures() {
		return this.failureCount >= 3;
	}

	private void resetOutletImages() {
		for (int i = 0; i <= MAX_OUTLET_ID; i++) {
			this.outletImages.put(i, UNKNOWN_IMAGE_PATH);
		}
	}

	public void refreshLayout() {
		try {
			synchronized (this.lock) {
				// A null name means no reading yet, so the earlier match is kept and only
				// panelOnly is cleared; an empty name drops the match altogether.
				if (this.modelName == null) {
					this.panelOnly = false;
					return;
				}
				if (this.modelName.isEmpty()) {
					this.panelOnly = false;
					this.matchedLayout = null;
					this.resetOutletImages();
					this.changed = false;
					return;
				}
				String imageDir = null;
				Outlets outlets = Outlets.getInstance();
				// With no layouts available nothing is changed, not even the changed flag.
				if (outlets == null) {
					return;
				}
				this.outletImages.clear();
				List<Layout> layouts = outlets.getLayout();
				int maxScore = 0;
				int index = 0;
				int bestIndex = 0;
				for (Layout layout : layouts) {
					int score = 0;
					// All points come from inside this identity branch, and the break stops after
					// the first matching identity, so a layout without a matching identity scores
					// 0.
					for (String identity : layout.getIdentity()) {
						if (identity.toLowerCase().equals(this.modelName.toLowerCase())) {
							score += identityScore;
							// The watt range counts only when both bounds are set; bigger is the
							// lower and less the upper limit, both inclusive.
							if (layout.getWatt() != null &&
								layout.getWatt().getBigger() != null && layout.getWatt().getLess() != null) {
									int bigger = layout.getWatt().getBigger();
									int less = layout.getWatt().getLess();
									if (this.watt >= bigger && this.watt <= less) {
										score += wattScore;
									}
							}
							if (layout.getFirmwareVersion() != null) {
								if (layout.getFirmwareVersion().getBigger() != null) {
									String biggerV = layout.getFirmwareVersion().getBigger();
									// Firmware versions are compared as strings, character by
									// character, and each bound that is met adds its own points.
									if (this.firmwareVersion != null && this.firmwareVersion.compareTo(biggerV) >= 0) {
										score += firmwareScore;
									}
								}
								if (layout.getFirmwareVersion().getLess() != null) {
									String lessV = layout.getFirmwareVersion().getLess();
									if (this.firmwareVersion != null && this.firmwareVersion.compareTo(lessV) <= 0) {
										score += firmwareScore;
									}
								}
							}
							if (layout.getRank() != null) {
								score += layout.getRank().intValue();
							}
							break;
						}
					}
					// The strict comparison keeps the earliest layout among equal top scores.
					if (score > maxScore) {
						maxScore = score;
						bestIndex = index;
					}
					index++;
				}
				if (maxScore != 0) {
					this.matchedLayout = layouts.get(bestIndex);

					// Only a model with a key takes the layout's own model name and panel-only
					// flag; without a key panelOnly keeps its earlier value.
					if (this.modelKey != null) {
						this.modelName = this.matchedLayout.getModelName();
						if (this.matchedLayout.isPanelOnly() != null && this.matchedLayout.isPanelOnly() == true) {
							this.panelOnly = true;
						} else {
							this.panelOnly = false;
						}
					}
				} else {
					// no layout matches the model name
					this.panelOnly = false;
					this.matchedLayout = null;
					resetOutletImages();
				}
				//reset modified flag
				this.changed = false;
			}
		} catch (Exception e) {
			Logger.println(e);
		}
	}

	public HashMap<Integer, String> getOutletImages() {
		return this.outletImages;
	}

	public Layout getMatchedLayout() {
		return this.matchedLayout;
	}

	public String getModelName() {
		return this.modelName;
	}

	public boolean isPanelOnly() {
		return this.panelOnly;
	}

	/**
	 * Maps outlet id to a wrapper for each outlet of the matched layout and logs each as ncl,
	 * surge-only or cl, checked in that order, so an outlet that is both ncl and surge-only is
	 * logged as ncl.
	 */
	public HashMap<Integer, OutletWrapper> getOutletInfos(){
		HashMap<Integer, OutletWrapper> results = new HashMap<Integer, OutletWrapper>();
		if ( matchedLayout == null){
			return results;
		}
		List<Outlet> outlets = matchedLayout.getOutlet();
		for(Outlet outlet : outlets){
			results.put(outlet.getId(), new OutletWrapper(outlet));
			if (outlet.isNcl()){
				Logger.println("A ncl outlet #" + outlet.getId() + " in bank #" + outlet.getBank());
			}
			else if (outlet.isSurgeOnly()){
				Logger.println("A surge-only outlet #" + outlet.getId() + " in bank #" + outlet.getBank());
			}
			else{
				Logger.println("A cl outlet #" + outlet.getId() + " in bank #" + outlet.getBank());
			}
		}
		return results;
	}

	/**
	 * Maps outlet id to bank number for the ncl outlets only; empty when nothing is matched.
	 */
	public HashMap<Integer, Integer> getNclOutletBanks(){
		HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();
		if (this.matchedLayout != null) {
			List<Outlet> outlets = this.matchedLayout.getOutlet();
			for (Outlet outlet : outlets) {
				if (outlet.isNcl()) {
					result.put(outlet.getId(), outlet.getBank());
					Logger.println("A ncl outlet #" + outlet.getId() + " in bank #" + outlet.getBank());
				}
			}
		}
		return result;
	}

	/**
	 * Read-only view of one layout outlet; as an inner class each wrapper also holds its
	 * OutletModel.
	 */
	public class OutletWrapper{
		private Outlet outlet;
		public OutletWrapper(Outlet outlet){
			this.outlet = outlet;
		}
		public boolean isNcl(){
			return this.outlet.isNcl();
		}
		public boolean isSurgeOnly() {
			return this.outlet.isSurgeOnly();
		}

		public int getOutletId(){
			return this.outlet.getId();
		}

		public int getBankId() {
			return this.outlet.getBank();
		}
	}
}
