/*
 * Wraps a list of UsCallRecord entries; the setter stores the given list reference, and the getter
 * returns it, possibly null.
 */
package com.chat.base.busa.usbean.vcall;

import java.util.List;

public class UsCallRecordList {

    private List<UsCallRecord> callRecords;

    public List<UsCallRecord> getCallRecords() {
        return callRecords;
    }

    public void setCallRecords(List<UsCallRecord> callRecords) {
        this.callRecords = callRecords;
    }
}
