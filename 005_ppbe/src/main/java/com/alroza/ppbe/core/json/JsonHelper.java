/*
 * Static helpers that move data between Java objects, JSON text and Jackson trees. Incoming text
 * passes through JsonSanitizer before Jackson reads it, and each method that reads or writes JSON
 * builds its own ObjectMapper, so no configuration is shared between calls. Object merges and
 * in-place updates use the ProfileJsonView.Normal view with default view inclusion off, so only
 * properties marked for that view are carried. Jackson errors are logged and become an empty or
 * null result, or false.
 */
package com.alroza.ppbe.core.json;

import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.json.JsonSanitizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//Convenience methods for handling the parsing and manipulation of JSON strings and objects
public class JsonHelper {	
	/**
	 * Field names read from each element of the array given to applyActions. The first two select
	 * the action, and the other five name the sections updated on it.
	 */
	private static final String ACTION_ID_KEY = "actionId";
	private static final String ACTION_CATEGORY_KEY = "actionCategory";
	private static final String COMMAND_KEY = "command";
	private static final String SHUTDOWN_KEY = "shutdown";
	private static final String BROADCAST_KEY = "broadcast";
	private static final String EMAIL_KEY = "email";
	private static final String LOG_KEY = "log";
	
	public static String toJson(Object source) {
		String result = "";
		ObjectMapper mapper = new ObjectMapper();
		
		try {
			result = mapper.writeValueAsString(source);
		}
		
		catch (JsonProcessingException e) {
			Logger.println(e);
		}
		
		return result;		
	}
	
	/**
	 * Returns null when the text cannot be read as the requested type. Because the parameter is a
	 * raw Class, the caller must cast the result.
	 */
	public static Object fromJson(String source, final Class type) {
		Object result = null;
		
		try {
			result = new ObjectMapper().readValue(JsonSanitizer.sanitize(source), type);
		}
		
		catch (Exception e) {
			Logger.println(e);
		}

		return result;		
	}
	
	public static List<Integer> parseIntegerList(final String source) {
		// When parsing fails the empty list stays as the result, so bad input gives an empty list
		// rather than null. The String and Boolean variants below work the same way.
		List<Integer> result = new ArrayList<>();
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			result = mapper.readValue(JsonSanitizer.sanitize(source), new TypeReference<List<Integer>>(){});
		}
		
		catch (Exception e) {
			Logger.println(e);
		}
		
		return result;
	}
	
	public static List<String> parseStringList(final String source) {
		List<String> result = new ArrayList<>();
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			result = mapper.readValue(JsonSanitizer.sanitize(source), new TypeReference<List<String>>(){});
		}
		
		catch (Exception e) {
			Logger.println(e);
		}
		
		return result;
	}
	
	public static List<Boolean> parseBooleanList(final String source) {
		List<Boolean> result = new ArrayList<>();
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			result = mapper.readValue(JsonSanitizer.sanitize(source), new TypeReference<List<Boolean>>(){});
		}
		
		catch (Exception e) {
			Logger.println(e);
		}
		
		return result;
	}
	
	public static void mergeObjectFields(ObjectNode node,final Object source) {
		if (node == null || source == null) {
			return;
		}
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
				
			// The source is written as text with only Normal-view properties, since unannotated
			// ones are dropped, and then read back as a tree. Only an object tree is merged; a
			// source that serializes to a string, number or array leaves node untouched.
			JsonNode sourceNode =  mapper.readTree(JsonSanitizer.sanitize(mapper.writerWithView(ProfileJsonView.Normal.class).writeValueAsString(source)));
			if (sourceNode instanceof ObjectNode) {
				// setAll overwrites fields of the same name already in node, so the source's
				// values win.
				node.setAll((ObjectNode)sourceNode);
			}
		}
		
		catch (IllegalArgumentException e) {
			Logger.println(e);
		}
		
		catch (JsonProcessingException e) {
			Logger.println(e);
		}
		
		catch (IOException e) {
			Logger.println(e);
		}
	}
	
	public static <T> void addListToArray(ArrayNode node,final List<T> listObject) {
		if (node == null || listObject == null || listObject.isEmpty()) {
			return;
		}
		
		ObjectMapper mapper = new ObjectMapper();
		for (T object : listObject) {
			// An element that merges nothing still appends an empty object, so three elements
			// yield three entries.
			ObjectNode objectNode = mapper.createObjectNode();
			
			JsonHelper.mergeObjectFields(objectNode, object);
			node.add(objectNode);
		}
	}
	
	public static <K, V> void addMapToArray(ArrayNode node,final Map<K, V> mapObject) {
		if (mapObject == null || mapObject.isEmpty()) {
			return;
		}
		
		ObjectMapper mapper = new ObjectMapper();
		for (Map.Entry<K, V> entry : mapObject.entrySet()) {
			// Only map values are written. Keys are dropped, and entries appear in the map's
			// iteration order.
			Object object = entry.getValue();
			ObjectNode objectNode = mapper.createObjectNode();
			
			JsonHelper.mergeObjectFields(objectNode, object);
			node.add(objectNode);
		}
	}
	
	public static boolean updateObject(final JsonNode source, Object target) {
		if (source == null || target == null) {
			return false;
		}
		
		try {
			final ObjectMapper mapper = new ObjectMapper();
			mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
			
			// readerForUpdating writes into target itself instead of building a new object.
			// Properties absent from source, or outside the Normal view, keep their current
			// values.
			final ObjectReader updater = mapper.readerForUpdating(target);
			updater.withView(ProfileJsonView.Normal.class).treeToValue(source, target.getClass());
		}
		
		catch (JsonProcessingException e) {
			Logger.println(e);
			
			return false;
		}
		
		return true;
	}
	
	// Returns null if the source is null or not an array.
	public static <T> List<T> toList(final JsonNode source, final Class<T> type) {
		List<T> result = null;
		if (source == null || !source.isArray()) {
			return result;
		}
		
		result = new ArrayList<>();
		final ObjectMapper mapper = new ObjectMapper();
		for (final JsonNode element : source) {
			try {
				// An element that fails to convert is logged and skipped, so the list can be
				// shorter than the array.
				result.add(mapper.treeToValue(element, type));
			}
			
			catch (JsonProcessingException e) {
				Logger.println(e);
			}
		}
		
		return result;		
	}
	
	public static Boolean applyActions(final JsonNode source,Map<Integer,DbAction> actions) {
		if (source == null || !source.isArray()) {
			return false;
		}
		
		final ObjectMapper mapper = new ObjectMapper();
		mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
			
		int actionId, actionCategory;
		// Each element needs actionId and actionCategory. These reads sit outside the try, so a
		// missing key throws out of the whole call, and intValue gives 0 for a non-numeric node.
		for (final JsonNode element : source) {
			actionId = element.get(ACTION_ID_KEY).intValue();
			actionCategory = element.get(ACTION_CATEGORY_KEY).intValue();
			
			final DbAction action = actions.get(actionId);
			// Example: id 3 with category 2, against a stored action 3 of category 1, is skipped
			// and changes nothing.
			if (action == null || actionCategory != action.getActionCategory()) {
				continue;
			}
			
			try {
				// A missing section makes element.get return null, which updateObject treats as a
				// no-op, so only the sections present are changed.
				updateObject(element.get(COMMAND_KEY), action.getCommand());
				updateObject(element.get(SHUTDOWN_KEY), action.getShutdown());
				updateObject(element.get(BROADCAST_KEY), action.getBroadcast());
				updateObject(element.get(EMAIL_KEY), action.getEmail());
				updateObject(element.get(LOG_KEY), action.getLog());
			}
			
			catch (Exception e) {
				Logger.println(e);
			}
		}
		
		// This is true whenever source is an array, even if no element matched an action.
		return true;		
	}
			
	 public static void encryptField(ObjectNode node, String fieldName, String fieldValue) {
		// The field is replaced only if it already holds a non-null value, and the new content is
		// encryptAdv of fieldValue, not of the node's current text. Example: {"password":"x"} with
		// fieldValue "abc" ends holding encryptAdv("abc"), while a node without password gains
		// nothing.
		JsonNode valueNode = node.get(fieldName);
		if (valueNode == null || valueNode.isNull()) {
			return;
		}
		
		node.put(fieldName, com.alroza.utility.StringUtils.encryptAdv(fieldValue));
	}
	
	public static void decryptField(JsonNode node, String fieldName) {
		if (node instanceof ObjectNode) {
			ObjectNode objectNode = (ObjectNode)node;
			
			JsonNode valueNode = objectNode.get(fieldName);
			if (valueNode == null || valueNode.isNull()) {
				return;
			}
			
			// textValue is null for non-text nodes, so numbers or objects under the name are left
			// as they are, and empty text is left too.
			String encryptedValue = valueNode.textValue();
			if (encryptedValue == null || encryptedValue.isEmpty()) {
				return;
			}
			
			objectNode.put(fieldName, com.alroza.utility.StringUtils.decryptAdv(encryptedValue));
		}
	}
}
