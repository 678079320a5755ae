/*
 * Result carrier holding a typed value, a duplicate-free list of error codes, a duplicate-free
 * list of ids, and a text that is never returned as null. appendText joins messages with "|".
 */
package com.alroza.ppbe.core.util;

import com.alroza.ppbe.core.support.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public class ValueHolder<T> {

  private T value;
  private List<ErrorCode> items = new ArrayList<ErrorCode>();
  private List<Integer> ids = new ArrayList<Integer>();
  private String text;

  /**
   * Package-private, so only code in this package can construct one.
   */
  ValueHolder() {
  }

  public T getValue() {
    return value;
  }

  public void setValue(T value) {
    this.value = value;
  }

  public List<ErrorCode> getItems() {
    return items;
  }
  public void addItem(ErrorCode item) {
    // Duplicates are detected with equals by a linear scan, keeping first-insertion order.
    if(!items.contains(item)) {
      items.add(item);
    }
  }

  public List<Integer> getIds() {
    return ids;
  }
  public void addId(Integer id) {
    if(!ids.contains(id)) {
      ids.add(id);
    }
  }

  public String getText() {
    if(text == null) {
      return "";
    }
    return text;
  }
  public void setText(String text) {
    if(text == null) {
      this.text = "";
    } else {
      this.text = text;
    }
  }

  /**
   * Null or empty text is ignored; appending "a" then "b" gives "a|b".
   */
  public void appendText(String text) {
    if((text == null) || (text.isEmpty())) {
      return;
    }
    if(getText().isEmpty()) {
      this.text = text;
    } else {
      this.text = getText() + "|" + text;
    }
  }

}
