package com.alroza.ppbe.agent.core.selftest;

import com.alroza.ppbe.agent.core.BatteryTestHelper;
import com.alroza.ppbe.agent.core.SystemState;

import java.util.function.Supplier;

/**
 * Provides the task that starts a runtime calibration on the UPS (command 124).
 */
public class RuntimeCalibrationTaskProvider implements Supplier<Runnable> {

    @Override
    public Runnable get() {
        return () -> {
            BatteryTestHelper helper = SystemState.getInstance().createBatteryTask();
            helper.markPendingRuntimeEstimation124();
            helper.sendPendingChanges();
        };
    }
}
