package com.alroza.ppbe.agent.core.selftest;

import com.alroza.ppbe.agent.core.BatteryTestHelper;
import com.alroza.ppbe.agent.core.SystemState;

import java.util.function.Supplier;

/**
 * Provides the task that cancels the running battery test (command 126).
 */
public class CancelBatteryTestTaskProvider implements Supplier<Runnable> {

    @Override
    public Runnable get() {
        return () -> {
            BatteryTestHelper helper = SystemState.getInstance().createBatteryTask();
            helper.stopBatteryTest();
            helper.sendPendingChanges();
        };
    }
}
