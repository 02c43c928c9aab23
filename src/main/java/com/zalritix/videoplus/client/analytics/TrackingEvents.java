package com.zalritix.videoplus.client.analytics;

/**
 * Umeng click events that carry one attribute: the event id and the attribute key, in the form
 * EventTracker.track(Context, String[], String) takes.
 */
public enum TrackingEvents {
    CategoryEvent("U_ClickCategory", "category_name"),
    ListGridEvent("U_ClickList", "list_name");

    private final String eventId;
    private final String attributeKey;

    TrackingEvents(String eventId, String attributeKey) {
        this.eventId = eventId;
        this.attributeKey = attributeKey;
    }

    public String[] getEventName() {
        return new String[]{eventId, attributeKey};
    }
}
