package com.ralroren.audioApp;

/**
 * Invoke this class in the same package as BuildConfig...
 */
public class DataBindingTriggerClass {
}
