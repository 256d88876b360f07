/*
 * Holds an event name, an optional source and an optional attached object, set only through the
 * constructors. The shorter constructors delegate to the three-argument one, passing null for
 * whatever they omit.
 */
package it.alvabex.ioc.events;

public class Event {
    private String eventName;
    private Object source;
    private Object attach;

    public Event(){

    }
    public Event(String eventName){
        this(eventName, null, null);
    }
    public Event(String eventName, Object source){
        this(eventName, source, null);
    }
    public Event(String eventName, Object source, Object attach){
        this.eventName = eventName;
        this.source = source;
        this.attach = attach;
    }
    public String getEventName(){
        return this.eventName;
    }
    public Object getSource(){
        return this.source;
    }
    public Object getAttach(){ return this.attach; }
}
