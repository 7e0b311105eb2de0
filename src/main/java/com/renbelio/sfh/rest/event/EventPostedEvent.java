/*
 * Carries an Event after it has been posted, read through GetEvent.
 */
package com.renbelio.sfh.rest.event;

import com.renbelio.sfh.rest.api.Event;

public class EventPostedEvent {

    private Event mEvent;

    public EventPostedEvent(Event evt) {
        mEvent = evt;
    }

    public Event GetEvent() {
        return mEvent;
    }

}
