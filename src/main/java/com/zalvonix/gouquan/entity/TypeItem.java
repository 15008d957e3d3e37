/*
 * One product category with its parent id. MyApplication.loadServerInfo fills it through the
 * setters, and the fields are also public.
 */
package com.zalvonix.gouquan.entity;

/**
 * 商品分类
 */
public class TypeItem {
	public String typeID;
	public String typeName;
	public String parentTypeID;

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setParentTypeID(String parentTypeID) {
		this.parentTypeID = parentTypeID;
	}
}
