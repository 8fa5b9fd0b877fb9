package org.bridalor.cityfun.bean;

/**
 * Reply bean: like and favourite state of a message (no caller reads its fields).
 */
public class LikeOptionMessage {
}
