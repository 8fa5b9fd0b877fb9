/*
 * Holds a city's code and name in private fields with no accessors.
 */
package org.bridalor.cityfun.bean;

/**
 * A city of the city list: its area code and name.
 */
public class City {

    private String code;
    private String name;
}
