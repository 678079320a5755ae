package com.alroza.ppbe.agent.core;

/**
 * Notified about changed schedules.
 */
interface ScheduleListener {
        /**
         * Called when a given schedule must be serviced.
         */
        void onScheduleChanged(ScheduleEntry entry);
}
