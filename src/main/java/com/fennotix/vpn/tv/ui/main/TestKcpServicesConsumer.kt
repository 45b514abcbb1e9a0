/*
 * For each incoming string, whose value is unused, fetches the server list from
 * httpService.speedAllInfo. Each entry's id, address and port go to activity.testTcpTask, and then
 * the task is started. kcpTestList is cleared on any OK response, even an empty one. The task
 * starts only when entries exist, and request errors are ignored.
 */
package com.fennotix.vpn.tv.ui.main

import com.fennotix.vpn.tv.http.BaseResponse
import com.fennotix.vpn.tv.http.bean.TestKcpBean
import com.fennotix.vpn.tv.utils.KLog
import io.reactivex.functions.Consumer

class TestKcpServicesConsumer(val activity: NewMainActivity) : Consumer<String> {
    override fun accept(t: String) {

        activity.httpService
                .speedAllInfo
                .subscribe(Consumer<BaseResponse<List<TestKcpBean>>>
                { baseresponse ->
                    if (baseresponse.isOk()) {
                        val list = baseresponse.data
                        activity.kcpTestList.clear()
                        if (list != null && list.size > 0) {
                            for (testKcpBean in list) {
                                activity.testTcpTask.addUrlAddress(testKcpBean.id, testKcpBean.address, testKcpBean.port)
                            }
                            KLog.d("tcp测试结果开始")
                            activity.testTcpTask.start()
                        }
                    }

                }, Consumer {

                })
    }

}
