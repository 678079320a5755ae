package com.alroza.ppbe.agent.core.selftest;

import com.alroza.ppbe.agent.core.BatteryTestHelper;
import com.alroza.ppbe.agent.core.SystemState;

import java.util.function.Supplier;

/**
 * Provides the task that starts a battery test on the UPS (command 123).
 */
public class BatteryTestTaskProvider implements Supplier<Runnable> {

    @Override
    public Runnable get() {
        return () -> {
            BatteryTestHelper helper = SystemState.getInstance().createBatteryTask();
            helper.startBatteryTest();
            helper.sendPendingChanges();
        };
    }
}
