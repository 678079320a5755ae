/*
 * Stand-in for database.CloudDatabaseManager of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud.database;

/**
 * Sets up the cloud client's own database. The stand-in client keeps what it stores in memory, so
 * there is nothing to set up.
 */
public class CloudDatabaseManager {
	private CloudDatabaseManager() {
	}

	public static void configure(String cipherKey, String cipherIv, String password) {
	}

	public static void initDatabases() throws java.sql.SQLException {
	}
}
