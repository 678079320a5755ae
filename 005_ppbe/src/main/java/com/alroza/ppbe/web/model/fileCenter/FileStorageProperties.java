/*
 * Holds the directory paths read from configuration, which `FileStorageService` uses to create its
 * folders and pick its storage root.
 */
package com.alroza.ppbe.web.model.fileCenter;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Spring binds keys under `file-storage` to these setters, for example `file-storage.upload-dir`
 * to `setUploadDir`.
 */
@ConfigurationProperties(prefix = "file-storage")
public class FileStorageProperties {
    private String uploadDir;
    private String certDir;
    private String extcmdDir;
    private String tempDir;
    private String profileDir;

    
    
    /**
     * The returned path becomes the storage root that `FileStorageService` resolves file names
     * against.
     */
    public String getUploadDir() {
        return uploadDir;
    }

    public void setUploadDir(String uploadDir) {
        this.uploadDir = uploadDir;
    }

    public String getCertDir() {
        return certDir;
    }

    public void setCertDir(String certDir) {
        this.certDir = certDir;
    }

	public String getExtcmdDir() {
		return extcmdDir;
	}

	public void setExtcmdDir(String extcmdDir) {
		this.extcmdDir = extcmdDir;
	}

	public String getTempDir() {
		return tempDir;
	}

	public void setTempDir(String tempDir) {
		this.tempDir = tempDir;
	}

	public String getProfileDir() {
		return profileDir;
	}

	public void setProfileDir(String profileDir) {
		this.profileDir = profileDir;
	}

  
}
