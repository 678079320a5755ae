package com.alroza.ppbe.slave.database.model.filedb;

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

/**
 * ignoreUnknown lets JSON with keys this class lacks deserialize instead of failing.
 */
@XmlRootElement
@Component
@Entity
@Table(name = "DB_ACTION_RECEIVER")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbActionReceiver {
    /**
     * IDENTITY leaves id null until the database assigns it on insert. id carries no JsonView,
     * unlike every other field, so whether a view includes it depends on the mapper's default view
     * inclusion setting.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Each channel pairs an account string with an enabled flag. The two are set independently, so
     * a disabled channel keeps its account, and an enabled one may still hold a null account.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private String emailAccount;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean emailEnabled;

    @JsonView(ProfileJsonView.Normal.class)
    private String xmppAccount;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean xmppEnabled;

    @JsonView(ProfileJsonView.Normal.class)
    private String wmAccount;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean wmEnabled;

    @JsonView(ProfileJsonView.Normal.class)
    private String lmAccount;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean lmEnabled;

    @JsonView(ProfileJsonView.Normal.class)
    private String smsAccount;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean smsEnabled;

    /**
     * active is separate from the per-channel enabled flags; nothing in this class derives one
     * from the others.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private boolean active;

    /**
     * name and language are null in a new instance until set.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private String name;

    @JsonView(ProfileJsonView.Normal.class)
    private String language;

    /**
     * Start and end are plain longs that default to 0. This class does not check that start comes
     * before end.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private long activeOptionStartTime;

    @JsonView(ProfileJsonView.Normal.class)
    private long activeOptionEndTime;

    /**
     * Seven flags indexed 0 through 6, one per day slot, each in its own column with its own
     * setter. All start false, so a new receiver has none of the seven set.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay0;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay1;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay2;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay3;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay4;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay5;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean activeOptionWeekDay6;

    public DbActionReceiver() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmailAccount() {
        return emailAccount;
    }

    public void setEmailAccount(String emailAccount) {
        this.emailAccount = emailAccount;
    }

    /**
     * Jackson names a boolean property after its is-getter, so this appears in JSON as
     * emailEnabled; the other flags follow the same rule.
     */
    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }

    public String getXmppAccount() {
        return xmppAccount;
    }

    public void setXmppAccount(String xmppAccount) {
        this.xmppAccount = xmppAccount;
    }

    public boolean isXmppEnabled() {
        return xmppEnabled;
    }

    public void setXmppEnabled(boolean xmppEnabled) {
        this.xmppEnabled = xmppEnabled;
    }

    public String getWmAccount() {
        return wmAccount;
    }

    public void setWmAccount(String wmAccount) {
        this.wmAccount = wmAccount;
    }

    public boolean isWmEnabled() {
        return wmEnabled;
    }

    public void setWmEnabled(boolean wmEnabled) {
        this.wmEnabled = wmEnabled;
    }

    public String getLmAccount() {
        return lmAccount;
    }

    public void setLmAccount(String lmAccount) {
        this.lmAccount = lmAccount;
    }

    public boolean isLmEnabled() {
        return lmEnabled;
    }

    public void setLmEnabled(boolean lmEnabled) {
        this.lmEnabled = lmEnabled;
    }

    public String getSmsAccount() {
        return smsAccount;
    }

    public void setSmsAccount(String smsAccount) {
        this.smsAccount = smsAccount;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public void setSmsEnabled(boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getActiveOptionStartTime() {
        return activeOptionStartTime;
    }

    public void setActiveOptionStartTime(long activeOptionStartTime) {
        this.activeOptionStartTime = activeOptionStartTime;
    }

    public long getActiveOptionEndTime() {
        return activeOptionEndTime;
    }

    public void setActiveOptionEndTime(long activeOptionEndTime) {
        this.activeOptionEndTime = activeOptionEndTime;
    }

    public boolean isActiveOptionWeekDay0() {
        return activeOptionWeekDay0;
    }

    public void setActiveOptionWeekDay0(boolean activeOptionWeekDay0) {
        this.activeOptionWeekDay0 = activeOptionWeekDay0;
    }

    public boolean isActiveOptionWeekDay1() {
        return activeOptionWeekDay1;
    }

    public void setActiveOptionWeekDay1(boolean activeOptionWeekDay1) {
        this.activeOptionWeekDay1 = activeOptionWeekDay1;
    }

    public boolean isActiveOptionWeekDay2() {
        return activeOptionWeekDay2;
    }

    public void setActiveOptionWeekDay2(boolean activeOptionWeekDay2) {
        this.activeOptionWeekDay2 = activeOptionWeekDay2;
    }

    public boolean isActiveOptionWeekDay3() {
        return activeOptionWeekDay3;
    }

    public void setActiveOptionWeekDay3(boolean activeOptionWeekDay3) {
        this.activeOptionWeekDay3 = activeOptionWeekDay3;
    }

    public boolean isActiveOptionWeekDay4() {
        return activeOptionWeekDay4;
    }

    public void setActiveOptionWeekDay4(boolean activeOptionWeekDay4) {
        this.activeOptionWeekDay4 = activeOptionWeekDay4;
    }

    public boolean isActiveOptionWeekDay5() {
        return activeOptionWeekDay5;
    }

    public void setActiveOptionWeekDay5(boolean activeOptionWeekDay5) {
        this.activeOptionWeekDay5 = activeOptionWeekDay5;
    }

    public boolean isActiveOptionWeekDay6() {
        return activeOptionWeekDay6;
    }

    public void setActiveOptionWeekDay6(boolean activeOptionWeekDay6) {
        this.activeOptionWeekDay6 = activeOptionWeekDay6;
    }
}
