/*
 * Tracks the two inputs of an automatic transfer switch and derives three status flags from which
 * input is selected, which is preferred and which has a power failure. Sources are created as ids
 * 1 and 2, and the listener and id from setAwarer reach every source. The check methods overwrite
 * the flags that the is-getters return, and the preferred source can be saved and later mapped to
 * a log key.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;

import java.util.ArrayList;
import java.util.List;

public class AtsSource {
	public static final int ATS_SOURCE_A = 1;
	public static final int ATS_SOURCE_B = 2;
	public static final int ATS_SOURCE_MAX = 2;
	
	public static final int ATS_CANT_SWITCH_NONE = 0;
	public static final int ATS_CANT_SWITCH_TO_SOURCE_A = 1;
	public static final int ATS_CANT_SWITCH_TO_SOURCE_B = 2;
	
	/**
	 * Holds at most two sources when filled through createSources; setSources can replace it with
	 * any list.
	 */
	protected List<SourceStatus> sources;
	
	protected NodeListener awarer;
	protected FacilityIntValue id;
	private int bothSourcePowerFailure = ATS_CANT_SWITCH_NONE; // source id : 1, 2
	private boolean switchToRedundant = false;
	private boolean redundantPowerFailure = false;
	protected int oldATSPreferredSource = -1;
	
	public AtsSource() {
		sources = new ArrayList<SourceStatus>();
	}
	
	public void initialAtsSource() {
		// initial ATS
		createSources();  // A
		createSources();  // B
	}
	
	public void setSources(List<SourceStatus> sources) {
		this.sources = sources;
	}
	
	public List<SourceStatus> getSources() {
		return sources;
	}
	
	public int isBothSourcePowerFailure() {
		return bothSourcePowerFailure;
	}
	
	public boolean isSwitchToRedundant() {
		return switchToRedundant;
	}
	
	public boolean isRedundantPowerFailure() {
		return redundantPowerFailure;
	}
	
	public SourceStatus getSource(int source) {
		for(SourceStatus value : getSources()) {
			if(value.getId() == source) {
				return value;
			}
		}
		return null;
	}
	
	public synchronized SourceStatus createSources() {
		// The new id is the list size plus one, so the first call makes source A (1) and the
		// second makes source B (2); later calls return null.
		if(sources.size() < 2) {
			SourceStatus status = new SourceStatus(sources.size()+1);  // 初始是空的, 塞進兩個
			status.setAwarer(awarer, id);
			sources.add(status);
			return status;
		}
		
		return null;
	}
	
	public SourceStatus getCurrentSource() {
		for(SourceStatus value : sources) {
			if(value.isSelected()) {
				return value;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first unselected source whose id differs from the selected one, or null when no
	 * source is selected or no other exists.
	 */
	private SourceStatus getAnotherSource() {
		SourceStatus status = getCurrentSource();
		
		if(status == null) {
			return null;
		}
		
		for(SourceStatus value : sources) {
			if(!value.isSelected() && value.getId() != status.getId()) {
				return value;
			}
		}
		return null;
	}
	
	public boolean isPreferMode() {
		boolean result = false;
		for(SourceStatus status : getSources()) {
			if(status.isPreferred()) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * The flag is true only when the selected source has power and the other has failed; it is
	 * false whenever either source is missing.
	 */
	public void checkRedundantPowerFailure() {
		SourceStatus currentSource = getCurrentSource();
		SourceStatus anotherSource = getAnotherSource();
		
		if(currentSource != null && anotherSource != null) {
			// 檢查特定source(切到source A)正常, 被切換的(或無冗餘) source(source A)要接近斷電
			if((currentSource.status != InputState.POWER_FAILURE)) {
				if(anotherSource.status == InputState.POWER_FAILURE) {
					redundantPowerFailure = true;
				} else {
					redundantPowerFailure = false;
				}
			} else {
				redundantPowerFailure = false;
			}
		} else {
			redundantPowerFailure = false;
		}
	}
	
	/**
	 * In prefer mode the flag turns true when a non-preferred selected source has power and the
	 * other has failed. Otherwise it keeps its previous value when the user switched to neither
	 * source, and is cleared when the user switched. Without prefer mode only isUserSwitchToA with
	 * that power condition sets it; the previous value is kept while the other source has failed,
	 * else it is cleared.
	 */
	public void checkSwitchToRedundant(boolean isUserSwitchToA, boolean isUserSwitchToB) {
		SourceStatus currentSource = getCurrentSource();
		SourceStatus anotherSource = getAnotherSource();
		
		boolean isSwitchToRedundant = false;
		if(currentSource != null && anotherSource != null) {
			if(isPreferMode()) {
				// 是否有冗餘source, Source B要接近斷電(主來源)
				if(currentSource.isPreferred() == false && currentSource.status != InputState.POWER_FAILURE 
					&& anotherSource.status == InputState.POWER_FAILURE) {
					isSwitchToRedundant = true;
				} else {
					// 無論prefer為何source, 檢查使用者A,B切換
					if(isUserSwitchToA == false && isUserSwitchToB == false) {
						isSwitchToRedundant = switchToRedundant;
					} else {
						isSwitchToRedundant = false;
					}
				}
			} else {
				// 無論哪個source正常(source B), 另一個接近斷電(source A)
				if(isUserSwitchToA && currentSource.status != InputState.POWER_FAILURE 
						&& anotherSource.status == InputState.POWER_FAILURE) {
					isSwitchToRedundant = true;
				} else {
					if(anotherSource.status == InputState.POWER_FAILURE) {
						isSwitchToRedundant = switchToRedundant;
					} else {
						isSwitchToRedundant = false;
					}
				}
			}
		} else {
			isSwitchToRedundant = false;
		}
		this.switchToRedundant = isSwitchToRedundant;
	}
	
	/**
	 * When both sources have failed, the code names the source it cannot switch to: a selected A
	 * gives ATS_CANT_SWITCH_TO_SOURCE_B, any other selected source gives
	 * ATS_CANT_SWITCH_TO_SOURCE_A. Otherwise the code is ATS_CANT_SWITCH_NONE.
	 */
	public void checkBothSourcePowerFailure() {
		SourceStatus currentSource = getCurrentSource();
		SourceStatus anotherSource = getAnotherSource();
		
		int canntSwitch = ATS_CANT_SWITCH_NONE;
		if(currentSource != null && anotherSource != null) {
			if(currentSource.status == InputState.POWER_FAILURE && anotherSource.status == InputState.POWER_FAILURE) {
				if(currentSource.getId() == ATS_SOURCE_A) {
					canntSwitch = ATS_CANT_SWITCH_TO_SOURCE_B;
				} else {
					canntSwitch = ATS_CANT_SWITCH_TO_SOURCE_A;
				}
			}
		}
		
		bothSourcePowerFailure = canntSwitch;
	}
	
	/**
	 * Sources made by createSources afterwards also get these values, since createSources passes
	 * the stored fields.
	 */
	public void setAwarer(NodeListener nodeListener, FacilityIntValue id) {
		this.awarer = nodeListener;
		this.id = id;
		
		for(SourceStatus status : getSources()) {
			status.setAwarer(awarer, id);
		}
	}
	
	public void storeOldATSPreferredSource() {
		// Both sources must exist, since the results of getSource are dereferenced; A wins when
		// both are preferred.
		SourceStatus sourceA = getSource(AtsSource.ATS_SOURCE_A);
		SourceStatus sourceB = getSource(AtsSource.ATS_SOURCE_B);
		
		if(sourceA.isPreferred()) {
			oldATSPreferredSource = AtsSource.ATS_SOURCE_A;
		} else if(sourceB.isPreferred()) {
			oldATSPreferredSource = AtsSource.ATS_SOURCE_B;
		} else {
			oldATSPreferredSource = 0;
		}
	}
	
	/**
	 * Any value besides 1, 2 and 0, including the initial -1, yields an empty key.
	 */
	public String getOldATSPreferredSourceKey() {
		if(oldATSPreferredSource == AtsSource.ATS_SOURCE_A) {
			return "source_a__system_logs";
		} else if(oldATSPreferredSource == AtsSource.ATS_SOURCE_B) {
			return "source_b__system_logs";
		} else if(oldATSPreferredSource == 0) {
			return "none__system_logs";
		}
		return "";
	}
}
