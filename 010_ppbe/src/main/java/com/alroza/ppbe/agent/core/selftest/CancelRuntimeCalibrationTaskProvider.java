package com.alroza.ppbe.agent.core.selftest;

import com.alroza.ppbe.agent.core.BatteryTestHelper;
import com.alroza.ppbe.agent.core.SystemState;

import java.util.function.Supplier;

/**
 * Provides the task that cancels the running runtime calibration (command 126).
 */
public class CancelRuntimeCalibrationTaskProvider implements Supplier<Runnable> {

    @Override
    public Runnable get() {
        return () -> {
            BatteryTestHelper helper = SystemState.getInstance().createBatteryTask();
            helper.stopBatteryTest();
            helper.sendPendingChanges();
        };
    }
}
