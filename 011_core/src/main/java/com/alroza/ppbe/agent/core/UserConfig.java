/*
 * Reads the user name and domain from etc/agent/user.xml under a user root when load() is called;
 * storing writes nothing.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserConfig{
	String userName;
	String domain;
	static final String USER_FILE="etc/agent/user.xml";
	
	Persist persist=new Persist(){
		public void store(Node node, Document doc){

		}
		public void restore(Node root){
			NodeList ch=root.getChildNodes();
			// Unknown child elements are skipped; a repeated name or domain keeps the text of the
			// last one.
			for(int i=0;i<ch.getLength();i++){
				Node n=ch.item(i);
				String name=n.getNodeName();
				if(name.equals("name")){
					userName = n.getTextContent();
				} else if(name.equals("domain")){
					domain = n.getTextContent();
				}
			}
			
		}
	};
	
	int load(){
		return new PersistHelper(USER_FILE, "user").restore(persist);
	}
}
