package com.alroza.ppbe.core;

import com.alroza.ppbe.core.logging.LogComponents;
import com.alroza.ppbe.core.logging.LogComponentsProvider;
import com.alroza.ppbe.core.logging.LogConfig;
import com.alroza.ppbe.core.logging.LogWriting;
import com.alroza.ppbe.core.logging.MigrationRecord;
import com.alroza.ppbe.core.logging.XmlMigrationReader;
import com.alroza.ppbe.core.team.i18nMessages;

import java.sql.DriverManager;

public class MigrateXmlToDb {
  /**
   * Copies every record read from the XML log at source into a Derby database at the target path.
   * Any exception is printed and the method returns false.
   */
  public boolean excute(String source, String target) { 
    try {
      DbSettings settings = new DbSettings();
      // The path goes into the Derby URL built by DbSettings.getPrefix, which adds create=true, so
      // a missing database is created on open.
      settings.path = target;
      
      final LogComponentsProvider logComponentsProvider = 
          new XmlMigrationReader(source, true, true);    
      final LogComponentsProvider logComponentsProvider2 = 
          new LogComponents(settings);
      final LogWriting writter = logComponentsProvider.createWriter();
      final LogWriting writter2 = logComponentsProvider2.createWriter();

      writter.open((i18nMessages) null);
      writter2.prepare();
      // Records are written one at a time, in the order the reader returns them.
      for (MigrationRecord record : writter.readRecords(0, 
                                              -1, 
                                              true)) {
        writter2.write(record);
      }
      writter.close();
      
      // shut down the embedded Derby engine
      DriverManager.getConnection("jdbc:derby:;shutdown=true;");
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }     
    return false;
  }
  
  /**
   * LogConfig view of the Derby target. getPrefix returns the URL, getSuffix returns the password,
   * and the other getters return the driver fields, all empty unless set.
   */
  class DbSettings implements LogConfig {
    String password = "";
    String driverClass = "";
    String driverClass2 = "";
    String path = "";
    
  	@Override public String getSuffix() { 
  	  return password;
  	}
  
  	@Override public String getLogFileName() {
  	  return driverClass2;
  	}
  
  	@Override public String getPrefix() { 
  	  // Example: path "logs/db" gives "jdbc:derby:logs/db;create=true;".
  	  return "jdbc:derby:" + path + ";create=true;";
  	}
  
  	@Override public String getBaseDirectory() {
  	  return driverClass;
  	}
  }  
}
