package com.briverex.guizhou.rider.event;

/**
 * description:配送订单列表更新
 */
public class RefreshDistributionOrderListEvent {
}
