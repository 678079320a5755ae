package com.alroza.ppbe.core;

import com.alroza.ppbe.core.database.DataStore;
import com.alroza.ppbe.core.database.DataStores;
import com.alroza.ppbe.core.database.DatabaseConfig;
import com.alroza.ppbe.core.database.LogRecord;
import com.alroza.ppbe.core.database.LogService;
import com.alroza.ppbe.core.database.LogStorage;

import java.sql.DriverManager;

public class MigrateXmlToDb {
  /**
   * Copies every record read from the XML log at source into a Derby database at the target path.
   * Any exception is printed and the method returns false.
   */
  public boolean excute(String source, String target) { 
    try {
      DbSettings settings = new DbSettings();
      // The path goes into the Derby URL built by DbSettings.getUrl, which adds create=true, so
      // a missing database is created on open.
      settings.path = target;
      
      final DataStore logComponentsProvider = 
          new DataStores(source, true, true);    
      final DataStore logComponentsProvider2 = 
          new LogStorage(settings);
      final LogService writter = logComponentsProvider.getStatus();
      final LogService writter2 = logComponentsProvider2.getStatus();

      writter.save(); // loads the XML log's index
      writter2.save(); // creates the tables
      // Records are written one at a time, in the order the reader returns them.
      for (LogRecord record : writter.getLogsForward(0, 
                                              -1, 
                                              true)) {
        writter2.append(record);
      }
      
      // shut down the embedded Derby engine; Derby answers a shutdown with an exception
      try {
        DriverManager.getConnection("jdbc:derby:;shutdown=true;");
      } catch (java.sql.SQLException shutdown) {
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }     
    return false;
  }
  
  /**
   * DatabaseConfig view of the Derby target. getUrl returns the URL, getPassword returns the password,
   * and the other getters return the driver fields, all empty unless set.
   */
  class DbSettings implements DatabaseConfig {
    String password = "";
    String driverClass = "";
    String driverClass2 = "";
    String path = "";
    
  	@Override public String getPassword() { 
  	  return password;
  	}
  
  	@Override public String getUser() {
  	  return driverClass2;
  	}
  
  	@Override public String getUrl() { 
  	  // Example: path "logs/db" gives "jdbc:derby:logs/db;create=true;".
  	  return "jdbc:derby:" + path + ";create=true;";
  	}
  
  	@Override public String getDriverClass() {
  	  return driverClass;
  	}
  }  
}
