/*
 * Manages the child entries of an energy tree: a parent base entry at index 0, a UPS entry at 1, a
 * CL bank at 2 and, in resetChild only, one NCL bank entry per non-critical outlet from index 3
 * on. initDefaultData seeds only the first three entries and only into an empty table. resetChild
 * clears the table and rebuilds it from the outlet bank types currently held in SystemState.
 * Single lookups go by the index field rather than by the row id.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.DeviceConfigSync;
import com.alroza.ppbe.agent.web.model.connectedEquipment.BankType;
import com.alroza.ppbe.agent.database.dao.filedb.DbEnergywiseChildDao;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywiseChild;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEnergywiseChildService 
{
	@Autowired
	private DbEnergywiseChildDao dbEnergywiseChildDao;
	
	public List<DbEnergywiseChild> getDbEnergywiseChilds()
	{
		return dbEnergywiseChildDao.findAll();
	}

	public DbEnergywiseChild getDbEnergywiseChild(Long index) 
	{
		// Returns the first row whose index matches. When none matches, get(0) throws
		// IndexOutOfBoundsException.
		return dbEnergywiseChildDao.findByIndex(index).get(0);
	}
	
	public void save(DbEnergywiseChild dbEnergywiseChild) 
	{
		dbEnergywiseChildDao.save(dbEnergywiseChild);// insert && update
	}
	
	public void deleteAll()
	{
		dbEnergywiseChildDao.deleteAllInBatch();
	}
	
	public void resetChild()
	{
		// Clearing first is what lets the empty-table check below pass, so the list is rebuilt
		// from scratch instead of being merged with old entries.
		dbEnergywiseChildDao.deleteAllInBatch();
    	// The outlet array length sets how many bank positions are checked. Bank positions are
    	// 1-based, hence getBankType(i + 1) in the loop.
    	int outletCacheSize = SystemState.getInstance().getDeviceProperties().getOutletCache().getOutletArray().length;
    	
    	List<DbEnergywiseChild> dbEnergywiseChilds = dbEnergywiseChildDao.findAll();
    	
    	if(dbEnergywiseChilds.size() <= 0)
    	{
    		List<DbEnergywiseChild> dbEnergywiseChildList = new ArrayList<DbEnergywiseChild>();
    		
			/** 0 parent **/
			DbEnergywiseChild dbEnergywiseChild0 = new DbEnergywiseChild();
			// Every entry carries importance 1 and comma-separated role and keyword strings. The
			// type field tells Parent, UPS, CLBank and NCLBank entries apart.
			dbEnergywiseChild0.setIndex(0L);
			dbEnergywiseChild0.setName("UPS_Base");
			dbEnergywiseChild0.setRoles("base, role");
			dbEnergywiseChild0.setKeywords("endpoint, child, base");
			dbEnergywiseChild0.setImportance(1);
			dbEnergywiseChild0.setType("Parent");
		
			/** 1 ups **/
			DbEnergywiseChild dbEnergywiseChild = new DbEnergywiseChild();
			dbEnergywiseChild.setIndex(1L);
			dbEnergywiseChild.setName("UPS");
			dbEnergywiseChild.setRoles("ups, role");
			dbEnergywiseChild.setKeywords("endpoint, child, ups");
			dbEnergywiseChild.setImportance(1);
			dbEnergywiseChild.setType("UPS");
		
			/** 2 cl bank **/
			DbEnergywiseChild dbEnergywiseChild2 = new DbEnergywiseChild();
			dbEnergywiseChild2.setIndex(2L);
			dbEnergywiseChild2.setName("CLBank");
			dbEnergywiseChild2.setRoles("cl, role, bank");
			dbEnergywiseChild2.setKeywords("endpoint, child, cl, bank");
			dbEnergywiseChild2.setImportance(1);
			dbEnergywiseChild2.setType("CLBank");
		
			dbEnergywiseChildList.add(dbEnergywiseChild0);
			dbEnergywiseChildList.add(dbEnergywiseChild);
			dbEnergywiseChildList.add(dbEnergywiseChild2);
			
			/** add nclbank index **/
			int k = 0;
			// Count outlets that are non-critical banks. Each one becomes an NCLBank child.
			for(int i=0; i<outletCacheSize; i++)
			{
		    	if(SystemState.getInstance().getBankType(i + 1) == BankType.NCL) // NCLBank
		    	{
		    		k++;
		    	}
			}
			
			// NCL entries take indexes 3 to 2+k, and a numeric suffix is added only when there are
			// several. For example, k = 2 gives NCLBank1 at 3 and NCLBank2 at 4, k = 1 gives plain
			// NCLBank at 3, and k = 0 adds none.
			for(int i=1; i<=k; i++)
			{	   
				long index = 2 + i;
				String name = "NCLBank";
				if(k > 1)
				{
					name = name + String.valueOf(i);
				}
				
				DbEnergywiseChild dbEnergywiseChild3 = new DbEnergywiseChild();
				dbEnergywiseChild3.setIndex(index);
				dbEnergywiseChild3.setName(name);
				dbEnergywiseChild3.setRoles("ncl, role, bank");
				dbEnergywiseChild3.setKeywords("endpoint, child, ncl, bank");
				dbEnergywiseChild3.setImportance(1);
				dbEnergywiseChild3.setType("NCLBank");
				
				dbEnergywiseChildList.add(dbEnergywiseChild3);
			}
			
    		// All entries go out in one saveAll call once the NCL entries are appended, in index
    		// order 0, 1, 2, 3 and so on.
    		dbEnergywiseChildDao.saveAll(dbEnergywiseChildList);
		}
	}
	
	public void initDefaultData() 
    {	     
    	// Seeds only into an empty table. A table that already has entries, including NCL banks
    	// from resetChild, is left unchanged.
    	List<DbEnergywiseChild> dbEnergywiseChilds = dbEnergywiseChildDao.findAll();
    	
    	if(dbEnergywiseChilds.size() <= 0)
    	{
    		List<DbEnergywiseChild> dbEnergywiseChildList = new ArrayList<DbEnergywiseChild>();
    		
			/** 0 parent **/
			DbEnergywiseChild dbEnergywiseChild0 = new DbEnergywiseChild();
			dbEnergywiseChild0.setIndex(0L);
			dbEnergywiseChild0.setName("UPS_Base");
			dbEnergywiseChild0.setRoles("base, role");
			dbEnergywiseChild0.setKeywords("endpoint, child, base");
			dbEnergywiseChild0.setImportance(1);
			dbEnergywiseChild0.setType("Parent");
		
			/** 1 ups **/
			DbEnergywiseChild dbEnergywiseChild = new DbEnergywiseChild();
			dbEnergywiseChild.setIndex(1L);
			dbEnergywiseChild.setName("UPS");
			dbEnergywiseChild.setRoles("ups, role");
			dbEnergywiseChild.setKeywords("endpoint, child, ups");
			dbEnergywiseChild.setImportance(1);
			dbEnergywiseChild.setType("UPS");
		
			/** 2 cl bank **/
			DbEnergywiseChild dbEnergywiseChild2 = new DbEnergywiseChild();
			dbEnergywiseChild2.setIndex(2L);
			dbEnergywiseChild2.setName("CLBank");
			dbEnergywiseChild2.setRoles("cl, role, bank");
			dbEnergywiseChild2.setKeywords("endpoint, child, cl, bank");
			dbEnergywiseChild2.setImportance(1);
			dbEnergywiseChild2.setType("CLBank");
		
			dbEnergywiseChildList.add(dbEnergywiseChild0);
			dbEnergywiseChildList.add(dbEnergywiseChild);
			dbEnergywiseChildList.add(dbEnergywiseChild2);
	
    		dbEnergywiseChildDao.saveAll(dbEnergywiseChildList);
    	}
    }
}
