/*
 * Plain bean describing one recommended app. Each field has only a getter and a setter, so callers
 * alone decide how type, exist and instal are used.
 */
package com.zalvonix.gouquan.entity;

/**
 * 推荐应用
 */
public class AppInfo {
	private String appName;// 应用名称
	private String appDesc;// 应用描述
	private String iconPath;// 图标地址
	private String downPath;// 下载地址
	private String packName;// 包名
	private int type;// 0 下载安装包，1 打开网页
	private boolean exist;// 安装包已下载
	private boolean instal;// 已安装

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public boolean isInstal() {
		return instal;
	}

	public void setInstal(boolean instal) {
		this.instal = instal;
	}
}
