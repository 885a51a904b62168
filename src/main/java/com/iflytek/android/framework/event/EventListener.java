package com.iflytek.android.framework.event;

/**
 * Receives the events fired under its name (see EventManager).
 */
public abstract class EventListener {

	public String name = "main_event";

	public abstract void toDoBg(Event event);

	public abstract void toDoUI(Event event);
}
