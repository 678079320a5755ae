package com.alroza.ppbe.core.team;

import com.alroza.utility.Logger;

/**
 * One registration attempt for one outlet group. All tasks of a NodeRegistration run in parallel;
 * the first to succeed locks the registration and its group becomes the victor.
 */
public class RegisterTask implements Runnable {
    /**
     * The task is idle until run completes. The last task to reach STATE_DONE triggers
     * onRegisterDone.
     */
    static final short STATE_IDLE = 0;
    static final short STATE_DONE = 1;
    public static final int RES_REGISTER_OK = 0;
    public static final int RES_CONFIG_OK = 1;
    public static final int RES_REACH_CLIENT_LIMIT = 11;
    public static final int RES_PARAMETER_WRONG = 12;
    public static final int RES_AUTH_FAIL = 13;
    public static final int RES_UPTIME_FAIL = 14;
    public static final int RES_UNKNOWN_FAIL = 15;
    RegisterInvoker invoker;
    NodeRegistration company;
    short state;
    OutletGroup context;
    boolean success;
    RegisterInvoker2 priorRegister;

    public RegisterTask(OutletGroup context, RegisterInvoker invoker, NodeRegistration company, RegisterInvoker2 priorRegister) {
        this.context = context;
        this.invoker = invoker;
        this.company = company;
        this.priorRegister = priorRegister;
        this.state = 0;
        this.success = false;
    }

    @Override
    public void run() {
        long startMs = System.currentTimeMillis();
        String tag = "(" + this.company.device.getAddress() + ") Register Task(" + PowerSystem.typesToString(this.context.getOutletIds()) + "): ";
        Logger.println(tag+"Power system register task start to register");
        // Work runs only when the group exists, the registration is valid, the node has devices,
        // and either no task has succeeded yet or no victor is set.
        if (this.context != null && this.company.isValid() && this.company.getDevice().getDevices() != null && (!this.company.success || this.company.victorType == 0)) {
            boolean shouldPrepare = false;
            // On restart, only a task whose group contains the previous victor type runs the
            // prepare step. Every other task skips it and finishes with success false.
            if (this.company.restart) {
                if (this.company.victorType != 0 && this.context != null && this.context.getOutletIds().contains(this.company.victorType)) {
                    shouldPrepare = true;
                    Logger.println(tag+"only do setup property");
                }
            } else if (this.company.victorType == 0) {
                shouldPrepare = true;
            }
            boolean prepareOk = false;
            if (!this.company.locked && shouldPrepare) {
                // Tasks that share the same prior-register instance take turns here.
                synchronized (this.priorRegister) {
                    long subStartMs = System.currentTimeMillis();
                    try {
                        Logger.println(tag+"do prior register task before");
                        // An exception counts as a failed prepare, so the invoker is then skipped.
                        prepareOk = this.priorRegister.processRegistration(this.company.getDevice(), this.company.results, null, this.context);
                        Logger.println(tag+"do prior register task result: " + prepareOk + "(" + (System.currentTimeMillis() - subStartMs) + ")");
                    }
                    catch (Exception e) {
                        Logger.println(tag+"do prior register task failed: (" + (System.currentTimeMillis() - subStartMs) + ")" + e.getMessage());
                    }
                    finally {
                        Logger.println(tag+"finally, power system type is: " + PowerSystem.getType(this.context.getGroupId()));
                    }
                }
            }
            // locked is checked again because another task may have won while this one was
            // preparing.
            if (!this.company.locked && prepareOk) {
                long subStartMs = System.currentTimeMillis();
                try {
                    Logger.println(tag+"do register invoker process before");
                    this.success = this.invoker.register(this.company.getDevice(), this.company.restart, this.company.results, null);
                }
                catch (Exception e) {
                    Logger.println(tag+"call invoker failed with Exception : " + e.getMessage());
                    this.success = false;
                }
                Logger.println(tag+"do register invoker process : (" + this.success + ")(" + (System.currentTimeMillis() - subStartMs) + ")");
            }
            Logger.println(tag+this.company.device.getAddress() + " connect status: " + this.success);
            Logger.println(tag+"before lock company");
            NodeRegistration subResult = this.company;
            synchronized (subResult) {
                // Under the registration lock only the first successful task records its group as
                // victor; onRegistered sets locked, so later successes are ignored.
                if (this.success && !this.company.locked) {
                    Logger.println(tag+"lock company");
                    this.company.victorType = this.context.getGroupId();
                    this.company.localAddress = this.invoker.getLocalAddress();
                    this.company.onRegistered();
                }
            }
        }
        Logger.println(tag+"before lock company 2");
        NodeRegistration node = this.company;
        synchronized (node) {
            Logger.println(tag+"lock company 2");
            // Setting the state inside the same lock as the scan means exactly one task, the last
            // to finish, sees all the others done.
            this.state = 1;
            // The last task to finish reports the overall result.
            boolean allDone = true;
            for (RegisterTask item : this.company.registerTasks) {
                if (item.equals(this) || item.state == 1) continue;
                allDone = false;
                break;
            }
            if (allDone) {
                this.company.onRegisterDone();
            }
        }
        Logger.println(tag+"register done(" + (System.currentTimeMillis() - startMs) + ")");
    }

    /**
     * Called by the timer before every round so that success from an earlier round is not counted.
     */
    void reset() {
        this.state = 0;
        this.success = false;
    }
}
