package com.chat.base.busa.usbean.enums;

/**
 * Names of the user preferences saved through /pref/save.
 */
public enum UsPreferenceEnum {
    // 免打扰 ("opened" / "closed"), the basic data's dontDisturbMode
    DONT_DISTURB("dontDisturbMode");

    private final String name;

    UsPreferenceEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
