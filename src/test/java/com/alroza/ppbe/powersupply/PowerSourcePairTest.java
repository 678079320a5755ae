package com.alroza.ppbe.powersupply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.slave.core.powersupply.PowerSourcePair;
import org.junit.jupiter.api.Test;

class PowerSourcePairTest {

    /** Active slot 1 lost, standby slot 2 ready, nothing selected. */
    private static PowerSourcePair activeLost() {
        PowerSourcePair pair = new PowerSourcePair();
        PowerSourcePair.PowerSourceSlot first = pair.addSlot();
        PowerSourcePair.PowerSourceSlot second = pair.addSlot();
        first.setActive(true);
        second.setReady(true);
        return pair;
    }

    @Test
    void delayedUpdateStartsTransferWhenActiveSourceIsLost() {
        PowerSourcePair pair = activeLost();
        pair.update(false, true);
        assertTrue(pair.isTransferring());
        assertFalse(pair.isPending());
    }

    @Test
    void withoutDelayTheLostSourceIsOnlyPending() {
        PowerSourcePair pair = activeLost();
        pair.update(false, false);
        assertFalse(pair.isTransferring());
        assertTrue(pair.isPending());
    }

    @Test
    void bothReadyNamesTheStandbySide() {
        PowerSourcePair pair = activeLost();
        pair.getSlot(PowerSourcePair.FIRST_SLOT).setReady(true);
        pair.update(false, true);
        assertEquals(PowerSourcePair.TYPE_SECOND, pair.getType());
        assertFalse(pair.isTransferring());
    }

    @Test
    void thirdSlotIsRefused() {
        PowerSourcePair pair = activeLost();
        assertFalse(pair.hasRoom());
        assertEquals(null, pair.addSlot());
    }
}
