/*
 * Declares what a wheel view needs from its data source: the item count, a view for an item or an
 * empty slot, and DataSetObserver registration for data changes.
 */
package com.briverex.guizhou.rider.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器接口
 */
public interface WheelViewAdapter {
	
	/**
	 * @return 滚轮项个数
	 */
	public int getItemsCount();   //获取滚轮项数目


	public View getItem(int i, View convertView, ViewGroup parent);   //获取指定位置的项


	public View getEmptyItem(View convertView, ViewGroup parent);  //获取空项

	public void registerDataSetObserver(DataSetObserver observer);   //注册数据观察者

	public void unregisterDataSetObserver(DataSetObserver observer);    //取消注册数据观察者
}
