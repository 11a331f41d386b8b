package com.ralroren.audioApp;

/**
 * A utility class that is used to map identifiers within layout Files to unique integer IDs. These IDs
 * can be used within code to reference data and bind it to Views.
 */
public class BR {
  /**
   * The data binding ID for data-binding layout variable or variable used in expressions.
   */
  public static final int _all = 0;
}
