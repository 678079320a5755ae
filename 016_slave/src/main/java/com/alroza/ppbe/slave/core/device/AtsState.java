/*
 * Tracks an automatic transfer switch with up to two sources and derives three status flags from
 * them. Sources are created in order by addSource, and the state counts as initial until both
 * exist. Callers set each source's selected, preferred and power failure flags, then call update,
 * which runs three checks in a fixed order. Each later check can clear flags an earlier one set,
 * so the order decides the final result.
 */
package com.alroza.ppbe.slave.core.device;

import java.util.ArrayList;

public class AtsState {
    public static final int ATS_SOURCE_A = 1;
    public static final int ATS_SOURCE_B = 2;
    /**
     * Upper bound for source ids, used both by getSource to reject ids and by addSource to stop
     * creating sources after id 2.
     */
    public static final int ATS_SOURCE_MAX = ATS_SOURCE_B;
    /**
     * Values held by bothSourcePowerFailure; the nonzero ones name the source the switch cannot
     * move to.
     */
    public static final int ATS_CANT_SWITCH_NONE = 0;
    public static final int ATS_CANT_SWITCH_TO_SOURCE_A = 1;
    public static final int ATS_CANT_SWITCH_TO_SOURCE_B = 2;
    private final ArrayList<AtsSource2> sources;
    /**
     * Holds one of the ATS_CANT_SWITCH_* codes, not a boolean, even though its getter is named
     * isBothSourcePowerFailure.
     */
    private int bothSourcePowerFailure = ATS_CANT_SWITCH_NONE;
    private boolean switchToRedundant = false;
    private boolean redundantPowerFailure = false;

    public AtsState() {
        sources = new ArrayList<AtsSource2>();
    }

    /**
     * Only the source list is cleared; the three derived flags keep their last values until the
     * next update runs against newly added sources.
     */
    public void reset() {
        sources.clear();
    }

    public boolean isInitial() {
        // Zero or one source counts as initial; addSource never creates a third, so a size of 2
        // means both are present.
        if (2 != sources.size()) {
            return true;
        }
        return false;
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

    /**
     * Returns null for ids outside 1..2 or for sources not yet created; for example, with one
     * source added, getSource(2) returns null because the size 1 is less than 2.
     */
    public AtsSource2 getSource(final int sourceId) {
        if (sourceId < ATS_SOURCE_A || sourceId > ATS_SOURCE_MAX) {
            return null;
        }
        if (sources.size() < sourceId) {
            return null;
        }
        for (AtsSource2 cur:sources) {
            if (cur.getId() == sourceId) {
                return cur;
            }
        }
        return null;
    }

    public synchronized AtsSource2 addSource() {
        // Ids come from the list size, so the first call creates id 1, the second id 2, and a
        // third returns null because 3 exceeds ATS_SOURCE_MAX; after reset, numbering restarts at
        // 1.
        int sourceId = sources.size() + 1;
        if (sourceId > ATS_SOURCE_MAX) {
            return null;
        }
        AtsSource2 src = new AtsSource2(sourceId); 
        sources.add(src);
        return src;
    }

    /**
     * Returns the first source flagged selected, or null when none is.
     */
    public AtsSource2 getSelectedSource() {
        for (AtsSource2 cur:sources) {
            if (cur.isSelected()) {
                return cur;
            }
        }
        return null;
    }

    /**
     * Returns the source that is neither selected nor has the selected id; gives null when nothing
     * is selected or when both sources are flagged selected.
     */
    private AtsSource2 getOtherSource() {
        AtsSource2 selected = getSelectedSource();
        if (selected == null) {
            return null;
        }
        for (AtsSource2 cur:sources) {
            if (cur.isSelected()) {
                continue;
            }
            if (cur.getId() == selected.getId()) {
                continue;
            }
            return cur;
        }
        return null;
    }

    /**
     * Prefer mode is on as soon as any source is flagged preferred.
     */
    public boolean isPreferMode() {
        boolean preferMode = false;
        for (AtsSource2 cur:sources) {
            if (cur.isPreferred()) {
                preferMode = true;
                break;
            }
        }
        return preferMode;
    }

    public void update(final boolean selectedSourceChanged, final boolean preferredSourceChanged) {
        // Runs first so that the two later checks can clear redundantPowerFailure when they set
        // their own flags.
        checkRedundantPowerFailure();
        checkSwitchToRedundant(selectedSourceChanged, preferredSourceChanged);
        checkBothSourcePowerFailure();
    }

    public void checkRedundantPowerFailure() {
        AtsSource2 selected = getSelectedSource();
        AtsSource2 other = getOtherSource();
        if (selected != null && other != null) {
            // Set only while the selected source has power and the other has failed, and also
            // needs both a selected source and an other source.
            if (selected.isPowerFailure() == false
                && other.isPowerFailure() == true) {
                redundantPowerFailure = true;
            } else {
                redundantPowerFailure = false;
            }
        } else {
            redundantPowerFailure = false;
        }
    }

    public void checkSwitchToRedundant(final boolean selectedSourceChanged, final boolean preferredSourceChanged) {
        AtsSource2 selected = getSelectedSource();
        AtsSource2 other = getOtherSource();
        boolean checkNewSwitch = false;
        if (selected != null && other != null) {
            // In prefer mode the flag is set while running on a powered non-preferred source with
            // the other source failed; otherwise a change of selection or preference clears it,
            // and with no change it keeps its previous value.
            if (isPreferMode()) {
                if (selected.isPreferred() == false
                    && selected.isPowerFailure() == false
                    && other.isPowerFailure() == true) {
                    checkNewSwitch = true;
                } else if (selectedSourceChanged == true
                    || preferredSourceChanged == true) {
                    checkNewSwitch = false;
                } else {
                    checkNewSwitch = switchToRedundant;
                }
            } else {
                // Without prefer mode it is set only on the update where the selection changed to
                // a powered source while the other had failed, for example a move from failed A to
                // powered B; it then stays set while the other source stays failed and clears once
                // that source recovers.
                if (selectedSourceChanged == true
                    && selected.isPowerFailure() == false
                    && other.isPowerFailure() == true) {
                    checkNewSwitch = true;
                } else if (other.isPowerFailure() == true) {
                    checkNewSwitch = switchToRedundant;
                } else {
                    checkNewSwitch = false;
                }
            }
        } else {
            checkNewSwitch = false;
        }
        switchToRedundant = checkNewSwitch;
        // After this step, switchToRedundant and redundantPowerFailure are never both true.
        if (switchToRedundant == true) {
            redundantPowerFailure = false;
        }
    }

    public void checkBothSourcePowerFailure() {
        AtsSource2 selected = getSelectedSource();
        AtsSource2 other = getOtherSource();

        int checkNewValue = ATS_CANT_SWITCH_NONE;
        if (selected != null && other != null) {
            if (selected.isPowerFailure() == true
                && other.isPowerFailure() == true) {
                // With both sources failed, the code names the source that cannot be switched to:
                // selected A yields ATS_CANT_SWITCH_TO_SOURCE_B, and selected B yields
                // ATS_CANT_SWITCH_TO_SOURCE_A.
                if (selected.getId() == ATS_SOURCE_A) {
                    checkNewValue = ATS_CANT_SWITCH_TO_SOURCE_B;
                } else {
                    checkNewValue = ATS_CANT_SWITCH_TO_SOURCE_A;
                }
            }
        }
        bothSourcePowerFailure = checkNewValue;
        // A double failure overrides both other flags, so after update only this code remains set.
        if (checkNewValue != ATS_CANT_SWITCH_NONE) {
            switchToRedundant = false;
            redundantPowerFailure = false;
        }
    }

    /**
     * Inner class, so each source belongs to an AtsState instance; callers set its flags, and
     * AtsState reads only id, selected, preferred and power failure from it.
     */
    public class AtsSource2 {
        private final int id;
        private boolean preferred;
        private boolean selected;
        private boolean powerFailure;
        private boolean initial = true;

        public AtsSource2(final int id) {
            this.id = id;
        }

        public void reset() {
            preferred = false;
            selected = false;
            powerFailure = false;
            initial = true;
        }

        public int getId() {
            return id;
        }

        public boolean isPreferred() {
            return preferred;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isPowerFailure() {
            return powerFailure;
        }

        public boolean isInitial() {
            return initial;
        }

        public void setPreferred(final boolean preferred) {
            this.preferred = preferred;
        }

        public void setSelected(final boolean selected) {
            this.selected = selected;
        }

        public void setPowerFailure(final boolean isPowerFailure) {
            this.powerFailure = isPowerFailure;
        }

        public void setInitial(final boolean initial) {
            this.initial = initial;
        }
    }
}
