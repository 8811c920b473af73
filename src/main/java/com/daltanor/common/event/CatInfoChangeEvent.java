package com.daltanor.common.event;

import unnamed.BaseEvent;

/**
 * Receiver contract for cat changes; only the add callback carries an id.
 */
public interface CatInfoChangeEvent extends BaseEvent {
    /**
     * 添加猫回调
     */
    void onAddCatCallback(long id);

    /**
     * 删除猫回调
     */
    void onDelCatCallback();
}
