/*
 * Common root of the response models; its public no-argument constructor lets parsers instantiate
 * subclasses.
 */
package com.iflytek.BZMP.model;

/**
 * 网络请求结果模型的基类（由fastjson/Gson按子类创建，需公开的无参构造）
 */
public class BaseData {

	public BaseData() {
	}
}
