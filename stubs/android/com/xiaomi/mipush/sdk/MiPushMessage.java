/*
 * Stand-in for the Xiaomi push SDK's message (a phone's push service is not rebuilt here): what
 * the push service hands the app's receiver.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String description;
    private String topic;
    private String alias;
    private Map<String, String> extra;

    public MiPushMessage(String title, String description, String topic, String alias, Map<String, String> extra) {
        this.title = title;
        this.description = description;
        this.topic = topic;
        this.alias = alias;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
