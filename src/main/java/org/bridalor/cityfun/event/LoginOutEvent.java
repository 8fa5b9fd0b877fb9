package org.bridalor.cityfun.event;

/**
 * 用户退出事件
 */
public class LoginOutEvent {
}
