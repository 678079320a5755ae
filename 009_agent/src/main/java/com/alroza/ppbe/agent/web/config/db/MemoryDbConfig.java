/*
 * Builds a second, non-primary JPA stack for the memory database, in the same shape as the file
 * database one. It reads .memorydb properties and scans only the agent's memorydb model package.
 * Repositories in the memorydb DAO package are bound to memoryDbEntityManager and
 * memoryDbTransactionManager by bean name, while unqualified injections of these types elsewhere
 * get the primary file database beans instead.
 */
package com.alroza.ppbe.agent.web.config.db;

import com.alroza.ppbe.database.config.BaseRepositoryFactoryBean;
import com.google.common.base.Preconditions;

import java.util.HashMap;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@PropertySource("classpath:datasource-cfg.properties")
@EnableJpaRepositories(
		basePackages = { 
				"com.alroza.ppbe.agent.database.dao.memorydb",
				},    
  entityManagerFactoryRef = "memoryDbEntityManager",
  transactionManagerRef = "memoryDbTransactionManager",
  repositoryFactoryBeanClass = BaseRepositoryFactoryBean.class)
public class MemoryDbConfig {
    
  @Autowired
  private Environment env;
   
  public MemoryDbConfig() {
    super();
  }
 
  @Bean
  public LocalContainerEntityManagerFactoryBean  memoryDbEntityManager() {
    final LocalContainerEntityManagerFactoryBean em = new LocalContainerEntityManagerFactoryBean ();
    // Goes through the configuration proxy, so this is the same DataSource bean the container
    // registers, not a new instance.
    em.setDataSource(memoryDbDataSource());
    em.setPackagesToScan(new String[] { 
    		"com.alroza.ppbe.agent.database.model.memorydb",
    });
 
    final HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
    em.setJpaVendorAdapter(vendorAdapter);
    em.setJpaPropertyMap(getJpaPropertyMap());
 
    return em;
  }
  
  // Absent keys leave null values in the map; unlike the driver and URL, nothing here checks for
  // them.
  private HashMap<String, Object> getJpaPropertyMap(){
	  HashMap<String, Object> properties = new HashMap<>();
	  properties.put("hibernate.show_sql", env.getProperty("spring.jpa.show-sql.memorydb"));
	  properties.put("hibernate.hbm2ddl.auto", env.getProperty("spring.jpa.hibernate.ddl-auto.memorydb"));
	  properties.put("hibernate.dialect", env.getProperty("spring.jpa.properties.hibernate.dialect.memorydb"));
	  return properties;
  }
 
 
  @Bean
  public DataSource memoryDbDataSource() {
    final DriverManagerDataSource dataSource = new DriverManagerDataSource();
    // A missing driver or URL property throws NullPointerException and aborts startup.
    dataSource.setDriverClassName(Preconditions.checkNotNull(env.getProperty("spring.datasource.driver-class-name.memorydb")));
    dataSource.setUrl(Preconditions.checkNotNull(env.getProperty("spring.datasource.url.memorydb")));
    // Credentials are fixed literals here, whereas the file database reads them from AppConstants.
    dataSource.setUsername("PPB");
    dataSource.setPassword("DB_PASSWORD_PLACEHOLDER");
    return dataSource;
  }
 
  @Bean
  public PlatformTransactionManager memoryDbTransactionManager() {
    final JpaTransactionManager transactionManager = new JpaTransactionManager();
    // The proxied call returns the singleton entity manager bean, whose getObject gives the
    // factory this manager runs transactions on.
    transactionManager.setEntityManagerFactory(memoryDbEntityManager().getObject());
    return transactionManager;
  }
 
}
