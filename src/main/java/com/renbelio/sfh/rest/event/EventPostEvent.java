/*
 * Carries an Event that is about to be posted, read through GetEvent.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Event;

public class EventPostEvent {

    private Event mEvent;

    public EventPostEvent(Event evt) {
        mEvent = evt;
    }

    public Event GetEvent() {
        return mEvent;
    }
}
