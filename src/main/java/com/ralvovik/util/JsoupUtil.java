/*
 * Scrapes query pages with Jsoup and hands the parsed results to callback interfaces. Each public
 * method starts a new thread, performs blocking HTTP GETs with a 5-second timeout, picks table
 * cells by CSS selector, and reports the outcome through its callback: success with a list, a
 * no-data or error case, or dataFail on IOException. The callbacks run on that worker thread, not
 * the UI thread, so callers must switch threads before touching views. Every request URL is built
 * from host().
 */
package com.ralvovik.util;

import android.util.Log;

import com.ralvovik.Interface.JsoupCarInfoInter;
import com.ralvovik.Interface.JsoupResuteInter;
import com.ralvovik.Interface.JsoupUserInfoInter;
import com.ralvovik.models.CarResultModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 网页解析工具类
 */

public class JsoupUtil {
    /**
     * 查询网站地址，可由系统属性 query.host 指定
     */
    private static String host() {
        // The system property query.host overrides the default base address. It is read on every
        // request, so changing the property affects later queries.
        return System.getProperty("query.host", "http://59.49.18.116:8008");
    }

    /**
     * 获取违章信息
     */
    public static void getCarResute(final String hphm, final String clsbdm, final String hpzl, final JsoupResuteInter jsoupInter) {
        // A fresh list for each call, filled on the worker thread and handed whole to dataSuccess,
        // so concurrent queries never share it.
        final List<CarResultModel> lists = new ArrayList<>();
        new Thread() {
            @Override
            public void run() {
                try {

                    // Requests only page 1 with a page size of 190, and no further pages are
                    // fetched, so at most that many rows are returned.
                    Document document = Jsoup
                            .connect(host() + "/sxwwpt_wai/inquire/illegalAction!carInquire.action?type=vehillegal&hpzl=" + hpzl + "&csjcKey=140000&vioViolation.hphm="
                                    + hphm + "&clsbdm=" + clsbdm + "&pagination.currentPage=1&pagination.pageSize=190")
                            .timeout(5000)
                            .get();
                    Elements es = document.select("[class=if_relt]").select("tr");
                    int number = es.size();
                    // Row 0 is skipped, so only number > 1 carries records. For example, 3 tr
                    // elements give i = 1 and 2, producing two models.
                    if (number > 1) {
                        for (int i = 1; i < number; i++) {
                            Elements es_2 = es.get(i).select("td");
                            String time = es_2.get(0).text();
                            String address = es_2.get(1).text();
                            String action = es_2.get(2).text();
                            String count = es_2.get(3).text();
                            String money = es_2.get(4).text();
                            // Cells 5 and 6 are not used. Every row past the first must have at
                            // least 8 td cells for these indexes.
                            String mark = es_2.get(7).text();
                            CarResultModel carResultModel = new CarResultModel(time, address, action, count, money, mark);
                            lists.add(carResultModel);
                        }
                        jsoupInter.dataSuccess(lists);
                    } else {

                        // With no record rows, the presence of an element with id error selects
                        // dataError. Otherwise the query is reported as dataNull.
                        Elements esError = document.select("[id=error]");
                        if (esError.size() > 0) {
                            jsoupInter.dataError();
                        } else {
                            jsoupInter.dataNull();
                        }
                    }

                } catch (IOException e) {
                    // Timeouts and connection errors land here. dataFail is called before the
                    // stack trace is printed.
                    jsoupInter.dataFail();
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 获取车辆信息页面信息
     */
    public static void getCarInfo(final String hphm, final String clsbdm, final String hpzl, final JsoupCarInfoInter jsoupCarInfoInter) {
        final List<String> lists = new ArrayList<>();

        new Thread() {
            @Override
            public void run() {
                try {
                    Document document = Jsoup
                            .connect(host() + "/sxwwpt_wai/inquire/infoQueryAction!carInquire.action?type=1&hpzl=" + hpzl + "&hphm=" + hphm + "&vehicle.clsbdh=" + clsbdm + "&authCode=1&authCode2=1")
                            .timeout(5000)
                            .get();
                    // Flattens every td of all if_tr elements into one list in document order. The
                    // caller must know which index holds which field.
                    Elements es = document.select("[class=if_tr]").select("td");
                    int number = es.size();
                    System.out.println(number);
                    // A single cell counts as no data, just like zero cells.
                    if (number > 1) {
                        for (int i = 0; i < number; i++) {
                            String text = es.get(i).text();
                            lists.add(text);
                        }
                        jsoupCarInfoInter.dataSuccess(lists);
                    } else {
                        System.out.println("无相关数据");
                        jsoupCarInfoInter.dataError();
                    }

                } catch (IOException e) {
                    jsoupCarInfoInter.dataFail();
                    System.out.println("网络连接失败");
                }
            }
        }.start();
    }


    /**
     * 获取驾驶证信息页面信息
     */
    public static void getUserInfo(final String dabh, final String jszh,  final JsoupUserInfoInter jsoupUserInfoInter) {
        final List<String> lists = new ArrayList<>();

        new Thread() {
            @Override
            public void run() {
                try {
                    Document document = Jsoup
                            .connect(host() + "/sxwwpt_wai/inquire/infoQueryAction!motoristInquire.action?type=1&dabh=" + dabh + "&jszh=" + jszh + "&authCode=6745&authCode2=6745")
                            .timeout(5000)
                            .get();
                    // The first page's cells come first in the list, and the second request below
                    // runs only if this page yields more than one cell.
                    Elements es = document.select("[class=if_tr]").select("td");
                    int number = es.size();
                    Log.d("内容",document.toString());
                    System.out.println(number);
                    if (number > 1) {
                        for (int i = 0; i < number; i++) {
                            String text = es.get(i).text();
                            Log.d("数据"+i,text);
                            lists.add(text);
                        }

                        // The second page is queried with jszh sent as the sfzmhm parameter. Its
                        // cells are appended after the first page's cells.
                        Elements esPhy = Jsoup
                                .connect(host() + "/sxwwpt_wai/inquire/physicalAction!queryPhysical.action?type=1&drivinglicense.dabh=" + dabh + "&drivinglicense.sfzmhm=" + jszh + "&authCode=6745&authCode2=6745")
                                .timeout(5000)
                                .get().select("[class=if_tr]").select("td");
                        int numberPhy = esPhy.size();

                        // If the second page has one cell or fewer, dataError is reported even
                        // though the first page had data, and the list built so far is dropped.
                        if (numberPhy > 1) {
                            for (int i = 0; i < numberPhy; i++) {
                                String text = esPhy.get(i).text();
                                lists.add(text);
                                Log.d("数据"+i,text);
                            }
                            jsoupUserInfoInter.dataSuccess(lists);
                        } else {
                            System.out.println("无相关数据");
                            jsoupUserInfoInter.dataError();
                        }


                    } else {
                        System.out.println("无相关数据");
                        jsoupUserInfoInter.dataError();
                    }

                } catch (IOException e) {
                    // An IOException from either request goes here, including one from the second
                    // request after the first succeeded.
                    jsoupUserInfoInter.dataFail();
                    System.out.println("网络连接失败");
                }
            }
        }.start();
    }
}
