/*
 * Builds the JPA stack for the file database: a JDBC data source read from
 * datasource-cfg.properties, an entity manager factory over that data source, and a transaction
 * manager over that factory. The bean methods call one another in that order, and
 * @EnableJpaRepositories binds the two listed repository packages to the factory and manager by
 * bean name. All three beans are marked @Primary, so a plain injection of one of these types picks
 * the file database bean over any other bean of the same type.
 */
package com.alroza.ppbe.slave.web.config.db;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.ppbe.database.config.BaseRepositoryFactoryBean;
import com.google.common.base.Preconditions;

import java.util.HashMap;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * The entityManagerFactoryRef and transactionManagerRef strings must match the bean method names
 * below; renaming a method without changing them breaks repository wiring at startup.
 */
@Configuration
@PropertySource("classpath:datasource-cfg.properties")
@EnableJpaRepositories(
		basePackages = { 
				"com.alroza.ppbe.slave.database.dao.filedb",
				"com.alroza.ppbe.database.dao.filedb"
		}, 
        entityManagerFactoryRef = "fileDbEntityManager", 
        transactionManagerRef = "fileDbTransactionManager",
        repositoryFactoryBeanClass = BaseRepositoryFactoryBean.class
)
public class FileDbConfig {

    @Autowired
    private Environment env;
    
    public FileDbConfig() {
      super();
    }
    
    @Primary
    @Bean
    public LocalContainerEntityManagerFactoryBean fileDbEntityManager() {
      final LocalContainerEntityManagerFactoryBean em = new LocalContainerEntityManagerFactoryBean();
      // Inside a @Configuration class this call returns the container's singleton data source
      // rather than building a second one.
      em.setDataSource(fileDbDataSource());

      
      // Entities are taken from both the slave-specific and the shared filedb model packages,
      // matching the two repository packages above.
      em.setPackagesToScan(new String[] { 
              "com.alroza.ppbe.slave.database.model.filedb",
              "com.alroza.ppbe.database.model.filedb"
      });

      final HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
      em.setJpaVendorAdapter(vendorAdapter);
      em.setJpaPropertyMap(getJpaPropertyMap());
      
      return em;
    }
    
    // A key missing from the properties file is stored as a null value, since
    // Environment.getProperty returns null and HashMap accepts it; unlike the driver and URL,
    // nothing here fails fast.
    private HashMap<String, Object> getJpaPropertyMap() {
	    HashMap<String, Object> properties = new HashMap<>();
	    properties.put("hibernate.show_sql", env.getProperty("spring.jpa.show-sql.filedb"));
	    properties.put("hibernate.hbm2ddl.auto", env.getProperty("spring.jpa.hibernate.ddl-auto.filedb"));
	    properties.put("hibernate.dialect", env.getProperty("spring.jpa.properties.hibernate.dialect.filedb")); 
	    
	    return properties;
	}
    
    
    @Primary
    @Bean
    public DataSource fileDbDataSource() {
      final DriverManagerDataSource dataSource = new DriverManagerDataSource();
      // checkNotNull throws NullPointerException during bean creation if the driver class or URL
      // key is absent, so startup stops instead of failing at the first connection.
      dataSource.setDriverClassName(Preconditions.checkNotNull(env.getProperty("spring.datasource.driver-class-name.filedb")));
      dataSource.setUrl(Preconditions.checkNotNull(env.getProperty("spring.datasource.url.filedb")));
      // The same account that ApplicationEventListener and Startup open ./db_remote/filedb with.
      dataSource.setUsername( AppConstants.getSecretA() );
      dataSource.setPassword( AppConstants.getSecretB() );
      return dataSource;
    }
    
    
    @Primary
    @Bean
    public PlatformTransactionManager fileDbTransactionManager() {
  
      final JpaTransactionManager transactionManager = new JpaTransactionManager();
      // The factory comes from the same singleton bean the repositories are bound to, so
      // transactions and repository calls share one entity manager factory.
      transactionManager.setEntityManagerFactory(fileDbEntityManager().getObject());
      return transactionManager;
    }
}
