package org.bridalor.cityfun.bean;

/**
 * Reply bean: one ordered topic (no caller reads its fields).
 */
public class TopicOrder {
}
