/*
 * Applies one add, delete or modify action from an IpRangeSetup to the center's IP range list and
 * returns a Successful reply. ADD creates a range with the next id from CenterPreference and
 * reports that id. DELETE removes a range by id. MODIFY looks the range up by id and fails with
 * code 24 when none matches. applyRange copies only the fields the request supplies.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.CenterPreference.DeviceSetting.IpRange2;
import com.alroza.ppbe.center.core.CenterPreference.DeviceSetting.IpRangeList;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.notification.recipient.Successful;
import com.alroza.ppbe.core.xml.preferences.auto.discover.IpRange;
import com.alroza.ppbe.core.xml.preferences.auto.discover.IpRangeSetup;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.SessionStore;

import java.util.Locale;

public class IpRangeSetupHandler implements RequestHandler {

    @Override
    public Object handle(RequestContext request, Object data) 
            throws RequestException {
        SessionStore context = request.getContext();
        Locale locale = (Locale)context.getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages messages = i18nMessagesEssential.createMessages();
        messages.setLocale(locale);
        
        IpRangeList ipRangeList = CenterContext.getInstance().getSettings().getDevice().getIpRanges();

        IpRangeSetup rangeSetup = (IpRangeSetup) data;

        // A request without a range fails with code 23 before any action, DELETE included, even
        // though DELETE reads only the id.
        if (rangeSetup.getIpRange() == null) {
            throw new RequestException(23);
        }

        IpRange ipRangeInput = rangeSetup.getIpRange();

        Successful successful = new Successful();

        IpRange2 ipRange = null;

        switch (rangeSetup.getAction()) {
        case ADD:
            // The new range is filled before it is added, so it enters the list with the supplied
            // fields already set.
            ipRange = CenterContext.getInstance().getSettings().getDevice().new IpRange2(CenterPreference.nextIpRangeId());
            applyRange(ipRange, ipRangeInput);

            ipRangeList.add(ipRange);
            // Only ADD sets an id on the reply. DELETE and MODIFY return a Successful with nothing
            // set.
            successful.setId(ipRange.getId());
            break;

        case DELETE:
            // No check is made here that the id exists before removal.
            ipRangeList.removeById(ipRangeInput.getId());

            break;
            
        case MODIFY:
            ipRange = ipRangeList.findById(ipRangeInput.getId());

            if (ipRange == null) {
                throw new RequestException(24);
            }
            applyRange(ipRange, ipRangeInput);
            break;
        }
        
        // The ranges are the centre's device settings, which the probe reads at each search: the
        // list tells its awarer of every change, so nothing more is saved here.
        
        return successful;
    }

    /**
     * Partial update: a null field in the input keeps the current value. For MODIFY, a request
     * with only a comment changes only the comment. On ADD, any field left null keeps whatever the
     * new IpRange2 started with.
     */
    private void applyRange(IpRange2 ipRange, IpRange ipRangeInput) {
        if (ipRangeInput.isActive() != null) {
            ipRange.setActive(ipRangeInput.isActive());
        }

        if (ipRangeInput.getStartIp() != null) {
            ipRange.setStartIp(ipRangeInput.getStartIp());
        }

        if (ipRangeInput.getEndIp() != null) {
            ipRange.setEndIp(ipRangeInput.getEndIp());
        }

        if (ipRangeInput.getComment() != null) {
            ipRange.setComment(ipRangeInput.getComment());
        }
        
    }

}
