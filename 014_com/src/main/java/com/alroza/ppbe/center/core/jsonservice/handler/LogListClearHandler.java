/*
 * Handles a log-list action. CLEAR_LOG deletes every system log entry through the DbSystemLogDao
 * bean from Spring. Any other action type is answered with FAILED and leaves the log untouched.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.loglist.action.ActionResult;
import com.alroza.ppbe.center.core.xml.loglist.action.LogListAction;
import com.alroza.ppbe.center.core.xml.loglist.action.Result;
import com.alroza.ppbe.center.database.dao.filedb.DbSystemLogDao;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class LogListClearHandler implements RequestHandler {
    
    @Override
    public Object handle(RequestContext request, Object data) 
                    throws RequestException {

        ActionResult result = new ActionResult();
        
        LogListAction action = (LogListAction) data;
        
        switch (action.getType()) {
        case CLEAR_LOG :
            // SUCCESSFUL is set only after deleteAll returns. If deleteAll throws, the exception
            // leaves the handler and no result is returned.
            SpringUtilCenter.getBean(DbSystemLogDao.class).deleteAll();
            result.setResult(Result.SUCCESSFUL);
            break;
        default :
            result.setResult(Result.FAILED);
        }

        return result;
    }
}
