/*
 * Static helpers that move data between Java objects, JSON text and Jackson trees. Each method
 * builds its own ObjectMapper, so no mapper state is shared between calls. Object-to-tree copies
 * (copyObjectToNode and the two append methods built on it) and tree-to-object updates
 * (updateObjectFromNode, used by applyActions) both limit properties to the ProfileJsonView.Normal
 * view. Many methods absorb failures and return a fallback instead: an empty string, null, an
 * empty list, false, or an unchanged target.
 */
package com.alroza.ppbe.core.util;

import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.alroza.utility.Logger;
import com.alroza.utility.StringUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtil {
	
	private static final String ACTION_ID_KEY = "actionId";
	private static final String ACTION_CATEGORY_KEY = "actionCategory";
	private static final String COMMAND_KEY = "command";
	private static final String SHUTDOWN_KEY = "shutdown";
	private static final String BROADCAST_KEY = "broadcast";
	private static final String EMAIL_KEY = "email";
	private static final String LOG_KEY = "log";

	/**
	 * Jackson writes a null object as "null". A serialization failure is logged and leaves the
	 * empty string as the result.
	 */
	public static String toJson(Object object) {
		
		String json = "";
		
		ObjectMapper mapper = new ObjectMapper();
		
		try {
			json = mapper.writeValueAsString(object);
		} 
		catch (JsonProcessingException e) {
			Logger.println(e);
		}
		
		return json;
	}
	
	/**
	 * Returns null on any failure, including null or malformed json, after logging it; the caller
	 * casts the result to the wanted type.
	 */
	public static Object fromJson(String json, @SuppressWarnings("rawtypes") Class type) {

		Object object = null;
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			object = mapper.readValue(json, type);

		} catch (Exception e) {
			Logger.println(e);
		}
		
		return object;
	}
	
	/**
	 * Parses a JSON array such as "[1,2,3]" into [1, 2, 3]. Any failure, for example on "abc",
	 * returns a new empty list and is not logged.
	 */
	public static List<Integer> parseIntegerList(String strList) {
		List<Integer> integerList = new ArrayList<>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			integerList = mapper.readValue(strList, new TypeReference<List<Integer>>(){});
		} catch (Exception e) {
		}
		
		return integerList;
	}

	/**
	 * Same contract as parseIntegerList for strings: "[\"a\",\"b\"]" gives [a, b], and bad input
	 * gives an empty list.
	 */
	public static List<String> parseStringList(String strList) {
		List<String> stringList = new ArrayList<>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			stringList = mapper.readValue(strList, new TypeReference<List<String>>(){});
		} catch (Exception e) {
		}
		
		return stringList;
	}

	/**
	 * Same contract for booleans: "[true,false]" gives [true, false], and bad input gives an empty
	 * list.
	 */
	public static List<Boolean> parseBooleanList(String strList) {
		List<Boolean> boolList = new ArrayList<>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			boolList = mapper.readValue(strList, new TypeReference<List<Boolean>>(){});
		} catch (Exception e) {
		}
		
		return boolList;
	}
	
	/**
	 * With DEFAULT_VIEW_INCLUSION disabled, only properties tagged with ProfileJsonView.Normal (or
	 * a view extending it) are written, and untagged ones are left out. The text is parsed back to
	 * a tree and merged with setAll, which overwrites same-named fields in node and keeps the
	 * rest. A value that serializes to a non-object, such as a string or a list, changes nothing.
	 */
	public static void copyObjectToNode(ObjectNode node, Object object) {
		
		if (node == null || object == null)
			return;
		
		try {
        	ObjectMapper mapper = new ObjectMapper();
        	mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
            JsonNode nodeFromObject= mapper.readTree(mapper.writerWithView(ProfileJsonView.Normal.class).writeValueAsString(object));
            if (nodeFromObject instanceof ObjectNode) {
            	node.setAll((ObjectNode)nodeFromObject);
            }
            
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends one object node per element, in list order. A null element becomes an empty {}
	 * because copyObjectToNode returns early for null.
	 */
	public static <T> void appendListToArray(ArrayNode arrayNode, List<T> list) {
		if (arrayNode == null || list == null || list.isEmpty())
			return;
		
		JsonNode tempNode = null;
		ObjectMapper mapper = new ObjectMapper();
		for (T t : list) {
			tempNode = mapper.createObjectNode();
			JsonUtil.copyObjectToNode((ObjectNode) tempNode, t);
			arrayNode.add(tempNode);
		}
	}
	
	/**
	 * Like appendListToArray, but for map values: keys are discarded and the order follows the
	 * map's entry iteration.
	 */
	public static <K, V> void appendMapToArray(ArrayNode arrayNode, Map<K, V> map) {
		if (map == null || map.isEmpty())
			return;
		
		JsonNode tempNode = null;
		ObjectMapper mapper = new ObjectMapper();
		V value;
		for (Map.Entry<K, V> item : map.entrySet()) {
			value = item.getValue();
			tempNode = mapper.createObjectNode();
			JsonUtil.copyObjectToNode((ObjectNode) tempNode, value);
			arrayNode.add(tempNode);
		}
	}
    
    /**
     * Binds node into the existing object in place through readerForUpdating; properties absent
     * from node keep their values, and only ProfileJsonView.Normal properties are bound. A field
     * the class does not know fails under the default FAIL_ON_UNKNOWN_PROPERTIES setting, and the
     * method then returns false.
     */
    public static boolean updateObjectFromNode(JsonNode node, Object object) {
    	
    	if (node == null || object == null)
    		return false;
    	
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
			ObjectReader reader = mapper.readerForUpdating(object);
			reader = reader.withView(ProfileJsonView.Normal.class);
			// The returned value is ignored because the update lands in object itself.
			reader.treeToValue(node, object.getClass());
			
			return true;
			
		} 
		catch (JsonProcessingException e) {
			e.printStackTrace();
			return false;
		}
    }
    
    /**
     * Returns null for a null or non-array root and otherwise a new list. An element that fails
     * conversion is printed and skipped, so a three-element array with one bad element yields two
     * objects.
     */
    public static <T> List<T> treeToList(JsonNode rootNode, Class<T> valueType) {
    	if (rootNode == null || !rootNode.isArray()) 
    		return null;
    	
    	List<T> list = new ArrayList<>();
    	
    	JsonNode tempNode;
    	ObjectMapper mapper = new ObjectMapper();
    	T tempObject = null;
    	Iterator<JsonNode> it = rootNode.iterator();
    	while (it.hasNext()) {
    		tempNode = it.next();
    		try {
				tempObject = mapper.treeToValue(tempNode, valueType);
				list.add(tempObject);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
    	}
    	
    	return list;
    }
    
    /**
     * Each element must carry actionId and actionCategory; a missing key makes get() return null,
     * and the resulting exception leaves the method. A non-numeric value reads as 0 through
     * intValue().
     */
    public static Boolean applyActions(JsonNode arrayNode, Map<Integer, DbAction> map) {
    	if (arrayNode == null || !arrayNode.isArray()) 
    		return false;
    	
    	Iterator<JsonNode> nodeIt = arrayNode.iterator();
    	
    	JsonNode tempNode;
    	int actionId;
    	int actionCategory;
    	DbAction dbAction;
    	ObjectMapper om = new ObjectMapper();
    	om.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
    	while (nodeIt.hasNext()) {
    		tempNode = nodeIt.next();
    		actionId = tempNode.get(ACTION_ID_KEY).intValue();
    		actionCategory = tempNode.get(ACTION_CATEGORY_KEY).intValue();
    		dbAction = map.get(actionId);
    		// Do not allow to apply a different action category
    		if (dbAction == null || actionCategory != dbAction.getActionCategory())
    			continue;
    		
    		// Each of the five sections is merged into the matching DbAction part. A missing key
    		// passes null, so updateObjectFromNode returns false and that part stays as it was.
    		// Example: {actionId:3, actionCategory:1, email:{...}} against a map entry 3 of
    		// category 1 changes only the email part.
    		try {
				updateObjectFromNode(tempNode.get(COMMAND_KEY), dbAction.getCommand());
	    		updateObjectFromNode(tempNode.get(SHUTDOWN_KEY), dbAction.getShutdown());
	    		updateObjectFromNode(tempNode.get(BROADCAST_KEY), dbAction.getBroadcast());
	    		updateObjectFromNode(tempNode.get(EMAIL_KEY), dbAction.getEmail());
	    		updateObjectFromNode(tempNode.get(LOG_KEY), dbAction.getLog());
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	// True only means arrayNode was an array, not that any action matched or changed.
    	return true;
    }
    
    /**
     * Replaces the field's value with StringUtils.encryptAdv(cipherKey) only when the field exists
     * and is not JSON null; otherwise objectNode is left as is.
     */
    public static void encryptField(ObjectNode objectNode, String fieldName, String cipherKey) {
    	JsonNode node = objectNode.get(fieldName);
    	if (node != null && !node.isNull()) {
    		objectNode.put(fieldName, StringUtils.encryptAdv(cipherKey));
    	}
    }
    
    /**
     * Acts only on an ObjectNode whose field holds non-empty text. textValue() is null for numbers
     * and other non-text nodes, so those stay as they are.
     */
    public static void decryptField(JsonNode objectNode, String fieldName) {
    	if (objectNode instanceof ObjectNode) {
    		JsonNode node = ((ObjectNode)objectNode).get(fieldName);
        	if (node != null && !node.isNull()) {
	    		String cipher = node.textValue();
	    		if (cipher != null && !cipher.isEmpty()) {
	    			((ObjectNode)objectNode).put(fieldName, StringUtils.decryptAdv(cipher));
	    		}
        	}
    	}
    }
}
