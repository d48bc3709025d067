/*
 * Abstract list screen holding paging state: page number starting at 1, 15 items per page, and a
 * more-pages flag; subclasses load pages through requestDatas.
 */
package com.zalsanor.ordermaster.common;

public abstract class BaseListActivity extends BaseActivity {

    // 从顶端下拉开始刷新
    protected static final int PULL_DOWN_TO_REFRESH = 0;
    // 上拉加载更多
    protected static final int PULL_UP_TO_REFRESH = 1;
    // 完成刷新
    protected static final int PULL_TO_REFRESH_COMPLETE = 2;

    // 延迟时间(毫秒)
    protected static final int DELAY_MILLIS = 50;
    public int mPage = 1;//分页请求加载 下一页
    protected int mPageCount = 15;//每页加载条数
    public boolean mIsMore = false;//是否可以继续下一页

    public abstract void requestDatas();

}
