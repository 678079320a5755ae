/*
 * Sets up a second, separate JPA stack for the memory database with the same chain as the file
 * database: a data source built from the ".memorydb" keys in datasource-cfg.properties, an entity
 * manager factory on it, and a transaction manager on that factory. None of these beans is
 * @Primary, so code that needs them has to ask for them by name, for example
 * memoryDbTransactionManager.
 */
package com.alroza.ppbe.slave.web.config.db;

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

/**
 * Only repositories in the memorydb DAO package use this factory and manager, matched through the
 * bean names memoryDbEntityManager and memoryDbTransactionManager.
 */
@Configuration
@PropertySource("classpath:datasource-cfg.properties")
@EnableJpaRepositories(
    basePackages = "com.alroza.ppbe.slave.database.dao.memorydb", 
    entityManagerFactoryRef = "memoryDbEntityManager", 
    transactionManagerRef = "memoryDbTransactionManager",
    repositoryFactoryBeanClass = BaseRepositoryFactoryBean.class
)
public class MemoryDbConfig {

    @Autowired
    private Environment env;

    public MemoryDbConfig() {
        super();
    }

    @Bean
    public LocalContainerEntityManagerFactoryBean memoryDbEntityManager() {
        final LocalContainerEntityManagerFactoryBean em = new LocalContainerEntityManagerFactoryBean();
        em.setDataSource(memoryDbDataSource());
        // Entity classes are scanned from this single package; an entity outside it is not managed
        // by this factory.
        em.setPackagesToScan(new String[] { "com.alroza.ppbe.agent.database.model.memorydb" });

        final HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
        em.setJpaVendorAdapter(vendorAdapter);
        em.setJpaPropertyMap(getJpaPropertyMap());

        return em;
    }

    /**
     * Sets the same three Hibernate settings as the file database, read from keys ending in
     * ".memorydb"; an absent key goes into the map as null.
     */
    private HashMap<String, Object> getJpaPropertyMap() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("hibernate.show_sql", env.getProperty("spring.jpa.show-sql.memorydb"));
        properties.put("hibernate.hbm2ddl.auto", env.getProperty("spring.jpa.hibernate.ddl-auto.memorydb"));
        properties.put("hibernate.dialect", env.getProperty("spring.jpa.properties.hibernate.dialect.memorydb"));

        return properties;
    }

    @Bean
    public DataSource memoryDbDataSource() {
        final DriverManagerDataSource dataSource = new DriverManagerDataSource();
        // Driver and URL are mandatory: checkNotNull aborts bean creation with a
        // NullPointerException if either key is missing. DriverManagerDataSource opens a new
        // connection for every request and keeps no pool.
        dataSource.setDriverClassName(Preconditions.checkNotNull(env.getProperty("spring.datasource.driver-class-name.memorydb")));
        dataSource.setUrl(Preconditions.checkNotNull(env.getProperty("spring.datasource.url.memorydb")));
        dataSource.setUsername("PPB");
        dataSource.setPassword("<db-password>");
        return dataSource;
    }

    @Bean
    public PlatformTransactionManager memoryDbTransactionManager() {

        final JpaTransactionManager transactionManager = new JpaTransactionManager();
        // Calling memoryDbEntityManager() here goes through the configuration proxy and yields the
        // same factory that the repositories use.
        transactionManager.setEntityManagerFactory(memoryDbEntityManager().getObject());
        return transactionManager;
    }
}
