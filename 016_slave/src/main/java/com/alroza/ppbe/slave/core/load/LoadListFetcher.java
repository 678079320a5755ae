/*
 * Requests a power supply's load list and stores the parsed loads on each available device at that
 * address. requestLoadList builds a demand for the "facility.load.list" path and submits it to the
 * core outlet printer. When a reply arrives, done() sets each device's counter from the reply's
 * llc value and its loads from parseLoads. parseLoads turns raw loads into ParsedLoad entries,
 * splitting client loads into one entry per id token.
 */
package com.alroza.ppbe.slave.core.load;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.demand.async.AbstractDemand;
import com.alroza.ppbe.core.xml.facility.load.list.Load;
import com.alroza.ppbe.core.xml.facility.load.list.LoadList;
import com.alroza.ppbe.core.xml.facility.load.list.LoadType;
import com.alroza.ppbe.core.xml.facility.load.list.ParsedLoad;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.EncryptionKeys;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import java.util.ArrayList;
import java.util.List;

public class LoadListFetcher {

	private DbSystemPreferenceService dbSystemPreferenceService;

	public LoadListFetcher() {
		// The service is fetched from SpringUtilClient when the fetcher is constructed, not
		// injected.
		dbSystemPreferenceService = SpringUtilClient
				.getBean(DbSystemPreferenceService.class);
	}

	/**
	 * powerSupplyId serves as the demand's address, the request body is null, and the reply maps
	 * to LoadList.
	 */
	public void requestLoadList(String powerSupplyId) {

		final LoadListRequest entity = new LoadListRequest(powerSupplyId,
				"facility.load.list", null, LoadList.class);
		entity.setContextPath("local");
		entity.setEncryptionKey(EncryptionKeys.buildKey());

		// The reply is handled in the demand's done() and fail() overrides, not here.
		CoreServices.getInstance().getOutletPrinter().submit(entity);

	}

	class LoadListRequest extends AbstractDemand<Object, LoadList> {

		public LoadListRequest(String address, String path, Object request,
				Class<LoadList> classType) {
			super(address, path, request, classType);
		}

		/**
		 * A failed request leaves device counters and loads unchanged.
		 */
		@Override
		public void fail() {

		}

		@Override
		public void done() {

			// A null reply is ignored, so devices keep their previous counter and loads.
			if (reply != null) {

				ArrayList<DbDevice> devices = SlaveDeviceService.getInstance()
						.getConnections().getDevicesByAddress(address);
				if (devices != null) {
					for (DbDevice device : devices) {
						if (!device.isAvailable())
							continue;

						// Integer.valueOf throws NumberFormatException out of done() if llc is not
						// numeric, before any loads are stored for that device.
						SlaveDeviceService
								.getInstance()
								.getConnections()
								.setCounter(
										device.getPowerSupplyId(),
										device.getId(),
										Integer.valueOf(reply.getLlc()));
						// parseLoads runs once per available device, so each device gets its own
						// list.
						SlaveDeviceService.getInstance().getConnections().setLoads(device.getPowerSupplyId(), device.getId(),
								parseLoads(reply.getLoad()));
					}

				}
			}
		}

	}

	/**
	 * A null loadList throws NullPointerException in the for loop; loads whose id is not an
	 * integer produce no entry.
	 */
	public static List<ParsedLoad> parseLoads(List<Load> loadList) {

		List<ParsedLoad> resultLoadList = new ArrayList<ParsedLoad>();

		for (Load load : loadList) {

			String idTokens[] = null;
			String orderTokens[] = null;
			String bankTokens[] = null;
			String phaseTokens[] = null;

			// client loads carry space-separated lists, one entry per outlet
			if (load.getType() == LoadType.CLIENT) {

				if (load.getId() != null) {
					idTokens = load.getId().split(" ");
				}

				if (load.getOid() != null) {
					orderTokens = load.getOid().split(" ");
				}

				if (load.getBid() != null) {
					bankTokens = load.getBid().split(" ");
				}

				if (load.getPsnum() != null) {
					phaseTokens = load.getPsnum().split(" ");
				}

				if (idTokens != null) {
					// i is the outlet position, so order, bank and phase tokens line up with the
					// id token at the same index; it advances even for skipped ids. Example: id "1
					// x 3" with oid "5 6 7" gives id 1 with oid 5, and id 3 with oid 7.
					int i = 0;
					for (String idToken : idTokens) {

						ParsedLoad parsedLoad = new ParsedLoad();

						try {
							parsedLoad.setId(Integer.parseInt(idToken));
						} catch (NumberFormatException e) {
							i++;
							continue;
						}

						// A missing or non-numeric order is set to 0, while a missing or bad bank
						// or phase is simply not set.
						if (orderTokens != null && orderTokens.length > i) {
							try {
								parsedLoad.setOid(Integer
										.parseInt(orderTokens[i]));
							} catch (NumberFormatException e) {
								parsedLoad.setOid(0);
							}
						} else
							parsedLoad.setOid(0);

						if (bankTokens != null && bankTokens.length > i) {
							try {
								parsedLoad.setBid(Integer
										.parseInt(bankTokens[i]));
							} catch (NumberFormatException e) {
							}
						}

						if (phaseTokens != null && phaseTokens.length > i) {
							try {
								parsedLoad.setPsnum(Integer
										.parseInt(phaseTokens[i]));
							} catch (NumberFormatException e) {
							}
						}

						// Shared fields come from the parent load, so every outlet entry repeats
						// its name, ip and type.
						copyLoadFields(parsedLoad, load);
						resultLoadList.add(parsedLoad);
						i++;

					}
				}
			} else {
				// Non-client loads give at most one entry, parse no phase, and a null id gives no
				// entry.
				ParsedLoad parsedLoad = new ParsedLoad();

				if (load.getId() != null) {
					try {
						parsedLoad.setId(Integer.parseInt(load.getId()));
					} catch (NumberFormatException e) {
						continue;
					}

					if (load.getBid() != null) {
						try {
							parsedLoad.setBid(Integer.parseInt(load.getBid()));
						} catch (NumberFormatException e) {
						}
					}

					// Unlike the client branch, an absent oid is left unset rather than set to 0.
					if (load.getOid() != null) {
						try {
							parsedLoad.setOid(Integer.parseInt(load.getOid()));
						} catch (NumberFormatException e) {
							parsedLoad.setOid(0);
						}
					} 

					copyLoadFields(parsedLoad, load);
					resultLoadList.add(parsedLoad);
				}

			}

		}

		return resultLoadList;
	}

	/**
	 * Copies the fields that are not split per outlet, unchanged.
	 */
	private static void copyLoadFields(ParsedLoad parsedLoad, Load load) {

		parsedLoad.setCont(load.getCont());
		parsedLoad.setCouple(load.isCouple());
		parsedLoad.setIp(load.getIp());
		parsedLoad.setLoc(load.getLoc());
		parsedLoad.setName(load.getName());
		parsedLoad.setNetworkSupport(load.isNetworkSupport());
		parsedLoad.setOSize(load.getOSize());
		parsedLoad.setSource(load.getSource());
		parsedLoad.setType(load.getType());
		parsedLoad.setUid(load.getUid());

	}

}
