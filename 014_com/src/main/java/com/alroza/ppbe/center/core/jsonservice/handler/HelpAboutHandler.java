/*
 * Answers the help-about request with build information read from the facility view held by
 * CenterContext: the revision, the module version with versionSuffix appended, and the builder.
 * The request context and data are not read.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.help.BuildInfo;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class HelpAboutHandler implements RequestHandler {

    final String versionSuffix ="";
    
    /** {@inheritDoc} */
    @Override
    public Object handle(RequestContext context, Object data) throws RequestException {
        BuildInfo result = new BuildInfo();
        
        result.setRevision(CenterContext.getInstance().getFacilityView().getRevision());
        result.setModuleVersion(CenterContext.getInstance().getFacilityView().getModuleVersion() + versionSuffix);
        result.setBuilder(CenterContext.getInstance().getFacilityView().getBuilder());
        
        return result;
    }
}
