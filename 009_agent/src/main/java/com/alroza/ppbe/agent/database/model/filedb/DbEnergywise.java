/*
 * Holds one row of EnergyWise connection settings and status: listening port, domain, shared
 * secret, on/off switches, sequence number, model name and SDK version. The no-argument
 * constructor seeds every field except id with a default, so a freshly built instance can be saved
 * or serialized without further setup. Six of the settings carry the ProfileJsonView.Normal view
 * and the status fields do not. Unknown JSON properties are ignored on read.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.stereotype.Component;

@XmlRootElement
@Component
@Entity
@Table(name="DB_ENERGY_WISE")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbEnergywise{
    
    /**
     * Defaults: service stopped, never connected, off-state disabled, shared secret enabled,
     * support flag on, and sequence and connectionPort at 0. Port, domain, secret and sdkVersion
     * get fixed literal values, and modelName starts as the empty string rather than null.
     */
    public DbEnergywise()
    {
        this.port = 43440;
        this.domain = "cyber";
        this.secret = "cyber";
        this.sharedSecreteEnable = true;
        this.offstateEnable = false;
        this.seqId = 0;
        this.everConnected = false;
        this.modelName = "";
        this.startService = false;
        this.sdkVersion = "1.2.0";
        this.supportEnergywise = true; 
        this.connectionPort = 0;
    }

    public Long getId()
    {
        return id;
    }
    
    public void setId(Long id)
    {
        this.id = id;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }
    
    /**
     * Kept separate from port; the constructor sets it to 0, and nothing in this class ties the
     * two together.
     */
    public int getConnectionPort()
    {
        return connectionPort;
    }

    public void setConnectionPort(int connectionPort)
    {
        this.connectionPort = connectionPort;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }
    
    public String getSecret()
    {
        return secret;
    }
    
    public void setSecret(String secret)
    {
        this.secret = secret;
    }
    
    public boolean isSharedSecreteEnable()
    {
        return sharedSecreteEnable;
    }
    
    public void setSharedSecreteEnable(boolean sharedSecreteEnable)
    {
        this.sharedSecreteEnable = sharedSecreteEnable;
    }
    
    public boolean isOffstateEnable()
    {
        return offstateEnable;
    }
    
    public void setOffstateEnable(boolean offstateEnable)
    {
        this.offstateEnable = offstateEnable;
    }
    
    public int getSeqId()
    {
        return seqId;
    }

    public void setSeqId(int seqId)
    {
        this.seqId = seqId;
    }

    public boolean isEverConnected()
    {
        return everConnected;
    }
    
    public void setEverConnected(boolean everConnected)
    {
        this.everConnected = everConnected;
    }
    
    public String getModelName()
    {
        return modelName;
    }
    
    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }
    
    public boolean isStartService()
    {
        return startService;
    }
    
    public void setStartService(boolean startService)
    {
        this.startService = startService;
    }
    
    public String getSdkVersion()
    {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion)
    {
        this.sdkVersion = sdkVersion;
    }
    
    public boolean isSupportEnergywise() {
        return supportEnergywise;
    }

    public void setSupportEnergywise(boolean supportEnergywise) {
        this.supportEnergywise = supportEnergywise;
    }

    /**
     * Stays null until the identity column assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    
    /**
     * This field and five others, domain, secret, sharedSecreteEnable, offstateEnable and
     * startService, carry the Normal view. seqId, everConnected, modelName, sdkVersion,
     * supportEnergywise, connectionPort and id carry no view tag.
     */
    @JsonView({ProfileJsonView.Normal.class})
    private int port;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String domain;
    
    @JsonView({ProfileJsonView.Normal.class})
    private String secret;
    
    @JsonView({ProfileJsonView.Normal.class})
    private boolean sharedSecreteEnable;
    
    @JsonView({ProfileJsonView.Normal.class})
    private boolean offstateEnable;
    
    /**
     * Starts at 0 from the constructor; this class only stores it and never increments it.
     */
    private int seqId;
    
    /**
     * Starts false from the constructor; within this class, only setEverConnected changes it.
     */
    private boolean everConnected;
    
    private String modelName;

    @JsonView({ProfileJsonView.Normal.class})
    private boolean startService;
    
    private String sdkVersion;
    
    private boolean supportEnergywise;
    
    private int connectionPort = 0;
}
