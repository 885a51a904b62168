/*
 * Carries one event for EventManager: a name, defaulting to main_event, a time and variadic
 * params.
 */
package com.iflytek.android.framework.event;

public class Event
{
        //事件名称
        public String name = "main_event";
        public long time;
        public Object[] params;

        public void setParams(Object... params)
        {
                this.params = params;                
        }
              
}
