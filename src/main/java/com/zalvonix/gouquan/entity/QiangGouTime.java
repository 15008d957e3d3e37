/*
 * Immutable flash-sale session, set only through the constructor. All five values, including the
 * state code and the time fields, are kept as strings, so checking state means comparing text such
 * as "1", not numbers.
 */
package com.zalvonix.gouquan.entity;

/**
 * 限时抢购场次
 */
public class QiangGouTime {
	private String _id;
	private String endTime;// 结束时间
	private String state;// 0 未开始，1 抢购进行中，2 已结束
	private String creatTime;// 开始时间
	private String disableEnable;// 1 显示

	public QiangGouTime(String _id, String endTime, String state, String creatTime, String disableEnable) {
		this._id = _id;
		this.endTime = endTime;
		this.state = state;
		this.creatTime = creatTime;
		this.disableEnable = disableEnable;
	}

	public String get_id() {
		return _id;
	}

	public String getState() {
		return state;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public String getDisableEnable() {
		return disableEnable;
	}
}
