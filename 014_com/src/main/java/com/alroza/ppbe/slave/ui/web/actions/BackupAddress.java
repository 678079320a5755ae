package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BackupAddress extends Action
{
	/** Unknown power system type */
	public final static short POWER_SYSTEM_TYPE_UNKNOWN = 0;
	/** Agent power system type */
	public final static short POWER_SYSTEM_TYPE_AGENT = 1;
	/** RMC/PMU power system type */
	public final static short POWER_SYSTEM_TYPE_RMC_PMU = 2;
	/** ePDU power system type */
	public final static short POWER_SYSTEM_TYPE_EPDU = 3;

	
	
	/** device utility connection */
	public final static int CONNECTION_UTILITY = 0;
	/** device ups connection */
	public final static int CONNECTION_UPS = 1;
	/** device epdu connection */
	public final static int CONNECTION_EPDU = 2;
	/** device ups and epdu connection */
	public final static int CONNECTION_UPS_EPDU = 3;
	/** device ups and pdu connection */
	public final static int CONNECTION_UPS_PDU = 4;
	
	public final static int NOT_AVAILABLE = -1;
	ChannelSetting masterDevice = SlaveContext.getInstance().getChannelTable().getGroup(CONNECTION_UPS).getChannel(1);
	ChannelSetting slaveDevice = SlaveContext.getInstance().getChannelTable().getGroup(CONNECTION_UPS).getChannel(2);
    
	@Override
	public ActionForward execute(
		ActionMapping mapping, 
		ActionForm form, 
		HttpServletRequest request, 
		HttpServletResponse response) throws Exception
	{
		return mapping.findForward("DEVICE_COMMUNICATION");
	}
}
