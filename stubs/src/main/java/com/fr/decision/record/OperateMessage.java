package com.fr.decision.record;

import com.fr.locale.InterProviderFactory;

/**
 * Stand-in for the host platform's operation record: module, type and operation are locale
 * keys, the item is the name that was worked on.
 */
public class OperateMessage {
    private final String module;
    private final String type;
    private final String item;
    private final String operation;

    private OperateMessage(String module, String type, String item, String operation) {
        this.module = module;
        this.type = type;
        this.item = item;
        this.operation = operation;
    }

    public static OperateMessage build(String module, String type, String item, String operation) {
        return new OperateMessage(module, type, item, operation);
    }

    @Override
    public String toString() {
        InterProviderFactory texts = InterProviderFactory.getProvider();
        return texts.getLocText(module) + " / " + texts.getLocText(type) + ": " + texts.getLocText(operation) + " " + item;
    }
}
