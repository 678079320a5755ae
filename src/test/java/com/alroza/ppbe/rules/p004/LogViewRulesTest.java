package com.alroza.ppbe.rules.p004;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.logging.CaseFormatter;
import com.alroza.ppbe.core.logging.ColumnSortState;

/** Event log view: message capitalisation and the one-sorted-column rule. */
class LogViewRulesTest {

    @Test
    void capitalisesFirstLetterUnlessMessageStartsWithKeyword() {
        assertEquals("Power on", CaseFormatter.LOGANDMESSAGES.toUpper("  power on "));
        assertEquals("vCenter lost", CaseFormatter.LOGANDMESSAGES.toUpper("vCenter lost"));
        assertEquals("Lost vSphere", CaseFormatter.LOGANDMESSAGES.toUpper("lost vSphere"));
    }

    @Test
    void sortingOneColumnClearsTheOtherAndTellsListener() {
        int[] told = new int[2];
        ColumnSortState s = new ColumnSortState((col, state) -> { told[0] = col; told[1] = state; });
        assertEquals(ColumnSortState.DESCENDING, s.getTimeDescending());
        s.setDescendingColumn(ColumnSortState.COLUMN_DESCRIPTION, ColumnSortState.ASCENDING);
        assertEquals(ColumnSortState.NO_ORDER, s.getTimeDescending());
        assertEquals(ColumnSortState.ASCENDING, s.getDescriptionDescending());
        assertArrayEquals(new int[] { ColumnSortState.COLUMN_DESCRIPTION, ColumnSortState.ASCENDING }, told);
        s.setDescendingColumn(99, ColumnSortState.ASCENDING);
        assertTrue(s.isNoOrder());
    }
}
