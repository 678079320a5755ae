/*
 * Handles an unregister request whose target must be a Target, or the cast throws a
 * ClassCastException. A request for another agent id changes nothing. When the id matches and a
 * client id is given, the client with that uid is removed through the device manager if one
 * exists. A Successful reply is returned on every path, so the caller cannot tell whether anything
 * was removed.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.client.unregister.Successful;
import com.alroza.ppbe.core.xml.client.unregister.Target;
import com.alroza.ppbe.core.xmlservice.RequestException;

/**
 * 當收到unregister需求時循例要做的是
 * 比對Target object內之field : agentId是否符合
 * 再把tracker內符合的tracker元件刪除
 * 再來要注意所要刪除的tracker是否存在
 * 之後送出succuess的 return回去體系內
 *
 */
public class UnregisterHandler
    implements RequestHandler {

    @Override
    public Object handle(RequestContext requestContext, Object target)
        throws RequestException {
        Target recvTarget = (Target) target;
        //驗證發送端是否為此AGENT
        if (AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value().equals(
                                             recvTarget.getAgentId()) == false) {
            return new Successful();
        }
        //正式使用Unregister方法解除tracker
        if (recvTarget.getClientId() != null) {
            com.alroza.ppbe.agent.database.model.filedb.DbClient client =
                    AgentContext.getInstance().getDeviceManager().getClientByUid(recvTarget.getClientId());
            // A client id that matches no stored client is skipped quietly rather than raising an
            // error.
            if (client != null) AgentContext.getInstance().getDeviceManager().remove(client.getId());
        }

        return new Successful();
    }

}
