package com.alroza.ppbe.center.web.config.db;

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
 * Repositories in both filedb dao packages bind to the entity manager and transaction manager
 * below by bean name. Renaming those methods breaks this wiring.
 */
@Configuration
@PropertySource("classpath:datasource-cfg.properties")
@EnableJpaRepositories(
  basePackages = { 
	"com.alroza.ppbe.center.database.dao.filedb",
	"com.alroza.ppbe.database.dao.filedb",
	},    
  entityManagerFactoryRef = "fileDbEntityManager",
  transactionManagerRef = "fileDbTransactionManager",
  repositoryFactoryBeanClass = BaseRepositoryFactoryBean.class)
public class FileDbConfig {
    
  @Autowired
  private Environment env;
   
  public FileDbConfig() {
    super();
  }
 
  // Primary, so injection by type and @Transactional without a qualifier get the file database
  // rather than the memory one.
  @Primary
  @Bean
  public LocalContainerEntityManagerFactoryBean fileDbEntityManager() {
    final LocalContainerEntityManagerFactoryBean em = new LocalContainerEntityManagerFactoryBean();
    em.setDataSource(fileDbDataSource());
    em.setPackagesToScan(new String[] { 
    	"com.alroza.ppbe.center.database.model.filedb",
    	"com.alroza.ppbe.database.model.filedb",
		});
 
    final HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
    em.setJpaVendorAdapter(vendorAdapter);
    em.setJpaPropertyMap(getJpaPropertyMap());
 
    return em;
  }
  
  private HashMap<String, Object> getJpaPropertyMap(){
	  HashMap<String, Object> properties = new HashMap<>();
	  // These come from the .filedb keys in datasource-cfg.properties. They are unchecked, so a
	  // missing key puts null into the map.
	  properties.put("hibernate.show_sql", env.getProperty("spring.jpa.show-sql.filedb"));
	  properties.put("hibernate.hbm2ddl.auto", env.getProperty("spring.jpa.hibernate.ddl-auto.filedb"));
	  properties.put("hibernate.dialect", env.getProperty("spring.jpa.properties.hibernate.dialect.filedb"));
	  return properties;
 }
 
 
  @Primary
  @Bean
  public DataSource fileDbDataSource() {
    final DriverManagerDataSource dataSource = new DriverManagerDataSource();
    // A missing driver or URL key fails startup here with NullPointerException.
    dataSource.setDriverClassName(Preconditions.checkNotNull(env.getProperty("spring.datasource.driver-class-name.filedb")));
    dataSource.setUrl(Preconditions.checkNotNull(env.getProperty("spring.datasource.url.filedb")));
    // TomcatCustomize connects with the same user and password through its own data source. Change
    // both together.
    dataSource.setUsername(AppConstants.getSecretA());
    dataSource.setPassword(AppConstants.getSecretB());
    return dataSource;
  }
 
  @Primary
  @Bean
  public PlatformTransactionManager fileDbTransactionManager() {
    final JpaTransactionManager transactionManager = new JpaTransactionManager();
    // In a @Configuration class this call returns the existing singleton factory bean, not a new
    // one.
    transactionManager.setEntityManagerFactory(fileDbEntityManager().getObject());
    return transactionManager;
  }
 
}
