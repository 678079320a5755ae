package com.alroza.ppbe.center.database.model.filedb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A daisy chain of devices behind one address; it carries the name of its master device (daisy-chain
 * role 0). Devices name it by belongDaisyChainGroupId.
 */
@Entity
@Table(name = "DB_DAISY_CHAIN_GROUP")
public class DbDaisyChainGroup {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
