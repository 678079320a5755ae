package com.alroza.ppbe.agent.core.snmp;

import com.alroza.ppbe.agent.core.UpsDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.ManagedObject;
import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.DefaultMOMutableTableModel;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOMutableColumn;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.MOTableRowFactory;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

/**
 * Custom MIB group for the SNMP trap receivers.
 */

public class TrapReceiverMib implements MOGroup {

	/**
	 * Rows created by syncRowCount or populateRows start with these values until getValue reads
	 * the receiver list.
	 */
	private final String defaultAddress = "0.0.0.0";
	private final String defaultCommunity = "public";
	/**
	 * Row status uses 1 for active and 2 for inactive.
	 */
	private final int rowActiveStatus = 1;
	private final int rowInactiveStatus = 2;
	/**
	 * Enable uses 1 for enabled and 2 for disabled. setValue treats any value other than 1 as
	 * disabled.
	 */
	private final int trapEnabledValue = 1;
	private final int trapDisabledValue = 2;

	// Receiver count OID. Read only
	public static final OID receiverCountOid = new OID(
			".1.3.6.1.4.1.3808.2.1.1.0");
	// Receiver table OID. Read-write
	public static final OID receiverTableOid = new OID(
			".1.3.6.1.4.1.3808.2.1.2.1");

	// First column is index.
	public static final int indexColumn = 1;
	// Receiver addresses.
	public static final int addressColumn = 2;
	// Receiver community.
	public static final int communityColumn = 3;
	public static final int enableColumn = 4;
	public static final int statusColumn = 5;

	private static final int stateIdle = 0;
	private static final int stateStarting = 1;
	private static final int stateRunning = 2;
	private static final int stateStopping = 3;
	private static final int stateFailed = 4;

	// Agent host address.
	public static final OID agentAddressOid = new OID(
			".1.3.6.1.4.1.3808.2.1.4.0");
	public static final OID systemNameOid = new OID(".1.3.6.1.4.1.3808.2.1.5.1.0");
	public static final OID systemLocationOid = new OID(".1.3.6.1.4.1.3808.2.1.5.2.0");

	private MOScalar<Integer32> receiverCountScalar;
	private DefaultMOTable<ReceiverRow, MOColumn, DefaultMOMutableTableModel<ReceiverRow>> receiverTable;
	private DefaultMOMutableTableModel<ReceiverRow> receiverTableModel;
	private MOScalar<IpAddress> agentAddressScalar;
	private MOScalar<OctetString> systemNameScalar;
	private MOScalar<OctetString> systemLocationScalar;

	private UpsDevice agentContext = null;
	Vector<ManagedObject> managedObjects;

	public TrapReceiverMib(UpsDevice contextRef) {
		super();
		agentContext = contextRef;
		managedObjects = new Vector<ManagedObject>();
		initScalars();
	}

	/**
	 * Creates the SNMP agent's scalars
	 */
	private void initScalars() {
		// getValue is overridden so every GET reads the live receiver count instead of a stored
		// value.
		receiverCountScalar = new MOScalar<Integer32>(receiverCountOid,
				MOAccessImpl.ACCESS_READ_ONLY, new Integer32()) {
			@Override
			public Integer32 getValue() {
				return new Integer32(
						agentContext.getSnmpTrapReceiverCount());
			}

		};

		// This must run here because the constructor calls only initScalars, and registerMOs and
		// populateRows need receiverTable to exist.
		initTable();

		agentAddressScalar = new MOScalar<IpAddress>(agentAddressOid,
				MOAccessImpl.ACCESS_READ_ONLY, new IpAddress()) {

			public IpAddress currentAddress() {
				return new IpAddress(
						agentContext.getHostAddress());
			}

			@Override
			public IpAddress getValue() {
				return currentAddress();
			}
		};

		// Each GET reads this value from UpsDevice again.
		systemNameScalar = new MOScalar<OctetString>(systemNameOid,
				MOAccessImpl.ACCESS_READ_ONLY, new OctetString()) {
			@Override
			public OctetString getValue() {
				return new OctetString(
						UpsDevice.getCurrentDateText());
			}
		};

		systemLocationScalar = new MOScalar<OctetString>(systemLocationOid,
				MOAccessImpl.ACCESS_READ_ONLY, new OctetString()) {
			@Override
			public OctetString getValue() {
				return new OctetString(
						UpsDevice.getCurrentTimeText());
			}
		};
	}

	/**
	 * Create the table for receiver addresses, community and enable setting.
	 */
	private void initTable() {
		// The order in this array must match the order in newDefaultVariables, which fills the
		// values by position.
		MOColumn[] columns = new MOColumn[5];
		int columnIndex = 0;
		// Column 1 is read only Integer32 index:
		columns[columnIndex] = new MOMutableColumn(indexColumn,
				SMIConstants.SYNTAX_INTEGER, MOAccessImpl.ACCESS_READ_ONLY,
				new Integer32(), false);
		columnIndex++;
		// Column 2 is read/write IpAddress address:
		columns[columnIndex] = new MOMutableColumn(addressColumn,
				SMIConstants.SYNTAX_IPADDRESS, MOAccessImpl.ACCESS_READ_WRITE,
				new IpAddress(), true);
		columnIndex++;
		// Column 3 is read/write Octet String community:
		columns[columnIndex] = new MOMutableColumn(communityColumn,
				SMIConstants.SYNTAX_OCTET_STRING,
				MOAccessImpl.ACCESS_READ_WRITE, new OctetString(), true);
		columnIndex++;
		// Column 4 is read only Integer32:
		columns[columnIndex] = new MOMutableColumn(enableColumn,
				SMIConstants.SYNTAX_INTEGER, MOAccessImpl.ACCESS_READ_ONLY,
				new Integer32(), false);
		columnIndex++;
		// Column 5 is read/write Integer32:
		columns[columnIndex] = new MOMutableColumn(statusColumn,
				SMIConstants.SYNTAX_INTEGER, MOAccessImpl.ACCESS_READ_WRITE,
				new Integer32(), true);
		// Index is a single Integer sub-index with implied length.
		MOTableSubIndex[] indexs = new MOTableSubIndex[] { new MOTableSubIndex(
				addressColumn) };
		MOTableIndex index = new MOTableIndex(indexs, true);
		// Create a table model for in-memory storage
		receiverTableModel = new DefaultMOMutableTableModel<ReceiverRow>();
		// The factory makes the table build ReceiverRow instances, whose getValue and setValue
		// read and write the receiver list.
		receiverTableModel.setRowFactory(new ReceiverRowFactory());
		// Create the table using the specified model and MO definitions
		receiverTable = new DefaultMOTable<ReceiverRow, MOColumn, DefaultMOMutableTableModel<ReceiverRow>>(
				receiverTableOid, index, columns, receiverTableModel);
	}

	// Populate the rows of the SNMP table based on receiver count.
	private void populateRows() {

		Variable[] defaults = newDefaultVariables();

		int count = agentContext.getSnmpTrapReceiverCount();
		// Rows are indexed from 1, so a count of 3 gives rows "1", "2" and "3".
		for (int i = 0; i < count; i++) {
			OID oid = new OID(String.valueOf(i + 1));
			// set the defaults
			receiverTable.addRow(receiverTable.createRow(oid, defaults));
		}
	}

	// Create variable array for remote address and community.
	// Note this is the default array, not the receivers' actual data.
	private Variable[] newDefaultVariables() {
		// set the defaults
		Variable[] defaults = new Variable[receiverTable.getColumnCount()];
		int defColumn = 0;
		// first variable is the Integer32 index (ignored!)
		defaults[defColumn++] = new Integer32();
		// Set remote address as default
		defaults[defColumn++] = new IpAddress(defaultAddress);
		// community is default "public".
		defaults[defColumn++] = new OctetString(defaultCommunity);
		// fourth column starts as 1.
		defaults[defColumn++] = new Integer32(trapEnabledValue);
		// fifth column starts as 2.
		defaults[defColumn] = new Integer32(rowInactiveStatus);

		return defaults;
	}

	// check if this table is synchronized with the receiver list.
	// If is not, add or remove row.
	private void syncRowCount() {
		int size = agentContext.getSnmpTrapReceiverCount();
		int rowCount = currentRowCount();
		if (size == rowCount) {
			return;
		}
		// New rows continue the numbering. With 2 rows and 4 receivers, rows "3" and "4" are
		// added.
		if (size > rowCount) {
			// There are more items than rows.
			int delta = size - rowCount;
			Variable[] defaults = newDefaultVariables();
			for (int i = 1; i <= delta; i++) {
				OID oid = new OID(String.valueOf(rowCount + i));
				// set the defaults
				receiverTable.addRow(receiverTable.createRow(oid, defaults));
			}
		} else {
			// There are more rows than items.
			int delta = rowCount - size;
			// Rows are removed from the highest index down. With 4 rows and 2 receivers, rows "4"
			// and "3" are removed, so the indices stay 1..size.
			for (int i = 0; i < delta; i++) {
				OID oid = new OID(String.valueOf(rowCount - i));
				receiverTable.removeRow(oid);
			}
		}
	}

	// helper function to get the row count.
	private int currentRowCount() {

		// A missing table or model counts as zero rows.
		if ((null == receiverTable) || (receiverTable.getModel() == null))
			return 0;
		return ((DefaultMOMutableTableModel<?>) receiverTable.getModel())
				.getRowCount();
	}
	
	// Helper function. Find the receiver at the given list position.
	private DbSnmpTrapReceiver findReceiver(int rowIndex) {
		List<DbSnmpTrapReceiver> receivers = agentContext
				.getSnmpTrapReceivers();
		// Any index outside the list, including a negative one, gives null.
		if ((rowIndex >= 0) && (rowIndex < receivers.size())) {
			return receivers.get(rowIndex);
		}

		return null;
	}

	/**
	 * Row factory to create row in the table based on receiver list.
	 */
	private class ReceiverRowFactory implements
			MOTableRowFactory<ReceiverRow> {
		@Override
		public void freeRow(ReceiverRow row) {
			deleteRow(row);
		}

		@Override
		public ReceiverRow createRow(OID index, Variable[] values)
				throws UnsupportedOperationException {
			return newRow(index, values);
		}

		public void deleteRow(ReceiverRow row) {
			// Nothing to release.
		}

		public ReceiverRow newRow(OID index, Variable[] values) {
			return new ReceiverRow(index, values);
		}
	}

	/**
	 * One row of the receiver table.
	 */
	private class ReceiverRow extends DefaultMOMutableRow2PC {

		/**
		 * Constructor of the receiver row.
		 * 
		 * @param index
		 *            - index of the receiver in the list.
		 * @param values
		 *            - initial values in each column, ignored currently.
		 */
		public ReceiverRow(OID index, Variable[] values) {
			super(index, values);
		}

		/**
		 * Get the value based on column and row index.
		 * 
		 * @param column
		 *            - zero-based column number tells which the variable
		 *            stored in this column.
		 */
		@Override
		public Variable getValue(int column) {
			// First sync the receiver count to make sure it matches the
			// receiver list size.
			syncRowCount();

			// Row OID "1" maps to list position 0.
			int rowIndex = index.getValue()[0] - 1;
			// Column 0 returns the row's own index number and does not need a receiver.
			if (column == 0) {
				return new Integer32(index.getValue()[0]);
			}

			DbSnmpTrapReceiver receiver = findReceiver(rowIndex);
			// A row with no receiver at its position reads as SNMP Null.
			if (null == receiver)
				return new Null(SMIConstants.SYNTAX_NULL);
			// Columns here are zero-based. Column 3 always reports rowActiveStatus, and column 4
			// reports the receiver's enable flag as 1 or 2.
			switch (column) {
			case 1:
				return new IpAddress(receiver.getAddress());
			case 2:
				return new OctetString(receiver.getCommunity());
			case 3:
				return new Integer32(rowActiveStatus);
			case 4:
				return new Integer32(receiver.isEnable() ? trapEnabledValue
						: trapDisabledValue);
			default:
				return new Null(SMIConstants.SYNTAX_NULL);
			}
		}

		@Override
		public void setValue(int column, Variable value) {
			// update row count according to the receiver list.
			if (((DefaultMOMutableTableModel) receiverTable.getModel())
					.getRowCount() != agentContext.getSnmpTrapReceiverCount()) {
				syncRowCount();
				return;
			}

			int rowIndex = index.getValue()[0] - 1;
			DbSnmpTrapReceiver receiver = findReceiver(rowIndex);

			// A write to a row with no matching receiver is ignored.
			if (null == receiver)
				return;

			// Column numbers are zero-based here.
			switch (column) {
			case 1:
				IpAddress address = (IpAddress) value;
				// An invalid address is ignored and the stored address stays unchanged.
				if (address.isValid())
					receiver.setAddress(address.toString());
				break;

			case 2:
				OctetString community = (OctetString) value;
				receiver.setCommunity(community.toString());
				break;

			case 4:
				int enable = ((Integer32) value).toInt();
				receiver.setEnable(enable == trapEnabledValue);
				break;

			// Column 0 and column 3 are not written through to the receiver.
			default:
				break;
			}
		}
	}

	public void registerMOs(MOServer server, OctetString context)
			throws DuplicateRegistrationException {
		managedObjects.add(receiverCountScalar);
		managedObjects.add(receiverTable);
		managedObjects.add(agentAddressScalar);
		managedObjects.add(systemNameScalar);
		managedObjects.add(systemLocationScalar);

		// Rows are filled before the table is registered, so the first request already sees one
		// row per receiver.
		populateRows();

		Enumeration<ManagedObject> enums = managedObjects.elements();
		while (enums.hasMoreElements()) {
			ManagedObject obj = enums.nextElement();
			server.register(obj, context);
		}

	}

	public void unregisterMOs(MOServer server, OctetString context) {
		Enumeration<ManagedObject> enums = managedObjects.elements();
		while (enums.hasMoreElements()) {
			ManagedObject obj = enums.nextElement();
			server.unregister(obj, context);
		}
		// Clear receiver table.
		receiverTable.removeAll();
		managedObjects.clear();
	}

}
