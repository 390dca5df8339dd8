package com.briverex.guizhou.rider.event;

/**
 * description:新任务列表更新
 */
public class RefreshNewTaskOrderListEvent {
}
