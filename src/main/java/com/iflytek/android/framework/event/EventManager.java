package com.iflytek.android.framework.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.android.framework.thread.Task;
import com.iflytek.android.framework.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager
{

        /**
         * Every fired event is appended here under its name and kept, so later registrations see
         * the whole history.
         */
        static Map<String, List<Event>> eventQueues = new HashMap<String, List<Event>>();
        /**
         * Listeners per event name in registration order, which is also the order in which they
         * are called.
         */
        static Map<String, List<EventListener>> listenerQueues = new HashMap<String, List<EventListener>>();

        /**
         * Built with the no-argument constructor, so it uses the looper of the thread that first
         * initializes EventManager.
         */
        static Handler handler = new Handler()
        {

                public void handleMessage(Message msg)
                {
                        // Acts only on code 65536 with a Map holding listener and event, the form
                        // that fire posts; any other message is ignored.
                        if (msg.what == 65536 && msg.obj != null && msg.obj instanceof Map)
                        {
                                @SuppressWarnings("unchecked")
                                Map<String, Object> map = (Map<String, Object>) msg.obj;
                                EventListener listener = (EventListener) map.get("listener");
                                Event event = (Event) map.get("event");
                                Log.v("IAF", "none main thread\n fire UI " + event.name + " ");
                                listener.toDoUI(event);
                        }
                };
        };

        public static void fire(final Event event)
        {
                if (event != null)
                {
                        List<Event> queue = eventQueues.get(event.name);
                        if (queue == null)
                        {
                                queue = new ArrayList<Event>();
                                eventQueues.put(event.name, queue);
                        }
                        queue.add(event);
                }
                Log.v("IAF", "fire  size " + event.name + " " + eventQueues.get(event.name).size());

                if (Looper.myLooper() == Looper.getMainLooper())
                {
                        ThreadPool.excute(new Task()
                        {

                                @Override
                                public void toDoBg()
                                {

                                        List<EventListener> listeners = listenerQueues.get(event.name);

                                        Log.v("IAF", "fire dobg size " + event.name + " "
                                                        + (listeners == null ? 0 : listeners.size()));

                                        // The null check in the loop condition turns an event with
                                        // no listeners into a no-op.
                                        for (int i = 0; listeners != null && i < listeners.size(); i++)
                                        {
                                                Log.v("IAF", "fire BG " + event.name + " " + i);
                                                listeners.get(i).toDoBg(event);
                                        }

                                }

                                @Override
                                public void toDoUI(Object result, int requestId)
                                {
                                        List<EventListener> listeners = listenerQueues.get(event.name);
                                        for (int i = 0; listeners != null && i < listeners.size(); i++)
                                        {
                                                Log.v("IAF", "fire UI " + event.name + " " + i);
                                                listeners.get(i).toDoUI(event);
                                        }
                                }
                        });
                } else
                {
                        List<EventListener> listeners = listenerQueues.get(event.name);
                        for (int i = 0; listeners != null && i < listeners.size(); i++)
                        {
                                EventListener listener = listeners.get(i);
                                Log.v("IAF", "none main thread\n fire BG " + event.name + " " + i);
                                listener.toDoBg(event);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("listener", listener);
                                map.put("event", event);
                                handler.sendMessage(handler.obtainMessage(65536, map));
                        }
                }
        }

        public static void fire(String name, Event event)
        {
                // Overwrites the event's name, so the same object fired under two names is queued
                // under both but carries only the last name.
                event.name = name;
                fire(event);
        }

        public static void register(final EventListener listener)
        {
                List<EventListener> listeners = listenerQueues.get(listener.name);
                if (listeners == null)
                {
                        listeners = new ArrayList<EventListener>();
                        listenerQueues.put(listener.name, listeners);
                }
                listeners.add(listener);
                Log.v("IAF", "register listener size " + listener.name + " " + listeners.size());
                {
                        ThreadPool.excute(new Task()
                        {

                                @Override
                                public void toDoBg()
                                {

                                        // Replays earlier events of this name to the new listener.
                                        // The log line prints params whatever they hold, or null.
                                        List<Event> queue = eventQueues.get(listener.name);
                                        Event event;
                                        if (queue != null)
                                        {
                                                for (int i = 0; i < queue.size(); i++)
                                                {
                                                        event = queue.get(i);
                                                        Log.v("IAF", "register BG " + listener.name + " " + i + "\n"
                                                                        + Arrays.toString(event.params));
                                                        listener.toDoBg(event);
                                                }
                                        }
                                }

                                @Override
                                public void toDoUI(Object result, int requestId)
                                {
                                        List<Event> queue = eventQueues.get(listener.name);
                                        Event event;
                                        if (queue != null)
                                        {
                                                for (int i = 0; i < queue.size(); i++)
                                                {
                                                        event = queue.get(i);
                                                        Log.v("IAF", "register UI " + listener.name + " " + i + "\n"
                                                                        + Arrays.toString(event.params));
                                                        listener.toDoUI(event);
                                                }
                                        }
                                }
                        });

                }

        }

        public static void register(String name, EventListener listener)
        {
                // The name must be set first, because register files the listener and looks up its
                // replay queue by listener.name.
                listener.name = name;
                register(listener);
        }

}
