package com.alroza.ppbe.core.database;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>A single log entry with its XML form</p>
 */
public class LogRecord {
	/**
	 * -1 means not assigned. getRecord treats a recordId of -1 as no linked record.
	 */
	int logId=-1;
	long timestamp;
	String template;
	int eventId=-1;
	Vector<String> variables;
	int recordId=-1;
	
	/**
	 * Construct an empty log record
	 */
	public LogRecord(){
		variables = new Vector<String>();
	}
	
	/**
	 * GETTERS
	 */
	public int getLogId() {
		return logId;
	}

	public long getTimestamp() {
		return timestamp;
	}
	
	public String getTemplate() {
		return template;
	}	

	public String getTemplateText(){
		return template;
	}
	
	public String[] getVariables(){
		// Returns a new array, so changing it does not change the record.
		return variables.toArray(new String[0]);
	}
	
	/**
	 * The local identifier of the associated record
	 */
	public int getRecordId(){
		return recordId;
	}
	
	public int getEventId(){
		return eventId;
	}
	
	/**
	 * SETTERS
	 */
	public void setLogId(int id){
		logId = id;
	}
	
	public void setEventId(int id){
		eventId = id;
	}
	
	public void setTemplate(String templ){
		template = templ;
	}
	
	public void setTimestamp(long time){
		timestamp = time;
	}
	
	public void setRecordId(int id){
		recordId = id;
	}
	
	/**
	 * <p>XML Serialization<p></br>
	 * 
	 * <p>Serialize these values into an XML tree in the following manner:</br>
	 * <log>
	 * 	<id></id>
	 * 	<time></time>
	 *  <template></template>
	 *  <variables>
	 *  	<variable></variable>
	 *  	...
	 *  	<variable></variable>
	 *  </variables>
	 *  <record_id></record_id>
	 *  <event_id></event_id>
	 * </log>
	 * </p>
	 * 
	 * @param doc
	 */
	public void writeXml(Document doc){
		Element logRoot;
		Element id;
		Element time;
		Element templ;
		Element log_variables;
		Iterator<String> variablesIter;
		Element logVar;
		Element recId;
		Element eveId;
		
			logRoot = doc.createElement("log");
			// A DOM document takes only one document element. If doc already has one, this throws
			// a DOMException to the caller.
			doc.appendChild(logRoot);
			
			/*assign elements to the structure*/
			id = doc.createElement("id");
			time = doc.createElement("time");
			templ = doc.createElement("template");
			log_variables = doc.createElement("variables");

			
			recId = doc.createElement("record_id");
			eveId = doc.createElement("event_id");
			
			logRoot.appendChild(id);
			logRoot.appendChild(time);
			logRoot.appendChild(templ);
			logRoot.appendChild(log_variables);
			logRoot.appendChild(recId);
			logRoot.appendChild(eveId);
			
			/*Fill in element contents*/
			id.setTextContent(String.valueOf(logId));
			time.setTextContent(String.valueOf(this.timestamp));
			templ.setTextContent(this.template);
			
			
			recId.setTextContent(String.valueOf(recordId));
			eveId.setTextContent(String.valueOf(eventId));
			
			// Variables are filled in last, but their element was already placed before record_id,
			// so the XML keeps the order shown above.
			variablesIter = variables.iterator();
			while (variablesIter.hasNext()){
				logVar=doc.createElement("variable");
				log_variables.appendChild(logVar);
				logVar.setTextContent(variablesIter.next());
			}
			
			
	}
	
	/**
	 * <p>XML Desrialization</br>
	 * <p>Assumes that input node is parsable, i.e. of the structure described in
	 * {@link LogRecord#writeXml(Document)}</p>
	 */
	public void readXml(Node node){
		Node children;
		NodeList childNodes;
		String name;
		String content;
		
		/*make sure we're reading the node we think we're reading*/
		if (!node.getNodeName().equals("log"))
			return;
		
		childNodes = node.getChildNodes();
		// Whitespace text nodes are children too; their names match no branch and are skipped.
		for (int i = 0; i < childNodes.getLength(); i++){
			children = childNodes.item(i);
			name = children.getNodeName();
			content = children.getTextContent();
			
			/*store the correct values here*/
			if (name.equals("id"))
				logId = Integer.valueOf(content);
			else if (name.equals("time"))
				timestamp = Long.valueOf(content);	
			else if (name.equals("template"))
				template = content;
			else if (name.equals("variables")){
				/*build from subnodes*/
				NodeList varList = children.getChildNodes();
				for (int j=0; j< varList.getLength(); j++ ){
					Node varDef = varList.item(j);
					if (varDef.getNodeName().equals("variable")){
						// Appends to the existing list, so reading into a non-empty record
						// accumulates variables.
						variables.add(varDef.getTextContent());
					}
				}
			}
			else if (name.equals("event_id"))
				eventId = Integer.valueOf(content);	
			else if (name.equals("record_id"))
				recordId = Integer.valueOf(content);	
		}
	}

	void addVariable(String x) {
		variables.add(x);
	}
}
