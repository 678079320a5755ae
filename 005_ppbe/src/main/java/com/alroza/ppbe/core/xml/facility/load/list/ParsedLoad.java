package com.alroza.ppbe.core.xml.facility.load.list;

/**
 * This class carries no JAXB annotations. It mirrors list Load with id, oid, bid and psnum typed
 * as Integer instead of String. Nothing in this class converts between the two.
 */
public class ParsedLoad {
		/**
		 * None of the fields has an initializer, so every property starts null.
		 */
		protected LoadType type;
	    protected Integer id;
	    protected String uid;
	    protected String ip;
	    protected String name;
	    protected String loc;
	    protected String cont;
	    protected Integer oid;
	    protected Integer bid;
	    protected Boolean couple;
	    protected Boolean networkSupport;
	    protected Integer oSize;
	    protected Source source;
	    protected Integer psnum;
	    /**
	     * Gets the value of the type property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link LoadType }
	     *     
	     */
	    public LoadType getType() {
	        return type;
	    }

	    /**
	     * Gets the value of the id property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link Integer }
	     *     
	     */
	    public Integer getId() {
	        return id;
	    }

	    /**
	     * Gets the value of the uid property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getUid() {
	        return uid;
	    }

	    /**
	     * Gets the value of the ip property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getIp() {
	        return ip;
	    }

	    /**
	     * Gets the value of the name property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getName() {
	        return name;
	    }

	    /**
	     * Gets the value of the loc property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getLoc() {
	        return loc;
	    }

	    /**
	     * Gets the value of the cont property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link String }
	     *     
	     */
	    public String getCont() {
	        return cont;
	    }

	    /**
	     * Gets the value of the oid property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link Integer }
	     *     
	     */
	    public Integer getOid() {
	        return oid;
	    }

	    /**
	     * Gets the value of the bid property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link Integer }
	     *     
	     */
	    public Integer getBid() {
	        return bid;
	    }

	    /**
	     * Gets the value of the couple property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link Boolean }
	     *     
	     */
	    public boolean isCouple() {
	        // A null couple reads as false. The field keeps its null.
	        if (couple == null) {
	            return false;
	        } else {
	            return couple;
	        }
	    }

	    /**
	     * Gets the value of the networkSupport property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link Boolean }
	     *     
	     */
	    public boolean isNetworkSupport() {
	        // A null networkSupport reads as false. The field keeps its null.
	        if (networkSupport == null) {
	            return false;
	        } else {
	            return networkSupport;
	        }
	    }

	    /**
	     * Gets the value of the oSize property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link Integer }
	     *     
	     */
	    public Integer getOSize() {
	        return oSize;
	    }

	    /**
	     * Gets the value of the source property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link Source }
	     *     
	     */
	    public Source getSource() {
	        // A null source reads as SOURCEA, matching list Load.
	        if (source == null) {
	            return Source.SOURCEA;
	        } else {
	            return source;
	        }
	    }

	    /**
	     * Gets the value of the psnum property.
	     * 
	     * @return
	     *     possible object is
	     *     {@link Integer }
	     *     
	     */
	    public Integer getPsnum() {
	        return psnum;
	    }

	    /**
	     * Sets the value of the type property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link LoadType }
	     *     
	     */
	    public void setType(LoadType value) {
	        this.type = value;
	    }

	    /**
	     * Sets the value of the id property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link Integer }
	     *     
	     */
	    public void setId(Integer value) {
	        this.id = value;
	    }

	    /**
	     * Sets the value of the uid property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setUid(String value) {
	        this.uid = value;
	    }

	    /**
	     * Sets the value of the ip property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setIp(String value) {
	        this.ip = value;
	    }

	    /**
	     * Sets the value of the name property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setName(String value) {
	        this.name = value;
	    }

	    /**
	     * Sets the value of the loc property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setLoc(String value) {
	        this.loc = value;
	    }

	    /**
	     * Sets the value of the cont property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link String }
	     *     
	     */
	    public void setCont(String value) {
	        this.cont = value;
	    }
	    /**
	     * setOid, setBid and setPsnum take Integer, while list Load holds these values as String.
	     * Any parsing happens outside this class.
	     */
	    public void setOid(Integer value) {
	        this.oid = value;
	    }

	    public void setBid(Integer value) {
	        this.bid = value;
	    }

	    /**
	     * Sets the value of the couple property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link Boolean }
	     *     
	     */
	    public void setCouple(Boolean value) {
	        this.couple = value;
	    }

	    /**
	     * Sets the value of the networkSupport property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link Boolean }
	     *     
	     */
	    public void setNetworkSupport(Boolean value) {
	        this.networkSupport = value;
	    }

	    /**
	     * Sets the value of the oSize property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link Integer }
	     *     
	     */
	    public void setOSize(Integer value) {
	        this.oSize = value;
	    }

	    /**
	     * Sets the value of the source property.
	     * 
	     * @param value
	     *     allowed object is
	     *     {@link Source }
	     *     
	     */
	    public void setSource(Source value) {
	        this.source = value;
	    }

	    public void setPsnum(Integer value) {
	        this.psnum = value;
	    }
	    /**
	     * This returns the part of ip before its last "@". For example, ip "a@b@c" gives "a@b".
	     * With no "@", or a null ip, it returns the empty string. The catch absorbs the
	     * NullPointerException that a null ip would raise.
	     */
	    public String getStroageVcenterAddress(){
	    	String s="";
	    	try{
	    		// The last "@" is used, so an "@" inside the leading part stays with the address.
	    		if(ip.lastIndexOf("@")>-1){
	    			s=ip.substring(0,ip.lastIndexOf("@"));
	    		}
	    	}catch(Exception e){
				// ip may be null; the empty string is returned then
			}
	    	return s;
	    }
	    /**
	     * This returns the part of ip after its last "@". For example, "a@b@c" gives "c", and
	     * "abc@" gives the empty string. When ip holds an "@", the result of
	     * getStroageVcenterAddress, then "@", then this result rebuilds ip exactly.
	     */
	    public String getStroageObjectId(){
	    	String s="";
	    	try{
	    		if(ip.lastIndexOf("@")>-1){
	    			// The +1 skips the "@" itself. Because the "@" sits at most at the last index,
	    			// the start never exceeds the string length, so substring does not throw.
	    			s=ip.substring(ip.lastIndexOf("@")+1);
	    		}
	    	}catch(Exception e){
				// ip may be null; the empty string is returned then
			}
	    	return s;
	    }
}
