package com.zalsanor.ordermaster.view.expand;

/**
 * viewinterface 显示与隐藏
 */
public interface ViewBaseAction {

    /**
     * 显示
     */
    void show();

    /**
     * 隐藏
     */
    void hide();

}
