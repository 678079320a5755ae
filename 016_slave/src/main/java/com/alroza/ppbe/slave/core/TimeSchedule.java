/*
 * Holds schedule times in seconds together with flags for enabling the schedule, skipping weekdays
 * or weekends, and which events invoke it. Second values become whole minutes by rounding up, and
 * -1 passes through as unset. Derived getters combine the start time with dt, the minute override,
 * or a 30 second offset.
 */
package com.alroza.ppbe.slave.core;

public class TimeSchedule
{
  private int startSecond;
  private int dt;
  private int bedt;
  private int stopSecond;
  private boolean enabled;
  private boolean skipWeekday;
  private boolean skipWeekend;
  /**
   * -1 marks the override as unset; getMst returns the larger of this value and startSecond, so
   * the default never beats a start of zero or more.
   */
  private int minuteOverride = -1;
  private boolean onBatteryInvoke;
  private boolean bedtInvoke;
  private boolean depletedInvoke;
  /**
   * Whether a shutdown is ignored after a battery replacement, a short off time or a power on;
   * none is set, so no shutdown is ignored.
   */
  private boolean ignoreOnBatteryReplace;
  private boolean ignoreOnOffTimeShort;
  private boolean ignoreOnPowerOn;

  public boolean isIgnoreOnBatteryReplace() {
    return this.ignoreOnBatteryReplace;
  }

  public boolean isIgnoreOnOffTimeShort() {
    return this.ignoreOnOffTimeShort;
  }

  public boolean isIgnoreOnPowerOn() {
    return this.ignoreOnPowerOn;
  }

  /**
   * Returns false only when the start minute is at most hour * 60 and the dt minute is at most the
   * minute. For example, startSecond 3600 gives 60 and dt 120 gives 2: hour 1, minute 5 gives
   * false, while hour 0 gives true. A dt of -1 gives -1, which passes the second test for any
   * minute of 0 or more.
   */
  public boolean isOutsideWindow(int hour, int minute) {
    int startMinute = toMinute(this.startSecond);
    int endMinute = toMinute(this.dt);
    if ((startMinute <= hour * 60) && (endMinute <= minute)) {
      return false;
    }
    return true;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setSkipWeekday(boolean skipWeekday) {
    this.skipWeekday = skipWeekday;
  }

  public boolean isSkipWeekday() {
    return this.skipWeekday;
  }

  public void setSkipWeekend(boolean skipWeekend) {
    this.skipWeekend = skipWeekend;
  }

  public boolean isSkipWeekend() {
    return this.skipWeekend;
  }

  public int getStartSecond() {
    return this.startSecond;
  }

  public int getDt() {
    return this.dt;
  }

  public int getStopSecond() {
    return this.stopSecond;
  }

  public int getBedt() {
    return this.bedt;
  }

  public int getMinuteOverride() {
    return this.minuteOverride;
  }

  public int getMst() {
    // For example, start 120 with override 300 gives 300.
    return Math.max(this.startSecond, this.minuteOverride);
  }

  public int getTotalEndSecond() {
    // A negative dt adds nothing; start 600 with dt 120 gives 720, and with dt -1 gives 600.
    return this.startSecond + (this.dt > -1 ? this.dt : 0);
  }

  public int getStartPlus30() {
    return this.startSecond + 30;
  }

  public void setStartSecond(int startSecond) {
    this.startSecond = startSecond;
  }

  public void setDt(int dt) {
    this.dt = dt;
  }

  public void setStopSecond(int stopSecond) {
    this.stopSecond = stopSecond;
  }

  public void setBedt(int bedt) {
    this.bedt = bedt;
  }

  public void setMinuteOverride(int minuteOverride) {
    this.minuteOverride = minuteOverride;
  }

  public int getStartMinute() {
    return toMinute(this.startSecond);
  }

  public int getEndMinute() {
    return toMinute(this.dt);
  }

  public int getBedtimeMinute() {
    return toMinute(this.bedt);
  }

  public void setOnBatteryInvoke(boolean onBatteryInvoke) {
    this.onBatteryInvoke = onBatteryInvoke;
  }

  public void setBedtInvoke(boolean bedtInvoke) {
    this.bedtInvoke = bedtInvoke;
  }

  public void setDepletedInvoke(boolean depletedInvoke) {
    this.depletedInvoke = depletedInvoke;
  }

  /**
   * Rounds up to whole minutes: 61 gives 2, 120 gives 2, 0 gives 0, and -1 is kept as -1.
   */
  private int toMinute(int sec) {
    if (sec == -1)
      return -1;
    int minute = sec / 60;
    if (sec % 60 != 0) {
      minute++;
    }
    return minute;
  }

  public boolean isOnBatteryInvoke() {
    return this.onBatteryInvoke;
  }

  public boolean isDepletedInvoke() {
    return this.depletedInvoke;
  }
}
