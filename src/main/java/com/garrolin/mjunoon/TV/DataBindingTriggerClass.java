/*
 * Declares an empty public class with no fields or methods.
 */
package com.garrolin.mjunoon.TV;

public class DataBindingTriggerClass {

}
