package com.daltenex.widgets.bubble;

/**
 * Which sides are compared when choosing where to display.
 */
public enum Auto
{
	AROUND,				//依照全部可用的绘制区域计算的占比，显示到面积占比最大的地方。例如如果上方可用区域为 100*100 下方为80*50 那么 会显示上方
	UP_AND_DOWN,		//在上下方计算其可用区域，再进行判定。
	LEFT_AND_RIGHT		//在左右方计算其可用区域，再进行判定。
}
