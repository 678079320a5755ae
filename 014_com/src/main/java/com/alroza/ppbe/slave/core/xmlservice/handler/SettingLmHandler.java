/*
 * Turns the Linux message broadcast on or off from the request's activate flag and saves the
 * broadcast settings back with their other fields as loaded, then returns Successful.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.lm.LinuxMessage;
import com.alroza.ppbe.core.xml.action.setting.lm.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

/**
 * Linux消息 服務
 * 
 */
public class SettingLmHandler implements RequestHandler
{

    @Override
    public Object execute(CommandRequest context, Object inquire) throws RequestException
    {
        LinuxMessage lm = (LinuxMessage) inquire;

        DbActionBroadcast broadcast = SlaveContext.getInstance().getBroadcastSettings();
        broadcast.setLmActivate(lm.isActivate());
        SlaveContext.getInstance().saveBroadcastSettings(broadcast);

        return new Successful();
    }
}
