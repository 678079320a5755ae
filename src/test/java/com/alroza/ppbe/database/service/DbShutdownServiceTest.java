package com.alroza.ppbe.database.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.test.autoconfigure.orm.jpa.DataJpaTest;
import org.springframework.context.annotation.ComponentScan.Filter;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.test.context.ContextConfiguration;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.database.config.BaseRepositoryFactoryBean;
import com.alroza.ppbe.database.dao.filedb.DbShutdownDao;
import com.alroza.ppbe.database.model.filedb.DbShutdown;

@DataJpaTest(properties = { "spring.jpa.hibernate.ddl-auto=create", "spring.flyway.enabled=false" })
@ContextConfiguration(classes = DbShutdownServiceTest.Jpa.class)
@Import(DbShutdownService.class)
class DbShutdownServiceTest {

    // Not a @Configuration, so the apps' scans of com.alroza.ppbe.database never pick it up.
    @EntityScan(basePackageClasses = DbShutdown.class)
    @EnableJpaRepositories(basePackageClasses = DbShutdownDao.class,
            includeFilters = @Filter(type = FilterType.ASSIGNABLE_TYPE, classes = DbShutdownDao.class),
            repositoryFactoryBeanClass = BaseRepositoryFactoryBean.class)
    static class Jpa {
    }

    @Autowired
    private DbShutdownService service;

    private static DbShutdown shutdown(int actionId, DeviceType category, long delay) {
        DbShutdown s = new DbShutdown();
        s.setActionId(actionId);
        s.setActionCategory(category.ordinal());
        s.setDelay(delay);
        return s;
    }

    @Test
    void rowsAreFoundByActionAndCategory() {
        DeviceType[] types = DeviceType.values();
        service.saveAll(List.of(shutdown(3, types[0], 60), shutdown(3, types[1], 90), shutdown(14, types[0], 120)));

        assertEquals(90, service.getShutdown(3, types[1]).getDelay());
        assertNull(service.getShutdown(14, types[1]));

        Map<Integer, DbShutdown> map = service.getShutdownMap(types[0]);
        assertEquals(2, map.size());
        assertEquals(60, map.get(3).getDelay());
        assertEquals(120, map.get(14).getDelay());
    }
}
