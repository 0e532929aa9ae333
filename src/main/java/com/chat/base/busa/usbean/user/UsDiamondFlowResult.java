/*
 * Wraps the list of UsDiamondFlow records; the list is null until setFlows is called.
 */
package com.chat.base.busa.usbean.user;

import java.util.List;

public class UsDiamondFlowResult {

    private List<UsDiamondFlow> flows;

    public List<UsDiamondFlow> getFlows() {
        return flows;
    }

    public void setFlows(List<UsDiamondFlow> flows) {
        this.flows = flows;
    }
}
