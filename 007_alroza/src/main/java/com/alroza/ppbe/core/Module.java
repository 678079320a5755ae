/*
 * Holds one module entry read from a DOM element, plus the Bootstrap instance created for it.
 * restore copies known child elements into package-visible fields, and Startup reads those fields
 * directly to filter, load and start modules.
 */
package com.alroza.ppbe.core;

import com.alroza.utility.Bootstrap;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Module {
	
   /**
    * Empty defaults let name and className be compared with equals even when the element omits
    * them.
    */
   String name = "";
   boolean active;
   int httpsPort = 8443;
   String className = "";
   Vector<String> parameters = new Vector<String>();
   Bootstrap bootstrap;
   
   void restore(Node p) {
      NodeList list = p.getChildNodes();
      for(int i = 0; i < list.getLength(); ++ i) {
         Node n = list.item(i);
         // This local shadows the field, so the field is written through this.name.
         String name = n.getNodeName();
         // Boolean.valueOf gives true only for the text true in any letter case, without trimming.
         // The port text is trimmed, and non-numeric text throws NumberFormatException out of
         // restore.
         if(name.equals("name"))
            this.name = n.getTextContent();
         else if(name.equals("className"))
            className = n.getTextContent();
         else if(name.equals("active"))
            active = Boolean.valueOf(n.getTextContent());
         else if(name.equals("httpsPort"))
            httpsPort = Integer.parseInt(n.getTextContent().trim());
         else if(name.equals("parameters")) {
            NodeList nn = n.getChildNodes();
            for(int j = 0; j < nn.getLength(); ++ j) {
               Node o = nn.item(j);
               name = o.getNodeName();
               if(name.equals("paramter")) {
                  String parameter = o.getTextContent();
                  if(parameter != null && parameter.length() != 0)
                     parameters.add(parameter);
               }
            }
         }
      }
   }

   public boolean isActive() {
      return active;
   }

   public int getHttpsPort() {
      return httpsPort;
   }

   public Bootstrap getBootstrap() {
      return bootstrap;
   }

   /** The module's HTTPS port, which the web server opens from its next start. */
   public void setHttpsPort(int port) {
      httpsPort = port;
      Startup.getInstance().setHttpsPort(port);
   }
}
