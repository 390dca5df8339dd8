package com.briverex.guizhou.rider.event;

/**
 * description:揽件订单列表
 */
public class RefreshPickUpOrderListEvent {
}
