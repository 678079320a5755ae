/*
 * Handles energy requests for one facility node, choosing the work by the setting's operation.
 * RENDER, DRAW, PREV and NEXT fill a chart through the EnergyChartCollector for the setting's
 * scale, reading from the energy DAO. SETUP stores high and low thresholds on a group or device
 * and schedules a one-off check against them. The EnergySetting passed in is both request and
 * reply: the collector fills it and the handler updates its base datetime. Thresholds are stored
 * in thousandths of the input value, with -1 when a bound is absent. Each check compares the load
 * with the node's own threshold, else the configured default, and raises or clears events through
 * the StatusUpdater.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.StatusUpdater;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.node.details.energy.EnergyChartCollector;
import com.alroza.ppbe.center.core.xml.facility.node.details.energy.EnergySetting;
import com.alroza.ppbe.center.core.xml.facility.node.details.energy.Operation;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.Output;
import com.alroza.ppbe.core.logging.database.energy.EnergyDao;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.Calendar;

public class IndividualEnergySettingHandler implements RequestHandler {
	/**
	 * Shared services are read from the CenterContext singleton once, when the handler is built,
	 * and are then used by every request and by the scheduled check tasks.
	 */
	private FacilityStore facilityRegistry = CenterContext.getInstance().getFacilityStructure();
	private EnergyDao energyDataSource = CenterContext.getInstance().getLogWriter();
	private StatusUpdater eventDispatcher = CenterContext.getInstance().getAccessControl();
	private CenterPreference centerConfig = CenterContext.getInstance().getSettings();

	static final int ONE = 1;
	static final int TWO = 2;
	static final int THREE = 3;
	static final int FOUR = 4;
	static final int ZERO = 0;
	static final int MINUS_ONE = -1;

	@Override
	public Object handle(RequestContext context, Object arg) throws RequestException {

		// The argument must be an EnergySetting, or this cast fails with a ClassCastException.
		EnergySetting setting = (EnergySetting) arg;

		int nodeId = setting.getNodeId();

		// An operation matching none of the branches leaves the setting untouched, and it is
		// returned as it came in.
		if (setting.getOperation().equals(Operation.RENDER)) {
			// RENDER starts from now. The chart is built from midnight of today, but the stored
			// base keeps the full current time, so a later PREV or NEXT steps from that instant.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			renderChart(cal.getTimeInMillis(), setting);
			setting.setBaseDatetime(cal.getTimeInMillis());
		} else if (setting.getOperation().equals(Operation.SETUP)) {
			Group group = null;
			Device device = null;
			// A node that is neither a group nor a device reaches the default case and is ignored,
			// with no error.
			switch (facilityRegistry.getNodeType(nodeId)) {
			case GROUP:
				group = facilityRegistry.getGroup(nodeId);
				if (group == null) {
					throw new RequestException(7);
				} else {
					// set group threshholds
					if (setting.getUpperBound() == null) {
						// -1 is stored when the request leaves this bound out.
						group.setHighThreshold(-1L);
					} else {
						// Bounds arrive as decimal strings and are scaled by 1000, then truncated
						// by the long cast: "1.5" becomes 1500 and "0.0004" becomes 0. A string
						// that Double.valueOf cannot parse throws NumberFormatException out of the
						// handler, after any threshold already written.
						group.setHighThreshold(
								(long) (Double.valueOf(setting.getUpperBound()) * 1000.0));
					}

					if (setting.getLowerBound() == null) {
						group.setLowThreshold(-1L);
					} else {
						group.setLowThreshold(
								(long) (Double.valueOf(setting.getLowerBound()) * 1000.0));
					}
					// Scheduled only after both thresholds are written, so the task reads the new
					// values.
					scheduleGroupCheck(group);
					break;
				}
			case DEVICE:
				device = facilityRegistry.getDevice(nodeId);
				if (device == null) {
					throw new RequestException(7);
				} else {
					// set device threshholds
					if (setting.getUpperBound() == null) {
						device.setHighThreshold(-1L);
					} else {
						device.setHighThreshold(
								(long) (Double.valueOf(setting.getUpperBound()) * 1000.0));
					}

					if (setting.getLowerBound() == null) {
						device.setLowThreshold(-1L);
					} else {
						device.setLowThreshold(
								(long) (Double.valueOf(setting.getLowerBound()) * 1000.0));
					}

					// Same order as for groups: both thresholds are written first, then the check
					// is scheduled.
					scheduleDeviceCheck(device);

					break;
				}
			default:
				// do nothing
			}
		} else if (setting.getOperation().equals(Operation.DRAW)) {
			renderChart(setting.getBaseDatetime(), setting);
		} else if (setting.getOperation().equals(Operation.PREV) || setting.getOperation().equals(Operation.NEXT)) {
			// PREV and NEXT move the stored base by one step of the current scale, then redraw the
			// chart from the moved base.
			boolean isNext = setting.getOperation().equals(Operation.NEXT);
			Calendar cal1 = Calendar.getInstance();
			cal1.setTimeInMillis(setting.getBaseDatetime());
			switch (setting.getScale()) {
			case DAY:
				cal1.add(Calendar.DAY_OF_MONTH, isNext ? 1 : -1);
				break;
			case MONTH:
				System.out.println(cal1.getTime());
				// Calendar.add keeps the date valid: a base on the 31st moved by one month lands
				// on the last day of a shorter month, and the next step starts from that day.
				cal1.add(Calendar.MONTH, isNext ? 1 : -1);
				System.out.println(cal1.getTime());
				break;
			case YEAR:
				cal1.add(Calendar.YEAR, isNext ? 1 : -1);
				break;
			case DECADE:
				cal1.add(Calendar.YEAR, isNext ? 10 : -10);
				break;
			// An unknown scale leaves the base where it was, so the same period is drawn again.
			default:
				break;
			}
			// The moved base is stored first, so the setting and the calendar given to the
			// collector hold the same instant.
			setting.setBaseDatetime(cal1.getTimeInMillis());
			renderChart(cal1.getTimeInMillis(), setting);
		}

		return setting;
	}

	/**
	 * Truncates the base to local midnight, then lets the collector for the setting's scale fill
	 * the setting from the energy DAO. For example, a base of 14:37:05.250 becomes 00:00:00.000 of
	 * the same day.
	 */
	private void renderChart(long baseDate, EnergySetting setting) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(baseDate);
		cal1.set(Calendar.MILLISECOND, 0);
		cal1.set(Calendar.SECOND, 0);
		cal1.set(Calendar.MINUTE, 0);
		cal1.set(Calendar.HOUR_OF_DAY, 0);
		EnergyChartCollector.instance(setting.getScale()).collect(setting, energyDataSource, cal1);
	}

	private void scheduleDeviceCheck(final Device device) {

		// Local task holding the device it checks. Each SETUP on a device schedules a new
		// instance.
		class DeviceThresholdTask extends TimerTask {

			private Device device;

			DeviceThresholdTask(Device device) {
				this.device = device;
			}

			@Override
			public void run() {
				System.out.println(device.getAddress());
				Output out = device.getState().getOutput();
				// Skips the whole check when the output has no load-current total to average.
				if (!out.isLoadCurrentTotalAvailable()) {
					return;
				}
				// Average load current over the samples gathered since the last reset; for
				// example, a total of 240 over 20 samples gives 12.
				float loadCurrent = (out.totalLoadCurrent() / out.totalLoadCurrentCount());
				// The statistics are told to update only when the new average differs from the
				// stored period value.
				if (loadCurrent != out.getLoadCurrentPeriod()) {
					CenterContext.getInstance().getStateHolder().getStatistics().updateLoadPeriod();
				}
				// The cast truncates, so an average of 12.7 is stored as 12.
				out.setLoadCurrentPeriod((long) (loadCurrent));
				// Resets the running total so the next run averages only new samples.
				out.resetLoadCurrentTotalCount();
				// The device's own high threshold wins. Without one, the configured default is
				// used, and with neither, code 180 is cleared with 182.
				if (device.isHighThresholdAvailable()) {
					Logger.println(1,
							"device:" + device.getFormatName(true, true) + " has its own high threshold setting.");
					if (out.getLoadCurrentPeriod() > device.getHighThreshold()) {
						Logger.println(1, "device:" + device.getFormatName(true, true)
								+ " fires the high power consumption event.");
						eventDispatcher.raiseEvent(device, 180);
					} else {
						eventDispatcher.clearEvent(device, 180, 182);
					}
				} else {
					if (centerConfig.getDevice().getEnergyThreshold().hasDefaultHighThreshold()) {
						Logger.println(1, "device:" + device.getFormatName(true, true)
								+ " uses the default high threshold instead of its own one.");
						if (out.getLoadCurrentPeriod() > centerConfig.getDevice().getEnergyThreshold().getDefaultHighThreshold().value()) {
							Logger.println(1, "device:" + device.getFormatName(true, true)
									+ " fires the high power consumption event.");
							eventDispatcher.raiseEvent(device, 180);
						} else {
							eventDispatcher.clearEvent(device, 180, 182);
						}
					} else {
						eventDispatcher.clearEvent(device, 180, 182);
					}
				}

				// The low threshold follows the same precedence, raising 181 and clearing with 181
				// and 183.
				if (device.isLowThresholdAvailable()) {
					Logger.println(1,
							"device:" + device.getFormatName(true, true) + " has its own low threshold setting.");
					if (device.getState().getOutput().getLoadCurrentPeriod() < device.getLowThreshold()) {
						Logger.println(1, "device:" + device.getFormatName(true, true)
								+ " fires the low power consumption event.");
						eventDispatcher.raiseEvent(device, 181);
					} else {
						eventDispatcher.clearEvent(device, 181, 183);
					}
				} else {
					if (centerConfig.getDevice().getEnergyThreshold().hasDefaultLowThreshold()) {
						Logger.println(1, "device:" + device.getFormatName(true, true)
								+ " uses the default low threshold instead of its own one.");
						if (out.getLoadCurrentPeriod() < centerConfig.getDevice().getEnergyThreshold().getDefaultLowThreshold().value()) {
							Logger.println(1, "device:" + device.getFormatName(true, true)
									+ " fires the low power consumption event.");
							eventDispatcher.raiseEvent(device, 181);
						} else {
							eventDispatcher.clearEvent(device, 181, 183);
						}
					} else {
						eventDispatcher.clearEvent(device, 181, 183);
					}
				}
			}
		}

		DeviceThresholdTask task = new DeviceThresholdTask(device);
		// Handed to scheduleTask with a delay of 0.
		CenterContext.getInstance().scheduleTask(task, 0L);
	}

	private void scheduleGroupCheck(final Group group) {

		// Mirrors the device check, but compares the group's total load directly, with no
		// averaging or reset, and goes through the group-event calls.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				if (group.isHighThresholdAvailable()) {
					if (group.getTotalLoad() > group.getHighThreshold()) {
						eventDispatcher.raiseGroupEvent(group, 180);
					} else {
						// At or below the threshold, raiseGroupEventAt gets 180 and 182, the same
						// pair the device check clears with.
						eventDispatcher.raiseGroupEventAt(group, 180, 182);
					}
				} else {
					if (centerConfig.getDevice().getEnergyThreshold().hasDefaultHighThreshold()) {
						if (group.getTotalLoad() > centerConfig.getDevice().getEnergyThreshold().getDefaultHighThreshold().value()) {
							eventDispatcher.raiseGroupEvent(group, 180);
						} else {
							eventDispatcher.raiseGroupEventAt(group, 180, 182);
						}
					} else {
						eventDispatcher.raiseGroupEventAt(group, 180, 182);
					}
				}

				if (group.isLowThresholdAvailable()) {
					if (group.getTotalLoad() < group.getLowThreshold()) {
						eventDispatcher.raiseGroupEvent(group, 181);
					} else {
						eventDispatcher.raiseGroupEventAt(group, 181, 183);
					}
				} else {
					if (centerConfig.getDevice().getEnergyThreshold().hasDefaultLowThreshold()) {
						if (group.getTotalLoad() < centerConfig.getDevice().getEnergyThreshold().getDefaultLowThreshold().value()) {
							eventDispatcher.raiseGroupEvent(group, 181);
						} else {
							eventDispatcher.raiseGroupEventAt(group, 181, 183);
						}
					} else {
						eventDispatcher.raiseGroupEventAt(group, 181, 183);
					}
				}
			}

		};
		CenterContext.getInstance().scheduleTask(task, 0L);
	}

}
