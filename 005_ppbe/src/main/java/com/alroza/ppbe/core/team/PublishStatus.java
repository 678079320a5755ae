/*
 * Keeps one Publish message together with a published flag and pending and failed counters; the
 * setters store values as given, so no count is checked for range or kept in step with the flag.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.status.publish.Publish;

/**
 * publish message status, such as pending, failed
 */
public class PublishStatus {
    private boolean published = false;
    public boolean isPublished() {
        return published;
    }
    public void setPublished(boolean published) {
        this.published = published;
    }
    public Publish getPublish() {
        return publish;
    }
    public void setPublish(Publish publish) {
        this.publish = publish;
    }
    public int getPendingCount() {
        return pendingCount;
    }
    public void setPendingCount(int count) {
        this.pendingCount = count;
    }
    public int getFailedCount() {
        return failedCount;
    }
    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }
    /**
     * A new status starts empty: no message, not published, both counts zero.
     */
    private Publish publish = null;
    private int pendingCount = 0;
    private int failedCount = 0;
}
