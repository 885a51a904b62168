package com.iflytek.BZMP.model;

/**
 * MPApi.requestGetJson的结果类型
 */
public class TestModel extends BaseData {
}
