package com.alroza.ppbe.center.core.event;

/**
 * Keys and status of the scheduled stages of an event action. The key joins the type and id of
 * what the action belongs to; the status holds, for each stage, a flag per event level (0 to 3)
 * that the stage's job sets once it has run.
 */
public class JobKeys {

    /** Event levels run from 0 to 3. */
    static final int LEVELS = 4;

    public static String key(int type, long id) {
        return type + "_" + id;
    }

    public record JobStatus(boolean[] preparedFlags, boolean[] actionPreparedFlags, boolean[] actionExecutedFlags,
            boolean[] executedFlags) {

        public JobStatus() {
            this(new boolean[LEVELS], new boolean[LEVELS], new boolean[LEVELS], new boolean[LEVELS]);
        }
    }
}
