/*
 * Callback reporting a user lookup as error, failure, or string list.
 */
package com.ralvovik.Interface;

import java.util.List;

/**
 * 用户查寻信息回调
 */
public interface JsoupUserInfoInter {
    void dataError();
    void dataFail();
    void dataSuccess(List<String> list);
}
