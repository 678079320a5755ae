/*
 * Converts JAXB Boolean attributes to and from "t" and "f"; marshal writes "f" for null or false.
 */
package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class BoolXmlAdapter extends XmlAdapter<String, Boolean> {
    @Override
    public String marshal(Boolean b) throws Exception {
      String s = "f";
      if ( Boolean.TRUE.equals(b) )
        s = "t";
      return s ;
    }
    @Override
    public Boolean unmarshal(String b) throws Exception {
      // Anything but exactly "t", including null or "true", reads as false.
      Boolean b1 = false;
      if ( "t".equals(b) )
        b1 = true;
      return b1 ;
    }
}
