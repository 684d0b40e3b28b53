/*
 * Callback reporting a car-info lookup as error, failure, or string list.
 */
package com.ralvovik.Interface;

import java.util.List;

public interface JsoupCarInfoInter {
    void dataError();
    void dataFail();
    void dataSuccess(List<String> contentlist);
}
