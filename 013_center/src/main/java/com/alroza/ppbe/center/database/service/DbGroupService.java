/*
 * Reads and writes groups and rebuilds their tree in memory. getGroupMap loads every group, adds a
 * synthetic root with id -1 named "None", and appends each group to its parent's children list;
 * getGroupMapByParentId and getGroupListWithChildrenOrder both work from that map. Each call
 * builds a new map, but children are appended to the lists of the loaded group objects.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbGroupDao;
import com.alroza.ppbe.center.database.model.filedb.DbGroup;
import com.alroza.ppbe.database.config.DatabaseWhiteList;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DbGroupService {
    @Autowired
    DbGroupDao dbGroupDao;

    /**
     * Returns null when no group has this id.
     */
    public DbGroup getGroupById(long groupId) {
        Optional<DbGroup> result = dbGroupDao.findById(groupId);

		if (result.isPresent()) {
			return result.get();
        }

		return null;
    }

    public List<DbGroup> getGroupsByParentId(long parentId) {
        return dbGroupDao.findByParentId(parentId);
    }

    /**
     * Filters the full map built by getGroupMap, so the synthetic root is among the entries
     * checked.
     */
    public Map<Long, DbGroup> getGroupMapByParentId(Long parentId) {
        Map<Long, DbGroup> resultMap = new HashMap<>();
        Map<Long, DbGroup> groupMap = getGroupMap();
        
        for (Map.Entry<Long, DbGroup> entry : groupMap.entrySet()) {
            if (entry.getValue().getParentId().equals(parentId)) {
                resultMap.put(entry.getValue().getId(), entry.getValue());
            }
        }

        return resultMap;
    }

	/**
	 * Flattens the tree depth first from the synthetic root: each group is followed by all its
	 * descendants before its next sibling, and the root itself is not included.
	 */
	public List<DbGroup> getGroupListWithChildrenOrder() {
        List<DbGroup> dbGroupList = new ArrayList<>();
        dbGroupList.addAll(getChildrenGroup(getGroupMap().get(-1L)));

		return dbGroupList;
    }

	/**
	 * Recurses only into groups whose child list is non-empty.
	 */
	private List<DbGroup> getChildrenGroup(DbGroup dbGroup) {
		List<DbGroup> dbGroupList = new ArrayList<>();
        dbGroup.getChildrenGroupList().forEach(group -> {
            dbGroupList.add(group);
			if (group.getChildrenGroupList() != null && !group.getChildrenGroupList().isEmpty()) {
				dbGroupList.addAll(getChildrenGroup(group));
            }
        });

		return dbGroupList;
    }

    public Map<Long, DbGroup> getGroupMap() {
        Map<Long, DbGroup> groupMap = new HashMap<>();

        // Keyed -1 so that groups whose parent id is -1 attach to it as top-level groups.
        DbGroup dbGroup = new DbGroup();
        dbGroup.setId(-1L);
        dbGroup.setName("None");

        groupMap.put(-1L, dbGroup);

        dbGroupDao.findAll().forEach(group ->{
            groupMap.put(group.getId(), group);
        });

        for (Map.Entry<Long, DbGroup> entry : groupMap.entrySet()) {
            DbGroup group = entry.getValue();

			// The root has no parent to attach to; a group whose parent is absent is logged and
			// stays in the map but outside the tree.
			if (group.getId() != -1) {
				// get parent id
				long parentId = group.getParentId();

				DbGroup parent = groupMap.get(parentId);
				if (parent != null) {
					parent.getChildrenGroupList().add(group);
                } else {
					Logger.println(4, "DbGroupService, group parent not exist, parent id: " + parentId);
                }
            }
        }

        return groupMap;
    }

	/**
	 * Compares case-insensitively against every stored name, loading all groups on each call.
	 */
	public boolean isGroupNameExist(String groupName) {
		List<DbGroup> groupList = dbGroupDao.findAll();

		for (DbGroup dbGroup : groupList) {
			if (dbGroup.getName().equalsIgnoreCase(groupName)) {
				return true;
            }
        }
		return false;
    }

    public DbGroup save(DbGroup dbGroup) {
        return dbGroupDao.save(dbGroup);
    }

    public void saveGroupList(List<DbGroup> dbGroupList) {
        dbGroupDao.saveAll(dbGroupList);
    }

	public long getGroupCount() {
		return dbGroupDao.count();
	}

	/**
	 * A null id is ignored.
	 */
	public void delete(Long groupId) {
		if (null == groupId) {
			return;
		}

		dbGroupDao.deleteById(groupId);
	}

	/**
	 * Loads every group and deletes them one entity at a time.
	 */
	public void deleteAll() {
		List<DbGroup> groupList = dbGroupDao.findAll();

		groupList.forEach(group -> {
			dbGroupDao.delete(group);
        });
    }

    /**
     * Runs in one transaction, giving the DAO the DB_GROUP table, its ID column and the
     * "management" table and column whitelists.
     */
    @Transactional
    public void resetIdIndex2Max() {
        // 重設index
        dbGroupDao.resetIdentitySequenceToMaxNativeSql(
                "DB_GROUP", 
                "ID",
                DatabaseWhiteList.getTableNameWhiteList("management"),
                DatabaseWhiteList.getColumnNameWhiteList("management"));
    }
}
