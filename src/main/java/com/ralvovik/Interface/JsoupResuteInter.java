package com.ralvovik.Interface;

import com.ralvovik.models.CarResultModel;

import java.util.List;

/**
 * Jsoup回调，返回结果数据
 */
public interface JsoupResuteInter {
    //网络没连接
    void dataError();
    //服务未启动
    void dataFail();
    //网络数据为空
    void dataNull();
    // 成功获取数据
    void dataSuccess(List<CarResultModel> carResults);
}
