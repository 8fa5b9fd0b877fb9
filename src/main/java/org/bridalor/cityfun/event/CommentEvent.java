package org.bridalor.cityfun.event;

/**
 * 评论更新事件
 */
public class CommentEvent {
}
