/*
 * Copies Java objects into Jackson tree nodes through a chosen serialization view and converts a
 * JSON array node back into a typed list. Each object is written to a string with only the view's
 * properties, passed through JsonSanitizer, parsed again and merged into the target node. Errors
 * are logged and leave the node unchanged.
 */
package com.alroza.ppbe.watchdog.files;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.json.JsonSanitizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonUtil {
	
	/**
	 * Every element appends a node, even a null one or one that fails to serialize, and such a
	 * node stays an empty {}.
	 */
	public static <T> void addObjectsToArray(ArrayNode arrayNode, List<T> objectList, Class<?> view){
		if(arrayNode==null||objectList==null||objectList.isEmpty()){
			return;
		}
		ObjectMapper mapper = new ObjectMapper();
		for(T object : objectList){
			ObjectNode objectNode = mapper.createObjectNode();
			setObjectFields(objectNode, object, view);
			arrayNode.add(objectNode);
		}
	}
	
	public static void setObjectFields(ObjectNode objectNode, Object object, Class<?> view){
		if(objectNode == null||object==null){
			return;
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			// With default inclusion off, properties that carry no view annotation are left out.
			// setAll overwrites same-named fields already in objectNode, and a result that is not
			// an object, such as a serialized String, is dropped.
			mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
			String objectString = mapper.writerWithView(view).writeValueAsString(object);
			objectString = JsonSanitizer.sanitize(objectString);
			JsonNode objectNode2 = mapper.readTree(objectString);
			if(objectNode2 instanceof ObjectNode){
				objectNode.setAll((ObjectNode)objectNode2);
			} 
		} catch (IllegalArgumentException e){
			Log.logException(e);
		} catch (JsonProcessingException e1) {
			Log.logException(e1);
		} catch (IOException e) {
			Log.logException(e);
		}
	}
	
	/**
	 * Returns null for a null or non-array node and an empty list for []. Elements that cannot be
	 * mapped to returnClass are logged and skipped, so the list can be shorter than the array.
	 */
	public static <T> List<T> convertNodeToList(JsonNode jsonNode, Class<T> returnClass) {
		List<T> userGroups = null;
		if(jsonNode != null && jsonNode.isArray()){
			userGroups = new ArrayList<T>();
			ObjectMapper objectMapper = new ObjectMapper();
			for (Iterator<JsonNode> i = jsonNode.iterator(); i.hasNext();) {
			    JsonNode jsonNode2 = i.next();
			    try {
					T userGroup = objectMapper.treeToValue(jsonNode2, returnClass);
					userGroups.add(userGroup);
				} catch (JsonProcessingException e) {
					Log.logException(e);
				}
			}
		}
		return userGroups;
	}
}
