/*
 * Single callback through which objects pass string events to each other.
 */
package com.ralrino.projectl9.tools;

/** 事件监听：对象之间以字符串消息通知 */
public interface IBsuEventListener {
	public void notify(Object source, String event);
}
