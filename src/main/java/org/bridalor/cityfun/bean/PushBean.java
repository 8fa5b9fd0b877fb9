package org.bridalor.cityfun.bean;

/**
 * Reply bean: pushed advice of the discover page (no caller reads its fields).
 */
public class PushBean {
}
