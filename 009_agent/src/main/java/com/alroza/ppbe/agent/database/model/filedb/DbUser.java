/*
 * Holds a login account row in DB_USER and keeps userName and password in their fields only as
 * StringUtils.encryptAdv output: each setter encrypts its argument and each getter decrypts. Since
 * @Id is on a field, JPA persists the encrypted fields, while Jackson uses the getters and so
 * emits the decryptAdv result under the Normal view.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.core.RandomIdPool;
import com.alroza.ppbe.core.util.AesCipher;
import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.alroza.utility.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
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
@Table(name = "DB_USER")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbUser {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    
    @JsonView(ProfileJsonView.Normal.class)
    private String userName;
    
    @JsonView(ProfileJsonView.Normal.class)
    private String password;
    
    @JsonView(ProfileJsonView.Normal.class)
    private String role;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return StringUtils.decryptAdv(this.userName);
    }

    /**
     * Runs encryptAdv on every call without checking the input, as setPassword does, so pass the
     * value the getter should later return; passing an already stored form encrypts it again.
     */
    public void setUserName(String userName) {
        this.userName = StringUtils.encryptAdv(userName);
    }

    public String getPassword() {
        return StringUtils.decryptAdv(this.password);
    }

    public void setPassword(String password) {
    	this.password = StringUtils.encryptAdv(password);
    }

    /**
     * The login page and the client send the account AES-encrypted (Credentials); this gives it in clear.
     */
    @JsonIgnore
    public String getFrontEndUserName() {
        // Removes two layers: getUserName undoes encryptAdv, then AesCipher.aesDecrypt runs with
        // RandomIdPool.getId16() as both of its first two arguments. getFrontEndPassword does the
        // same for the password, and @JsonIgnore keeps both out of JSON.
        return AesCipher.aesDecrypt(RandomIdPool.getId16(), RandomIdPool.getId16(), getUserName());
    }

    @JsonIgnore
    public String getFrontEndPassword() {
        return AesCipher.aesDecrypt(RandomIdPool.getId16(), RandomIdPool.getId16(), getPassword());
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

}
