/*
 * An ObjectBox entity holding one content string; id 0 marks it as new, and put assigns the stored
 * id.
 */
package com.chat.base.busa.usbean.paymsg;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class UsProductSalesJson {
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
