package com.dorvimex.zz.model;

import com.dorvimex.zz.base.BaseResponse;

import java.io.Serializable;

/**
 * 
 * 没有额外字段的响应
 * 
 */
public class EmptyResult extends BaseResponse implements Serializable {

}
