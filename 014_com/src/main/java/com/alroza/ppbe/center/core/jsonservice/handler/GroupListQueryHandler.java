/*
 * Lists the groups a given group could be placed under within one management view. The list
 * excludes the group itself, its current parent and every descendant, and it starts with a
 * localized "No Group" entry when the group currently has a parent. For example, group 5 with
 * parent 2, child 7 and grandchild 9 yields No Group, then every group of that view except 5, 2, 7
 * and 9.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.grouplist.query.GroupListQuery;
import com.alroza.ppbe.center.core.xml.grouplist.query.Groups;
import com.alroza.ppbe.center.core.xml.grouplist.query.Successful;
import com.alroza.ppbe.center.core.xml.grouplist.query.ViewType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GroupListQueryHandler implements RequestHandler {
	
	/**
	 * Parent id of a top-level group, also reused as the id of the "No Group" entry.
	 */
	private final int noParentId = -1;
	
	public GroupListQueryHandler() {
	}
	
	@Override
    public Object handle(RequestContext context, Object data) throws RequestException {
        Locale locale = (Locale) context.getContext().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages messages = i18nMessagesEssential.createMessages();
        messages.setLocale(locale);
        
        GroupListQuery input = (GroupListQuery)data;
		
        int groupId = input.getNodeId();
        ViewType viewType = input.getView();
        FacilityStore managementView = CenterContext.getInstance().getFacilityStructure();
        Group group = managementView.getGroup(groupId);
        // An unknown group id fails the request with code 40.
        if (group == null) {
            // throw exception
            throw new RequestException(40, messages.getString("group_not_exist__management"));
        }

        Groups result = new Groups();
        
        List<Group> g = new ArrayList<Group>();
		collectDescendants(group, g);
	
		Collection<Group> allGroups = managementView.getGroups();

		//first element is "No Group"
		if (group.getParentId() != noParentId) {
			com.alroza.ppbe.center.core.xml.grouplist.query.Group g0 = new com.alroza.ppbe.center.core.xml.grouplist.query.Group();
	        g0.setId(noParentId);
	        g0.setName(messages.getString("no_group_italic__management"));
	        
	        result.getGroup().add(g0);
		}
		
		for (Group child : allGroups) {
			// Only groups belonging to the requested view are offered. Excluding descendants
			// prevents placing a group inside its own subtree.
			if ((child.getBelongView() == toBelongView(viewType))
					&& (child.getId() != group.getId())
					&& (child.getId() !=group.getParentId())
					&& !g.contains(child)){
		        com.alroza.ppbe.center.core.xml.grouplist.query.Group g1 = new com.alroza.ppbe.center.core.xml.grouplist.query.Group();
		        g1.setId(child.getId());
		        g1.setName(child.getName());
		        
		        result.getGroup().add(g1);
			}
		}
	
        Successful successful = new Successful();
        successful.setGroups(result);
        return successful;
	}
	
	/**
	 * Any view type other than DEVICE, including null, maps to the load view.
	 */
	private static ManagementView toBelongView(ViewType data) {
		if (data == ViewType.DEVICE) {
			return ManagementView.DEVICE;
		} else {
			return ManagementView.LOAD;
		}
	}
	
	/**
	 * Adds every descendant depth-first, each child before its own children, so that nested
	 * subgroups are excluded as well.
	 */
	private void collectDescendants(Group group, List<Group> result) {
        if (!group.getGroups().isEmpty()) {
            for (Iterator<Group> iGroup = group.getGroups().iterator(); iGroup.hasNext();) {
                Group child = iGroup.next();
                result.add(child);
                this.collectDescendants(child, result);
            }
        }
    }
}
