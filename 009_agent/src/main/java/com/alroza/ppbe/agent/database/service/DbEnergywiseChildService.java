/*
 * Spring service that keeps the Energywise child rows. It has simple lookups and saves, and two
 * seeding routines. initDefaultData fills an empty table with three fixed children: a base parent,
 * the UPS and the CL bank. resetChild empties the table and seeds the same three rows, plus one
 * NCL bank child for each bank that the DeviceService singleton reports as present and not CL.
 * Child indices are consecutive from 0, and the NCL rows follow the three fixed ones.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.core.DeviceProperties;
import com.alroza.ppbe.agent.core.DeviceService;
import com.alroza.ppbe.agent.database.dao.filedb.DbEnergywiseChildDao;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywiseChild;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbEnergywiseChildService {

	@Autowired
	private DbEnergywiseChildDao dbEnergywiseChildDao;

	public List<DbEnergywiseChild> getDbEnergywiseChilds() {
		return dbEnergywiseChildDao.findAll();
	}

	public DbEnergywiseChild getDbEnergywiseChild(Long index) {
		// Returns the first row found for the index. If the lookup finds nothing, get(0) on the
		// empty list throws IndexOutOfBoundsException instead of returning null.
		return dbEnergywiseChildDao.findByIndex(index).get(0);
	}

	public void save(DbEnergywiseChild dbEnergywiseChild) {
		dbEnergywiseChildDao.save(dbEnergywiseChild);
	}

	public void deleteAll() { dbEnergywiseChildDao.deleteAllInBatch();}

	public void resetChild(){

		// The table is cleared first, so the empty-table check below normally passes and the rows
		// are rebuilt from the current bank layout.
		dbEnergywiseChildDao.deleteAllInBatch();

		DeviceService service = DeviceService.getInstance();

		int maxBank = service.getDeviceProperties().getBankContainer().getBanks().length;

		List<DbEnergywiseChild> dbEnergywiseChilds = dbEnergywiseChildDao.findAll();

		if( dbEnergywiseChilds.size() <= 0 ){

			List<DbEnergywiseChild> result = new ArrayList<>();

			DbEnergywiseChild item1 = new DbEnergywiseChild();
			item1.setIndex(0L);
			item1.setName("UPS_Base");
			item1.setRoles("base, role");
			item1.setKeywords("endpoint, child, base");
			item1.setImportance(1);
			item1.setType("Parent");

			DbEnergywiseChild item2 = new DbEnergywiseChild();
			item2.setIndex(1L);
			item2.setName("UPS");
			item2.setRoles("ups, role");
			item2.setKeywords("endpoint, child, ups");
			item2.setImportance(1);
			item2.setType("UPS");

			DbEnergywiseChild item3 = new DbEnergywiseChild();
			item3.setIndex(2L);
			item3.setName("CLBank");
			item3.setRoles("cl, role, bank");
			item3.setKeywords("endpoint, child, cl, bank");
			item3.setImportance(1);
			item3.setType("CLBank");

			result.add(item1);
			result.add(item2);
			result.add(item3);

			// Counts the banks that are present and not CL. Absent banks are skipped whatever
			// their CL flag says.
			int numNCL = 0;
			for (int i = 0; i < maxBank; i++) {
				DeviceProperties.BankProperties bankProperties = DeviceService.getInstance().getDeviceProperties().getBankContainer().getBank(i);
				if(!bankProperties.isPresent()){
					continue;
				}
				if (!bankProperties.isClBank()) {
					numNCL += 1;
				}
			}

			// NCL children take indices 3, 4, … right after the three fixed rows. With two NCL
			// banks this gives index 3 named NCLBank1 and index 4 named NCLBank2. With a single
			// NCL bank the name stays plain NCLBank at index 3.
			for (int i = 0; i < numNCL; i++) {
				int x = i + 1;
				long index = 2 + x;
				String name = "NCLBank";
				if(numNCL > 1){
					name += x;
				}
				DbEnergywiseChild itemNxx = new DbEnergywiseChild();
				itemNxx.setIndex(index);
				itemNxx.setName(name);
				itemNxx.setRoles("ncl, role, bank");
				itemNxx.setKeywords("endpoint, child, ncl, bank");
				itemNxx.setImportance(1);
				itemNxx.setType("NCLBank");
				result.add(itemNxx);
			}

			// All children are written in one saveAll call after the list has been fully built.
			dbEnergywiseChildDao.saveAll(result);
		}

	}

	/**
	 * Seeds only the three fixed children, and only when the table is empty. Existing rows,
	 * including any NCL children written by resetChild, are left untouched.
	 */
	public void initDefaultData() {

		// init default data, override the content included here if need to add other instance
		List<DbEnergywiseChild> dbEnergywiseChilds = dbEnergywiseChildDao.findAll();

		if( dbEnergywiseChilds.size() <= 0 ){

			List<DbEnergywiseChild> result = new ArrayList<>();

			DbEnergywiseChild item1 = new DbEnergywiseChild();
			item1.setIndex(0L);
			item1.setName("UPS_Base");
			item1.setRoles("base, role");
			item1.setKeywords("endpoint, child, base");
			item1.setImportance(1);
			item1.setType("Parent");

			DbEnergywiseChild item2 = new DbEnergywiseChild();
			item2.setIndex(1L);
			item2.setName("UPS");
			item2.setRoles("ups, role");
			item2.setKeywords("endpoint, child, ups");
			item2.setImportance(1);
			item2.setType("UPS");

			DbEnergywiseChild item3 = new DbEnergywiseChild();
			item3.setIndex(2L);
			item3.setName("CLBank");
			item3.setRoles("cl, role, bank");
			item3.setKeywords("endpoint, child, cl, bank");
			item3.setImportance(1);
			item3.setType("CLBank");

			result.add(item1);
			result.add(item2);
			result.add(item3);

			dbEnergywiseChildDao.saveAll(result);
		}
		
	}
}
