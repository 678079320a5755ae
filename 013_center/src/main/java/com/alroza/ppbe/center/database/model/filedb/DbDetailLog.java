package com.alroza.ppbe.center.database.model.filedb;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One detail entry of a system log entry (sysLogId is that entry's id): a target with its type,
 * before and after values, status and error; -1 marks a missing type, status or error. The message
 * and name are i18n keys with their parameters serialized beside them.
 */
@Entity
@Table(name = "DB_DETAIL_LOG")
public class DbDetailLog {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Integer sysLogId;
    private int type;
    private String name;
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
    private int errorId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSysLogId() {
        return sysLogId;
    }

    public void setSysLogId(Integer sysLogId) {
        this.sysLogId = sysLogId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }
}
