package com.alroza.ppbe.jaxb.migration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The migrate.xml property file of MigrateDataSource: where the log and status data come from
 * (source) and where they go (destination). Each endpoint names its type ("internal" or
 * "external"), JDBC driver class, URL, user name and password; the source also says whether it
 * is cleaned once the migration is done.
 *
 * <pre>
 * &lt;migration&gt;
 *   &lt;source&gt;&lt;type/&gt;&lt;driverClass/&gt;&lt;url/&gt;&lt;username/&gt;&lt;password/&gt;&lt;cleanAtDone/&gt;&lt;/source&gt;
 *   &lt;destination&gt;&lt;type/&gt;&lt;driverClass/&gt;&lt;url/&gt;&lt;username/&gt;&lt;password/&gt;&lt;/destination&gt;
 * &lt;/migration&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "source", "destination" })
@XmlRootElement(name = "migration")
public class Migration {

    @XmlElement(required = true)
    protected Migration.Source source;
    @XmlElement(required = true)
    protected Migration.Destination destination;

    public Migration.Source getSource() {
        return source;
    }

    public void setSource(Migration.Source value) {
        this.source = value;
    }

    public Migration.Destination getDestination() {
        return destination;
    }

    public void setDestination(Migration.Destination value) {
        this.destination = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "type", "driverClass", "url", "username", "password", "cleanAtDone" })
    public static class Source {

        @XmlElement(required = true)
        protected String type;
        protected String driverClass;
        protected String url;
        protected String username;
        protected String password;
        protected boolean cleanAtDone;

        public String getType() {
            return type;
        }

        public void setType(String value) {
            this.type = value;
        }

        public String getDriverClass() {
            return driverClass;
        }

        public void setDriverClass(String value) {
            this.driverClass = value;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String value) {
            this.url = value;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String value) {
            this.username = value;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String value) {
            this.password = value;
        }

        public boolean isCleanAtDone() {
            return cleanAtDone;
        }

        public void setCleanAtDone(boolean value) {
            this.cleanAtDone = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "type", "driverClass", "url", "username", "password" })
    public static class Destination {

        @XmlElement(required = true)
        protected String type;
        protected String driverClass;
        protected String url;
        protected String username;
        protected String password;

        public String getType() {
            return type;
        }

        public void setType(String value) {
            this.type = value;
        }

        public String getDriverClass() {
            return driverClass;
        }

        public void setDriverClass(String value) {
            this.driverClass = value;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String value) {
            this.url = value;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String value) {
            this.username = value;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String value) {
            this.password = value;
        }
    }
}
