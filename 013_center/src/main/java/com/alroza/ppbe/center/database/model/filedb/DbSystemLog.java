package com.alroza.ppbe.center.database.model.filedb;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One system log entry (an operation the centre ran, with its target, before and after values, status
 * and error); -1 marks a missing target type, status, event or error. The message and target name
 * are i18n keys with their parameters serialized beside them; detailsNum counts its detail entries.
 */
@Entity
@Table(name = "DB_SYSTEM_LOG")
public class DbSystemLog {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private int targetType;
    private String targetName;
    @Column(length = 2000)
    private String i18nTargetNameParams;
    private String message;
    @Column(length = 2000)
    private String i18nMessageParams;
    @Column(length = 2000)
    private String beforeValue;
    @Column(length = 2000)
    private String afterValue;
    private int status;
    private Date createDate;
    private int sysEventId;
    private int detailsNum;
    private int errorId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getI18nTargetNameParams() {
        return i18nTargetNameParams;
    }

    public void setI18nTargetNameParams(String i18nTargetNameParams) {
        this.i18nTargetNameParams = i18nTargetNameParams;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getI18nMessageParams() {
        return i18nMessageParams;
    }

    public void setI18nMessageParams(String i18nMessageParams) {
        this.i18nMessageParams = i18nMessageParams;
    }

    public String getBeforeValue() {
        return beforeValue;
    }

    public void setBeforeValue(String beforeValue) {
        this.beforeValue = beforeValue;
    }

    public String getAfterValue() {
        return afterValue;
    }

    public void setAfterValue(String afterValue) {
        this.afterValue = afterValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getSysEventId() {
        return sysEventId;
    }

    public void setSysEventId(int sysEventId) {
        this.sysEventId = sysEventId;
    }

    public int getDetailsNum() {
        return detailsNum;
    }

    public void setDetailsNum(int detailsNum) {
        this.detailsNum = detailsNum;
    }

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }
}
