package com.alroza.ppbe.center.core.xml.facility.node.details.energy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"nodeId", "operation", "scale", "baseDatetime",
        "allowBackward", "allowForward", "upperBound", "lowerBound", "entireWorkingLoad",
        "dayWorkingLoad", "monthWorkingLoad", "yearWorkingLoad",
        "targetEntireWorkingLoad", "targetAverageWorkingLoad", "statistics"})
@XmlRootElement(name = "energySetting")
public class EnergySetting {

    // Primitive, so it is always marshalled and reads 0 when never set.
    protected int nodeId;
    // Required by the schema, but this class does not reject null.
    @XmlElement(required = true)
    protected Operation operation;
    // A null scale makes the collector factory pick the daily view.
    protected PeriodScale scale;
    protected Long baseDatetime;
    // The collectors reset both flags to false, then set one true when the node has logged data
    // before or after the shown range.
    protected Boolean allowBackward;
    protected Boolean allowForward;
    // Optional bounds. Null leaves the element out.
    protected Double upperBound;
    protected Double lowerBound;
    // Filled by the collectors from the data source. Boxed so that a missing total stays null and
    // is omitted.
    protected Long entireWorkingLoad;
    protected Long dayWorkingLoad;
    protected Long monthWorkingLoad;
    protected Long yearWorkingLoad;
    // Target totals depend on the node, the scale and the date the collector passes in.
    protected Long targetEntireWorkingLoad;
    protected Long targetAverageWorkingLoad;
    // Each collect replaces this wholesale with a new instance.
    protected EnergySetting.Statistics statistics;

    /**
     * Gets the value of the nodeId property.
     */
    public int getNodeId() {
        return nodeId;
    }

    /**
     * Sets the value of the nodeId property.
     */
    public void setNodeId(int value) {
        this.nodeId = value;
    }

    /**
     * mandatory
     * <p/>
     * Gets the value of the operation property.
     *
     * @return possible object is
     *         {@link Operation }
     */
    public Operation getOperation() {
        return operation;
    }

    /**
     * mandatory
     * <p/>
     * Sets the value of the operation property.
     *
     * @param value allowed object is
     *              {@link Operation }
     */
    public void setOperation(Operation value) {
        this.operation = value;
    }

    /**
     * Gets the value of the scale property.
     *
     * @return possible object is
     *         {@link PeriodScale }
     */
    public PeriodScale getScale() {
        return scale;
    }

    /**
     * Sets the value of the scale property.
     *
     * @param value allowed object is
     *              {@link PeriodScale }
     */
    public void setScale(PeriodScale value) {
        this.scale = value;
    }

    /**
     * Gets the value of the baseDatetime property.
     *
     * @return possible object is
     *         {@link Long }
     */
    public Long getBaseDatetime() {
        return baseDatetime;
    }

    /**
     * Sets the value of the baseDatetime property.
     *
     * @param value allowed object is
     *              {@link Long }
     */
    public void setBaseDatetime(Long value) {
        this.baseDatetime = value;
    }

    /**
     * Gets the value of the allowBackward property.
     *
     * @return possible object is
     *         {@link Boolean }
     */
    public Boolean isAllowBackward() {
        // Boxed, so this returns null until a collector has run, and unboxing it then throws
        // NullPointerException.
        return allowBackward;
    }

    /**
     * Sets the value of the allowBackward property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setAllowBackward(Boolean value) {
        this.allowBackward = value;
    }

    /**
     * Gets the value of the allowForward property.
     *
     * @return possible object is
     *         {@link Boolean }
     */
    public Boolean isAllowForward() {
        // Same null rule as isAllowBackward.
        return allowForward;
    }

    /**
     * Sets the value of the allowForward property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setAllowForward(Boolean value) {
        this.allowForward = value;
    }

    /**
     * optional
     * <p/>
     * Gets the value of the upperBound property.
     *
     * @return possible object is
     *         {@link Double }
     */
    public Double getUpperBound() {
        return upperBound;
    }

    /**
     * optional
     * <p/>
     * Sets the value of the upperBound property.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setUpperBound(Double value) {
        this.upperBound = value;
    }

    /**
     * optional
     * <p/>
     * Gets the value of the lowerBound property.
     *
     * @return possible object is
     *         {@link Double }
     */
    public Double getLowerBound() {
        return lowerBound;
    }

    /**
     * optional
     * <p/>
     * Sets the value of the lowerBound property.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setLowerBound(Double value) {
        this.lowerBound = value;
    }

    /**
     * optional
     * <p/>
     * Gets the value of the entireWorkingLoad property.
     *
     * @return possible object is
     *         {@link Long }
     */
    public Long getEntireWorkingLoad() {
        return entireWorkingLoad;
    }

    /**
     * optional
     * <p/>
     * Sets the value of the entireWorkingLoad property.
     *
     * @param value allowed object is
     *              {@link Long }
     */
    public void setEntireWorkingLoad(Long value) {
        this.entireWorkingLoad = value;
    }

    /**
     * optional
     * <p/>
     * Gets the value of the dayWorkingLoad property.
     *
     * @return possible object is
     *         {@link Long }
     */
    public Long getDayWorkingLoad() {
        return dayWorkingLoad;
    }

    /**
     * optional
     * <p/>
     * Sets the value of the dayWorkingLoad property.
     *
     * @param value allowed object is
     *              {@link Long }
     */
    public void setDayWorkingLoad(Long value) {
        this.dayWorkingLoad = value;
    }

    /**
     * optional
     * <p/>
     * Gets the value of the monthWorkingLoad property.
     *
     * @return possible object is
     *         {@link Long }
     */
    public Long getMonthWorkingLoad() {
        return monthWorkingLoad;
    }

    /**
     * optional
     * <p/>
     * Sets the value of the monthWorkingLoad property.
     *
     * @param value allowed object is
     *              {@link Long }
     */
    public void setMonthWorkingLoad(Long value) {
        this.monthWorkingLoad = value;
    }

    /**
     * optional
     * <p/>
     * Gets the value of the yearWorkingLoad property.
     *
     * @return possible object is
     *         {@link Long }
     */
    public Long getYearWorkingLoad() {
        return yearWorkingLoad;
    }

    /**
     * optional
     * <p/>
     * Sets the value of the yearWorkingLoad property.
     *
     * @param value allowed object is
     *              {@link Long }
     */
    public void setYearWorkingLoad(Long value) {
        this.yearWorkingLoad = value;
    }

    /**
     * optional
     * <p/>
     * Gets the value of the targetEntireWorkingLoad property.
     *
     * @return possible object is
     *         {@link Long }
     */
    public Long getTargetEntireWorkingLoad() {
        return targetEntireWorkingLoad;
    }

    /**
     * optional
     * <p/>
     * Sets the value of the targetEntireWorkingLoad property.
     *
     * @param value allowed object is
     *              {@link Long }
     */
    public void setTargetEntireWorkingLoad(Long value) {
        this.targetEntireWorkingLoad = value;
    }

    /**
     * optional
     * <p/>
     * Gets the value of the targetAverageWorkingLoad property.
     *
     * @return possible object is
     *         {@link Long }
     */
    public Long getTargetAverageWorkingLoad() {
        return targetAverageWorkingLoad;
    }

    /**
     * optional
     * <p/>
     * Sets the value of the targetAverageWorkingLoad property.
     *
     * @param value allowed object is
     *              {@link Long }
     */
    public void setTargetAverageWorkingLoad(Long value) {
        this.targetAverageWorkingLoad = value;
    }

    /**
     * Gets the value of the statistics property.
     *
     * @return possible object is
     *         {@link EnergySetting.Statistics }
     */
    public EnergySetting.Statistics getStatistics() {
        return statistics;
    }

    /**
     * Sets the value of the statistics property.
     *
     * @param value allowed object is
     *              {@link EnergySetting.Statistics }
     */
    public void setStatistics(EnergySetting.Statistics value) {
        this.statistics = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"data"})
    public static class Statistics {

        // There is no setter. Callers add slots to the list that getData returns.
        protected List<EnergySetting.Statistics.Data> data;

        /**
         * Gets the value of the data property.
         */
        public List<EnergySetting.Statistics.Data> getData() {
            // Created on first access, so getData never returns null even when no data element was
            // read.
            if (data == null) {
                data = new ArrayList<EnergySetting.Statistics.Data>();
            }
            return this.data;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"datetime", "consumption"})
        public static class Data {

            // The collectors store Calendar.getTimeInMillis values here.
            protected long datetime;
            // In collector output, -1 means no logged entry for that slot.
            protected long consumption;

            /**
             * Gets the value of the datetime property.
             */
            public long getDatetime() {
                return datetime;
            }

            /**
             * Sets the value of the datetime property.
             */
            public void setDatetime(long value) {
                this.datetime = value;
            }

            /**
             * Gets the value of the consumption property.
             */
            public long getConsumption() {
                return consumption;
            }

            /**
             * Sets the value of the consumption property.
             */
            public void setConsumption(long value) {
                this.consumption = value;
            }

        }

    }

}
