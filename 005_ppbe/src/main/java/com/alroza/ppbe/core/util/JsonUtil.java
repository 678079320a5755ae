/*
 * Converts between Java objects, JSON strings and Jackson trees, sanitizing incoming text with
 * JsonSanitizer before parsing. Errors are logged and turned into fallback results rather than
 * thrown. The merge methods serialize a source through a JSON view and copy its fields into a
 * target object node, and the append methods build one such node per list element or map value.
 * applyActions patches the sub-objects of stored DbAction entries through updateFromNode.
 * encryptField and decryptField replace a field's text with DES ciphertext or plaintext, using
 * RandomIdPool ids 0 and 1 as key and IV.
 */
package com.alroza.ppbe.core.util;

import com.alroza.ppbe.core.RandomIdPool;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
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
   * Keys read from each element of the array given to applyActions; the last five name the
   * DbAction sub-objects to update.
   */
  private static final String ACTION_ID_KEY = "actionId";
  private static final String ACTION_CATEGORY_KEY = "actionCategory";
  private static final String COMMAND_KEY = "command";
  private static final String SHUTDOWN_KEY = "shutdown";
  private static final String BROADCAST_KEY = "broadcast";
  private static final String EMAIL_KEY = "email";
  private static final String LOG_KEY = "log";

  /**
   * Convert object to JSON string
   * @return JSON string
   */
  public static String toJson(Object object) {
    // On a serialization failure the empty string is returned, not null.
    String result = "";

    ObjectMapper objectMapper = new ObjectMapper();
    try {
      result = objectMapper.writeValueAsString(object);
    } catch (JsonProcessingException e) {
      Logger.println(e);
    }

    return result;
  }

  /**
   * Convert JSON string to object
   */
  public static Object fromJson(String json, Class valueType) {
    Object object = null;
    try {
      ObjectMapper mapper = new ObjectMapper();
      // The sanitizer turns near-JSON input into well-formed JSON before Jackson reads it; any
      // failure, such as a type mismatch, is logged and null is returned.
      String cleanedBean = JsonSanitizer.sanitize(json);
      object = mapper.readValue(cleanedBean, valueType);
    } catch (Exception ex) {
      Logger.println(ex);
    }
    return object;
  }

  public static List<Integer> parseIntegerList(String json) {
    // The empty list is returned whenever parsing fails; on success the parsed list replaces it.
    List<Integer> valueLists = new ArrayList<>();
    try {
      ObjectMapper mapper = new ObjectMapper();
      mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
      String cleanedBean = JsonSanitizer.sanitize(json);
      valueLists = mapper.readValue(cleanedBean, new TypeReference<List<Integer>>() {});
    } catch (Exception ex) {
      Logger.println(ex);
    }

    return valueLists;
  }

  public static List<String> parseStringList(String json) {
    List<String> valueLists = new ArrayList<>();
    try {
      ObjectMapper mapper = new ObjectMapper();
      mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
      String cleanedBean = JsonSanitizer.sanitize(json);
      valueLists = mapper.readValue(cleanedBean, new TypeReference<List<String>>() {});
    } catch (Exception ex) {
      Logger.println(ex);
    }
    return valueLists;
  }

  public static List<Boolean> parseBooleanList(String json) {
    List<Boolean> valueLists = new ArrayList<>();
    try {
      ObjectMapper mapper = new ObjectMapper();
      mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
      String cleanedBean = JsonSanitizer.sanitize(json);
      valueLists = mapper.readValue(cleanedBean, new TypeReference<List<Boolean>>() {});

    } catch (Exception ex) {
      Logger.println(ex);
    }
    return valueLists;
  }

  /**
   * Merge object with ProfileJsonView.Normal to JSON node
   */
  public static void mergeObject(ObjectNode targetNode, Object source) {

    // A null target or source merges nothing.
    if (targetNode == null || source == null) {
      return;
    }

    try {
      ObjectMapper objectMapper = new ObjectMapper();
      // With default view inclusion off, only properties annotated with a view compatible with
      // ProfileJsonView.Normal are written, and unannotated properties are dropped.
      objectMapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
      String jsonString = objectMapper.writerWithView(ProfileJsonView.Normal.class).writeValueAsString(source);

      JsonNode additionNode = objectMapper.readTree(JsonSanitizer.sanitize(jsonString));
      // Only a JSON object is merged, so a source that serializes to an array or a scalar adds
      // nothing; setAll overwrites target fields with the same names.
      if ( additionNode instanceof ObjectNode) {
        targetNode.setAll((ObjectNode)(additionNode));
      }
    } catch (IllegalArgumentException ex) {
      Logger.println(ex);
    } catch (JsonProcessingException ex) {
      Logger.println(ex);
    } catch (IOException ex) {
      Logger.println(ex);
    }
  }

  /**
   * Merge all object in list with ProfileJsonView.Normal to JSON node
   * The merged result will be the JSON node only contains array elements
   * @param list of Object
   */
  public static <T> void appendList(ArrayNode node, List<T> list) {

    // Each element becomes its own object node; a null element yields an empty object, because
    // mergeObject returns early on a null source.
    if(node == null || list == null || list.isEmpty()) {
      return;
    }

    ObjectMapper objectMapper = new ObjectMapper();
    for (Object object : list) {
      ObjectNode objectNode = objectMapper.createObjectNode();
      mergeObject(objectNode, object);
      node.add(objectNode);
    }
  }

  /**
   * Merge all object in map with ProfileJsonView.Normal to JSON array node.
   * The merged result will be the JSON node only contains array elements
   * @param map of Object
   */
  public static <K, V> void appendMap(ArrayNode node, Map<K, V> map) {

    // Map keys are discarded, and only the values are merged, in the map's entry iteration order.
    if(map == null || map.isEmpty()) {
      return;
    }
    ObjectMapper objectMapper = new ObjectMapper();
    ObjectNode objectNode;
    Object value;
    for (Map.Entry<K, V> e : map.entrySet()) {
      value = e.getValue();
      objectNode = objectMapper.createObjectNode();
      mergeObject(objectNode, value);
      node.add(objectNode);
    }
  }

  /**
   * Use JSON node to update object
   * @param node of ObjectNode
   */
  public static boolean updateFromNode(JsonNode node, Object object) {
    if(node == null || object == null) {
      return false;
    }

    try {
      ObjectMapper objectMapper = new ObjectMapper();
      // readerForUpdating writes into the given object in place, setting only properties in the
      // Normal view; fields absent from the node keep their values.
      objectMapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);

      objectMapper.readerForUpdating(object)
          .withView(ProfileJsonView.Normal.class)
          .treeToValue(node, object.getClass());

      return true;
    } catch (JsonProcessingException ex) {
      Logger.println(ex);
      return false;
    }
  }

  public static <T> List<T> nodeToList(JsonNode node, Class<T> cls) {
    // Null or non-array input gives null; an element that fails to convert is logged and skipped,
    // so the list can be shorter than the array.
    if(node == null) {
      return null;
    }

    List<T> list = null;
    if(node.isArray()) {
      list = new ArrayList<T>();
      ObjectMapper objectMapper = new ObjectMapper();
      for (JsonNode jsonNode : node) {
        try {
          list.add(objectMapper.treeToValue(jsonNode, cls));
        } catch (JsonProcessingException e) {
          Logger.println(e);
        }
      }
    }

    return list;
  }

  /**
   * Update the actions in the map from a JSON array node
   */
  public static Boolean applyActions(JsonNode node, Map<Integer, DbAction> actions) {
    // Returns false only for a null or non-array node; otherwise true, even when no element
    // matched an action.
    if (node == null || node.isArray() == false) {
      return false;
    }

    ObjectMapper mapper = new ObjectMapper();
    mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
    int actionId;
    int actionCategory;
    DbAction action;

    for (JsonNode elementNode : node) {
      // Elements lacking either key are skipped silently.
      if (!elementNode.has(ACTION_ID_KEY) || !elementNode.has(ACTION_CATEGORY_KEY)) {
        continue;
      }
      // intValue yields 0 for non-numeric nodes, so a text id such as "5" looks up action 0.
      actionId = elementNode.get(ACTION_ID_KEY).intValue();
      actionCategory = elementNode.get(ACTION_CATEGORY_KEY).intValue();
      action = actions.get(actionId);

      // Applied only when the id exists and the category matches, e.g. {actionId:3,
      // actionCategory:2} is skipped if action 3 has category 1.
      if(action == null || actionCategory != action.getActionCategory()) {
        continue;
      }

      try {
        // A missing sub-key gives a null node, which updateFromNode ignores, so only the sections
        // present are changed; the results are not checked, and any exception is logged before the
        // next element.
        updateFromNode(elementNode.get(COMMAND_KEY), action.getCommand());
        updateFromNode(elementNode.get(SHUTDOWN_KEY), action.getShutdown());
        updateFromNode(elementNode.get(BROADCAST_KEY), action.getBroadcast());
        updateFromNode(elementNode.get(EMAIL_KEY), action.getEmail());
        updateFromNode(elementNode.get(LOG_KEY), action.getLog());
      } catch (Exception ex) {
        Logger.println(ex);
      }
    }
    return true;
  }

  /**
   * Encrypt a field value if the field is present
   */
  public static void encryptField(ObjectNode root, String key, String plain) {

    JsonNode node = root.get(key);
    // The field is replaced only if it is present and non-null; the value encrypted is the plain
    // argument, not the field's current text.
    if (node != null && !node.isNull()) {
      root.put(key, CryptoUtil.desEncrypt(RandomIdPool.getId0(), RandomIdPool.getId1(), plain));
    }
  }
  /**
   * Decrypt the text of a field in place
   */
  public static void decryptField(JsonNode root, String key) {

    // Non-object roots, and missing, null, non-text or empty values, leave the node unchanged,
    // since textValue is null for non-text nodes.
    if (!(root instanceof ObjectNode)) {
      return;
    }

    ObjectNode objectNode = (ObjectNode) root;
    JsonNode node = objectNode.get(key);
    if (node == null || node.isNull()) {
      return;
    }

    String encrypted = node.textValue();
    if (encrypted == null || encrypted.isEmpty()) {
      return;
    }

    objectNode.put(key, CryptoUtil.desDecrypt(RandomIdPool.getId0(), RandomIdPool.getId1(), encrypted));
  }

  /**
   * Same as appendList, but with a caller-chosen view instead of ProfileJsonView.Normal.
   */
  public static <T> void appendListWithView(ArrayNode node, List<T> list, Class<?> view) {

    if(node == null || list == null || list.isEmpty()) {
      return;
    }

    ObjectMapper objectMapper = new ObjectMapper();
    for (Object object : list) {
      ObjectNode objectNode = objectMapper.createObjectNode();
      mergeObjectWithView(objectNode, object, view);
      node.add(objectNode);
    }
  }

  /**
   * Same as mergeObject, but with a caller-chosen view; with default view inclusion off, passing
   * null as the view would not filter properties by view.
   */
  public static void mergeObjectWithView(ObjectNode targetNode, Object source, Class<?> view) {

    if (targetNode == null || source == null) {
      return;
    }

    try {
      ObjectMapper objectMapper = new ObjectMapper();
      objectMapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
      String jsonString = objectMapper.writerWithView(view).writeValueAsString(source);

      JsonNode additionNode = objectMapper.readTree(JsonSanitizer.sanitize(jsonString));
      if ( additionNode instanceof ObjectNode) {
        targetNode.setAll((ObjectNode)(additionNode));
      }
    } catch (IllegalArgumentException ex) {
      Logger.println(ex);
    } catch (JsonProcessingException ex) {
      Logger.println(ex);
    } catch (IOException ex) {
      Logger.println(ex);
    }
  }
}
