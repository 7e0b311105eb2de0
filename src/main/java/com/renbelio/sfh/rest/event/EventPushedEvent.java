/*
 * Carries an Event that was pushed, read through GetEvent.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Event;

public class EventPushedEvent {

    private Event mEvent;

    public EventPushedEvent(Event evt) {
        mEvent = evt;
    }

    public Event GetEvent() {
        return mEvent;
    }

}
