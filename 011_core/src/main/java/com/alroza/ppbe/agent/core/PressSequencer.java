/*
 * Tracks three press counters: each press method counts input 1 toward its stage's target of 4, 1
 * and 2 and clears its own count on any other input, returning 1 once that target is reached and 0
 * before. The stages interlock: a registered second press blocks counting in the first and third
 * stages, and a started third stage blocks the first.
 */
package com.alroza.ppbe.agent.core;

public class PressSequencer {

    public static final int FIRST_STAGE_LIMIT = 4;
    public static final int STAGE_ONE_VALUE = 1;
    public static final int STAGE_TWO_VALUE = 1;
    public static final int STAGE_THREE_VALUE = 2;
    public static final int RESET_VALUE = 1;

    private int stage1Count = 0;
    private int stage2Count = 0;
    private int stage3Count = 0;

    public void reset() {
        stage1Count = 0;
        stage2Count = 0;
        stage3Count = 0;
    }

    public int pressFirst(int value) {
        // Counts consecutive 1s up to FIRST_STAGE_LIMIT while the second stage holds no press and
        // the third has not started; anything else clears the count. From reset, four calls with 1
        // return 0, 0, 0, 1, and further 1s keep returning 1.
        if(value == 1
                && !isStage2Matched()
                && !isStage3Active()) {
            if(stage1Count < FIRST_STAGE_LIMIT)
                ++stage1Count;
        }
        else
            resetStage1();

        return isStage1Done();
    }

    public int pressSecond(int value) {
        // A 1 caps stage2Count at one and clears stages one and three; while that count holds,
        // pressFirst and pressThird reset instead of counting.
        if(value == 1) {
            if(stage2Count < STAGE_TWO_VALUE)
                ++stage2Count;
            resetStage3();
            resetStage1();
        }
        else {
            resetStage2();
        }

        return isStage2Done();
    }

    public int pressThird(int value) {
        if(value == 1 
                && !isStage2Matched()) {
            if(stage3Count < STAGE_THREE_VALUE)
                ++stage3Count;
            resetStage1();
        }
        else
            resetStage3();

        return isStage3Done();
    }

    //reset Methods
    private void resetStage1(){
        stage1Count = 0;
    }
    private void resetStage2(){
        stage2Count = 0;
    }
    private void resetStage3(){
        stage3Count = 0;
    }

    //Stage state Methods
    private boolean isStage2Matched() {
        return (stage2Count < STAGE_TWO_VALUE 
                || stage2Count > STAGE_TWO_VALUE) 
                ? false
                : true;
    }

    private boolean isStage1Active(){
        return (stage1Count < STAGE_ONE_VALUE 
                || stage1Count > FIRST_STAGE_LIMIT)
                ? false
                : true;

    }

    private boolean isStage3Active() {
        return (stage3Count < STAGE_ONE_VALUE 
                || stage3Count > STAGE_THREE_VALUE)
                ? false
                : true;
    }

    public int isStage2Done() {
        return (stage2Count < STAGE_TWO_VALUE)
                ? 0
                : 1;
    }

    public int isStage1Done() {
        return (stage1Count < FIRST_STAGE_LIMIT)
                ? 0
                : 1;
    }

    public int isStage3Done() {
        return (stage3Count < STAGE_THREE_VALUE)
                ? 0
                : 1;
    }

}
