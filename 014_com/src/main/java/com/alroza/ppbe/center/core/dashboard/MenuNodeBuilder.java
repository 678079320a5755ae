/*
 * Builds the group tree shown in the dashboard menu: each group becomes a Node carrying its
 * expanded state, a context menu, a load summary and an alert level, with subgroup, device and
 * load nodes beneath it. buildGroupNodes fills the top level, and fillGroupNode recurses through
 * addGroupNodes for nested groups. The expanded state of each node is remembered in the inherited
 * nodeStates by node id. Menu entries are enabled or disabled from the flags a fresh
 * PowerStateCalculator gathers for the group's subtree. Total load is summed over the subtree's
 * devices and compared with group or global thresholds.
 */
package com.alroza.ppbe.center.core.dashboard;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.cache.CounterFlag;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Event;
import com.alroza.ppbe.center.core.xml.facility.structure.EventItem;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.management.present.AlertLevel;
import com.alroza.ppbe.center.core.xml.management.present.Brief;
import com.alroza.ppbe.center.core.xml.management.present.ContextMenu;
import com.alroza.ppbe.center.core.xml.management.present.Description;
import com.alroza.ppbe.center.core.xml.management.present.MenuItem;
import com.alroza.ppbe.center.core.xml.management.present.Node;
import com.alroza.ppbe.center.core.xml.management.present.NodeType;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.center.core.xml.management.present.TotalLoadInfo;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 生成菜单树节点
 */
public class MenuNodeBuilder
		extends NodeTreeBuilder {

	/**
	 * 构造 MenuNodeBuilder, 用于生成菜单树节点
	 *
	 * @param viewState 视图状态
	 * @param deviceStore 设备仓库或者说设备池
	 * @param messages 消息资源
	 * @param alertItems 事件条目缓存
	 */
	public MenuNodeBuilder(ViewState viewState, FacilityStore deviceStore,
			i18nMessages messages, ConcurrentHashMap<Integer, EventItem> alertItems) {
		super(viewState, deviceStore, messages, alertItems);
	}

	/**
	 * Device nodes get no children here; populateNode fills each one, and they are appended in
	 * list order after any subgroup nodes already added.
	 */
	private void addDeviceNodes(List<Device> devices, Node groupNode) {

		for (Device device : devices) {

			Node deviceNode = new Node();
			populateNode(device, deviceNode);

			groupNode.getChildren().add(deviceNode);
		}
	}

	/**
	 * Gives every subgroup the same three-step fill as buildGroupNodes, and fillGroupNode calls
	 * back here, so nesting of any depth is built depth-first.
	 */
	private void addGroupNodes(List<Group> groups, Node parentGroupNode) {
		for (Group group : groups) {

			Node groupNode = new Node();

			fillGroupNode(group, groupNode);
			fillBrief(group, groupNode);
			fillAlertLevel(group, groupNode);

			parentGroupNode.getChildren().add(groupNode);
		}

	}

	/**
	 * 遍历分组并生成一颗树, 该树表示分组结构
	 *
	 * @param groups 待遍历的分组
	 * @param parent 树的父节点
	 */
	public void buildGroupNodes(List<Group> groups, Nodes parent) {
		for (Group group : groups) {

			Node node = new Node();

			// fillBrief must run before fillAlertLevel, because fillAlertLevel adds its level and
			// description to the brief already set on the node.
			fillGroupNode(group, node);
			fillBrief(group, node);
			fillAlertLevel(group, node);

			parent.getChildren().add(node);
		}

	}

	/**
	 * 生成代表分组的节点数据
	 *
	 * @param group 分组
	 * @param node 代表分组的节点
	 */
	public void fillGroupNode(Group group, Node node) {
		node.setId(group.getId());
		node.setName(group.getName());
		node.setType(NodeType.TYPE_GROUP);
		node.setParentId(group.getParentId());

		// The menu depends on the current view, so rebuilding after a view switch changes which
		// entries appear.
		node.setContextMenu(buildContextMenu(nodeStates.getView(), group));

		// A known id restores the saved expanded flag; an id seen for the first time is registered
		// and keeps the Node's default expanded value.
		CounterFlag nodeSettings = nodeStates.getNode(node.getId());
		if (nodeSettings != null) {
			node.setExpanded(nodeSettings.isEnabled());
		}
		else {
			nodeStates.addNode(node.getId());
		}

		// Children are added in a fixed order: subgroups first, then devices, then loads.
		if (!group.getGroups().isEmpty()) {
			addGroupNodes(group.getGroups(), node);
		}

		if (!group.getDevices().isEmpty()) {
			addDeviceNodes(group.getDevices(), node);
		}

		if (!group.getLoads().isEmpty()) {
			addLoadNodes(group.getLoads(), node);
		}
	}

	/**
	 * Starts from entries that are always enabled, then adds view-specific entries whose enabled
	 * state comes from one PowerStateCalculator scan of the group's subtree. Entries left unset
	 * stay null in the returned menu.
	 */
	private ContextMenu buildContextMenu(ManagementView view, Group group) {

		PowerStateCalculator powerState = new PowerStateCalculator();

		ContextMenu ctx = new ContextMenu();

		// These two instances are shared by many menu slots, so changing the flag on one changes
		// every slot that holds it.
		MenuItem disabledItem = new MenuItem();
		MenuItem enabledItem  = new MenuItem();
		disabledItem.setEnabled(false);
		enabledItem.setEnabled(true);

		ctx.setAddGroup(enabledItem);

		// add Rename item
		ctx.setRename(enabledItem);

		ctx.setMove(enabledItem);

		ctx.setRemove(enabledItem);

		// group Details
		ctx.setDetails(enabledItem);

		switch (view) {
			case DEVICE:
				ctx.setAddDevice(enabledItem);

				// In this view only devices and subgroups count for expand-all; loads attached to
				// the group are ignored.
				if (group.getDevices().isEmpty() && group.getGroups().isEmpty()) {
					ctx.setExpandAll(disabledItem);
				}
				else {
					ctx.setExpandAll(enabledItem);

					// Also fills the calculator's flags, which are read below; -1 means no devices
					// anywhere in the subtree, and then no power, alarm or battery entries are
					// set.
					int value = powerState.scanDevices(group);

					if (value >= 0) {
						// When nothing in the subtree is reachable and on, every power entry is
						// disabled.
						if (value == PowerStateCalculator.DEVICE_OFF) {
							ctx.setPowerOn(disabledItem);
							ctx.setPowerOff(disabledItem);
							ctx.setPowerCycle(disabledItem);

							// Power-on is removed outright, not just disabled, when the only
							// scanned device is an agent.
							if (powerState.hasNonPduDevice) {
								if (powerState.firstIsAgent) {
									ctx.setPowerOn(null);
								}
								if (!powerState.isSingleLegacyRmc()){
									ctx.setBatteryTest(disabledItem);
								}
								ctx.setMute(disabledItem);
								ctx.setAlarmOn(disabledItem);
								ctx.setAlarmOff(disabledItem);
							}
						}
						else {
							// Power-off and power-cycle share one item. For example, anyPowerOn
							// true and anyPowerOff false enables off and cycle and disables on.
							MenuItem offItem  = new MenuItem();
							MenuItem onItem		= new MenuItem();

							offItem.setEnabled(powerState.anyPowerOn);
							onItem.setEnabled(powerState.anyPowerOff);

							ctx.setPowerOn(onItem);
							ctx.setPowerOff(offItem);
							ctx.setPowerCycle(offItem);

							if (powerState.hasNonPduDevice) {
								if (powerState.firstIsAgent) {
									ctx.setPowerOn(null);
								}

								if (powerState.hasManagedDevice) {
									if (!powerState.isSingleLegacyRmc()){
										ctx.setBatteryTest(enabledItem);
									}
									if (powerState.anyBeeping) {
										ctx.setMute(enabledItem);
									}
									else {
										ctx.setMute(disabledItem);
									}
								}
								else {
									if (!powerState.isSingleLegacyRmc()){
										ctx.setBatteryTest(disabledItem);
									}
									ctx.setMute(disabledItem);
								}

								MenuItem onItem2	= new MenuItem();
								MenuItem offItem2	= new MenuItem();

								// Alarm-on is offered when some device has its alarm off, and
								// alarm-off when some device has it on.
								onItem2.setEnabled(powerState.anyAlarmOff);
								offItem2.setEnabled(powerState.anyAlarmOn);

								ctx.setAlarmOn(onItem2);
								ctx.setAlarmOff(offItem2);
							}
						}

						//---------------------------------------------------------
						// turnOnComputers
						value = powerState.groupStatus(group);

						MenuItem groupItem = new MenuItem();

						switch (value) {
							case PowerStateCalculator.GROUP_ON :
								groupItem.setEnabled(true);
								ctx.setComputers(groupItem);
								break;

							case PowerStateCalculator.GROUP_OFF :
								groupItem.setEnabled(false);
								ctx.setComputers(groupItem);
								break;
							default:
						}
					} // end if
				}
				break;

			case LOAD:
				ctx.setAddLoad(enabledItem);

				if (group.getLoads().isEmpty() && group.getGroups().isEmpty()) {
					ctx.setExpandAll(disabledItem);
				}
				else {
					ctx.setExpandAll(enabledItem);

					// outletStatus returns DEVICE_ON or DEVICE_OFF, which share the values 1 and 0
					// with LOAD_ON and LOAD_OFF.
					int status = powerState.outletStatus(group);

					if (status != PowerStateCalculator.LOAD_NONE) {
						// With only agent-backed or unhandled outlets, power-on is never offered
						// and power-off follows anyPowerOn.
						if (status == PowerStateCalculator.LOAD_OFF) {
							MenuItem offItem   = new MenuItem();

							offItem.setEnabled(powerState.anyPowerOn);

							ctx.setPowerOff(offItem);
							ctx.setPowerCycle(offItem);
						}
						else {

							MenuItem offItem   = new MenuItem();
							MenuItem onItem    = new MenuItem();

							offItem.setEnabled(powerState.anyPowerOn);
							onItem.setEnabled(powerState.anyPowerOff);

							ctx.setPowerOn(onItem);
							ctx.setPowerOff(offItem);
							ctx.setPowerCycle(offItem);
						}
					}

					//---------------------------------------------------------
					// turn on Computers
					status = powerState.groupStatus(group);

					MenuItem groupItem = new MenuItem();

					switch (status) {
						case PowerStateCalculator.GROUP_ON :
							groupItem.setEnabled(true);
							ctx.setComputers(groupItem);
							break;

						case PowerStateCalculator.GROUP_OFF :
							groupItem.setEnabled(false);
							ctx.setComputers(groupItem);
							break;
						default:
					}

				}
				break;

			default:
		}

		return ctx;
	}

	public void fillBrief(Group group, Node node) {
		// The sum is also stored on the group itself, so later readers of the group see the same
		// figure.
		long totalLoad = totalLoad(group);
		group.setTotalLoad(totalLoad);

		Brief brief = new Brief();

		// Total Load
		if (group.getBelongView() == ManagementView.DEVICE) {
			TotalLoadInfo totalLoadInfo = new TotalLoadInfo();

			CenterPreference.EnergyThreshold threshold =
					CenterContext.getInstance().getSettings().getDevice().getEnergyThreshold();

			if (group.getHighThreshold() != -1) {
				if (totalLoad > group.getHighThreshold()) {
					totalLoadInfo.setIsHighThreshold(true);
				}
			}
			else {
				if (threshold.getAllHighThreshold().value() != -1) {
					if (totalLoad > threshold.getAllHighThreshold().value()) {
						totalLoadInfo.setIsHighThreshold(true);
					}
				}
			}

				// The low check works the same way and is strict, so a total equal to the
				// threshold raises neither flag.
				if (group.getLowThreshold() != -1) {
					if (totalLoad < group.getLowThreshold()) {
						totalLoadInfo.setIsLowThreshold(true);
					}
				}
				else {
					if (threshold.getAllLowThreshold().value() != -1) {
						if (totalLoad < threshold.getAllLowThreshold().value()) {
							totalLoadInfo.setIsLowThreshold(true);
						}
					}
				}
			totalLoadInfo.setTotalLoad(totalLoad);
			brief.setTotalLoadInfo(totalLoadInfo);
		}

		// Visibility
		brief.setVisible(true);

		// Any brief already on the node is replaced, which is why fillAlertLevel has to run
		// afterwards.
		node.setBrief(brief);
	}

	/**
	 * 计算一个N阶分组包含的设备产生的总负载, 功率
	 * 分组可以嵌套其他分组
	 *
	 * @param group 分组
	 * @return 用这个分组中所有设备的负载, 功率之和
	 */
	private long totalLoad(Group group) {
		// Recurses through subgroups: devices of 100 and 200 plus a subgroup device of 50 give
		// 350.
		long result = 0;

		result += devicesLoad(group.getDevices());

		for (Group g : group.getGroups()) {
			result += totalLoad(g);
		}
		return result;
	}

	private long devicesLoad(List<Device> devices) {
		long result = 0;

		for (Device t : devices) {
			// Only devices contribute; loads listed directly on the group are not added.
			result += t.getState().getOutput().getLoadCurrentPeriod();
		}

		return result;
	}

	/**
	 * Update alert level and description of the group's brief
	 */
	public void fillAlertLevel(Group group, Node node) {
		Brief brief = node.getBrief();
		if (brief == null) {
			brief = new Brief();
		}

		// The empty description is filled in by computeAlertLevel as an output parameter.
		Description description = new Description();
		AlertLevel level = computeAlertLevel(group, group.getEvent(), description);
		brief.setAlertLevel(level);
		brief.setDescription(description);
	}

	private AlertLevel computeAlertLevel(Group group, Event event,
										 Description description) {

		// A null level means no event, or an event with no entries in any category.
		AlertLevel level = null;
		if (event == null) {
			return level;
		}
		if (event.getSeveres().isEmpty() && event.getWarnings().isEmpty() &&
			event.getInfos().isEmpty()) {
			return level;
		}

		// All three categories are cached before any is filtered into the description.
		cacheEvents(event.getSeveres());
		cacheEvents(event.getWarnings());
		cacheEvents(event.getInfos());

		// Each category goes through a different helper, so a category with events can still leave
		// its description list empty.
		addFilteredEvents(event.getSeveres(), description.getSevere());
		addLoadEvents(event.getWarnings(), description.getWarning());
		addAllEvents(event.getInfos(), description.getNormal());

		// The most serious non-empty list decides the level; ALERT_UNTOUCHED means events existed
		// but none reached the description.
		if (!description.getSevere().isEmpty()) {
			level = AlertLevel.ALERT_SEVERE;
		}
		else if (!description.getWarning().isEmpty()) {
			level = AlertLevel.ALERT_WARNING;
		}
		else if (!description.getNormal().isEmpty()) {
			level = AlertLevel.ALERT_NORMAL;
		}
		else {
			level = AlertLevel.ALERT_UNTOUCHED;
		}
		return level;
	}

}
