/*
 * Builds and tests small ascending sets of integers or floats taken from vectors or string arrays.
 * Each public method turns its input value into a number, with null or the empty string becoming
 * 0, and turns a string array into a Vector. A private routine then either returns a new vector
 * with the value inserted in order, or reports whether the value is absent. The vector passed in
 * is copied and never changed.
 */
package com.alroza.ppbe.agent.core;

import java.util.Vector;

public class ValueSetHelper {
   /**
    * A null value is treated as 0, and a null set gives null rather than a set holding the value.
    */
   public Vector<Integer> insertIntoSorted(Integer numericalValue, Vector<Integer> sortedSet) {
      int integerValue = 0;
      if (numericalValue != null) {
         integerValue = numericalValue;
      }

      return sortedSet != null ? this.insertSortedInt(sortedSet, integerValue) : null;
   }

   /**
    * A null set counts as not containing the value, so the result is true.
    */
   public boolean isNotInSorted(Integer numericalValue, Vector<Integer> targetSet) {
      int value = 0;
      if (numericalValue != null) {
         value = numericalValue;
      }

      return targetSet != null ? this.isIntNotPresent(targetSet, value) : true;
   }

   public Vector<Integer> insertIntoSorted(String inputValue, Vector<Integer> collection) {
      int parsedValue = this.parseIntOrZero(inputValue);
      return collection != null ? this.insertSortedInt(collection, parsedValue) : null;
   }

   public boolean isNotInSorted(String inputValue, Vector<Integer> collection) {
      int parsedValue = this.parseIntOrZero(inputValue);
      return collection != null ? this.isIntNotPresent(collection, parsedValue) : true;
   }

   /**
    * The string-array overloads need a non-null array: the null from parseInts is passed on to
    * toIntegerList, which reads its length.
    */
   public Vector<Integer> insertIntoSorted(Integer numericalValue, String[] collection) {
      int value = 0;
      if (numericalValue != null) {
         value = numericalValue;
      }

      return this.insertSortedInt(this.toIntegerVector(collection), value);
   }

   public boolean isNotInSorted(Integer numericalValue, String[] collection) {
      int value = 0;
      if (numericalValue != null) {
         value = numericalValue;
      }

      return this.isIntNotPresent(this.toIntegerVector(collection), value);
   }

   public Vector<Integer> insertIntoSorted(String inputValue, String[] collection) {
      int parsedValue = this.parseIntOrZero(inputValue);
      return this.insertSortedInt(this.toIntegerVector(collection), parsedValue);
   }

   /**
    * Null and the empty string map to 0; any other non-integer text, including whitespace, throws
    * NumberFormatException.
    */
   private int parseIntOrZero(String numericString) {
      return numericString != null && !numericString.equals("") ? Integer.valueOf(numericString) : 0;
   }

   /**
    * Drops array values above the limit, then inserts the candidate: array 5, 10, 20 with limit 10
    * and candidate 7 gives 5, 7, 10. The candidate is inserted even when it is above the limit.
    */
   public Vector<Integer> insertBelowLimit(String candidateValue, String thresholdValue, String[] inputArray) {
      int value = this.parseIntOrZero(candidateValue);
      Vector<Integer> filteredValues = this.filterAtMost(inputArray, thresholdValue);
      return this.insertSortedInt(filteredValues, value);
   }

   private Vector<Integer> filterAtMost(String[] strArr, String strNo) {
      Vector<Integer> filteredIntVector = new Vector();
      String[] values = strArr;
      int count = strArr.length;

      for(int index = 0; index < count; ++index) {
         String aStr = values[index];
         Integer no = Integer.valueOf(aStr);
         // The limit is parsed again on every pass, so a null or non-numeric limit throws
         // NumberFormatException at the first element.
         if (no <= Integer.valueOf(strNo)) {
            filteredIntVector.add(no);
         }
      }

      return filteredIntVector;
   }

   public boolean isNotInSorted(String inputValue, String[] collection) {
      int parsedValue = this.parseIntOrZero(inputValue);
      return this.isIntNotPresent(this.toIntegerVector(collection), parsedValue);
   }

   public Vector<Float> insertIntoSortedFloat(String inputValue, String[] collection) {
      float parsedValue = 0.0F;
      if (inputValue != null && !inputValue.equals("")) {
         parsedValue = Float.valueOf(inputValue);
      }

      return this.insertSortedFloat(this.toFloatVector(collection), parsedValue);
   }

   public boolean isFloatNotInSorted(String inputValue, String[] collection) {
      float parsedValue = 0.0F;
      if (inputValue != null && !inputValue.equals("")) {
         parsedValue = Float.valueOf(inputValue);
      }

      return this.isFloatNotPresent(this.toFloatVector(collection), parsedValue);
   }

   /**
    * Linear insert into an ascending vector: lower ends as the index of the last element below
    * value, and value goes right after it. Inserting 6 into 2, 5, 9 leaves lower at 1 and places 6
    * at index 2. Inserting 5 finds a match and returns an unchanged copy, and an empty vector
    * gives just the value.
    */
   private Vector<Integer> insertSortedInt(Vector<Integer> sortedVector, int value) {
      Vector<Integer> insVector = new Vector(sortedVector);
      boolean isexist = false;
      int lower = -1;

      for(int i = 0; i < insVector.size(); ++i) {
         // The Integer element is unboxed, so this compares numbers, not references.
         if (value == insVector.get(i)) {
            isexist = true;
            break;
         }

         if (insVector.get(i) < value) {
            lower = i;
         }
      }

      if (!isexist) {
         insVector.insertElementAt(value, lower + 1);
      }

      return insVector;
   }

   /**
    * Only the equality test decides the result, so the order of the vector plays no part in it.
    */
   private boolean isIntNotPresent(Vector<Integer> sortedVector, int value) {
      Vector<Integer> insVector = new Vector(sortedVector);
      boolean isexist = false;
      int lower = -1;

      for(int i = 0; i < insVector.size(); ++i) {
         if (value == insVector.get(i)) {
            isexist = true;
            break;
         }

         if (insVector.get(i) < value) {
            lower = i;
         }
      }

      return !isexist;
   }

   private Vector<Float> insertSortedFloat(Vector<Float> sortedVector, float value) {
      Vector<Float> insVector = new Vector(sortedVector);
      boolean isexist = false;
      int lower = -1;

      for(int i = 0; i < insVector.size(); ++i) {
         // Float equality on unboxed values: 0.0 and -0.0 count as equal, and NaN equals nothing,
         // so a NaN value is always inserted.
         if (value == insVector.get(i)) {
            isexist = true;
            break;
         }

         if (insVector.get(i) < value) {
            lower = i;
         }
      }

      if (!isexist) {
         insVector.insertElementAt(value, lower + 1);
      }

      return insVector;
   }

   private boolean isFloatNotPresent(Vector<Float> sortedVector, float value) {
      Vector<Float> ptVector = new Vector(sortedVector);
      boolean isexist = false;
      int lower = -1;

      for(int i = 0; i < ptVector.size(); ++i) {
         if (value == ptVector.get(i)) {
            isexist = true;
            break;
         }

         if (ptVector.get(i) < value) {
            lower = i;
         }
      }

      return !isexist;
   }

   private Vector<Float> toFloatVector(String[] strArr) {
      return this.toFloatList(this.parseFloats(strArr));
   }

   /**
    * Float.parseFloat throws NumberFormatException on malformed text and NullPointerException on a
    * null element.
    */
   private float[] parseFloats(String[] strArr) {
      if (strArr != null) {
         float[] flaVector = new float[strArr.length];

         for(int i = 0; i < strArr.length; ++i) {
            flaVector[i] = Float.parseFloat(strArr[i]);
         }

         return flaVector;
      } else {
         return null;
      }
   }

   private Vector<Float> toFloatList(float[] flaVector) {
      Vector<Float> insVector = new Vector();

      for(int i = 0; i < flaVector.length; ++i) {
         insVector.add(flaVector[i]);
      }

      return insVector;
   }

   private Vector<Integer> toIntegerVector(String[] strArr) {
      return this.toIntegerList(this.parseInts(strArr));
   }

   private int[] parseInts(String[] strArr) {
      if (strArr != null) {
         int[] intVectors = new int[strArr.length];

         for(int i = 0; i < strArr.length; ++i) {
            intVectors[i] = Integer.parseInt(strArr[i]);
         }

         return intVectors;
      } else {
         return null;
      }
   }

   private Vector<Integer> toIntegerList(int[] intVectors) {
      Vector<Integer> integerVector = new Vector();

      for(int i = 0; i < intVectors.length; ++i) {
         integerVector.add(intVectors[i]);
      }

      return integerVector;
   }

   public Vector<Integer> prependValue(String inputValue, String[] collection) {
      int parsedValue = this.parseIntOrZero(inputValue);
      return this.prependIfMissing(this.toIntegerVector(collection), parsedValue);
   }

   /**
    * Unlike insertSortedInt, this ignores order and puts a missing value first: 7 with 3, 4 gives
    * 7, 3, 4. A value already present returns an unchanged copy.
    */
   private Vector<Integer> prependIfMissing(Vector<Integer> sortedVector, int value) {
      Vector<Integer> insVector = new Vector(sortedVector);
      boolean isexist = false;

      for(int i = 0; i < insVector.size(); ++i) {
         if (value == insVector.get(i)) {
            isexist = true;
            break;
         }
      }

      if (!isexist) {
         insVector.insertElementAt(value, 0);
      }

      return insVector;
   }
}
