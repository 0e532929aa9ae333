/*
 * An ObjectBox entity keeping one content string; its id stays 0 until put stores it and assigns
 * one.
 */
package com.chat.base.busa.usbean.country;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class UsCountryInfoVoJson {
    @Id
    public long id = 0;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
