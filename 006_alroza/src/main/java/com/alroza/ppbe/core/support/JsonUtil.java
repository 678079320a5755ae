/*
 * Converts between Java objects and Jackson trees or JSON text. Incoming text goes through
 * JsonSanitizer before parsing. Object-to-tree copies serialize with a JSON view, parse the result
 * again and merge it into the caller's node; DEFAULT_VIEW_INCLUSION is off, so only view-annotated
 * properties get through. updateFromNode writes a tree into an existing object in place, and
 * applyActions uses it to patch stored actions. Two helpers swap a node field for its
 * DES-encrypted or decrypted form using CipherKeys. Each call builds its own ObjectMapper, and
 * errors are logged and turned into empty, null or false results.
 */
package com.alroza.ppbe.core.support;

import com.alroza.ppbe.core.CipherKeys;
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

public class JsonUtil {

	/**
	 * Field names that applyActions reads from each action entry.
	 */
	private static final String ACTION_ID_FIELD = "actionId";
	private static final String ACTION_CATEGORY_FIELD = "actionCategory";
	private static final String COMMAND_FIELD = "command";
	private static final String SHUTDOWN_FIELD = "shutdown";
	private static final String BROADCAST_FIELD = "broadcast";
	private static final String EMAIL_FIELD = "email";
	private static final String LOG_FIELD = "log";

	/**
	 * Returns an empty string when serialization fails.
	 */
	public static String toJson(Object src) {
		String json = "";
		ObjectMapper mapper = new ObjectMapper();
		try {
			json = mapper.writeValueAsString(src);
		} catch (JsonProcessingException e) {
			Logger.println(e);
		}
		return json;
	}

	/**
	 * Returns null on any failure.
	 */
	public static Object fromJson(String json, Class<?> type) {
		Object obj = null;
		try {
			obj = new ObjectMapper().readValue(JsonSanitizer.sanitize(json), type);
		} catch (Exception e) {
			Logger.println(e);
		}
		return obj;
	}

	/**
	 * Returns an empty list when parsing fails, so a failure looks the same as an empty array.
	 */
	public static List<Integer> parseIntegerList(String str) {
		List<Integer> list = new ArrayList<>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			list = mapper.readValue(JsonSanitizer.sanitize(str), new TypeReference<List<Integer>>() {
			});
		} catch (Exception e) {
			Logger.println(e);
		}
		return list;
	}

	public static List<String> parseStringList(String str) {
		List<String> list = new ArrayList<>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			list = mapper.readValue(JsonSanitizer.sanitize(str), new TypeReference<List<String>>() {
			});
		} catch (Exception e) {
			Logger.println(e);
		}
		return list;
	}

	public static List<Boolean> parseBooleanList(String str) {
		List<Boolean> list = new ArrayList<>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			list = mapper.readValue(JsonSanitizer.sanitize(str), new TypeReference<List<Boolean>>() {
			});
		} catch (Exception e) {
			Logger.println(e);
		}
		return list;
	}

	/**
	 * Properties outside ProfileJsonView.Normal, including unannotated ones, are left out. Keys
	 * already in objectNode with the same name are overwritten, and an object that serializes to a
	 * non-object, such as a plain string, adds nothing.
	 */
	public static void putObjectFields(ObjectNode objectNode, Object obj) {
		if (objectNode != null && obj != null) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
				JsonNode node = mapper.readTree(JsonSanitizer.sanitize(mapper.writerWithView(ProfileJsonView.Normal.class).writeValueAsString(obj)));
				if (node instanceof ObjectNode) {
					objectNode.setAll((ObjectNode) node);
				}
			} catch (IllegalArgumentException e) {
				Logger.println(e);
			} catch (JsonProcessingException e) {
				Logger.println(e);
			} catch (IOException e) {
				Logger.println(e);
			}
		}
	}

	/**
	 * A null element, or one that is not a JSON object, still appends an empty {}, so positions
	 * match the list.
	 */
	public static <T> void appendObjects(ArrayNode arrayNode, List<T> list) {
		if (arrayNode != null && list != null && !list.isEmpty()) {
			ObjectMapper mapper = new ObjectMapper();
			for (T obj : list) {
				ObjectNode objNode = mapper.createObjectNode();
				JsonUtil.putObjectFields(objNode, obj);
				arrayNode.add(objNode);
			}
		}
	}

	/**
	 * Keys are dropped and values follow the map's iteration order; arrayNode must be non-null
	 * whenever the map has entries.
	 */
	public static <K, V> void appendMapValues(ArrayNode arrayNode, Map<K, V> map) {
		if (map != null && !map.isEmpty()) {
			ObjectMapper mapper = new ObjectMapper();
			for (Map.Entry<K, V> entry : map.entrySet()) {
				V obj = entry.getValue();
				ObjectNode objNode = mapper.createObjectNode();
				JsonUtil.putObjectFields(objNode, obj);
				arrayNode.add(objNode);
			}
		}
	}

	/**
	 * Writes the node's Normal-view properties into obj in place and leaves properties the node
	 * omits unchanged. Returns false when an argument is null or binding fails.
	 */
	public static boolean updateFromNode(JsonNode node, Object obj) {
		if (node != null && obj != null) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
				ObjectReader reader = mapper.readerForUpdating(obj).withView(ProfileJsonView.Normal.class);
				// The return value is obj itself, so it is not kept.
				reader.treeToValue(node, obj.getClass());
				return true;
			} catch (JsonProcessingException e) {
				Logger.println(e);
			}
		}
		return false;
	}

	/**
	 * Returns null, not an empty list, when rootNode is missing or not an array. Elements that
	 * fail to convert are skipped, so the list can be shorter than the array.
	 */
	public static <T> List<T> toObjectList(JsonNode rootNode, Class<T> type) {
		List<T> list = null;
		if (rootNode != null && rootNode.isArray()) {
			list = new ArrayList<>();
			ObjectMapper mapper = new ObjectMapper();
			for (JsonNode node : rootNode) {
				try {
					list.add(mapper.treeToValue(node, type));
				} catch (JsonProcessingException e) {
					Logger.println(e);
				}
			}
		}
		return list;
	}

	/**
	 * An entry is skipped silently unless its actionId and actionCategory match an existing
	 * action. Returns false only when jsonActions is null or not an array, and true even if no
	 * entry matched.
	 */
	public static Boolean applyActions(JsonNode jsonActions, Map<Integer, DbAction> currentActions) {
		if (jsonActions != null && jsonActions.isArray()) {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
			for (JsonNode node : jsonActions) {
				JsonNode idNode = node.get(ACTION_ID_FIELD);
				JsonNode categoryNode = node.get(ACTION_CATEGORY_FIELD);
				if (idNode == null || categoryNode == null) {
					continue;
				}
				// intValue gives 0 for non-numeric nodes, so an actionId sent as the text "5"
				// looks up action 0.
				int actionId = idNode.intValue();
				int category = categoryNode.intValue();
				DbAction dbAction = currentActions.get(actionId);
				if (dbAction != null && category == dbAction.getActionCategory()) {
					try {
						// A missing sub-field makes updateFromNode return false and leaves that
						// part of the action as it was.
						JsonUtil.updateFromNode(node.get(COMMAND_FIELD), dbAction.getCommand());
						JsonUtil.updateFromNode(node.get(SHUTDOWN_FIELD), dbAction.getShutdown());
						JsonUtil.updateFromNode(node.get(BROADCAST_FIELD), dbAction.getBroadcast());
						JsonUtil.updateFromNode(node.get(EMAIL_FIELD), dbAction.getEmail());
						JsonUtil.updateFromNode(node.get(LOG_FIELD), dbAction.getLog());
					} catch (Exception e) {
						Logger.println(e);
					}
					continue;
				}
				// invalid actionId or action mismatch
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Replaces only a field that exists and is not JSON null; the new text encrypts value, not the
	 * field's current content.
	 */
	public static void putEncryptedField(ObjectNode objNode, String name, String value) {
		JsonNode node = objNode.get(name);
		if ((node != null) && (!node.isNull())) {
			objNode.put(name, CryptoUtil.desEncrypt(CipherKeys.getKey(), CipherKeys.getIv(), value));
		}
	}
	
	public static void decryptTextField(JsonNode node, String name) {
		if (node instanceof ObjectNode) {
			ObjectNode objNode = (ObjectNode) node;
			node = objNode.get(name);
			// Non-text values give a null textValue and empty strings are left as they are, so
			// only non-empty text is decrypted.
			if ((node != null) && (!node.isNull())) {
				String textValue = node.textValue();
				if ((textValue != null) && !textValue.isEmpty()) {
					objNode.put(name, CryptoUtil.desDecrypt(CipherKeys.getKey(), CipherKeys.getIv(), textValue));
				}
			}
		}
	}
	
	/**
	 * Works like appendObjects but serializes with the caller's view.
	 */
	public static <T> void appendObjectsAs(ArrayNode arrayNode, List<T> list, Class<?> view) {
		if (arrayNode != null && list != null && !list.isEmpty()) {
			ObjectMapper mapper = new ObjectMapper();
			for (T obj : list) {
				ObjectNode objNode = mapper.createObjectNode();
				JsonUtil.putObjectFieldsAs(objNode, obj, view);
				arrayNode.add(objNode);
			}
		}
	}
	
	/**
	 * Works like putObjectFields with a view chosen by the caller.
	 */
	public static void putObjectFieldsAs(ObjectNode objectNode, Object obj, Class<?> view) {
		if ((objectNode != null) && (obj != null)) {
			try {
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
				JsonNode node = mapper.readTree(JsonSanitizer.sanitize(mapper.writerWithView(view).writeValueAsString(obj)));
				if (node instanceof ObjectNode) {
					objectNode.setAll((ObjectNode) node);
				}
			} catch (IllegalArgumentException e) {
				Logger.println(e);
			} catch (JsonProcessingException e) {
				Logger.println(e);
			} catch (IOException e) {
				Logger.println(e);
			}
		}
	}
}
