/*
 * Builds an IpRangePresent reply listing every configured auto-discovery IP range. For each
 * setting it creates a new IpRange and copies in the active flag, id, start and end address, and
 * comment.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference.DeviceSetting.IpRange2;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xml.preferences.auto.discover.IpRange;
import com.alroza.ppbe.core.xml.preferences.auto.discover.IpRangePresent;
import com.alroza.ppbe.core.xml.preferences.auto.discover.IpRanges;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Enumeration;

public class IpRangePresentHandler implements RequestHandler {

    @Override
    public Object handle(RequestContext request, Object data) 
            throws RequestException {

         Enumeration e = 
            CenterContext.getInstance().getSettings().getDevice().getIpRanges().enumerate();
    
         IpRangePresent ipRangePresent = new IpRangePresent(); 
         // An empty range list still yields an IpRanges element, with no entries.
         ipRangePresent.setIpRanges(new IpRanges());
         
         while (e.hasMoreElements()) {
             // The enumeration is untyped, so each element is cast to IpRange2.
             IpRange2 tmp = (IpRange2) e.nextElement();
             IpRange ipRange = new IpRange();
             
             ipRange.setActive(tmp.isActive());
             ipRange.setId(tmp.getId());
             ipRange.setStartIp(tmp.getStartIp());
             ipRange.setEndIp(tmp.getEndIp());
             ipRange.setComment(tmp.getComment());
             
             ipRangePresent.getIpRanges().getIpRange().add(ipRange);
         }
         return ipRangePresent;
    }
}
